/*
 * Checks the widget's refresh alarm across the service's life: none once the widget is enabled
 * with no service, one of type ELAPSED_REALTIME while the service runs, scheduled again each time
 * it fires, and none after the service stops. The alarm is found among the shadow alarm manager's
 * scheduled alarms by the action of its saved intent. Each firing redraws the widget, which then
 * shows the stored schedule.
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
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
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
 * While the service runs, an enabled widget is refreshed by a one-second alarm; with the schedule
 * on and nothing running it shows the time and the schedule; the service's end stops the refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetRefreshTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

    @After
    public void endService() {
        // AppUtils.serviceRunning is static, so it is cleared to keep one test's service state out
        // of the next.
        AppUtils.serviceRunning = false;
    }

    /**
     * First scheduled alarm whose PendingIntent holds the widget update action, or null when none
     * is pending.
     */
    private ScheduledAlarm refresh() {
        for (ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
            if ("com.dv.get.ACTION_WIDGET_UPDATE".equals(shadowOf(a.operation).getSavedIntent().getAction())) return a;
        }
        return null;
    }

    @Test
    public void runningServiceRefreshesTheWidget() throws Exception {
        // commit writes at once, so the schedule from 01:30 to 06:15 is stored before the process
        // starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("SCHD_FLAG", true)
                .putString("SCHD_START", "01:30").putString("SCHD_STOP", "06:15").commit();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        Host.startProcess();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = shadowOf(manager).createWidget(Deep.class, R.layout.back_widget);
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setClass(app, Deep.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(refresh());

        AppUtils.startService(null);
        // Robolectric only records the start; runStarted delivers it and returns the Back instance
        // used later to check its stop.
        Back back = ServiceHost.runStarted();
        ScheduledAlarm tick = refresh();
        assertNotNull(tick);
        assertEquals(AlarmManager.ELAPSED_REALTIME, tick.getType());
        // Without this the old entry would stay listed, and the check after the firing could not
        // show that a new alarm was scheduled.
        alarms.cancel(tick.operation);                    // it fires: a one-shot alarm is gone
        tick.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        View widget = shadowOf(manager).getViewFor(id);
        assertEquals(View.VISIBLE, widget.findViewById(R.id.widSchd).getVisibility());
        String text = ((TextView) widget.findViewById(R.id.widSchd)).getText().toString();
        // The schedule line ends with the start and stop times stored above, each after " / ".
        assertTrue(text, text.endsWith(" / 01:30 / 06:15"));
        assertNotNull(refresh());

        AppUtils.finishWork();
        // finishWork makes the service stop itself; the wait polls until the shadow reports
        // stopSelf.
        assertTrue(Host.waitUntil(() -> shadowOf(back).isStoppedBySelf(), 9000));
        ServiceHost.reapStopped();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(refresh());
        widget = shadowOf(manager).getViewFor(id);
        // With the service gone the widget falls back to widFon and hides the schedule line.
        assertEquals(View.VISIBLE, widget.findViewById(R.id.widFon).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.widSchd).getVisibility());
        assertFalse(Back.running);
    }
}
