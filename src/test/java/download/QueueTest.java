package download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.app.get.Main;
import com.app.get.Pref;
import com.app.get.R;
import com.app.get.launch.Device;
import com.app.get.launch.Host;
import com.app.get.launch.TestServer;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** How many download at once: the site's limit, and the global limit raised and lowered while they run. */
@RunWith(RobolectricTestRunner.class)
public class QueueTest {
    /** The limit the queue last saw (DownloadQueue.lastPref, -1 before its first look). */
    private static int seenLimit() {
        try {
            java.lang.reflect.Field seen = DownloadQueue.class.getDeclaredField("lastPref");
            seen.setAccessible(true);
            return seen.getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void downloadsAtOnceFollowTheLimit() throws Exception {
        byte[] body = new byte[96_000]; // six seconds each
        TestServer server = new TestServer();
        for (String n : new String[] {"x", "y", "z"}) server.serve("/" + n, body, "application/octet-stream");
        try (server) {
            Host.startProcess();
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            HostEntry site = Sites.local(new File(main.getExternalFilesDir(null), "q"), 1, 1, 16); // 16 KiB/s each
            Pref.setDownloadLimit(3);
            DownloadTask[] tasks = new DownloadTask[3];
            int i = 0;
            for (String n : new String[] {"x", "y", "z"}) (tasks[i++] = new DownloadTask(server.url("/" + n), n + ".bin")).groupId = 0;

            main.onOptionsItemSelected(new RoboMenuItem(R.string.s019)); // start all
            // the site allows one at a time
            assertTrue(Device.waitUntil(() -> DownloadQueue.countByState(1) == 1 && DownloadQueue.countByState(3) == 2, 15000));
            // the running one has seen the global limit (its first look only records it)
            assertTrue(Device.waitUntil(() -> seenLimit() == 3, 30000));
            // with the site allowing more, a changed global limit of 2 lets a waiting one start
            site.kind = 3;
            Pref.setDownloadLimit(2);
            assertTrue(Device.waitUntil(() -> DownloadQueue.countByState(1) == 2, 15000));
            // a lower one sends a running one back to waiting
            List<DownloadTask> running = DownloadQueue.getByState(1);
            Pref.setDownloadLimit(1);
            assertTrue(Device.waitUntil(() -> running.get(0).state == 3 || running.get(1).state == 3, 15000));
            // each finished one hands over to the next waiting one, and all end whole
            assertTrue(Device.waitUntil(() -> DownloadQueue.countByState(2) == 3, 90000));
            for (DownloadTask t : tasks) assertArrayEquals(body, Files.readAllBytes(new File(t.localUri).toPath()));
        }
    }
}
