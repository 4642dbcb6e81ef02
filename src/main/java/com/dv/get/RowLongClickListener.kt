/*
 * On a long press of a collapsed file row, opens a popup at the touch point with two items. One
 * item runs DeleteFileAnimRunnable to delete the file and animate its container away. The other
 * runs DeleteFileRunnable to mark the file name as an ad. Both runnables get this listener and the
 * menu.
 */
package com.dv.get

import app.base.common.widget.ItemAction
import app.base.common.widget.PopupItem
import app.base.common.widget.PopupPanel
import app.base.common.widget.TitleRow
import app.base.common.widget.UiMetrics
import android.view.View
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref

class RowLongClickListener(val rowBuilder: FileRowBuilder, val layout: LinearLayout, val row: TitleRow, val holder: Ref.ObjectRef<String>) : View.OnLongClickListener
{
	
	override fun onLongClick(view: View): Boolean
	{
		val location = IntArray(2)
		layout.getLocationInWindow(location)
		// The anchor is the container's window position plus the touch point recorded by the row.
		location[0] = location[0] + row.touchX.toInt()
		location[1] = row.touchY.toInt() + location[1]
		val menu = PopupPanel.create(layout, rowBuilder.loader.activity.rootLayout!!, location, UiMetrics.dp(165), UiMetrics.dp(60))
		val deleteItem = PopupItem(59506, rowBuilder.loader.activity.getString(R.string.remove), menu.context)
		deleteItem.action = ItemAction(DeleteFileAnimRunnable(this, menu))
		// Only the first word of the mark_as_ad string becomes the label.
		val deleteTitleItem = PopupItem(58276, rowBuilder.loader.activity.getString(R.string.mark_as_ad).split(" ").toTypedArray()[0], menu.context)
		deleteTitleItem.action = ItemAction(DeleteFileRunnable(this, menu))
		menu.items.addView(deleteItem)
		menu.items.addView(deleteTitleItem)
		menu.show(rowBuilder.loader.activity.contentLayout2!!, null)
		// Returning true consumes the long press.
		return true
	}
	
}
