package com.app.get;

import static com.app.get.MainScreen.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import com.app.get.launch.ServiceHost;
import download.DownloadQueue;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The list menu (start all, stop all, delete all) and the filter drawer's header buttons. */
@RunWith(RobolectricTestRunner.class)
public class MainListMenuTest {
    /** Clicks the n-th icon button of a drawer header row. */
    private static void headerButton(Main main, String key, int offset, int n) {
        ViewGroup icons = drawerRow(main, key, offset).findViewById(R.id.icons);
        icons.getChildAt(n).performClick();
        idle();
    }

    @Test
    public void listMenuAndFilterHeaderButtons() {
        Main main = start(task("c.mp4", 0, 30, 0), task("a.zip", 0, 10, 0), task("b.mp4", 0, 20, 0),
                task("done.txt", 2, 5, 0)).get();
        awaitRows(main, asList("c.mp4", "a.zip", "b.mp4"));

        // Sort by name, then keep that order: the store takes it and the sort goes back to none.
        clickRow(main, "S0111");
        awaitRows(main, asList("a.zip", "b.mp4", "c.mp4"));
        headerButton(main, "S117", 0, 0);
        assertEquals(0, Main.sortMode);
        assertEquals(asList("a.zip", "b.mp4", "c.mp4", "done.txt"),
                asList(DownloadQueue.getNames()));
        // A filter, then the header's clear button: every filter back to its default.
        clickRow(main, "S306");
        awaitRows(main, asList("b.mp4", "c.mp4"));
        headerButton(main, "S310", -1, 0); // the type header above "all types"
        assertEquals(asList("a.zip", "b.mp4", "c.mp4"), awaitRows(main, asList("a.zip", "b.mp4", "c.mp4")));

        // List menu: start all asks the service for the list's downloads; stop all stops them.
        main.findViewById(R.id.action_list).performClick();
        idle();
        popupItem(R.string.s019);
        Intent all = ServiceHost.nextCommand();
        assertEquals(-1, all.getIntExtra("pos", 0));
        DownloadQueue.findByTitle("a.zip").state = 1;
        DownloadQueue.findByTitle("b.mp4").state = 3;
        main.findViewById(R.id.action_list).performClick();
        idle();
        popupItem(R.string.s020);
        assertEquals(0, DownloadQueue.findByTitle("a.zip").state);
        assertEquals(0, DownloadQueue.findByTitle("b.mp4").state);

        // Delete all (confirm 3) empties the list on screen; the finished list keeps its own.
        main.findViewById(R.id.action_list).performClick();
        idle();
        popupItem(R.string.s021);
        dialogButton(R.id.okay);
        assertEquals(asList(), awaitRows(main, asList()));
        assertEquals(asList("done.txt"), asList(DownloadQueue.getNames()));
        assertTrue(main.findViewById(R.id.list).getVisibility() == View.VISIBLE);
    }
}
