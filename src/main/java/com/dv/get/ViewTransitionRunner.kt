/*
 * Resets the grid's scale and runs one of two transitions by mode. Mode 0 starts BackgroundLoader
 * on a new thread and clears the home search box. Mode 1 resets the app bar, starts the
 * coordinator layout at double size and animates it to full alpha and normal scale. It also fades
 * the grid in and runs Callbacks.endAction when the animation ends.
 */
package com.dv.get

import app.base.core.BackgroundLoader
import app.base.core.Callbacks
import android.view.View
import android.widget.AutoCompleteTextView

class ViewTransitionRunner(
    private val mode: Int,
    private val activity: MainActivity,
    private val grid: XGridLayout
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                grid.scaleX = 1f
                grid.scaleY = 1f
                Thread(BackgroundLoader(activity)).start()
                // Any failure is ignored, such as the search box being absent or not an
                // AutoCompleteTextView.
                try {
                    val text = activity.homeToolbar!!
                        .findViewById<View>(R.id.HOME_SEARCH_BOX) as AutoCompleteTextView
                    text.text.clear()
                } catch (ignored: Exception) {
                }
            }
            1 -> {
                grid.scaleX = 1f
                grid.scaleY = 1f
                activity.coordinatorLayout!!.scaleX = 2f
                activity.coordinatorLayout!!.scaleY = 2f
                activity.appBar!!.alpha = 1f
                activity.appBar!!.scaleX = 1f
                activity.appBar!!.scaleY = 1f
                grid.scaleX = 1f
                grid.scaleY = 1f
                activity.appBar!!.setExpanded(true)
                activity.coordinatorLayout!!.animate().alpha(1f).scaleX(1f).scaleY(1f)
                    .withEndAction(Callbacks.endAction).start()
                grid.animate().alpha(1f).start()
            }
        }
    }
}
