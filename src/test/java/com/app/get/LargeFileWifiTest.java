/*
 * Sets a 1 MB limit for mobile data, starts the service and reports Wi-Fi as connected, then runs
 * a 5,000,000-byte and a 600,000-byte download from slow servers. Losing Wi-Fi must stop only the
 * larger one, mark it as stopped by the limit and show a toast. Once that transfer has wound down,
 * Wi-Fi's return must restart it while the smaller one keeps running throughout.
 */
package com.app.get;

import static org.junit.Assert.assertEquals;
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

/** With a size limit for mobile data (LARGE_FLAG, MB), Wi-Fi loss stops only the larger downloads, its return restarts them. */
@RunWith(RobolectricTestRunner.class)
public class LargeFileWifiTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void endService() {
        AppUtils.serviceRunning = false;
    }

    /**
     * Builds a Wi-Fi NetworkInfo that is either connected or disconnected and broadcasts it as a
     * network state change. Idling the main looper runs the receivers before the caller's next
     * assertion.
     */
    private void wifi(boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void onlyLargeDownloadsWaitForWifi() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("LARGE_FLAG", 1).putInt("DOWN_LOADS_3GWF", 2).commit();
        Host.startProcess();
        AppUtils.startService(null);
        ServiceHost.runStarted();
        // Waits until the service has read the limit, so the Wi-Fi changes are judged against 1
        // MB.
        assertTrue(Host.waitUntil(() -> Pref.largeLimit == 1, 9000));
        wifi(true);
        // 5,000,000 bytes lie above the 1 MB limit and 600,000 below it, which is what splits the
        // two downloads.
        try (SlowServer bigServer = new SlowServer(5_000_000); SlowServer smallServer = new SlowServer(600_000)) {
            DownloadTask big = new DownloadTask(bigServer.url("/big.bin"), "big.bin");
            DownloadTask small = new DownloadTask(smallServer.url("/small.bin"), "small.bin");
            big.startDownload();
            small.startDownload();
            assertTrue(Host.waitUntil(() -> big.bytesDone > 8192 && small.bytesDone > 8192, 15000)); // past the size probe

            wifi(false);
            // No wait here: the big download must already be in state 0 once the broadcast has
            // been handled.
            assertEquals(0, big.state);
            assertTrue(big.stoppedByLimit);
            assertEquals(1, small.state);
            // The expected toast is the two strings joined by " - " and lower-cased.
            assertEquals((app.getString(R.string.s294) + " - " + app.getString(R.string.s731)).toLowerCase(),
                    ShadowToast.getTextOfLatestToast());

            // Wi-Fi comes back only once no segment of the big download is in state 1, so the
            // restart begins from a stopped transfer.
            assertTrue(Host.waitUntil(() -> big.segmentStore.countByState(1) == 0, 15000)); // the stopped transfer winds down
            wifi(true);
            assertTrue(big.isActive());
            assertEquals(1, small.state);
            long before = big.bytesDone;
            // More than 8192 bytes beyond the count at restart shows data flows again, not just a
            // state change.
            assertTrue(Host.waitUntil(() -> big.bytesDone > before + 8192, 15000));
            assertEquals(1, big.state);
        }
    }
}
