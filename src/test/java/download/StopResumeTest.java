package download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import com.app.get.Main;
import com.app.get.R;
import com.app.get.launch.Device;
import com.app.get.launch.Host;
import com.app.get.launch.TestServer;
import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Tapping a running download's row stops it, leaving the part on disk; tapping it again resumes
 * with a Range request from where it stopped. The site's speed limit keeps it slow enough to stop.
 */
@RunWith(RobolectricTestRunner.class)
public class StopResumeTest {
    @Test
    public void rowTapStopsAndResumesWithRange() throws Exception {
        byte[] body = new byte[200_000];
        new Random(2).nextBytes(body);
        try (TestServer server = new TestServer().serve("/slow.bin", body, "application/octet-stream")) {
            Host.startProcess();
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            HostEntry site = Sites.local(new File(main.getExternalFilesDir(null), "site"), 2, 1, 16); // 16 KiB/s
            DownloadTask task = new DownloadTask(server.url("/slow.bin"), "slow.bin");
            task.groupId = 0; // as the program's callers set it
            ListView list = main.findViewById(R.id.list);

            Device.row(list, "slow.bin").findViewById(R.id.stat_touch).performClick();
            assertTrue(Device.waitUntil(() -> task.bytesDone > 30_000, 30000));
            Device.row(list, "slow.bin").findViewById(R.id.stat_touch).performClick();
            assertEquals(0, task.state);
            File file = new File(task.localUri);
            Host.settled("download.DownloadThread"); // the worker notices the stop and ends
            long part = file.length();
            assertTrue("a part stays on disk: " + part, part > 30_000 && part < body.length);
            assertEquals(0, task.state);
            Device.waitUntil(() -> false, 1000);
            assertEquals("nothing more is written once stopped", part, file.length());

            site.threads = 961; // no limit
            server.requests.clear();
            Device.row(list, "slow.bin").findViewById(R.id.stat_touch).performClick();
            assertTrue(Device.waitUntil(() -> task.state == 2, 45000));
            assertArrayEquals(body, Files.readAllBytes(file.toPath()));
            String first = server.requests.get(0);
            assertTrue(first, first.startsWith("/slow.bin bytes=" + part + "-"));
        }
    }
}
