/*
 * On the UI thread, takes the current tab's page URL as the referer and opens the download dialog
 * with an m3u8 callback and a file-register callback, both holding that referer.
 */
package com.dv.get

class DownloadStarter(val probe: ContentTypeProbe) : Runnable {
    override fun run() {
        // Throws if there is no current tab or its WebView has no URL.
        val currentTab = probe.listener.task.activity.currentTab!!
        val refererUrl = currentTab.webView.url!!
        val downloadPopup = probe.listener.task
        downloadPopup.activity.showDownloadDialog(
            downloadPopup.fileName,
            downloadPopup.url, null, M3u8DownloadCallback(this, refererUrl),
            null, null, FileCopyTask(this, refererUrl)
        )
    }
}
