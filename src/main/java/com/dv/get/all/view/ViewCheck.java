/*
 * A CheckBox that, from API 23, tints its box by state: a theme-dependent colour when disabled,
 * the accent colour when checked, and a theme-dependent default otherwise.
 */
package com.dv.get.all.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.CheckBox;

import app.ui.AppUtils;
import com.app.get.Pref;
import com.dv.get.R;

public class ViewCheck extends CheckBox {


	public ViewCheck(Context c, AttributeSet a) {
		super(c, a);

		if (Build.VERSION.SDK_INT >= 23) {

			// A ColorStateList uses the first matching row, so disabled wins over checked. The
			// empty row is the fallback.
			int[][] states = {
				new int[]{-android.R.attr.state_enabled},
				new int[]{android.R.attr.state_checked},
				new int[]{},
			};

			int[] colors = {
				AppUtils.getColor(Pref.isMainColorLight() ? R.color.check_light_back_dis : R.color.check_black_back_dis),
				Pref.accentColor,
				AppUtils.getColor(Pref.isMainColorLight() ? R.color.check_light_back : R.color.check_black_back),
			};

			ColorStateList tint_check = new ColorStateList(states, colors);

			setButtonTintList(tint_check);
		}
	}


}
