/*
 * Handles the two clicks on a download entry, chosen by kind. Kind 0 is the row click and opens
 * the file, but only once the download is done. Kind 1 is the item click and opens the same menu
 * the row's long press shows.
 */
package com.dv.get

import android.view.View
import com.dv.get.downloadService.NotificationActionService

class DownloadClickTask(val kind: Int, val c: Any) : View.OnClickListener {
    /**
     * Both kinds expect c to be a DownloadItemSetupTask; any kind other than 0 or 1 throws
     * NullPointerException.
     */
    override fun onClick(view: View) { if (kind == 0) {
        val item = c as DownloadItemSetupTask
        if (item.downloadRow.done) {
            // open file
			NotificationActionService.FileOpener(item.file, item.activity)
        }
    } else { if (kind != 1) throw NullPointerException()
        val item = c as DownloadItemSetupTask
        // The offsets are added to the row's window location by DownloadLongClickListener, so
        // setting them here, before performLongClick, shifts the menu 20 px left and 50 px down.
        item.fileRow.offsetX=-20f
        item.fileRow.offsetY=50f
        // show menu
        item.fileRow.performLongClick()
    } }
}
