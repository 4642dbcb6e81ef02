/*
 * On any broadcast, passes the queue entries in state 0 to DownloadQueue.anyStartable.
 */
package com.dv.get.all;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import download.DownloadQueue;

public class ReceiverStart extends BroadcastReceiver {


	@Override
	public void onReceive(Context context, Intent intent) {

		DownloadQueue.anyStartable(DownloadQueue.getByState(0));

	}


}
