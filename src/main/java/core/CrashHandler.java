package core;

import app.finder.CrashReport;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Default handler for uncaught exceptions: writes the report that CrashReport builds into
 * CrashReport.reportDir, one file per crash named by version code and time, then hands the
 * exception on to the handler that was installed before, which ends the process.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler() {
        previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Writing the report must not throw over the original exception.
        try {
            File dir = CrashReport.reportDir;
            if (dir != null) {
                dir.mkdirs();
                File file = new File(dir, Constants.code + "-" + System.currentTimeMillis() + Constants.SUFFIX);
                FileOutputStream out = new FileOutputStream(file);
                try {
                    out.write(CrashReport.buildReport(ex).getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            }
        } catch (Throwable ignored) {
        }
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
