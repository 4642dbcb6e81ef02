/*
 * On any broadcast, opens the Pref screen through AppUtils.launch; the incoming intent is ignored.
 */
package com.dv.get.all;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ui.AppUtils;
import com.app.get.Pref;

public class ReceiverPref extends BroadcastReceiver {


	@Override
	public void onReceive(Context c, Intent i) {

		AppUtils.launch(
			new Intent(AppUtils.appContext, Pref.class)
		);

	}


}
