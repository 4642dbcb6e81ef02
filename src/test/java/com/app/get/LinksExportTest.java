package com.app.get;

import static com.app.get.PrefScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.ui.AppUtils;
import download.DownloadQueue;
import download.DownloadTask;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Main's "export links" drawer action writes the queue's links to a text file (ActionTask 0). */
@RunWith(RobolectricTestRunner.class)
public class LinksExportTest {

    /** The drawer row with the key, bound as the drawer's list shows it. */
    static View drawerRow(View v, String key) {
        if (v instanceof android.widget.ListView && ((android.widget.ListView) v).getAdapter() instanceof app.rows.ExpandableDrawerAdapter) {
            android.widget.ListView list = (android.widget.ListView) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (key.equals(((app.rows.DrawerItem) list.getAdapter().getItem(i)).key)) return list.getAdapter().getView(i, null, list);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = drawerRow(((ViewGroup) v).getChildAt(i), key);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void exportWritesTheChosenLinks() throws Exception {
        start();
        DownloadTask queued = PrefDataTest.task("a.zip", 0);
        DownloadTask done = PrefDataTest.task("b.zip", 2);
        DownloadTask failed = PrefDataTest.task("c.zip", 4);
        DownloadQueue.addAllItems(new ArrayList<>(Arrays.asList(queued, done, failed)));
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertTrue(waitFor(() -> drawerRow(main.getWindow().getDecorView(), "S657") != null, 5000));
        drawerRow(main.getWindow().getDecorView(), "S657").findViewById(R.id.select).performClick();
        idle(300);
        okay(ShadowDialog.getLatestDialog());
        idle(300);
        android.app.Dialog states = ShadowDialog.getLatestDialog();
        for (android.widget.CheckBox c : checkBoxes(states)) {
            if (c.getText().toString().startsWith(main.getString(R.string.s127))) c.setChecked(false); // failed
        }
        assertEquals(false, AppUtils.getPrefs().getBoolean("EXPR_FLAG3", true));
        okay(states);
        File txt = new File(Pref.defaultFolder, AppUtils.defaultFileName(".txt"));
        assertTrue(waitFor(() -> txt.length() > 0, 3000));
        assertEquals(queued.sourceUrl + "\r\n" + done.sourceUrl + "\r\n", new String(Files.readAllBytes(txt.toPath())));
    }
}
