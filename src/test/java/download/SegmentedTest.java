/*
 * Runs three downloads of the same 2 MiB body through Main's list against local servers and checks
 * each saved file byte for byte. The first two use TestServer, whose recorded requests show which
 * byte offsets the parts started at: first with the site entry's static split, then with mode 1.
 * The third uses a RawServer that answers every request with the whole body. The site entry from
 * Sites.local is shared and changed in place between cases, so the order of the cases matters.
 */
package download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import com.app.get.Main;
import com.app.get.R;
import com.app.get.launch.Device;
import com.app.get.launch.Host;
import com.app.get.launch.RawServer;
import com.app.get.launch.TestServer;
import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.TreeSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Several threads load parts with Range requests; a server that ignores Range gets one plain download. */
@RunWith(RobolectricTestRunner.class)
public class SegmentedTest {
    /**
     * 2 MiB is 2,097,152 bytes, so four equal parts start at 0, 524288, 1048576 and 1572864, the
     * offsets checked below.
     */
    private static final byte[] BODY = new byte[2 * 1024 * 1024];

    static {
        // A fixed seed gives the same bytes on every run, and random content makes a part written
        // at the wrong offset fail assertArrayEquals.
        new Random(3).nextBytes(BODY);
    }

    private static DownloadTask start(Main main, String url, String name) {
        DownloadTask task = new DownloadTask(url, name);
        task.groupId = 0;
        // Device.row waits for the new task's row to be laid out before the click, since the list
        // fills in on the main looper.
        Device.row(main.findViewById(R.id.list), name).findViewById(R.id.stat_touch).performClick();
        return task;
    }

    @Test
    public void partsAndFallback() throws Exception {
        try (TestServer server = new TestServer().serve("/big.bin", BODY, "application/octet-stream");
                RawServer plain = new RawServer((head, out) -> {
                    // The reply ignores the request head, so a Range request still gets a 200 with
                    // the full Content-Length.
                    out.write(RawServer.head("200 OK", "Content-Type: application/octet-stream", "Content-Length: " + BODY.length));
                    out.write(BODY);
                })) {
            Host.startProcess();
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            File folder = new File(main.getExternalFilesDir(null), "site");
            HostEntry site = Sites.local(folder, 1, 4, 961);

            // static split: four parts of 512 KiB
            DownloadTask task = start(main, server.url("/big.bin"), "big.bin");
            assertTrue(Device.waitUntil(() -> task.state == 2, 60000));
            assertArrayEquals(BODY, Files.readAllBytes(new File(task.localUri).toPath()));
            TreeSet<String> starts = new TreeSet<>();
            // Takes the text between the first '=' and the first '-' of each request, so
            // "bytes=524288-1048575" yields "524288"; the set drops repeats.
            for (String r : server.requests) starts.add(r.substring(r.indexOf('=') + 1, r.indexOf('-')));
            assertEquals("the site's folder", new File(folder, "big.bin").getPath(), task.localUri);
            assertTrue(starts.toString(), starts.containsAll(java.util.List.of("524288", "1048576", "1572864")));

            // the dynamic algorithm splits a part that would still take long, here held to 600 KB/s
            site.mode = 1;
            site.threads = 551;
            server.requests.clear();
            DownloadTask split = start(main, server.url("/big.bin"), "split.bin");
            assertTrue(Device.waitUntil(() -> split.state == 2, 60000));
            assertArrayEquals(BODY, Files.readAllBytes(new File(split.localUri).toPath()));
            // Any request not starting at byte 0 shows that a part was split off.
            assertTrue(server.requests.toString(), server.requests.stream().filter(r -> !r.contains("bytes=0-")).count() >= 1);
            site.mode = 0;
            site.threads = 961;

            // no Range support: the whole file in one request, marked as not resumable
            DownloadTask whole = start(main, plain.url("/whole.bin"), "whole.bin");
            assertTrue(Device.waitUntil(() -> whole.state == 2, 60000));
            assertArrayEquals(BODY, Files.readAllBytes(new File(whole.localUri).toPath()));
            assertEquals(1, whole.priority);
        }
    }
}
