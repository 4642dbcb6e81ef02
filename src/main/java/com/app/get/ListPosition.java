/*
 * Gives ScrollTracker a scroll delta by comparing a captured child's edge with where that edge is
 * now. captureChild must run before getDistance, which reads child.
 */
package com.app.get;

import android.view.View;
import android.widget.AbsListView;

// Remembers one visible child (mode 0: first, 1 and 2: middle, 3: last) and its edge position.
final class ListPosition {
    View child;
    int position;
    int offset;
    private final int mode;

    ListPosition(int mode) {
        this.mode = mode;
    }

    /**
     * Modes 0 and 1 measure the bottom edge and modes 2 and 3 the top edge. A bottom captured at
     * 300 and now at 280 gives -20.
     */
    final int getDistance() {
        int bottom = mode <= 1 ? child.getBottom() : child.getTop();
        return bottom - offset;
    }

    /**
     * An empty list leaves the previous capture untouched. With five children the middle modes
     * take index 2.
     */
    final void captureChild(AbsListView listView) {
        if (listView.getChildCount() > 0) {
            View snapshot = null;
            switch (mode) {
                case 0:
                    snapshot = listView.getChildAt(0);
                    break;
                case 1:
                case 2:
                    snapshot = listView.getChildAt(listView.getChildCount() / 2);
                    break;
                case 3:
                    snapshot = listView.getChildAt(listView.getChildCount() - 1);
                    break;
            }
            child = snapshot;
            offset = mode <= 1 ? snapshot.getBottom() : snapshot.getTop();
            position = listView.getPositionForView(child);
        }
    }
}
