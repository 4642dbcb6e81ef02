/*
 * Adapts Main to seven callback interfaces through one class, so each instance, built with an
 * owner and an index, can stand in as a menu handler, command, action, callback, drawer listener,
 * click handler or text consumer. The interface method called, together with that index, picks a
 * static Main helper or a method of the owner. The listener keeps no state beyond its two final
 * fields; every answer and action comes from Main.
 */
package app.ui;

import android.graphics.Paint;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.app.get.Main;
import app.callback.Callback;
import app.rows.Action;
import app.rows.Command;
import ui.listeners.ClickHandler;
import ui.listeners.DrawerListener;
import ui.listeners.MenuItemHandler;

public final class MainActionListener implements MenuItemHandler, Command, Action, Callback, DrawerListener, ClickHandler, TextConsumer {
    public final int index;
    public final Main owner;

    public MainActionListener(Main owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onIndex(int i) {
        Main.onDrawerStateChanged(this.owner, i);
    }

    @Override
    public final void handleClick(View view) {
        switch (this.index) {
            // Index 24 gets the opened drawer, and every other index the closed one.
            case 24:
                Main.onDrawerOpened(this.owner, view);
                return;
            default:
                Main.onDrawerClosed(this.owner, view);
                return;
        }
    }

    @Override
    public final void onMenuItem(MenuItem menuItem) {
        switch (this.index) {
            case 0:
                this.owner.onOptionsItemSelected(menuItem);
                return;
            case 1:
                this.owner.onOptionsItemSelected(menuItem);
                return;
            case 2:
                this.owner.onOptionsItemSelected(menuItem);
                return;
            default:
                this.owner.onOptionsItemSelected(menuItem);
                return;
        }
    }

    @Override
    public final void perform() {
        // Unlisted indexes fall through to the export dialog, including 4 and 11, which call()
        // handles.
        switch (this.index) {
            case 3:
                Main.showShareMenu(this.owner);
                return;
            case 5:
                Main.showSettingsDialog(this.owner);
                return;
            case 6:
                Main.refreshSettings(this.owner);
                return;
            case 7:
                Main.requestUpdate(this.owner);
                return;
            case 8:
                Main.toggleTorrents(this.owner);
                return;
            case 9:
                Main.toggleTorrentUpload(this.owner);
                return;
            case 10:
                Main.toggleTopWindow(this.owner);
                return;
            case 12:
                Main.toggleColorYou(this.owner);
                return;
            case 13:
                Main.toggleTheme(this.owner);
                return;
            case 14:
                Main.toggleTabs(this.owner);
                return;
            case 15:
                Main.toggleBottomBar(this.owner);
                return;
            case 16:
                Main.toggleTopBar(this.owner);
                return;
            case 17:
                Main.toggleListColors(this.owner);
                return;
            case 18:
                Main.toggleInvert(this.owner);
                return;
            case 19:
                Main.postDelayedActionEight(this.owner);
                return;
            case 20:
                Main.postDelayedActionNine(this.owner);
                return;
            default:
                Main.showQueueDialog(this.owner);
                return;
        }
    }

    @Override
    public final void run() {
        Main.switchTab(this.owner);
    }

    @Override
    public final boolean call() {
        // Index 11 is true unless the owner runs on a television. Unlisted indexes report whether
        // the filter drawer lists every row.
        switch (this.index) {
            case 4:
                return Main.isSettingsExpanded(this.owner);
            case 11:
                Paint paint = Main.paint;
                return !this.owner.isLimited();
            default:
                return Main.isFilterExpanded(this.owner);
        }
    }

    public final void accept(String str) {
        // Index 26 hides the soft keyboard through the input method service, using the search
        // view's window token with flags 0, and drops the text; any other index passes the text to
        // Main.onSearchText.
        switch (this.index) {
            case 26:
                Main main;
                Paint paint = Main.paint;
                main = this.owner;
                main.getClass();
                ((InputMethodManager) AppUtils.appContext.getSystemService("input_method")).hideSoftInputFromWindow(main.getSearchView().getWindowToken(), 0);
                return;
            default:
                Main.onSearchText(this.owner, str);
                return;
        }
    }
}
