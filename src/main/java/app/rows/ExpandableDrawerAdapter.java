/*
 * Builds a drawer list of setting rows whose kind is a numeric type on each RowData. Callers start
 * a section with addSection, addHeader or setLeftTitle, then queue rows with the add helpers, and
 * each row is stamped with the current section title. getView picks a layout per row and reuses
 * holders from recycled views, and filterItems prunes rows after the base filter. While the public
 * frozen flag is set, rebuild does nothing.
 */
package app.rows;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.app.get.R;
import com.app.get.TextSupplier;

import app.ui.AppUtils;
import app.ui.LabelFormatter;
import app.ui.MainActionListener;
import app.ui.MainCallbackAdapter;
import app.ui.MainCallbacks;
import app.ui.PrefState;
import app.ui.PrefSwitch;
import app.ui.PrefToggle;
import app.ui.SettingItem;
import app.ui.SettingsValueListener;
import app.ui.WebActionListener;

public final class ExpandableDrawerAdapter extends ListAdapter {
    /**
     * Public so row listeners can toggle it; this class only sets it to false in the constructor,
     * and SeekBarListener sets it for the span of a drag.
     */
    public boolean frozen;
    /**
     * Both callbacks come from the constructor; this class stores them but never invokes them
     * itself.
     */
    public Action onBindCallback;
    public Action onUnbindCallback;
    /**
     * Scratch slot for the row under test in filterItems; it has meaning only during a filter
     * pass.
     */
    private RowData currentItem;
    /**
     * Section title stamped on each row added after addSection, addHeader or setLeftTitle sets
     * it.
     */
    private String groupTitle;

    public ExpandableDrawerAdapter(Context context, ListView listView, Command filterCondition, Action bindCallback, Action unbindCallback) {
        super(context, listView, filterCondition, null);
        this.groupTitle = "";
        this.frozen = false;
        this.onBindCallback = bindCallback;
        this.onUnbindCallback = unbindCallback;
        this.listView.setDividerHeight(0);
    }

    @Override
    public final void rebuild() {
        // A rebuild requested while frozen is dropped, not deferred, so something must call
        // rebuild again after frozen is cleared.
        if (!this.frozen) {
            super.rebuild();
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // The row type doubles as the Android view type, so it must stay between 0 and
        // getViewTypeCount() - 1.
        return ((RowData) getItemAt(position)).type;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            // The layout follows the selector of the RowHolder.TYPES entry at the view type, not
            // the type itself; selectors 0 to 5 have their own layouts, and any other value falls
            // back to draw_grap.
            switch (((PrefSwitch) RowHolder.TYPES[getItemViewType(position)]).selector) {
                case 0:
                    holder = new RowHolder(this, R.layout.draw_expa);
                    break;
                case 1:
                    holder = new RowHolder(this, R.layout.draw_type);
                    break;
                case 2:
                    holder = new RowHolder(this, R.layout.draw_tool);
                    break;
                case 3:
                    holder = new RowHolder(this, R.layout.draw_swit);
                    break;
                case 4:
                    holder = new RowHolder(this, R.layout.draw_path);
                    break;
                case 5:
                    holder = new RowHolder(this, R.layout.draw_seek);
                    break;
                default:
                    holder = new RowHolder(this, R.layout.draw_grap);
                    break;
            }
        } else {
            // The list hands back only views of the same view type, so the holder in the tag
            // matches this row's layout.
            holder = (ItemHolder) convertView.getTag();
        }
        return viewAt(holder, position);
    }

    @Override
    public final int getViewTypeCount() {
        // Covers view types 0 to 6; a row type of 7 or above would need a higher count.
        return 7;
    }

    @Override
    public final void filterItems() {
        super.filterItems();
        synchronized (this.items) {
            // The guard matters: on an empty list the loop would start at -1, pass the i != 0 test
            // and call get(-1).
            if (this.items.size() > 0) {
                // Drop rows that are hidden or fail their visibility check; the first row always stays
                for (int i = this.items.size() - 1; i != 0; i--) {
                    // Walking from the end means a removal never shifts a row that has not been
                    // visited yet.
                    this.currentItem = (RowData) this.items.get(i);
                    // Keeps the row when it is a type 0 section row, or the filter condition
                    // holds, or the boolean stored under its title (default true) is true, and in
                    // each case its visibleCheck is null or returns true. Example: a type 1 row
                    // whose stored flag is false, while the condition is false, is removed even
                    // without a visibleCheck.
                    if (this.currentItem.type == 0 || this.condition.call() || AppUtils.getBoolean(this.currentItem.title, true) ? this.currentItem.visibleCheck == null || this.currentItem.visibleCheck.call() : false) {
                    } else {
                        this.items.remove(i);
                    }
                }
            }
        }
    }

    public final void setLeftTitle() {
        // Rows added after this carry the fixed group key SLEFTB in place of a section title.
        this.groupTitle = "SLEFTB";
    }

    /**
     * groupTitle is updated first, so the section row and each row queued after it share one title
     * until the next section.
     */
    public final void addSection(String label, int sectionIndex, String sectionTitle) {
        this.groupTitle = sectionTitle;
        this.pendingItems.add(new RowData(0, label, sectionIndex, sectionTitle, 0, null, null, null, null, null, null, null, null, null, null, null, null, null, null));
    }

    public final void addHeader(String label, int sectionIndex, String sectionTitle, int[] resIds, Command[] titleSuppliers, View.OnClickListener[] clickListeners) {
        this.groupTitle = sectionTitle;
        this.pendingItems.add(new RowData(0, label, sectionIndex, this.groupTitle, 0, null, null, null, null, null, null, null, resIds, titleSuppliers, clickListeners, null, null, null, null));
    }

