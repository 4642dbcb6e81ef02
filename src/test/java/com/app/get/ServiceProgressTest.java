/*
 * Starts downloads from a slow local server and reads the service's ongoing notification through
 * the shadow NotificationManager. It checks the sub text, progress maximum and title as first one
 * download, then two, run and then stop. Every check polls with Host.waitUntil and a timeout,
 * because the downloads and the monitor run on their own threads.
 */
package com.app.get;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.preference.PreferenceManager;
import app.ui.AppUtils;
import com.app.get.launch.Host;
import com.app.get.launch.ServiceHost;
import com.app.get.launch.SlowServer;
import download.DownloadQueue;
import download.DownloadTask;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each second the service's monitor shows the running downloads in its ongoing notification, one at a time. */
@RunWith(RobolectricTestRunner.class)
public class ServiceProgressTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * AppUtils.serviceRunning is static, so it is reset to keep later tests from seeing a running
     * service.
     */
    @After
    public void endService() {
        AppUtils.serviceRunning = false;
    }

    /**
     * Each call reads the notification again, and it can be null before the first post, so wait
     * conditions test for null first.
     */
    private Notification note() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7895634);
    }

    @Test
    public void notificationFollowsTheRunningDownloads() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("DOWN_LOADS_3GWF", 2).commit();
        Host.startProcess();
        try (SlowServer server = new SlowServer(8_000_000)) {
            DownloadTask one = new DownloadTask(server.url("/one.bin"), "one.bin");
            AppUtils.startTask(DownloadQueue.indexOf(one));
            ServiceHost.runStarted();
            // Waits until the size is known and the sub text is the bare file name, which is how a
            // single running download is shown.
            assertTrue(Host.waitUntil(() -> one.totalBytes != 0 && note() != null
                    && "one.bin".equals(note().extras.getString(Notification.EXTRA_SUB_TEXT)), 24000));
            // Integer division gives 8,000,000 / 1024 = 7812 as the maximum.
            assertEquals(8_000_000 / 1024, note().extras.getInt(Notification.EXTRA_PROGRESS_MAX));
            String line = note().extras.getCharSequence(Notification.EXTRA_TITLE).toString();
            assertTrue(line, line.matches("\\d+% • .+ / .+ • .+"));

            DownloadTask two = new DownloadTask(server.url("/two.bin"), "two.bin");
            AppUtils.startTask(DownloadQueue.indexOf(two));
            ServiceHost.runStarted();
            assertTrue(Host.waitUntil(() -> two.state == 1 && one.state == 1, 9000));
            // With two running, the sub text gains a "1. " or "2. " prefix before the name.
            assertTrue(Host.waitUntil(() -> note().extras.getString(Notification.EXTRA_SUB_TEXT).matches("[12]\\. (one|two)\\.bin"), 9000));
            String first = note().extras.getString(Notification.EXTRA_SUB_TEXT);
            // A change in the sub text shows the monitor moving on to the other download.
            assertTrue(Host.waitUntil(() -> !first.equals(note().extras.getString(Notification.EXTRA_SUB_TEXT)), 21000));

            one.resetState();
            two.resetState();
            // Once both are reset, no sub text is shown.
            assertTrue(Host.waitUntil(() -> note().extras.getString(Notification.EXTRA_SUB_TEXT) == null, 9000));
        }
    }
}
