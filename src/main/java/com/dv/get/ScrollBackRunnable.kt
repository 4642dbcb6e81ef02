/*
 * When a header exists, shows it and slides the main scroll view back to x = 0; in every case it
 * then removes the overlay.
 */
package com.dv.get

import android.view.View

class ScrollBackRunnable(val parent: SearchCloseRunnable) : Runnable
{
	
	override fun run()
	{
		if (parent.activity.headerLayout != null)
		{
			parent.activity.headerLayout!!.visibility = View.VISIBLE
			parent.activity.mainScrollView!!.animate().x(0f).start()
		}
		parent.activity.rootLayout!!.removeView(parent.overlay)
	}
	
}
