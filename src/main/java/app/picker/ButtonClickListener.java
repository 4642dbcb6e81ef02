package app.picker;

import android.app.Activity;
import android.view.View;

import com.app.get.Pref;

import app.ui.AppUtils;
import app.ui.FilePickerLauncher;

public final class ButtonClickListener implements View.OnClickListener {
	// 0: accept the folder of a FileBrowserDialog; otherwise start the file picker for an Activity.
	public final int kind;
	// FileBrowserDialog for kind 0, Activity otherwise.
	public final Object target;
	// the dialog's mode, used as key index and passed to the picker.
	public final int position;

	public ButtonClickListener(Object target, int position, int kind) {
		this.kind = kind;
		this.target = target;
		this.position = position;
	}

	public final void onClick(View view) {
		int k = this.kind;
		int p = this.position;
		Object t = this.target;
		switch (k) {
			case 0: {
				FileBrowserDialog focu = (FileBrowserDialog)t;
				focu.onConfirm();
				// Stores the folder both in Pref.dataImport0Path and under DATA_IMP0. The dialog reads
				// DATA_IMP0 back as its starting folder.
				Pref.dataImport0Path = focu.path.substring(0);
				AppUtils.putString("DATA_IMP0", focu.path);
				// Clears the value under this mode's key. p indexes getKeyArray, so it must be
				// within that array.
				AppUtils.putString(AppUtils.uriKeys()[p], "");
				focu.finish();
				break;
			}
			// Starts the file picker for this mode on a new thread. The dialog is not closed here.
			default: {
				Activity activity = (Activity)t;
				boolean debug = AppUtils.debugFlag;
				(new Thread(new FilePickerLauncher(activity, p, 0))).start();
				break;
			}
		}
	}
}
