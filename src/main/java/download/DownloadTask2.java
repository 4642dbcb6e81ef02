/*
 * Runs one torrent task on a worker thread. run validates the task, adds it to the torrent
 * session, then polls the session handle in a loop that copies progress, status, peer counts and
 * limits into the shared DownloadTask fields. When the loop ends it settles the outcome (state 2
 * when seeding, 4 on error, 0 when stopped), plays notifications, applies follow-up actions and
 * may resume the next queued task. runSeeding is entered either directly, when the task arrives
 * with pausedFlag set, or after completion when the host allows it. updateStats turns a
 * TorrentStatus into display fields for both loops, and locks taken at the start of run are
 * released on every exit path.
 */
package download;

import android.os.SystemClock;

import com.app.get.Back;
import com.app.get.Main;
import com.app.get.Pref;
import com.app.get.R;
import com.frostwire.jlibtorrent.swig.torrent_handle;

import app.ui.AppUtils;
import com.frostwire.jlibtorrent.ErrorCode;
import com.frostwire.jlibtorrent.TorrentFlags;
import com.frostwire.jlibtorrent.TorrentStatus;
import torrent.TorrentEntry;

import java.util.ArrayList;

/**
 * The fields are refreshed on each loop pass and shared by run, runSeeding and updateStats;
 * updateStats reads both status and handle, so callers set both before calling it.
 */
@SuppressWarnings("ConstantConditions")
public final class DownloadTask2 extends DownloadThread {

    /**
     * Per-piece values copied from the handle on each updateStats call, used only to derive
     * ellipSquare.
     */
    private int[] pieceStates;
    /**
     * Set to null after a fatal torrent error, or when the session has no handle for the task; run
     * leaves its outer loop when it is null.
     */
    private TorrentEntry handle;
    private ErrorCode error;
    private TorrentStatus status = null;

    public DownloadTask2(DownloadTask ds) { super(ds); }

    // Keeps seeding while allowed by ratio, seed time and per-host limits
    private void runSeeding() {
        TorrentEntry entry;
        long timeA = SystemClock.elapsedRealtime();

        // The loop continues only while this task's own flag stays set, but each pass also
        // enforces the limits on every active item, so one seeding thread may clear the flags of
        // other tasks.
        while (this.task.pausedFlag) {

            for (DownloadTask item : DownloadQueue.getActiveItems()) {
                // The ratio limit is stored in tenths: a setting of 15 stops an item once its
                // ratio passes 1.5. A setting of 0 disables the check.
                if (Pref.torrentUploadRate != 0
                        && item.dimRatio > (float) Pref.torrentUploadRate / 10f )
                    item.pausedFlag = false;
                else if (Pref.torrentUploadTime != 0
                        && item.sizeB > (long) Pref.torrentUploadTime * 60000) {
                    // The seed-time limit is in minutes and is compared with sizeB, which this
                    // loop grows by elapsed milliseconds, so 30 minutes trips once sizeB exceeds
                    // 1,800,000.
                    item.pausedFlag = false;
                } else {
                    // count seeding tasks on the same host
                    HostEntry hostEntry = HostRegistry.findMatchingEntry(AppUtils.extractHost(item.pathC));
                    // Stays 0 when the host has no registry entry, so the per-host limit can only
                    // trip for known hosts. The count includes the item itself when its flag is
                    // set.
                    int sameCount = 0;
                    if (null != hostEntry) {
                        for (DownloadTask pos : DownloadQueue.snapshot()) {
                            if (pos.pausedFlag) {
                                HostEntry hostEntry2 = HostRegistry.findMatchingEntry(AppUtils.extractHost(pos.pathC));
                                // Tasks count as the same host only when they resolve to the
                                // identical registry entry object.
                                if (hostEntry == hostEntry2)
                                    ++sameCount;
                            }
                        }
                    }

                    int threadsCount;
                    // A non-zero per-task value wins; otherwise the global maximum applies,
                    // replaced by the host entry's reserved value when that is non-zero.
                    if (item.fastInterval != 0)
                        threadsCount = item.fastInterval;
                    else {
                        threadsCount = Pref.torrentUploadMax;
                        HostEntry limitEntry = HostRegistry.findMatchingEntry(AppUtils.extractHost(item.getActivePath()));
                        if (null != limitEntry && limitEntry.reserved != 0)
                            threadsCount = limitEntry.reserved;
                    }

                    // With a limit of 2 and three flagged tasks on one host, sameCount is 3 and
                    // the item is cleared.
                    if (sameCount > threadsCount)
                        item.pausedFlag = false;
                }
            }

            ArrayList<DownloadTask> activeList = DownloadQueue.getActiveItems();
            int maxThreads = Pref.torrentUploadMax;
            // Only the first maxThreads active items keep seeding: with a maximum of 3 and five
            // active items, indexes 3 and 4 are cleared.
            if (activeList.size() > maxThreads) {
                for (int ix = maxThreads; ix < activeList.size(); ++ix)
                    activeList.get(ix).pausedFlag = false;
            }
            // The own flag is checked after enforcement, so this thread stops in the same pass
            // that cleared it.
            if (!this.task.pausedFlag) break;

            int retryStatus = this.task.computeStatus();
            // A non-zero status means the task may not run now; lastPhase is reset and seeding
            // ends.
            if (0 != retryStatus) {
                this.task.lastPhase = 0;
                this.task.pausedFlag = false;
                break;
            }
            // The handle is looked up again on each pass because the session may drop it; a
            // missing handle ends seeding.
            entry = TorrentSessionManager.findHandle(this.task);
            this.handle = entry;
            if (null == entry)
                break;
            this.status = entry.getEntryList();

            updateStats();

            long timeB = SystemClock.elapsedRealtime();
            // Only time spent in this loop is added, which is what the seed-time check above
            // measures.
            this.task.sizeB += timeB - timeA;
            timeA = timeB;
            this.error = this.status.errorCode();
            // The error is kept in the field so it remains readable after the loop exits.
            if (this.error.isError())
                break;
            // Polls once per second.
            AppUtils.sleep(1000L);
        }
    }

