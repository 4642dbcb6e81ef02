/*
 * Shifts an AppBarLayout subclass down as it collapses. XAppBarLayoutBehavior's d, given an
 * XAppBarLayout dependency, builds an OffsetListener over it and the coordinator and passes it to
 * the bar's a; the listener's a then rewrites the bar's scrollOffset and translationY on each
 * call.
 */
package com.dv.get;

import android.content.Context;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class XAppBarLayout extends AppBarLayout {
    /**
     * Translation the listener added last time, so the next call can replace it.
     */
    public float scrollOffset = 0.0F;

    public XAppBarLayout(Context context) {
        super(context, null);
    }

    // Moves the app bar along with the collapsing offset of the parent layout.
    public static class OffsetListener implements AppBarLayout.d {
        public final CoordinatorLayout coordinatorLayout;
        public final XAppBarLayout appBarLayout;

        public OffsetListener(CoordinatorLayout coordinatorLayout, XAppBarLayout appBarLayout) {
            this.coordinatorLayout = coordinatorLayout;
            this.appBarLayout = appBarLayout;
        }

        @Override
        public void a(AppBarLayout layout, int verticalOffset) {
            // Fraction scrolled away: an offset of -50 on a height of 200 gives 0.25.
            float param = (float) (-verticalOffset) / layout.getHeight();
            float val = appBarLayout.scrollOffset;
            float off = appBarLayout.getTop() + appBarLayout.getTranslationY();
            float also = off - val;
            float positionY = coordinatorLayout.getBottom() - also;
            float newOffset = positionY * param;
            appBarLayout.scrollOffset = newOffset;
            // Adding only the change keeps a single offset applied. With coordinator bottom 1000,
            // top 200, nothing applied, offset -50 and height 200, this gives 800 × 0.25 = 200; a
            // later -100 gives 400, adding 200 more.
            appBarLayout.setTranslationY(appBarLayout.getTranslationY() + (newOffset - val));
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            // Equal when both fields are equal; hashCode mixes the same two fields.
            if (other != null && OffsetListener.class == other.getClass()) {
                OffsetListener listener = (OffsetListener) other;
                return coordinatorLayout.equals(listener.coordinatorLayout)
                        && appBarLayout.equals(listener.appBarLayout);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return this.coordinatorLayout.hashCode() * 31 + this.appBarLayout.hashCode();
        }
    }

    public static class XAppBarLayoutBehavior extends AppBarLayout.ScrollingViewBehavior {
        @Override
        public boolean d(CoordinatorLayout parent, View child, View dependency) {
            boolean result;
            // A new listener is made on each call. Returns false for an XAppBarLayout and true
            // only for other AppBarLayouts.
            if (dependency instanceof XAppBarLayout) {
                XAppBarLayout appBar = (XAppBarLayout) dependency;
                OffsetListener listener = new OffsetListener(parent, appBar);
                appBar.a(listener);
                result = false;
            } else {
                result = dependency instanceof AppBarLayout;
            }

            return result;
        }

        @Override
        public boolean g(CoordinatorLayout parent, View child, View dependency) {
            boolean result;
            // For other views super.g runs but its result is dropped.
            if (dependency instanceof XAppBarLayout) {
                result = true;
            } else {
                super.g(parent, child, dependency);
                result = false;
            }

            return result;
        }
    }
}
