/*
 * Lays out children as a LinearLayout, then paints solid strips along any of its four edges chosen
 * through styled attributes. The flags are read once in the constructor, and strip thickness comes
 * from R.dimen.divider_width. The colour is chosen from the current theme on every draw, so a
 * theme change shows at the next redraw.
 */
package com.dv.get.all.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.app.get.Pref;
import com.app.get.R;

import app.ui.AppUtils;
import app.ui.CustomStyleable;

/**
 * Linear layout drawing optional right/left/top/bottom dividers
 */
public class CustomShadow extends LinearLayout {
    private boolean drawRight;
    private boolean drawLeft;
    private boolean drawTop;
    private boolean drawBottom;
    private int dividerWidth = 0;
    private Paint paint = new Paint();

    public CustomShadow(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each index passed to getBoolean is the attribute's position in
        // CustomStyleable.CustomShadow; a flag that is not set stays false.
        TypedArray arr = getContext().obtainStyledAttributes(attrs, CustomStyleable.CustomShadow);

        // True to draw right divider
        drawRight = arr.getBoolean(2, false);
        // True to draw left divider
        drawLeft = arr.getBoolean(1, false);
        // True to draw top divider
        drawTop = arr.getBoolean(3, false);
        // True to draw bottom divider
        drawBottom = arr.getBoolean(0, false);

        arr.recycle();

        dividerWidth = AppUtils.getDimension(R.dimen.divider_width);
    }

    @Override
    protected final void dispatchDraw(Canvas canvas) {
        // Children draw first, so the strips are painted over them at the edges.
        super.dispatchDraw(canvas);

        int dark = Pref.isLightTheme() ? R.color.light_divider : R.color.black_divider;
        paint.setColor(AppUtils.getColor(dark));

        if(drawRight) {
            canvas.drawRect(canvas.getWidth() - dividerWidth, 0, canvas.getWidth(), canvas.getHeight(), paint);
        }
        if(drawLeft) {
            canvas.drawRect(0, 0, dividerWidth, canvas.getHeight(), paint);
        }
        if(drawTop) {
            canvas.drawRect(0, 0, canvas.getWidth(), dividerWidth, paint);
        }
        if(drawBottom) {
            canvas.drawRect(0, canvas.getHeight() - dividerWidth, canvas.getWidth(), canvas.getHeight(), paint);
        }
    }
}
