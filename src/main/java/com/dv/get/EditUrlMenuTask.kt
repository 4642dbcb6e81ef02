/*
 * Replaces the download menu with a dialog that edits the download's URL. The dialog holds an
 * input field prefilled with the current URL and a save button. Saving goes to EditUrlSaveTask,
 * which gets this task, the dialog and the field.
 */
package com.dv.get

import a.a.a.AppState
import a.a.a.f7.CheckableItem
import a.a.a.f7.ClickAction
import a.a.a.f7.InputField
import a.a.a.f7.PopupMenu
import android.view.Gravity
import android.view.ViewGroup

class EditUrlMenuTask(val listener: DownloadLongClickListener, val menu: PopupMenu) : Runnable {
    override fun run() {
        this.menu.close()
        val activity = listener.item.activity
        val alertDialog = PopupMenu(activity, AppState.dialogStyle)
        val url = InputField(activity)
        url.setOptionName(activity.getString(R.string.URL))
        url.setTextColor(0xFF0890DF.toInt())
        url.init()
        url.build()
        // The !! is reached only because DownloadLongClickListener adds this menu entry when
        // urlSource is non-null.
        url.setValue(listener.item.downloadRow.urlSource!!.url)
        val apply = CheckableItem(0xE876, activity.getString(R.string.save), activity)
        apply.setGravity(Gravity.CENTER)
        apply.setTextColor(0xFFFFFFFF.toInt())
        val alr = AppState.buttonStyle
        apply.setBackgroundResource(R.drawable.button)
        // The save action receives the dialog itself, so it can dismiss the dialog before passing
        // on the new value.
        apply.action = ClickAction(EditUrlSaveTask(this, alertDialog, url))
        alertDialog.items.addView(CheckableItem(url, activity))
        alertDialog.items.addView(apply)
        val headerView = TabHolder.activity.rootLayout
        // The dialog width is 85% of the root layout's measured width, truncated to an int; for
        // example 1080 px gives 918. Its height wraps its content.
        alertDialog.setSize(
            (0.85 * headerView.measuredWidth)
                .toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        alertDialog.show(TabHolder.activity.contentLayout2, null)
    }
}
