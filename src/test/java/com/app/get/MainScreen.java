package com.app.get;

import static com.app.get.launch.Host.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.app.get.launch.Host;
import download.DownloadTask;
import download.PlaylistManager;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Test support for Main: stored tasks, the started screen, and what its list shows. */
final class MainScreen {
    private MainScreen() {}

    /** A task as the store keeps it: state 0 waits in the queue, 2 is finished, 4 failed. */
    static DownloadTask task(String name, int state, long size, long ageMillis) {
        DownloadTask t = new DownloadTask();
        t.setKeys("http://127.0.0.1:1/" + name, name); // type (groupId -1) is worked out by the screen
        t.state = state;
        t.totalBytes = size;
        t.createdTime = System.currentTimeMillis() - ageMillis;
        if (state == 2) t.finishedTime = t.createdTime;
        return t;
    }

    /** A finished task whose file exists on disk with the given bytes. */
    static DownloadTask finishedWithFile(String name, byte[] bytes) throws Exception {
        File dir = new File(System.getProperty("java.io.tmpdir"), "main-tests-" + System.nanoTime());
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), bytes);
        DownloadTask t = task(name, 2, bytes.length, 0);
        t.localUri = file.getPath();
        t.bytesDone = bytes.length;
        return t;
    }

    /** Puts the tasks into the links table, then starts the process and Main on the store. */
    static ActivityController<Main> start(DownloadTask... tasks) {
        // Frames wait for the test clock (waitFor and idle move it on): the list's smooth scroll
        // asks for frame after frame until it reaches its row, and a frame that moves the clock
        // on by itself would let one looper pass run without end.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        PlaylistManager.insertLinks(new ArrayList<>(Arrays.asList(tasks)));
        Host.startProcess();
        ActivityController<Main> c = Robolectric.buildActivity(Main.class).setup();
        Main main = c.get();
        waitFor(() -> ready(main), 15000);
        return c;
    }

    /** True once the start-up polls have built the drawers. */
    static boolean ready(Main main) {
        return lists(main.getWindow().getDecorView(), new ArrayList<>()).stream()
                .filter(l -> l.getAdapter() instanceof app.rows.ExpandableDrawerAdapter).count() == 2;
    }

    /** The names the list rows show, top to bottom. */
    static List<String> rows(Main main) {
        ListView list = main.findViewById(R.id.list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.stat_name)).getText().toString());
        }
        return names;
    }

    /** The row the list shows for the named task (its card, bound to the task). */
    static View row(Main main, String name) {
        ListView list = main.findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.stat_name)).getText().toString())) return row;
        }
        throw new AssertionError("no row " + name);
    }

    /** Long-presses a row's text area, as a finger does to start a selection. */
    static void longPress(Main main, String name) {
        row(main, name).findViewById(R.id.stat_touch).performLongClick();
        idle();
    }

    /** Taps a row's text area. */
    static void tap(Main main, String name) {
        row(main, name).findViewById(R.id.stat_touch).performClick();
        idle();
    }

    /** Picks an item of the popup menu last shown. */
    static void popupItem(int id) {
        android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        if (popup == null || popup.getMenu().findItem(id) == null) throw new AssertionError("popup lacks item " + id);
        popup.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** Clicks a button of the dialog last shown. */
    static void dialogButton(int id) {
        View button = dialog().findViewById(id);
        if (button == null || button.getVisibility() != View.VISIBLE) throw new AssertionError("dialog lacks button " + id);
        button.performClick();
        idle();
    }

    /** The selected task names, in the list's order. */
    static List<String> selected() {
        List<String> names = new ArrayList<>();
        for (Object t : Main.selectedItems) names.add(((DownloadTask) t).targetName);
        return names;
    }

    /** Lets the screen's polls run until the list shows the expected rows (or time runs out). */
    static List<String> awaitRows(Main main, List<String> expected) {
        waitFor(() -> rows(main).equals(expected), 9000);
        return rows(main);
    }

    /** The drawer row with the given key, bound as the drawer's list shows it. */
    static View drawerRow(Main main, String key) {
        return drawerRow(main, key, 0);
    }

    /** The row offset rows after the one with the given key (a header has no key of its own). */
    static View drawerRow(Main main, String key, int offset) {
        for (ListView list : lists(main.getWindow().getDecorView(), new ArrayList<>())) {
            if (!(list.getAdapter() instanceof app.rows.ExpandableDrawerAdapter)) continue;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (key.equals(((app.rows.DrawerItem) list.getAdapter().getItem(i)).key)) {
                    return list.getAdapter().getView(i + offset, null, list);
                }
            }
        }
        throw new AssertionError("no drawer row " + key);
    }

    /** Clicks a drawer row as a finger on it would. */
    static void clickRow(Main main, String key) {
        drawerRow(main, key).findViewById(R.id.select).performClick();
        idle();
    }

    /** The toolbar's menu, as the options menu shows on the bar. */
    static android.view.Menu toolbarMenu(Main main) {
        return find(main.getWindow().getDecorView(), android.widget.Toolbar.class).getMenu();
    }

    /** The texts a view shows, visible ones only, in layout order. */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) sb.append('[').append(((TextView) v).getText()).append(']');
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) sb.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = find(g.getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static List<ListView> lists(View v, List<ListView> out) {
        if (v instanceof ListView) out.add((ListView) v);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) lists(g.getChildAt(i), out);
        }
        return out;
    }

    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
