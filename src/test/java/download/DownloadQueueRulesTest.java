/*
 * Builds a fixed six-task queue before each test and calls DownloadQueue's static query, count,
 * move and sort methods directly, with no activity. The filters live in static fields on Main and
 * Pref, and those fields plus the queue are the state every test shares, so @Before resets them
 * all. Each list read through shown() is also checked against countByStatus with the same
 * arguments, so the count and the rows cannot drift apart. Sizes and ages are chosen so that every
 * sort and age filter gives a different, predictable order.
 */
package download;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.app.get.Main;
import com.app.get.Pref;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The queue's rules behind Main's list: which tab and filter shows a download, moves and sorts. */
@RunWith(RobolectricTestRunner.class)
public class DownloadQueueRulesTest {
    /**
     * One day in milliseconds; the 24L keeps the product in long arithmetic.
     */
    private static final long DAY = 24L * 3600 * 1000;

    /**
     * Creation time is now minus age, so an age of 0 is created now and 30L * DAY is thirty days
     * old; type goes into groupId.
     */
    private static DownloadTask task(String name, int state, int type, long size, long age) {
        DownloadTask t = new DownloadTask();
        t.setKeys("http://127.0.0.1:1/" + name, name);
        t.state = state;
        t.groupId = type;
        t.totalBytes = size;
        t.createdTime = System.currentTimeMillis() - age;
        return t;
    }

    /**
     * Raw ArrayList because that is what DownloadQueue's methods fill and return; the rows are
     * read back by targetName.
     */
    private static List<String> names(ArrayList list) {
        List<String> out = new ArrayList<>();
        for (Object t : list) out.add(((DownloadTask) t).targetName);
        return out;
    }

    /**
     * The argument order differs between the two calls: collectMatching takes tab, type, query,
     * and countByStatus takes query, tab, type.
     */
    private static List<String> shown(int tab, int type, String query) {
        ArrayList out = new ArrayList();
        DownloadQueue.collectMatching(tab, type, query, out);
        assertEquals("the count beside the list agrees with it", out.size(), DownloadQueue.countByStatus(query, tab, type));
        return names(out);
    }

    @Before
    public void queue() {
        // These filters are static, so each test resets them to start with no filter applied.
        Pref.listTabs = false;
        Main.firstStatusFilter = 0;
        Main.secondStatusFilter = 0;
        Main.dateFilter = 0;
        DownloadQueue.clear();
        // State 2 like done.mp4, but the special and paused flags make it the only row that
        // secondStatusFilter 5 and type 8 select.
        DownloadTask seeding = task("seed.iso", 2, 0, 4, 3 * DAY);
        seeding.setUseSpecial(true);
        seeding.pausedFlag = true;
        // This list order is the store order, and unsorted queries keep it; tab 0 shows states 0,
        // 1 and 3, and tab 1 shows states 2 and 4.
        DownloadQueue.addAllItems(new ArrayList<>(asList(
                task("new.mp4", 0, 3, 1, 0),
                task("run.zip", 1, 1, 9, 60_000),
                task("wait.mp4", 3, 3, 5, 30L * DAY),
                task("done.mp4", 2, 3, 7, 2 * DAY - 3600_000),
                task("bad.txt", 4, 6, 3, 40L * DAY),
                seeding)));
    }

    @Test
    public void tabsStatusTypeAgeAndSearchPickTheRows() {
        // With type 7 every group in the tab is listed.
        assertEquals(asList("new.mp4", "run.zip", "wait.mp4"), shown(0, 7, null));
        assertEquals(asList("done.mp4", "bad.txt", "seed.iso"), shown(1, 7, null));
        // firstStatusFilter 1 keeps state 0 and 2 keeps states 1 and 3; on the other tab,
        // secondStatusFilter 3 keeps state 4, 4 the plain state 2 and 5 the special one.
        Main.firstStatusFilter = 1;
        assertEquals(asList("new.mp4"), shown(0, 7, null));
        Main.firstStatusFilter = 2;
        assertEquals(asList("run.zip", "wait.mp4"), shown(0, 7, null));
        Main.secondStatusFilter = 3;
        assertEquals(asList("bad.txt"), shown(1, 7, null));
        Main.secondStatusFilter = 4;
        assertEquals(asList("done.mp4"), shown(1, 7, null));
        Main.secondStatusFilter = 5;
        assertEquals(asList("seed.iso"), shown(1, 7, null));
        Main.firstStatusFilter = 0;
        Main.secondStatusFilter = 0;
        // Types: videos only; 8 the torrents.
        assertEquals(asList("new.mp4", "wait.mp4"), shown(0, 3, null));
        assertEquals(asList("seed.iso"), shown(1, 8, null));
        // Age: today; yesterday (one to two days old); a month.
        Main.dateFilter = 1;
        assertEquals(asList("new.mp4", "run.zip"), shown(0, 7, null));
        Main.dateFilter = 2;
        assertEquals(asList("done.mp4"), shown(1, 7, null));
        Main.dateFilter = 31;
        assertEquals(asList("new.mp4", "run.zip", "wait.mp4"), shown(0, 7, null));
        Main.dateFilter = 0;
        // Search matches the name, given in lower case.
        assertEquals(asList("new.mp4", "wait.mp4"), shown(0, 7, ".mp4"));
        // With tabs one list holds every download, narrowed by the first status filter.
        Pref.listTabs = true;
        assertEquals(6, shown(0, 7, null).size());
        Main.firstStatusFilter = 4;
        assertEquals(asList("done.mp4"), shown(0, 7, null));
        Main.firstStatusFilter = 5;
        assertEquals(asList("seed.iso"), shown(0, 7, null));
        // The drawer's counts: per status within a type and age, and per age within a tab.
        Pref.listTabs = false;
        Main.firstStatusFilter = 0;
        // This three-int countByStatus overload is not the one shown() uses; the two counts here
        // add up to 2.
        assertEquals(2, DownloadQueue.countByStatus(3, 0, 0) + DownloadQueue.countByStatus(3, 3, 0));
        assertEquals(1, DownloadQueue.countByStatus(7, 6, 0));
        // Matches the today filter above: new.mp4 and run.zip on tab 0.
        assertEquals(2, DownloadQueue.countByDate(0, 7, 1));
    }

