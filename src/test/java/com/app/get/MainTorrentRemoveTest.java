/*
 * Checks that removing a torrent task whose source is a local .torrent file shows the
 * keep-or-delete choice and honours both answers. Two tasks are built over temporary files and
 * shown in the list, and then each is long-pressed and removed. The first is removed with the dupl
 * button, which must drop the task but leave its file. The second is removed with the sort button,
 * which must empty the list and, within nine seconds, delete the file. The order matters, because
 * the second removal expects "drop" to be the only row left.
 */
package com.app.get;

import static com.app.get.MainScreen.*;
import static com.app.get.launch.Host.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import download.DownloadQueue;
import download.DownloadTask;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Removing torrents added from a .torrent file: dialog 1 offers to keep or delete the .torrent,
 * and both work without the torrent library's native part.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTorrentRemoveTest {
    private static DownloadTask torrent(String name, File source) {
        DownloadTask t = task(name, 2, 10, 0);
        t.setKeys("file://" + source.getPath(), name);
        t.setUseSpecial(true);
        t.textK = name + "-hash";
        return t;
    }

    @Test
    public void keepOrDeleteTheTorrentFile() throws Exception {
        // Each file gets one byte, which is enough for it to exist on disk; afterwards the test
        // only checks whether the files exist.
        File dir = Files.createTempDirectory("torrents").toFile();
        File keep = new File(dir, "keep.torrent");
        File drop = new File(dir, "drop.torrent");
        Files.write(keep.toPath(), new byte[] {1});
        Files.write(drop.toPath(), new byte[] {2});
        Main main = start(torrent("keep", keep), torrent("drop", drop)).get();
        // Clicking action_fin brings up the list in which awaitRows then expects both titles.
        main.findViewById(R.id.action_fin).performClick();
        awaitRows(main, asList("keep", "drop"));

        longPress(main, "keep");
        main.findViewById(R.id.action_remove).performClick();
        idle();
        // The addeds view must be visible, which marks the dialog variant offered for a torrent
        // added from a file.
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.addeds).getVisibility());
        dialogButton(R.id.dupl);
        assertEquals(asList("drop"), awaitRows(main, asList("drop")));
        assertNull(DownloadQueue.findByTitle("keep"));
        // The dupl choice removes only the task and leaves its .torrent file in place.
        assertTrue(keep.exists());

        longPress(main, "drop");
        main.findViewById(R.id.action_remove).performClick();
        idle();
        dialogButton(R.id.sort);
        assertEquals(asList(), awaitRows(main, asList()));
        // The file is polled for up to 9000 ms, because its deletion can end after the row has
        // already gone.
        assertTrue(waitFor(() -> !drop.exists(), 9000));
        assertFalse(drop.exists());
    }
}
