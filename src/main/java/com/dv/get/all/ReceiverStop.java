/*
 * On any broadcast, stops seeding first and then updates every entry that DownloadQueue.getAll(0)
 * returns.
 */
package com.dv.get.all;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import download.DownloadQueue;

public class ReceiverStop extends BroadcastReceiver {


	@Override
	public void onReceive(Context context, Intent intent) {

		DownloadQueue.stopSeeding();
		DownloadQueue.updateAll(DownloadQueue.getAll(0));

	}


}
