/*
 * Forwards every SearchView query change and submit, unchanged, to a MainActionListener; both
 * return true, marking the event handled so the SearchView skips its default action.
 */
package com.dv.get.all;

import android.widget.SearchView;

import app.ui.MainActionListener;

import app.ui.TextConsumer;

final class SearchQueryListener implements SearchView.OnQueryTextListener {
    final TextConsumer queryHandler;

    SearchQueryListener(MainActionListener handler) {
        this.queryHandler = handler;
    }

    @Override
    public final boolean onQueryTextChange(String text) {
        ((MainActionListener) queryHandler).accept(text);
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String text) {
        ((MainActionListener) queryHandler).accept(text);
        return true;
    }

}
