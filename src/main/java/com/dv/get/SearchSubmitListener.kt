/*
 * Handles editor actions from the address bar. Empty text is ignored. Otherwise it stops the
 * current tab, opens the text in a new tab, closes the home page, hides the keyboard, asks
 * TabFinishedService to save the text as a suggestion, and clears the box. It returns true in
 * every case, so the action is consumed.
 */
package com.dv.get

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.dv.get.downloadService.TabFinishedService

class SearchSubmitListener(private val setup: HomeSearchSetup) : TextView.OnEditorActionListener {
    override fun onEditorAction(textView: TextView, actionId: Int, event: KeyEvent?): Boolean {
        val searchText = setup.task.activity.addressBar!!.text.toString()
        if (searchText.isEmpty()) {
            return true
        }
        if (setup.task.activity.currentTab != null) {
            setup.task.activity.currentTab!!.stopLoading()
        }
        val tab = setup.task.activity.createTabManager()
        tab.loadUrl(searchText)
        tab.show()
        setup.task.activity.CloseHomePage(null)
        val inputMethodManager =
            textView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(textView.windowToken, 0)
        try {
            val saveIntent =
                Intent(setup.task.activity, TabFinishedService::class.java)
            saveIntent.setAction("SAVE_SUGGESTION")
            // The text is read again before the box is cleared below, so the saved suggestion
            // matches the URL just loaded.
            saveIntent.putExtra("url", setup.task.activity.addressBar!!.text.toString())
            setup.task.activity.startService(saveIntent)
        } catch (ignored: Exception) {
        }
        setup.task.activity.addressBar!!.setText("")
        return true
    }
}
