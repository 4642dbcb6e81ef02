/*
 * Handles a view click by dispatching on the action number fixed at construction. Many cases pass
 * a fixed code string to AppUtils.runShortcut. Case 4 opens ASite, and case 16 starts ActionTask
 * 10 on a new Thread, so the preferences export and its stream writing run away from the thread
 * that delivered the click. State is read from AEditor and Web, not from the clicked view.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.app.get.AEditor;
import com.app.get.ASite;
import com.app.get.Pref;
import com.app.get.R;
import com.app.get.Web;

import download.DownloadTask;

public final class ButtonClick implements View.OnClickListener {
	public final int action;

	public ButtonClick(int a) {
		action = a;
	}

	@Override
	public final void onClick(View v) {
		switch (this.action) {

		case 0:

			String s = "";

			s = AppUtils.getString(R.string.s011);
			break;

		case 1:

			s = "";

			s = AppUtils.getString(R.string.s011);
			break;

		case 2:

			s = "";

			s = AppUtils.getString(R.string.s011);
			break;

		case 3: {

			DownloadTask task = AEditor.currentItem;

			AppUtils.runShortcut("S618");

		}
			break;

		case 4:

			// While AEditor.secureFlag is set, the click returns at once and ASite is not opened.
			if (AEditor.secureFlag)
				return;

			AppUtils.launch(new Intent(AppUtils.appContext, ASite.class));
			break;

		case 5: {

			DownloadTask task = AEditor.currentItem;

			AppUtils.runShortcut("S2173");

		}
			break;

		case 6: {

			DownloadTask task = AEditor.currentItem;

			AppUtils.runShortcut("S1163");

		}
			break;

		case 7: {

			DownloadTask task = AEditor.currentItem;

			AppUtils.runShortcut("S7003");

		}
			break;

		case 8: {

			DownloadTask task = AEditor.currentItem;

			AppUtils.runShortcut("S2703");

		}
			break;

		case 9: {

			DownloadTask task = AEditor.currentItem;

			AppUtils.runShortcut("S2503");

		}
			break;

		case 10: {

			DownloadTask task = AEditor.currentItem;

			AppUtils.runShortcut("S2003");

		}
			break;

		case 11: {

			DownloadTask task = AEditor.currentItem;

			AppUtils.runShortcut("S7113");

		}
			break;

		case 12: {

			DownloadTask task = AEditor.currentItem;

			AppUtils.runShortcut("S9333");

		}
			break;

		case 13: {

			DownloadTask task = AEditor.currentItem;

			AppUtils.runShortcut("S1043");

		}
			break;

		case 14: {

			DownloadTask task = AEditor.currentItem;

			AppUtils.runShortcut("S6043");

		}
			break;

		case 15: {

			DownloadTask task = AEditor.currentItem;

			AppUtils.runShortcut("S2153");

		}
			break;

		case 16: {
			String folder = Pref.defaultFolder;

			new Thread(new ActionTask(10)).start();
		}
			break;

		case 17: {

			DownloadTask task = Web.selectedItem;

			s = AppUtils.getString(R.string.app_main);
		}
			break;

		default:

			DownloadTask task = Web.selectedItem;

			s = AppUtils.getString(R.string.app_main);
		}

	}

}
