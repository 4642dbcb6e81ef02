/*
 * Drives the schedule switch of the section that open(4, "SCHD_FLAG") shows, with four taps in a
 * row. Each tap is checked against the stored preference, the activities started, the latest
 * dialog and the alarms Robolectric's alarm manager holds. The preferences, the alarms and the
 * latest dialog carry over from tap to tap, so each step depends on the ones before it and the
 * order matters.
 */
package com.app.get;

import static com.app.get.PrefScreen.*;
import static com.app.get.launch.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.widget.ListView;
import app.ui.AppUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** The schedule switch: without the exact-alarm permission it stays off and asks for it; on, it arms the alarms (with a first-time notice); off, it cancels them. */
@RunWith(RobolectricTestRunner.class)
public class PrefScheduleTest {

    /**
     * Pulls started intents off the application's queue until one has the action, and lets waitFor
     * retry this with a limit of 9000. getNextStartedActivity removes each intent it returns, so
     * intents with other actions are used up and lost to later checks.
     */
    static boolean launched(String action) {
        return waitFor(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (action.equals(i.getAction())) return true;
            }
            return false;
        }, 9000);
    }

    @Test
    public void scheduleSwitch() {
        Pref pref = open(4, "SCHD_FLAG");
        ListView list = openList();
        CheckBoxPreference flag = (CheckBoxPreference) find(list, "SCHD_FLAG");

        // The exact-alarm permission has not been granted yet, so the switch stays off and the
        // permission screen is started. The default of true in getBoolean proves that false was
        // actually written.
        tap(list, "SCHD_FLAG");
        assertFalse(flag.isChecked());
        assertFalse(AppUtils.getPrefs().getBoolean("SCHD_FLAG", true));
        assertTrue(launched("android.settings.REQUEST_SCHEDULE_EXACT_ALARM"));

        // The permission is granted and the Back service is created before the second tap. The
        // dialog taken before the tap lets assertNotSame prove that the tap opened a new one, the
        // notice.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        Robolectric.buildService(Back.class).create();
        Dialog before = ShadowDialog.getLatestDialog();
        tap(list, "SCHD_FLAG");
        assertTrue(AppUtils.getPrefs().getBoolean("SCHD_FLAG", false));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertNotSame(before, notice);
        // The alarms are read only after the notice is confirmed. alarmTime gives local time with
        // the hour unpadded and the minute padded, so one minute past midnight reads "0:01".
        press(notice.findViewById(R.id.okay));
        assertEquals("0:01", alarmTime("com.dv.get.ACTION_PLANNING_START"));
        assertEquals("7:59", alarmTime("com.dv.get.ACTION_PLANNING_STOP"));

        // Turning the switch off cancels both alarms, so alarmTime finds no alarm for either
        // action and returns null.
        tap(list, "SCHD_FLAG");
        assertNull(alarmTime("com.dv.get.ACTION_PLANNING_START"));
        assertNull(alarmTime("com.dv.get.ACTION_PLANNING_STOP"));

        // When the latest dialog stays the same object, no second notice was shown, yet the start
        // alarm is armed again.
        before = ShadowDialog.getLatestDialog();
        tap(list, "SCHD_FLAG"); // the notice is shown once only
        assertSame(before, ShadowDialog.getLatestDialog());
        assertEquals("0:01", alarmTime("com.dv.get.ACTION_PLANNING_START"));
    }
}
