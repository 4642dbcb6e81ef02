/*
 * On a long press of an expanded file's header, opens a popup at the header's window position plus
 * its recorded touch point. It offers the same two labels as RowLongClickListener, one running
 * DeleteItemAnimTask and the other DeleteTitleTask. Each task gets this listener and the menu.
 */
package com.dv.get

import app.base.common.TouchLinearLayout
import app.base.common.widget.ItemAction
import app.base.common.widget.PopupItem
import app.base.common.widget.PopupPanel
import app.base.common.widget.UiMetrics
import android.view.View
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref

class SectionLongClickListener(val rowBuilder: FileRowBuilder, val section: TouchLinearLayout, val layout: LinearLayout, val holder: Ref.ObjectRef<String>) : View.OnLongClickListener
{
	
	override fun onLongClick(view: View): Boolean
	{
		val location = IntArray(2)
		section.getLocationInWindow(location)
		location[0] = location[0] + section.touchX.toInt()
		location[1] = section.touchY.toInt() + location[1]
		val menu = PopupPanel.create(layout, rowBuilder.loader.activity.rootLayout!!, location, UiMetrics.dp(165), UiMetrics.dp(60))
		val deleteItem = PopupItem(59506, rowBuilder.loader.activity.getString(R.string.remove), menu.context)
		deleteItem.action = ItemAction(DeleteItemAnimTask(this, menu))
		// Only the first word of the mark_as_ad string becomes the label.
		val deleteTitleItem = PopupItem(58276, rowBuilder.loader.activity.getString(R.string.mark_as_ad).split(" ").toTypedArray()[0], menu.context)
		deleteTitleItem.action = ItemAction(DeleteTitleTask(this, menu))
		menu.items.addView(deleteItem)
		menu.items.addView(deleteTitleItem)
		menu.show(rowBuilder.loader.activity.contentLayout2!!, null)
		// Returning true consumes the long press.
		return true
	}
	
	
}
