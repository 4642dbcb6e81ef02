/*
 * Runs one download task on its own thread. Magnet links and content URIs become a torrent file
 * that is handed to DownloadTask2. Any other source is written to a plain file or a
 * storage-framework document: run probes the size when it is unknown, may preallocate the file,
 * starts DownloadThread2 workers for its segments and polls them once a second, then checks
 * digests and fires the completion feedback. Workers call writeData, which writes at the segment's
 * position and moves it forward through checkLimits. The task object is shared with the workers
 * and the UI, and its state field drives the polling loops: they keep going only while it is 1.
 * Every return from run first releases the Wi-Fi and wake locks taken at its start.
 */
package download;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import android.os.SystemClock;

import com.app.get.AEditor;
import com.app.get.ANote;
import com.app.get.Back;
import com.app.get.Main;
import com.app.get.Pref;
import com.app.get.R;
import com.dv.get.all.ReceiverOpen;

import app.ui.AppUtils;
import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

/**
 * One instance serves one task. Fields set up in run are read from worker threads through
 * writeData and closeFiles.
 */
public class DownloadThread extends Thread {
	
	public DownloadThread(DownloadTask task) {
		this.task= task;
	}
	
	
	/**
	 * Shared with DownloadThread2 workers and with updateNotification, so changes to its state
	 * field from elsewhere stop this thread's loops.
	 */
	public DownloadTask task;
	/**
	 * Write target for plain files. writeData tries it before fileChannel, and run opens only one
	 * of the two for a download.
	 */
	public RandomAccessFile randomFile;
	public FileChannel fileChannel;
	/**
	 * Backs fileChannel when the target is a storage-framework document and is closed with it in
	 * closeFiles.
	 */
	public ParcelFileDescriptor parcelFd;
	
	/**
	 * tempDir and tempFile are used only for plain-file targets, while storageFile is used only
	 * for document targets. The cleanup at the end of run deletes whichever of them is left at
	 * zero length.
	 */
	private File tempDir;
	private File tempFile;
	private DocumentFile storageFile;
	
	private WifiManager.WifiLock wifiLock;
	private PowerManager.WakeLock wakeLock;
	
	/**
	 * Holds the notification title and also serves as the lock that keeps concurrent
	 * updateNotification calls from interleaving.
	 */
	private StringBuilder statusText= new StringBuilder();
	/**
	 * Cached builder reused by the ongoing-progress branches, so repeated updates change one
	 * notification instead of creating a new one each second.
	 */
	private Notification.Builder notificationBuilder;
	
	/**
	 * Moves the segment's write position forward by the bytes just written and finishes the
	 * segment once the position passes its end. With trimEnd 255 and trimStart 200, a 100-byte
	 * write gives 300. Because 299 >= 255, trimStart is clamped to 255 and status becomes 2. The
	 * second check does the same against length, or against trimEnd when the segment has a range.
	 * A length of 0 skips that second check.
	 */
	private void checkLimits(Segment segment, int size) {
		segment.trimStart+= size;
		
		if (segment.trimEnd!= -1L) {
			if (segment.trimStart- 1L>= segment.trimEnd) {
				segment.trimStart= segment.trimEnd;
				segment.status= 2;
				task.mimeType= AppUtils.getString(R.string.s058);
			}
		}
		
		if (segment.length!= 0L) {
			if (segment.trimStart- 1L>= (segment.hasRange? segment.trimEnd: segment.length)) {
				segment.trimStart= (segment.hasRange? segment.trimEnd: segment.length);
				segment.status= 2;
				task.mimeType= AppUtils.getString(R.string.s058);
			}
		}
	}
	
	/**
	 * Each close has its own try so one failure does not skip the rest. The fields are cleared so
	 * writeData finds no target afterwards.
	 */
	public final void closeFiles() {
	    try {
			if (randomFile!= null) randomFile.close();
		} catch (Throwable ignored) {}
	    try {
			if (fileChannel!= null) fileChannel.close();
		} catch (Throwable ignored) {}
	    try {
			if (parcelFd!= null) parcelFd.close();
		} catch (Throwable ignored) {}
	    randomFile= null;
	    fileChannel= null;
	    parcelFd= null;
	}
	
	/**
	 * Builds the common base of every notification. Visibility on the lock screen follows
	 * Pref.noteLockDownload, and priority is the preference value shifted down by 2.
	 */
	private static Notification.Builder createNotificationBuilder(int icon) {
		AppUtils.createChannel();
		
		Notification.Builder notificationBuilder= new Notification.Builder(AppUtils.appContext, AppUtils.channelId);
		notificationBuilder.setContentIntent(AppUtils.launcherIntent)
			.setVisibility(Pref.noteLockDownload? Notification.VISIBILITY_PUBLIC: Notification.VISIBILITY_SECRET)
			.setPriority(Pref.noteImportanceD- 2)
			.setOnlyAlertOnce(true)
			.setColor(0xff66aa11)
			.setShowWhen(false)
			.setSmallIcon(icon);
		return notificationBuilder;
	}
	
