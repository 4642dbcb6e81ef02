/*
 * A LinearLayout that paints a solid strip of divider width along each chosen edge after its
 * children have drawn, so the strips sit on top of them. The chosen edges come from styled
 * attributes read once in the constructor. The colour is picked again on every draw from the
 * current theme.
 */
package com.dv.get.all;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dv.get.AppHelper;
import com.dv.get.Pref;
import com.dv.get.R;

import support.StyleIds;

public class CustomShadow extends LinearLayout {


	private boolean showRight;
	private boolean showLeft;
	private boolean showTop;
	private boolean showBottom;
	private int dividerWidth = 0;
	private Paint dividerPaint = new Paint();

	@Override
	protected void dispatchDraw(Canvas c) {
		super.dispatchDraw(c);

		// Picked on each draw, so a theme change shows on the next redraw.
		dividerPaint.setColor(AppHelper.getColor(Pref.isLightTheme() ? R.color.light_divider : R.color.black_divider));

		if (showRight) c.drawRect(c.getWidth() - dividerWidth, 0, c.getWidth(), c.getHeight(), dividerPaint);
		if (showLeft) c.drawRect(0, 0, dividerWidth, c.getHeight(), dividerPaint);
		if (showTop) c.drawRect(0, 0, c.getWidth(), dividerWidth, dividerPaint);
		if (showBottom) c.drawRect(0, c.getHeight() - dividerWidth, c.getWidth(), c.getHeight(), dividerPaint);
	}


	public CustomShadow(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray ta = getContext().obtainStyledAttributes(attrs, StyleIds.CustomShadow);

		// Indices into StyleIds.CustomShadow as the code uses them: 0 bottom, 1 left, 2 right, 3
		// top. Each edge defaults to off.
		showRight = ta.getBoolean(2, false);
		showLeft = ta.getBoolean(1, false);
		showTop = ta.getBoolean(3, false);
		showBottom = ta.getBoolean(0, false);

		ta.recycle();

		dividerWidth = AppHelper.getDimension(R.dimen.divider_width);
	}


}
