/*
 * Runs a scripted local server with three behaviours, queues three downloads through it, starts
 * them all from Main's menu, then waits for their end states and checks the saved bytes and the
 * server's request log. /missing answers 404, /old/a.bin redirects to a relative path, and every
 * other path serves a seeded body, honouring any Range header. The dropped flag is the only state
 * the handler keeps, so exactly one whole-file response is cut short and each later ranged request
 * is served in full. Host.startProcess runs before Main is built and before the tasks are created.
 */
package download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import com.app.get.Main;
import com.app.get.R;
import com.app.get.launch.Device;
import com.app.get.launch.Host;
import com.app.get.launch.RawServer;
import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** A missing file fails with the server's reason in the list; a server that drops mid-file is asked again from where it stopped; a relative redirect stays on the server's port. */
@RunWith(RobolectricTestRunner.class)
public class DownloadErrorsTest {
    /**
     * Group 1 is the start offset and group 2 the end, which may be empty for an open range such
     * as "bytes=200000-".
     */
    private static final Pattern RANGE = Pattern.compile("Range: bytes=(\\d+)-(\\d*)");

    @Test
    public void notFoundDroppedConnectionAndRelativeRedirect() throws Exception {
        // Fixed seeds give the same bytes on every run, and the two seeds keep the two bodies
        // distinct.
        byte[] body = new byte[400_000];
        new Random(4).nextBytes(body);
        byte[] moved = new byte[50_000];
        new Random(5).nextBytes(moved);
        // compareAndSet flips this once, so only the first qualifying request gets the short body.
        AtomicBoolean dropped = new AtomicBoolean();
        try (RawServer server = new RawServer((head, out) -> {
            if (head.startsWith("GET /missing")) {
                // An empty 404 should leave the task failed, with the server's reason shown for
                // it.
                out.write(RawServer.head("404 Not Found", "Content-Length: 0"));
                return;
            }
            if (head.startsWith("GET /old/a.bin")) {
                // The Location has no scheme or host, so the client must resolve it against this
                // server's address, port included.
                out.write(RawServer.head("302 Found", "Location: /new/a.bin", "Content-Length: 0"));
                return;
            }
            if (head.startsWith("GET /new/a.bin")) {
                out.write(RawServer.head("200 OK", "Content-Type: application/octet-stream", "Content-Length: " + moved.length));
                out.write(moved);
                return;
            }
            // With no Range header the whole body is sent; for example "bytes=200000-" gives from
            // 200000 and to 399999, and an end past the body is clamped by Math.min.
            Matcher m = RANGE.matcher(head);
            int from = 0, to = body.length - 1;
            if (m.find()) {
                from = Integer.parseInt(m.group(1));
                if (!m.group(2).isEmpty()) to = Math.min(to, Integer.parseInt(m.group(2)));
            }
            out.write(RawServer.head("206 Partial Content", "Content-Type: application/octet-stream",
                    "Content-Range: bytes " + from + "-" + to + "/" + body.length, "Content-Length: " + (to - from + 1)));
            // the first whole-file request breaks off halfway
            boolean drop = from == 0 && to == body.length - 1 && dropped.compareAndSet(false, true);
            // When dropping, the headers still promise 400000 bytes but only 200000 are written,
            // so the client sees an early end and must ask again from 200000.
            out.write(body, from, drop ? body.length / 2 : to - from + 1);
        })) {
            Host.startProcess();
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            DownloadTask missing = new DownloadTask(server.url("/missing.bin"), "missing.bin");
            DownloadTask whole = new DownloadTask(server.url("/whole.bin"), "whole.bin");
            DownloadTask redirected = new DownloadTask(server.url("/old/a.bin"), "a.bin");
            missing.groupId = whole.groupId = redirected.groupId = 0;
            main.onOptionsItemSelected(new RoboMenuItem(R.string.s019)); // start all

            // Waits up to 60 seconds for the missing task to reach state 4 and both others state
            // 2, the failed and finished states that the other tests also use.
            assertTrue(Device.waitUntil(() -> missing.state == 4 && whole.state == 2 && redirected.state == 2, 60000));
            // The expected text has the form "first ( second )" without the inner spaces, built
            // from two string resources.
            String reason = main.getString(R.string.s038) + " (" + main.getString(R.string.s044) + ")";
            // The task keeps its failure reason in the mimeType field.
            assertEquals(reason, missing.mimeType);
            // The failed row is listed on the finished tab, so the list is switched there before
            // the row is read.
            shadowOf(main).clickMenuItem(R.id.action_fin);
            assertEquals(reason, ((TextView) Device.row(main.findViewById(R.id.list), "missing.bin").findViewById(R.id.stat_info)).getText().toString());

            // A byte-for-byte match shows the resumed half was appended at the right offset.
            assertArrayEquals(body, Files.readAllBytes(new File(whole.localUri).toPath()));
            // The log must hold the resume request starting at 200000, the point where the first
            // response broke off.
            assertTrue(server.requests.toString(), server.requests.toString().contains("Range: bytes=" + body.length / 2 + "-"));
            // the relative Location is asked of the same server, on its port
            assertArrayEquals(moved, Files.readAllBytes(new File(redirected.localUri).toPath()));
            // Only the redirected path, not the old one, proves the second request went to this
            // server.
            assertTrue(server.requests.toString(), server.requests.toString().contains("GET /new/a.bin"));
        }
    }
}
