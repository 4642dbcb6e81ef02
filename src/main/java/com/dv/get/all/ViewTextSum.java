package com.dv.get.all;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dv.get.Pref;
import com.dv.get.R;
import com.dv.get.AppHelper;

public class ViewTextSum extends TextView {
    
    public ViewTextSum(Context c, AttributeSet a) {
        super(c, a);
        // Enabled uses the hint color and disabled the summary color; the enabled spec must
        // precede the empty catch-all.
        ColorStateList cl = new ColorStateList(new int[][]{ new int[]{android.R.attr.state_enabled}, new int[]{} },
            new int[]{ AppHelper.getColor(Pref.isLightTheme() ? R.color.light_hint : R.color.black_hint 
                  ), AppHelper.getColor(Pref.isLightTheme() ? R.color.light_summ : R.color.black_summ)});
        setTextColor(cl);
    }
}
