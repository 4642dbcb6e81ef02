package com.app.get;

import static com.app.get.MainScreen.*;
import static com.app.get.launch.Host.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.SearchView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1 and 2: the list shows the stored tasks in their tab; the drawers and search narrow and order it. */
@RunWith(RobolectricTestRunner.class)
public class MainListTest {
    private static final long DAY = 24L * 3600 * 1000;

    @Test
    public void tabsFiltersSortAndSearchShapeTheList() {
        Main main = start(
                task("b.zip", 0, 300, 3 * DAY),
                task("a.mp4", 0, 100, 0),
                task("c.mp4", 3, 200, 0),
                task("done.txt", 2, 10, 0),
                task("bad.mp4", 4, 10, 0)).get();
        assertTrue(ready(main));
        download.DownloadQueue.findByTitle("c.mp4").state = 3; // waiting for a free slot, as the engine marks it
        // Queue tab: everything neither finished nor failed, in store order.
        assertEquals(asList("b.zip", "a.mp4", "c.mp4"), awaitRows(main, asList("b.zip", "a.mp4", "c.mp4")));

        main.findViewById(R.id.action_fin).performClick();
        assertEquals(asList("done.txt", "bad.mp4"), awaitRows(main, asList("done.txt", "bad.mp4")));
        // Status filter of the finished list: failed only.
        clickRow(main, "S127");
        assertEquals(asList("bad.mp4"), awaitRows(main, asList("bad.mp4")));
        clickRow(main, "S3101");
        main.findViewById(R.id.action_que).performClick();
        assertEquals(asList("b.zip", "a.mp4", "c.mp4"), awaitRows(main, asList("b.zip", "a.mp4", "c.mp4")));

        // Type filter: videos; the count beside the row tells how many.
        assertEquals("2", ((android.widget.TextView) drawerRow(main, "S306").findViewById(R.id.count)).getText().toString());
        clickRow(main, "S306");
        assertEquals(asList("a.mp4", "c.mp4"), awaitRows(main, asList("a.mp4", "c.mp4")));
        // Status filter "stopped" leaves out the waiting (state 3) task.
        clickRow(main, "S125");
        assertEquals(asList("a.mp4"), awaitRows(main, asList("a.mp4")));
        clickRow(main, "S3101");
        clickRow(main, "S310");

        // Date filter: added within a day.
        clickRow(main, "S6511");
        assertEquals(asList("a.mp4", "c.mp4"), awaitRows(main, asList("a.mp4", "c.mp4")));
        clickRow(main, "S3102");

        // Sorts: size, largest first, with the sort icon shown; name Z to A.
        clickRow(main, "S1191");
        assertEquals(asList("b.zip", "c.mp4", "a.mp4"), awaitRows(main, asList("b.zip", "c.mp4", "a.mp4")));
        assertEquals(View.VISIBLE, main.findViewById(R.id.sorting).getVisibility());
        clickRow(main, "S0112");
        assertEquals(asList("c.mp4", "b.zip", "a.mp4"), awaitRows(main, asList("c.mp4", "b.zip", "a.mp4")));
        clickRow(main, "S1181");
        assertEquals(View.GONE, main.findViewById(R.id.sorting).getVisibility());

        // Toolbar search narrows by name. (First the periodic refresh rebuilds the bar's menu for
        // the filters just cleared; a rebuild closes an open search.)
        waitFor(() -> false, 2500);
        android.view.MenuItem search = toolbarMenu(main).findItem(R.string.s100);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("MP4", false);
        assertEquals(asList("a.mp4", "c.mp4"), awaitRows(main, asList("a.mp4", "c.mp4")));
        search.collapseActionView();
        assertEquals(asList("b.zip", "a.mp4", "c.mp4"), awaitRows(main, asList("b.zip", "a.mp4", "c.mp4")));

        // A section header folds its rows away and back.
        clickRow(main, "S129");
        assertTrue(absent(main, "S125"));
        clickRow(main, "S129");
        assertTrue(!absent(main, "S125"));
    }

    private static boolean absent(Main main, String key) {
        try {
            drawerRow(main, key);
            return false;
        } catch (AssertionError e) {
            return true;
        }
    }
}
