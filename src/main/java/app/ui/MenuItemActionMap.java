/*
 * Runs callbacks for a selected menu item from two parallel arrays: ids holds item ids and actions
 * the Callback at the same position.
 */
package app.ui;

import android.view.MenuItem;

import java.io.Serializable;

import com.app.get.Callback;
import ui.listeners.MenuItemHandler;

public final class MenuItemActionMap implements ActionEntry, MenuItemHandler {
    public final int index;
    public final Object ids;
    public final Serializable actions;

    public MenuItemActionMap(Object group, Serializable row, int index) {
        this.index = index;
        this.ids = group;
        this.actions = row;
    }

    @Override
    public final void onMenuItem(MenuItem menuItem) {
        int[] iArr = (int[]) this.ids;
        Callback[] actionArr = (Callback[]) this.actions;
        boolean enabled = AppUtils.debugFlag;
        // Every matching position fires, so a repeated id runs several callbacks and an unknown id
        // runs none; actions must be at least as long as ids.
        for (int i = 0; i < iArr.length; i++) {
            if (iArr[i] == menuItem.getItemId()) {
                actionArr[i].call();
            }
        }
    }
}
