/*
 * Checks that each kind of start command starts only its own items. Three tasks are queued on a
 * SlowServer, then one command is sent after another, each followed by ServiceHost.runStarted so
 * the service handles it. Items that a command does not aim at keep state 0.
 */
package com.app.get;

import static com.app.get.launch.ServiceHost.add;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Service;
import app.ui.AppUtils;
import com.app.get.launch.Host;
import com.app.get.launch.ServiceHost;
import com.app.get.launch.SlowServer;
import download.DownloadQueue;
import download.DownloadTask;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start commands the program sends Back: a queue index, the selection (-3), a file type (-1). */
@RunWith(RobolectricTestRunner.class)
public class BackCommandsTest {
    @After
    public void endService() {
        // The flag is static, so it is cleared here for the next test.
        AppUtils.serviceRunning = false;
    }

    @Test
    public void eachCommandStartsItsItems() throws Exception {
        Host.startProcess();
        try (SlowServer server = new SlowServer(5_000_000)) {
            DownloadTask zip = add(server.url("/a.zip"), "a.zip");
            DownloadTask song = add(server.url("/b.mp3"), "b.mp3");
            DownloadTask film = add(server.url("/c.mp4"), "c.mp4");

            // DownloadQueue.size() is one past the last index: with three items, index 3 matches
            // none.
            AppUtils.startTask(DownloadQueue.size());     // past the end: nothing starts
            Back back = ServiceHost.runStarted();
            assertEquals(Service.START_STICKY, back.onStartCommand(null, 0, 9)); // a sticky restart
            assertEquals(Arrays.asList(0, 0, 0), Arrays.asList(zip.state, song.state, film.state));

            // The selection is read from Main.editList, and once -3 is handled the list is null,
            // as checked below.
            Main.editList = new ArrayList<>(Arrays.asList(song));
            AppUtils.startTask(-3);
            ServiceHost.runStarted();
            assertTrue(song.isActive());
            assertEquals(0, zip.state);
            assertNull(Main.editList);

            // film's group is its file type, and zip, of another type, stays at 0.
            AppUtils.startAll(film.groupId);
            ServiceHost.runStarted();
            assertTrue(film.isActive());
            assertEquals(0, zip.state);

            AppUtils.startTask(DownloadQueue.indexOf(zip));
            ServiceHost.runStarted();
            assertTrue(zip.isActive());
        }
    }
}
