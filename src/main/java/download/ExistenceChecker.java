/*
 * Checks in the background whether each queued download's target exists and records the answer on
 * the task. enqueue adds to a shared static queue and starts one worker thread if none is running.
 * The worker drains the queue one task at a time, pausing between checks, and exits once the queue
 * is empty; the next enqueue then starts a new worker.
 */
package download;

import android.os.SystemClock;

import app.ui.AppUtils;

import java.io.File;
import java.util.LinkedList;

import androidx.documentfile.provider.DocumentFile;

public final class ExistenceChecker extends Thread {

    private static final LinkedList queue = new LinkedList();
    /**
     * Set once starting a thread has thrown; after that no worker is started and queued tasks are
     * not checked.
     */
    private static boolean failed;
    private static ExistenceChecker worker;
    private static long lastRun;

    public static void enqueue(DownloadTask entry) {
        LinkedList linkedlist = queue;

        synchronized (linkedlist) {
            queue.add(entry);

            if (worker == null && !failed) {
                try {
                    ExistenceChecker existenceThread = new ExistenceChecker();
                    worker = existenceThread;
                    existenceThread.start();
                } catch (Throwable err) {
                    worker = null;
                    failed = true;
                }
            }
        }
    }

    @Override
    public final void run() {
        worker = this;

        do {
            LinkedList linkedlist;
            DownloadTask t;
            boolean exists;

            linkedlist = queue;
            synchronized (linkedlist) {
                // worker is cleared under the same lock enqueue takes, so a task added just after
                // this check either is taken here or finds worker null and starts a new thread.
                if (queue.size() == 0) {
                    worker = null;
                    break;
                }

                exists = false;
                t = (DownloadTask) queue.remove(0);
            }

            lastRun = SystemClock.elapsedRealtime();

            String contentUri = t.cacheUri;
            String filePath = t.localUri;
            String fileName = t.targetName;
            boolean useDocumentFiles = AppUtils.debugFlag;

            // A non-empty cacheUri selects a document lookup by name; a document that cannot be
            // found counts as missing.
            if (contentUri.length() != 0) {
                DocumentFile docFile = AppUtils.findDocFile(contentUri, fileName);
                if (docFile != null)
                    exists = docFile.exists();
            } else
                exists = (new File(filePath)).exists();

            // 1 when found, 2 when not.
            t.completionType = exists ? 1 : 2;

            // lastRun now holds how long this check took, in milliseconds.
            lastRun = SystemClock.elapsedRealtime() - lastRun;
            // Back off longer when the last check was slow
            long l1 = 100L;
            if (lastRun > 100L)
                l1 = 500L;

            AppUtils.sleep(l1);
        } while (true);
    }
}
