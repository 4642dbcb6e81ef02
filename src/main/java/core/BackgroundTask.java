package core;

import android.util.Log;

import app.finder.CrashReport;
import download.HostDatabase;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Runs one background job chosen by the code fixed at construction: 0 (application start) keeps
 * only the newest CrashReport.maxReportCount crash reports; 2 (ASite paused) writes the edited
 * site entries back to the hosts table.
 */
public final class BackgroundTask implements Runnable {
    public final int action;

    public BackgroundTask(int a) {
        action = a;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                File dir = CrashReport.reportDir;
                File[] reports = dir == null ? null : dir.listFiles();
                if (reports == null) {
                    return;
                }
                // Newest first, so the files past the limit are the oldest ones.
                Arrays.sort(reports, new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        return Long.compare(b.lastModified(), a.lastModified());
                    }
                });
                for (int i = (int) CrashReport.maxReportCount; i < reports.length; i++) {
                    reports[i].delete();
                }
                Log.i(Constants.TAG, "Crash reports kept: " + Math.min(reports.length, CrashReport.maxReportCount));
                return;
            }
            case 2:
                HostDatabase.updateAll();
                return;
        }
    }
}
