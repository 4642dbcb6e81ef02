/*
 * Shows the context menu for a download row that is still running; a finished download gets no
 * menu. The menu is anchored at the row's window position and holds "cancel", an optional "edit
 * URL" and "cancel all". Each entry runs DownloadMenuActionTask or EditUrlMenuTask, which get this
 * listener back so they can reach the download and the activity.
 */
package com.dv.get

import a.a.a.f7.CheckableItem
import a.a.a.f7.ClickAction
import a.a.a.f7.Dimens
import a.a.a.f7.PopupMenu
import android.view.View

class DownloadLongClickListener(val item: DownloadItemSetupTask) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {

        //-- unfinished download
        if (!item.downloadRow.done) {

            //-- create menu
            val offset=IntArray(2)
            // getLocationInWindow fills offset with the view's x and y in window coordinates, and
            // the row's offsetX and offsetY are added to it. For example, a view at (300, 800)
            // with offsets (-20, 50) anchors the menu at (280, 850).
            view.getLocationInWindow(offset)
            offset[0]+=item.fileRow.offsetX.toInt()
            offset[1]+=item.fileRow.offsetY.toInt()
            val headerView = TabHolder.activity.rootLayout
            // The root layout is passed twice, and the menu is sized 180 by 110 dp.
            val menu = PopupMenu.create(
                    headerView, headerView,
                    offset, Dimens.dp(180), Dimens.dp(110)
            )

            //-- cancel
            val item1 = CheckableItem(
                0xE5C9, item.activity.getString(R.string.cancelar), menu.context
            )

            //-- action
            item1.action =
                ClickAction(
                    DownloadMenuActionTask(
                        0,
                        this,
                        menu
                    )
                )

            //-- add: cancel
            menu.items.addView(item1)

            //-- add edit url menu item
            if (item.downloadRow.urlSource != null) {
                // Only added when urlSource is non-null; EditUrlMenuTask depends on this, because
                // it dereferences urlSource with !!.
                val item2 = CheckableItem(
                    0xE150,
                    item.activity.getString(R.string.edit) + " URL", menu.context
                )

                //-- action
                item2.action = ClickAction(EditUrlMenuTask(this, menu))

                //-- add: edit url
                menu.items.addView(item2)
            }

            //-- add: cancel all
            val all_item = CheckableItem(
                0xE5C9,
                item.activity.getString(R.string.cancelar_all), menu.context
            )

            //-- action
            all_item.action = ClickAction(DownloadMenuActionTask(1, this, menu))

            //-- add: cancel all
            menu.items.addView(all_item)

            //-- show
            menu.show(TabHolder.activity.contentLayout2, null)

        }

        // Returns true even for finished downloads, so Android treats the long press as consumed
        // in both cases.
        return true
    }

}
