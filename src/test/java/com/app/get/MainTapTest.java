/*
 * Checks what a tap on a row does in each task state, against a TestServer that serves the same
 * 20,000 random bytes under two paths. A stopped task sends a service command, which the test runs
 * through the Back service itself. A running task stops, and one with fasterStream set asks first.
 * A finished task opens a viewer. For a failed task the test sets mimeType to s713 or s079 to pick
 * the dialog: the first restarts through its cancel button, and the second goes back to the
 * default folder on okay.
 */
package com.app.get;

import static com.app.get.MainScreen.*;
import static com.app.get.launch.Host.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import app.ui.AppUtils;
import com.app.get.launch.ServiceHost;
import com.app.get.launch.TestServer;
import download.DownloadQueue;
import download.DownloadTask;
import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tap on a row: start, open, stop, and the confirm dialogs of its special cases (onItemClick). */
@RunWith(RobolectricTestRunner.class)
public class MainTapTest {
    @Test
    public void tapStartsOpensStopsOrAsks() throws Exception {
        byte[] body = new byte[20_000];
        // A fixed seed gives the same bytes on every run.
        new Random(3).nextBytes(body);
        try (TestServer server = new TestServer().serve("/new.bin", body, "application/octet-stream")
                .serve("/sum.bin", body, "application/octet-stream")) {
            DownloadTask fresh = task("new.bin", 0, 0, 0);
            // setKeys swaps the unreachable URL from task for the server's, so the download really
            // fetches the body.
            fresh.setKeys(server.url("/new.bin"), "new.bin");
            DownloadTask lost = task("lost.bin", 4, 0, 0);
            DownloadTask mismatch = task("sum.bin", 4, 0, 0);
            mismatch.setKeys(server.url("/sum.bin"), "sum.bin");
            Main main = start(fresh, task("run.bin", 0, 0, 0), task("ask.bin", 0, 0, 0), mismatch,
                    task("done.txt", 2, 0, 0), lost).get();
            // mimeType is set on the task the queue returns, which is the one the tap handler
            // reads.
            mismatch = DownloadQueue.findByTitle("sum.bin");
            mismatch.mimeType = main.getString(R.string.s713);
            // The queue tab shows the three state-0 tasks.
            awaitRows(main, asList("new.bin", "run.bin", "ask.bin"));

            // A stopped download: the tap starts it through the service.
            tap(main, "new.bin");
            // nextCommand gives the intent the screen sent to the service; its pos must be the
            // task's index in the queue.
            Intent start = ServiceHost.nextCommand();
            assertNotNull(start);
            assertEquals(DownloadQueue.indexOf(DownloadQueue.findByTitle("new.bin")), start.getIntExtra("pos", -1));
            // The test runs the Back service with the command itself, so the file is actually
            // downloaded from the server.
            Robolectric.buildService(Back.class, start).create().startCommand(0, 1);
            DownloadTask started = DownloadQueue.findByTitle("new.bin");
            assertTrue(waitFor(() -> started.state == 2, 60000));
            assertArrayEquals(body, Files.readAllBytes(new File(started.localUri).toPath()));

            // A running one stops; one on the "fast" algorithm asks first (dialog 4).
            DownloadTask running = DownloadQueue.findByTitle("run.bin");
            // State 1 is set by hand to stand for running, without a real download.
            running.state = 1;
            tap(main, "run.bin");
            assertEquals(0, running.state);
            DownloadTask asking = DownloadQueue.findByTitle("ask.bin");
            asking.state = 1;
            asking.fasterStream = 1;
            tap(main, "ask.bin");
            // Still 1 after the tap: the dialog is open, and nothing stops until okay.
            assertEquals(1, asking.state);
            dialogButton(R.id.okay);
            assertEquals(0, asking.state);

            // Finished: the tap opens the file in a viewer.
            main.findViewById(R.id.action_fin).performClick();
            awaitRows(main, asList("new.bin", "sum.bin", "done.txt", "lost.bin"));
            File doc = new File(Pref.defaultFolder, "done.txt");
            doc.getParentFile().mkdirs();
            Files.write(doc.toPath(), "hello".getBytes());
            DownloadQueue.findByTitle("done.txt").localUri = doc.getPath();
            // Empties the started-activity queue, so the next read is the intent from this tap.
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
            tap(main, "done.txt");
            Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("the finished file opens", view);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("text/plain", view.getType());
            assertTrue(view.getDataString(), view.getDataString().endsWith("done.txt"));

            // Failed on its checksum: the dialog offers to open it or load it again (Start).
            tap(main, "sum.bin");
            // The dialog's cancel button is labelled s014. Clicking it loads the file again, which
            // the wait checks as finished with all 20,000 bytes.
            assertEquals(main.getString(R.string.s014), ((TextView) dialog().findViewById(R.id.cancel)).getText().toString());
            dialogButton(R.id.cancel);
            DownloadTask again = mismatch;
            // again is a final copy, so the lambda can use it.
            assertTrue(waitFor(() -> again.state == 2 && again.bytesDone == body.length, 60000));

            // Failed because a picked folder is gone: OK goes back to the default folder and starts.
            lost = DownloadQueue.findByTitle("lost.bin");
            lost.mimeType = main.getString(R.string.s079);
            // CARD_PATH and DOWN_DIRS both point under a folder that is not there, which is the
            // case this dialog handles.
            AppUtils.putString("CARD_PATH", "/storage/gone");
            AppUtils.putString("DOWN_DIRS", Pref.defaultFolder = "/storage/gone/Download");
            // Earlier service commands are drained, so the next one read comes from this tap.
            while (ServiceHost.nextCommand() != null) { }
            tap(main, "lost.bin");
            dialogButton(R.id.okay);
            // Okay resets both Pref.defaultFolder and the stored DOWN_DIRS to AppUtils' default
            // download folder before starting the task.
            assertEquals(AppUtils.getDefaultDownloadDir(), Pref.defaultFolder);
            assertEquals(AppUtils.getDefaultDownloadDir(), AppUtils.getPrefs().getString("DOWN_DIRS", ""));
            assertEquals(DownloadQueue.indexOf(lost), ServiceHost.nextCommand().getIntExtra("pos", -1));
        }
    }
}
