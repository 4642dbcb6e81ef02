/*
 * Checks the power rules of the running service, with POWR_AUTO on and POWR_STOP at 30. Unplugging
 * the charger stops a running download and plugging it back in restarts it. A battery level of 20
 * stops the download, 25 keeps it stopped and 60 restarts it. battery and power post the system
 * broadcasts and idle the main looper, so the receivers have acted before each assertion. The
 * starting level of 80 is sent as a sticky broadcast before the service starts, so it is already
 * in place whenever a receiver for it registers.
 */
package com.app.get;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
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
import org.robolectric.shadows.ShadowToast;

/** The charger and battery rules of Deep, as the running service receives the system's broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class PowerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void endService() {
        AppUtils.serviceRunning = false;
    }

    /**
     * EXTRA_SCALE is fixed at 100 so the level reads as a percentage; for example, 20 means 20%.
     */
    private void battery(int level) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void power(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the expected toast text from the two strings, joined by " - " and lower-cased, to
     * compare with the latest toast.
     */
    private String toast(int first, int second) {
        return (app.getString(first) + " - " + app.getString(second)).toLowerCase();
    }

    @Test
    public void chargerAndBatteryStopAndRestartDownloads() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("POWR_AUTO", true).putInt("POWR_STOP", 30).commit();
        battery(80);
        Host.startProcess();
        AppUtils.startService(null);
        ServiceHost.runStarted();
        // Waits until the service has loaded POWR_STOP into Pref.powerStopTime, because the
        // battery rule should not be tested before that.
        assertTrue(Host.waitUntil(() -> Pref.powerStopTime == 30, 9000));
        try (SlowServer server = new SlowServer(5_000_000)) {
            DownloadTask task = new DownloadTask(server.url("/t.bin"), "t.bin");
            task.startDownload();
            assertTrue(Host.waitUntil(() -> task.state == 1, 9000));

            power(Intent.ACTION_POWER_DISCONNECTED);
            assertEquals(0, task.state);
            assertEquals(toast(R.string.s292, R.string.s297), ShadowToast.getTextOfLatestToast());
            assertTrue(Host.waitUntil(() -> task.segmentStore.countByState(1) == 0, 15000)); // the stopped transfer winds down
            power(Intent.ACTION_POWER_CONNECTED);
            // Reconnecting the charger resumes the download that the unplug had stopped.
            assertTrue(task.isActive());

            battery(20);
            assertEquals(0, task.state);
            // 20 is below the POWR_STOP value of 30, so the task is stopped and marked
            // stoppedByBattery.
            assertTrue(task.stoppedByBattery);
            assertEquals(toast(R.string.s294, R.string.s295), ShadowToast.getTextOfLatestToast());
            // 25 is still below 30, so the task stays stopped.
            battery(25);
            assertEquals(0, task.state);
            assertTrue(Host.waitUntil(() -> task.segmentStore.countByState(1) == 0, 15000)); // the stopped transfer winds down
            // 60 is well above 30, so the task restarts and its battery mark is cleared.
            battery(60);
            assertTrue(task.isActive());
            assertFalse(task.stoppedByBattery);
            assertEquals(toast(R.string.s288, R.string.s743), ShadowToast.getTextOfLatestToast());
        }
    }
}
