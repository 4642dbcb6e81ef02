/*
 * Tints the seek bar once, at construction, from preferences. The thumb and the filled progress
 * take the accent color, and the unfilled track takes a shade chosen by whether the main color is
 * light.
 */
package com.dv.get.all.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.app.get.Pref;
import com.dv.get.R;
import app.ui.AppUtils;

public class ViewSeek extends SeekBar {
    
    public ViewSeek(Context c, AttributeSet a) {
        super(c, a);
        if (Build.VERSION.SDK_INT>=23) {
            // A single-color list ignores state, so the thumb and progress keep the accent even
            // when the view is disabled; below API 23 nothing is tinted.
            ColorStateList cl1 = ColorStateList.valueOf(Pref.accentColor);
            ColorStateList cl2 = ColorStateList.valueOf(AppUtils.getColor(Pref.isMainColorLight() ? R.color.check_light_back : R.color.check_black_back));
            setThumbTintList(cl1);
            setProgressTintList(cl1);
            setProgressBackgroundTintList(cl2);
        }
    }
}
