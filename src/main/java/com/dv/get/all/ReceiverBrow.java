package com.dv.get.all;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dv.get.AppHelper;
import com.dv.get.Web;

public class ReceiverBrow extends BroadcastReceiver {


	@Override
	public void onReceive(Context context, Intent intent) {

		// Starts Web with the app context that CustomProvider stored, not the receiver's context.
		AppHelper.startIntent(
			new Intent(AppHelper.appContext, Web.class)
		);

	}


}
