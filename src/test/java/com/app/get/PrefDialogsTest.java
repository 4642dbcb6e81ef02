/*
 * Walks every row of sections 0 to 8 and answers each dialog a row opens. Failures are collected
 * rather than stopping at the first, so one run lists them all. Switches that gate other rows are
 * turned on first, so those rows are enabled. A new dialog is told apart by comparing it with the
 * latest dialog from before the click. Radio lists take their last radio, nested row screens are
 * dismissed, and other dialogs take OK when it is usable and Cancel otherwise. When a row finishes
 * Pref, Pref is rebuilt from the intent it launched and the same section is reopened.
 */
package com.app.get;

import static com.app.get.PrefScreen.*;
import static com.app.get.launch.Host.nextActivity;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.ListView;
import android.widget.RadioGroup;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Every row of every section that opens a dialog: the dialog opens and its choice is taken (the
 * last radio of a choice list, OK otherwise) without failing. The data section's files are
 * tested on their own.
 */
@RunWith(RobolectricTestRunner.class)
public class PrefDialogsTest {

    @Test
    public void everyRowDialogOpensAndConfirms() {
        // the switches the other rows depend on, on
        android.content.SharedPreferences.Editor on = android.preference.PreferenceManager
                .getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit();
        for (String key : new String[]{"CATS_FLAG", "SCHD_FLAG", "TOPW_FLAG", "SOND_FLAG", "NOTE_FLAG", "VIBR_FLAG",
                "TORR_UPLOAD", "TORR_MYPATH", "TORR_WATCHFLAG", "SERV_FLAG_2", "NOTE_COMM"}) on.putBoolean(key, true);
        on.commit();
        // Allows exact alarms, so rows that schedule one can do so under Robolectric.
        org.robolectric.shadows.ShadowAlarmManager.setCanScheduleExactAlarms(true);
        Pref pref = open(-1, null);
        List<String> faults = new ArrayList<>();
        // The section count of 9 is fixed here, not read from the screen.
        for (int s = 0; s < 9; s++) {
            ListView list = section(pref, s);
            Dialog sectionDialog = ShadowDialog.getLatestDialog();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Preference p = (Preference) list.getAdapter().getItem(i);
                // Checkboxes toggle in place, and disabled or unselectable rows cannot be tapped,
                // so all of them are skipped.
                if (p instanceof CheckBoxPreference || !p.isEnabled() || !p.isSelectable()) continue;
                // Each fault is named by section and key, or by title for rows without a key; for
                // example, "3/NOTE_FLAG".
                String name = s + "/" + (p.getKey() != null ? p.getKey() : p.getTitle());
                try {
                    Dialog d = null;
                    Dialog before = ShadowDialog.getLatestDialog();
                    click(list, i);
                    d = ShadowDialog.getLatestDialog();
                    if (d == before || d == null) continue; // rows that open no dialog
                    RadioGroup radios = d.findViewById(R.id.radios);
                    if (radios != null) {
                        radios.getChildAt(radios.getChildCount() - 1).performClick();
                        idle(200);
                    } else if (d.findViewById(android.R.id.list) != null && d.findViewById(R.id.okay) == null) {
                        d.dismiss(); // a nested screen of rows
                    } else {
                        android.view.View okay = d.findViewById(R.id.okay);
                        // OK is pressed only when it is clickable and shown; an empty field, for
                        // example, leaves it unclickable, and then Cancel is pressed.
                        if (okay != null && okay.isClickable() && okay.isShown()) okay.performClick();
                        else d.findViewById(R.id.cancel).performClick();
                        idle(200);
                    }
                    Dialog left = ShadowDialog.getLatestDialog();
                    // Any dialog left on top, other than the section's own, is closed, so the next
                    // row starts from the section list.
                    if (left != sectionDialog && left.isShowing()) left.dismiss();
                } catch (Throwable t) {
                    faults.add(name + ": " + t);
                }
                if (pref.isFinishing()) {
                    // The finishing activity started a new Pref, which is built from that intent.
                    // Its latest dialog is then dismissed and section s is reopened, so i
                    // continues over the same rows.
                    pref = Robolectric.buildActivity(Pref.class, nextActivity(Pref.class)).setup().get();
                    idle(300);
                    ShadowDialog.getLatestDialog().dismiss();
                    list = section(pref, s);
                    sectionDialog = ShadowDialog.getLatestDialog();
                }
            }
            // Closes the section's list before the next section is opened.
            sectionDialog.dismiss();
        }
        // Comparing with an empty list makes a failure print every collected fault.
        assertEquals(new ArrayList<String>(), faults);
    }
}
