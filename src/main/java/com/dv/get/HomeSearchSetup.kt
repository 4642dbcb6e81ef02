/*
 * Runs on the UI thread as the second step of TabAnimationTask and wires up the home toolbar. On
 * tablets it widens the bottom bar's right margin and removes the close-home button. It binds the
 * search box to submit and focus listeners, then hooks the three nav buttons to NavButtonListener
 * modes 0, 1 and 2.
 */
package com.dv.get

import app.base.core.AppFlags
import app.base.core.AppState
import app.base.core.ui.Dimens
import android.view.ViewGroup

class HomeSearchSetup(val task: TabAnimationTask) : Runnable {
    override fun run() {
        if (AppFlags.isTablet) {
            val bottomBarLayoutParams =
                task.activity.bottomBar!!.layoutParams as ViewGroup.MarginLayoutParams
            // The right margin equals three nav-button sizes, so 48 px buttons give 144 px.
            bottomBarLayoutParams.rightMargin = Dimens.navButtonSize * 3
            task.activity.homeToolbar!!.removeView(task.activity.closeHomeButton)
        }
        // The search box is set up only while the field is null, so later runs keep its existing
        // listeners and colors.
        if (task.activity.addressBar == null) {
            task.activity.addressBar =
                task.activity.homeToolbar!!.findViewById(R.id.HOME_SEARCH_BOX)
            task.activity.addressBar!!.setOnEditorActionListener(SearchSubmitListener(this))
            task.activity.addressBar!!.onFocusChangeListener = SearchFocusListener(this)
            task.activity.addressBar!!.setTextColor(AppState.textColor())
            task.activity.addressBar!!.setHintTextColor(AppState.hintColors[AppState.themeIndex][3])
        }
        task.homeButton.setBackgroundResource(R.drawable.pressed_effect_round)
        task.homeButton.setOnClickListener(NavButtonListener(0, this))
        task.settingsButton.setBackgroundResource(R.drawable.pressed_effect_round)
        task.settingsButton.setOnClickListener(NavButtonListener(1, this))
        task.menuButton.setBackgroundResource(R.drawable.pressed_effect_round)
        task.menuButton.setOnClickListener(NavButtonListener(2, this))
    }
}
