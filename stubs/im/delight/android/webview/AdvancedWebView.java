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
 * and reads: j the activity, k its listener, q the file chooser's request code, and m / n the
 * pending single- and multi-file callbacks. When a page asks for a file, the callback is kept in n
 * and a chooser is started for result q.
 */
public class AdvancedWebView extends WebView {

    /** The listener of the web view's events; WebViewActivity is one. */
    public interface a_2 {
    }

    public WeakReference<Activity> j;
    public a_2 k;
    public int q;
    public ValueCallback<Uri> m;
    public ValueCallback<Uri[]> n;

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                n = callback;
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT)
                        .addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
                j.get().startActivityForResult(Intent.createChooser(pick, null), q);
                return true;
            }
        });
    }

    public void setMixedContentAllowed(boolean allowed) {
        getSettings().setMixedContentMode(allowed
                ? WebSettings.MIXED_CONTENT_ALWAYS_ALLOW : WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }
}
