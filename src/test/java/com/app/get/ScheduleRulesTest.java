/*
 * Runs the Back service through Host and ServiceHost and fires the schedule's pending intents by
 * hand. After each step it checks SCHD_FLAG, the scheduled alarms and Back.running. The
 * preferences are written before the process or service starts, so they are read when they take
 * effect. The three parts of the test run in order and depend on one another: a repeat without
 * "once", a stop with "exit", and a revoked permission. The stop intent is taken once and then
 * reused.
 */
package com.app.get;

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
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/**
 * The global schedule's options: without "once" (SCHD_REPE) it stays on and is armed again after
 * its stop; with "exit" (SCHD_EXIT) its stop ends the service; a revoked alarm permission turns it off.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

    @After
    public void endService() {
        // AppUtils.serviceRunning is static, so it is cleared after each test and the service's
        // state does not carry over.
        AppUtils.serviceRunning = false;
    }

    /**
     * Returns the first scheduled alarm whose saved intent has the action, or null if none does.
     */
    private ScheduledAlarm alarm(String action) {
        for (ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
            if (action.equals(shadowOf(a.operation).getSavedIntent().getAction())) return a;
        }
        return null;
    }

    private static void send(PendingIntent operation) throws PendingIntent.CanceledException {
        operation.send();
        // Idling runs the main looper's queued work, so the intent is handled before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Back startService() {
        // AppUtils.startService asks for Back, and runStarted creates it and returns the running
        // instance.
        AppUtils.startService(null);
        return ServiceHost.runStarted();
    }

    @Test
    public void optionsOfTheGlobalSchedule() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("NOTE_BUTT_4", true)
                .putBoolean("SCHD_REPE", false).commit();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        Host.startProcess();
        Back back = startService();
        // The foreground notification's third action is taken as the schedule toggle. Sending it
        // arms the schedule, so a stop alarm exists.
        PendingIntent plan = shadowOf(back).getLastForegroundNotification().actions[2].actionIntent;
        send(plan);
        PendingIntent stop = alarm("com.dv.get.ACTION_PLANNING_STOP").operation;
        // The stop alarm is cancelled before it is sent, as a fired alarm is gone from the alarm
        // manager. assertNotNull then proves that the stop armed it again.
        alarms.cancel(stop);                             // it fires
        send(stop);
        assertTrue(AppUtils.getBoolean("SCHD_FLAG", false));
        assertNotNull(alarm("com.dv.get.ACTION_PLANNING_STOP"));
        assertTrue(Back.running);

        AppUtils.finishWork();
        // The first service must stop itself within 9000 and be reaped before a second one is
        // started.
        assertTrue(Host.waitUntil(() -> shadowOf(back).isStoppedBySelf(), 9000));
        ServiceHost.reapStopped();
        // With SCHD_EXIT on, the same stop intent now ends the service.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("SCHD_EXIT", true).commit();
        Back second = startService();
        send(stop);
        assertFalse(Back.running);
        assertTrue(Host.waitUntil(() -> shadowOf(second).isStoppedBySelf(), 9000));
        ServiceHost.reapStopped();

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("SCHD_EXIT", false).commit();
        startService();
        send(plan);                                      // off, then on again: armed
        send(plan);
        assertNotNull(alarm("com.dv.get.ACTION_PLANNING_START"));
        // Revoking the permission and broadcasting its change turns the flag off and removes both
        // alarms. Idling lets the receiver run first.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        app.sendBroadcast(new Intent(AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppUtils.getBoolean("SCHD_FLAG", true));
        assertNull(alarm("com.dv.get.ACTION_PLANNING_START"));
        assertNull(alarm("com.dv.get.ACTION_PLANNING_STOP"));
    }
}
