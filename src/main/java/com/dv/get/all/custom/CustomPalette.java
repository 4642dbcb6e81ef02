/*
 * Fills the view with a saturation and brightness square for the hue in hsv[0]. A horizontal
 * white-to-hue gradient is multiplied by a vertical white-to-black gradient, so the top-right
 * corner is the pure hue and the bottom edge is black. setHue stores the hue and invalidates, and
 * each draw rebuilds the horizontal gradient from the current hsv.
 */
package com.dv.get.all.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a HSV palette
 */

public class CustomPalette extends View {
    final float[] hsv = {1f, 1f, 1f};
    private Paint paint;
    private LinearGradient gradient;

    public CustomPalette(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomPalette(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
    }

    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The paint and the vertical gradient are built once, from the height measured at the
        // first draw.
        if(paint == null) {
            paint = new Paint();
            gradient = new LinearGradient(
                    0, 0, 0, getMeasuredHeight(), Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
            // Turn off hardware acceleration for this view
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        paint.setShader(new ComposeShader(gradient, new LinearGradient(
                0, 0, getMeasuredWidth(), 0, Color.WHITE, Color.HSVToColor(hsv), Shader.TileMode.CLAMP),
                PorterDuff.Mode.MULTIPLY));

        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), paint);
    }

    public void setHue(float hue) {
        hsv[0] = hue;
        invalidate();
    }
}
