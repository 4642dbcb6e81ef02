/*
 * Taps every check box of the ten sections and collects each failure as text instead of stopping,
 * so one run reports every broken switch. The final assertion compares that list with an empty
 * one. Exact alarms are permitted first, so the schedule switch can turn on instead of asking for
 * the permission. When a change finishes the screen, the test moves on to the reopened Pref and
 * its section.
 */
package com.app.get;

import static com.app.get.PrefScreen.*;
import static com.app.get.launch.Host.nextActivity;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.preference.CheckBoxPreference;
import android.widget.ListView;
import app.ui.AppUtils;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** Every switch of every section, tapped: its value is stored and its change handler runs without failing. */
@RunWith(RobolectricTestRunner.class)
public class PrefSwitchesTest {

    @Test
    public void everySwitchStoresAndApplies() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        Pref pref = open(-1, null);
        List<String> faults = new ArrayList<>();
        // Ten sections, as many as the root list holds in PrefTest.
        for (int s = 0; s < 10; s++) {
            ListView list = section(pref, s);
            List<String> keys = new ArrayList<>();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object p = list.getAdapter().getItem(i);
                if (p instanceof CheckBoxPreference) keys.add(((CheckBoxPreference) p).getKey());
            }
            // twice: a switch turned off in the first pass lets the ones depending on it be tapped
            // in the second
            List<String> twice = new ArrayList<>(keys);
            twice.addAll(keys);
            for (String key : twice) {
                // The box is looked up again on every pass, because the list is replaced when the
                // screen restarts.
                CheckBoxPreference box = (CheckBoxPreference) find(list, key);
                if (!box.isEnabled()) continue;
                boolean was = box.isChecked();
                try {
                    Dialog before = ShadowDialog.getLatestDialog();
                    tap(list, key);
                    // was is passed as the default, so a value left unchanged and a value never
                    // written both count as a fault. For example, if was is false and the tap
                    // stores true, nothing is recorded.
                    boolean stored = AppUtils.getPrefs().getBoolean(key, was);
                    if (stored == was) faults.add(key + " not stored");
                    Dialog d = ShadowDialog.getLatestDialog();
                    // Any new dialog without a list, such as a notice, is closed. Dialogs that
                    // hold a list stay open, so the section stays usable.
                    if (d != before && d != null && d.findViewById(android.R.id.list) == null) d.dismiss();
                } catch (Throwable t) {
                    faults.add(key + ": " + t);
                }
                if (pref.isFinishing()) { // a change that restarts the screen
                    // The new Pref is built from the intent the finishing one started. The dialog
                    // it shows is closed, and section s is opened again for the remaining keys.
                    Pref again = Robolectric.buildActivity(Pref.class, nextActivity(Pref.class)).setup().get();
                    idle(300);
                    pref = again;
                    ShadowDialog.getLatestDialog().dismiss();
                    list = section(pref, s);
                }
            }
            // Each section is closed before the next one is opened from the root list.
            ShadowDialog.getLatestDialog().dismiss();
        }
        assertEquals(new ArrayList<String>(), faults);
    }
}