    /**
     * Copies rates and peer counts, then derives the share ratio and ellipSquare from the current
     * status and piece states.
     */
    private void updateStats() {
        this.task.sizeA = this.status.uploadPayloadRate();
        this.task.sizeC = this.status.allTimeUpload();
        this.task.ellipWidth = this.status.numPeers();
        int connectedPeersA = this.status.numComplete() + this.status.numIncomplete();
        // When the swarm totals are unknown (0 or less), the list counts are used instead; the
        // seed and leecher counts below follow the same fallback.
        this.task.ellipHeight = connectedPeersA <= 0 ? this.status.listPeers() : connectedPeersA;
        this.task.ellipY = this.status.numSeeds();
        int connectedPeersC = this.status.numComplete();
        this.task.ellipX = connectedPeersC <= 0 ? this.status.listSeeds() : connectedPeersC;
        // Connected leechers are connected peers minus connected seeds.
        this.task.winWidth = this.status.numPeers() - this.status.numSeeds();
        int connectedPeersE = this.status.numIncomplete();
        this.task.winHeight = connectedPeersE <= 0 ? this.status.listPeers() - this.status.listSeeds() : connectedPeersE;

        long f = this.status.allTimeUpload();
        long g = this.status.allTimeDownload();
        long pieceBytes = this.status.totalDone();
        // If the recorded download is under 1% of the bytes held, the held bytes stand in as the
        // divisor: uploaded 500, downloaded 0, done 1000 gives ratio 0.5.
        long gSync = g < 0.01d * pieceBytes ? pieceBytes : g;
        // With no divisor, any upload gives the cap 9999 and no upload gives 0; every other ratio
        // is capped at 9999.
        this.task.dimRatio = (gSync == 0) ? (f != 0 ? 9999d : 0d) : Math.min((double) f / (double) gSync, 9999d);

        this.pieceStates = this.handle.getPieceStates();
        if (this.pieceStates.length == 0)
            this.task.ellipSquare = 0;
        else {
            // ellipSquare is the smallest piece value plus the share of pieces above it: states
            // [1,1,2,0] give minimum 0, three pieces above it, so 0 + 3/4 = 0.75.
            int pieceA = Integer.MAX_VALUE;
            long pieceB = 0;
            for (int status : this.pieceStates)
                if (status < pieceA) pieceA = status;
            for (int status : this.pieceStates)
                if (status > 0 && status > pieceA) ++pieceB;
            final double fraction = (double) pieceB / (double) this.pieceStates.length;
            this.task.ellipSquare = pieceA + fraction;
        }
    }

