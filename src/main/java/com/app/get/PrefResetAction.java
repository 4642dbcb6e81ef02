/*
 * Runs one follow-up action chosen by the index given at construction: a view refresh, a flag
 * reset, a write of the current theme's color, a minimum for a torrent connection limit, a saved
 * list option or a torrent settings update.
 */
package com.app.get;

import app.ui.AppUtils;
import download.TorrentSessionManager;

public final class PrefResetAction implements Callback {
	public final int pos;

	public PrefResetAction(int paramInt) {
		this.pos = paramInt;
	}

	@Override
	public final void call() {
		String str = null;
		String mKey;
		// Any index not listed, including negatives and values above 28, falls through to the
		// default branch.
		switch(this.pos) {
			case 0:
			case 1:
			case 2:
				// Indexes 0–2 only refresh the views.
				AppUtils.refreshViews();
				break;
			// Indexes 3 through 14 all set Back.stopRequested back to false.
			case 3:
				str = Pref.defaultFolder;
				Back.stopRequested = false;
				break;
			case 4:
				str = Pref.defaultFolder;
				Back.stopRequested = false;
				break;
			case 5:
				str = Pref.defaultFolder;
				Back.stopRequested = false;
				break;
			case 6:
				str = Pref.defaultFolder;
				Back.stopRequested = false;
				break;
			case 7:
				str = Pref.defaultFolder;
				Back.stopRequested = false;
				break;
			case 8:
				str = Pref.defaultFolder;
				Back.stopRequested = false;
				break;
			case 9:
				str = Pref.defaultFolder;
				Back.stopRequested = false;
				break;
			case 10:
				str = Pref.defaultFolder;
				Back.stopRequested = false;
				break;
			case 11:
				str = Pref.defaultFolder;
				Back.stopRequested = false;
				break;
			case 12:
				str = Pref.defaultFolder;
				Back.stopRequested = false;
				break;
			case 13:
				str = Pref.defaultFolder;
				Back.stopRequested = false;
				break;
			case 14:
				str = Pref.defaultFolder;
				Back.stopRequested = false;
				break;
			case 15:
				// For this index and 17–22, Pref.isLightTheme() chooses both the light or dark
				// color and the matching LIGHT or BLACK key, so each theme keeps its own stored
				// value.
				mKey = Pref.isLightTheme() ? "COLR_NAME_LIGHT" : "COLR_NAME_BLACK";
				AppUtils.putInt(Pref.isLightTheme() ? Pref.lightNameColor : Pref.darkNameColor, mKey);
				break;
			case 16:
				// Values below 3 are set to 2 in memory and in storage: 0 or 1 become 2, 2 is
				// written again, and 3 or more are left alone.
				if(Pref.torrentMaxConnect < 3) {
					Pref.torrentMaxConnect = 2;
					AppUtils.putString("TORR_MAXCONNECT", "2");
				}
				break;
			case 17:
				mKey = Pref.isLightTheme() ? "COLR_INFO_LIGHT" : "COLR_INFO_BLACK";
				AppUtils.putInt(Pref.isLightTheme() ? Pref.lightInfoColor : Pref.darkInfoColor, mKey);
				break;
			case 18:
				mKey = Pref.isLightTheme() ? "COLR_BACK_LIGHT" : "COLR_BACK_BLACK";
				AppUtils.putInt(Pref.isLightTheme() ? Pref.lightBackColor : Pref.darkBackColor, mKey);
				break;
			case 19:
				mKey = Pref.isLightTheme() ? "COLR_PROG_LIGHT" : "COLR_PROG_BLACK";
				AppUtils.putInt(Pref.isLightTheme() ? Pref.lightProgressColor : Pref.darkProgressColor, mKey);
				break;
			case 20:
				mKey = Pref.isLightTheme() ? "COLR_CRET_LIGHT" : "COLR_CRET_BLACK";
				AppUtils.putInt(Pref.isLightTheme() ? Pref.lightCreditsColor : Pref.darkCreditsColor, mKey);
				break;
			case 21:
				mKey = Pref.isLightTheme() ? "COLR_SUCCESS_LIGHT" : "COLR_SUCCESS_BLACK";
				AppUtils.putInt(Pref.isLightTheme() ? Pref.lightSuccessColor : Pref.darkSuccessColor, mKey);
				break;
			case 22:
				mKey = Pref.isLightTheme() ? "COLR_ERROR_LIGHT" : "COLR_ERROR_BLACK";
				AppUtils.putInt(Pref.isLightTheme() ? Pref.lightErrorColor : Pref.darkErrorColor, mKey);
				break;
			case 23:
				// Same minimum rule as index 16, for the per-torrent limit.
				if(Pref.torrentMaxConnectPer < 3) {
					Pref.torrentMaxConnectPer = 2;
					AppUtils.putString("TORR_MAXCONNECTPER", "2");
				}
				break;
			case 24:
				// Indexes 24–27 and the default store a list option under its own key from the
				// current Pref field.
				AppUtils.putBoolean("LIST_TABS", Pref.listTabs);
				break;
			case 25:
				AppUtils.putBoolean("LIST_INVRT", Pref.listInvert);
				break;
			case 26:
				AppUtils.putBoolean("LIST_LEFT", Pref.listLeft);
				break;
			case 27:
				AppUtils.putBoolean("LIST_COLI", Pref.listColoredIcons);
				break;
			case 28:
				TorrentSessionManager.applySettings();
				break;
			default:
				AppUtils.putBoolean("LIST_REVE", Pref.listReverse);
				break;
		}
	}
}
