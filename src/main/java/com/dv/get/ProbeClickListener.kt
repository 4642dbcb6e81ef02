/*
 * On click, runs ContentTypeProbe on a new thread so the network check stays off the UI thread.
 */
package com.dv.get

import android.view.View

class ProbeClickListener(val task: MediaDownloadTask) : View.OnClickListener {
    override fun onClick(v: View) {
        val contentTypeProbe = ContentTypeProbe(this)
        Thread(contentTypeProbe).start()
    }
}
