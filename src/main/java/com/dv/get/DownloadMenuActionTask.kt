/*
 * Runs a download menu choice. In both kinds the menu closes and this row's state.cancelled is set
 * to true.
 */
package com.dv.get

import a.a.a.f7.PopupMenu
import android.content.Intent
import com.dv.get.downloadService.XDownloadService

class DownloadMenuActionTask(val kind: Int, val c: Any, val d: Any) : Runnable {
    override fun run() { if (kind == 0) {
        val menu = d as PopupMenu; val listener = c as DownloadLongClickListener
        menu.close()
        // Kind 0 only marks this one download cancelled.
        listener.item.downloadRow.state.cancelled = true
    } else { if (kind != 1) throw NullPointerException()
        val menu2 = d as PopupMenu; val listener2 = c as DownloadLongClickListener
        menu2.close()
        //-- cancel this download
        listener2.item.downloadRow.state.cancelled = true
        //-- stop service
        val service = Intent(listener2.item.activity, XDownloadService::class.java)
        // Kind 1 also sends the STOP_ALL action to XDownloadService through the application
        // context. Any kind other than 0 or 1 throws NullPointerException.
        service.setAction("STOP_ALL")
        listener2.item.activity.applicationContext.startService(service)
    } }
}
