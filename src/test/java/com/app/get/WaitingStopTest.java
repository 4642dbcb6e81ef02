package com.app.get;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import app.ui.AppUtils;
import com.app.get.launch.Host;
import com.app.get.launch.ServiceHost;
import com.app.get.launch.SlowServer;
import download.DownloadTask;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * A download that has waited a minute for Wi-Fi or for the battery stops and records which it
 * waits for, so that Deep starts it again when that comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class WaitingStopTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void endService() {
        AppUtils.serviceRunning = false;
    }

    private void battery(int level, int plugged) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void network(int type, boolean tell) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        if (tell) app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the running task (past its size probe) waits, then lets a minute pass. */
    private void waitAMinute(DownloadTask task, int phase) {
        assertTrue(Host.waitUntil(() -> task.lastPhase == phase, 15000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(Host.waitUntil(() -> task.state == 0, 15000));
        assertTrue(Host.waitUntil(() -> task.segmentStore.countByState(1) == 0, 15000)); // the stopped transfer winds down
    }

    @Test
    public void aWaitOfAMinuteRecordsWhatTheDownloadWaitsFor() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("WIFI_FLAG", true).putInt("POWR_STOP", 30).commit();
        battery(80, BatteryManager.BATTERY_PLUGGED_AC);
        Host.startProcess();
        AppUtils.startService(null);
        ServiceHost.runStarted();
        assertTrue(Host.waitUntil(() -> Pref.wifiFlag && Pref.powerStopTime == 30, 9000));
        network(ConnectivityManager.TYPE_WIFI, false); // Wi-Fi that the service has not been told of
        try (SlowServer server = new SlowServer(5_000_000)) {
            DownloadTask task = new DownloadTask(server.url("/w.bin"), "w.bin");
            task.startDownload();
            assertTrue(Host.waitUntil(() -> task.bytesDone > 8192, 15000)); // past the size probe

            // on mobile data while charging: the wait is for Wi-Fi, whose return starts it again
            network(ConnectivityManager.TYPE_MOBILE, false);
            waitAMinute(task, 3);
            assertTrue(task.stoppedByWifi);
            assertFalse(task.stoppedByBattery);
            network(ConnectivityManager.TYPE_WIFI, true);
            assertTrue(task.isActive());
            assertEquals((app.getString(R.string.s288) + " - " + app.getString(R.string.s742)).toLowerCase(),
                    ShadowToast.getTextOfLatestToast());

            // started again on Wi-Fi with the battery low and no charger: the wait is for the battery
            battery(20, 0);
            assertTrue(Host.waitUntil(() -> task.state == 0 && task.segmentStore.countByState(1) == 0, 15000));
            task.startDownload();
            waitAMinute(task, 4);
            assertTrue(task.stoppedByBattery);
            assertFalse(task.stoppedByWifi);
        }
    }
}
