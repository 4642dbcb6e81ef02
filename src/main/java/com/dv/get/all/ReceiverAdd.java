package com.dv.get.all;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dv.get.AEditor;
import com.dv.get.AppHelper;

public class ReceiverAdd extends BroadcastReceiver {


	@Override
	public void onReceive(Context context, Intent intent) {

		// Starts the editor with the app context that CustomProvider stored, not the receiver's
		// context.
		AppHelper.startIntent(
			new Intent(AppHelper.appContext, AEditor.class)
		);

	}


}
