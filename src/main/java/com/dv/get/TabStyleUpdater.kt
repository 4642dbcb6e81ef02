/*
 * Two UI-thread steps of TabAnimationTask, chosen by mode. Mode 0 applies a theme chosen by the
 * shared counter and recolors the tabs, home, settings and menu buttons. Mode 1 runs on phones
 * only: it styles the TabsSession and NewTabButton views in the home layer, makes the layer
 * visible and colors both buttons.
 */
package com.dv.get

import app.base.core.AppFlags
import app.base.core.AppState
import app.base.core.ui.Dimens
import android.view.View
import android.widget.TextView

class TabStyleUpdater(
    private val mode: Int,
    private val owner: TabAnimationTask
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                // A zero counter means the current theme is re-applied
                try {
                    if (owner.counter.element == 0) {
                        AppState.applyCurrentTheme(owner.activity)
                    } else {
                        // A non-zero counter is passed as the theme to apply. Theme errors are
                        // swallowed so the button recoloring below still runs.
                        AppState.applyTheme(owner.activity, owner.counter.element)
                    }
                } catch (ignored: Exception) {
                }
                owner.tabsButton.setTextColor(AppState.textColor())
                // Index 9 of the current theme's row supplies the tabs button background.
                owner.tabsButton.setBackgroundResource(AppState.themes[AppState.themeIndex][9])
                owner.homeButton.setTextColor(AppState.textColor())
                owner.settingsButton.setTextColor(AppState.textColor())
                owner.menuButton.setTextColor(AppState.textColor())
            }
            // On tablets this step leaves the home layer untouched.
            1 -> if (!AppFlags.isTablet) {
                val tabsSessionButton =
                    owner.activity.homeLayer!!.findViewById<TextView>(R.id.TabsSession)
                Dimens.textScaler.scale(tabsSessionButton, 0f)
                Dimens.typefaceHelper.apply(tabsSessionButton)
                tabsSessionButton.typeface = Dimens.typeface
                val newTabButton = owner.activity.homeLayer!!.findViewById<TextView>(R.id.NewTabButton)
                Dimens.textScaler.scale(newTabButton, 0f)
                Dimens.typefaceHelper.apply(newTabButton)
                newTabButton.typeface = Dimens.typeface
                owner.activity.homeLayer!!.visibility = View.VISIBLE
                newTabButton.setTextColor(AppState.textColor())
                tabsSessionButton.setTextColor(AppState.textColor())
            }
        }
    }
}
