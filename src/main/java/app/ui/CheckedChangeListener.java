/*
 * Saves the new checked state as the boolean preference NOTASK through AppUtils. Both branches
 * perform the same store, so the mode does not change the result.
 */
package app.ui;

import android.graphics.Paint;
import android.widget.CompoundButton;

import com.app.get.Main;
import com.app.get.Pref;

/***
 * Store the checked state as the NOTASK preference
 ***/
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	public final int mode;
	
	public CheckedChangeListener(int tag) { mode = tag; }
	
	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
		switch (mode) {
			case 0: {
				final Paint paint = Main.paint;
				final String path = Pref.defaultFolder;
				// This runs on every change, so the preference follows the button, including
				// changes made by calling setChecked from code.
				AppUtils.putBoolean("NOTASK", checked);
				break;
			}
			default: {
				final Paint paint = Main.paint;
				final String path = Pref.defaultFolder;
				AppUtils.putBoolean("NOTASK", checked);
			}
		}
	}
}
