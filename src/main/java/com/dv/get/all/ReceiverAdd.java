/*
 * On any broadcast, opens the AEditor screen through AppUtils.launch; the incoming intent is not
 * read.
 */
package com.dv.get.all;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.get.AEditor;
import app.ui.AppUtils;

public class ReceiverAdd extends BroadcastReceiver {


	@Override
	public void onReceive(Context context, Intent intent) {

		AppUtils.launch(
			new Intent(AppUtils.appContext, AEditor.class)
		);

	}


}
