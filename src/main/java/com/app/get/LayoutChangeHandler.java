package com.app.get;

import android.view.View;

/**
 * Layout listener of Main: a view whose size changed moves the list's bottom offset, the scroll
 * shadows and the bottom panel's margin, so they are worked out again.
 */
final class LayoutChangeHandler implements View.OnLayoutChangeListener {
    final Main main;
    final int mode;

    LayoutChangeHandler(Main main, int mode) {
        this.main = main;
        this.mode = mode;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom,
                                     int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Main.updateBarLayout(main);
    }
}
