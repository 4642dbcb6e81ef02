/*
 * Keeps a download service running. A background loop ticks about once a second until the
 * service-running flag drops or the task is cancelled, then stops the service. Each tick publishes
 * progress, so the main thread lays out and refreshes a floating overlay of up to five active
 * tasks. It also rebuilds the service notification, which rotates through the active tasks. State
 * is shared through the Back service's fields and static flags. Back.overlayEnabled stays false
 * until a watch-folder scan records its baseline. Back.stopRequested marks that the overlay layout
 * is current. completedCount and totalCount drive the notification rotation.
 */
package com.app.get;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import app.binding.TopWindowBinding;
import app.ui.AppUtils;

import com.dv.get.all.custom.CustomGraph;

import download.DownloadQueue;
import download.DownloadTask;
import download.TorrentSessionManager;
import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.util.ArrayList;

/**
 * Service loop. doInBackground polls once a second while AppUtils.serviceRunning holds, handling
 * auto-stop, clipboard links and the torrent watch folder. Each tick also triggers
 * onProgressUpdate on the main thread, which redraws the overlay and the notification.
 */
public final class MonitorTask extends AsyncTask {
    final Back service;
    private int queueSize;
    /**
     * Notification sub-text. It starts each update as the app name, and if it still equals the app
     * name at the end, no task was picked.
     */
    private String baseText;
    private DownloadTask currentTorrent;
    private int pendingCount;
    private int doneCount;
    /**
     * Number of active tasks in the notification rotation; forced to 0 in summary mode, which also
     * clears the progress bar.
     */
    private int taskCount;
    /**
     * One buffer is reused for the overlay row text and the notification title, and it is cleared
     * before each use.
     */
    private StringBuilder notifyText = new StringBuilder();

