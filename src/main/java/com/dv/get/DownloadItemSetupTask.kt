/*
 * Attaches the click and long-click handlers for one download row when run. The row click and the
 * item click both go to DownloadClickTask with different kinds, and the long click goes to
 * DownloadLongClickListener. This task is passed to each handler, which reads the row, file,
 * activity and download state from it.
 */
package com.dv.get

import a.a.a.DownloadRow
import a.a.a.f7.CheckableItem
import a.a.a.f7.FileRow
import java.io.File

class DownloadItemSetupTask(
    val activity: MainActivity,
    val fileRow: FileRow,
    val downloadRow: DownloadRow,
    val file: File,
    val item: CheckableItem
) : Runnable {
    override fun run() {
        this.fileRow.setOnClickListener(DownloadClickTask(0, this))
        this.fileRow.setOnLongClickListener(DownloadLongClickListener(this))
        this.item.setOnClickListener(DownloadClickTask(1, this))
    }
}
