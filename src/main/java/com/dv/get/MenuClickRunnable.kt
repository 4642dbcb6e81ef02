/*
 * Dismisses the popup and fires a click on the listener's row.
 */
package com.dv.get

import app.base.common.widget.PopupPanel

class MenuClickRunnable(val parent: ItemLongClickListener, val menu: PopupPanel) : Runnable
{
	
	override fun run()
	{
		menu.dismiss()
		parent.row.performClick()
	}
	
}
