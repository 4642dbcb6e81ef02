/*
 * Serves as a WebView DownloadListener; onDownloadStart receives the URL, user agent, content
 * disposition, MIME type and content length.
 */
package app.ui;

import android.webkit.DownloadListener;

import com.app.get.Web;
import download.DownloadTask;

public final class DownloadStartListener implements DownloadListener {
    @Override
    public final void onDownloadStart(String str, String str2, String str3, String str4, long j) {
        DownloadTask downloadTask = Web.selectedItem;
    }
}
