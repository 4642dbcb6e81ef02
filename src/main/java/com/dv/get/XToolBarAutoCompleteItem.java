/*
 * Styles a TextView at 0.8 alpha, with a text color picked from colors by AppState.colorIndex,
 * which must be 0 to 2, and an ellipsis at the end when the text overflows.
 */
package com.dv.get;

import app.common.core.AppState;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public final class XToolBarAutoCompleteItem extends TextView {
    public static final Integer [] colors = new Integer [] {
            0xfa353535,
            0xfffafafa,
            0xfffafafa
    };

    public XToolBarAutoCompleteItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        // A null context or attrs throws.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");

        setAlpha(0.8f);
        setTextColor(colors[AppState.colorIndex]);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
