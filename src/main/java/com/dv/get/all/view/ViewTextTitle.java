/*
 * Gives title text the theme's text color while enabled and the summary color when disabled. The
 * light or dark resource is picked once, when the view is built.
 */
package com.dv.get.all.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.TextView;

import com.app.get.Pref;
import com.dv.get.R;
import app.ui.AppUtils;

public class ViewTextTitle extends TextView {
    
    public ViewTextTitle(Context c, AttributeSet a) {
        super(c, a);
        ColorStateList cl = new ColorStateList(new int[][]{ new int[]{android.R.attr.state_enabled}, new int[]{} },
            new int[]{ AppUtils.getColor(Pref.isLightTheme() ? R.color.light_text : R.color.black_text), 
                  AppUtils.getColor(Pref.isLightTheme() ? R.color.light_summ : R.color.black_summ)});
        // Runs after the layout attributes are applied, so any textColor set in the XML is
        // replaced by these theme colors.
        setTextColor(cl);
    }
}
