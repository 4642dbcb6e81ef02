/*
 * Sets four NOTE_BUTT preferences, starts Back and reads the actions of its last foreground
 * notification. It checks that each action has no title and which component its pending intent
 * targets, in order. The third targets the Pref activity and the other three target receivers. The
 * service is then finished and started again with NOTE_COMM off, and that notification carries no
 * actions.
 */
package com.app.get;

import static com.app.get.launch.ServiceHost.serviceNote;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.preference.PreferenceManager;
import app.ui.AppUtils;
import com.app.get.launch.Host;
import com.app.get.launch.ServiceHost;
import com.dv.get.all.ReceiverExit;
import com.dv.get.all.ReceiverPlan;
import com.dv.get.all.ReceiverStop;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Back's ongoing notification carries the actions the settings enable. */
@RunWith(RobolectricTestRunner.class)
public class BackNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void endMonitor() {
        AppUtils.serviceRunning = false;
    }

    @Test
    public void notificationShowsTheActionsTheSettingsEnable() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("NOTE_BUTT_0", false)
                .putBoolean("NOTE_BUTT_1", false).putBoolean("NOTE_BUTT_4", true).putBoolean("NOTE_BUTT_5", true).commit();
        Host.startProcess();
        assertTrue(AppUtils.startService(null));
        Back back = ServiceHost.runStarted();

        Notification.Action[] actions = shadowOf(back).getLastForegroundNotification().actions;
        ArrayList<String> targets = new ArrayList<>();
        // Only the target class of each action is compared, taken from the intent its
        // PendingIntent was made from.
        for (Notification.Action a : actions) {
            assertNull(a.title);
            targets.add(shadowOf(a.actionIntent).getSavedIntent().getComponent().getClassName());
        }
        assertEquals(Arrays.asList(ReceiverStop.class.getName(), ReceiverPlan.class.getName(), Pref.class.getName(),
                ReceiverExit.class.getName()), targets);
        assertTrue(shadowOf(actions[2].actionIntent).isActivityIntent());

        // noteComment off: the notification has no actions; the service is started anew to see it
        AppUtils.finishWork();
        // Polls for up to 15 s, calling reapStopped each time, until serviceNote is null, so the
        // next start makes a new service and a new notification.
        assertTrue(Host.waitUntil(() -> { ServiceHost.reapStopped(); return serviceNote() == null; }, 15000));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("NOTE_COMM", false).commit();
        assertTrue(AppUtils.startService(null));
        back = ServiceHost.runStarted();
        assertNull(shadowOf(back).getLastForegroundNotification().actions);
    }
}
