/*
 * Shows or tears down the panel made of customViewLayout and listScrollView, depending on mode.
 * Modes 0 and 1 make the panel opaque and slide the list back to x 0. Modes 2 and 3 hide it, shift
 * the list 276 dp to the right, detach and empty the views, and set the activity's references to
 * null.
 */
package com.dv.get

import app.base.core.ui.Dimens

class PanelVisibilityUpdater(
    private val mode: Int,
    private val activity: MainActivity
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                activity.customViewLayout!!.alpha = 1f
                activity.listScrollView!!.translationX = 0f
            }
            1 -> {
                activity.customViewLayout!!.alpha = 1f
                activity.listScrollView!!.translationX = 0f
            }
            2 -> {
                activity.customViewLayout!!.alpha = 0f
                activity.listScrollView!!.translationX = Dimens.dpToPx(276f).toFloat()
                activity.rootLayout!!.removeView(activity.customViewLayout)
                activity.appState!!.removeAllViews()
                activity.listScrollView!!.removeAllViews()
                activity.customViewLayout!!.removeAllViews()
                // Once these fields are null, the activity must recreate them before any mode runs
                // again, because every branch dereferences them with !!.
                activity.customViewLayout = null
                activity.listScrollView = null
                activity.appState = null
            }
            3 -> {
                activity.customViewLayout!!.alpha = 0f
                activity.listScrollView!!.translationX = Dimens.dpToPx(276f).toFloat()
                activity.rootLayout!!.removeView(activity.customViewLayout)
                activity.appState!!.removeAllViews()
                activity.listScrollView!!.removeAllViews()
                activity.customViewLayout!!.removeAllViews()
                activity.customViewLayout = null
                activity.listScrollView = null
                activity.appState = null
            }
        }
    }
}
