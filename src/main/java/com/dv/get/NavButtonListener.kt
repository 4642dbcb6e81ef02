/*
 * Routes home nav button clicks by mode: 0 toggles the home page, 1 the settings panel, and 2
 * opens the action menu.
 */
package com.dv.get

import app.base.core.ActionMenu
import android.view.View

class NavButtonListener(
    private val mode: Int,
    private val setup: HomeSearchSetup
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> setup.task.activity.toggleHomePage()
            1 -> setup.task.activity.toggleSettingsPanel()
            2 -> ActionMenu().show(setup.task.activity)
        }
    }
}
