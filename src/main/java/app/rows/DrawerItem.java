package app.rows;

import com.app.get.TextSupplier;

import app.ui.AppUtils;

/**
 * One row of a drawer or property list. label is the text of labelId, or null for labelId 0;
 * ListAdapter shows a row without a label only when its key preference is set, and hides a row
 * whose hideCheck returns true. key null marks a divider.
 */
public class DrawerItem {
    public final String key;
    public final String label;
    public final Command hideCheck;
    public final TextSupplier valueSource;

    public DrawerItem(String key, int labelId, Command hideCheck, TextSupplier valueSource) {
        this.key = key;
        this.label = labelId == 0 ? null : AppUtils.getString(labelId);
        this.hideCheck = hideCheck;
        this.valueSource = valueSource;
    }
}
