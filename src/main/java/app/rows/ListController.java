/*
 * Wraps one ListView, and attach must run first because every other method dereferences the stored
 * list. attach installs the adapter and a ScrollForwarder that calls the empty onScrolled and
 * onScrollStateChanged hooks, which subclasses can override. The remaining methods are thin reads
 * and commands on the list.
 */
package app.rows;

import android.view.View;
import android.widget.ListView;

import com.app.get.Pref;
import com.app.get.ScrollTracker;

public class ListController {

    private ListView listView;

    public final void attach(ListView listView, ItemAdapter adapter) {
        this.listView = listView;
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new ScrollForwarder(this));
        listView.setBackgroundColor(Pref.mainColor);
        // Zero divider height removes the gaps between rows.
        listView.setDividerHeight(0);
    }

    public final void smoothScrollTo(int position) {
        listView.smoothScrollToPosition(position);
    }

    public final boolean canScrollList(int direction) {
        return listView.canScrollList(direction);
    }

    public void onScrolled() {}

    /**
     * Called by the adapter after it has reloaded its items.
     */
    public void onItemsChanged() {}

    public void onScrollStateChanged(int scrollState) {}

    public final int getFirstVisible() {
        return listView.getFirstVisiblePosition();
    }

    public final int getLastVisible() {
        return listView.getLastVisiblePosition();
    }

    public final View getChildAtPosition(int i) {
        // Takes an adapter position; the result is null when that row is not on screen.
        return listView.getChildAt(i - listView.getFirstVisiblePosition());
    }

    public final int getItemCount() {
        return listView.getCount();
    }

    /**
     * Replaces the forwarder set by attach, because ListView keeps a single scroll listener, so
     * onScrolled and onScrollStateChanged stop firing.
     */
    public final void setScrollListener(ScrollTracker listener) {
        listView.setOnScrollListener(listener);
    }

    public final ListView getList() {
        return listView;
    }

    public final void setBottomPadding(int padding) {
        // Left, top and right padding are reset to zero.
        listView.setPadding(0, 0, 0, padding);
    }

    public final void refreshScroll() {
        // A zero-distance smooth scroll leaves the position unchanged.
        listView.smoothScrollBy(0, 0);
    }

}
