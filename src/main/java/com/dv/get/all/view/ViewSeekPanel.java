/*
 * Tints the seek bar like the main seek bar view, with the thumb and progress in the accent color.
 * The unfilled track shade follows whether the theme is light, not whether the main color is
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

public class ViewSeekPanel extends SeekBar {
    
    public ViewSeekPanel(Context c, AttributeSet a) {
        super(c, a);
        if (Build.VERSION.SDK_INT>=23) {
            // One state-independent list is shared by the thumb and the progress, and nothing is
            // tinted below API 23.
            ColorStateList cl1 = ColorStateList.valueOf(Pref.accentColor);
            ColorStateList cl2 = ColorStateList.valueOf(AppUtils.getColor(Pref.isLightTheme() ? R.color.check_light_back : R.color.check_black_back));
            setThumbTintList(cl1);
            setProgressTintList(cl1);
            setProgressBackgroundTintList(cl2);
        }
    }
}
