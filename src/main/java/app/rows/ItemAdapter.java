/*
 * Routes BaseAdapter's count, item and view calls to hooks that subclasses override. The base
 * hooks throw NullPointerException, so each one must be replaced before the list asks for rows.
 * getView reuses or creates an ItemHolder and lets viewAt produce the row.
 */
package app.rows;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class ItemAdapter extends BaseAdapter {
    /**
     * Every row reports disabled, so ListView does not treat rows as clickable or selectable;
     * clicks come from listeners set on each row's own views.
     */
    @Override public final boolean isEnabled(int i) { return false; }

    public int itemCount() { throw new NullPointerException(); }
    public Object getItemAt(int index) { throw new NullPointerException(); }
    @Override public final int getCount() {return itemCount(); }
    @Override public final Object getItem(int index) {return getItemAt(index); }
    /**
     * Ids are just positions, so an item's id changes when items shift.
     */
    @Override public final long getItemId(int index) { return index; }

    @Override
    public View getView(int index, View view, ViewGroup root) {
        // A recycled view must carry its ItemHolder as its tag or the cast fails; with no recycled
        // view a fresh holder is made.
        ItemHolder holder = view==null ? createHolder() : (ItemHolder) view.getTag();
        return viewAt(holder, index);
    }

    public View viewAt(ItemHolder holder, int index) { throw new NullPointerException(); }

    public ItemHolder createHolder() { throw new NullPointerException(); }
}
