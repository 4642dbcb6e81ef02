package app.ui;

import android.app.Activity;
import android.content.Intent;

import com.app.get.R;

/*****
 * Delayed Task Process for file picker activity
 *****/
public final class FilePickerLauncher implements Runnable {
	public final Activity activity;
	public final int requestCode;
	
	// Mode 0: Folder Access, 1: Torrent Access
	public final int mode;
	
	public FilePickerLauncher(Activity a, int i, int tag) {
		mode = tag; activity = a; requestCode = i;
	}
	
	@Override
	public void run() {
		// Both modes wait 100 ms and then open the system picker. A failure to start it is
		// reported to the user.
		switch (mode) {
			case 0: {
				AppUtils.sleep(100);
				try {
					// Mode 0 asks for a whole folder tree.
					activity.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
						.putExtra("android.content.extra.SHOW_ADVANCED", true),
						requestCode); 
				} catch(Throwable e) { AppUtils.showMessage(R.string.s066); }
				break;
			}
			default: {
				AppUtils.sleep(100);
				try {
					// Mode 1 lets several torrent files be picked at once.
					activity.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT)
						.setType("application/x-bittorrent")
						.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
						.putExtra("android.content.extra.SHOW_ADVANCED", true),
						requestCode);
				} catch(Throwable e) { AppUtils.showMessage(R.string.s066); }
			}
		}
	}
}
