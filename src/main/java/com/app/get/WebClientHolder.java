package com.app.get;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of the browser's views (TabChromeClient extends it). A page that opens a window
 * gets a throwaway view whose first link WebUrlClient hands to the browser, by the choice of
 * BROW_TABB.
 */
class WebClientHolder extends WebChromeClient {
    final Web web;

    WebClientHolder(Web web) {
        super();
        this.web = web;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        WebView window = new WebView(view.getContext());
        window.setWebViewClient(new WebUrlClient(this));
        ((WebView.WebViewTransport) resultMsg.obj).setWebView(window);
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        if (view == web.webView) view.post(new WebActionRunnable(web, 11));
        super.onProgressChanged(view, progress);
    }
}
