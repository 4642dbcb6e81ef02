/*
 * Turns list scroll callbacks into a vertical delta for a header and a scrolling flag for Main.
 * Four ListPosition trackers (first child, two middle, last child) hold baselines.
 * onScrollStateChanged captures all of them when a touch scroll or fling starts, and onScroll
 * measures against the first tracker that is still valid and then captures again.
 */
package com.app.get;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

public final class ScrollTracker implements OnScrollListener {
    private ListPosition[] trackers = new ListPosition[] {
            new ListPosition(0),
            new ListPosition(1),
            new ListPosition(2),
            new ListPosition(3),
    };
    private final ContextHolder upListener, downListener;
    private float lastOffset;
    /**
     * Counts consecutive deltas whose sign went against lastOffset.
     */
    private int flipCount;

    public ScrollTracker(ContextHolder upListener, ContextHolder downListener) {
        this.upListener = upListener;
        this.downListener = downListener;
    }

    @Override
    public final void onScroll(AbsListView listView, int firstVisibleItem,
                               int visibleItemCount, int totalItemCount) {
        // the first tracker whose child is still in place gives the scroll delta;
        // a sudden change of direction is reduced to one pixel, at most five times in a row
        boolean found = false;
        for (ListPosition tracker : trackers) {
            if (!found) {
                // A tracker stays valid only while its view is still a child of this list and
                // shows the same adapter position. A recycled view fails the check and the tracker
                // is cleared.
                boolean valid = tracker.child != null
                        && tracker.child.getParent() == listView
                        && listView.getPositionForView(tracker.child) == tracker.position;
                if (valid) {
                    float offset = tracker.getDistance();
                    // lastOffset is the reference direction, taken from the first nonzero delta
                    // and replaced only when the flip run resets. With lastOffset -10, a delta of
                    // 8 is sent as -1.
                    if (lastOffset == 0 && offset != 0) lastOffset = offset;
                    if (flipCount > 4) {
                        flipCount = 0;
                        lastOffset = offset;
                    } else if (lastOffset < 0 && offset > 0) {
                        offset = -1;
                        flipCount++;
                    } else if (lastOffset > 0 && offset < 0) {
                        offset = 1;
                        flipCount++;
                    } else if (offset != 0) {
                        flipCount = 0;
                    }
                    if (upListener != null) HeaderPromptHolder.scrollHeader(upListener.host, offset);
                    // Trackers before the valid one are cleared, and the valid one and those after
                    // it are captured again. If none is valid, all are cleared, and only
                    // onScrollStateChanged captures them again.
                    tracker.captureChild(listView);
                    found = true;
                } else {
                    tracker.child = null;
                }
            } else {
                tracker.captureChild(listView);
            }
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView listView, int scrollState) {
        if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                || scrollState == OnScrollListener.SCROLL_STATE_FLING) {
            for (ListPosition tracker : trackers) tracker.captureChild(listView);
        }
        // Main's polling publishes no tick while the list scrolls, in every state except idle.
        if (downListener != null) downListener.host.mainActivity.initializing = scrollState != OnScrollListener.SCROLL_STATE_IDLE;
    }
}
