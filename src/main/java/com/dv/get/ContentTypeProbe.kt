/*
 * Runs on a background thread started by ProbeClickListener. It opens a connection to the task's
 * URL with that URL's cookies, the referer and the user agent, and reads the reported content
 * type. The MIME type is mapped to a file extension. An extension containing m3u8 posts a
 * DownloadStarter to the UI thread; any other result, or any exception, runs the task's onFailure
 * callback.
 */
package com.dv.get

import app.base.core.AssetReader
import android.webkit.CookieManager
import android.webkit.MimeTypeMap

class ContentTypeProbe(val listener: ProbeClickListener) : Runnable {
    override fun run() {
        // HLS playlists go to the m3u8 download dialog, anything else to the fallback
        try {
            val cookie = CookieManager.getInstance().getCookie(
                listener.task
                    .url
            )
            val connection = AssetReader.openConnection(
                listener.task
                    .url, listener.task
                    .referer, cookie, listener.task
                    .userAgent, "0"
            )
            val contentType = connection.contentType
            val mimeMap = MimeTypeMap.getSingleton()
            // getExtensionFromMimeType returns null for unknown types, which falls through to the
            // failure branch.
            val extension = mimeMap.getExtensionFromMimeType(contentType)
            // The connection is closed as soon as the content type has been read.
            connection.disconnect()
            if (extension != null && extension.contains("m3u8")) {
                listener.task.activity.runOnUiThread(DownloadStarter(this))
            } else {
                listener.task.onFailure.run()
            }
        } catch (ignored: Exception) {
            listener.task.onFailure.run()
        }
    }
}
