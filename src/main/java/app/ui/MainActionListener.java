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

/**
 * The index picks the Main action. Which switch applies depends on the interface method the caller
 * invokes.
 */
public final class MainActionListener implements MenuItemHandler, Command, Action, Callback, DrawerListener, ClickHandler, TextConsumer {
    public final int index;
    public final Main owner;

    public MainActionListener(Main owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onIndex(int i) {
        // Drawer index changes ignore this.index.
        Main.onDrawerIndexChanged(this.owner, i);
    }

    @Override
    public final void handleClick(View view) {
        switch (this.index) {
            // Index 24 opens the per-item menu, and every other index opens the overflow menu.
            case 24:
                Main.showItemMenu(this.owner, view);
                return;
            default:
                Main.showOverflowMenu(this.owner, view);
                return;
        }
    }

    @Override
    public final void onMenuItem(MenuItem menuItem) {
        // All indexes forward the item to onOptionsItemSelected identically.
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
        // Unlisted indexes fall through to the sort dialog, including 4 and 11, which call()
        // handles.
        switch (this.index) {
            case 3:
                Main.toggleSelection(this.owner);
                return;
            case 5:
                Main.startSelected(this.owner);
                return;
            case 6:
                Main.stopSelected(this.owner);
                return;
            case 7:
                Main.removeSelected(this.owner);
                return;
            case 8:
                Main.restartSelected(this.owner);
                return;
            case 9:
                Main.openSelected(this.owner);
                return;
            case 10:
                Main.shareSelected(this.owner);
                return;
            case 12:
                Main.copySelectedLinks(this.owner);
                return;
            case 13:
                Main.editSelected(this.owner);
                return;
            case 14:
                Main.moveSelectedUp(this.owner);
                return;
            case 15:
                Main.moveSelectedDown(this.owner);
                return;
            case 16:
                Main.selectAll(this.owner);
                return;
            case 17:
                Main.invertSelection(this.owner);
                return;
            case 18:
                Main.clearFinished(this.owner);
                return;
            case 19:
                Main.clearAll(this.owner);
                return;
            case 20:
                Main.refreshList(this.owner);
                return;
            default:
                Main.showSortDialog(this.owner);
                return;
        }
    }

    @Override
    public final void run() {
        Main.closeDrawer(this.owner);
    }

    @Override
    public final boolean call() {
        // Index 11 is true unless the owner runs on a television. Unlisted indexes report whether
        // the list is empty.
        switch (this.index) {
            case 4:
                return Main.hasSelection(this.owner);
            case 11:
                Paint paint = Main.paint;
                return !this.owner.isTelevision();
            default:
                return Main.isListEmpty(this.owner);
        }
    }

    /**
     * Index 26 ignores the text and only hides the keyboard. Every other index filters the list by
     * the text.
     */
    public final void accept(String str) {
        switch (this.index) {
            case 26:
                Main main;
                Paint paint = Main.paint;
                main = this.owner;
                main.getClass();
                ((InputMethodManager) AppUtils.appContext.getSystemService("input_method")).hideSoftInputFromWindow(main.getSearchView().getWindowToken(), 0);
                return;
            default:
                Main.applySearchFilter(this.owner, str);
                return;
        }
    }
}
