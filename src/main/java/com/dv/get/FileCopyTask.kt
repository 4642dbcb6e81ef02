/*
 * Builds the target path from the download directory and the sanitized task file name. It then
 * registers that path, the task URL and the referer in DownloadRegistry.
 */
package com.dv.get

import app.base.core.DownloadRegistry
import java.io.File

class FileCopyTask(val starter: DownloadStarter, val referer: String) : Runnable {
    override fun run() {
        val downloadTask = starter.probe.listener.task
        val finalFilePath =
            File(
                downloadTask.activity.getDownloadDir(),
                downloadTask.activity.sanitizeFileName(downloadTask.fileName)
            )
        DownloadRegistry.register(
            finalFilePath.path, downloadTask.url, referer,
            true
        )
    }
}
