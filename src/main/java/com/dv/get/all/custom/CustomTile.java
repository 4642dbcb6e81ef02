/*
 * Quick Settings tile whose label, state and click action depend on an integer mode stored as a
 * string in default shared preferences under prefKey. refresh reads the mode and updates the tile.
 * onClick reads it again and acts on the service, the download queue or the schedule flag, or
 * opens an activity. While listening, a TileReceiver registered with LocalBroadcastManager for the
 * action named by prefKey calls refresh on each matching broadcast.
 */
package com.dv.get.all.custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import com.app.get.AEditor;
import com.app.get.Back;
import com.app.get.Main;
import com.app.get.Pref;
import com.app.get.R;
import com.app.get.Web;

import app.ui.AppUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import download.DownloadQueue;

/**
 * Main tile
 */
public class CustomTile extends TileService {
	public static final int MODE_NONE = 0;

	private BroadcastReceiver receiver;
	public String prefKey;
	public String prefDefault;

	/**
	 * The defaults are key TILE_FIRST and mode 0; a subclass may replace both before listening
	 * starts.
	 */
	public CustomTile() {
		receiver = new TileReceiver(this);
		prefKey = "TILE_FIRST";
		prefDefault = "0";
	}


	final void refresh() {
		Tile tile = getQsTile();
		if(tile == null) {
			return;
		}
		Context context = getApplicationContext();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// parseInt throws NumberFormatException if the stored value is not a whole number.
		int mode = Integer.parseInt(sp.getString(prefKey, prefDefault));

		boolean isActive = false;

		if(mode == MODE_NONE) {
			isActive = Back.running;
		} else if(mode == 1) {
			if(DownloadQueue.countByState(1) != 0) {
				isActive = true;
			}
		} else if(mode == 8) {
			isActive = sp.getBoolean("SCHD_FLAG", false);
		}

		// Modes outside 0 to 8 keep the s076 label, for example the -1 default of CustomTileTwo.
		String label = context.getString(R.string.s076);
		if(mode == MODE_NONE) {
			label = context.getString(R.string.app_main);
		} else if(mode == 1) {
			label = context.getString(DownloadQueue.countByState(1) != 0? R.string.s152 : R.string.s014);
		} else if(mode == 2) {
			label = context.getString(R.string.s102);
		} else if(mode == 3) {
			label = context.getString(R.string.s000);
		} else if(mode == 4) {
			label = context.getString(R.string.s000) + '+';
		} else if(mode == 5) {
			label = context.getString(R.string.s002);
		} else if(mode == 6) {
			label = context.getString(R.string.s002) + '+';
		} else if(mode == 7) {
			label = context.getString(R.string.s001);
		} else if(mode == 8) {
			label = context.getString(R.string.s250);
		}

		tile.setState(isActive? Tile.STATE_ACTIVE : Tile.STATE_INACTIVE);
		tile.setLabel(label);

		// Any failure while pushing the update is swallowed, and the tile keeps its old look.
		try {
			tile.updateTile();
		} catch(Throwable ignored) {

		}
	}


	@Override
	public void onStartListening() {
		Context context = getApplicationContext();

		// Refreshes once right away, so the tile is current before any broadcast arrives.
		receiver.onReceive(context, new Intent());
		LocalBroadcastManager.getInstance(context).registerReceiver(
				receiver, new IntentFilter(prefKey));
	}


	@Override
	public final void onStopListening() {
		Context context = getApplicationContext();

		LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
		// A final refresh after unregistering shows the state at the moment listening stopped.
		receiver.onReceive(context, new Intent());
	}


	@Override
	public final void onClick() {
		Context context = getApplicationContext();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor ed = sp.edit();
		int mode = Integer.parseInt(sp.getString(prefKey, prefDefault));

		Intent i = null;

		if(mode == MODE_NONE) {
			if(Back.running) {
				AppUtils.finishWork();
			} else {
				AppUtils.startService(null);
			}
			// Mode 0 is a toggle: it calls finishWork if Back.running is true and startService
			// otherwise, then refreshes the tile.
			refresh();
		} else if(mode == 1) {
			// The queue changes only when startService returns false. If any task is in state 1,
			// it calls updateAll on getAll(0) and then stopSeeding; otherwise it calls
			// anyStartable on the state-0 tasks.
			if(!AppUtils.startService(null)) {
				if(DownloadQueue.countByState(1) != 0) {
					DownloadQueue.updateAll(DownloadQueue.getAll(0));
					DownloadQueue.stopSeeding();
				} else {
					DownloadQueue.anyStartable(DownloadQueue.getByState(0));
				}
				refresh();
			}
		} else if(mode == 2) {
			i = new Intent(context, Main.class);
		} else if(mode == 3) {
			i = new Intent(context, AEditor.class);
		} else if(mode == 4) {
			i = new Intent(context, AEditor.class).putExtra("GO", 3);
		} else if(mode == 5) {
			i = new Intent(context, Web.class);
		} else if(mode == 6) {
			i = new Intent(context, Web.class).putExtra("GO", 3);
		} else if(mode == 7) {
			i = new Intent(context, Pref.class);
		} else if(mode == 8) {
			if(!AppUtils.startService(null)) {
				// Flips SCHD_FLAG, copies it into Pref.batteryNoteEnabled and commits
				// synchronously before updateScheduleState is called.
				Pref.batteryNoteEnabled = !sp.getBoolean("SCHD_FLAG", false);
				ed.putBoolean("SCHD_FLAG", Pref.batteryNoteEnabled).commit();
				AppUtils.updateScheduleState();
			}
		} else {
			// Any mode outside 0 to 8 opens preferences with GO 3 at this tile's own setting.
			i = new Intent(context, Pref.class).putExtra("GO", 3).putExtra("IN", prefKey);
		}

		if(i != null) {
			// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service
			// context, not from an activity.
			startActivityAndCollapse(i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}
}