	/**
	 * Rebuilds the task's notification from its phase and state, checked in that order, so a phase
	 * of 1, 2, 9 or 10 wins over any state. Nothing is posted while the main screen is resumed or
	 * Back is not running.
	 */
	public final void updateNotification() {
		if (!Pref.noteFlag) return;
		if (Pref.scheduleMode && Pref.batteryNoteEnabled) return;
		
		synchronized (statusText) {
			// Ensures a builder exists before the Main.resumed check. If the screen is resumed,
			// the notification is then dropped and the method returns.
			if (task.notification== null) {
				task.notification= notificationBuilder= createNotificationBuilder(R.drawable.stat_start);
			}
			
			if (Main.resumed) task.notification= null;
			if (task.notification== null) return;
			
			statusText.setLength(0);
			
			// These phases show an indeterminate bar with startOffset against totalBytes. During
			// preallocation, run moves startOffset through phase 2.
			if (task.phase== 1 || task.phase== 2 || task.phase== 9 || task.phase== 10) {
				task.notification= createNotificationBuilder(R.drawable.stat_card);
				task.notification.setOngoing(true);
				task.notification.setProgress(0, 0, true);
				if (task.phase== 1) statusText.append(AppUtils.getString(R.string.s712));
				else if (task.phase== 2) statusText.append(AppUtils.getString(R.string.s059));
				else if (task.phase== 9) statusText.append(AppUtils.getString(R.string.s901));
				else if (task.phase== 10) statusText.append(AppUtils.getString(R.string.s1005));
				statusText.append(" ").append(AppUtils.formatSize(task.startOffset)).append(" / ").append(AppUtils.formatSize(task.totalBytes));
			}
			else if (task.state== 4) {
				task.notification= createNotificationBuilder(R.drawable.stat_error);
				task.notification.setColor(0xffe53935);
				task.notification.setShowWhen(true);
				task.notification.setWhen(System.currentTimeMillis());
				task.notification.setDefaults(Notification.DEFAULT_LIGHTS);
				statusText.append(task.mimeType);
			}
			else if (task.state== 1 && task.lastPhase!= 0) {
				if (notificationBuilder== null) task.notification= notificationBuilder= createNotificationBuilder(R.drawable.stat_start);
				else task.notification= notificationBuilder;
				task.notification.setOngoing(true);
				task.notification.setProgress(0, 0, true);
				
				if (task.lastPhase== 1) {
					statusText.append(AppUtils.getString(R.string.s206)).append(" ").append(task.errorKind).append(" ").append(AppUtils.getString(R.string.s223));
				}
				else if (task.lastPhase== 2) statusText.append(AppUtils.getString(R.string.s053));
				else if (task.lastPhase== 3) statusText.append(AppUtils.getString(R.string.s738));
				else if (task.lastPhase== 4) statusText.append(AppUtils.getString(R.string.s739));
			}
			else if (task.state== 1 && task.statusHolder!= null) {
				task.notification= createNotificationBuilder(R.drawable.menu_prop);
				task.notification.setOngoing(true);
				task.notification.setProgress(0, 0, true);
				statusText.append(AppUtils.getString(R.string.s052));
			}
			else if (task.state== 1) {
				if (notificationBuilder== null) task.notification= notificationBuilder= createNotificationBuilder(R.drawable.stat_start);
				else task.notification= notificationBuilder;
				task.notification.setOngoing(true);	
				// With no known size, the bar is indeterminate. Otherwise both values are in KiB
				// so they fit an int: 3 GiB becomes a maximum of 3,145,728.
				if (task.totalBytes== 0) {
					task.notification.setProgress(0, 0, true);
				} else {			
					try {
						task.notification.setProgress((int) (task.totalBytes/ 1024L), (int) (task.bytesDone/ 1024L), false);
					} catch (Throwable ignored) {}
				}	
				
				if (Pref.noteWindowOption1 && task.totalBytes!= 0L) statusText.append(" • ").append(AppUtils.getPercent(task)).append("%");
				if (Pref.noteWindowOption2) statusText.append(" • ").append(AppUtils.formatSize(task.segmentStore.downloadedBytes()));
				// When the downloaded size was shown just before, the total joins it as "done /
				// total". Otherwise it starts a new " • " field.
				if (Pref.noteWindowOption3 && task.totalBytes!= 0L) statusText.append(Pref.noteWindowOption2? " / ": " • ").append(AppUtils.totalSizeText(task));
				if (Pref.noteWindowOption4) statusText.append(" • ").append(AppUtils.formatSpeed(task));
				if (Pref.noteWindowOption5) statusText.append(" • ").append(AppUtils.formatDuration(task.lastBytes));
				if (Pref.noteWindowOption6 && task.totalBytes!= 0L) statusText.append(Pref.noteWindowOption5? " / ": " • ").append(AppUtils.formatDuration(task.speedBytes));
				
				// Removes the leading three-character " • " separator. If no option added text,
				// delete clamps to the empty buffer and removes nothing.
				statusText.delete(0, 3);
			}
			else if (task.state== 2) {
				task.notification= createNotificationBuilder(R.drawable.stat_success);
				task.notification.setShowWhen(true);
				task.notification.setWhen(System.currentTimeMillis());
				// The request code is the task serial, so each finished download gets its own
				// broadcast that opens its file by name. From Android 12 on, a PendingIntent must
				// declare its mutability, hence FLAG_IMMUTABLE.
				task.notification.setContentIntent(PendingIntent.getBroadcast(AppUtils.appContext, task.serial, AppUtils.intentFor(ReceiverOpen.class).putExtra("name", task.targetName), PendingIntent.FLAG_UPDATE_CURRENT| (Build.VERSION.SDK_INT>= Build.VERSION_CODES.S? PendingIntent.FLAG_IMMUTABLE: 0)));
				task.notification.setDefaults(Notification.DEFAULT_LIGHTS);
				task.notification.setAutoCancel(true);
				
				if (Pref.noteWindowOption2|| Pref.noteWindowOption3) statusText.append(" • ").append(AppUtils.formatSize(task.totalBytes== 0L? task.segmentStore.downloadedBytes(): task.totalBytes));
				if (Pref.noteWindowOption4) statusText.append(" • ").append(AppUtils.formatSpeed(task));
				if (Pref.noteWindowOption5|| Pref.noteWindowOption6) statusText.append(" • ".concat(AppUtils.formatDuration(task.lastBytes).toString()));
				
				statusText.delete(0, 3);
			}
			
			if (Back.running && task.notification!= null) {
				AppUtils.createChannel();
				try {
					task.notification.setSubText(task.targetName).setContentTitle(statusText).setContentText("");
					// Posting with the task serial as the id replaces the task's earlier
					// notification instead of adding one.
					AppUtils.notificationManager.notify(task.serial, task.notification.build());
				} catch (Throwable ignored) {}
			}
		}
	}
	
