package com.dv.get.all;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ui.AppUtils;

public class ReceiverExit extends BroadcastReceiver {


	@Override
	public void onReceive(Context context, Intent intent) {

		// The Exit action of the service notification: closes the screens and stops the service.
		AppUtils.finishWork();

	}


}
