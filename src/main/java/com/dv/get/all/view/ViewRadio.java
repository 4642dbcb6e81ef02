/*
 * Tints the radio button's circle once, when it is created: the accent color while checked,
 * otherwise a background shade that depends on whether the main color is light.
 */
package com.dv.get.all.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.app.get.Pref;
import com.dv.get.R;
import app.ui.AppUtils;

public class ViewRadio extends RadioButton {
    
    public ViewRadio(Context c, AttributeSet a) {
        super(c, a);
        if (Build.VERSION.SDK_INT>=23) {
            // Rows match in order, so the empty last row catches every unchecked state; below API
            // 23 no tint is set.
            ColorStateList cl = new ColorStateList(new int[][]{ new int[]{android.R.attr.state_checked}, new int[]{} },
                new int[]{ Pref.accentColor, AppUtils.getColor(Pref.isMainColorLight() ? R.color.check_light_back : R.color.check_black_back)});
            setButtonTintList(cl);
        }
    }
}
