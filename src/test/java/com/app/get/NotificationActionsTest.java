/*
 * Drives the four actions of the service's foreground notification and checks the effect of each.
 * The test enables NOTE_BUTT_4, starts the process and the service, and reads the actions from the
 * last foreground notification. It fires them in order through send, which idles the main looper
 * so the receivers have run before the assertions. Downloads come from a SlowServer, so they are
 * still running when stop arrives. Plan is sent twice to check that it toggles SCHD_FLAG and the
 * alarm, and exit goes last because it ends the service.
 */
package com.app.get;

import static com.app.get.launch.ServiceHost.add;
import static com.app.get.launch.ServiceHost.serviceNote;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import app.ui.AppUtils;
import com.app.get.launch.Host;
import com.app.get.launch.ServiceHost;
import com.app.get.launch.SlowServer;
import download.DownloadTask;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The actions of Back's notification reach their receivers, and each does its job. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActionsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * AppUtils.serviceRunning is static and outlives this test, so clearing it keeps the next test
     * from starting with it set.
     */
    @After
    public void endMonitor() {
        AppUtils.serviceRunning = false;
    }

    private static void send(PendingIntent action) throws PendingIntent.CanceledException {
        action.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void notificationActionsDoTheirJobs() throws Exception {
        // The preference is committed before the service starts, so the notification is built with
        // it in place; the test then expects four actions.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("NOTE_BUTT_4", true).commit();
        // Lets the plan action's exact alarm be scheduled under Robolectric's alarm shadow.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        Host.startProcess();
        AppUtils.startService(null);
        Back back = ServiceHost.runStarted();
        Notification.Action[] actions = shadowOf(back).getLastForegroundNotification().actions; // start, stop, plan, exit
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The slow server keeps the transfers going long enough that stop finds them still
        // running.
        try (SlowServer server = new SlowServer(5_000_000)) {
            DownloadTask a = add(server.url("/a.bin"), "a.bin");
            DownloadTask b = add(server.url("/b.bin"), "b.bin");

            send(actions[0].actionIntent);
            // Start must make both tasks active and move at least one byte, which is polled for up
            // to 15 seconds.
            assertTrue(Host.waitUntil(() -> a.isActive() && b.isActive() && a.bytesDone + b.bytesDone > 0, 15000));

            send(actions[1].actionIntent);
            // Stop takes effect within the looper pass that send drains, so both states are 0
            // right afterwards.
            assertEquals(0, a.state);
            assertEquals(0, b.state);

            // The first plan press turns planning on and schedules an alarm whose intent carries
            // the planning-start action. The second press turns planning off and leaves no alarm.
            send(actions[2].actionIntent);
            assertTrue(AppUtils.getBoolean("SCHD_FLAG", false));
            assertEquals("com.dv.get.ACTION_PLANNING_START",
                    shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getAction());
            send(actions[2].actionIntent);
            assertFalse(AppUtils.getBoolean("SCHD_FLAG", false));
            assertNull(shadowOf(alarms).getNextScheduledAlarm());

            // A third task is started directly, so exit is tested against a transfer in state 1
            // that has already moved bytes.
            DownloadTask c = add(server.url("/c.bin"), "c.bin");
            c.startDownload();
            assertTrue(Host.waitUntil(() -> c.state == 1 && c.bytesDone > 0, 15000));
            send(actions[3].actionIntent);
            assertFalse(Back.running);
            // Exit clears Back.running at once, but the notification goes away only once the
            // stopped service is reaped, so reapStopped is called inside the poll.
            assertTrue(Host.waitUntil(() -> { ServiceHost.reapStopped(); return serviceNote() == null; }, 15000));
            assertEquals(0, c.state);
        }
    }
}
