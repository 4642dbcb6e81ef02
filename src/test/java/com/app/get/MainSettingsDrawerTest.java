/*
 * Checks that the settings drawer's rows write the stored preferences. drag moves a row's slider
 * by calling its listener's start and stop tracking around setProgress, as a touch would. The test
 * then flips two switches and compares the stored flags. Last, the folder row opens APath; the
 * test takes the intent from Host.nextActivity, builds APath with it, and finds the Movies row
 * through withTag. It then clicks okay and checks DOWN_DIRS.
 */
package com.app.get;

import static com.app.get.MainScreen.*;
import static com.app.get.launch.Host.nextActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import app.ui.AppUtils;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 6: the settings drawer's rows change the stored settings. */
@RunWith(RobolectricTestRunner.class)
public class MainSettingsDrawerTest {
    /** Drags a drawer row's slider to the given place, as a finger does. */
    private static void drag(Main main, String key, int progress) {
        // drawerRow binds a fresh view for the row, so the slider and its listener are looked up
        // on each drag.
        SeekBar seek = drawerRow(main, key).findViewById(R.id.seek);
        // The shadow hands back the listener the row set, so the test can call the tracking
        // callbacks itself.
        SeekBar.OnSeekBarChangeListener l = shadowOf(seek).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(seek);
        seek.setProgress(progress);
        // Stop tracking comes after the new progress, so a listener that stores only when the
        // touch ends sees the final place.
        l.onStopTrackingTouch(seek);
        idle();
    }

    /**
     * Depth-first search for the first view whose R.id.root tag is a String ending in suffix; it
     * returns null when no view in the tree matches.
     */
    private static View withTag(View v, String suffix) {
        Object tag = v.getTag(R.id.root);
        if (tag instanceof String && ((String) tag).endsWith(suffix)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withTag(((ViewGroup) v).getChildAt(i), suffix);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void drawerRowsChangeTheStoredSettings() {
        Main main = start().get();
        // The test expects place 2 to store 3 under DOWN_LOADS_3GWF, and Pref.getDownloadLimit to
        // report the same 3.
        drag(main, "S213", 2);
        assertEquals(3, AppUtils.getPrefs().getInt("DOWN_LOADS_3GWF", 0));
        assertEquals(3, Pref.getDownloadLimit());
        drag(main, "S215", 7);
        assertEquals(8, AppUtils.getPrefs().getInt("DOWN_THREADS_3GWF", 0));
        // The test expects place 100 to store 116.
        drag(main, "S217", 100);
        assertEquals(116, AppUtils.getPrefs().getInt("_DOWN_SPEED_3GWF", 0));

        // Toggles: the switch of the row flips the stored flag.
        boolean restart = AppUtils.getPrefs().getBoolean("DOWN_RESTART", false);
        drawerRow(main, "S204").findViewById(R.id.swit).performClick();
        // The old value is the default, so if the key were never written the read gives the
        // unflipped value and the assertion fails.
        assertEquals(!restart, AppUtils.getPrefs().getBoolean("DOWN_RESTART", restart));
        int algorithm = Pref.getDownloadAlgorithm();
        drawerRow(main, "S122").findViewById(R.id.swit).performClick();
        // The expected string is the opposite of the old algorithm: "0" when it was 1, otherwise
        // "1".
        assertEquals(algorithm == 1 ? "0" : "1", AppUtils.getPrefs().getString("DOWN_ALGORITM_3GWF", ""));

        // Folder: the row shows the download folder and opens the folder picker there; picking a
        // subfolder stores it.
        String folder = Pref.defaultFolder;
        assertTrue(texts(drawerRow(main, "S201")).contains(folder));
        // The subfolder is made before the picker opens, so the picker's list can include it.
        new File(folder, "Movies").mkdirs();
        drawerRow(main, "S201").findViewById(R.id.select).performClick();
        Intent pick = nextActivity(APath.class);
        assertNotNull("the folder row opens the folder picker", pick);
        APath path = Robolectric.buildActivity(APath.class, pick).setup().get();
        idle();
        ListView list = path.findViewById(R.id.list);
        View movies = null;
        // The loop stops at the first row that holds a view tagged with a path ending in
        // "/Movies".
        for (int i = 0; i < list.getAdapter().getCount() && movies == null; i++) {
            movies = withTag(list.getAdapter().getView(i, null, list), "/Movies");
        }
        assertNotNull("the picker lists the subfolder", movies);
        movies.performClick();
        path.findViewById(R.id.okay).performClick();
        idle();
        // Both sides go through File.getPath, so the paths are compared in the same form.
        assertEquals(new File(folder, "Movies").getPath(), new File(AppUtils.getPrefs().getString("DOWN_DIRS", "")).getPath());
    }
}
