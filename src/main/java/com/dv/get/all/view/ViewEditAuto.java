/*
 * An AutoCompleteTextView coloured like the plain edit field. From API 23 its background tint is
 * accent when focused or pressed and theme-dependent otherwise, but this is skipped when the view
 * ellipsizes at the end. From API 29 the cursor is an accent rectangle. On API 23 to 27 it is
 * recoloured through reflection, and on API 28 it is unchanged.
 */
package com.dv.get.all.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import app.ui.AppUtils;
import com.app.get.Pref;
import com.dv.get.R;

import java.lang.reflect.Field;

public class ViewEditAuto extends AutoCompleteTextView {


	public ViewEditAuto(Context c, AttributeSet a) {
		super(c, a);

		if (Build.VERSION.SDK_INT >= 23) {

			// Views set to ellipsize at the end keep their own background.
			if (getEllipsize() != TextUtils.TruncateAt.END) {

				// The first matching row wins, and the empty row covers every other state.
				int[][] states = {
					new int[]{android.R.attr.state_focused},
					new int[]{android.R.attr.state_pressed},
					new int[]{},
				};

				int[] colors = {
					Pref.accentColor,
					Pref.accentColor,
					AppUtils.getColor(Pref.isMainColorLight() ? R.color.check_light_back : R.color.check_black_back),
				};

				ColorStateList colorsList = new ColorStateList(states, colors);

				setBackgroundTintList(colorsList);
			}
		}

		if (Build.VERSION.SDK_INT >= 29) {
			ShapeDrawable cursor = new ShapeDrawable(new RectShape());
			// Only the width is set on the rectangle.
			cursor.setIntrinsicWidth(AppUtils.getDimension(R.dimen.cursor_width));
			cursor.getPaint().setColor(Pref.accentColor);

			setTextCursorDrawable(cursor);

		} else if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 28) {

			// tint the cursor through hidden TextView fields; failures are ignored
			try {
				// Reads the cursor's resource id so that both new drawables keep its shape. Two
				// accent-tinted copies then replace the editor's cursor drawable array. Any
				// Throwable, such as a missing field or a null editor, is caught, and the default
				// cursor stays.
				Field fCursorRes = TextView.class.getDeclaredField("mCursorDrawableRes");
				fCursorRes.setAccessible(true);

				int res = fCursorRes.getInt(this);

				Field fEditor = TextView.class.getDeclaredField("mEditor");
				fEditor.setAccessible(true);
				Object editor = fEditor.get(this);
				Field fCursor = editor.getClass().getDeclaredField("mCursorDrawable");
				fCursor.setAccessible(true);

				Drawable[] arrayDrawable = new Drawable[2];
				arrayDrawable[0] = getContext().getResources().getDrawable(res);
				arrayDrawable[1] = getContext().getResources().getDrawable(res);
				arrayDrawable[0].setColorFilter(Pref.accentColor, PorterDuff.Mode.SRC_IN);
				arrayDrawable[1].setColorFilter(Pref.accentColor, PorterDuff.Mode.SRC_IN);

				fCursor.set(editor, arrayDrawable);
			}
			catch (Throwable t) { }
		}

	}


}
