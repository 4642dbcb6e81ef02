/*
 * Passes the stored ASite to one static ASite method chosen by action: 0 updates the menu icon, 1
 * calls onSaveClick, and any other value closes.
 */
package app.ui;

import com.app.get.ASite;

public final class SiteTask implements Runnable {
	public final int action;
	public final ASite web;

	public SiteTask(ASite w, int a) {
		action = a;

		web = w;
	}

	@Override
	public final void run() {
		switch (this.action) {
		case 0:

			ASite.updateMenuIcon(web);
			break;

		case 1:

			ASite.onSaveClick(web);
			break;

		default:

			ASite.closeSite(web);

		}

	}

}
