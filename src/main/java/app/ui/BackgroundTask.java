/*
 * Runs one of several jobs chosen by mode, casting the two untyped fields to whatever that mode
 * expects. Mode 0 passes a list to AEditor.setList and mode 2 opens Main's list dialog. Mode 1
 * runs an editor job on the current thread next to a watcher thread, then may post a callback to
 * the main thread. Every other mode writes a bitmap to a file.
 */
package app.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.app.get.AEditor;
import com.app.get.DeferredTask;
import com.app.get.Main;
import com.app.get.Web;
import download.DownloadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;

/***
 * Send different background task
 ***/
public final class BackgroundTask implements Runnable {
	/**
	 * The types of these fields depend on mode, and a mismatch fails with ClassCastException
	 * inside run.
	 */
	public final Object first, second;
	public final int mode;
	
	// Default mode: writes the bitmap to the file as PNG
	public BackgroundTask(Object f, Object s, int tag) {
		mode = tag; first = f; second = s;
	}
	
	@Override
	public void run() {
		switch (mode) {
			case 0: AEditor.setList((AEditor) first, (ArrayList) second); break;
			case 1: {
				final Object job = first;
				final EditorCallback callback = (EditorCallback) second;
				final boolean ready = AppUtils.debugFlag;
				// The watcher thread gets the id of the thread running the job
				final AtomicLong threadId = new AtomicLong(Thread.currentThread().getId());
				// The AtomicLong is local and is shared only with this DeferredTask, so any change
				// to it, including to zero, can only come from that thread.
				new Thread(new DeferredTask(threadId, 4)).start();
				final EditorJob editorJob = (EditorJob) job;
				// An editor job with mode 0 resolves its value as a document, and every other mode
				// loads it as an item.
				switch (editorJob.mode) {
					case 0: AEditor.resolveDocument((AEditor) editorJob.target, (String) editorJob.value); break;
					default: AEditor.loadItem((AEditor) editorJob.target, (String) editorJob.value); break;
				}
				// Post the callback to the main thread while the id is still set
				if (threadId.get() != 0L) {
					// A Handler on the main looper moves the callback to the UI thread, whichever
					// thread ran the job.
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new DeferredTask(callback, 5));
				}
				break;
			}
			case 2: Main.showListDialog((Main) first, (ArrayList) second); break;
			default: {
				final File dest = (File) first;
				final Bitmap image = (Bitmap) second;
				final DownloadTask item = Web.selectedItem;
				OutputStream stream = null;
				try {
					stream = new FileOutputStream(dest);
					// PNG is lossless, so the quality argument 100 does not change the output.
					image.compress(Bitmap.CompressFormat.PNG, 100, stream);
					stream.flush();
					stream.close();
				} catch (Throwable err) {
					// Any failure ends here, for example a null bitmap or a file that cannot be
					// opened. The stream is closed if it was opened, and the error is dropped.
					if (stream != null) try { stream.close(); } catch (Throwable ignored) {}
				}
			}
		}
	}
}
