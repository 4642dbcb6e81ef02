/*
 * Writes a file of two links into the default folder under the default text name, then opens the
 * drawer's import row. It confirms the file picker and then the link list, and expects both links
 * in the queue beside the one stored task.
 */
package com.app.get;

import static com.app.get.MainScreen.*;
import static com.app.get.launch.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;
import app.ui.AppUtils;
import download.DownloadQueue;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drawer's "import from file": the links of a text file come in a list and go to the queue. */
@RunWith(RobolectricTestRunner.class)
public class MainImportTest {
    @Test
    public void importAddsTheLinksOfAFile() throws Exception {
        Main main = start(task("old.bin", 0, 0, 0)).get();
        File file = new File(Pref.defaultFolder, AppUtils.defaultFileName(".txt"));
        file.getParentFile().mkdirs();
        // Lines end in CRLF, the same separator the export writes.
        Files.write(file.toPath(), "http://127.0.0.1:1/new.bin\r\nhttp://127.0.0.1:1/two.bin\r\n".getBytes());

        clickRow(main, "S349");
        Dialog pick = dialog();
        assertNotNull("the file picker opens", pick);
        pick.findViewById(R.id.okay).performClick();
        // The picker closes and the list dialog replaces it, so the wait is for a different
        // dialog.
        assertTrue(waitFor(() -> dialog() != pick, 9000));
        assertEquals(main.getString(R.string.s349), ((TextView) dialog().findViewById(R.id.title)).getText().toString());
        dialogButton(R.id.okay);
        assertTrue(waitFor(() -> DownloadQueue.findByName("http://127.0.0.1:1/two.bin") != null, 9000));
        assertNotNull(DownloadQueue.findByName("http://127.0.0.1:1/new.bin"));
        // One stored task plus the two imported links gives 3.
        assertEquals(3, DownloadQueue.size());
    }
}
