/*
 * Dismisses the popup and passes the row's file name, read from the shared holder, to
 * AdBlocker.markAsAd.
 */
package com.dv.get

import app.base.common.AdBlocker
import app.base.common.widget.PopupPanel

class DeleteFileRunnable(val parent: RowLongClickListener, val menu: PopupPanel) : Runnable
{
	
	override fun run()
	{
		menu.dismiss()
		AdBlocker.markAsAd(parent.holder.element as String)
	}
	
}
