/*
 * Two tests of the properties screen, opened from a selection in the finished tab. The first
 * checks the name, link, size and dates shown for a finished 2048-byte download and steps the
 * position between the two selected downloads. It then renames the download through the editor and
 * reloads the store until the new name is there. The second selects three downloads, moves to the
 * third, then opens the screen again for two and expects it to begin at the first.
 */
package com.app.get;

import static com.app.get.MainScreen.*;
import static com.app.get.launch.Host.nextActivity;
import static com.app.get.launch.Host.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.app.get.launch.WebHost;
import download.DownloadQueue;
import download.DownloadTask;
import download.PlaylistManager;
import java.text.DateFormat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 4: properties of the selected download; its edit button opens the editor; a rename is saved; a shorter selection opens at its first. */
@RunWith(RobolectricTestRunner.class)
public class MainPropertiesTest {
    @Test
    public void propertiesShowTheDownloadAndEditRenamesIt() throws Exception {
        DownloadTask stored = finishedWithFile("movie.mp4", new byte[2048]);
        // One hour after the added time, so the added and finished rows show different dates.
        stored.finishedTime = stored.createdTime + 3_600_000L;
        Main main = start(stored, task("other.zip", 2, 5, 0)).get();
        main.findViewById(R.id.action_fin).performClick();
        awaitRows(main, asList("movie.mp4", "other.zip"));
        // The long press starts the selection and the tap adds other.zip, so the properties cover
        // two downloads.
        longPress(main, "movie.mp4");
        tap(main, "other.zip");
        main.findViewById(R.id.action_info).performClick();
        Intent open = nextActivity(AProp.class);
        assertNotNull("the info button opens the properties", open);

        AProp prop = Robolectric.buildActivity(AProp.class, open).setup().get();
        ListView rows = prop.findViewById(R.id.list);
        StringBuilder shown = new StringBuilder();
        // Each row's texts go on a line of their own, so one search over the whole text finds any
        // row. The whole text is also the message of each failed assertion.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) shown.append(texts(rows.getAdapter().getView(i, null, rows))).append('\n');
        DownloadTask task = DownloadQueue.findByTitle("movie.mp4");
        assertTrue(shown.toString(), shown.indexOf("[Name][movie.mp4]") >= 0);
        assertTrue(shown.toString(), shown.indexOf("[Link][" + task.sourceUrl + "]") >= 0);
        // 2048 bytes show as 2.00k, that is 2048 / 1024 with two decimals.
        assertTrue(shown.toString(), shown.indexOf("[Size][2.00k") >= 0);
        // Formatted with the default date-time instance, which the row must match exactly.
        String added = DateFormat.getDateTimeInstance().format(new java.util.Date(task.createdTime));
        assertTrue(shown.toString(), shown.indexOf("[Added][" + added + "]") >= 0);
        String finished = DateFormat.getDateTimeInstance().format(new java.util.Date(task.finishedTime));
        assertTrue(shown.toString(), shown.indexOf("[Finished][" + finished + "]") >= 0);
        // "Move down" goes to the second selected download, "Move up" back to the first.
        TextView position = prop.findViewById(R.id.position);
        assertEquals("1 / 2", position.getText().toString());
        WebHost.byDescription(prop.getWindow().getDecorView(), R.string.s109).performClick();
        // At the first of two, s109 leaves the position where it is.
        assertEquals("1 / 2", position.getText().toString());
        WebHost.byDescription(prop.getWindow().getDecorView(), R.string.s108).performClick();
        // s108 moves to the second download, and s109 then returns to the first.
        assertEquals("2 / 2", position.getText().toString());
        WebHost.byDescription(prop.getWindow().getDecorView(), R.string.s109).performClick();
        assertEquals("1 / 2", position.getText().toString());

        // The download service runs, as while a download is on (its end writes the queue too).
        Robolectric.buildService(Back.class).create();
        // The edit button opens the editor on this download.
        WebHost.byDescription(prop.getWindow().getDecorView(), R.string.s107).performClick();
        Intent edit = nextActivity(AEditor.class);
        assertNotNull("the edit button opens the editor", edit);
        // The editor is built from the intent the edit button started, so it opens on movie.mp4.
        AEditor editor = Robolectric.buildActivity(AEditor.class, edit).setup().get();
        idle();
        EditText name = editor.findViewById(R.id.name);
        assertEquals("movie.mp4", name.getText().toString());
        name.setText("film.mp4");
        // The append button saves, and after the idle the change is on the same task object found
        // earlier.
        editor.findViewById(R.id.append).performClick();
        idle();
        assertEquals("film.mp4", task.targetName);
        // The record holds the new name too: the store read again has the renamed download.
        waitFor(() -> {
            // Each try reads the stored links again, so finding film.mp4 after that shows the
            // rename reached the store.
            PlaylistManager.loadLinks();
            return DownloadQueue.findByTitle("film.mp4") != null;
        }, 15000);
        // The result of waitFor is not checked above, so this assertion is what fails if the name
        // never arrived.
        assertNotNull(DownloadQueue.findByTitle("film.mp4"));
    }

    @Test
    public void reopenedForFewerDownloadsStartsAtTheFirst() {
        // The three finished tasks differ only in name and in their last argument, and the row
        // order is read back from the screen rather than assumed.
        Main main = start(task("a.zip", 2, 5, 0), task("b.zip", 2, 5, 1000), task("c.zip", 2, 5, 2000)).get();
        main.findViewById(R.id.action_fin).performClick();
        java.util.List<String> names = awaitRows(main, asList("a.zip", "b.zip", "c.zip"));
        longPress(main, names.get(0));
        tap(main, names.get(1));
        tap(main, names.get(2));
        main.findViewById(R.id.action_info).performClick();
        AProp prop = Robolectric.buildActivity(AProp.class, nextActivity(AProp.class)).setup().get();
        WebHost.byDescription(prop.getWindow().getDecorView(), R.string.s108).performClick();
        WebHost.byDescription(prop.getWindow().getDecorView(), R.string.s108).performClick();
        // Two steps forward from the first of three reach the last.
        assertEquals("3 / 3", ((TextView) prop.findViewById(R.id.position)).getText().toString());

        // the first and the last again: the same ends, one fewer
        longPress(main, names.get(0));
        // Only the first and third are selected now, two downloads, where the screen was last at
        // position 3.
        tap(main, names.get(2));
        main.findViewById(R.id.action_info).performClick();
        prop = Robolectric.buildActivity(AProp.class, nextActivity(AProp.class)).setup().get();
        // The new properties screen for the shorter selection starts at 1, not at the earlier 3.
        assertEquals("1 / 2", ((TextView) prop.findViewById(R.id.position)).getText().toString());
    }
}
