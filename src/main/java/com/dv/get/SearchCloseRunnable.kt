/*
 * Closes the search overlay: the bar and panel slide below the screen while the overlay fades over
 * 200 ms. ScrollBackRunnable then restores the main view. The input text is read here and handed
 * to SaveTextRunnable on a new thread, which also uses the holder's file and the save flag. The
 * soft keyboard is hidden last.
 */
package com.dv.get

import app.base.common.widget.IconTextView
import app.base.common.widget.UiMetrics
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import java.io.File
import kotlin.jvm.internal.Ref

class SearchCloseRunnable(val activity: MainActivity, val bar: IconTextView, val panel: RelativeLayout, val overlay: RelativeLayout, val input: EditText, val holder: Ref.ObjectRef<File>, val save: Boolean) : Runnable
{
	
	override fun run()
	{
		bar.animate().y(activity.screenHeight).setDuration(200L).start()
		panel.animate().y(activity.screenHeight).setDuration(200L).start()
		overlay.animate().alpha(0f).setDuration(200L).withEndAction(ScrollBackRunnable(this)).start()
		// Taken out of UiMetrics.backHandlers so it is not run again from there.
		UiMetrics.backHandlers.remove(this)
		val text = input.text.toString()
		Thread(SaveTextRunnable(this, text)).start()
		(activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(input.windowToken, 0)
	}
	
}
