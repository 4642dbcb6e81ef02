/*
 * On any broadcast, opens the Web screen through AppUtils.launch; the incoming intent is ignored.
 */
package com.dv.get.all;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ui.AppUtils;
import com.app.get.Web;

public class ReceiverBrow extends BroadcastReceiver {


	@Override
	public void onReceive(Context context, Intent intent) {

		AppUtils.launch(
			new Intent(AppUtils.appContext, Web.class)
		);

	}


}