	/**
	 * Works out where the file lives. A user-chosen document tree URI is also converted to a path,
	 * but if that path is just the root separator, both are cleared. An empty path falls back to
	 * the default folder or the host's save path, and the result is joined with "/" by
	 * Helpers.appendTwo.
	 */
	public final void resolvePath() {
		task.cacheUri= HostRegistry.getUserPath(task);
		if (task.cacheUri.length()!= 0) {
			task.localUri= AppUtils.getPathFromUri(Uri.parse(task.cacheUri));
			boolean isRoot= task.localUri.compareToIgnoreCase(File.separator)== 0;
			if (isRoot) task.cacheUri= task.localUri= "";
		}
		if (task.localUri.length()== 0) {
			task.localUri= AppUtils.hasSavedPath()? Pref.defaultFolder: HostRegistry.getSavePath(task);
		}
		task.localUri= app.ui.Helpers.appendTwo(new StringBuilder(), task.localUri, "/");
	}
	
	/**
	 * Writes one chunk for a segment and returns false when there is no open target or the write
	 * throws. Each target is checked again for null inside its lock, because closeFiles may clear
	 * the field from another thread between the check and entering the lock.
	 */
	public final boolean writeData(Segment segment, byte[] chunk, int bytes) {
		try {
			if (segment.file!= null) {
				synchronized (segment.file) {
					if (segment.file!= null) {
						// A segment with its own file and a range is stored relative to its
						// startOffset. Position 1,500 of a range starting at 1,000 lands at offset
						// 500.
						segment.file.seek(segment.hasRange? segment.trimStart- segment.startOffset: segment.trimStart);
						segment.file.write(chunk, 0, bytes);
						checkLimits(segment, bytes);
					}
				}
			}
			else if (randomFile!= null) {
				synchronized (randomFile) {
					if (randomFile!= null) {
						randomFile.seek(segment.trimStart);
						randomFile.write(chunk, 0, bytes);
						checkLimits(segment, bytes);
					}
				}
			}
			else if (fileChannel!= null) {
				synchronized (fileChannel) {
					if (fileChannel!= null && fileChannel.isOpen()) {
						fileChannel.position(segment.trimStart);
						fileChannel.write(ByteBuffer.wrap(chunk, 0, bytes));
						checkLimits(segment, bytes);
					}
				}
			} else return false;
			return true;
		} catch (Throwable t) {
			// An error message containing ENOSPC, the out-of-space error, marks the segment with
			// status 4 and sets the task message. Any other failure only returns false.
			if (t.getMessage()!= null && t.getMessage().contains("ENOSPC")) {
				segment.status= 4;
				task.mimeType= AppUtils.getString(R.string.s057);
			}
			return false;
		}
	}
	
	/**
	 * The locks are tagged with the task serial. If the system service or the acquire call fails,
	 * the matching field is left null so releaseLocks skips it.
	 */
	public final void acquireLocks() {
		try {
			wifiLock= (((WifiManager) AppUtils.appContext.getSystemService(Context.WIFI_SERVICE)).createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "com.dv.get".concat(String.valueOf(task.serial))));
			if (!wifiLock.isHeld()) wifiLock.acquire();
		} catch (Throwable ignored) {wifiLock= null;}
		
