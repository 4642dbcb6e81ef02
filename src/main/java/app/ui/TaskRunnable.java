/*
 * Stores the arguments of one deferred call and makes that call when run. The AEditor constructor
 * sets mode 0 for renameItem, and the Web constructor sets mode 1 for decodeIconFile. The shared
 * fields hold different things per constructor; for example, extra is the suffix string in mode 0
 * and the file in mode 1, so run casts them back by mode.
 */
package app.ui;

import com.app.get.AEditor;
import com.app.get.Web;
import com.dv.get.all.MyActivity;
import download.BookEntry;
import download.DownloadTask;

import java.io.File;

/****
 * Runs a deferred AEditor or Web call with the stored arguments
 ***/
public final class TaskRunnable implements Runnable {
	public final int mode;
	public final MyActivity target;
	/**
	 * Declared as Comparable so that both a DownloadTask and a BookEntry can be stored here.
	 */
	public final Comparable payload;
	public final Object extra;
	public final String text;
	
	public TaskRunnable(AEditor editor, DownloadTask newTask, String str, String suffix) {
		mode = 0; target = editor; payload = newTask; text = str; extra = suffix;
	}
	
	public TaskRunnable(Web web, BookEntry book, File file, String newPath) {
		mode = 1; target = web; payload = book; extra = file; text = newPath;
	}
	
	@Override
	public void run() {
		switch(mode) {
			case 0: AEditor.renameItem((AEditor) target, (DownloadTask) payload, text, (String) extra); break;
			default: Web.decodeIconFile((Web) target, (BookEntry) payload, (File) extra, text); break;
		}
	}
}
