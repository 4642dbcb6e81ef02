/*
 * Sends BOOT_COMPLETED twice. Without SERV_AUTO the process is killed and no service starts. With
 * SERV_AUTO set, Back runs, a toast is shown and the process is not killed.
 */
package com.app.get;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import app.ui.AppUtils;
import com.app.get.launch.Host;
import com.app.get.launch.ServiceHost;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** BOOT_COMPLETED reaches Deep: with SERV_AUTO it starts the service and says so, else it ends the process. */
@RunWith(RobolectricTestRunner.class)
public class BootTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void endService() {
        AppUtils.serviceRunning = false;
    }

    @Test
    public void bootStartsTheServiceOnlyWithServAuto() {
        Host.startProcess();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast is queued on the main looper, and idle runs the receiver before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertNull(shadowOf(app).peekNextStartedService());

        // Clears the record of the first kill, so the last check sees only the effect of the
        // second broadcast.
        ShadowProcess.clearKilledProcesses();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("SERV_AUTO", true).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Back back = ServiceHost.runStarted();
        assertEquals(Back.class, back.getClass());
        assertTrue(Back.running);
        // The expected toast is the two strings joined by a spaced dash, then lowercased.
        assertEquals((app.getString(R.string.s264) + " - " + app.getString(R.string.s265)).toLowerCase(),
                ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }
}
