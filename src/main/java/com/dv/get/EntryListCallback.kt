/*
 * Receives download entries and posts each one to the UI thread, where EntryViewRunnable builds a
 * row for it in container.
 */
package com.dv.get

import a.a.a.DownloadEntry
import a.a.a.EntryListener
import android.widget.LinearLayout
import java.io.File

class EntryListCallback(
        val activity: MainActivity,
        val indent: Int,
        val container: LinearLayout,
        val file: File
) : EntryListener {

    /**
     * Set to true by EntryViewRunnable when the activity has no filter list; isSkipped reports it
     * back to the listener's caller.
     */
    var skipped = false

    override fun isSkipped(): Boolean {
        return skipped
    }

    override fun onEntry(entry: DownloadEntry) {
        activity.runOnUiThread(EntryViewRunnable(this, entry))
    }
}
