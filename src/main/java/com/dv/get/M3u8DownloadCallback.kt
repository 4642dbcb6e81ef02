/*
 * Receives the file name chosen in the download dialog and strips its slashes so the file stays
 * directly in the download directory. It then starts XDownloadService with the .m3u8 action, the
 * playlist URL, the referer under the token key and the output path.
 */
package com.dv.get

import app.base.core.AssetReader
import android.content.Intent
import android.webkit.ValueCallback
import com.dv.get.downloadService.XDownloadService
import java.io.File
import app.base.core.ui.PopupMenu

class M3u8DownloadCallback(val starter: DownloadStarter, val referer: String) :
    ValueCallback<String> {
    override fun onReceiveValue(value: String) {
        var name = value
        var dlDir = starter.probe.listener.task.activity.getDownloadDir()
        // Removing slashes keeps the name a single path segment, so "a/b.ts" becomes "ab.ts".
        name = name.replace("/", "")
        var dlfile = AssetReader.uniqueFile(File(dlDir, name))
        // uniqueFile has already been applied here. If the resulting file still exists, the user
        // sees a message and no download starts.
        if (dlfile.exists()) {
            PopupMenu.showMessage(
                "File name already exists, choose another",
                starter.probe.listener.task.activity.rootLayout
            )
            return
        }
        val u = starter.probe.listener.task.url
        val ref = referer
        val context = starter.probe.listener.task.activity
        val iService = Intent(context, XDownloadService::class.java)
        iService.setAction(".m3u8")
        iService.putExtra("url", u)
        iService.putExtra("token", ref)
        dlfile = AssetReader.uniqueFile(dlfile)
        iService.putExtra("dlfile", dlfile.path)
        context.getApplicationContext().startService(iService)
    }
}
