/*
 * On any broadcast, flips the stored SCHD_FLAG boolean, copies the new value into
 * Pref.batteryNoteEnabled, and then has AppUtils apply the schedule state.
 */
package com.dv.get.all;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ui.AppUtils;
import com.app.get.Pref;

public class ReceiverPlan extends BroadcastReceiver {


	@Override
	public void onReceive(Context c, Intent i) {

		Pref.batteryNoteEnabled = !AppUtils.getBoolean("SCHD_FLAG", false);

		AppUtils.putBoolean("SCHD_FLAG", Pref.batteryNoteEnabled);
		AppUtils.updateScheduleState();

	}


}
