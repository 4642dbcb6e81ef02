/*
 * Runs one segmented download from start to finish and then joins its segments into one output
 * file with FFmpegKit. run() builds Segment objects from the task's piece and group lists and
 * starts a DownloadThread2 for each segment marked active. It then polls once a second to refresh
 * progress, estimated size and speed, and to check the stop conditions. Once every segment has
 * finished, mergeSegments() writes ffmpeg concat lists and starts an async session. It spins until
 * returnCode leaves -1; in this class only onComplete sets that value, while onStatistics advances
 * task.startOffset as merge progress.
 */
package download;

import android.os.SystemClock;

import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.Log;
import com.app.get.Back;
import com.app.get.Main;
import com.app.get.Pref;
import com.app.get.R;

import app.ui.AppUtils;
import app.ui.PrefSwitch;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public final class MergeTask extends DownloadThread {

    /**
     * Id of the running FFmpeg session, kept so the wait loop can cancel that session when
     * task.state drops to 0.
     */
    private long sessionId;
    /**
     * Set to -1 before each merge attempt, and replaced with the session's return code by
     * onComplete.
     */
    private int returnCode;
    private File outputFile;
    /**
     * Count of segments whose lengths have already been added to task.startOffset during the
     * current merge attempt.
     */
    private int statsCount;

    public MergeTask(DownloadTask task) {
	super(task);
	sessionId = 0;
	returnCode = 0;
	outputFile = null;
	statsCount = 0;
    }

    public static final int ZERO = 0;

    /**
     * Each log message containing "Statistics:" adds the length of the next segment to
     * task.startOffset. When flagA is set, the bitrate-estimation message counts as well. The
     * pre-increment passes 1, 2, … to getSegment, and counting stops once statsCount equals the
     * segment count. For example, with 3 segments the fourth match adds nothing.
     */
    public static void onStatistics(MergeTask thisRef, boolean flagA, Log statistics) {
	String output = statistics.getMessage();
	int index = output.indexOf("Statistics:");
	if ((index == -1) && flagA) {
	    index = output.indexOf("Estimating duration from bitrate,");
	}
	if ((index != -1) && (thisRef.statsCount < thisRef.task.segmentStore.getSegmentCount())) {
	    thisRef.task.startOffset = (thisRef.task.startOffset + thisRef.task.segmentStore.getSegment(++thisRef.statsCount).length);
	}
    }

    public static void onComplete(MergeTask thisRef, FFmpegSession session) {
	thisRef.returnCode = session.getReturnCode().getValue();
    }

    /**
     * Makes at most two passes: a failed first pass renames the output with a ".ts" suffix, and
     * the second pass then ends at the extension check.
     */
    private void mergeSegments() {
	File segmentsFile = null;
	File listFile = null;
	String segmentsPath;
	String listPath;
	while (true) {
	    // Concat list of the video segments
	    segmentsPath = new StringBuilder().append(task.textM).append(System.currentTimeMillis()).append("_").append(Math.abs(task.hashCode())).toString();
	    // The name comes from the textM directory, the current millis and the task hash, so
	    // separate attempts and tasks get different list files.
	    segmentsFile = new File(segmentsPath);
	    try {
		BufferedWriter writer = new BufferedWriter(new FileWriter(segmentsFile));
		// Writes one concat-demuxer line, file '<path>', for each non-audio segment, in store
		// order.
		for (Segment e : (ArrayList<Segment>) task.segmentStore.getSegments()) {
		    if (!e.isAudio) {
			writer.write("file ");
			writer.write("'");
			writer.write(e.filePath);
			writer.write("'");
			writer.newLine();
		    }
		}
		writer.close();
	    } catch (Throwable e) {
		task.mimeType = AppUtils.getString(R.string.s035);
		DownloadQueue.appendError(task, e);
		task.state = 4;
		segmentsFile.delete();
		return;
	    }
	    // A separate audio track exists for the selected piece
	    boolean hasAudio = false;
	    // A second audio input is used only in one case. The intListA entry for pieceIndex must be
	    // missing or 0, and stringListC must hold a non-empty key at pieceIndex. The stringListF
	    // entry at that key's position in stringListD must also be non-empty.
	    if (((task.pieceIndex >= task.intListA.size()) || (task.intListA.get(task.pieceIndex) == 0)) && (task.stringListC.size() != 0) && (task.pieceIndex < task.stringListC.size())) {
		String piece = task.stringListC.get(task.pieceIndex);
		if (piece.length() != 0) {
		    int p = task.stringListD.indexOf(piece);
		    if ((task.stringListF.size() != 0) && (p < task.stringListF.size()) && (task.stringListF.get(p).length() != 0)) {
			hasAudio = true;
		    }
		}
	    }
	    listPath = "";
	    if (hasAudio) {
		// The audio list path is the video list path with "2" appended.
		listPath = new StringBuilder().append(segmentsPath).append("2").toString();
		listFile = new File(listPath);
		try {
		    BufferedWriter writer = new BufferedWriter(new FileWriter(listFile));
		    for (Segment e : (ArrayList<Segment>) task.segmentStore.getSegments()) {
			if (e.isAudio) {
			    writer.write("file ");
			    writer.write("'");
			    writer.write(e.filePath);
			    writer.write("'");
			    writer.newLine();
			}
		    }
		    writer.close();
		} catch (Throwable e) {
		    task.mimeType = AppUtils.getString(R.string.s035);
		    DownloadQueue.appendError(task, e);
		    task.state = 4;
		    listFile.delete();
		    return;
		}
	    } else {
		listFile = null;
	    }
	    // Must be reset before the session starts, or the wait loop could exit on the previous
	    // attempt's code.
	    returnCode = -1;
	    statsCount = 0;
	    try {
		// Clears FFmpegKit's session history and deletes any earlier output, and progress restarts
		// from zero for this attempt.
		FFmpegKitConfig.clearSessions();
		outputFile.delete();
		task.startOffset = 0L;
		task.phase = 10;
		// With audio, the command reads both lists and maps video from input 0 and audio from
		// input 1. "-c copy" copies the streams without re-encoding, and "-safe 0" lets the concat
		// demuxer accept any path.
		sessionId = FFmpegKit.executeAsync(new StringBuilder().append("-safe 0 -f concat -i '").append(segmentsPath).append("'").append(hasAudio ? new StringBuilder().append(" -safe 0 -f concat -i '").append(listPath).append("' -map 0:v -map 1:a").toString() : "").append(" -c copy '").append(task.localUri).append("'").toString(), new ItemRef(this), new ItemRefFlag(this, hasAudio), null).getSessionId();
		int counter = 0;
		// Wait for the session to finish, cancelling it if the task was stopped
		while (returnCode == -1) {
		    if (task.state == 0) {
			FFmpegKit.cancel(sessionId);
		    }
		    counter++;
		    // Polls every 10 ms and refreshes the notification after 101 polls, roughly once a
		    // second.
		    if (counter > 100) {
			updateNotification();
			counter = 0;
		    }
		    AppUtils.sleep(10L);
		}
	    } catch (Throwable e) {
		task.mimeType = AppUtils.getString(R.string.s1006);
		task.state = 4;
		segmentsFile.delete();
		if (listFile != null) {
		    listFile.delete();
		}
		return;
	    }
	    // The list files are removed whatever the outcome, once the session has ended.
	    task.phase = 0;
	    task.startOffset = 0L;
	    if (listFile != null) {
		listFile.delete();
	    }
	    segmentsFile.delete();
	    // On code 0 the segment store is cleared. Both bytesDone and totalBytes are set to the
	    // real output length.
	    if (returnCode == 0) {
		DownloadQueue.resumeItem(task);
		task.segmentStore.clear();
		task.flagAb = false;
		task.state = 2;
		task.bytesDone = (task.totalBytes = outputFile.length());
		task.mimeType = AppUtils.getString(R.string.s058);
		return;
	    }
	    // 255 is FFmpegKit's cancel code, so the task ends without a retry.
	    if (returnCode == 255) {
		task.mimeType = AppUtils.getString(R.string.s1005);
		task.state = 4;
		outputFile.delete();
		return;
	    }
	    // For any other nonzero code, a name already ending in .ts or .aac stops the loop.
	    // Otherwise ".ts" is appended: for example "clip.mp4" is retried as "clip.mp4.ts", and a
	    // second failure breaks out.
	    outputFile.delete();
	    // Retry once with a .ts container
	    if (task.localUri.endsWith(".ts") || task.localUri.endsWith(".aac")) {
		break;
	    }
	    task.localUri = new StringBuilder().append(task.localUri).append(".ts").toString();
	    task.targetName = new StringBuilder().append(task.targetName).append(".ts").toString();
	    outputFile = new File(task.localUri);
	}
	task.state = 4;
	// The code is appended unless it is 1. For example, code 69 gives "<s1006> 69".
	task.mimeType = new StringBuilder().append(AppUtils.getString(R.string.s1006)).append(returnCode != 1 ? new StringBuilder().append(" ").append(returnCode).toString() : "").toString();
	segmentsFile.delete();
	if (listFile != null) {
	    listFile.delete();
	}
    }

    /**
     * Returns with state 0 if sourceUrl, targetName or nestedListA is empty. With an empty
     * localUri, textM is built before targetName is appended: "/d/" gives textM "/d/.temp/" and
     * localUri "/d/video.mp4". With flagAb already true, only the merge runs.
     */
    @Override
    public void run() {
	acquireLocks();
	if ((task.sourceUrl != null) && (task.targetName != null) && (task.sourceUrl.length() != 0) && (task.targetName.length() != 0) && (task.nestedListA.size() != 0)) {
	    if (task.localUri.length() == 0) {
		resolvePath();
		task.textM = new StringBuilder().append(task.localUri).append(".temp/").toString();
		task.localUri = new StringBuilder().append(task.localUri).append(task.targetName).toString();
	    }
	    new File(task.textM).mkdirs();
	    outputFile = new File(task.localUri);
	    if ((!task.flagAb) || (task.localUri.length() == 0)) {
		task.mimeType = "";
		task.priority = 0;
		task.pausedFlag = false;
		task.notification = null;
		task.completionType = 0;
		task.flagJ = true;
		task.fasterStream = 0;
		task.flagAb = false;
		if (task.segmentStore.getSegmentCount() == 0) {
		    ArrayList<String> stringListA = task.getCurrentPieces();
		    ArrayList<String> stringListB;
		    // The audio-side pieces come from nestedListD at the key's position in stringListD.
		    // They are empty whenever there is no separate audio track.
		    if (task.intListA.get(task.pieceIndex) != 0) {
			stringListB = new ArrayList<String>();
		    } else if (task.stringListC.size() == 0) {
			stringListB = new ArrayList<String>();
		    } else {
			String pieceKey = task.stringListC.get(task.pieceIndex);
			if (pieceKey.length() == 0) {
			    stringListB = new ArrayList<String>();
			} else if (task.nestedListD.size() == 0) {
			    stringListB = new ArrayList<String>();
			} else {
			    int pieceIdx = task.stringListD.indexOf(pieceKey);
			    stringListB = task.nestedListD.get(pieceIdx);
			}
		    }
		    // Interleaves the two lists while entries remain in the second one. For example,
		    // [a0,a1,a2] with [b0] gives [a0,b0,a1,a2].
		    ArrayList<String> stringListC = new ArrayList<String>();
		    for (int p = 0; p < stringListA.size(); p++) {
			stringListC.add(stringListA.get(p));
			if ((stringListB.size() != 0) && (p < stringListB.size())) {
			    stringListC.add(stringListB.get(p));
			}
		    }
		    // The same interleaving is applied to the groups, using nestedListC. The resulting
		    // strings become segment keys, and stringListB now holds the audio group keys used for
		    // isAudio.
		    ArrayList<String> stringListD = new ArrayList<String>();
		    stringListA = task.getCurrentGroups();
		    if (task.intListA.get(task.pieceIndex) != 0) {
			stringListB = new ArrayList<String>();
		    } else if (task.stringListC.size() == 0) {
			stringListB = new ArrayList<String>();
		    } else {
			String groupKey = task.stringListC.get(task.pieceIndex);
			if (groupKey.length() == 0) {
			    stringListB = new ArrayList<String>();
			} else if (task.nestedListC.size() == 0) {
			    stringListB = new ArrayList<String>();
			} else {
			    int groupIdx = task.stringListD.indexOf(groupKey);
			    stringListB = task.nestedListC.get(groupIdx);
			}
		    }
		    for (int p = 0; p < stringListA.size(); p++) {
			stringListD.add(stringListA.get(p));
			if ((stringListB.size() != 0) && (p < stringListB.size())) {
			    stringListD.add(stringListB.get(p));
			}
		    }
		    // Indices start at 1 and grow only for non-empty keys. index-1 selects the matching
		    // range entry in the interleaved piece list.
		    int startIndex = 1;
		    for (String segmentKey : (ArrayList<String>) stringListD) {
			if ((segmentKey != null) && (segmentKey.length() != 0)) {
			    Segment segment = new Segment();
			    segment.index = startIndex++;
			    // Range entries have the form "length@offset"
			    if ((stringListC.size() != 0) && (stringListC.get(segment.index - 1).length() != 0)) {
				// A missing offset leaves startOffset at 0, and an unparseable length becomes 1.
				// trimEnd is inclusive: "1000@500" gives trimStart 500 and trimEnd 1499. Entries
				// with no range get trimEnd -1.
				String[] tokens = stringListC.get(segment.index - 1).split("@");
				if (tokens.length > 1) {
				    try {
					segment.startOffset = Integer.parseInt(tokens[1]);
				    } catch (Throwable e) {
					segment.startOffset = 0L;
				    }
				}
				try {
				    segment.length = Integer.parseInt(tokens[0]);
				} catch (Throwable e) {
				    segment.length = 1L;
				}
				segment.hasRange = true;
				segment.trimStart = segment.startOffset;
				segment.trimEnd = ((segment.length - 1L) + segment.startOffset);
			    } else {
				segment.trimEnd = -1L;
			    }
			    segment.isAudio = stringListB.contains(segmentKey);
			    segment.title = AppUtils.resolveUrl(segment.isAudio ? task.getCurrentName() : task.getCurrentString(), segmentKey);
			    segment.filePath = new StringBuilder().append(task.textM).append(System.currentTimeMillis()).append("_").append(segment.index).append(Math.abs(segment.hashCode())).toString();
			    task.segmentStore.addSegment(segment);
			}
		    }
		}
		// Unfinished segments (status other than 2) get status 1 up to maxConn and status 3 after
		// that. Only status 1 segments start a thread: with maxConn 2 and four unfinished
		// segments, the statuses are 1,1,3,3.
		if (task.segmentStore.getSegmentCount() != 0) {
		    int maxConn = HostRegistry.getSpeed(task);
		    int active = 0;
		    for (Segment segment : (ArrayList<Segment>) task.segmentStore.getSegments()) {
			if (segment.status != 2) {
			    segment.status = ((active < maxConn) ? 1 : 3);
			    active++;
			}
		    }
		    for (Segment segment : (ArrayList<Segment>) task.segmentStore.getSegments()) {
			if (segment.status == 1) {
			    new DownloadThread2(task, this, segment).start();
			}
		    }
		}
		// controlA and controlB hold the time and bytes of the last sample. controlC and controlD
		// are the baselines from when the loop started.
		task.lastAccessTime = System.currentTimeMillis();
		long controlA = SystemClock.elapsedRealtime();
		long controlB = task.bytesDone;
		long controlC = task.lastBytes;
		long controlD = task.bytesDone;
		task.durationMs = 0L;
		task.errorCount = 2;
		long dateA = 0L;
		long dateB = 0L;
		long dateC = 0L;
		long dateD = 0L;
		long dateE = 0L;
		long dateF = 0L;
		ArrayList<Long> historyA = new ArrayList<Long>();
		int counter = 0;
		while (true) {
		    counter++;
		    // Saves roughly every 20 one-second iterations.
		    if (counter > 19) {
			PlaylistManager.saveIfEnabled(task);
			counter = 0;
		    }
		    updateNotification();
		    AppUtils.sleep(1000L);
		    DownloadQueue.applyLimits();
		    task.segmentStore.rebalance(this);
		    // When the service stops, active segments are reset and the method returns with no
		    // merge.
		    if (!Back.running) {
			task.segmentStore.resetActive();
			releaseLocks();
			return;
		    }
		    dateF = SystemClock.elapsedRealtime();
		    dateA = dateF - controlA;
		    task.lastBytes = task.lastBytes + dateA;
		    task.bytesDone = task.segmentStore.downloadedBytes();
		    dateE = task.bytesDone;
		    // If bytesDone falls below the last sample, both byte baselines restart at zero.
		    if (task.bytesDone < controlB) {
			controlD = 0L;
			controlB = 0L;
		    }
		    // dateB is the bytes since the last sample and dateC the bytes since the start. dateD
		    // is the milliseconds accumulated in lastBytes since the start.
		    dateB = (task.bytesDone - controlB);
		    dateC = (task.bytesDone - controlD);
		    dateD = (task.lastBytes - controlC);
		    long itemB = 0L;
		    long itemC = 0L;
		    long itemD = 0L;
		    long itemE = 0L;
		    long itemF = 0L;
		    long itemG = 0L;
		    for (Segment segment : (ArrayList<Segment>) task.segmentStore.getSegments()) {
			if (!segment.isAudio) {
			    ++itemB;
			} else {
			    ++itemE;
			}
			if (segment.status == 2) {
			    if (!segment.isAudio) {
				itemD += segment.length;
				++itemC;
			    } else {
				itemG += segment.length;
				++itemF;
			    }
			}
		    }
		    // Extrapolate the total size from the finished segments
		    long estimatedTotal;
		    // Scales each kind separately. For example, 4 of 10 video segments done with 40 MB
		    // gives 100 MB. If 2 of 10 audio segments are done with 4 MB, 20 MB is added, for 120
		    // MB. Audio is added only to a nonzero video estimate.
		    if (itemC != 0L) {
			estimatedTotal = (itemB * itemD) / itemC;
			if ((estimatedTotal != 0L) && (itemF != 0L)) {
			    estimatedTotal = ((itemE * itemG) / itemF) + estimatedTotal;
			}
		    } else {
			estimatedTotal = 0L;
		    }
		    if (estimatedTotal != 0L) {
			task.totalBytes = estimatedTotal;
		    }
		    // With no known total, addedTime is the bytes per second since the start. Otherwise
		    // addedTime covers the last interval, and speedBytes projects the remaining
		    // milliseconds. For example, 10 s and 20 MB done with 80 MB left gives 40000.
		    if (task.totalBytes == 0L) {
			if (dateD != 0) {
			    task.addedTime = ((task.bytesDone - controlD) * 1000L) / dateD;
			}
		    } else {
			if (dateA != 0) {
			    task.addedTime = ((dateB * 1000L) / dateA);
			}
			if (dateC != 0) {
			    task.speedBytes = ((dateD * (task.totalBytes - task.bytesDone)) / dateC);
			}
		    }
		    // Replaces addedTime with the mean of the last nine values at most.
		    if (Pref.smoothSpeed) {
			historyA.add(task.addedTime);
			if (historyA.size() > 9) {
			    historyA.remove(0);
			}
			long itemH = 0L;
			for (long itemK : (ArrayList<Long>) historyA) {
			    itemH = itemH + itemK;
			}
			task.addedTime = (itemH / historyA.size());
		    }
		    long waitStart = SystemClock.elapsedRealtime();
		    // Holds while state is 1 and computeStatus is nonzero. After 60 s, with lastPhase 3 or
		    // 4 and an enabled preference, the first failing check sets its stoppedBy flag. State
		    // then becomes 0 even if no check failed.
		    while ((task.state == 1) && (task.computeStatus() != 0)) {
			boolean flagC = Pref.useNewUi && HostRegistry.isSecure(task);
			boolean flagD = Pref.powerAutoSwitch && (Pref.powerStopTime != 0);
			boolean flagE = Pref.largeAutoStart && (Pref.largeLimit != 0);
			if (((task.lastPhase == 3) || (task.lastPhase == 4)) && (flagC || flagD || flagE) && ((SystemClock.elapsedRealtime() - waitStart) > 60000L)) {
			    if (flagC && !AppUtils.isWifiConnected()) {
				task.stoppedByWifi = true;
			    } else if (flagD && !AppUtils.isBatteryAboveStop()) {
				task.stoppedByBattery = true;
			    } else if (flagE && task.isOverLimit() && !AppUtils.isWifiConnected()) {
				task.stoppedByLimit = true;
			    }
			    task.state = 0;
			}
			updateNotification();
			DownloadQueue.applyLimits();
			AppUtils.sleep(1000L);
			dateF = SystemClock.elapsedRealtime();
		    }
		    // Advancing controlA and controlB makes the next sample cover only the next interval.
		    if (task.state != 1) {
			break;
		    }
		    controlA = dateF;
		    controlB = dateE;
		}
		task.lastPhase = 0;
		if ((task.totalBytes != 0L) && (dateD != 0L)) {
		    task.addedTime = ((task.bytesDone - controlD) * 1000L) / dateD;
		}
		task.segmentStore.resetActive();
		closeFiles();
		// State 2 leads to the merge only when every segment has state 2. In that case flagAb is
		// set and the state becomes 1; otherwise the state becomes 4.
		if (task.state == 2) {
		    if (task.segmentStore.getSegmentCount() == task.segmentStore.countByState(2)) {
			task.flagAb = true;
			task.state = 1;
		    } else {
			task.state = 4;
		    }
		}
		if (task.state == 1) {
		    mergeSegments();
		}
		// When other tasks are in state 1 or 3, notifications stay suppressed. Otherwise flagBx
		// keeps the previous suppressNotify value, which chooses between the Finish and Full sound
		// and vibration.
		boolean flagA = (DownloadQueue.countByState(1) + DownloadQueue.countByState(3)) != 0;
		boolean flagBx = false;
		if (flagA) {
		    AppUtils.suppressNotify = true;
		} else {
		    flagBx = AppUtils.suppressNotify;
		    AppUtils.suppressNotify = false;
		}
		task.cancelNotification();
		if ((task.state == 2) || (task.state == 4)) {
		    updateNotification();
		    AppUtils.showMessage(new StringBuilder().append(task.mimeType).append(" ").append(task.targetName).toString(), task.state == 4);
		    // Sound and vibration are skipped only when flagC, offerPlaylist and HLSStream are all
		    // true.
		    if ((!task.flagC) || (!task.offerPlaylist) || (!task.HLSStream)) {
			if (task.state == 2) {
			    AppUtils.vibrate(flagBx ? Pref.vibrateFinish : Pref.vibrateFull);
			    AppUtils.playSound(flagBx ? Pref.soundFinish : Pref.soundFull);
			} else {
			    AppUtils.vibrate(Pref.vibrateError);
			    AppUtils.playSound(Pref.soundError);
			}
		    }
		    if (Pref.listTabs) {
			Main.pendingQueueTask = task;
		    } else {
			Main.pendingFinishedTask = task;
		    }
		}
		if (task.state == 2) {
		    AppUtils.putInt(AppUtils.getInt("FOAD_FULL") + 1, "FOAD_FULL");
		    if (task.cacheUri.length() == 0) {
			AppUtils.scanFile(task, true);
		    }
		    // Tasks with flagC use their own flags, and the others use the global preferences.
		    if (task.flagC ? task.offerPlaylist : Pref.downloadNext1) {
			task.refreshPhase();
		    } else if (task.flagC ? task.locked : Pref.downloadNext6) {
			task.showInList();
		    }
		    if (task.flagC ? task.HLSStream : Pref.downloadNext2) {
			task.restart();
		    }
		    // Acts only when no other task is active. Wifi is turned off for option three, and for
		    // option one the work is finished while Main is not resumed.
		    if ((HostRegistry.isOptionTwo(task) || HostRegistry.isOptionThree(task) || HostRegistry.isOptionOne(task)) && !flagA) {
			HostRegistry.isOptionTwo(task);
			if (HostRegistry.isOptionThree(task)) {
			    AppUtils.setWifiEnabled(false);
			}
			if (HostRegistry.isOptionOne(task) && !Main.resumed) {
			    AppUtils.finishWork();
			}
		    }
		}
		if (task.phase != 5) {
		    DownloadQueue.resumeFirstReady();
		}
		task.finishedTime = System.currentTimeMillis();
		PlaylistManager.saveIfEnabled(task);
		// A zero-length output left by a failed merge is deleted.
		if ((outputFile != null) && outputFile.exists() && (outputFile.length() == 0)) {
		    outputFile.delete();
		}
		releaseLocks();
		return;
	    }
	    // flagAb was set by an earlier finished download, so only the merge is retried.
	    mergeSegments();
	    task.cancelNotification();
	    PlaylistManager.saveIfEnabled(task);
	    releaseLocks();
	} else {
	    task.state = 0;
	    releaseLocks();
	}
    }
}