		try {
			wakeLock= (((PowerManager) AppUtils.appContext.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.dv.get".concat(String.valueOf(task.serial))));
			if (!wakeLock.isHeld()) wakeLock.acquire();
		} catch (Throwable ignored) {wakeLock= null;}
	}

	/**
	 * Each lock has its own try, so a failure on the Wi-Fi lock still lets the wake lock be
	 * released. Both fields are cleared even when the release fails.
	 */
	public final void releaseLocks() {
		try {
			if (wifiLock!= null) if (wifiLock.isHeld()) wifiLock.release();
		} catch (Throwable ignored) {} wifiLock= null;

		try {
			if (wakeLock!= null) if (wakeLock.isHeld()) wakeLock.release();
		} catch (Throwable ignored) {} wakeLock= null;
	}
	
	@Override
	public void run() {
		acquireLocks();
		
		// A task missing its URL or file name is set back to state 0 without any work.
		if (task.sourceUrl== null || task.targetName== null
				|| task.sourceUrl.length()== 0 || task.targetName.length()== 0)
		{
			task.state= 0;
			releaseLocks();
			return;
		}
		
		if (AppUtils.isMagnetLink(task.sourceUrl)) {
			try {
				// A placeholder statusHolder makes updateNotification show the probing text while
				// the magnet data loads.
				task.statusHolder= new Segment();
				byte[] bytes= TorrentSessionManager.loadBytes(task.sourceUrl);
				task.statusHolder= null;
				// If the task was stopped during the load, it returns quietly without an error.
				if (task.state!= 1) {releaseLocks(); return;}
				
				if (bytes== null || bytes.length== 0) {
					task.state= 4;
					task.mimeType= AppUtils.getString(R.string.s1007);
					AppUtils.showMessage(task.mimeType, true);
					releaseLocks();
					return;
				}
				
				// The cache file is named by the URL hash while it is written. After loadFromFile
				// fills in the task, the file is renamed to the name held in textK and
				// DownloadTask2 continues with it.
				File file= AppUtils.getCacheFile(String.valueOf(task.sourceUrl.hashCode()));
				file.delete();
				OutputStream writer= AppUtils.openOutputStream(file);
				try {
					writer.write(bytes);
					writer.flush();
				} finally {
					writer.close();
				}
				
				TorrentSessionManager.loadFromFile(file, task);
				file.renameTo(AppUtils.getCacheFile(task.textK));
				new DownloadTask2(task).start();
			} catch (Throwable ignored) {
				task.state= 4;
				task.mimeType= AppUtils.getString(R.string.s1007);
				AppUtils.showMessage(task.mimeType, true);
			}
			
			releaseLocks();
			return;
		}
		
		if (AppUtils.isContentUri(task.sourceUrl)) {
			try {
				InputStream reader= AppUtils.openInputStream(Uri.parse(task.sourceUrl));
				File file;
				try {
				// The source stream is copied into a cache file in 8 KiB chunks. The nested
				// finally blocks close the writer and the reader even when the copy fails, and any
				// exception ends in state 4.
				file= AppUtils.getCacheFile(String.valueOf(reader.hashCode()));
				file.delete();
				OutputStream writer= AppUtils.openOutputStream(file);
				try {
				
				byte[] chunk= new byte[8192];
				int bytes;
				while ((bytes= reader.read(chunk))!= -1) writer.write(chunk, 0, bytes);
				writer.flush();
				} finally {
					writer.close();
				}
				} finally {
					reader.close();
				}
				
				TorrentSessionManager.loadFromFile(file, task);
				file.renameTo(AppUtils.getCacheFile(task.textK));
				new DownloadTask2(task).start();
			} catch (Throwable ignored) {
				task.state= 4;
				task.mimeType= AppUtils.getString(R.string.s1007);
				AppUtils.showMessage(task.mimeType, true);
			}
			
			releaseLocks();
			return;
		}
		
		task.mimeType= "";
		task.priority= 0;
		task.pausedFlag= false;
		task.notification= null;
		
		task.completionType= 0;
		if (!task.isStopping) {}
		else {
			// Runs the probe synchronously through run() rather than start(), so the task's size
			// and name are known before the editor or main screen is told to move on. The probe
			// fetches bytes 0 to 255, or is open-ended for special or multi-part sources.
			task.setUseSpecial(AppUtils.isTorrentFile(task.sourceUrl) && AEditor.queuedItems== null && AEditor.pendingItem== task);
			task.statusHolder= new Segment();
			task.statusHolder.status= 5;
			task.statusHolder.index= 0;
			task.statusHolder.startOffset= 0L;
			task.statusHolder.trimStart= 0L;
			task.statusHolder.trimEnd= (task.isUseSpecial()|| task.isMultiPart()? -1L: 255L);
			new DownloadThread2(task, this, task.statusHolder).run();
			task.statusHolder= null;
			task.isStopping= false;
			
			if (AEditor.pendingItem== task) AppUtils.sendAction(AEditor.queuedItems!= null? "editor-next": "editor-size");
			else if (Main.currentTask== task) AppUtils.sendAction("main-next");
			
			// Stores the probed size into the caller's list at this task's sortKey, then drops the
			// reference so it is written only once.
			if (task.partSizes!= null && task.partOffsets== null) {
				task.partSizes.get(task.sortKey).set(task.totalBytes);
				task.partSizes= null;
			}
			
			if (task.pendingAction.length()!= 0) {
				AppUtils.sendAction(task.pendingAction);
				task.pendingAction= "";
			}
			
			releaseLocks();
			return;
		}
		
		// targetNameSeg keeps the cleaned name. Later it is compared with task.targetName to
		// detect a rename made during the probe.
		String targetNameSeg= AppUtils.sanitizeFileName(task.targetName.trim());
		if (task.targetName.compareTo(targetNameSeg)!= 0) {
			task.targetName= targetNameSeg.substring(0);
		}
		
		fileChannel= null;
		parcelFd= null;
		
		boolean cacheFile= false;
		String userPath= HostRegistry.getUserPath(task);
		if (userPath.length()!= 0) {
			try {
				task.localUri= "";
				DocumentFile docFile= DocumentFile.fromTreeUri(AppUtils.appContext, Uri.parse(userPath));
				// The tree URI may point at a file or a folder. In a folder, an existing file of
				// that name is reused, which allows resuming. cacheFile records that the document
				// was created here, which permits renaming it later.
				storageFile= (docFile.isFile()? docFile: docFile.findFile(task.targetName));
				if (storageFile== null) {storageFile= docFile.createFile(AppUtils.getMimeType(task.targetName), task.targetName); cacheFile= true;}
				
				parcelFd= AppUtils.appContext.getContentResolver().openFileDescriptor(storageFile.getUri(), "rw");
				fileChannel= ((new FileOutputStream(parcelFd.getFileDescriptor())).getChannel());
				task.cacheUri= storageFile.getUri().toString();
				// elapsedTime takes the current length of the document, and that length becomes
				// the resume offset of the first segment.
				task.elapsedTime= storageFile.length();
			} catch (Throwable t) {
				task.mimeType= AppUtils.getString(R.string.s035);
				DownloadQueue.appendError(task, t);
				task.state= 4;
				fileChannel= null;
				parcelFd= null;
				releaseLocks();
				return;
			}
		}
		
		// With no document URI, the target is a plain file in the host's save folder, and its
		// existing length is the resume offset.
		if (task.cacheUri.length()== 0) {
			tempDir= new File(HostRegistry.getSavePath(task));
			tempDir.mkdirs();
			tempFile= new File(tempDir, task.targetName);
			
			task.localUri= tempFile.getAbsolutePath();
			task.elapsedTime= tempFile.length();
		}
		
		// on failure, retry once with a safer file name
		randomFile= null;
		// The first attempt uses the current name. If that fails and sanitizeFileChars changes the
		// name, the loop retries once with the new name. A second failure, or a name that does not
		// change, sets state 4. The loop does not run when a document channel is already open.
		for (int i= 0; task.state== 1 && fileChannel== null; ++i) try {
			randomFile= new RandomAccessFile(tempFile, "rw");
			
			if (i== 1) {
				task.targetName= targetNameSeg.substring(0);
				task.localUri= tempFile.getAbsolutePath();
				task.elapsedTime= tempFile.length();
			}
			
			break;
		} catch (Throwable t) {
			if (i!= 0 || (targetNameSeg= AppUtils.sanitizeFileChars(task.targetName)).compareTo(task.targetName)== 0) {
				task.mimeType= AppUtils.getString(R.string.s035);
				DownloadQueue.appendError(task, t);
				task.state= 4;
				randomFile= null;
				break;
			}
			else {
				tempFile= new File(tempDir, targetNameSeg);
			}
		}
		
		if (randomFile== null && fileChannel== null) {}
		else {
			// A groupId of -1 means no file type has been assigned yet, so it is derived from the
			// name.
			if (task.groupId== -1) task.groupId= AppUtils.getFileType(task.targetName);
			
			// size unknown yet: probe the source first
			if (task.totalBytes== 0) {
				// Starts a probe worker in the background. trimEnd 255 limits it to the first 256
				// bytes unless the source is special or multi-part.
				task.setUseSpecial(AppUtils.isTorrentFile(task.sourceUrl));
				task.statusHolder= new Segment();
				task.statusHolder.status= 5;
				task.statusHolder.index= 0;
				task.statusHolder.startOffset= 0L;
				task.statusHolder.trimStart= 0L;
				task.statusHolder.trimEnd= (task.isUseSpecial()|| task.isMultiPart()? -1L: 255L);
				
				updateNotification();
				try {
					new DownloadThread2(task, this, task.statusHolder).start();
				} catch (Throwable ignored) {
					task.mimeType= AppUtils.getString(R.string.s063);
					task.state= 4;
					task.statusHolder= null;
					closeFiles();
				}
				
				if (task.statusHolder!= null) {
					// Polls every 250 ms until the probe changes its status away from 5. If the
					// task leaves state 1 first, the probe is cancelled, the size is cleared and
					// the files are closed.
					do {
						AppUtils.sleep(250);
						if (task.state== 1) {
							task.computeStatus();
						} else {
							if (task.statusHolder!= null) task.statusHolder.status= 0;
							task.totalBytes= 0L;
							closeFiles();
							break;
						}
					} while (task.statusHolder!= null && task.statusHolder.status== 5);
					task.lastPhase= 0;
					task.statusHolder= null;
				}
				
				// Probes that turn out to be a torrent or a multi-part list are passed on to
				// DownloadTask2 or MergeTask. The file just opened is deleted because those tasks
				// write their own files.
				if (task.isUseSpecial() && task.textK.length()!= 0) {
					closeFiles();
					if (tempFile!= null) tempFile.delete();
					(new DownloadTask2(task)).start();
					releaseLocks();
					return;
				}
				else if (task.isMultiPart() && task.nestedListA.size()!= 0) {
					closeFiles();
					if (tempFile!= null) tempFile.delete();
					(new MergeTask(task)).start();
					releaseLocks();
					return;
				}
			}
			
			updateNotification();
			
			// The note about very large files appears at 2^32 bytes (4 GiB) or more, and
			// showNoteOnce limits how often it is shown.
			if (task.totalBytes>= 4_294_967_296L) ANote.showNoteOnce("NOTE_BIGSIZE");
			
			// the name changed while probing: reopen the target under the new name
			if ((randomFile!= null || fileChannel!= null) && targetNameSeg.compareToIgnoreCase(task.targetName)!= 0) {
				targetNameSeg= task.targetName.substring(0);
				int startIndex= targetNameSeg.lastIndexOf(".");
				// Builds the fallback name by putting the unique suffix before the extension, so
				// "a.zip" becomes "a", then the suffix, then ".zip". When there is no dot, or the
				// dot is the first character, the suffix goes at the end.
				targetNameSeg= (startIndex> 0?
						targetNameSeg.substring(0, startIndex).concat(AppUtils.getUniqueSuffix()).concat(targetNameSeg.substring(startIndex, targetNameSeg.length())):
						app.ui.Helpers.builderOf(targetNameSeg).append(AppUtils.getUniqueSuffix()).toString()
				);
				
				if (randomFile!= null) {
					try {
						closeFiles();
						String path= tempFile.getParent();
						// An empty file left under the old name is removed. If the new name is
						// already taken, the suffixed name is used instead of overwriting.
						if (tempFile.exists() && tempFile.length()== 0L) tempFile.delete();
						tempFile= new File(path, task.targetName);
						
						if (tempFile.exists()) {
							task.targetName= targetNameSeg.substring(0);
							tempFile= new File(path, task.targetName);
						}
						
						randomFile= new RandomAccessFile(tempFile, "rw");
						task.localUri= tempFile.getAbsolutePath();
						task.elapsedTime= tempFile.length();
					} catch (Throwable t) {
						task.mimeType= AppUtils.getString(R.string.s035);
						DownloadQueue.appendError(task, t);
						task.state= 4;
						randomFile= null;
					}
				}
				else {
					try {
						// Only a document created by this run is renamed, and the name the
						// provider actually gave it is read back. Otherwise a document under the
						// suffixed name is found or created and the channel is reopened on it.
						if (cacheFile) {
							storageFile.renameTo(task.targetName);
							task.targetName= storageFile.getName();
						}
						else {
							task.targetName= targetNameSeg.substring(0);
							
							DocumentFile docFile= DocumentFile.fromTreeUri(AppUtils.appContext, Uri.parse(userPath));
							storageFile= (docFile.isFile()? docFile: docFile.findFile(task.targetName));
							if (storageFile== null) storageFile= docFile.createFile(AppUtils.getMimeType(task.targetName), task.targetName);
								
							closeFiles();
							parcelFd= AppUtils.appContext.getContentResolver().openFileDescriptor(storageFile.getUri(), "rw");
							fileChannel= ((new FileOutputStream(parcelFd.getFileDescriptor())).getChannel());
						}
						
						task.cacheUri= storageFile.getUri().toString();
						task.elapsedTime= storageFile.length();
					} catch (Throwable t) {
						task.mimeType= AppUtils.getString(R.string.s035);
						DownloadQueue.appendError(task, t);
						task.state= 4;
						fileChannel= null;
					}
				}
			}
			
			// preallocate the file by writing single bytes at growing offsets
			if ((randomFile!= null || fileChannel!= null) & task.totalBytes> 10_485_760L && HostRegistry.getSpeed(task)>1 && Pref.downFileNew&& task.segmentStore.getSegmentCount()== 0 && task.elapsedTime== 0L) {
				// Preallocation happens only when free space covers the full size. Otherwise the
				// task fails with the out-of-space message before any data is written.
				if (randomFile== null && fileChannel== null || AppUtils.getFreeSpace(task.cacheUri, task.localUri)>= task.totalBytes) {

					byte[] nullBytes= new byte[1];
					nullBytes[0]= 0;

					task.startOffset= 0L;
					task.phase= 2;
					updateNotification();

					// Writes one zero byte at steadily growing offsets until the last byte, so the
					// file reaches its full length. The step starts at 294,912 bytes and grows by
					// 32,768 each pass while the previous write took under 8 ms, up to 2,981,888.
					// For 20 MiB, the first write lands at 327,680 and the last at 20,971,519.
					long endOffset= task.totalBytes- 1L;
					long chunkLen= 294912L;
					long chunkTime= 0L;

					while (task.startOffset!= endOffset) {
						if (chunkTime< 8L&& chunkLen< 2_981_888L) chunkLen+= 32768L;

						if ((task.startOffset+= chunkLen)> endOffset) {
							task.startOffset= endOffset;
						}

						try {
							chunkTime= SystemClock.elapsedRealtime();
							if (randomFile!= null) {
								randomFile.seek(task.startOffset);
								randomFile.write(nullBytes, 0, 1);
							}
							else if (fileChannel!= null) {
								fileChannel.position(task.startOffset);
								fileChannel.write(ByteBuffer.wrap(nullBytes, 0, 1));
							}
							chunkTime= SystemClock.elapsedRealtime()- chunkTime;
						} catch (Throwable t) {
							task.mimeType= AppUtils.getString(R.string.s035);
							DownloadQueue.appendError(task, t);
							task.state= 4;
						}

						if (task.state== 1) {
							// The short sleep between writes spreads the work out. A stop or a
							// failed write deletes the partial file and ends preallocation.
							AppUtils.sleep(12);
						} else {
							task.phase= 4;
							if (tempFile!= null) tempFile.delete();
							else if (storageFile!= null) storageFile.delete();
							closeFiles();
							break;
						}
					}
					task.phase= 0;
				}
				else {
					task.mimeType= AppUtils.getString(R.string.s057);
					task.state= 4;
					closeFiles();
				}
			}
		}
		
		if (randomFile== null && fileChannel== null) {
		} else {
			Segment segment;
			
			// A fresh task gets one open-ended segment starting at the existing file length. A
			// task with saved segments resumes them, and startAll returning 0 means none could be
			// started.
			if (task.segmentStore.getSegmentCount()== 0) {
				segment= new Segment();
				segment.status= 1;
				segment.index= 0;
				segment.startOffset= 0L;
				segment.trimStart= task.elapsedTime;
				segment.trimEnd= -1L;
				task.bytesDone= task.elapsedTime;
				task.segmentStore.addSegment(segment);
				try {
					new DownloadThread2(task, this, segment).start();
				} catch (Throwable ignored) {
					task.mimeType= AppUtils.getString(R.string.s063);
					task.state= 4;
					task.segmentStore.clear();
					closeFiles();
				}
			}
			else {
				if (task.segmentStore.startAll(this)== 0) {
					task.mimeType= AppUtils.getString(R.string.s063);
					task.state= 4;
					closeFiles();
				}
			}
		}
		
		if (randomFile== null && fileChannel== null) {}
		else {
			task.lastAccessTime= System.currentTimeMillis();
			
			// value1: bytes at the previous pass; value2, value3: elapsed time and bytes at the start
			long lastTime= SystemClock.elapsedRealtime();
			// value1 holds the bytes at the previous pass. value2 and value3 hold the elapsed time
			// and bytes at the start, so per-pass speed and average speed can both be derived.
			long value1= task.bytesDone, value2= task.lastBytes, value3= task.bytesDone, tempLong;
			task.durationMs= 0L;
			task.errorCount= 2;
			task.wifiOnly= false;
			
			boolean proceed= true;
			
			ArrayList<Long> proceedList= new ArrayList<>();
			int proceedCount= 0;
			
			while (proceed) {
				// Saves about every 20 passes, roughly every 20 seconds.
				if (++proceedCount>19) {PlaylistManager.saveIfEnabled(task); proceedCount= 0;}
				
				updateNotification();
				AppUtils.sleep(1000);
				
				DownloadQueue.applyLimits();
				task.segmentStore.rebalance(this);
				
				// Once the background service is no longer running, the segments are reset and the
				// thread exits without any completion handling.
				if (!Back.running) {
					task.segmentStore.resetActive();
					closeFiles();
					releaseLocks();
					return;
				}

				tempLong= SystemClock.elapsedRealtime();
				long timeStep= tempLong- lastTime;
				// lastBytes accumulates elapsed milliseconds across runs. It is used as the clock
				// for the speed and time figures.
				task.lastBytes+= timeStep;
				task.bytesDone= task.segmentStore.downloadedBytes();
				lastTime= tempLong;
				
				long bytesNow= task.bytesDone;
				// If the downloaded count drops, for example after segments are reset, the
				// baselines are zeroed so the differences cannot go negative.
				if (bytesNow< value1) {value1= 0L; value3= 0L;}
				
				long bytesStep= bytesNow- value1;
				long size= task.bytesDone- value3;
				long time= task.lastBytes- value2;
				
				if (task.totalBytes== 0L) {
					// addedTime is bytes per second, and speedBytes is the estimated milliseconds
					// left. With 10 MB total, 4 MB fetched this run and 8,000 ms elapsed, the
					// estimate is 6 MB × 8,000 / 4 MB = 12,000. With an unknown size, only the
					// average rate is computed.
					if (time!= 0L) task.addedTime= size* 1000L/ time;
				}
				else {
					if (timeStep!= 0L) task.addedTime= bytesStep* 1000L/ timeStep;
					if (size!= 0L) task.speedBytes= (task.totalBytes- task.bytesDone)* time/ size;
				}
				
				if (Pref.smoothSpeed) {
					// Smoothing averages the last nine samples.
					proceedList.add(task.addedTime);
					if (proceedList.size()>9) proceedList.remove(0);
					
					tempLong= 0L;
					for (Long iterator: proceedList) tempLong+= iterator;
					task.addedTime= tempLong/ proceedList.size();
				}
				
				// waiting: stop the task when a stop rule has held for a minute
				long reselectLimit= SystemClock.elapsedRealtime();
				// While computeStatus returns non-zero, the task waits here. If lastPhase is 3 or
				// 4 and a stop rule is enabled for over 60 s, the first rule that holds sets its
				// stoppedBy flag and the task goes to state 0. Resetting lastTime keeps the
				// waiting time out of the next speed step.
				while (task.state== 1 && task.computeStatus()!= 0) {
					boolean flagdd= Pref.useNewUi && HostRegistry.isSecure(task);
					boolean flagdp= Pref.powerAutoSwitch && Pref.powerStopTime!= 0;
					boolean flaggt= Pref.largeAutoStart && Pref.largeLimit!= 0;
					
					if ((task.lastPhase== 3 || task.lastPhase== 4) && (flagdd || flagdp || flaggt)
							&& SystemClock.elapsedRealtime()- reselectLimit> 60_000L)
					{
						if (flagdd && !AppUtils.isWifiConnected()) task.stoppedByWifi= true;
						else if (flagdp && !AppUtils.isBatteryAboveStop()) task.stoppedByBattery= true;
						else if (flaggt && task.isOverLimit() && !AppUtils.isWifiConnected()) task.stoppedByLimit= true;
						
						task.state= 0;
					}
					
					updateNotification();
					DownloadQueue.applyLimits();
					AppUtils.sleep(1000);
					
					lastTime= SystemClock.elapsedRealtime();
				}
				
				// failed with progress: retry after a growing delay
				if (HostRegistry.isEnabled(task) && task.state== 4 && task.totalBytes!= 0L && task.bytesDone!= 0L) {
					// New progress since the last failure resets the retry counter. errorCount
					// then goes 3, 4, 5, which gives countdowns of 8, 16 and 32 seconds. Once it
					// reaches 5, no more retries are made and state 4 stands.
					if (task.durationMs!= task.bytesDone) {
						task.durationMs= task.bytesDone;
						task.errorCount= 2;
						AppUtils.showMessage(AppUtils.getString(R.string.s206).concat(" 8 ").concat(AppUtils.getString(R.string.s223)).concat(" ").concat(task.targetName), false);
					}
					
					if (task.errorCount!= 5) {
						++task.errorCount;
						task.errorKind= (int) Math.pow(2D, task.errorCount);
						task.lastPhase= 1;
						task.state= 1;
						
						do {
							updateNotification();
							DownloadQueue.applyLimits();
							AppUtils.sleep(1000);
							lastTime= SystemClock.elapsedRealtime();
							--task.errorKind;
						} while (task.errorKind!= 0&& task.state== 1);
						
						task.lastPhase= 0;
						
						if (task.state== 1 && task.segmentStore.startAll(this)== 0) {
							task.mimeType= AppUtils.getString(R.string.s063);
							task.state= 4;
						}
					}
				}
				
				if (task.state!= 1) {
					proceed= false;
					task.lastPhase= 0;
					// On exit, the final rate is the average over the whole run rather than the
					// last second.
					if (task.totalBytes!= 0L&& time!= 0L) task.addedTime= size* 1000L/ time;
					task.segmentStore.resetActive();
					closeFiles();
				}
				
				value1= bytesNow;
			}
		}
		
		task.segmentStore.release();
		
		if (task.state== 2) {
			int backupPhase= task.phase;
			
			// Each expected digest that is present is compared, ignoring case, against one
			// computed from the file, with phase 1 shown meanwhile. An empty computed digest skips
			// that check. A mismatch turns success into state 4 and resets all segments.
			if (task.textE.length()!= 0) {
				task.phase= 1;
				updateNotification();
				targetNameSeg= task.computeDigest("MD5");
				
				if (targetNameSeg.length()!= 0) {
					if (task.textE.compareToIgnoreCase(targetNameSeg)!= 0) {
						task.mimeType= AppUtils.getString(R.string.s713);
						task.state= 4;
						task.segmentStore.resetAll();
					}
				}
			}
			
			if (task.textF.length()!= 0) {
				task.phase= 1;
				updateNotification();
				targetNameSeg= task.computeDigest("SHA-1");
				
				if (targetNameSeg.length()!= 0) {
					if (task.textF.compareToIgnoreCase(targetNameSeg)!= 0) {
						task.mimeType= AppUtils.getString(R.string.s713);
						task.state= 4;
						task.segmentStore.resetAll();
					}
				}
			}
			
			if (task.textG.length()!= 0) {
				task.phase= 1;
				updateNotification();
				targetNameSeg= task.computeDigest("SHA-256");
				
				if (targetNameSeg.length()!= 0) {
					if (task.textG.compareToIgnoreCase(targetNameSeg)!= 0) {
						task.mimeType= AppUtils.getString(R.string.s713);
						task.state= 4;
						task.segmentStore.resetAll();
					}
				}
			}
			
			task.phase= backupPhase;
		}
		
		// suppressNotify stays set while other tasks are transferring. When the last one ends,
		// allFinished picks up the earlier value, which chooses the finish vibration and sound
		// over the per-file ones.
		boolean transferring= DownloadQueue.countByState(1)+ DownloadQueue.countByState(3)!= 0;
		boolean allFinished;
		if (transferring) {AppUtils.suppressNotify= true; allFinished= false;}
		else {allFinished= AppUtils.suppressNotify; AppUtils.suppressNotify= false;}
		
		task.cancelNotification();
		if (task.state== 2 || task.state== 4) {
			updateNotification();
			
			AppUtils.showMessage(task.mimeType+ " "+ task.targetName, (task.state== 4? true: false));
			if (!task.flagC|| !task.offerPlaylist|| !task.HLSStream) {
				AppUtils.vibrate(task.state== 2? (allFinished? Pref.vibrateFinish: Pref.vibrateFull): Pref.vibrateError);
				AppUtils.playSound(task.state== 2? (allFinished? Pref.soundFinish: Pref.soundFull): Pref.soundError);
			}
			
			if (Pref.listTabs) Main.pendingQueueTask= task; else Main.pendingFinishedTask= task;
		}
		
		if (task.state== 2) {
			// Counts completed downloads in a stored integer under that key.
			AppUtils.putInt(AppUtils.getInt("FOAD_FULL")+ 1, "FOAD_FULL");
			
			// Only plain files are passed to the media scanner. Document targets are skipped.
			if (task.cacheUri.length()== 0) AppUtils.scanFile(task, true);
			
			// For tasks with flagC set, the task's own flags replace the global download-next
			// preferences.
			if (task.flagC? task.offerPlaylist: Pref.downloadNext1) task.refreshPhase();
			else if (task.flagC? task.locked: Pref.downloadNext6) task.showInList();
			if (task.flagC? task.HLSStream: Pref.downloadNext2) task.restart();
			
			// actions after the last active download finished
			if (HostRegistry.isOptionTwo(task)|| HostRegistry.isOptionThree(task)|| HostRegistry.isOptionOne(task)) {
				if (!transferring) {
					HostRegistry.isOptionTwo(task);
					
					if (HostRegistry.isOptionThree(task)) AppUtils.setWifiEnabled(false);
					
					if (HostRegistry.isOptionOne(task) && !Main.resumed) AppUtils.finishWork();
				}
			}
		}
		
		// Starts the next ready task unless the phase is 5.
		if (task.phase!= 5) DownloadQueue.resumeFirstReady();
		
		task.finishedTime= System.currentTimeMillis();
		PlaylistManager.saveIfEnabled(task);
		// Empty files left behind by a failed or cancelled run are deleted from either kind of
		// storage.
		if (tempFile!= null) if (tempFile.exists() && tempFile.length()== 0L) tempFile.delete();
		if (storageFile!= null) if (storageFile.exists() && storageFile.length()== 0L) storageFile.delete();
		
		releaseLocks();
		return;
	}
}
