/*
 * Drives the folder picker through its screens. openFolder taps a row by its tag, and newFolder
 * makes a folder through the name dialog. The test first picks from the settings entry and checks
 * that the folder lands in the DOWN_DIRS preference and in Pref.defaultFolder. It then opens the
 * picker from the editor's name popup, where the picked folder must reach AEditor.savePath and be
 * stored in SiteStore as a kind 2 entry.
 */
package com.app.get;

import static com.app.get.PrefScreen.*;
import static com.app.get.launch.Host.nextActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import app.ui.AppUtils;
import com.app.get.launch.Host;
import download.SiteStore;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** The folder picker (APath): browse, make a folder, pick; the path reaches the setting and the editor. */
@RunWith(RobolectricTestRunner.class)
public class APathTest {

    /** Taps the folder row with the name ("..": the parent). */
    static void openFolder(APath path, String name) {
        ListView list = path.findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built straight from the adapter with no recycled view, so every row is
            // reached whether or not the ListView has laid it out, and it is matched on its
            // R.id.name tag, not on its shown text.
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(row.getTag(R.id.name))) {
                row.performClick();
                idle(200);
                return;
            }
        }
        // Reached only when no row carries the tag, so a wrong name fails here instead of leaving
        // the picker where it was.
        throw new AssertionError("no folder " + name);
    }

    static void newFolder(APath path, String name) {
        path.findViewById(R.id.adds).performClick();
        idle(200);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edit1)).setText(name);
        // The folder is made inside the folder the picker is showing: after Movies was opened, New
        // becomes base/Movies/New.
        okay(d);
    }

    @Test
    public void pickedFoldersReachTheSettingAndTheEditor() throws Exception {
        Host.startProcess();
        String base = Pref.defaultFolder;
        new File(base, "Movies").mkdirs();
        new File(base, "Music").mkdirs();

        // the download folder setting, from Main's drawer
        mainDrawer("S201");
        APath path = Robolectric.buildActivity(APath.class, nextActivity(APath.class)).setup().get();
        idle(300);
        // Music, then back up, then Movies leaves the picker in base/Movies.
        openFolder(path, "Music");
        openFolder(path, "..");
        openFolder(path, "Movies");
        newFolder(path, "New");
        File picked = new File(base, "Movies/New");
        assertTrue(picked.isDirectory());
        press(path.findViewById(R.id.okay));
        idle(300);
        assertTrue(path.isFinishing());
        assertEquals(picked.getPath(), AppUtils.getPrefs().getString("DOWN_DIRS", ""));
        assertEquals(picked.getPath(), Pref.defaultFolder);

        // the editor's folder: the editor gets the folder and the file name, the folder is remembered
        AEditor editor = Robolectric.buildActivity(AEditor.class, new Intent(RuntimeEnvironment.getApplication(), AEditor.class)
                .putExtra(Intent.EXTRA_TEXT, "http://127.0.0.1:1/clip.mp4")).setup().get();
        idle(300);
        editor.findViewById(R.id.name_file).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(0, 0);
        idle(300);
        path = Robolectric.buildActivity(APath.class, nextActivity(APath.class)).setup().get();
        idle(300);
        // The default folder is now Movies/New, so one step up leaves base/Movies, and the file
        // name from the link is joined to it.
        openFolder(path, "..");
        press(path.findViewById(R.id.okay));
        idle(300);
        assertEquals(new File(base, "Movies/clip.mp4").getPath(), AEditor.savePath);
        assertNotNull(SiteStore.findByKindAndName(2, new File(base, "Movies").getPath()));
    }
}