    public MonitorTask(Back service) {
        super();
        this.service = service;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        Void[] voids = (Void[]) params;
        // The rotation, the auto-stop counter and the watch-folder baseline flag are reset. A
        // restarted loop therefore begins at the first task and rescans the folder before it
        // launches anything.
        this.service.completedCount = 0;
        this.service.totalCount = 0;
        Back.resumeCount = 0;
        Back.overlayEnabled = false;
        CustomGraph.resetHistory();

        // The clipboard content present at start is recorded, so a link copied before the service
        // began is not opened on the first tick.
        boolean clipHasText = false;
        try {
            clipHasText = AppUtils.getClipboard().hasText();
        } catch (Throwable e) {
            // unreadable clipboard is treated as empty
        }

        String lastClip;
        if (clipHasText) {
            CharSequence cbText = null;
            try {
                cbText = AppUtils.getClipboard().getText();
            } catch (Throwable e) {
                // unreadable clipboard is treated as empty
            }

            if (cbText != null) {
                lastClip = cbText.toString();
            } else {
                lastClip = "";
            }
        } else {
            lastClip = "";
        }

        ArrayList prevTorrentLinks = null;

        while (AppUtils.serviceRunning) {
            // Cancellation also clears the global running flag, while an interrupted sleep leaves
            // that flag as it is. Either way the loop ends and the service is stopped below.
            if (this.isCancelled()) {
                AppUtils.serviceRunning = false;
                break;
            }

            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                break;
            }

            // Schedules onProgressUpdate on the main thread. The call comes after the sleep, so
            // the first refresh arrives about a second after start.
            this.publishProgress(new Void[0]);

            if (AppUtils.getBoolean("SGRAPH", false))
                CustomGraph.sampleTotals();

            // Auto-stop counts one-second idle ticks against serviceStop * 60, so a value of 5
            // ends the work after about 300 idle ticks. A tick is idle only when Main is not
            // resumed and no task is in state 1; any other tick resets the count. The check is
            // skipped when serviceStop is 0 or batteryNoteEnabled is set.
            if (Pref.serviceStop != 0 && !Pref.batteryNoteEnabled) {
                if (!Main.resumed && DownloadQueue.countByState(1) == 0) {
                    ++Back.resumeCount;
                    if (Back.resumeCount >= Pref.serviceStop * 60)
                        AppUtils.finishWork();
                } else {
                    Back.resumeCount = 0;
                }
            }

            if (Pref.interruptFlag) {
                boolean hasText = false;

                try {
                    hasText = AppUtils.getClipboard().hasText();
                } catch (Throwable e) {
                    // unreadable clipboard is treated as empty
                }

                if (hasText) {
                    CharSequence cbText = null;

                    try {
                        cbText = AppUtils.getClipboard().getText();
                    } catch (Throwable e) {
                        // unreadable clipboard is treated as empty
                    }

                    if (cbText != null && cbText.length() >= 7) {
                        String clipText = cbText.toString();
                        if (clipText.compareToIgnoreCase(lastClip) != 0) {
                            // the trailing space marks the clip as handled
                            lastClip = clipText.concat(" ");
                            String waitStr = clipText.replace("\r", "");
                            int end = waitStr.indexOf("\n");
                            if (end > 0)
                                waitStr = waitStr.substring(0, end).trim();

                            // A first line is accepted only if it is longer than 7 characters and
                            // is either an HTTP URL naming a recognized file type, a magnet link
                            // or a torrent file.
                            if (waitStr.length() > 7
                                && (AppUtils.isHttpUrl(waitStr) && AppUtils.getFileType(AppUtils.getFileName(waitStr, false), false) != 0
                                    || AppUtils.isMagnetLink(waitStr)
                                    || AppUtils.isTorrentFile(waitStr))) {

                                try {
                                    // If this write succeeds, the next tick reads exactly
                                    // lastClip, so the same link is not handled twice.
                                    AppUtils.getClipboard().setText(lastClip);
                                } catch (Throwable e) {
                                    // clipboard could not be updated
                                }

                                // When Main or AEditor is in the foreground, the link is only
                                // marked as handled and no editor is opened.
                                if (!Main.resumed && !AEditor.resumed)
                                    AppUtils.launch(new Intent(AppUtils.appContext, AEditor.class).putExtra("android.intent.extra.TEXT", waitStr));
                            }
                        }
                    }
                }
            }

            // The watch folder is polled only while torrents and folder watching are enabled and
            // no AEditor is in the foreground. A non-empty tree URI preference selects a
            // storage-access folder; otherwise the plain path in Pref.torrentWatchPath is used.
            if (Pref.torrentFlag && Pref.torrentWatchFlag && !AEditor.resumed) {
                String hash = null;
                Intent startIntent = null;
                Uri torrentUri = null;

                if (AppUtils.getPrefString("TORR_WATCHPATH_URI", "").length() != 0) {
                    DocumentFile watchDir = DocumentFile.fromTreeUri(AppUtils.appContext, Uri.parse(AppUtils.getPrefString("TORR_WATCHPATH_URI", "")));
                    if (watchDir.canRead() && watchDir.isDirectory()) {
                        DocumentFile[] docFiles = watchDir.listFiles();
                        // The first readable scan after a reset takes a new baseline instead of
                        // launching anything.
                        if (!Back.overlayEnabled) {
                            Back.overlayEnabled = true;
                            prevTorrentLinks = null;
                        }

                        // the first scan only records the torrents already present
                        boolean isFirstPoll = prevTorrentLinks == null;

                        if (isFirstPoll)
                            prevTorrentLinks = new ArrayList<>();

                        // Each .torrent file is parsed to get its key from textK. After the
                        // baseline, the first file whose key is neither in the baseline nor
                        // already queued opens AEditor, and the scan stops there, so at most one
                        // torrent is launched per tick.
                        for (DocumentFile docFile : docFiles) {
                            if (docFile.isFile()) {
                                String fileName = docFile.getName();
                                if (fileName != null && fileName.endsWith(".torrent")) {
                                    DownloadTask sessionTask = new DownloadTask();
                                    TorrentSessionManager.loadFromUri(docFile, sessionTask);

                                    hash = sessionTask.textK;
                                    if (isFirstPoll)
                                        prevTorrentLinks.add(hash);
                                    else if (!prevTorrentLinks.contains(hash) && DownloadQueue.findByKey(hash) == null) {
                                        startIntent = new Intent(AppUtils.appContext, AEditor.class);
                                        torrentUri = docFile.getUri();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    File localPath = new File(Pref.torrentWatchPath);

                    if (localPath.exists() && localPath.isDirectory()) {
                        File[] files = localPath.listFiles();
                        if (!Back.overlayEnabled) {
                            Back.overlayEnabled = true;
                            prevTorrentLinks = null;
                        }

                        boolean isFirstPoll = prevTorrentLinks == null;

                        if (isFirstPoll)
                            prevTorrentLinks = new ArrayList<>();

                        // listFiles returns null on an I/O error; the scan is then skipped, but
                        // the baseline list just created is kept.
                        if (files != null) {
                            for (File file0 : files) {
                                if (file0.isFile()) {
                                    String fileName = file0.getName();
                                    if (fileName != null && fileName.endsWith(".torrent")) {
                                        DownloadTask sessionTask = new DownloadTask();
                                        TorrentSessionManager.loadFromFile(file0, sessionTask);

                                        hash = sessionTask.textK;
                                        if (isFirstPoll) {
                                            prevTorrentLinks.add(hash);
                                        } else if (!prevTorrentLinks.contains(hash) && DownloadQueue.findByKey(hash) == null) {
                                            startIntent = new Intent(AppUtils.appContext, AEditor.class);
                                            torrentUri = Uri.parse("file://" + file0.getAbsolutePath());
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // The launched key joins the list so that the same file is not opened again on
                // later ticks.
                if (startIntent != null) {
                    AppUtils.launch(startIntent.setData(torrentUri).putExtra("file://", true));
                    prevTorrentLinks.add(hash);
                }
            }
        }

        // Reached however the loop ends, so the service always stops itself here.
        this.service.stopSelf();
        return null;
    }

    @Override
    protected final void onProgressUpdate(Object[] params) {
        Void[] values = (Void[]) params;

        // The overlay views are inflated once and kept on the service. The view starts hidden
        // until a row is filled.
        if (Pref.topWindow && this.service.overlayView == null) {
            this.service.windowManager = (WindowManager) this.service.getSystemService("window");
            TopWindowBinding overLay = TopWindowBinding.inflate((LayoutInflater) this.service.getSystemService("layout_inflater"));

            this.service.overlayView = overLay.getRoot();
            this.service.textViews[0] = overLay.topText1;
            this.service.textViews[1] = overLay.topText2;
            this.service.textViews[2] = overLay.topText3;
            this.service.textViews[3] = overLay.topText4;
            this.service.textViews[4] = overLay.topText5;
            this.service.imageViews[0] = overLay.topBar1;
            this.service.imageViews[1] = overLay.topBar2;
            this.service.imageViews[2] = overLay.topBar3;
            this.service.imageViews[3] = overLay.topBar4;
            this.service.imageViews[4] = overLay.topBar5;
            this.service.layouts[0] = overLay.topLayout1;
            this.service.layouts[1] = overLay.topLayout2;
            this.service.layouts[2] = overLay.topLayout3;
            this.service.layouts[3] = overLay.topLayout4;
            this.service.layouts[4] = overLay.topLayout5;

            this.service.overlayView.setVisibility(View.GONE);
        }

        if (Pref.topWindow && this.service.overlayView != null) {
            // stopRequested being false means the overlay layout must be applied. It is set true
            // first, so this work runs once until something clears the flag again.
            if (!Back.stopRequested) {
                Back.stopRequested = true;

                for (int i = 0; i < 5; i++) {
                    this.service.paint.setColor(Pref.topWindowBackColor);
                    this.service.textPaint.setColor(Pref.topWindowPressColor);

                    // A text size of 0 hides the row texts and leaves only the progress bars.
                    if (Pref.topwSize == 0) {
                        this.service.textViews[i].setVisibility(View.GONE);
                    } else {
                        this.service.textViews[i].setVisibility(View.VISIBLE);
                        this.service.textViews[i].setTextSize(Pref.topwSize);
                        this.service.textViews[i].setTextColor(Pref.topWindowTextColor);
                    }

                    // Each row draws into its own bitmap, one pixel high and topwWidth wide, which
                    // its image view displays.
                    this.service.bitmaps[i] = Bitmap.createBitmap(Pref.topwWidth, 1, Bitmap.Config.ARGB_8888);
                    this.service.canvases[i] = new Canvas(this.service.bitmaps[i]);

                    // A width equal to the display width becomes -1, the match-parent value, so
                    // the overlay spans the screen.
                    int width = Pref.topwWidth == Pref.getDisplayWidth() ? -1 : Pref.topwWidth;
                    this.service.rowParams = new RelativeLayout.LayoutParams(width, Pref.topwHeight);

                    this.service.textViews[i].setLayoutParams(this.service.rowParams);
                    this.service.imageViews[i].setLayoutParams(this.service.rowParams);
                }

                int width = Pref.topwWidth == Pref.getDisplayWidth() ? -1 : Pref.topwWidth;

                this.service.overlayParams = new WindowManager.LayoutParams(width, -2, 2038, 24, -3);
                // For each axis, a setting of 0 picks one edge and any other value picks the
                // opposite edge; the two gravities are then OR-ed together.
                this.service.overlayParams.gravity = Pref.topWindowHorizontal == 0 ? 3 : 5;
                this.service.overlayParams.gravity |= Pref.topWindowVertical == 0 ? 48 : 80;
                // Alpha is stored as a percentage, so 80 gives 0.8f.
                this.service.overlayParams.alpha = Pref.topWindowAlpha / 100.0f;
                this.service.overlayParams.x = Pref.topWindowX;
                this.service.overlayParams.y = Pref.topWindowY;

                // If addView fails, overlayShown stays false, and the next relayout tries to add
                // the view again instead of updating it.
                if (!this.service.overlayShown) {
                    try {
                        this.service.windowManager.addView(this.service.overlayView, this.service.overlayParams);
                        this.service.overlayShown = true;
                    } catch (Throwable e) {
                        // overlay could not be added
                    }
                } else {
                    this.service.windowManager.updateViewLayout(this.service.overlayView, this.service.overlayParams);
                }
            }

            int taskIdx = 0;
            // Rows follow the order of the tasks in state 1 and stop after five.
            ArrayList items = DownloadQueue.getByState(1);

            for (DownloadTask task : (ArrayList<DownloadTask>) items) {

                // A row without its bitmap or canvas means the layout was never applied. Clearing
                // stopRequested forces it on the next update, and resetting taskIdx hides the
                // overlay for now.
                if (this.service.bitmaps[taskIdx] == null || this.service.canvases[taskIdx] == null) {
                    Back.stopRequested = false;
                    taskIdx = 0;
                    break;
                }

                this.notifyText.setLength(0);

                // The row is first filled across its width in the background colour, and the
                // progress part is then drawn over it in the second colour.
                this.service.canvases[taskIdx].drawRect(0.0f, 0.0f, Pref.topwWidth - 1, 1.0f, this.service.paint);

                if (task.phase == 0) {
                    if (Pref.topWindowOption1 && task.totalBytes != 0) {
                        this.notifyText.append(" • ");
                        this.notifyText.append(AppUtils.getPercent(task));
                        this.notifyText.append("%");
                    }

                    if (Pref.topWindowOption2) {
                        this.notifyText.append(" • ");
                        this.notifyText.append(AppUtils.formatSize(task.segmentStore.downloadedBytes()));
                    }

                    if (Pref.topWindowOption3 && task.totalBytes != 0) {
                        this.notifyText.append(Pref.topWindowOption2 ? " / " : " • ");
                        this.notifyText.append(AppUtils.totalSizeText(task));
                    }

                    if (Pref.topWindowOption4) {
                        this.notifyText.append(" • ");
                        this.notifyText.append(AppUtils.formatSpeed(task));
                    }

                    if (Pref.topWindowOption5) {
                        this.notifyText.append(" • ");
                        this.notifyText.append(AppUtils.formatDuration(task.lastBytes));
                    }

                    if (Pref.topWindowOption6 && task.totalBytes != 0) {
                        this.notifyText.append(Pref.topWindowOption5 ? " / " : " • ");
                        this.notifyText.append(AppUtils.formatDuration(task.speedBytes));
                    }

                    // Progress width is (topwWidth - 1) * bytesDone / totalBytes in long
                    // arithmetic, with the multiplication first. With a width of 201 and 50 of 200
                    // bytes done, this gives 50 pixels.
                    if (task.totalBytes != 0L) {
                        long progress = Pref.topwWidth - 1;

                        this.service.canvases[taskIdx].drawRect(0.0f, 0.0f, (progress * task.bytesDone) / task.totalBytes, 1.0f, this.service.textPaint);
                    }
                }

                this.notifyText.append(" • ");
                this.notifyText.append(task.targetName);
                // Every part begins with " • " (or " / " only after a preceding size or time
                // part), so the first separator is always " • ". Removing characters 1 and 2
                // leaves a single leading space: " • 42% • a.zip" becomes " 42% • a.zip", and a
                // task outside phase 0 shows " a.zip".
                this.notifyText.delete(1, 3);

                this.service.textViews[taskIdx].setText(this.notifyText);
                this.service.imageViews[taskIdx].setImageBitmap(this.service.bitmaps[taskIdx]);
                this.service.layouts[taskIdx].setVisibility(View.VISIBLE);

                ++taskIdx;

                if (taskIdx == 5) {
                    break;
                }
            }

            // The overlay shows only when at least one row was filled and Main is not both resumed
            // and pending a refresh. The unused rows are then cleared and hidden.
            if (taskIdx != 0 && (!Main.resumed || !Main.pendingRefresh)) {
                for (int row = taskIdx; row != 5; ++row) {

                    this.service.textViews[row].setText(null);
                    this.service.imageViews[row].setImageBitmap(null);
                    this.service.layouts[row].setVisibility(View.GONE);
                }

                this.service.overlayView.setVisibility(View.VISIBLE);
            } else {
                this.service.overlayView.setVisibility(View.GONE);
            }
        } else if (!Back.stopRequested && this.service.overlayView != null) {
            Back.stopRequested = true;

            this.service.overlayView.setVisibility(View.GONE);
        }

        if (Back.running) {

            String downloadPath = Pref.defaultFolder;

            // The notification is rebuilt only when the service has a builder.
            if (this.service.notificationBuilder != null) {
                this.currentTorrent = null;
                this.notifyText.setLength(0);
                this.baseText = this.service.appName.substring(0);

                int downloadCount;
                this.taskCount = downloadCount = DownloadQueue.countByState(1);

                buildText:
                {

                    // With battery notes on and nothing downloading, the schedule start and stop
                    // are shown instead. Setting completedCount to 5 and totalCount to 0 makes the
                    // rotation start on the first task at once: 5 + 1 exceeds 5, giving
                    // completedCount 1 and totalCount 1.
                    if (Pref.batteryNoteEnabled && downloadCount == 0) {
                        this.service.completedCount = 5;
                        this.service.totalCount = 0;
                        this.notifyText.append(AppUtils.scheduleText(Pref.scheduleStart));
                        this.notifyText.append(" • ");
                        this.notifyText.append(AppUtils.scheduleText(Pref.scheduleStop));

                    } else {
                        // Summary mode applies when noteFlag is set or nothing is downloading.
                        // taskCount is then 0, which also clears the progress bar below.
                        int programState = !Pref.noteFlag && downloadCount != 0 ? 1 : 0;

                        if (programState == 0) {
                            this.service.completedCount = 5;
                            this.service.totalCount = 0;
                            this.taskCount = 0;
                            this.doneCount = DownloadQueue.countByCategory(0);
                            this.pendingCount = DownloadQueue.countByCategory(1);
                            int activeQueueStorageSize = this.queueSize = DownloadQueue.countActive();

                            // With 2 tasks in category 0, none in category 1 and 1 active, the
                            // text is the category 0 label with 2, a bullet, then the active label
                            // with 1. When all three counts are 0, it is the service title alone.
                            if (this.doneCount == 0 && this.pendingCount == 0 && activeQueueStorageSize == 0) {
                                this.notifyText.append(this.service.title);
                            }

                            if (this.doneCount != 0)
                                this.notifyText.append(AppUtils.getString(R.string.s027) + " " + this.doneCount);

                            if (this.pendingCount != 0) {
                                if (this.doneCount != 0)
                                    this.notifyText.append(" • ");
                                this.notifyText.append(AppUtils.getString(R.string.s028) + " " + this.pendingCount);
                            }

                            if (activeQueueStorageSize == 0)
                                break buildText;

                            if (this.doneCount != 0 || this.pendingCount != 0)
                                this.notifyText.append(" • ");

                            this.notifyText.append(AppUtils.getString(R.string.s903) + " " + activeQueueStorageSize);

                            break buildText;
                        }

                        // each task is shown for five updates before moving to the next one
                        this.service.completedCount++;

                        if (this.service.completedCount > 5) {

                            this.service.completedCount = 1;
                            // With three tasks, totalCount stays at 1, 2 and 3 for five ticks
                            // each; the following step to 4 is wrapped below.
                            this.service.totalCount = this.service.totalCount + 1;
                        }

                        // Wraps back to 1 when tasks finish and the index runs past the count, or
                        // when no task has been picked yet.
                        if (this.service.totalCount > this.taskCount || this.service.totalCount < 1) {
                            this.service.totalCount = 1;
                        }

                        int itemNumber = 0;

                        ArrayList itemsToParse = DownloadQueue.getByState(1);

                        for (DownloadTask task : (ArrayList<DownloadTask>) itemsToParse) {

                            ++itemNumber;

                            // The task whose 1-based position equals totalCount becomes the
                            // subject. Its name gets the position as a prefix, as in "2. a.zip",
                            // only when more than one task is active.
                            if (itemNumber == this.service.totalCount) {
                                this.currentTorrent = task;

                                this.baseText = currentTorrent.targetName;

                                if (this.taskCount != 1) {
                                    this.baseText = itemNumber + ". " + this.baseText;
                                }

                                switch (currentTorrent.phase) {
                                    case 0:
                                        // A nonzero lastPhase in phase 0 gives an indeterminate
                                        // bar and a message chosen by lastPhase. Value 1 puts
                                        // errorKind between two labels, and values outside 1 to 4
                                        // leave the text empty.
                                        if (currentTorrent.lastPhase != 0) {
                                            this.service.notificationBuilder.setProgress(0, 0, true);

                                            switch (currentTorrent.lastPhase) {
                                                case 1:
                                                    this.notifyText.append(AppUtils.getString(R.string.s206));
                                                    this.notifyText.append(" ");
                                                    this.notifyText.append(currentTorrent.errorKind);
                                                    this.notifyText.append(" ");
                                                    this.notifyText.append(AppUtils.getString(R.string.s223));
                                                    break;

                                                case 2:
                                                    this.notifyText.append(AppUtils.getString(R.string.s053));
                                                    break;

                                                case 3:
                                                    this.notifyText.append(AppUtils.getString(R.string.s738));
                                                    break;

                                                case 4:
                                                    this.notifyText.append(AppUtils.getString(R.string.s739));
                                                    break;

                                                default: break;
                                            }

                                            break buildText;
                                        }

                                        if (currentTorrent.statusHolder == null) {
                                            if (currentTorrent.totalBytes == 0) {
                                                this.service.notificationBuilder.setProgress(0, 0, true);
                                            } else {
                                                // Progress is passed in units of 1024 bytes so the
                                                // values fit an int. A 10 MiB task with 5 MiB done
                                                // gives a max of 10240 and a progress of 5120.
                                                this.service.notificationBuilder.setProgress((int) (this.currentTorrent.totalBytes / 1024L), (int) (this.currentTorrent.bytesDone / 1024L), false);
                                            }

                                            if (Pref.noteWindowOption1 && task.totalBytes != 0) {
                                                this.notifyText.append(" • ");
                                                this.notifyText.append(AppUtils.getPercent(task));
                                                this.notifyText.append("%");
                                            }

                                            if (Pref.noteWindowOption2) {
                                                this.notifyText.append(" • ");
                                                this.notifyText.append(AppUtils.formatSize(task.segmentStore.downloadedBytes()));
                                            }

                                            if (Pref.noteWindowOption3 && task.totalBytes != 0) {
                                                this.notifyText.append(Pref.noteWindowOption2 ? " / " : " • ");
                                                this.notifyText.append(AppUtils.totalSizeText(task));
                                            }

                                            if (Pref.noteWindowOption4) {
                                                this.notifyText.append(" • ");
                                                this.notifyText.append(AppUtils.formatSpeed(task));
                                            }

                                            if (Pref.noteWindowOption5) {
                                                this.notifyText.append(" • ");
                                                this.notifyText.append(AppUtils.formatDuration(task.lastBytes));
                                            }

                                            if (Pref.noteWindowOption6 && task.totalBytes != 0) {
                                                this.notifyText.append(!Pref.noteWindowOption5 ? " • " : " / ");
                                                this.notifyText.append(AppUtils.formatDuration(task.speedBytes));
                                            }

                                            // Unlike the overlay, the whole first " • " is removed
                                            // here. With no option set the buffer is empty, delete
                                            // clamps its end, and the text stays empty.
                                            this.notifyText.delete(0, 3);

                                            break buildText;
                                        }

                                        // A task that has a statusHolder shows an indeterminate
                                        // bar and a fixed label instead of byte figures.
                                        this.service.notificationBuilder.setProgress(0, 0, true);
                                        this.notifyText.append(AppUtils.getString(R.string.s052));
                                        break buildText;

                                    case 9:
                                    case 10:
                                    case 2:
                                        // Phases 2, 9 and 10 measure progress by startOffset
                                        // rather than bytesDone. The text shows a phase label
                                        // followed by "offset / total" in formatted sizes.
                                        this.service.notificationBuilder.setProgress((int) (this.currentTorrent.totalBytes / 1024L), (int) (this.currentTorrent.startOffset / 1024L), false);

                                        switch (task.phase) {
                                            case 2:
                                                this.notifyText.append(AppUtils.getString(R.string.s059));
                                                break;

                                            case 9:
                                                this.notifyText.append(AppUtils.getString(R.string.s901));
                                                break;

                                            case 10:
                                                this.notifyText.append(AppUtils.getString(R.string.s1005));
                                                break;
                                        }

                                        this.notifyText.append(" ");
                                        this.notifyText.append(AppUtils.formatSize(this.currentTorrent.startOffset));
                                        this.notifyText.append(" / ");
                                        this.notifyText.append(AppUtils.formatSize(this.currentTorrent.totalBytes));
                                        break buildText;

                                    default:
                                        break buildText;
                                }
                            }

                            // The search stops once more than five tasks have been passed.
                            if (itemNumber > 5) {
                                break;
                            }
                        }
                    }
                }

                AppUtils.updateTiles();

                if (AppUtils.serviceRunning && Back.running) {
                    try {
                        // The sub-text is baseText unless it is still the app name. The content
                        // text is the service title only when no task was picked and the title is
                        // not already the main text; otherwise it is empty.
                        this.service.notificationBuilder.setSubText(this.baseText.compareTo(this.service.appName) == 0 ? null : this.baseText).setContentTitle(this.notifyText).setContentText(this.baseText.compareTo(this.service.appName) == 0 && this.notifyText.toString().compareTo(this.service.title) != 0 ? this.service.title : "");

                        // In summary, battery-note or noteFlag mode, any bar left on the builder
                        // is cleared.
                        if (this.taskCount == 0 || Pref.noteFlag || Pref.batteryNoteEnabled) {
                            this.service.notificationBuilder.setProgress(0, 0, false);
                        }

                        // Every update posts under the same notification id, which replaces the
                        // previous notification.
                        AppUtils.notificationManager.notify(7895634, this.service.notificationBuilder.build());
                    } catch (Throwable e) {
                        // notification update failures are ignored
                    }
                }
            }
        }
    }
}
