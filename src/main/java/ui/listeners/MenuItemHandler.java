package ui.listeners;

import android.view.MenuItem;

/**
 * Callback contract for handling {@link android.view.MenuItem} selections
 * from a {@link android.widget.PopupMenu}.
 *
 * @see MenuItemClickListener
 */
public interface MenuItemHandler {
    /**
     * Called for each popup item the user picks.
     */
    void onMenuItem(MenuItem item);
}
