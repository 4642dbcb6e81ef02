/*
 * When a page finishes loading, removes the tracked entry from the Web screen's selection, updates
 * the selection title and starts downloading whatever is still selected. Link navigation stays
 * inside the view given at construction.
 */
package com.app.get;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import download.BookEntry;

final class WebPageClient
extends WebViewClient {
    final Web web;
    final WebView view;
    final BookEntry pageTracker;

    WebPageClient(Web web, WebView view, BookEntry pageTracker) {
        this.web = web;
        this.view = view;
        this.pageTracker = pageTracker;
    }

    @Override
    public final void onPageFinished(WebView webView, String string) {
        this.web.selected.remove(this.pageTracker);
        this.web.updateSelectionTitle();
        this.web.startDownloadSelected();
    }

    // loads the link in the view given at construction
    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String string) {
        // Returning true stops the WebView from handling the URL itself. The load above targets
        // the stored view, which may differ from webView.
        this.view.loadUrl(string);
        return true;
    }
}
