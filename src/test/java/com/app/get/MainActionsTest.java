/*
 * Serves the same 40,000 random bytes at two paths and starts the main screen with two queued
 * tasks and one finished task that holds an old file. Starting the selection through the overflow
 * menu sends the service a command, which is then run by hand. Stopping puts a running task back
 * to state 0. Restarting the finished task after its confirm dialog fetches it again over its old
 * file.
 */
package com.app.get;

import static com.app.get.MainScreen.*;
import static com.app.get.launch.Host.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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

/** Job 3: start, stop and restart (confirm 2) of the selection reach the engine. */
@RunWith(RobolectricTestRunner.class)
public class MainActionsTest {
    @Test
    public void startStopAndRestartTheSelection() throws Exception {
        byte[] body = new byte[40_000];
        // A fixed seed gives the same body on each run, and random bytes make a wrong or partial
        // file show up in the byte comparison.
        new Random(2).nextBytes(body);
        try (TestServer server = new TestServer().serve("/a.bin", body, "application/octet-stream")
                .serve("/r.bin", body, "application/octet-stream")) {
            DownloadTask a = task("a.bin", 0, 0, 0);
            a.setKeys(server.url("/a.bin"), "a.bin");
            // The old file holds "old bytes", so the final comparison proves the restart replaced
            // it.
            DownloadTask old = finishedWithFile("r.bin", "old bytes".getBytes());
            old.setKeys(server.url("/r.bin"), "r.bin");
            Main main = start(a, task("b.bin", 0, 0, 0), old).get();
            awaitRows(main, asList("a.bin", "b.bin"));

            // Start: overflow menu of the selection; the service gets the selection and runs it.
            longPress(main, "a.bin");
            main.findViewById(R.id.action_over).performClick();
            idle();
            popupItem(R.string.s014);
            Intent service = ServiceHost.nextCommand();
            assertNotNull("start asks the download service", service);
            // The start of a selection is sent with pos -3, while start-all from the list menu
            // sends -1.
            assertEquals(-3, service.getIntExtra("pos", 0));
            // The intent is handed to a freshly built Back as its start command, with start id 1.
            Robolectric.buildService(Back.class, service).create().startCommand(0, 1);
            DownloadTask started = DownloadQueue.findByTitle("a.bin");
            assertTrue(waitFor(() -> started.state == 2, 60000));
            assertArrayEquals(body, Files.readAllBytes(new File(started.localUri).toPath()));
            // Only the selected a.bin ran, and the unselected b.bin stays in state 0.
            assertEquals(0, DownloadQueue.findByTitle("b.bin").state);
            assertEquals(asList(), selected());

            // Stop: a running download goes back to stopped.
            DownloadTask running = DownloadQueue.findByTitle("b.bin");
            // Marked running by hand, with no transfer behind it, so the stop only has to change
            // the state.
            running.state = 1;
            longPress(main, "b.bin");
            main.findViewById(R.id.action_over).performClick();
            idle();
            popupItem(R.string.s152);
            assertEquals(0, running.state);

            // Restart (confirm dialog 2): the finished file is fetched anew.
            main.findViewById(R.id.action_fin).performClick();
            // a.bin finished above, so the finished tab now shows it together with r.bin.
            awaitRows(main, asList("a.bin", "r.bin"));
            longPress(main, "r.bin");
            main.findViewById(R.id.action_anew).performClick();
            idle();
            assertEquals(main.getString(R.string.s090), ((android.widget.TextView) dialog().findViewById(R.id.title)).getText().toString());
            dialogButton(R.id.okay);
            DownloadTask again = DownloadQueue.findByTitle("r.bin");
            // Waits for both the finished state and all 40,000 bytes.
            assertTrue(waitFor(() -> again.state == 2 && again.bytesDone == body.length, 60000));
            assertArrayEquals(body, Files.readAllBytes(new File(again.localUri).toPath()));
        }
    }
}
