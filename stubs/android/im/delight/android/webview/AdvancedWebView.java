// Stand-in for im.delight.android.webview.AdvancedWebView (the library is not served here): the app
// uses it only as a WebView, so it is a plain WebView that can be inflated from XML.
package im.delight.android.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class AdvancedWebView extends WebView {

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
