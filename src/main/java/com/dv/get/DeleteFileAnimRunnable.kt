/*
 * Dismisses the popup, deletes the row's file from disk, then shrinks its container for 200 ms
 * before RemoveFromSectionRunnable removes it.
 */
package com.dv.get

import app.base.common.widget.PopupPanel

class DeleteFileAnimRunnable(val parent: RowLongClickListener, val menu: PopupPanel) : Runnable
{
	
	override fun run()
	{
		menu.dismiss()
		parent.rowBuilder.file.delete()
		parent.layout.animate().scaleX(0.1f).scaleY(0.1f).setDuration(200L).withEndAction(RemoveFromSectionRunnable(this))
	}
	
}
