/*
 * Carries one row's configuration for RowHolder. type selects which bind branch handles the row (0
 * to 6), and the other fields are the callbacks and sources that branch reads. As a DrawerItem it
 * is filtered by ListAdapter like any other item.
 */
package app.rows;

import android.view.View;

import app.ui.LabelFormatter;
import app.ui.SettingsValueListener;
import com.app.get.TextSupplier;
import ui.listeners.DrawerListener;

public final class RowData extends DrawerItem {

    public int type;
    /**
     * Type 0 rows use title as the key of their open/closed boolean preference and as the shortcut
     * run on a header click.
     */
    public String title;
    /**
     * Passed to the state icon of type 1 rows.
     */
    public int flags;
    public Action onOpen;
    public Action onAlt;
    public Command visibleCheck;
    public Command enabledCheck;
    /**
     * For type 3, enabledState sets the switch's checked state, and checkedState, when set,
     * decides whether the switch is enabled.
     */
    public Command enabledState;
    public Command checkedState;
    /**
     * ids, conditions and clickListeners are parallel arrays for type 0 footer buttons; the latter
     * two must be at least as long as ids.
     */
    public int[] ids;
    public Command[] conditions;
    public View.OnClickListener[] clickListeners;
    /**
     * For type 5, countSource gives the seek maximum and maxSource the current position.
     */
    public Counter countSource;
    public Counter maxSource;
    public LabelProvider labelSource;
    public DrawerListener progressSource;

    public RowData(
            int type, String key, int labelId, String title, int flags,
            Command enabledCheck, Command visibleCheck,
            Action onOpen, Action onAlt,
            Command enabledState, Command checkedState,
            TextSupplier valueSource,
            int[] ids, Command[] conditions, View.OnClickListener[] clickListeners,
            Counter countSource, Counter maxSource,
            LabelFormatter labelSource, SettingsValueListener progressSource) {
        // Null fills the slot that ListAdapter.addItem uses for its hide check.
        super(key, labelId,null, valueSource);

        this.type = type;
        this.title = title;
        this.flags = flags;
        this.enabledCheck = enabledCheck;
        this.visibleCheck = visibleCheck;
        this.onOpen = onOpen;
        this.onAlt = onAlt;
        this.enabledState = enabledState;
        this.checkedState = checkedState;

        this.ids = ids;
        this.conditions = conditions;
        this.clickListeners = clickListeners;
        this.countSource = countSource;
        this.maxSource = maxSource;
        this.labelSource = labelSource;
        this.progressSource = progressSource;
    }
}
