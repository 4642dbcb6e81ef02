/*
 * A Quick Settings tile whose behaviour is set by an integer stored as a string in the default
 * shared preferences under prefKey. onClick runs that action, which may toggle the background
 * service, pause or start tasks, open a screen, or flip the schedule flag. refreshTile shows the
 * label and on/off state for the same choice. While the tile is listening, stateReceiver is
 * registered for a broadcast action named by prefKey, and subclasses change prefKey and
 * prefDefault to drive a second tile.
 */
package com.dv.get.all;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import com.dv.get.AEditor;
import com.dv.get.AppHelper;
import com.dv.get.Back;
import com.dv.get.Main;
import com.dv.get.Pref;
import com.dv.get.R;
import com.dv.get.Web;

import broadcast.Broadcasts;
import task.TaskManager;

public class CustomTile extends TileService {


	/**
	 * Used both as the preference key and as the broadcast action the receiver is registered for.
	 */
	public String prefKey = "TILE_FIRST";
	public String prefDefault = "0";

	private BroadcastReceiver stateReceiver = new TileStateReceiver(this);

	@Override
	public void onClick() {
		Context c = getApplicationContext();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(c);
		SharedPreferences.Editor editor = preferences.edit();

		// The stored text goes through Integer.parseInt, so a non-numeric value throws
		// NumberFormatException. Any number not listed, such as -1, takes the default branch.
		String action = preferences.getString(prefKey, prefDefault);
		Intent act = null;

		switch (Integer.parseInt(action)) {

			case 0: {
				if (Back.isActive) AppHelper.stopBackService();
				else AppHelper.startService(null);
				refreshTile();
				break;
			}
			case 1: {
				// Tasks are paused or a new one is queued only when startService(null) returns
				// false; otherwise the click does nothing more.
				if (!AppHelper.startService(null)) {

					if (TaskManager.countByState(1) != 0) {
						// The first task is paused on its own before pauseAll runs.
						TaskManager.pause(TaskManager.getTaskAt(0));
						TaskManager.pauseAll();
					}
					else {
						TaskManager.enqueue(TaskManager.createTask(0));
					}

					refreshTile();
				}
				break;
			}
			case 2: {
				act = new Intent(c, Main.class);
				break;
			}
			case 3: {
				act = new Intent(c, AEditor.class);
				break;
			}
			case 4: {
				act = new Intent(c, AEditor.class).putExtra("GO", 3);
				break;
			}
			case 5: {
				act = new Intent(c, Web.class);
				break;
			}
			case 6: {
				act = new Intent(c, Web.class).putExtra("GO", 3);
				break;
			}
			case 7: {
				act = new Intent(c, Pref.class);
				break;
			}
			case 8: {
				if (!AppHelper.startService(null)) {

					// The new flag is the inverse of the stored one, and it is written with
					// commit, which saves before returning.
					Pref.scheduleEnabled = !preferences.getBoolean("SCHD_FLAG", false);
					editor.putBoolean("SCHD_FLAG", Pref.scheduleEnabled).commit();

					AppHelper.updateScheduleState();
				}
				break;
			}
			default: {
				act = new Intent(c, Pref.class).putExtra("GO", 3).putExtra("IN", prefKey);
				break;
			}
		}

		// FLAG_ACTIVITY_NEW_TASK is needed because a service context starts the activity;
		// startActivityAndCollapse also closes the settings panel.
		if (act != null) startActivityAndCollapse(act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	final public static int NO_FLAG = 0;

	/**
	 * Returns early when no tile is bound. Only choices 0, 1 and 8 can show as active. A choice
	 * outside 0 to 8 keeps the s076 label.
	 */
	final void refreshTile() {

		Tile tile = getQsTile();
		if (tile == null) return;

		Context context = getApplicationContext();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

		String action = preferences.getString(prefKey, prefDefault);
		String label = context.getString(R.string.s076);
		boolean active = false;

		switch (Integer.parseInt(action)) {

			case 0: { active = Back.isActive; break; }
			case 1: { active = (TaskManager.countByState(1) != 0); break; }
			case 8: { active = preferences.getBoolean("SCHD_FLAG", false); break; }
		}

		switch (Integer.parseInt(action)) {

			case 0: { label = context.getString(R.string.app_main); break; }
			case 1: { label = context.getString(TaskManager.countByState(1) != 0 ? R.string.s152 : R.string.s014); break; }
			case 2: { label = context.getString(R.string.s102); break; }
			case 3: { label = context.getString(R.string.s000); break; }
			case 4: { label = context.getString(R.string.s000) + "+"; break; }
			case 5: { label = context.getString(R.string.s002); break; }
			case 6: { label = context.getString(R.string.s002) + "+"; break; }
			case 7: { label = context.getString(R.string.s001); break; }
			case 8: { label = context.getString(R.string.s250); break; }
		}

		tile.setState(active ? Tile.STATE_ACTIVE : Tile.STATE_INACTIVE);
		tile.setLabel(label);

		tile.updateTile();
	}

	@Override
	public void onStartListening() {

		Context context = getApplicationContext();

		// Calls the receiver once with an empty intent before registering, so it runs without
		// waiting for a broadcast.
		stateReceiver.onReceive(context, new Intent());

		Broadcasts
			.getInstance(context)
			.register(stateReceiver, new IntentFilter(prefKey));
	}

	@Override
	public void onStopListening() {

		Context context = getApplicationContext();

		Broadcasts
			.getInstance(context)
			.unregister(stateReceiver);

		// Calls the receiver once more after unregistering.
		stateReceiver.onReceive(context, new Intent());
	}


}
