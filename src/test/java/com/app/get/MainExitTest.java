package com.app.get;

import static com.app.get.MainScreen.*;
import static com.app.get.launch.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import app.ui.AppUtils;
import download.DownloadQueue;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 7: exit asks first while downloads run or a schedule is set, then stops the service and closes. */
@RunWith(RobolectricTestRunner.class)
public class MainExitTest {
    @Test
    public void exitConfirmsThenStopsTheServiceAndCloses() {
        Main main = start(task("a.bin", 0, 0, 0)).get();
        Robolectric.buildService(Back.class).create();
        assertTrue(Back.running);
        DownloadQueue.findByTitle("a.bin").state = 1; // a download runs

        main.findViewById(R.id.action_exit).performClick();
        idle();
        assertEquals(main.getString(R.string.s092), ((TextView) dialog().findViewById(R.id.title)).getText().toString());
        dialogButton(R.id.cancel);
        assertFalse(main.isFinishing());
        main.findViewById(R.id.action_exit).performClick();
        idle();
        dialogButton(R.id.okay);
        assertTrue(main.isFinishing());
        assertFalse("the download service is told to stop", Back.running);

        // No download runs, a schedule is set: exit asks about the schedule, and OK turns it off.
        DownloadQueue.findByTitle("a.bin").state = 0;
        // as the schedule switch stores it, with the exact alarms it needs (the settings are read again on resume)
        org.robolectric.shadows.ShadowAlarmManager.setCanScheduleExactAlarms(true);
        AppUtils.putBoolean("SCHD_FLAG", Pref.batteryNoteEnabled = true);
        Main second = Robolectric.buildActivity(Main.class).setup().get();
        waitFor(() -> ready(second), 15000);
        second.findViewById(R.id.action_exit).performClick();
        idle();
        assertEquals(second.getString(R.string.s093), ((TextView) dialog().findViewById(R.id.title)).getText().toString());
        dialogButton(R.id.okay);
        assertFalse(AppUtils.getPrefs().getBoolean("SCHD_FLAG", true));
        assertTrue(second.isFinishing());

        // Neither: exit closes at once.
        Main third = Robolectric.buildActivity(Main.class).setup().get();
        waitFor(() -> ready(third), 15000);
        third.findViewById(R.id.action_exit).performClick();
        idle();
        assertTrue(third.isFinishing());
    }
}
