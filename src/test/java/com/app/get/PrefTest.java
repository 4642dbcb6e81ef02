package com.app.get;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.Preference;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TimePicker;
import app.ui.AppUtils;
import com.app.get.launch.Host;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import static com.app.get.PrefScreen.*;
import static com.app.get.launch.Host.nextActivity;
import static com.app.get.launch.Host.waitFor;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen: opened from Main, every section builds, a changed setting is stored and applied. */
@RunWith(RobolectricTestRunner.class)
public class PrefTest {

    /**
     * One story (the program keeps its state in statics, so one start per class): Main's settings
     * button opens Pref, every section builds, changed settings are stored and applied, and the
     * theme change reopens the screen at the section the GO/IN extras name.
     */
    @Test
    public void settingsOpenBuildAndApplyChanges() {
        org.robolectric.shadows.ShadowAlarmManager.setCanScheduleExactAlarms(true);
        Host.startProcess();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        waitFor(() -> main.findViewById(R.id.scroll) != null, 15000);
        shadowOf(main).clickMenuItem(R.string.s001);
        Intent intent = nextActivity(Pref.class);
        Pref pref = Robolectric.buildActivity(Pref.class, intent).setup().get();
        idle(300);

        ListView root = pref.findViewById(android.R.id.list);
        assertEquals(10, root.getAdapter().getCount());
        for (int s = 0; s < 10; s++) {
            ListView list = section(pref, s);
            assertTrue("section " + s, list.getAdapter().getCount() > 4);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                assertNotNull(list.getAdapter().getView(i, null, list));
            }
            ShadowDialog.getLatestDialog().dismiss();
        }

        // downloads at once: the seek dialog stores the value, the limit follows
        ListView list = section(pref, 0);
        Dialog d = tap(list, "DOWN_LOADS_3GWF");
        ((android.widget.SeekBar) d.findViewById(R.id.seek)).setProgress(2);
        press(d.findViewById(R.id.okay));
        idle(300);
        assertEquals(3, AppUtils.getPrefs().getInt("DOWN_LOADS_3GWF", 0));
        assertEquals(3, Pref.getDownloadLimit());
        assertEquals("3 " + pref.getString(R.string.s214), find(list, "DOWN_LOADS_3GWF").getSummary().toString());

        // download folder: pick a sub-folder in the folder dialog
        File sub = new File(Pref.defaultFolder, "Picked");
        sub.mkdirs();
        d = tap(list, "DOWN_DIRS");
        ListView folders = d.findViewById(R.id.list);
        boolean clicked = false;
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            android.view.View row = folders.getAdapter().getView(i, null, folders);
            if ("Picked".equals(row.getTag(R.id.name))) {
                row.performClick();
                clicked = true;
            }
        }
        assertTrue(clicked);
        press(d.findViewById(R.id.okay));
        idle(300);
        assertEquals(sub.getPath(), AppUtils.getPrefs().getString("DOWN_DIRS", ""));
        assertEquals(sub.getPath(), Pref.defaultFolder);
        assertEquals(sub.getPath(), find(list, "DOWN_DIRS").getSummary().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // the torrents' watched folder: a pick is stored and shown
        list = section(pref, 1);
        tap(list, "TORR_WATCHFLAG");
        press(tap(list, "TORR_WATCHPATH").findViewById(R.id.okay));
        assertEquals(Pref.torrentWatchPath, find(list, "TORR_WATCHPATH").getSummary().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // schedule: switched on while the service runs, a new start time re-arms the start alarm
        Robolectric.buildService(Back.class).create();
        list = section(pref, 5);
        tap(list, "SCHD_FLAG");
        assertTrue(AppUtils.getPrefs().getBoolean("SCHD_FLAG", false));
        d = tap(list, "SCHD_START");
        TimePicker picker = (TimePicker) ((android.view.ViewGroup) d.findViewById(R.id.content)).getChildAt(0);
        picker.setCurrentHour(9);
        picker.setCurrentMinute(5);
        press(d.findViewById(R.id.okay));
        idle(300);
        assertEquals("09:05", AppUtils.getPrefs().getString("SCHD_START", ""));
        assertEquals("09:05", Pref.scheduleStart);
        assertTrue(find(list, "SCHD_START").getSummary().toString().contains("09:05"));
        assertEquals("9:05", alarmTime("com.dv.get.ACTION_PLANNING_START"));
        ShadowDialog.getLatestDialog().dismiss();

        // theme: dark is stored, the screen closes and reopens at the appearance section
        assertTrue(Pref.isLightTheme());
        list = section(pref, 7);
        d = tap(list, "COLR_THEM_3");
        RadioGroup radios = d.findViewById(R.id.radios);
        radios.getChildAt(1).performClick();
        idle(300);
        assertEquals("1", AppUtils.getPrefs().getString("COLR_THEM_3", ""));
        assertFalse(Pref.isLightTheme());
        assertTrue(pref.isFinishing());
        Intent again = nextActivity(Pref.class);
        assertEquals(7, again.getIntExtra("GO", 0));

        Robolectric.buildActivity(Pref.class, again).setup();
        idle(300);
        d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        list = d.findViewById(android.R.id.list);
        assertEquals("COLR_YOU", ((Preference) list.getAdapter().getItem(0)).getKey());
    }

}
