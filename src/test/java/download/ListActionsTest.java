/*
 * Runs one long scenario on a single Main and its list, with a local server serving three small
 * files. It queues those three plus one path the server does not serve, starts all, then tries
 * both extra delete choices on two local torrents, delete and restart on plain downloads, clearing
 * by state, and finally a reload from the store. Helpers long-press a row, send a menu item to
 * Main, and click a button in the latest dialog; because results appear later, each step polls
 * DownloadQueue. Later steps depend on earlier ones, such as the files a, b and c captured after
 * start all.
 */
package download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;
import com.app.get.Main;
import com.app.get.R;
import com.app.get.launch.Device;
import com.app.get.launch.Host;
import com.app.get.launch.TestServer;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** Main's actions on downloads: start all, delete (list only / with files), restart, and the list's clear-by-state items. */
@RunWith(RobolectricTestRunner.class)
public class ListActionsTest {
    /**
     * Both are set at the start of the test, before any helper uses them.
     */
    Main main;
    ListView list;

    private void select(String name) {
        // Long-pressing a row's touch area selects it for the next menu action.
        Device.row(list, name).findViewById(R.id.stat_touch).performLongClick();
    }

    private void menu(int id) {
        main.onOptionsItemSelected(new RoboMenuItem(id));
    }

    private void press(int button) {
        // The dialog opened by the menu item just sent.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
    }

    private static DownloadTask byName(String name) {
        // Returns null once a task is gone from the queue; the waits below use that to see a
        // removal.
        for (DownloadTask t : DownloadQueue.snapshot()) if (t.targetName.equals(name)) return t;
        return null;
    }

    /**
     * Writes a small .torrent file and a data folder holding one file; the task takes the .torrent
     * as its source and the folder as localUri.
     */
    private static DownloadTask localTorrent(File dir, String name) throws Exception {
        File source = new File(dir, name + ".torrent"), data = new File(dir, name);
        data.mkdirs();
        Files.write(source.toPath(), "d4:infoe".getBytes());
        Files.write(new File(data, "part").toPath(), "x".getBytes());
        DownloadTask task = new DownloadTask("file://" + source.getPath(), name);
        task.groupId = 0;
        task.setUseSpecial(true);
        task.localUri = data.getPath();
        return task;
    }

    @Test
    public void deleteRestartAndClearActions() throws Exception {
        TestServer server = new TestServer();
        // Each served body is its letter three times, such as "ccc" for /c.bin.
        for (String n : new String[] {"a", "b", "c"}) server.serve("/" + n + ".bin", (n + n + n).getBytes(), "application/octet-stream");
        try (server) {
            Host.startProcess();
            main = Robolectric.buildActivity(Main.class).setup().get();
            list = main.findViewById(R.id.list);
            // gone.bin is not served, so it is the one expected to fail.
            for (String n : new String[] {"a", "b", "c", "gone"}) new DownloadTask(server.url("/" + n + ".bin"), n + ".bin").groupId = 0;

            // Start all: the three served files finish, the missing one fails
            menu(R.string.s019);
            // Three in state 2 (finished) and one in state 4 (failed).
            assertTrue(Device.waitUntil(() -> DownloadQueue.countByState(2) == 3 && DownloadQueue.countByState(4) == 1, 45000));
            File a = new File(byName("a.bin").localUri), b = new File(byName("b.bin").localUri), c = new File(byName("c.bin").localUri);
            assertArrayEquals("ccc".getBytes(), Files.readAllBytes(c.toPath()));

            // Local torrents (a .torrent file as source) get two more choices: both keep the data
            File torrents = new File(main.getFilesDir(), "t");
            DownloadTask keep = localTorrent(torrents, "keep"), drop = localTorrent(torrents, "drop");
            // A condition that never holds makes this a plain 300 ms pause, giving the list time
            // to show the two new rows.
            Device.waitUntil(() -> false, 300);
            select("keep");
            menu(R.string.s104);
            // The dupl button removes keep from the list but leaves both its .torrent and its
            // data.
            press(R.id.dupl);
            assertTrue(Device.waitUntil(() -> byName("keep") == null, 15000));
            assertTrue(new File(torrents, "keep.torrent").exists() && new File(keep.localUri).exists());
            select("drop");
            menu(R.string.s104);
            // The sort button also deletes the .torrent file, yet the data folder stays.
            press(R.id.sort);
            assertTrue(Device.waitUntil(() -> byName("drop") == null && !new File(torrents, "drop.torrent").exists(), 15000));
            assertTrue(new File(drop.localUri).exists());

            // Delete (OK): out of the list, and its file stays
            shadowOf(main).clickMenuItem(R.id.action_fin);
            select("a.bin");
            menu(R.string.s104);
            press(R.id.okay);
            assertTrue(Device.waitUntil(() -> byName("a.bin") == null, 24000));
            assertTrue(b.exists());
            // Restart: the file is loaded again from the start
            server.requests.clear();
            select("c.bin");
            menu(R.string.s106);
            press(R.id.okay);
            assertTrue(Device.waitUntil(() -> server.requests.size() > 0 && byName("c.bin").state == 2, 30000));
            assertArrayEquals("ccc".getBytes(), Files.readAllBytes(c.toPath()));
            // Log entries hold the path then the range, so the restart must begin with bytes=0-.
            assertTrue(server.requests.get(0), server.requests.get(0).startsWith("/c.bin bytes=0-"));
            assertTrue(a.exists()); // the removed a.bin's file is still there

            // The finished tab (finished and failed ones) clears by state: the finished, then the failed
            menu(R.string.s023);
            assertTrue(Device.waitUntil(() -> byName("c.bin") == null && byName("b.bin") == null, 9000));
            assertTrue(c.exists());
            assertEquals(4, byName("gone.bin").state);
            // Clears the failed row, which leaves the queue empty.
            menu(R.string.s022);
            assertTrue(Device.waitUntil(() -> DownloadQueue.size() == 0, 9000));

            // what was removed stays removed after a reload from the store
            Device.waitUntil(() -> {
                PlaylistManager.loadLinks();
                return DownloadQueue.size() == 0;
            }, 15000);
            assertEquals(new ArrayList<>(), DownloadQueue.snapshot());
        }
    }
}
