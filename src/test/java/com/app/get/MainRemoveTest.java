/*
 * Drives Main's finished tab through removing single tasks and through the list menu's clean-ups,
 * and checks both the rows shown and the download store. Main starts with five tasks, and the
 * finished tab is opened. A row is then long-pressed to select it, remove is clicked, and the
 * confirm dialog is answered: okay drops the task but keeps its file, third drops it and deletes
 * the file. Two list menu picks then empty the tab, while the waiting task stays in the store.
 */
package com.app.get;

import static com.app.get.MainScreen.*;
import static com.app.get.launch.Host.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import download.DownloadQueue;
import download.DownloadTask;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3: remove (confirm dialog 1: OK keeps the files, "with files" deletes them) and the list menu's clean-ups of the finished list. */
@RunWith(RobolectricTestRunner.class)
public class MainRemoveTest {
    @Test
    public void removeFromTheListAndWithFiles() throws Exception {
        DownloadTask one = finishedWithFile("one.bin", new byte[] {1});
        DownloadTask two = finishedWithFile("two.bin", new byte[] {2});
        // State 4 is failed, so bad.bin shows in the finished tab along with the finished ones,
        // while q.bin (state 0) does not.
        DownloadTask failed = task("bad.bin", 4, 0, 0);
        Main main = start(one, two, failed, finishedWithFile("done.bin", new byte[] {3}), task("q.bin", 0, 0, 0)).get();
        main.findViewById(R.id.action_fin).performClick();
        awaitRows(main, asList("one.bin", "two.bin", "bad.bin", "done.bin"));

        // The file is taken before the removal, because after okay the task is gone from the store
        // and its localUri can no longer be looked up.
        File kept = new File(one.localUri);
        longPress(main, "one.bin");
        main.findViewById(R.id.action_remove).performClick();
        idle();
        dialogButton(R.id.okay);
        // awaitRows returns the rows after its wait, so this equality fails if the 9000 ms ran out
        // first.
        assertEquals(asList("two.bin", "bad.bin", "done.bin"), awaitRows(main, asList("two.bin", "bad.bin", "done.bin")));
        assertNull(DownloadQueue.findByTitle("one.bin"));

        File file = new File(DownloadQueue.findByTitle("two.bin").localUri);
        assertTrue(file.exists());
        longPress(main, "two.bin");
        main.findViewById(R.id.action_remove).performClick();
        idle();
        dialogButton(R.id.third);
        assertEquals(asList("bad.bin", "done.bin"), awaitRows(main, asList("bad.bin", "done.bin")));
        // The file is polled for up to 9000 ms rather than checked once, since the deletion need
        // not have happened when the rows change.
        assertTrue(waitFor(() -> !file.exists(), 9000));
        assertTrue(kept.exists());

        // The list menu of the finished tab: clear the failed ones, then the finished ones.
        main.findViewById(R.id.action_list).performClick();
        idle();
        // Item s022 takes bad.bin away and leaves done.bin.
        popupItem(R.string.s022);
        assertEquals(asList("done.bin"), awaitRows(main, asList("done.bin")));
        main.findViewById(R.id.action_list).performClick();
        idle();
        popupItem(R.string.s023);
        assertEquals(asList(), awaitRows(main, asList()));
        // Only q.bin, the waiting task, is left in the store.
        assertEquals(1, DownloadQueue.size());
        // The removes and clean-ups leave no selection behind.
        assertFalse(Main.selectedItems.size() != 0);
    }
}
