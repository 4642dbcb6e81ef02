/*
 * Updates the dialog's confirm button each time the entered text changes. Modes 0 and 1 show the
 * number of entered lines on the button through setButtonCount and differ only in its last flag.
 * Modes 2 and higher enable the button only when both inputs hold non-blank text, checking the
 * incoming string against one stored edit field.
 */
package app.ui;

import android.widget.Button;

import app.binding.DialogBinding;
import com.app.get.Pref;
import com.app.get.R;
import com.app.get.Web;
import download.DownloadTask;

/****
 * Update the dialog's confirm button from the entered text
 ***/
public final class InputValidator implements TextConsumer {
	public final DialogBinding holder;
	public final int mode;
	
	public InputValidator(DialogBinding binding, int tag) {
			mode = tag; holder = binding;
	}
	
	@Override
	public void accept(String str) {
		switch(mode) {
			case 0: AppUtils.setButtonCount((Button) holder.okay, R.string.s016, AppUtils.splitLines(str).length, false); break;
			
			case 1: {
				final String path = Pref.defaultFolder;
				AppUtils.setButtonCount((Button) holder.okay, R.string.s016, AppUtils.splitLines(str).length,
					true);
				break;
			}
			
			case 2: {
				final DownloadTask task = Web.selectedItem;
				// The text is trimmed, so whitespace-only input counts as empty; for example "  "
				// in either input keeps the button disabled.
				final boolean enable = 
					str.toString().trim().length() != 0 && 
					holder.edit2.getText().toString().trim().length() != 0;
				AppUtils.setButtonEnabled((Button) holder.okay, enable);
				break;
			}
			
			default: {
				final DownloadTask task = Web.selectedItem;
				// The rule is the same as in mode 2, but the stored field checked here is edit1.
				final boolean enable = 
					str.toString().trim().length() != 0 &&
					holder.edit1.getText().toString().trim().length() != 0;
				AppUtils.setButtonEnabled((Button) holder.okay, enable);
			}
		}
	}
}
