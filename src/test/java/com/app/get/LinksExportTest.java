/*
 * Puts three tasks in the queue in states 0, 2 and 4, then runs the drawer's export action. In the
 * state dialog it unticks the failed state and confirms. The text file written to the default
 * folder must hold the links of the other two tasks, each ended by CRLF.
 */
package com.app.get;

import static com.app.get.PrefScreen.*;
import static com.app.get.launch.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.ui.AppUtils;
import com.app.get.launch.Host;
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

    @Test
    public void exportWritesTheChosenLinks() throws Exception {
        Host.startProcess();
        DownloadTask queued = PrefDataTest.task("a.zip", 0);
        DownloadTask done = PrefDataTest.task("b.zip", 2);
        DownloadTask failed = PrefDataTest.task("c.zip", 4);
        DownloadQueue.addAllItems(new ArrayList<>(Arrays.asList(queued, done, failed)));
        Main main = mainDrawer("S657");
        // Confirms the first dialog, and after a short idle the next dialog is the state choice.
        okay(ShadowDialog.getLatestDialog());
        idle(300);
        android.app.Dialog states = ShadowDialog.getLatestDialog();
        for (android.widget.CheckBox c : checkBoxes(states)) {
            // The box is found by its label starting with the failed-state string, not by its
            // position.
            if (c.getText().toString().startsWith(main.getString(R.string.s127))) c.setChecked(false); // failed
        }
        // Unticking is stored at once, before the dialog is confirmed.
        assertEquals(false, AppUtils.getPrefs().getBoolean("EXPR_FLAG3", true));
        okay(states);
        File txt = new File(Pref.defaultFolder, AppUtils.defaultFileName(".txt"));
        assertTrue(waitFor(() -> txt.length() > 0, 9000));
        // Only a.zip and b.zip appear, in queue order, and c.zip's failed link is left out.
        assertEquals(queued.sourceUrl + "\r\n" + done.sourceUrl + "\r\n", new String(Files.readAllBytes(txt.toPath())));
    }
}
