/*
 * Colors the text with the accent color while the view is enabled, and with the light or dark
 * theme's summary color when it is disabled.
 */
package com.dv.get.all.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.TextView;

import com.app.get.Pref;
import com.dv.get.R;
import app.ui.AppUtils;

public class ViewTextAcc extends TextView {
    
    public ViewTextAcc(Context c, AttributeSet a) {
        super(c, a);
        ColorStateList cl = new ColorStateList(new int[][]{ new int[]{android.R.attr.state_enabled}, new int[]{} },
            new int[]{ Pref.accentColor, AppUtils.getColor(Pref.isLightTheme() ? R.color.light_summ : R.color.black_summ)});
        // This runs after the superclass constructor has read the layout attributes, so it
        // overrides any textColor given there.
        setTextColor(cl);
    }
}
