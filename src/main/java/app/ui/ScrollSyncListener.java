package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

final class ScrollSyncListener implements AbsListView.OnScrollListener {
    final View headerView;
    final ViewGroup container;
    final View footerView;

    ScrollSyncListener(View header, ViewGroup header2, View footer) {
        headerView = header;
        container = header2;
        footerView = footer;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public final void onScroll(AbsListView absListView, int i, int i2, int i3) {
        // Both indicators are refreshed on every scroll callback, whatever the positions passed
        // in. The header uses -1 and the footer uses 1.
        AppUtils.updateShadow(headerView, container, -1);
        AppUtils.updateShadow(footerView, container, 1);
    }
}
