/*
 * Tints the switch's thumb and track once, at construction, from the accent color and
 * theme-dependent resources. Both lists use the same three state rows. Below API 23 the default
 * look stays.
 */
package com.dv.get.all.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Switch;

import com.app.get.Pref;
import com.dv.get.R;
import app.ui.AppUtils;

public class ViewSwitchPanel extends Switch {
    
    public ViewSwitchPanel(Context c, AttributeSet a) {
        super(c, a);
        if (Build.VERSION.SDK_INT>=23) {
            // Rows are matched top-down. A disabled switch, where the minus sign means the state
            // is absent, gets the first color even when checked. An enabled checked switch gets
            // the accent, and any other state falls to the empty last row.
            ColorStateList cl1 = new ColorStateList(new int[][]{ new int[]{ -android.R.attr.state_enabled }, new int[]{ android.R.attr.state_checked }, new int[]{} },
                new int[] { AppUtils.getColor(Pref.isLightTheme() ? R.color.switch_black_thumb : R.color.switch_black_track), Pref.accentColor, AppUtils.getColor(Pref.isLightTheme() ? R.color.switch_light_thumb : R.color.switch_black_thumb)});
            // The track list repeats the thumb's disabled and checked colors and differs only in
            // the fallback resource used for enabled, unchecked switches.
            ColorStateList cl2 = new ColorStateList(new int[][]{ new int[]{ -android.R.attr.state_enabled }, new int[]{ android.R.attr.state_checked }, new int[]{} },
                new int[] { AppUtils.getColor(Pref.isLightTheme() ? R.color.switch_black_thumb : R.color.switch_black_track), Pref.accentColor, AppUtils.getColor(Pref.isLightTheme() ? R.color.switch_light_track : R.color.switch_light_thumb)});
            setThumbTintList(cl1);
            setTrackTintList(cl2);
        }
    }
}
