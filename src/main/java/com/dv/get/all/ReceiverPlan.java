package com.dv.get.all;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dv.get.AppHelper;
import com.dv.get.Pref;

public class ReceiverPlan extends BroadcastReceiver {


	@Override
	public void onReceive(Context c, Intent i) {

		// Toggles the stored schedule flag and refreshes the schedule, the same as tile action 8.
		Pref.scheduleEnabled = !AppHelper.getBoolean("SCHD_FLAG");

		AppHelper.putBoolean("SCHD_FLAG", Pref.scheduleEnabled);
		AppHelper.refreshSchedule();

	}


}
