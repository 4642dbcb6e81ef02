package com.dv.get.all;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import download.DownloadQueue;
import download.DownloadTask;

public class ReceiverOpen extends BroadcastReceiver {


	@Override
	public void onReceive(Context context, Intent intent) {

		// A tap on the notification of a finished download opens its file; "name" is the task's
		// file name. A task no longer in the list is ignored.
		DownloadTask task = DownloadQueue.findByTitle(intent.getStringExtra("name"));
		if (task != null) task.refreshPhase();

	}


}
