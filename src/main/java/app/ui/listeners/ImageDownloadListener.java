/*
 * Turns web view download requests into system downloads, but only while the activity is in
 * gallery mode; other requests are ignored. Each accepted file is queued with DownloadManager into
 * the public Downloads folder, and a shared toast confirms it.
 */
package app.ui.listeners;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.DownloadListener;
import android.widget.Toast;

import com.priredor.grrapp.R;
import com.priredor.grrapp.WebViewActivity;

/**
 * Listens to requests to download files on WebView activity.
 *
 */
public final class ImageDownloadListener implements DownloadListener {

    public final WebViewActivity webViewActivity;

    public ImageDownloadListener(WebViewActivity webViewActivity) {
        this.webViewActivity = webViewActivity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                String mimetype, long contentLength) {
        if (webViewActivity.isGallery) {
            // Seconds since the epoch name the file: for example, 5000 ms gives "5_photo.jpg". The
            // suffix is .jpg whatever the mimetype.
            String dateSufix = Long.toString(System.currentTimeMillis() / 1000);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            // Lets the media scanner index the finished file so gallery apps can see it.
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                    dateSufix + "_photo.jpg");
            DownloadManager dm = (DownloadManager) webViewActivity.getSystemService(Context.DOWNLOAD_SERVICE);
            dm.enqueue(request);
            if (AppState.toast != null) {
                AppState.toast.cancel();
            }
            AppState.toast = Toast.makeText(webViewActivity, R.string.downloading, Toast.LENGTH_LONG);
            AppState.toast.show();
        }
    }
}
