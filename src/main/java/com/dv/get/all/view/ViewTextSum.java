/*
 * Gives summary text the theme's hint color while enabled and its summary color while disabled.
 * The light or dark resources are chosen once, at construction.
 */
package com.dv.get.all.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.TextView;

import com.app.get.Pref;
import com.dv.get.R;
import app.ui.AppUtils;

public class ViewTextSum extends TextView {
    
    public ViewTextSum(Context c, AttributeSet a) {
        super(c, a);
        // The enabled row must come before the empty catch-all row, because the first matching row
        // wins and would otherwise color every state as disabled.
        ColorStateList cl = new ColorStateList(new int[][]{ new int[]{android.R.attr.state_enabled}, new int[]{} },
            new int[]{ AppUtils.getColor(Pref.isLightTheme() ? R.color.light_hint : R.color.black_hint 
                  ), AppUtils.getColor(Pref.isLightTheme() ? R.color.light_summ : R.color.black_summ)});
        setTextColor(cl);
    }
}
