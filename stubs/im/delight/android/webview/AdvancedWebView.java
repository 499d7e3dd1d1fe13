package im.delight.android.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the AdvancedWebView library (not served), with the fields WebViewActivity sets
 * and reads: mActivity, mListener, the file chooser's request code mRequestCodeFilePicker, and the
 * pending single- and multi-file callbacks mFileUploadCallbackFirst / mFileUploadCallbackSecond.
 * When a page asks for a file, the callback is kept in mFileUploadCallbackSecond and a chooser is
 * started for result mRequestCodeFilePicker.
 */
public class AdvancedWebView extends WebView {

    /** The listener of the web view's events; WebViewActivity is one. */
    public interface Listener {
    }

    public WeakReference<Activity> mActivity;
    public Listener mListener;
    /**
     * Starts at 0 here; the library sets 51426.
     */
    public int mRequestCodeFilePicker;
    public ValueCallback<Uri> mFileUploadCallbackFirst;
    public ValueCallback<Uri[]> mFileUploadCallbackSecond;

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                mFileUploadCallbackSecond = callback;
                // params is ignored, so multiple choice is never offered; the library adds
                // EXTRA_ALLOW_MULTIPLE when the page allows it.
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT)
                        .addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
                mActivity.get().startActivityForResult(Intent.createChooser(pick, null), mRequestCodeFilePicker);
                return true;
            }
        });
    }

    public void setMixedContentAllowed(boolean allowed) {
        getSettings().setMixedContentMode(allowed
                ? WebSettings.MIXED_CONTENT_ALWAYS_ALLOW : WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }
}
