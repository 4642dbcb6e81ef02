/*
 * Connects Web's list to an ItemAdapter through ListController. setup creates the adapter,
 * attaches it to the list and installs a touch listener, and the other methods then refresh or
 * scroll through that adapter. setup must run before them, because they use the adapter it
 * creates.
 */
package com.app.get;

import android.view.View;

import app.rows.ListController;
import download.BookEntry;

import java.util.ArrayList;

final class WebSelectionHelper extends ListController {
    private WebSelectionHelper self;
    private ItemAdapter dialog;
    final Web web;

    WebSelectionHelper(Web web) {
        super();
        this.web = web;
    }

    static void dismissDialog(WebSelectionHelper host) {
        host.dialog.loadTitles();
    }

    @Override
    public final void onItemsChanged() {
        this.web.updateNavVisibility();
    }

    @Override
    public final void onScrollStateChanged(int state) {
        boolean open;
        if (state == 0) {
            open = false;
        } else {
            open = true;
        }
        this.web.drawerOpened = open;
    }

    public final void setup() {
        Web web = this.web;

        this.dialog = new ItemAdapter(web, 0);
        this.self = this;
        this.dialog.controller = WebSelectionHelper.this;
        this.dialog.emptyView = new View(Web.access$1400(web));
        Web.access$1400(web);
        attach(web.binding.list, this.dialog);
        web.binding.list.setOnTouchListener(new TouchDispatcher(this, 1));
    }

    public final ItemAdapter getAdapter() {
        return this.dialog;
    }

    /**
     * Scrolls so the given entries come into view with two rows of margin. Upward takes the
     * highest index and goes two rows past it, capped at the last row; otherwise it takes the
     * lowest index and goes two rows before it, floored at 0. Example: positions 5 and 9 in 20
     * rows give 11 upward and 3 otherwise.
     */
    public final void scrollToEntries(ArrayList<BookEntry> entries, boolean upward) {
        if (entries.size() == 0) {
            return;
        }
        int anchor = -1;
        if (!upward) {
            anchor = dialog.getCount();
        }
        for (BookEntry entry : entries) {
            int position = dialog.indexOfBook(entry);
            if (upward) {
                anchor = Math.max(position, anchor);
            } else {
                anchor = Math.min(position, anchor);
            }
        }
        int target;
        if (upward) {
            target = Math.min(anchor + 2, dialog.getCount() - 1);
        } else {
            target = Math.max(anchor - 2, 0);
        }
        smoothScrollTo(target);
    }

    public final void refreshList() {
        dialog.refresh();
        web.updateNavVisibility();
    }

    public final void updateScroll() {
        self.refreshScroll();
    }
}
