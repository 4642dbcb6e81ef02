package com.dv.get.all;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dv.get.AppHelper;
import com.dv.get.Pref;

public class ReceiverPref extends BroadcastReceiver {


	@Override
	public void onReceive(Context c, Intent i) {

		// Opens settings with the app context that CustomProvider stored.
		AppHelper.startIntent(
			new Intent(AppHelper.appContext, Pref.class)
		);

	}


}
