/*
 * Exercises the data section end to end: a backup to a SQLite file, a restore, clearing the
 * history, and a settings export and import. Two tasks, one host entry and one kind-0 book are put
 * in the stores. The backup runs with the hosts box ticked, and its file is opened read-only to
 * count the links, hosts and books tables. The stores are then emptied, and the restore must bring
 * every item back. All steps share the files in Pref.defaultFolder and one Pref activity, so their
 * order matters; the settings import comes last because it finishes the screen.
 */
package com.app.get;

import static com.app.get.PrefScreen.*;
import static com.app.get.launch.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import app.ui.AppUtils;
import com.app.get.launch.Host;
import download.BookEntry;
import download.DownloadQueue;
import download.DownloadTask;
import download.HostEntry;
import download.HostRegistry;
import download.PlaylistManager;
import download.SiteStore;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The data section: back up links/hosts/books to SQLite and restore them; export and import the settings. */
@RunWith(RobolectricTestRunner.class)
public class PrefDataTest {

    /**
     * Sets only the path, the name and the state, so the tasks differ by title and state (0 and
     * 2).
     */
    static DownloadTask task(String name, int state) {
        DownloadTask t = new DownloadTask();
        t.setPathAndHash("http://127.0.0.1:1/" + name, name);
        t.state = state;
        return t;
    }

    @Test
    public void backupAndRestoreThenSettingsExportAndImport() throws Exception {
        Pref pref = open(10, null);
        ArrayList<DownloadTask> tasks = new ArrayList<>(Arrays.asList(task("a.zip", 0), task("b.zip", 2)));
        DownloadQueue.addAllItems(tasks);
        PlaylistManager.insertLinks(tasks);
        HostEntry host = new HostEntry();
        host.pattern = "example.org";
        HostRegistry.addEntry(host);
        BookEntry book = new BookEntry(0, "Kept page", "http://example.org/", "", false);

        // back up: the folder, then the kinds (hosts ticked), then the file
        ListView list = openList();
        okay(tapTitle(list, pref.getString(R.string.s350), 0));
        Dialog kinds = ShadowDialog.getLatestDialog();
        for (android.widget.CheckBox c : checkBoxes(kinds)) {
            // Only the checkbox whose text starts with the s672 string is ticked; the others keep
            // what the dialog shows.
            if (c.getText().toString().startsWith(pref.getString(R.string.s672))) c.setChecked(true);
        }
        okay(kinds);
        File db = new File(Pref.defaultFolder, AppUtils.defaultFileName(".db"));
        // The file can exist before it is complete, so the next line also waits for the background
        // work to settle before the file is opened.
        assertTrue(waitFor(db::exists, 9000));
        Host.settled("app.ui.ActionTask"); // the backup is written whole
        try (SQLiteDatabase sql = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            assertEquals(2, DatabaseUtils.queryNumEntries(sql, "links"));
            assertEquals(1, DatabaseUtils.queryNumEntries(sql, "hosts"));
            // The books table must match every kind-0 and kind-1 entry in SiteStore, not just the
            // one book created here.
            assertEquals(SiteStore.countKind(0) + SiteStore.countKind(1), DatabaseUtils.queryNumEntries(sql, "books"));
        }

        // the stores lose them; the restore brings them back
        DownloadQueue.removeItems(tasks);
        HostRegistry.removeEntry(host);
        SiteStore.removeItem(book);
        assertNull(DownloadQueue.findByTitle("a.zip"));
        assertNull(SiteStore.findByKindAndName(0, "Kept page"));
        // Restore takes two dialogs: the folder dialog, then one that replaces it. Waiting for the
        // latest dialog to change separates them.
        Dialog folder = tapTitle(list, pref.getString(R.string.s351), 0);
        okay(folder);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != folder, 9000));
        okay(ShadowDialog.getLatestDialog());
        // The book is polled because the restore ends later than the OK tap; once it is back, the
        // tasks and the host are checked at once.
        assertTrue(waitFor(() -> SiteStore.findByKindAndName(0, "Kept page") != null, 9000));
        assertNotNull(DownloadQueue.findByTitle("b.zip"));
        assertNotNull(DownloadQueue.findByTitle("a.zip"));
        assertNotNull(HostRegistry.findMatchingEntry("example.org"));
        assertNotNull(SiteStore.findByKindAndName(0, "Kept page"));

        // history: the site data row clears the history records only
        new BookEntry(1, "Visited", "http://example.org/page", "", false);
        // The restore's last dialog is closed before section 8 is opened.
        ShadowDialog.getLatestDialog().dismiss();
        ListView browser = section(pref, 8);
        okay(tapTitle(browser, pref.getString(R.string.s826), 0));
        // The s826 row must remove every kind-1 record while the kind-0 book survives.
        assertEquals(0, SiteStore.countKind(1));
        assertNotNull(SiteStore.findByKindAndName(0, "Kept page"));
        ShadowDialog.getLatestDialog().dismiss();
        list = section(pref, 9);

        // settings: exported to a file, changed, imported back
        AppUtils.getEditor().putString("BROW_USEM", "Mine").commit();
        okay(tapTitle(list, pref.getString(R.string.s352), 0));
        File xml = new File(Pref.defaultFolder, AppUtils.defaultFileName(".xml"));
        // The export is done once the file is non-empty; it holds one serialized Map of preference
        // keys, which is read back here.
        assertTrue(waitFor(() -> xml.length() > 0, 9000));
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(xml))) {
            assertEquals("Mine", ((Map<?, ?>) in.readObject()).get("BROW_USEM"));
        }
        AppUtils.getEditor().putString("BROW_USEM", "Other").commit();
        okay(tapTitle(list, pref.getString(R.string.s353), 0));
        // The result of waitFor is ignored here, and the assertion after it is the real check.
        waitFor(() -> "Mine".equals(AppUtils.getPrefs().getString("BROW_USEM", "")), 9000);
        assertEquals("Mine", AppUtils.getPrefs().getString("BROW_USEM", ""));
        // Importing the settings finishes the screen.
        assertTrue(pref.isFinishing());
    }
}
