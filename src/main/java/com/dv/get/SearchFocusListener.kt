/*
 * On each focus change, makes sure the address bar has a SuggestionAdapter. It sets a
 * one-character threshold, a drop-down width of 85% of the screen and the theme's drop-down
 * background. Suggestions then load on a background thread when the bar gains focus and are
 * cleared when it loses focus.
 */
package com.dv.get

import app.base.core.AppState
import app.base.core.SuggestionAdapter
import app.base.core.SuggestionLoader
import android.view.View

class SearchFocusListener(private val setup: HomeSearchSetup) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        val suggestionAdapter: SuggestionAdapter
        if (setup.task.activity.addressBar!!.adapter == null) {
            suggestionAdapter = SuggestionAdapter(setup.task.activity)
            setup.task.activity.addressBar!!.setAdapter(suggestionAdapter)
        } else {
            suggestionAdapter = setup.task.activity.addressBar!!.adapter as SuggestionAdapter
        }
        setup.task.activity.addressBar!!.threshold = 1
        // The width is the screen width minus a truncated 15%, so 1080 − 162 = 918 px.
        setup.task.activity.addressBar!!.dropDownWidth =
            (setup.task.activity.screenWidth * 0.15).let { setup.task.activity.screenWidth - it.toInt() }
        setup.task.activity.addressBar!!.setDropDownBackgroundResource(
            AppState.themes[AppState.themeIndex][11].let {
                AppState.accent
                it
            })
        if (hasFocus) {
            val suggestionLoader = SuggestionLoader(suggestionAdapter)
            Thread(suggestionLoader).start()
        } else {
            suggestionAdapter.clear()
        }
    }
}
