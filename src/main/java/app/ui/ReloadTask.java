/*
 * Waits two seconds, adds the given tasks to DownloadQueue, inserts their links through
 * PlaylistManager and starts each task in list order. Then the flag chooses between launching Main
 * and showing message s073.
 */
package app.ui;

import android.content.Intent;

import com.app.get.AEditor;
import com.app.get.Main;
import com.app.get.R;
import download.DownloadQueue;
import download.DownloadTask;
import download.PlaylistManager;

import java.util.ArrayList;

/*****
 * Add tasks to the queue and start them, then restart Main or show a message
 *****/
public final class ReloadTask implements Runnable {
	public final ArrayList<DownloadTask> items;
	public final boolean restart;
	
	public ReloadTask(ArrayList<DownloadTask> newItems, boolean reload) {
		items = newItems;
		restart = reload;
	}
	
	@Override
	public void run() {
		final DownloadTask view = AEditor.currentItem;
		// The 2000 ms sleep blocks whichever thread runs this task.
		AppUtils.sleep(2000);
		DownloadQueue.addAllItems(items);
		PlaylistManager.insertLinksAsync(items);
		for(DownloadTask item : items) item.startDownload();
		if(restart) AppUtils.launch(new Intent(AppUtils.appContext, Main.class));
		else AppUtils.showMessage(R.string.s073);
	}
}
