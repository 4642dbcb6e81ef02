/*
 * Holds list rows: callers queue DrawerItems with addItem, then rebuild filters them into items
 * using preference flags, per-item hide checks and the adapter-wide condition. rebuild compares a
 * hash of the filtered items with the previous one. It either notifies the ListView of a full data
 * change or rebinds only the on-screen rows through their holders. Access to items is synchronized
 * on the list itself, and holders come from the supplied factory.
 */
package app.rows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.app.get.PropCallbackFactory;
import com.app.get.TextSupplier;

import app.ui.AppUtils;

import java.util.ArrayList;

public class ListAdapter extends ItemAdapter {

    /**
     * When condition returns true, filterItems keeps every row except hidden rows without a label.
     */
    public Command condition;
    public PropCallbackFactory filter;
    // listview
    public LayoutInflater inflater;
    public View emptyView;
    public ListView listView;
    // data
    public final ArrayList items = new ArrayList();
    /**
     * addItem only appends here and nothing in this class removes entries, so each filterItems
     * pass rebuilds items from the whole queue.
     */
    public ArrayList pendingItems = new ArrayList();
    public long itemsHash;
    /**
     * Starts at -1, so the first rebuild notifies unless the computed hash is itself -1.
     */
    public long lastHash = -1;

    public ListAdapter(Context c, ListView listView, Command condition,
                       PropCallbackFactory filter) {
        this.condition = condition;
        this.filter = filter;
        inflater = LayoutInflater.from(c);
        this.listView = listView;
        emptyView = new View(c);
        // Registered last, after the fields the list may call back into are set.
        listView.setAdapter(this);
    }

    @Override public final int itemCount() { synchronized (items) { return items.size(); }}

    @Override public final Object getItemAt(int index) { synchronized (items) {
        // Returns null for any index at or past the end.
        return items.size() > index ? items.get(index) : null;
    }}

    @Override public final View viewAt(ItemHolder holder, int index) {
        synchronized (items) { if (index < items.size())
            return holder.viewFor(items.get(index)); }
        // Indexes past the end get the blank placeholder view made in the constructor.
        return emptyView;
    }

    @Override public final ItemHolder createHolder() {
        // Holders are built by the factory passed to the constructor, given this adapter.
        return filter.createCallback(this); }

    public final void addItem(String key, int labelId, Command conditionCheck, TextSupplier t) {
        pendingItems.add(new DrawerItem(key, labelId, conditionCheck, t));    // fill temp list
    }

    public final void addItem(String key, int labelId, TextSupplier t) {
        pendingItems.add(new DrawerItem(key, labelId, null, t));
    }

    public void rebuild() {
        filterItems();
        boolean dataChanged = false;
        synchronized (items) {      // get items hash
            // The hash is the size plus the sum of item hash codes; e.g., two items hashing 5 and
            // 7 give 2 + 12 = 14. Different data with an equal sum counts as unchanged.
            itemsHash = items.size();
            for (Object item : items) itemsHash += item.hashCode();
            if (itemsHash != lastHash) dataChanged = true;
            lastHash = itemsHash;
        }
        if (dataChanged) super.notifyDataSetChanged();
        else {
            // With unchanged data, each visible row is rebound in place through the holder stored
            // in its tag, so values refresh without a full data-change notification.
            int first = listView.getFirstVisiblePosition();
            int last = listView.getLastVisiblePosition();
            for (int i=first; i<=last; i++) {
                // Child indexes are relative to the first visible position.
                View view = listView.getChildAt(i - listView.getFirstVisiblePosition());
                if (view != null) {
                    ItemHolder holder = (ItemHolder) view.getTag();
                    if (holder != null)
                        viewAt(holder, i);
                }
            }
        }
    }

    public void filterItems() {
        synchronized (items) {
            items.clear();      // fill properly
            for (Object rawItem : pendingItems) {
                DrawerItem item = (DrawerItem) rawItem;
                // Key-less rows are never hidden by preference. Otherwise the key's boolean
                // preference decides, defaulting to shown for rows with a label and hidden for
                // rows without one. A hide check can only add hiding.
                boolean hid;
                if (item.key == null) //divider
                    hid = false;
                else
                    hid = !(item.label==null
                            ? AppUtils.getBoolean(item.key, false)
                            : AppUtils.getBoolean(item.key, true));
                if (item.hideCheck != null)//hide check
                    hid = hid || item.hideCheck.call();
                // A true condition overrides hiding.
                if (condition.call() || !hid) items.add(item);
                // A hidden row without a label is dropped even if condition added it on the line
                // above.
                if (item.label==null && hid) items.remove(item);
            }  // for inflate
        }
    }  // filterItems()

} // ListAdapter
