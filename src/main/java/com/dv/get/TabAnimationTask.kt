/*
 * Runs on a background thread and posts three UI steps 200 ms apart: theme and button colors, then
 * home search setup, then styling of the home-layer tab buttons.
 */
package com.dv.get

import android.widget.TextView
import kotlin.jvm.internal.Ref

class TabAnimationTask(
    val activity: MainActivity, val counter: Ref.IntRef,
    val tabsButton: TextView, val homeButton: TextView,
    val settingsButton: TextView, val menuButton: TextView
) : Runnable {
    override fun run() {
        Thread.sleep(200)
        activity.runOnUiThread(TabStyleUpdater(0, this))
        Thread.sleep(200)
        activity.runOnUiThread(HomeSearchSetup(this))
        Thread.sleep(200)
        activity.runOnUiThread(TabStyleUpdater(1, this))
    }
}
