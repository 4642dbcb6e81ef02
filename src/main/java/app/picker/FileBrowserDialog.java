/*
 * Builds and shows a folder-picker dialog whose current folder is held in path; refreshList
 * rebuilds the list every time path changes. The starting folder is the stored DATA_IMP0
 * preference, or Pref.defaultFolder when that is empty. The cancel button uses ActionClickListener
 * index 0, which calls onConfirm, and the adapter receives one with index 2, which reaches
 * openFolder. The okay and third buttons use ButtonClickListener, both passing mode through.
 */
package app.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import app.binding.DialogBinding;
import app.ui.AppUtils;
import app.ui.Dialogs;
import app.ui.FileBrowserAdapter;

import com.app.get.Pref;
import com.app.get.R;

import java.io.File;

/**
 * Folder picker dialog.
 * Result is delivered via the View.OnClickListener handed to the constructor.
 */
public class FileBrowserDialog {

	public String path;
	public String fileName;
	private DialogBinding binding;
	private LayoutInflater inflater;
	private int mode;
	private View.OnClickListener listener;

	/**
	 * When the activity is null or already finishing, construction stops here and no dialog is
	 * shown.
	 */
	public FileBrowserDialog(Activity activity, int titleRes, View.OnClickListener listener, String name, int mode) {
		super();
		if(activity != null) {
			if(activity.isFinishing()) {
				return;
			}

			// For a name of "backup" the file name shown becomes "backup.txt"; a null name yields
			// "null.txt".
			this.fileName = new StringBuilder(String.valueOf(name)).append(".txt").toString();
			this.path = AppUtils.getPrefString("DATA_IMP0", "");
			if(this.path.length() == 0) {
				this.path = Pref.defaultFolder.substring(0);
			}

			this.mode = mode;
			this.listener = listener;
			this.inflater = activity.getLayoutInflater();
			this.binding = DialogBinding.inflate(this.inflater);
			AppUtils.setButtonText((Button)this.binding.cancel, R.string.s017, true);
			AppUtils.setButtonText((Button)this.binding.okay, R.string.s016, true);
			((Button)this.binding.cancel).setOnClickListener(new ActionClickListener(this, 0));
			((Button)this.binding.okay).setOnClickListener(new ButtonClickListener(this, mode, 0));
			((Button)this.binding.third).setVisibility(0);
			((Button)this.binding.third).setOnClickListener(new ButtonClickListener(activity, mode, 1));
			AppUtils.setButtonText((Button)this.binding.third, R.string.s501, true);
			AppUtils.setMargins(this.binding.header, -1, -1, -1, -1);
			AppUtils.setAdapter((ListView)this.binding.list, null);
			Dialogs.inflater = this.inflater;
			this.binding.title.setText(titleRes);
			this.binding.subtitle.setVisibility(0);
			AlertDialog created = this.createDialog(this.binding);
			this.showDialog(created);
			(new File(this.path)).mkdirs();
			this.refreshList();
		}
	}
	public AlertDialog createDialog(DialogBinding b) { throw null; }
	public void showDialog(android.app.AlertDialog d) { throw null; }
	public void onConfirm() { throw null; }
	public final void finish() {
		this.listener.onClick(null);
		this.onConfirm();
	}

	/**
	 * Reached from ActionClickListener for any non-zero index: the clicked view's root tag must
	 * hold a String path, which replaces path before the list is rebuilt.
	 */
	public static void openFolder(FileBrowserDialog fb, View view) {
		fb.path = (String)view.getTag(R.id.root);
		fb.refreshList();
	}

	// Shows the current path and fills the list with its contents.
	private void refreshList() {
		if(this.path == null) {
			this.path = "/";
		}

		if(this.path.length() == 0) {
			this.path = Pref.defaultFolder.substring(0);
		}

		this.binding.subtitle.setText(AppUtils.joinPath(this.path, this.fileName));
		// Okay is enabled only when AppUtils.canWriteDir reports the current folder as writable.
		AppUtils.setButtonEnabled((Button)this.binding.okay, AppUtils.canWriteDir(this.path));
		ListView list = (ListView)this.binding.list;
		int currentMode = this.mode;
		// only modes 9 and 18 hand the file name and the okay button to the adapter
		String name;
		Button okay;
		if (currentMode != 9 && currentMode != 18) { name = null; } else { name = this.fileName; }
		if (currentMode == 9 || currentMode == 18) { okay = (Button)this.binding.okay; } else { okay = null; }

		// Each refresh builds a new adapter for the current path.
		list.setAdapter(new FileBrowserAdapter(new ActionClickListener(this, 2), this.path, name, okay));
	}
}
