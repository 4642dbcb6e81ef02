package com.app.get;

import static com.app.get.launch.Host.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.Preference;
import android.widget.ListView;
import com.app.get.launch.Host;
import com.app.get.launch.ServiceHost;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Test support for the settings screens: sections, rows, started activities, alarms. */
final class PrefScreen {
    private PrefScreen() {}

    /** Taps the section's row in the root list and returns the list of the section's dialog. */
    static ListView section(Pref pref, int index) {
        ListView root = pref.findViewById(android.R.id.list);
        root.performItemClick(null, index, 0);
        idle(200);
        return ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
    }

    /** Taps the row of the preference with the key and returns the dialog it opens. */
    static Dialog tap(ListView list, String key) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object p = list.getAdapter().getItem(i);
            if (p instanceof Preference && key.equals(((Preference) p).getKey())) {
                Dialog before = ShadowDialog.getLatestDialog();
                click(list, i);
                Dialog d = ShadowDialog.getLatestDialog();
                return d == before ? null : d;
            }
        }
        throw new AssertionError("no row " + key);
    }

    /** A finger on the row: the row's own click listener if it has one, else the list's item click. */
    static void click(ListView list, int i) {
        android.view.View row = list.getAdapter().getView(i, null, list);
        if (row.hasOnClickListeners()) row.performClick();
        else list.performItemClick(row, i, 0);
        idle(200);
    }

    static Preference find(ListView list, String key) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object p = list.getAdapter().getItem(i);
            if (p instanceof Preference && key.equals(((Preference) p).getKey())) return (Preference) p;
        }
        throw new AssertionError("no row " + key);
    }

    /** "h:mm" of the alarm that fires the action, or null. */
    static String alarmTime(String action) {
        android.app.AlarmManager am = RuntimeEnvironment.getApplication().getSystemService(android.app.AlarmManager.class);
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            if (action.equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                java.util.Calendar at = java.util.Calendar.getInstance();
                at.setTimeInMillis(a.getTriggerAtMs());
                return at.get(java.util.Calendar.HOUR_OF_DAY) + ":" + String.format("%02d", at.get(java.util.Calendar.MINUTE));
            }
        }
        return null;
    }

    /** Starts the process and opens Pref with the GO/IN extras (GO < 0: none). */
    static Pref open(int go, String in) {
        Host.startProcess();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Pref.class);
        if (go >= 0) intent.putExtra("GO", go).putExtra("IN", in);
        Pref pref = org.robolectric.Robolectric.buildActivity(Pref.class, intent).setup().get();
        idle(300);
        return pref;
    }

    /** The list of the section dialog open now. */
    static ListView openList() {
        return ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
    }

    /** Taps the n-th row (from 0) whose title is the string. */
    static Dialog tapTitle(ListView list, String title, int nth) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object p = list.getAdapter().getItem(i);
            if (p instanceof Preference && ((Preference) p).getTitle() != null
                    && ((Preference) p).getTitle().toString().startsWith(title) && nth-- == 0) {
                Dialog before = ShadowDialog.getLatestDialog();
                click(list, i);
                Dialog d = ShadowDialog.getLatestDialog();
                return d == before ? null : d;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Clicks the dialog's OK button and runs what it posts. */
    static void okay(Dialog d) {
        android.view.View okay = d.findViewById(R.id.okay);
        if (!okay.isClickable()) throw new AssertionError("OK takes no tap");
        okay.performClick();
        idle(300);
    }

    /** A finger on the button: it must take taps. */
    static void press(android.view.View button) {
        if (!button.isClickable() || !button.isEnabled() || !button.isShown()) throw new AssertionError("the button takes no tap");
        button.performClick();
        idle(300);
    }

    /** The check boxes of a dialog, in order. */
    static java.util.List<android.widget.CheckBox> checkBoxes(Dialog d) {
        java.util.List<android.widget.CheckBox> out = new java.util.ArrayList<>();
        collect(d.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(android.view.View v, java.util.List<android.widget.CheckBox> out) {
        if (v instanceof android.widget.CheckBox) out.add((android.widget.CheckBox) v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Runs the main looper's due work, then moves its clock on by the millis. */
    static void idle(long millis) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** AppUtils.startTask asks for the service Back; the system creates it and hands it the start. */
    static void startService(int pos) {
        app.ui.AppUtils.startTask(pos);
        ServiceHost.runStarted();
    }

    /** Taps row i of the list dialog, on the view of the row that takes the click. */
    static void clickListRow(Dialog d, int i) {
        ListView list = d.findViewById(R.id.list);
        android.view.View v = list.getAdapter().getView(i, null, list);
        android.view.View target = clickable(v);
        if (target == null) throw new AssertionError("row " + i + " takes no click");
        target.performClick();
        idle(200);
    }

    private static android.view.View clickable(android.view.View v) {
        if (v.hasOnClickListeners()) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View f = clickable(((android.view.ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Starts Main and clicks its drawer row with the key, once the drawers are built. */
    static Main mainDrawer(String key) {
        Main main = org.robolectric.Robolectric.buildActivity(Main.class).setup().get();
        if (!waitFor(() -> MainScreen.ready(main), 15000)) throw new AssertionError("no drawers");
        MainScreen.clickRow(main, key);
        return main;
    }
}
