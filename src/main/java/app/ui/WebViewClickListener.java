/*
 * Binds a Web screen and one WebView to a click. Code 0 calls Web.destroyWebView on that view, and
 * any other code calls Web.openEditorAndDestroy. Both branches hand the same stored WebView to
 * Web.
 */
package app.ui;

import android.view.View;
import android.webkit.WebView;

import com.app.get.Web;

public final class WebViewClickListener implements View.OnClickListener {
    public final int action;
    public final Web web;
    public final WebView webView;

    public WebViewClickListener(Web web, WebView webView, int action) {
        this.action = action;
        this.web = web;
        this.webView = webView;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        WebView webView = this.webView;
        Web web = this.web;
        switch (action) {
            case 0:
                Web.destroyWebView(web, webView);
                break;
            default:
                Web.openEditorAndDestroy(web, webView);
                break;
        }
    }
}
