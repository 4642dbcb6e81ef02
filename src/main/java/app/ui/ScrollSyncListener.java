/*
 * Shows or hides edge shadows while a container scrolls: each scroll event calls
 * AppUtils.updateShadow for the top view with -1 and the bottom view with 1. It works as a list's
 * scroll listener or as a view-tree scroll-changed observer, and both paths run the same two
 * updates.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListView;

import com.app.get.R;

public final class ScrollSyncListener implements AbsListView.OnScrollListener, ViewTreeObserver.OnScrollChangedListener {
    final View headerView;
    final ViewGroup container;
    final View footerView;

    /**
     * Takes the top view, the container and the bottom view directly, for callers within this
     * package.
     */
    ScrollSyncListener(View header, ViewGroup header2, View footer) {
        headerView = header;
        container = header2;
        footerView = footer;
    }

    /**
     * For the settings list, whose parent also holds the shadow_top and shadow_end views; the
     * shadows follow scroll changes reported through the view tree.
     */
    public ScrollSyncListener(ListView list) {
        // The list must already have a parent holding both shadow views; findViewById returns null
        // for a missing one, and that null is what updateShadow receives.
        ViewGroup parent = (ViewGroup) list.getParent();
        headerView = parent.findViewById(R.id.shadow_top);
        container = list;
        footerView = parent.findViewById(R.id.shadow_end);
    }

    @Override
    public final void onScrollChanged() {
        AppUtils.updateShadow(headerView, container, -1);
        AppUtils.updateShadow(footerView, container, 1);
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public final void onScroll(AbsListView absListView, int i, int i2, int i3) {
        AppUtils.updateShadow(headerView, container, -1);
        AppUtils.updateShadow(footerView, container, 1);
    }
}