    /**
     * Each helper fills a fixed pattern of the 19 RowData slots (type, label, string id, group
     * title, sub type, then handlers by position), so an argument's meaning comes from its slot,
     * not its name.
     */
    public final void addTimeRow(SettingItem titleSupplier, SettingItem first, SettingItem second) {
        this.pendingItems.add(new RowData(4, "S2012", R.string.s201, this.groupTitle, 0, null, second, titleSupplier, null, null, null, first, null, null, null, null, null, null, null));
    }

    /**
     * Same type and string as addTimeRow, but with label S201 and no second setting.
     */
    public final void addGraph(PrefToggle titleSupplier, PrefState condition) {
        this.pendingItems.add(new RowData(4, "S201", R.string.s201, this.groupTitle, 0, null, null, titleSupplier, null, null, null, condition, null, null, null, null, null, null, null));
    }

    /**
     * Type 5 rows keep their four listeners in the last four slots; addSlider also puts a title
     * supplier in slot 7.
     */
    public final void addRange(String label, int sectionIndex, Counter numericListener, Counter booleanListener, LabelFormatter seekbarListener, SettingsValueListener selectionListener) {
        this.pendingItems.add(new RowData(5, label, sectionIndex, this.groupTitle, 0, null, null, null, null, null, null, null, null, null, null, numericListener, booleanListener, seekbarListener, selectionListener));
    }

    public final void addSlider(String label, int sectionIndex, SettingItem numericListener, SettingItem booleanListener, LabelFormatter seekbarListener, SettingsValueListener selectionListener, SettingItem titleSupplier) {
        this.pendingItems.add(new RowData(5, label, sectionIndex, this.groupTitle, 0, null, titleSupplier, null, null, null, null, null, null, null, null, numericListener, booleanListener, seekbarListener, selectionListener));
    }

    /**
     * The type 3 helpers put the main action in slot 8 and the menu or title handler in slot 10.
     */
    public final void addOption(String label, int sectionIndex, SettingItem menuAction, Action textAction, SettingItem visibleCheck) {
        this.pendingItems.add(new RowData(3, label, sectionIndex, this.groupTitle, 0, null, null, textAction, null, menuAction, visibleCheck, null, null, null, null, null, null, null, null));
    }

    public final void addSwitchAction(String label, int sectionIndex, PrefToggle titleSupplier, Action yesAction, MainActionListener noAction, Command fileExists) {
        this.pendingItems.add(new RowData(3, label, sectionIndex, this.groupTitle, 0, null, null, yesAction, noAction, titleSupplier, fileExists, null, null, null, null, null, null, null, null));
    }

    public final void addButton(String label, int sectionIndex, Command menuAction, Action textAction) {
        this.pendingItems.add(new RowData(3, label, sectionIndex, this.groupTitle, 0, null, null, textAction, null, menuAction, null, null, null, null, null, null, null, null, null));
    }

    public final void addSwitch(String label, int sectionIndex, Command menuAction, Action textAction, Action noAction) {
        this.pendingItems.add(new RowData(3, label, sectionIndex, this.groupTitle, 0, null, null, textAction, noAction, menuAction, null, null, null, null, null, null, null, null, null));
    }

    /**
     * Footer rows use fixed labels and string ids and, unlike the other type 3 rows, also fill
     * slot 7.
     */
    public final void addFooterItem(PrefSwitch yesAction, PrefSwitch noAction, WebActionListener textAction, PrefSwitch fileExists) {
        this.pendingItems.add(new RowData(3, "B162", R.string.s162, this.groupTitle, 0, null, fileExists, noAction, textAction, yesAction, null, null, null, null, null, null, null, null, null));
    }

    public final void addFooterAction(PrefSwitch textAction, WebActionListener menuAction, PrefSwitch visibleCheck) {
        this.pendingItems.add(new RowData(3, "B168", R.string.s1027, this.groupTitle, 0, null, visibleCheck, menuAction, null, textAction, null, null, null, null, null, null, null, null, null));
    }

    public final void addAction(String label, int sectionIndex, MainActionListener menuAction) {
        this.pendingItems.add(new RowData(2, label, sectionIndex, this.groupTitle, 0, null, null, menuAction, null, null, null, null, null, null, null, null, null, null, null));
    }

    /**
     * Only the type 1 helpers pass the caller's sub type into slot 5; the filter variants also
     * store a TextSupplier in slot 12.
     */
    public final void addSort(String label, int sectionIndex, int type, PrefSwitch titleSupplier, MainCallbackAdapter indexListener) {
        this.pendingItems.add(new RowData(1, label, sectionIndex, this.groupTitle, type, titleSupplier, null, indexListener, null, null, null, null, null, null, null, null, null, null, null));
    }

    public final void addFilter(String label, int sectionIndex, int type, Command fileExists, Action menuAction, TextSupplier keyAction) {
        this.pendingItems.add(new RowData(1, label, sectionIndex, this.groupTitle, type, fileExists, null, menuAction, null, null, null, keyAction, null, null, null, null, null, null, null));
    }

    public final void addFilterPair(String label, int sectionIndex, int type, PrefState titleSupplier, PrefState seekBar, MainCallbacks indexListener, TextSupplier keyAction) {
        this.pendingItems.add(new RowData(1, label, sectionIndex, this.groupTitle, type, titleSupplier, seekBar, indexListener, null, null, null, keyAction, null, null, null, null, null, null, null));
    }
}
