/*
 * Sets the idle time to one minute, starts the service, and twice moves its idle counter to two
 * seconds short of that minute. The first time a slow download runs and the service must keep
 * running. The second time the download has been reset, and the service must stop itself and clear
 * AppUtils.serviceRunning.
 */
package com.app.get;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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

/** The service stops itself after the idle time the settings give (SERV_STOP_2, minutes), not while a download runs. */
@RunWith(RobolectricTestRunner.class)
public class IdleStopTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void endService() {
        AppUtils.serviceRunning = false;
    }

    @Test
    public void serviceStopsAfterTheIdleTime() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("SERV_STOP_2", 1).commit();
        Host.startProcess();
        AppUtils.startService(null);
        Back back = ServiceHost.runStarted();
        // A plain 1.5-second pause: the condition never holds, so waitUntil returns only at its
        // timeout.
        Host.waitUntil(() -> false, 1500);
        // 5,000,000 bytes from a slow server keep the download in state 1 through the whole first
        // check.
        try (SlowServer server = new SlowServer(5_000_000)) {
            DownloadTask task = new DownloadTask(server.url("/i.bin"), "i.bin");
            task.startDownload();
            assertTrue(Host.waitUntil(() -> task.state == 1, 9000));
            Back.resumeCount = 58; // the monitor counts idle seconds here: 58 of the minute have passed
            // From 58, three seconds carry the count past the 60 of one minute, yet Back.running
            // must hold because a download runs.
            Host.waitUntil(() -> false, 3000);
            assertTrue(Back.running);

            task.resetState();
            // Set to 58 again, so the stop should come about two seconds after the download is
            // reset.
            Back.resumeCount = 58;
            assertTrue(Host.waitUntil(() -> !Back.running, 12000));
            assertTrue(Host.waitUntil(() -> shadowOf(back).isStoppedBySelf(), 6000));
            assertFalse(AppUtils.serviceRunning);
        }
    }
}
