/*
 * Runs one real download of a 5000-byte audio file from a local server through the started service
 * and waits for it to finish. It then fires the content intent of the download's notification and
 * checks the activity the receiver starts: a view intent for the file's content URI, with the
 * media type the server sent.
 */
package com.app.get;

import static com.app.get.launch.ServiceHost.add;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import app.ui.AppUtils;
import com.app.get.launch.Host;
import com.app.get.launch.ServiceHost;
import com.app.get.launch.TestServer;
import download.DownloadQueue;
import download.DownloadTask;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The notification of a finished download opens its file (ReceiverOpen). */
@RunWith(RobolectricTestRunner.class)
public class FinishedNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void endMonitor() {
        // The flag is static and would otherwise carry into the next test.
        AppUtils.serviceRunning = false;
    }

    @Test
    public void finishedNotificationOpensTheFile() throws Exception {
        // Stored before the process starts, so the setting is already in place when the program
        // comes up.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("NOTE_FLAG", true).commit();
        Host.startProcess();
        try (TestServer server = new TestServer().serve("/song.mp3", new byte[5000], "audio/mpeg")) {
            DownloadTask task = add(server.url("/song.mp3"), "song.mp3");
            // The task is started by its index in the queue, looked up from the object add
            // returned.
            AppUtils.startTask(DownloadQueue.indexOf(task));
            ServiceHost.runStarted();
            // State 2 is the finished state here, and the wait allows up to 10 seconds for the
            // 5000 bytes.
            assertTrue(Host.waitUntil(() -> task.state == 2, 10_000));

            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification is looked up by the task's serial. The wait lasts until it exists
            // and its content intent is a broadcast, the kind of intent the open receiver takes.
            assertTrue(Host.waitUntil(() -> shadowOf(nm).getNotification(task.serial) != null
                    && shadowOf(shadowOf(nm).getNotification(task.serial).contentIntent).isBroadcast(), 9000));
            // Clearing first means the next started activity can only come from this send.
            shadowOf(app).clearNextStartedActivities();
            shadowOf(nm).getNotification(task.serial).contentIntent.send();
            shadowOf(Looper.getMainLooper()).idle();

            Intent open = shadowOf(app).getNextStartedActivity();
            assertNotNull(open);
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            // Matches the content type the server gave for the file.
            assertEquals("audio/mpeg", open.getType());
            assertTrue(open.getData().toString(), open.getData().toString().startsWith("content://com.app.get.fileprovider/"));
        }
    }
}
