/*
 * Queues one task for a locally served 200,000-byte file, starts it with AppUtils.startTask by its
 * queue index and runs the started Back. It checks the running flag and the foreground
 * notification id, waits for state 2, then compares the saved file with the served bytes.
 */
package com.app.get;

import static com.app.get.launch.ServiceHost.add;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import app.ui.AppUtils;
import com.app.get.launch.Host;
import com.app.get.launch.ServiceHost;
import com.app.get.launch.TestServer;
import download.DownloadQueue;
import download.DownloadTask;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The program starts the foreground service Back with startTask, and the service downloads that item. */
@RunWith(RobolectricTestRunner.class)
public class BackStartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void endMonitor() {
        AppUtils.serviceRunning = false;
    }

    @Test
    public void startTaskRunsTheServiceWhichDownloadsTheItem() throws Exception {
        Host.startProcess();
        byte[] body = new byte[200_000];
        // The body varies from byte to byte, so a shifted or zero-filled file fails the
        // comparison: i = 9 gives 279, which is stored as the byte 23.
        for (int i = 0; i < body.length; i++) body[i] = (byte) (i * 31);
        try (TestServer server = new TestServer().serve("/f.bin", body, "application/octet-stream")) {
            DownloadTask task = add(server.url("/f.bin"), "f.bin");
            AppUtils.startTask(DownloadQueue.indexOf(task));
            Back back = ServiceHost.runStarted();

            assertTrue(Back.running);
            assertEquals(7895634, shadowOf(back).getLastForegroundNotificationId());
            // Polls for up to 10 s, and the file is read only once the state is 2.
            assertTrue(Host.waitUntil(() -> task.state == 2, 10_000));
            assertArrayEquals(body, Files.readAllBytes(new File(task.localUri).toPath()));
        }
    }
}
