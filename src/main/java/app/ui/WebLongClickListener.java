/*
 * Routes long presses on a view to Web.onLongPressHit with the owner and the WebView captured at
 * construction, returning its result, so true marks the press as consumed.
 */
package app.ui;

import android.view.View;
import android.webkit.WebView;

import com.app.get.Web;

public final class WebLongClickListener implements View.OnLongClickListener {
    public final Web web;
    public final WebView webView;

    public WebLongClickListener(Web owner, WebView ownerView2) {
        this.web = owner;
        this.webView = ownerView2;
    }

    @Override
    public final boolean onLongClick(View view) {
        return Web.onLongPressHit(this.web, this.webView);
    }
}
