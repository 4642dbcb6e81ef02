/*
 * Shows a two-item context menu for an entry row: "open link", which runs MenuClickRunnable, and
 * "remove", which runs RowFadeOutRunnable.
 */
package com.dv.get

import a.a.a.f7.CheckableItem
import a.a.a.f7.ClickAction
import a.a.a.f7.Dimens
import a.a.a.f7.FileRow
import a.a.a.f7.PopupMenu
import android.view.View

class ItemLongClickListener(val entryView: EntryViewRunnable, val row: FileRow) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {

        //-- create menu
        val offset=IntArray(2)
        // The menu anchor is the pressed view's window position plus the row's offsetX and
        // offsetY.
        view.getLocationInWindow(offset)
        offset[0]+=row.offsetX.toInt()
        offset[1]+=row.offsetY.toInt()
        val headerView = entryView.list.activity.rootLayout
        val menu = PopupMenu.create(
                headerView, headerView,
                offset, Dimens.dp(160), Dimens.dp(110)
        )

        //-- open link
        val item3 = CheckableItem(
                0xE80B, entryView.list.activity.getString(R.string.open_link), menu.context
        )
        item3.action = ClickAction(MenuClickRunnable(this, menu))

        //-- remove
        val item1 = CheckableItem(
                0xE872, entryView.list.activity.getString(R.string.remove), menu.context
        )
        // The pressed view is handed to RowFadeOutRunnable along with the menu.
        item1.action = ClickAction(RowFadeOutRunnable(this, menu, view))

        //-- items
        menu.items.addView(item3)
        // Items appear in the order they are added, so "open link" is shown above "remove". The
        // menu is 160 by 110 dp.
        menu.items.addView(item1)

        //-- show
        menu.show(entryView.list.activity.contentLayout2, null)

        // Returning true marks the long press as consumed.
        return true
    }

}
