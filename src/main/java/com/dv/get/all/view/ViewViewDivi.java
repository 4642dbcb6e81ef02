/*
 * Plain view painted with the light or dark theme's divider color, chosen once at construction and
 * overriding any background from the layout.
 */
package com.dv.get.all.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.app.get.Pref;
import com.dv.get.R;
import app.ui.AppUtils;

public class ViewViewDivi extends View {
    
    public ViewViewDivi(Context c, AttributeSet a) {
        super(c, a);
        setBackgroundColor(AppUtils.getColor(Pref.isLightTheme() ? R.color.light_divider : R.color.black_divider));
    }
}
