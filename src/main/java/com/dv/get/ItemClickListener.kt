/*
 * Opens a tapped entry's path in a browser tab, then toggles the history view.
 */
package com.dv.get

import android.view.View

class ItemClickListener(val entryView: EntryViewRunnable) : View.OnClickListener {

    override fun onClick(view: View) {

        //-- previous tab
        var tab = entryView.list.activity.currentTab

        //-- none running
        if (tab == null) {

            //-- new tab
            tab = entryView.list.activity.createTabManager()!!
            // With no current tab, a new one is created (the !! assumes createTabManager returns
            // non-null), activated and given the path, and the home page is closed. Otherwise the
            // current tab is reused, and the history toggle follows either way.
            tab.activate()
            tab.openPath(entryView.entry.path)
            entryView.list.activity.CloseHomePage(null)

        } else {

            //-- current tab
            tab.openPath(entryView.entry.path)
        }

        entryView.list.activity.toggleHistory()
    }
}
