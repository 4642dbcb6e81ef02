/*
 * Runs downloads as an Android started service, choosing what to do from the action of each
 * incoming intent: stop all, resume a registered download by its temp folder path, start an HLS
 * (.m3u8) download, or otherwise start a plain download. Each download is a DownloadRow kept in
 * the static list DownloadRegistry.downloads, which the activity, the service and the tasks all
 * share. The service creates rows through MainHelper.DefaultActivity, gives each row a task and a
 * foreground notification, and runs the task either inline or through startDownload on a new
 * thread. After a task ends or a row is cancelled, stopIfIdle decides whether the service may
 * stop.
 */
package com.dv.get.downloadService;

import app.core.download.DownloadOptions;
import app.core.download.DownloadRegistry;
import app.core.download.DownloadRow;
import app.core.download.DownloadWorker;
import app.core.download.HlsTask;
import app.core.download.MainHelper;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.ProgressBar;

import com.dv.get.MainActivity;
import com.dv.get.R;

import java.io.File;
import java.util.ArrayList;

import x.e.b.h;

public final class XDownloadService extends Service {
    public XDownloadService() {
    }

    // Stops the service when no download is left that still needs it.
    public final void stopIfIdle() {
        // An empty registry means nothing is left to run, so the service stops at once.
        if (DownloadRegistry.downloads.size() == 0) {
            this.stopSelf();
            return;
        }
        // Counts the rows that still need the service: a row is skipped only when it is cancelled
        // and not yet marked stopped. Example: rows {cancelled, not stopped} and {not cancelled}
        // give count 1, so the service keeps running.
        int count = 0;
        for (DownloadRow it : DownloadRegistry.downloads) {
            if (it.state.cancelled && !it.stopped) {
                continue;
            }
            count++;
        }
        if (count == 0) {
            this.stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so clients reach the service only through start intents
        // handled in onStartCommand.
        return null;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        // Built fresh on every call; only the plain-download branch passes it on, to
        // DownloadWorker.
        final DownloadOptions options = new DownloadOptions();
        // STOP_ALL runs every row's cancel action and then stops the service, whatever stopIfIdle
        // would have decided.
        if ("STOP_ALL".equals(intent.getAction())) {
            for (DownloadRow downloadRow : DownloadRegistry.downloads) {
                try {
                    downloadRow.cancel.run();
                } catch (Exception ignored) {
                    // a failing cancel must not keep the other downloads from being cancelled
                }
            }
            this.stopSelf();
            // 2 is Service.START_NOT_STICKY: if the process is killed, the system does not
            // recreate the service with a null intent. Every branch returns this value.
            return 2;
        }
        // Resume restarts each registered row whose temp folder path equals the dlfolder extra.
        // Rows without a temp folder can never match and are skipped.
        if ("resume".equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            String resumeTempFolder = extras.getString("dlfolder");
            ArrayList<DownloadRow> downloads = DownloadRegistry.downloads;
            for (DownloadRow xstatus : downloads) {
                File tempFolder = xstatus.DL_TEMP_FOLDER;
                if (tempFolder == null) {
                    continue;
                }
                String path = tempFolder.getPath();
                // same path: starts with the requested folder and has its length
                if (path.startsWith(resumeTempFolder)) {
                    File tempFolderAgain = xstatus.DL_TEMP_FOLDER;
                    if (tempFolderAgain.getPath().length() == resumeTempFolder.length()) {
                        Bundle extrasAgain = intent.getExtras();
                        // An .m3u8 key in the extras marks an HLS row. Its task runs directly
                        // inside this call instead of through startDownload, so its stopped and
                        // cancelled flags are not reset here.
                        if (extrasAgain.containsKey(".m3u8")) {
                            // A notification is built only when the row knows its output file.
                            // Without one the task still runs, just without startForeground.
                            if (xstatus.FILE != null) {
                                String title = this.getApplicationContext().getString(R.string.downloading);
                                File file = xstatus.FILE;
                                String name = file.getName();
                                File fileAgain = xstatus.FILE;
                                fileAgain.getName().length();
                                Notification notification = xstatus.buildNotification(title, name, null, null,
                                        this.getApplicationContext(), false, 0L, 0L, false);
                                this.startForeground(xstatus.notificationId, notification);
                            }
                            xstatus.task.run();
                            // Moves on to the next row, so several rows sharing the path are all
                            // resumed.
                            continue;
                        }
                        if (xstatus.FILE != null) {
                            String title = this.getApplicationContext().getString(R.string.downloading);
                            File file = xstatus.FILE;
                            String name = file.getName();
                            File fileAgain = xstatus.FILE;
                            fileAgain.getName().length();
                            Notification notification = xstatus.buildNotification(title, name, null, null,
                                    this.getApplicationContext(), false, 0L, 0L, false);
                            this.startForeground(xstatus.notificationId, notification);
                        }
                        // Plain rows go through startDownload, which clears their stopped and
                        // cancelled flags before rerunning the task on a worker thread.
                        this.startDownload(xstatus);
                    }
                }
            }
            return 2;
        }
        // HLS start: the token extra is passed to HlsTask in the referer slot, and dlfile serves
        // as both the output file and the temp folder.
        if (".m3u8".equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            String url = extras.getString("url");
            Bundle extras1 = intent.getExtras();
            String referer = extras1.getString("token");
            Bundle extras2 = intent.getExtras();
            String dlPath = extras2.getString("dlfile");
            File dlFile = new File(dlPath);
            MainActivity activity = MainHelper.DefaultActivity;
            // The registry is created lazily so the first download can register itself.
            if (DownloadRegistry.downloads == null) {
                DownloadRegistry.downloads = new ArrayList<>();
            }
            final DownloadRow xstatus = activity.createDownloadItem(dlFile);
            ProgressBar progressBar = xstatus.progressBar;
            progressBar.setIndeterminate(true);
            ArrayList<DownloadRow> downloads = DownloadRegistry.downloads;
            downloads.add(xstatus);
            activity.getString(R.string.downloading);
            xstatus.completeText = activity.getString(R.string.downloading_complete);
            xstatus.processingText = activity.getString(R.string.download_processing);
            xstatus.errorText = activity.getString(R.string.downloading_error);
            xstatus.task = new HlsTask(url, dlFile, referer, activity, xstatus);
            // Setting DL_TEMP_FOLDER to the output file lets a later resume intent whose dlfolder
            // equals this path find the row.
            xstatus.DL_TEMP_FOLDER = dlFile;
            xstatus.FILE = dlFile;
            v.j.c.s downloadList = activity.downloadList;
            if (downloadList != null) {
                v.j.c.s.d adapter = downloadList.getAdapter();
                adapter.a_4.a();
            }
            String title = this.getApplicationContext().getString(R.string.downloading);
            String name = dlFile.getName();
            dlFile.getName().length();
            Notification notification = xstatus.buildNotification(title, name, null, null,
                    this.getApplicationContext(), false, 0L, 0L, false);
            this.startForeground(xstatus.notificationId, notification);
            // Cancelling sets the row's cancelled flag and then calls stopIfIdle, which skips this
            // row unless it is already marked stopped.
            xstatus.cancel = new Runnable() {
                @Override
                public final void run() {
                    xstatus.state.cancelled = true;
                    XDownloadService.this.stopIfIdle();
                }
            };
            // The HLS task runs inside this call, on the thread that delivered onStartCommand, not
            // on a worker thread.
            xstatus.task.run();
        } else {
            Bundle extras = intent.getExtras();
            String url = extras.getString("url");
            Bundle extras1 = intent.getExtras();
            String dlPath = extras1.getString("dlfile");
            File dlFile = new File(dlPath);
            Bundle extras2 = intent.getExtras();
            boolean autorename;
            // Optional extras fall back to defaults: autorename false, referer null, download
            // folder null.
            if (extras2.containsKey("autorename")) {
                Bundle extras3 = intent.getExtras();
                autorename = extras3.getBoolean("autorename");
            } else {
                autorename = false;
            }
            Bundle extras3 = intent.getExtras();
            String referer;
            if (extras3.containsKey("Referer")) {
                Bundle extras4 = intent.getExtras();
                referer = extras4.getString("Referer");
            } else {
                referer = null;
            }
            Bundle extras4 = intent.getExtras();
            File dlFolder;
            if (extras4.containsKey("dlfolder")) {
                Bundle extras5 = intent.getExtras();
                String folderPath = extras5.getString("dlfolder");
                dlFolder = new File(folderPath);
            } else {
                dlFolder = null;
            }
            ArrayList<DownloadRow> downloads = DownloadRegistry.downloads;
            // The duplicate check runs only when a dlfolder was given. The loop ends at the first
            // row that either has the same temp folder path, where the request is dropped, or has
            // no temp folder but already has a task, which is restarted instead of creating a new
            // row.
            if (downloads != null && dlFolder != null) {
                for (DownloadRow xstatus : downloads) {
                    File tempFolder = xstatus.DL_TEMP_FOLDER;
                    if (tempFolder != null) {
                        String path = tempFolder.getPath();
                        String folderPath = dlFolder.getPath();
                        if (path.startsWith(folderPath)) {
                            File tempFolderAgain = xstatus.DL_TEMP_FOLDER;
                            if (tempFolderAgain.getPath().length() == dlFolder.getPath().length()) {
                                // this folder is already being downloaded
                                return 2;
                            }
                        }
                    } else if (xstatus.task != null) {
                        this.startDownload(xstatus);
                        return 2;
                    }
                }
            }
            MainActivity activity = MainHelper.DefaultActivity;
            // The url and referer are stored in field b of new h instances before being handed to
            // DownloadWorker.
            h<String> refererRef = new h<>();
            refererRef.b = referer;
            h<String> urlRef = new h<>();
            urlRef.b = url;
            if (DownloadRegistry.downloads == null) {
                DownloadRegistry.downloads = new ArrayList<>();
            }
            DownloadRow xstatus = activity.createDownloadItem(dlFile);
            ArrayList<DownloadRow> registered = DownloadRegistry.downloads;
            registered.add(xstatus);
            xstatus.FILE = dlFile;
            activity.getString(R.string.downloading);
            xstatus.completeText = activity.getString(R.string.downloading_complete);
            xstatus.processingText = activity.getString(R.string.download_processing);
            xstatus.errorText = activity.getString(R.string.downloading_error);
            // The worker receives the folder, which may be null, and the autorename flag along
            // with the row and the activity.
            xstatus.task = new DownloadWorker(options, xstatus, dlFolder, activity, urlRef, dlFile, refererRef, autorename);
            String title = this.getApplicationContext().getString(R.string.downloading);
            String name = dlFile.getName();
            dlFile.getName().length();
            Notification notification = xstatus.buildNotification(title, name, null, null,
                    this.getApplicationContext(), false, 0L, 0L, false);
            // startForeground is called before the worker thread starts, using the row's own
            // notification id.
            this.startForeground(xstatus.notificationId, notification);
            this.startDownload(xstatus);
        }
        return 2;
    }

    // Runs the download's task on a background thread and releases it afterwards.
    public final void startDownload(final DownloadRow status) {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                // The flags are cleared first so that a row cancelled or stopped earlier can run
                // again, and so that stopIfIdle counts it while it runs.
                status.stopped = false;
                status.state.cancelled = false;
                status.task.run();
                // release runs only after run returns normally. An exception thrown by the task
                // ends the thread before release and the idle check.
                status.release(XDownloadService.this.getApplicationContext());
                // The idle check is posted to the main looper, so it and any stopSelf happen on
                // the main thread, where onStartCommand also reads and changes the registry.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public final void run() {
                        XDownloadService.this.stopIfIdle();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        // Every registered row releases its resources when the service is destroyed; the rows
        // themselves stay in the registry.
        ArrayList<DownloadRow> downloads = DownloadRegistry.downloads;
        if (downloads != null) {
            for (DownloadRow it : downloads) {
                it.release(this.getApplicationContext());
            }
        }

        super.onDestroy();
    }
}
