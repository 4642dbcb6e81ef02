/*
 * Drives Deep's Wi-Fi handling by sending Wi-Fi state broadcasts to a running service with one
 * download. With WIFI_FLAG set, a loss stops the download and marks it stoppedByWifi, a repeated
 * loss keeps that mark, and a return restarts it and clears the mark, each with its own toast. The
 * service is then stopped and started again with WIFI_AUTO set; a return now starts the download
 * that the service's end stopped, and a loss stops it. Each preference is committed before the
 * service start that reads it.
 */
package com.app.get;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * With "Wi-Fi only", Deep stops the downloads when Wi-Fi drops and restarts those when it is back;
 * with "sync" (WIFI_AUTO) its return starts every stopped download and its loss stops them all.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void endService() {
        // Clears the static service flag so it does not carry into the next test.
        AppUtils.serviceRunning = false;
    }

    /**
     * Builds a Wi-Fi NetworkInfo whose detailed state matches the given state, broadcasts it as a
     * network state change and runs the main looper so receivers have acted before the caller
     * checks.
     */
    private void wifi(NetworkInfo.State state) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, state);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wifiLossStopsAndReturnRestartsDownloads() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("WIFI_FLAG", true).commit();
        Host.startProcess();
        AppUtils.startService(null);
        Back back = ServiceHost.runStarted();
        // The service reads its settings itself; the flag must be seen as set before Wi-Fi events
        // are sent.
        assertTrue(Host.waitUntil(() -> Pref.wifiFlag, 9000));
        // Wi-Fi starts connected, so the download can begin.
        wifi(NetworkInfo.State.CONNECTED);
        try (SlowServer server = new SlowServer(5_000_000)) {
            DownloadTask task = new DownloadTask(server.url("/w.bin"), "w.bin");
            task.startDownload();
            assertTrue(Host.waitUntil(() -> task.state == 1, 9000));

            wifi(NetworkInfo.State.DISCONNECTED);
            // The stop is done by the time the broadcast has been handled, so no wait is needed.
            assertEquals(0, task.state);
            assertTrue(task.stoppedByWifi);
            assertEquals((app.getString(R.string.s290) + " - " + app.getString(R.string.s291)).toLowerCase(),
                    ShadowToast.getTextOfLatestToast());
            // A second loss must not clear the mark set by the first.
            wifi(NetworkInfo.State.DISCONNECTED);
            assertTrue(task.stoppedByWifi);

            assertTrue(Host.waitUntil(() -> task.segmentStore.countByState(1) == 0, 15000)); // the stopped transfer winds down
            wifi(NetworkInfo.State.CONNECTED);
            // The return restarts the download at once and clears its mark.
            assertTrue(task.isActive());
            assertFalse(task.stoppedByWifi);
            assertEquals((app.getString(R.string.s288) + " - " + app.getString(R.string.s742)).toLowerCase(),
                    ShadowToast.getTextOfLatestToast());

            AppUtils.finishWork();                       // the service starts again with sync on
            assertTrue(Host.waitUntil(() -> shadowOf(back).isStoppedBySelf(), 9000));
            ServiceHost.reapStopped();
            PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("WIFI_AUTO", true).commit();
            AppUtils.startService(null);
            ServiceHost.runStarted();
            assertTrue(Host.waitUntil(() -> Pref.syncEnabled, 9000));
            assertEquals(0, task.state);                 // stopped when the service ended
            assertTrue(Host.waitUntil(() -> task.segmentStore.countByState(1) == 0, 15000)); // the stopped transfer winds down
            // Here the download was stopped by the service's end, not by Wi-Fi, yet the return
            // with sync on starts it.
            wifi(NetworkInfo.State.CONNECTED);
            assertTrue(task.isActive());
            assertEquals((app.getString(R.string.s292) + " - " + app.getString(R.string.s293)).toLowerCase(),
                    ShadowToast.getTextOfLatestToast());
            assertTrue(Host.waitUntil(() -> task.state == 1, 9000));
            // Once the download runs again, a loss under sync stops it.
            wifi(NetworkInfo.State.DISCONNECTED);
            assertEquals(0, task.state);
        }
    }
}
