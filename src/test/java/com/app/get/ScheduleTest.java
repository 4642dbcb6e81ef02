/*
 * Drives the schedule end to end under Robolectric. Preferences set the global start and stop
 * times, the foreground notification's action turns the plan on, and the shadow AlarmManager is
 * then searched for the alarms that were armed. Each alarm's PendingIntent is fired by hand, and
 * the download states are checked after every broadcast. The order matters: the own plan's start
 * follows the global start so both plans run at once, and the global stop comes last so its
 * clearing of SCHD_FLAG and of the start alarm can be checked.
 */
package com.app.get;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import app.ui.AppUtils;
import com.app.get.launch.Host;
import com.app.get.launch.ServiceHost;
import com.app.get.launch.SlowServer;
import download.DownloadTask;
import java.util.Calendar;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/**
 * The schedule: turning it on arms the alarms of the global plan (SCHD_*) and of a download's own
 * plan; each alarm's broadcast to Deep starts or stops its downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

    /**
     * AppUtils.serviceRunning is static, so it is reset to keep a later test in the same JVM from
     * seeing a running service.
     */
    @After
    public void endService() {
        AppUtils.serviceRunning = false;
    }

    /**
     * Scans every scheduled alarm and matches both the action and the "name" extra: global plan
     * alarms carry an empty name, a download's own plan carries its source URL. It returns null
     * when nothing matches, which the last assertion relies on.
     */
    private ScheduledAlarm alarm(String action, String name) {
        for (ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            if (action.equals(i.getAction()) && name.equals(i.getStringExtra("name"))) return a;
        }
        return null;
    }

    /**
     * Gives the next time the clock reads hour:minute with seconds cleared. For example, at 10:00
     * next(1, 30) is 01:30 tomorrow, while next(11, 0) stays today; an exact match with now also
     * stays today.
     */
    private static long next(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        long now = c.getTimeInMillis();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (c.getTimeInMillis() < now) c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis();
    }

    /**
     * Idling the main looper runs the broadcast's receiver before the caller asserts on its
     * effects.
     */
    private static void send(PendingIntent operation) throws PendingIntent.CanceledException {
        operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alarmsOfTheSchedulesStartAndStopDownloads() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("NOTE_BUTT_4", true)
                .putString("SCHD_START", "01:30").putString("SCHD_STOP", "06:15").putBoolean("SCHD_ALARM", true).commit();
        // Exact alarms are allowed on the shadow so that scheduling can arm them.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        Host.startProcess();
        AppUtils.startService(null);
        Back back = ServiceHost.runStarted();
        try (SlowServer server = new SlowServer(5_000_000)) {
            DownloadTask plain = new DownloadTask(server.url("/plain.bin"), "plain.bin");
            DownloadTask own = new DownloadTask(server.url("/own.bin"), "own.bin");
            own.flagO = true;        // its own plan, as the editor saves it: on, 02:00-03:00, once
            own.playlistAudio = true;
            own.textH = "02:00";
            own.textI = "03:00";
            own.playlistLinked = true;

            send(shadowOf(back).getLastForegroundNotification().actions[2].actionIntent); // the plan action
            ScheduledAlarm start = alarm("com.dv.get.ACTION_PLANNING_START", "");
            ScheduledAlarm stop = alarm("com.dv.get.ACTION_PLANNING_STOP", "");
            assertEquals(next(1, 30), start.getTriggerAtMs());
            assertEquals(next(6, 15), stop.getTriggerAtMs());
            assertNotNull(start.getAlarmClockInfo());
            ScheduledAlarm ownStart = alarm("com.dv.get.ACTION_PLANNING_START", own.sourceUrl);
            ScheduledAlarm ownStop = alarm("com.dv.get.ACTION_PLANNING_STOP", own.sourceUrl);
            assertEquals(next(2, 0), ownStart.getTriggerAtMs());
            assertEquals(next(3, 0), ownStop.getTriggerAtMs());

            // The global start runs plain but leaves own idle (state 0), because own follows its
            // own plan.
            send(start.operation);
            assertTrue(plain.isActive());
            assertEquals(0, own.state);
            send(ownStart.operation);
            assertTrue(own.isActive());

            // The own stop idles own and clears playlistAudio, while plain keeps running under the
            // global plan.
            send(ownStop.operation);
            assertEquals(0, own.state);
            assertFalse(own.playlistAudio);
            assertTrue(plain.isActive());
            // The global stop halts plain, turns SCHD_FLAG off and leaves no global start alarm
            // armed.
            send(stop.operation);
            assertEquals(0, plain.state);
            assertFalse(AppUtils.getBoolean("SCHD_FLAG", true));
            assertNull(alarm("com.dv.get.ACTION_PLANNING_START", ""));
        }
    }
}
