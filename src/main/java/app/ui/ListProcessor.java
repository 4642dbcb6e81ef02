/*
 * Mode 0 forwards a rename to the editor. Every other mode walks the first list and runs each task
 * whose phase is 0 through a stop sequence: it is added to the second list, its notification is
 * cancelled and its files are deleted. If the boolean is true, the task's progress is reset. If it
 * is false, its alarm is cancelled, it is removed from DownloadQueue, and the collected list is
 * finally passed to PlaylistManager.updateLinksAsync.
 */
package app.ui;

import com.app.get.AEditor;
import download.DownloadQueue;
import download.DownloadTask;
import download.PlaylistManager;

import java.util.ArrayList;

/**
 * Editor call or processing of the idle tasks of a list
 **/
public final class ListProcessor implements Runnable {
	public final Object source, destination;
	public final boolean remove;
	public final int mode;
	
	// Mode 0: editor call, other: stop idle tasks, then reset or remove them
	public ListProcessor(Object src, Object dest, boolean del, int tag) {
		mode = tag; source = src; destination = dest; remove = del;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		switch(mode) {
			case 0: AEditor.renameDownload((AEditor) source, (DownloadTask) destination, remove); break;
			default: {
				ArrayList<DownloadTask> active = (ArrayList) source;
				ArrayList<DownloadTask> history = (ArrayList) destination;
				boolean clean = remove;
				int count = DownloadQueue.NONE;
				for(DownloadTask current : active) {
					// Only tasks in phase 0 are handled, and other tasks are neither changed nor
					// copied to the second list.
					if(current.phase != 0) continue;
					history.add(current);
					current.cancelNotification();
					// The phase is 5 or 4 only while the stop runs, and it returns to 0 once the
					// files are deleted.
					current.phase = clean? 5 : 4;
					// The 2200 ms wait happens only when cancelState returns true, and it blocks
					// whichever thread runs this loop.
					if(current.cancelState()) AppUtils.sleep(2200); //Block thread briefly
					current.deleteFiles();
					current.phase = 0;
					if(clean) current.resetProgress(); 
					else {
						AppUtils.cancelAlarm(current);
						DownloadQueue.removeItem(current);
					}
				}
				if(!clean) PlaylistManager.updateLinksAsync(history);
				break;
			}
		}
	}
}
