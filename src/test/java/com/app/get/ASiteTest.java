package com.app.get;

import static com.app.get.PrefScreen.*;
import static com.app.get.launch.Host.settled;
import static com.app.get.launch.Host.nextActivity;
import static com.app.get.launch.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import app.ui.AppUtils;
import com.app.get.launch.Host;
import com.app.get.launch.TestServer;
import download.DownloadTask;
import download.HostDatabase;
import download.HostEntry;
import download.HostRegistry;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Per-site settings (ASite) opened from Main's drawer, with the folder picked in APath; a download of the host uses them. */
@RunWith(RobolectricTestRunner.class)
public class ASiteTest {

    /**
     * setProgress alone does not call the listener's touch callbacks, so the test calls
     * onStartTrackingTouch and onStopTrackingTouch on the screen itself around it.
     */
    static void drag(SeekBar seek, int progress, ASite site) {
        site.onStartTrackingTouch(seek);
        seek.setProgress(progress);
        site.onStopTrackingTouch(seek);
    }

    @Test
    public void siteSettingsAreSavedFoundAndUsed() throws Exception {
        Host.startProcess();
        Main main = mainDrawer("S672");
        // The controller is kept so this first screen can be taken through pause, stop and destroy
        // later on.
        org.robolectric.android.controller.ActivityController<ASite> first = Robolectric.buildActivity(ASite.class, nextActivity(ASite.class)).setup();
        ASite site = first.get();
        idle(300);
        ((EditText) site.findViewById(R.id.hname)).setText("127.0.0.1");
        idle(300);
        // A site with no folder of its own shows the default folder.
        assertEquals(Pref.defaultFolder, ((TextView) site.findViewById(R.id.hpath)).getText().toString());

        // the folder: APath opens, a new folder is made there and picked
        site.findViewById(R.id.hpath).performClick();
        APath path = Robolectric.buildActivity(APath.class, nextActivity(APath.class)).setup().get();
        idle(300);
        path.findViewById(R.id.adds).performClick();
        idle(200);
        android.app.Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.edit1)).setText("Sites");
        okay(name);
        File folder = new File(Pref.defaultFolder, "Sites");
        assertTrue(folder.isDirectory());
        press(path.findViewById(R.id.okay));
        idle(300);
        assertEquals(folder.getPath(), ((TextView) site.findViewById(R.id.hpath)).getText().toString());

        // the user agent, threads and speed
        site.findViewById(R.id.huser).performClick();
        clickListRow(ShadowDialog.getLatestDialog(), 2);
        String agent = AppUtils.userAgents()[2];
        assertEquals(agent, ((TextView) site.findViewById(R.id.huser)).getText().toString());
        drag(site.findViewById(R.id.thrds), 7, site);
        drag(site.findViewById(R.id.speds), 100, site);

        // saved: the registry finds the entry for a URL of the host
        site.findViewById(R.id.hmenu).performClick();
        idle(300);
        // The URL carries port 8080, yet the entry saved under the bare address is still found.
        HostEntry entry = HostRegistry.findMatchingEntry(AppUtils.extractHost("http://127.0.0.1:8080/a/b.bin"));
        assertNotNull(entry);
        assertEquals(folder.getPath(), entry.folder);
        assertEquals(agent, entry.label);
        site.findViewById(R.id.dismiss).performClick();
        idle(300);
        assertTrue(site.isFinishing());
        first.pause().stop().destroy(); // a closed editor no longer takes a picked folder
        // Sent after the destroy, a new path must leave the folder the screen shows unchanged.
        AppUtils.sendBroadcast(new android.content.Intent("site-path").putExtra("path", "/elsewhere"));
        idle(300);
        assertEquals(folder.getPath(), ((TextView) site.findViewById(R.id.hpath)).getText().toString());
        // Called before loadAll, so the check that follows reads the sites as stored and not only
        // as held in memory.
        settled("download.DbTask");
        HostDatabase.loadAll(); // as the next start reads the stored sites
        assertEquals(folder.getPath(), HostRegistry.findMatchingEntry("127.0.0.1").folder);

        // a download of that host uses them
        try (TestServer server = new TestServer().serve("/s.bin", new byte[4000], "application/octet-stream")) {
            DownloadTask task = new DownloadTask(server.url("/s.bin"), "s.bin");
            task.groupId = AppUtils.getFileType("s.bin", false); // as the editor sets it
            assertEquals(agent, HostRegistry.resolveTitle(task));
            assertEquals(8, HostRegistry.getSpeed(task)); // the thread count
            assertEquals(116, HostRegistry.getThreads(task)); // the speed limit
            startService(-2);
            assertTrue(waitFor(() -> task.state == 2, 30000));
            // The downloaded file lands in the site's own Sites folder.
            assertEquals(new File(folder, "s.bin"), new File(task.localUri));
        }

        // reopened for the host, the unchanged site is removed by the same button
        MainScreen.drawerRow(main, "S672").findViewById(R.id.select).performClick();
        idle(300);
        site = Robolectric.buildActivity(ASite.class, nextActivity(ASite.class)).setup().get();
        ((EditText) site.findViewById(R.id.hname)).setText("127.0.0.1");
        idle(300);
        assertEquals(folder.getPath(), ((TextView) site.findViewById(R.id.hpath)).getText().toString());
        site.findViewById(R.id.hmenu).performClick();
        idle(300);
        assertNull(HostRegistry.findMatchingEntry("127.0.0.1"));

        // two sites added, then all cleared from the site list
        ((EditText) site.findViewById(R.id.hname)).setText("a.example");
        // With a new name the same button adds an entry, and the two presses give a count of 2 in
        // group 0.
        site.findViewById(R.id.hmenu).performClick();
        ((EditText) site.findViewById(R.id.hname)).setText("b.example");
        site.findViewById(R.id.hmenu).performClick();
        idle(300);
        assertEquals(2, HostRegistry.countGroup(0));
        site.findViewById(R.id.hlist).performClick();
        idle(200);
        // The list's button asks first, and the okay on the question dialog does the clearing.
        ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
        idle(200);
        okay(ShadowDialog.getLatestDialog());
        assertEquals(0, HostRegistry.countGroup(0));
        // Reloaded from the store, the count is still 0, so the clearing reached the stored sites
        // as well.
        settled("download.DbTask");
        HostDatabase.loadAll();
        assertEquals(0, HostRegistry.countGroup(0));
    }
}
