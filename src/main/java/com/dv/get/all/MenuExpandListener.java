/*
 * Routes a menu item's action-view expand and collapse events to Main's search open and close
 * handlers, using the MenuCallbackHandler captured for each direction. Both callbacks return true,
 * so the item is allowed to expand or collapse.
 */
package com.dv.get.all;

import android.view.MenuItem;

import app.ui.AppUtils;
import app.ui.MenuCallbackHandler;

import com.app.get.Main;

import ui.listeners.MenuBundle;

final class MenuExpandListener implements MenuItem.OnActionExpandListener {
    final MyActivity activity;
    /**
     * Declared as MenuBundle but only ever assigned MenuCallbackHandler values by the constructor,
     * so the casts in both callbacks succeed.
     */
    final MenuBundle
            expandArgs,
            collapseArgs;

    MenuExpandListener(MyActivity activity, MenuCallbackHandler expandArgs, MenuCallbackHandler collapseArgs) {
        this.activity = activity;
        this.expandArgs = expandArgs;
        this.collapseArgs = collapseArgs;
    }

    @Override
    public final boolean onMenuItemActionCollapse(MenuItem item) {
        MenuCallbackHandler args = (MenuCallbackHandler) collapseArgs;
        // The mode alone picks the handler, whichever direction fired: mode 0 calls onSearchOpened
        // and any other value calls onSearchClosed, so collapseArgs with mode 1 closes search.
        switch (args.mode) {
            case 0: Main.onSearchOpened(args.main, args.menu); break;
            default: Main.onSearchClosed(args.main, args.menu);
        }

        return true;
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem item) {
        MenuCallbackHandler args = (MenuCallbackHandler) expandArgs;
        switch (args.mode) {
            case 0: Main.onSearchOpened(args.main, args.menu); break;
            default: Main.onSearchClosed(args.main, args.menu);
        }

        // Retints only on the framework path, since setToolbar leaves actionBar null when the TV
        // bar is used.
        if (activity.actionBar != null) AppUtils.tintToolbar(activity.toolbar);
        return true;
    }
}
