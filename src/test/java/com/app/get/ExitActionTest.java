/*
 * Starts the main screen and the download service, finds the action of the foreground notification
 * that is sent to ReceiverExit, and fires it. It then checks three things: the screen finishes,
 * Back.running drops, and the service stops itself.
 */
package com.app.get;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.os.Looper;
import app.ui.AppUtils;
import com.app.get.launch.Host;
import com.app.get.launch.ServiceHost;
import com.dv.get.all.ReceiverExit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The notification's exit action closes the open main screen as well as the service. */
@RunWith(RobolectricTestRunner.class)
public class ExitActionTest {
    @After
    public void endService() {
        // The flag is static, so it is reset here, or the next test would begin with the service
        // marked as running.
        AppUtils.serviceRunning = false;
    }

    @Test
    public void exitClosesMainAndTheService() throws Exception {
        Host.startProcess();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        AppUtils.startService(null);
        Back back = ServiceHost.runStarted();
        Notification.Action exit = null;
        // Each action's pending intent is unwrapped to its saved intent, and the last action whose
        // component is ReceiverExit is kept.
        for (Notification.Action a : shadowOf(back).getLastForegroundNotification().actions) {
            if (shadowOf(a.actionIntent).getSavedIntent().getComponent().getClassName().equals(ReceiverExit.class.getName())) exit = a;
        }
        exit.actionIntent.send();
        // Sending only queues the broadcast, and idling the main looper delivers it before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(main.isFinishing());
        assertFalse(Back.running);
        // Stopping may end after the broadcast, so this polls for up to 9 seconds.
        assertTrue(Host.waitUntil(() -> shadowOf(back).isStoppedBySelf(), 9000));
    }
}
