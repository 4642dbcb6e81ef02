package com.app.get;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Slides Main's bars in or out through their margins: the top panel by its top margin, the bottom
 * bar by its bottom margin, both negative while hidden, and the bottom panel by its bottom margin,
 * which takes the navigation inset while the bars are hidden. Each pair runs from its first value
 * to its second; shown values start negative and hidden ones end positive, so the sign is turned
 * for hiding.
 */
final class MarginAnimation extends Animation {
    final Main main;
    final boolean show;
    final int topFrom, topTo, bottomFrom, bottomTo, insetFrom, insetTo;

    MarginAnimation(Main main, boolean show, int topFrom, int topTo, int bottomFrom, int bottomTo,
                    int insetFrom, int insetTo) {
        this.main = main;
        this.show = show;
        this.topFrom = topFrom;
        this.topTo = topTo;
        this.bottomFrom = bottomFrom;
        this.bottomTo = bottomTo;
        this.insetFrom = insetFrom;
        this.insetTo = insetTo;
    }

    @Override
    protected final void applyTransformation(float time, Transformation t) {
        int top = (int) (topFrom + (topTo - topFrom) * time);
        int bottom = (int) (bottomFrom + (bottomTo - bottomFrom) * time);
        int inset = (int) (insetFrom + (insetTo - insetFrom) * time);
        setMargin(main.binding.topOrMainFrame, show ? top : -top, true);
        setMargin(main.binding.endOrBotFrame, show ? bottom : -bottom, false);
        setMargin(main.binding.addingOrEnd, show ? -inset : inset, false);
    }

    private static void setMargin(View view, int margin, boolean top) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (top) params.topMargin = margin;
        else params.bottomMargin = margin;
        view.setLayoutParams(params);
    }
}
