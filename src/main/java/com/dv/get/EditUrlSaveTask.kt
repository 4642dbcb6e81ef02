/*
 * Closes the URL dialog and passes the edited text to the download's URL callback.
 */
package com.dv.get

import a.a.a.f7.InputField
import a.a.a.f7.PopupMenu

class EditUrlSaveTask(val task: EditUrlMenuTask, val menu: PopupMenu, val input: InputField) : Runnable {
    override fun run() {
        menu.dismiss()
        val new_url = input.value
        try {
            // If urlSource or its callback is null, or the callback throws, the exception is
            // caught and ignored, so the dialog simply closes.
            task.listener.item.downloadRow.urlSource!!.callback!!.onReceiveValue(new_url)
        } catch (e: Exception) {
        }
    }
}
