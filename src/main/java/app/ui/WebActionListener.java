/*
 * Lets the Web browser screen serve six callback interfaces through one class: the interface
 * method called, together with the index fixed at construction, picks a static Web helper or the
 * owner's onOptionsItemSelected. call and run use no index, so any instance gives the same
 * left-bar and mode-switch result.
 */
package app.ui;

import android.view.MenuItem;
import android.view.View;

import com.app.get.Web;
import app.callback.Callback;
import app.rows.Action;
import app.rows.Command;
import ui.listeners.ClickHandler;
import ui.listeners.DrawerListener;
import ui.listeners.MenuItemHandler;

public final class WebActionListener implements MenuItemHandler, Callback, DrawerListener, ClickHandler, Command, Action {
    public final int index;
    public final Web web;

    public WebActionListener(Web owner, int index) {
        this.index = index;
        this.web = owner;
    }

    @Override
    public final void onIndex(int index) {
        Web.onDrawerState(this.web, index);
    }

    @Override
    public final void handleClick(View view) {
        switch (this.index) {
            case 10:
                Web.toggleDrawer(this.web, view);
                return;
            default:
                Web.toggleRightDrawer(this.web, view);
                return;
        }
    }

    @Override
    public final void onMenuItem(MenuItem menuItem) {
        switch (this.index) {
            case 0:
                this.web.onOptionsItemSelected(menuItem);
                return;
            case 1:
                this.web.onOptionsItemSelected(menuItem);
                return;
            case 2:
                this.web.onOptionsItemSelected(menuItem);
                return;
            case 4:
                this.web.onOptionsItemSelected(menuItem);
                return;
            case 5:
                this.web.onOptionsItemSelected(menuItem);
                return;
            default:
                this.web.onOptionsItemSelected(menuItem);
                return;
        }
    }

    @Override
    public final void perform() {
        switch (this.index) {
            case 3:
                Web.refreshOverflowNow(this.web);
                return;
            case 6:
                Web.refreshOverflowMenu(this.web);
                return;
            case 13:
                Web.toggleSavePref(this.web);
                return;
            case 14:
                Web.toggleUserAgentAction(this.web);
                return;
            case 15:
                Web.toggleTabsPref(this.web);
                return;
            case 16:
                Web.toggleAdBlock(this.web);
                return;
            case 17:
                Web.refreshLeftBarAction(this.web);
                return;
            case 18:
                Web.toggleFindPref(this.web);
                return;
            case 19:
                Web.toggleTopBar(this.web);
                return;
            case 20:
                Web.toggleInvertPref(this.web);
                return;
            case 21:
                Web.markPending(this.web);
                return;
            case 22:
                Web.toggleDarkPref(this.web);
                return;
            case 23:
                Web.toggleHistoryPref(this.web);
                return;
            case 24:
                Web.toggleJsPref(this.web);
                return;
            default:
                Web.toggleImagesPref(this.web);
                return;
        }
    }

    @Override
    public final boolean call() {
        return Web.isLeftBarLocked(this.web);
    }

    @Override
    public final void run() {
        Web.switchMode(this.web);
    }
}
