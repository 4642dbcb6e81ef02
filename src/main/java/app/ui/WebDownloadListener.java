/*
 * Handles a download that starts in a WebView by passing only its URL, together with the Web
 * screen and the view, to Web.openEditorFromPage. The user agent, content disposition, MIME type
 * and content length are not used.
 */
package app.ui;

import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.app.get.Web;

public final class WebDownloadListener implements DownloadListener {
    public final Web web;
    public final WebView webView;

    public WebDownloadListener(Web web, WebView webView) {
        this.web = web;
        this.webView = webView;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        Web.openEditorFromPage(this.web, this.webView, url);
    }
}
