/*
 * Mode 0 reads the WebView user agent and stores it both in AppUtils.contUser and in the CONT_USER
 * preference. Any other mode waits 100 ms, then opens the system screen for the overlay permission
 * with request code 101.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

/***
 * Read the user agent or ask for the overlay permission
 ***/
public final class SettingsTask implements Runnable {
	public final Activity activity;
	// Mode 0: Useragent, 1: Overlay permission
	public final int mode;
	
	public SettingsTask(Activity activity, int tag) {
		mode = tag; this.activity = activity;
	}
	
	@Override
	public void run() {
		String userAgent;
		switch(mode) {
			// Read the WebView user agent
			case 0: {
				try {
					// Creating a WebView can throw. In that case the first entry of userAgents()
					// is used for this session but is not saved.
					userAgent = new WebView(activity).getSettings().getUserAgentString();
					AppUtils.contUser = userAgent;
							AppUtils.putString("CONT_USER", userAgent);
				} catch(Throwable expt) {
					AppUtils.contUser = AppUtils.userAgents()[0];
				}
				break;
			}
			
			default: {
				AppUtils.sleep(100);
				try {
					// The result comes back to the activity with request code 101. If no activity
					// handles the intent, the exception is ignored.
					activity.startActivityForResult(new Intent(
						"android.settings.action.MANAGE_OVERLAY_PERMISSION",
						Uri.parse("package:" + AppUtils.appContext.getPackageName())),
						101);
				} catch (Throwable ignored) {}
			}
		}
	}
}
