/*
 * Forwards each popup item click to a MenuItemHandler and returns true, so the click always counts
 * as handled.
 */
package ui.listeners;

import android.view.MenuItem;

public final class MenuItemClickListener implements android.widget.PopupMenu.OnMenuItemClickListener {

    public final MenuItemHandler handler;

    public MenuItemClickListener(MenuItemHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        handler.onMenuItem(item);
        return (true);
    }
}
