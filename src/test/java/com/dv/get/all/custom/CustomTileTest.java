/*
 * Drives a quick-settings tile service through each TILE_FIRST mode inside one test, so all modes
 * share one process and one service. tap() clears pending activity starts, clicks, runs the main
 * looper and returns the activity the click started, so each check sees only that tap's intent.
 * Service starts requested by the tile run through ServiceHost.runStarted, and stopped services
 * are destroyed by reapStopped. The @After hook resets AppUtils.serviceRunning, a static flag that
 * would otherwise carry over into later tests.
 */
package com.dv.get.all.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.quicksettings.Tile;
import app.ui.AppUtils;
import com.app.get.AEditor;
import com.app.get.Back;
import com.app.get.Main;
import com.app.get.Pref;
import com.app.get.R;
import com.app.get.Web;
import com.app.get.launch.Host;
import com.app.get.launch.ServiceHost;
import com.app.get.launch.SlowServer;
import download.DownloadTask;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The quick-settings tiles: a tap does the job of the tile's mode (TILE_FIRST / TILE_SECOND). */
@RunWith(RobolectricTestRunner.class)
public class CustomTileTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void endService() {
        AppUtils.serviceRunning = false;
    }

    private void mode(String key, int mode) {
        // commit() writes synchronously, so the tile's next click already reads the new mode; the
        // mode is stored as a string, for example "4".
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(key, String.valueOf(mode)).commit();
    }

    private Intent tap(CustomTile tile) {
        // Earlier starts are dropped, so the intent returned is from this tap; it is null if the
        // tap started no activity.
        shadowOf(app).clearNextStartedActivities();
        tile.onClick();
        // Runs work posted to the main thread so that effects of onClick are in place before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void tapDoesTheJobOfTheMode() throws Exception {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        Host.startProcess();
        // The tile is built directly from its class; onStartListening then sets the label and
        // state checked below.
        CustomTile tile = Robolectric.buildService(CustomTile.class).create().get();
        tile.onStartListening();
        assertEquals(app.getString(R.string.app_main), tile.getQsTile().getLabel());
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());

        tap(tile);                                       // mode 0: start the service, then stop it
        // The tap's start request becomes a running Back here; it is kept to check later that it
        // stops itself.
        Back back = ServiceHost.runStarted();
        assertTrue(Back.running);
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());
        tap(tile);
        assertFalse(Back.running);
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
        assertTrue(Host.waitUntil(() -> shadowOf(back).isStoppedBySelf(), 9000));
        // Destroys the stopped Back so a later runStarted creates a fresh one.
        ServiceHost.reapStopped();

        // Parallel arrays: mode i must open screens[i] as a new task; only mode 4 adds GO=3, and
        // every other mode leaves GO unset, read as -1.
        int[] modes = {2, 3, 4, 5, 7};
        Class<?>[] screens = {Main.class, AEditor.class, AEditor.class, Web.class, Pref.class};
        for (int i = 0; i < modes.length; i++) {
            mode("TILE_FIRST", modes[i]);
            Intent open = tap(tile);
            assertEquals(screens[i].getName(), open.getComponent().getClassName());
            assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            assertEquals(modes[i] == 4 ? 3 : -1, open.getIntExtra("GO", -1));
        }

        mode("TILE_FIRST", 8);                           // schedule: starts the service first, then toggles
        // The first tap only starts the service, so SCHD_FLAG is still false afterwards; each
        // later tap flips the flag and the tile state with it.
        tap(tile);
        ServiceHost.runStarted();
        assertFalse(AppUtils.getBoolean("SCHD_FLAG", false));
        tap(tile);
        assertTrue(AppUtils.getBoolean("SCHD_FLAG", false));
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());
        tap(tile);
        assertFalse(AppUtils.getBoolean("SCHD_FLAG", false));
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());

        mode("TILE_FIRST", 1);                           // start all / stop all
        // At 1 KiB per 50 ms, 5,000,000 bytes keep the download going through both taps.
        try (SlowServer server = new SlowServer(5_000_000)) {
            DownloadTask task = new DownloadTask(server.url("/q.bin"), "q.bin");
            tap(tile);
            assertTrue(task.isActive());
            // The first tap makes the task active, and the label is checked once its state reaches
            // 1; the second tap brings the state back to 0.
            assertTrue(Host.waitUntil(() -> task.state == 1, 9000));
            assertEquals(app.getString(R.string.s152), tile.getQsTile().getLabel());
            tap(tile);
            assertEquals(0, task.state);
        }

        // CustomTileTwo is assigned to a CustomTile variable, so it goes through the same tap
        // helper; its tap must open Pref with GO 3 and IN naming its own key.
        CustomTile second = Robolectric.buildService(CustomTileTwo.class).create().get();
        second.onStartListening();                       // its default (-1) opens the tiles' settings
        Intent settings = tap(second);
        assertEquals(Pref.class.getName(), settings.getComponent().getClassName());
        assertEquals(3, settings.getIntExtra("GO", 0));
        assertEquals("TILE_SECOND", settings.getStringExtra("IN"));
    }
}