    @Test
    public void movesStepPastHiddenRowsAndKeepBlocksTogether() {
        // Video filter on the queue tab shows new.mp4 and wait.mp4; run.zip between them is hidden.
        ArrayList sel = new ArrayList(asList(DownloadQueue.findByTitle("new.mp4")));
        // In the video-only view run.zip is hidden, so moving new.mp4 down swaps it with wait.mp4
        // and run.zip keeps its slot.
        DownloadQueue.moveDown(0, 3, sel, false);
        assertEquals(asList("wait.mp4", "run.zip", "new.mp4"), names(DownloadQueue.getFiltered(0, 7)));
        DownloadQueue.moveUp(0, 3, sel, false);
        assertEquals(asList("new.mp4", "run.zip", "wait.mp4"), names(DownloadQueue.getFiltered(0, 7)));
        // A block of two moves as one, to the end and back to the top, keeping its order.
        sel = new ArrayList(asList(DownloadQueue.findByTitle("new.mp4"), DownloadQueue.findByTitle("run.zip")));
        // The selected pair moves below wait.mp4 together, in the same order.
        DownloadQueue.moveDown(0, 7, sel, false);
        assertEquals(asList("wait.mp4", "new.mp4", "run.zip"), names(DownloadQueue.getFiltered(0, 7)));
        // A block already at the end stays where it is.
        DownloadQueue.moveDown(0, 7, sel, false);
        assertEquals(asList("wait.mp4", "new.mp4", "run.zip"), names(DownloadQueue.getFiltered(0, 7)));
        DownloadQueue.moveUp(0, 7, sel, true);
        assertEquals(asList("new.mp4", "run.zip", "wait.mp4"), names(DownloadQueue.getFiltered(0, 7)));
        DownloadQueue.moveDown(0, 7, new ArrayList(asList(DownloadQueue.findByTitle("new.mp4"))), true);
        assertEquals(asList("run.zip", "wait.mp4", "new.mp4"), names(DownloadQueue.getFiltered(0, 7)));
        // Ranks follow the store's order after each move.
        assertEquals(DownloadQueue.indexOf(DownloadQueue.findByTitle("new.mp4")), DownloadQueue.findByTitle("new.mp4").rank);
    }

    @Test
    public void sortModesOrderTheList() {
        // Sizes are new 1, run 9 and wait 5; ages are 0, one minute and 30 days.
        ArrayList list = DownloadQueue.getFiltered(0, 7);
        // Mode 2 sorts by size from largest (9, 5, 1) and mode 3 from smallest.
        DownloadQueue.sortListBy(2, list);
        assertEquals(asList("run.zip", "wait.mp4", "new.mp4"), names(list));
        DownloadQueue.sortListBy(3, list);
        assertEquals(asList("new.mp4", "wait.mp4", "run.zip"), names(list));
        // Modes 4 and 5 sort by name, ascending then descending.
        DownloadQueue.sortListBy(4, list);
        assertEquals(asList("new.mp4", "run.zip", "wait.mp4"), names(list));
        DownloadQueue.sortListBy(5, list);
        assertEquals(asList("wait.mp4", "run.zip", "new.mp4"), names(list));
        // Mode 6 puts the oldest first (30 days, one minute, now) and mode 7 the newest first.
        DownloadQueue.sortListBy(6, list);
        assertEquals(asList("wait.mp4", "run.zip", "new.mp4"), names(list));
        DownloadQueue.sortListBy(7, list);
        assertEquals(asList("new.mp4", "run.zip", "wait.mp4"), names(list));
        DownloadQueue.sortListBy(8, list);
        assertEquals(asList("run.zip", "new.mp4", "wait.mp4"), names(list));
        DownloadQueue.sortListBy(1, list);
        assertEquals(asList("wait.mp4", "run.zip", "new.mp4"), names(list));
        // The kept order: the store takes the sort.
        DownloadQueue.sortItems(4);
        assertEquals(asList("bad.txt", "done.mp4", "new.mp4", "run.zip", "seed.iso", "wait.mp4"), asList(DownloadQueue.getNames()));
    }
}
