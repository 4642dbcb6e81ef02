/*
 * Dismisses the popup and slides and fades the view out before removing it. Meanwhile it drops the
 * stored entry on a separate thread.
 */
package com.dv.get

import app.base.common.widget.PopupPanel
import android.view.View

class RowFadeOutRunnable(val parent: ItemLongClickListener, val menu: PopupPanel, val view: View) : Runnable
{
	
	override fun run()
	{
		menu.dismiss()
		view.animate().alpha(0f).setDuration(300)
		view.animate().translationX(view.measuredWidth.toFloat()).setDuration(200L).withEndAction(EntryRemoveRunnable(0, this))
		Thread(EntryRemoveRunnable(1, this)).start()
	}
	
}