    @Override
    public final void run() {

        // Every return path below calls releaseLocks to balance this.
        acquireLocks();

        // A task without a source or target name cannot run; it is marked stopped (state 0).
        if (null == this.task.sourceUrl || null == this.task.targetName ||
                this.task.sourceUrl.length() == 0 || this.task.targetName.length() == 0) {
            this.task.state = 0;
            releaseLocks();
            return;
        }

        // A task that arrives with the flag set only seeds: it is added, seeded until a limit
        // clears the flag, then flushed and saved.
        if (this.task.pausedFlag) {
            if (!TorrentSessionManager.addTorrent(this.task)) {
                releaseLocks();
                return;
            }
            runSeeding();
            TorrentSessionManager.flushHandle(this.task);
            PlaylistManager.saveIfEnabled(this.task);
            // Peer counters are zeroed so the idle task no longer shows live values.
            this.task.winWidth = 0;
            this.task.ellipY = 0;
            this.task.ellipWidth = 0;
        } else {

            // Per-run fields are cleared before a new download pass.
            this.task.mimeType   = "";
            this.task.priority  = 0;
            this.task.pausedFlag   = false;
            this.task.notification = null;
            this.task.completionType     = 0;

            Segment seg;
            // Segment 0 always exists and carries the download position and status for the whole
            // torrent.
            if (this.task.segmentStore.getSegmentCount() == 0) {
                seg = new Segment();
                this.task.segmentStore.addSegment(seg);
            } else {
                seg = this.task.segmentStore.getSegment(0);
            }
            seg.status = 1;

            // The local path is resolved again whenever it is empty or lacks the textJ suffix, and
            // the suffix is then appended.
            if (this.task.localUri.length() == 0 || !this.task.localUri.endsWith(this.task.textJ)) {
                resolvePath();
                this.task.localUri = this.task.localUri + this.task.textJ;
            }

            // If the torrent cannot be added, the segments are cleared and control falls through
            // to releaseLocks.
            if (!TorrentSessionManager.addTorrent(this.task))
                this.task.segmentStore.clear();
            else {
                String sound;
                long doneDiff = 0;
                boolean _startOnFileSelection = false;
                boolean resetBase = false;
                long timeDiff = 0;
                this.task.lastAccessTime = System.currentTimeMillis();
                long since = SystemClock.elapsedRealtime();
                long bytesStart = this.task.bytesDone;
                long since2 = this.task.lastBytes;
                this.task.durationMs = 0L;
                this.task.errorCount  = 2;
                long totalBytes = this.task.totalBytes;
                // Sleep interval for the inner loop: 300 ms on the first pass, then 1000 ms; the
                // 1000 value also gates the limit updates and periodic saves.
                int progress = 300;
                int metaLoop = 0;

                // download loop, runs until the task stops being active
                while (true) {
                    updateNotification();
                    // repeats while the torrent is checking its data
                    do {
                        // At the 1000 ms interval the task is saved on every 20th pass.
                        if (progress == 1000 && ++metaLoop > 19) {
                            PlaylistManager.saveIfEnabled(this.task);
                            metaLoop = 0;
                        }

                        AppUtils.sleep(progress);
                        // When the background service stops, active segments are reset and the
                        // thread exits at once.
                        if (!Back.running) {
                            this.task.segmentStore.resetActive();
                            releaseLocks();
                            return;
                        }
                        this.handle = TorrentSessionManager.findHandle(this.task);
                        if (this.handle == null) {
                            // A task already stopped (state 0) keeps that state; any other state
                            // becomes failed with a message.
                            if (this.task.state != 0) {
                                this.task.state = 4;
                                seg.status = 4;
                                this.task.mimeType = AppUtils.getString(R.string.s063);
                            }
                            break;
                        }

                        this.status = this.handle.getEntryList();
                        if (progress == 1000) {
                            DownloadQueue.applyLimits();
                            torrent_handle th = this.handle.getTorrentHandle();
                            int xThreads = HostRegistry.getThreads(this.task);
                            // The sentinel 961 is passed as 0, which libtorrent treats as no
                            // limit; any other value is converted to bytes per second.
                            th.set_download_limit(xThreads == 961 ? 0 : AppUtils.speedToBytes(xThreads));
                            int xSpeed = HostRegistry.getPriorityValue(this.task);
                            th.set_upload_limit(xSpeed == 961 ? 0 : AppUtils.speedToBytes(xSpeed));
                            th.set_max_connections(Pref.torrentMaxConnectPer);
                            th.set_max_uploads(Pref.torrentMaxUploadPer);
                            if (HostRegistry.isLocked(this.task))
                                th.set_flags(TorrentFlags.AUTO_MANAGED);
                            else
                                th.unset_flags(TorrentFlags.AUTO_MANAGED);
                        }

                        // size of the selected files
                        long sumPartEnds    = 0;
                        long sumIntListIdx  = 0;
                        // Selected size is the total of all files minus the files listed in
                        // intListB: sizes 100, 200, 300 with index 1 listed give 400.
                        for (FileEntry entry9 : this.task.safePartLists)
                            sumPartEnds += entry9.size;
                        for (int i : this.task.intListB) {
                            sumIntListIdx += this.task.safePartLists.get(i).size;
                        }
                        this.task.totalBytes = sumPartEnds - sumIntListIdx;

                        // When the selection changes and the new priorities are applied, the
                        // progress update is skipped for one pass and the speed baselines are
                        // reset on the next.
                        if (this.task.totalBytes != totalBytes) {
                            if (TorrentSessionManager.applyFilePriorities(this.task)) {
                                _startOnFileSelection = true;
                                totalBytes = this.task.totalBytes;
                                resetBase = true;
                                if (this.task.bytesDone > this.task.totalBytes) {
                                    this.task.bytesDone = this.task.totalBytes;
                                    seg.trimStart = this.task.totalBytes;
                                }
                            }
                        }

                        if (!_startOnFileSelection) {
                            // Position is the status progress fraction times the selected size,
                            // e.g. 0.25 × 400 = 100.
                            seg.trimStart = (long) (this.status.progress() * this.task.totalBytes);
                            this.task.bytesDone = this.task.segmentStore.downloadedBytes();
                            if (resetBase) {
                                bytesStart = this.task.bytesDone;
                                since2 = this.task.lastBytes;
                                resetBase = false;
                            }
                        } else {
                            _startOnFileSelection = false;
                        }

                        //failure judge
                        this.task.parentTask = this.status.pieces();
                        this.error = this.status.errorCode();
                        // Seeding means all selected data is present: state 2 is set here and ends
                        // the outer loop after this pass.
                        if (this.status.isSeeding()) {
                            this.task.state = 2;
                            seg.status = 2;
                            this.task.mimeType = AppUtils.getString(R.string.s058);
                        } else if (null != this.error
                                && this.error.isError()) {
                            this.task.state = 4;
                            seg.status = 4;
                            this.task.mimeType = this.error.message();
                            this.handle = null;
                            break;
                        }

                        TorrentStatus.State stateA = this.status.state();
                        // While libtorrent checks resume data or files, phase 9 keeps the inner
                        // loop running.
                        if (stateA == TorrentStatus.State.CHECKING_RESUME_DATA || stateA == TorrentStatus.State.CHECKING_FILES) {

                            this.task.phase = 9;

                            // checking progress from the checked pieces
                            int pieceCount = this.task.parentTask == null ? 0 : this.task.parentTask.size();
                            int checkedCount = 0;
                            for (int index = 0; index < pieceCount; index++) {
                                if (this.task.parentTask.getBit(index)) ++checkedCount;
                            }
                            // Check progress scales the checked piece count to bytes: 10 of 40
                            // pieces with 400 selected bytes gives 100.
                            this.task.startOffset = pieceCount == 0 ? 0L : checkedCount * this.task.totalBytes / pieceCount;
                        } else {
                            this.task.startOffset = 0L;

                            // Leaving phase 9 ends the inner loop.
                            if (this.task.phase == 9) {
                                this.task.phase = 0;
                            }
                        }
                    } while (this.task.phase == 9);

                    // Reached through a missing handle or a torrent error; the outcome handling
                    // below runs next.
                    if (this.handle == null) break;
                    this.task.notifGid = this.status.numPieces();
                    this.task.addedTime = this.status.downloadPayloadRate();

                    long sinceB = SystemClock.elapsedRealtime();
                    // Active time grows only while payload is arriving, so stalls do not lower the
                    // measured speed.
                    if (this.task.addedTime != 0L) {
                        this.task.lastBytes += sinceB - since;
                    }

                    long bytesEnd = this.task.bytesDone;
                    long bytesDiff = bytesEnd - bytesStart;
                    doneDiff = bytesDiff;
                    long lastDiff = this.task.lastBytes - since2;
                    timeDiff = lastDiff;

                    if (bytesDiff != 0L) {
                        // Remaining time is elapsed active time scaled by remaining bytes over
                        // bytes gained: 100,000 bytes in 10,000 ms with 300,000 left gives 30,000
                        // ms.
                        this.task.speedBytes = lastDiff * (this.task.totalBytes - bytesEnd) / bytesDiff;
                    }
                    updateStats();

                    long waitStart = SystemClock.elapsedRealtime();
                    int flushed = 0;

                    // waits while the task is active but not allowed to run
                    while (this.task.state == 1 && this.task.computeStatus() != 0) {

                        // The handle is flushed once on entering the wait, and the torrent is
                        // re-added after it.
                        if (flushed == 0) {
                            TorrentSessionManager.flushHandle(this.task);
                            flushed = 1;
                        }

                        boolean wifiWait = Pref.useNewUi && HostRegistry.isSecure(this.task);
                        boolean batteryWait = Pref.powerAutoSwitch && Pref.powerStopTime != 0;
                        boolean limitWait = Pref.largeAutoStart && Pref.largeLimit != 0;

                        // After 60 seconds of waiting with lastPhase 3 or 4 and one of these
                        // settings on, the first failing condition records why (Wi-Fi, then
                        // battery, then limit) and the task stops with state 0.
                        if ((this.task.lastPhase == 3 || this.task.lastPhase == 4)
                                && (wifiWait || batteryWait || limitWait)
                                && SystemClock.elapsedRealtime() - waitStart > 60000L) {
                            if (wifiWait && !AppUtils.isWifiConnected()) {
                                this.task.stoppedByWifi = true;
                            } else if (batteryWait && !AppUtils.isBatteryAboveStop()) {
                                this.task.stoppedByBattery = true;
                            } else if (limitWait && this.task.isOverLimit() && !AppUtils.isWifiConnected()) {
                                this.task.stoppedByLimit = true;
                            }

                            this.task.state = 0;
                            flushed = 0;
                        }

                        updateNotification();
                        DownloadQueue.applyLimits();
                        AppUtils.sleep(1000L);
                        sinceB = SystemClock.elapsedRealtime();
                    }
                    // The torrent is re-added after a wait; if that fails the task stops.
                    if (flushed == 1) {
                        if (TorrentSessionManager.addTorrent(this.task)) {
                            flushed = 0;
                        } else {
                            this.task.state = 0;
                        }
                    }
                    // Any state other than 1 (running) ends the download loop.
                    if (this.task.state != 1) {
                        break;
                    }
                    since = sinceB;
                    progress = 1000;
                }

                this.task.lastPhase = 0;
                // Phases 5 and 4 survive the end of the run; any other phase is cleared.
                if (this.task.phase != 5 && this.task.phase != 4) this.task.phase = 0;
                this.task.startOffset = 0L;

                // Average speed over the run in bytes per second: 5,000,000 bytes over 10,000 ms
                // gives 500,000.
                if (this.task.totalBytes != 0L && timeDiff != 0L) {
                    this.task.addedTime = doneDiff * 1000L / timeDiff;
                }

                this.task.segmentStore.resetActive();

                // Only a finished task (state 2) on a host that allows it keeps its handle and
                // continues seeding.
                boolean keepSeeding = this.task.state != 2 ? false :
                        HostRegistry.isSilent(this.task);
                if (!keepSeeding)
                    TorrentSessionManager.flushHandle(this.task);

                // Other tasks in state 1 or 3 suppress notifications. Otherwise the previous
                // suppress value is kept to choose the finish or full sound and vibration.
                boolean othersActive = DownloadQueue.countByState(1) + DownloadQueue.countByState(3) != 0;
                boolean originalSuppress;
                if (othersActive) {
                    AppUtils.suppressNotify = true;
                    originalSuppress = false;
                } else {
                    originalSuppress = AppUtils.suppressNotify;
                    AppUtils.suppressNotify = false;
                }
                this.task.cancelNotification();

                if (this.task.state == 2 || this.task.state == 4) {
                    updateNotification();
                    AppUtils.showMessage(this.task.mimeType + " " + this.task.targetName, this.task.state == 4);
                    {
                        // Sound and vibration are skipped only when all three per-task flags are
                        // set.
                        if (!this.task.flagC || !this.task.offerPlaylist || !this.task.HLSStream) {
                            if (this.task.state == 2) {
                                AppUtils.vibrate(originalSuppress ? Pref.vibrateFinish : Pref.vibrateFull);
                                sound = originalSuppress ? Pref.soundFinish : Pref.soundFull;
                            } else {
                                AppUtils.vibrate(Pref.vibrateError);
                                sound = Pref.soundError;
                            }
                            AppUtils.playSound(sound);
                        }

                        if (Pref.listTabs) {
                            Main.pendingQueueTask = this.task;
                        } else {
                            Main.pendingFinishedTask = this.task;
                        }
                    }
                }
                if (this.task.state == 2) {
                    // Increments the stored count of completed downloads.
                    AppUtils.putInt(AppUtils.getInt("FOAD_FULL") + 1, "FOAD_FULL");
                    // When flagC is set the task's own options decide the follow-up actions;
                    // otherwise the global preferences do.
                    if (this.task.flagC ? this.task.offerPlaylist : Pref.downloadNext1) {
                        this.task.refreshPhase();
                    } else if (this.task.flagC ? this.task.locked : Pref.downloadNext6) this.task.showInList();
                    if (this.task.flagC ? this.task.HLSStream : Pref.downloadNext2) this.task.restart();
                    if (HostRegistry.isOptionTwo(this.task)
                            || HostRegistry.isOptionThree(this.task)
                            || HostRegistry.isOptionOne(this.task)) {
                        // Wi-Fi shutdown and finishing the app's work happen only when no other
                        // task is active.
                        if (!othersActive) {
                            HostRegistry.isOptionTwo(this.task);
                            if (HostRegistry.isOptionThree(this.task)) {
                                AppUtils.setWifiEnabled(false);
                            }
                            if (HostRegistry.isOptionOne(this.task) && !Main.resumed) {
                                AppUtils.finishWork();
                            }
                        }
                    }
                }

                // The next ready task in the queue is resumed unless this task is in phase 5.
                if (this.task.phase != 5)
                    DownloadQueue.resumeFirstReady();

                this.task.finishedTime = System.currentTimeMillis();
                PlaylistManager.saveIfEnabled(this.task);
                // Seeding after completion uses the same loop as a task that arrives already
                // seeding.
                if (keepSeeding) {
                    this.task.pausedFlag = true;
                    runSeeding();
                    TorrentSessionManager.flushHandle(this.task);
                    PlaylistManager.saveIfEnabled(this.task);
                }

                // Peer counters are zeroed so a stopped task shows no live values.
                this.task.winWidth     = 0;
                this.task.ellipY     = 0;
                this.task.ellipWidth     = 0;
            }
        }

        releaseLocks();
    }
}
