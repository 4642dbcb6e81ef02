/*
 * Forwards a ListView's scroll callbacks to a ListController's hooks, dropping the view and
 * position arguments.
 */
package app.rows;

import android.widget.AbsListView;

final class ScrollForwarder implements AbsListView.OnScrollListener {

    final ListController controller;

    ScrollForwarder(ListController controller) {
        this.controller = controller;
    }

    final @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
        controller.onScrollStateChanged(scrollState);
    }

    /**
     * The visible range and counts are discarded; the controller can query them itself.
     */
    final @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        controller.onScrolled();
    }
}
