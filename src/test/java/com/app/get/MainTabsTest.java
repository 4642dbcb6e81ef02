package com.app.get;

import static com.app.get.MainScreen.*;
import static com.app.get.launch.Host.nextActivity;
import static com.app.get.launch.Host.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;
import app.ui.AppUtils;
import com.app.get.launch.ServiceHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Tab badges, filters kept across a restart of the screen, the one-list (tabs) layout and start all. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    @Test
    public void badgesKeptFiltersTabsAndStartAll() {
        ActivityController<Main> first = start(task("q1.zip", 0, 0, 0), task("q2.mp4", 0, 0, 0),
                task("f1.mp4", 2, 0, 0), task("e1.txt", 4, 0, 0));
        Main main = first.get();
        awaitRows(main, asList("q1.zip", "q2.mp4"));
        waitFor(() -> "2".contentEquals(((TextView) main.findViewById(R.id.action_fin_badge)).getText()), 9000);
        assertEquals("2", ((TextView) main.findViewById(R.id.action_que_badge)).getText().toString());
        assertEquals("2", ((TextView) main.findViewById(R.id.action_fin_badge)).getText().toString());

        // The type filter is kept when the screen is closed and opened again.
        clickRow(main, "S306");
        awaitRows(main, asList("q2.mp4"));
        first.pause().stop().destroy();
        ActivityController<Main> second = Robolectric.buildActivity(Main.class).setup();
        Main again = second.get();
        waitFor(() -> ready(again), 15000);
        assertEquals(asList("q2.mp4"), awaitRows(again, asList("q2.mp4")));
        clickRow(again, "S310");

        // Tabs on: the screen starts anew with one list of every download and start/stop-all buttons.
        drawerRow(again, "S130").findViewById(R.id.swit).performClick();
        Intent restart = nextActivity(Main.class);
        assertNotNull("the screen restarts in the new layout", restart);
        assertTrue(again.isFinishing());
        second.pause().stop().destroy(); // as the system ends a finished activity
        assertTrue(Pref.listTabs);
        Main tabs = Robolectric.buildActivity(Main.class, restart).setup().get();
        waitFor(() -> ready(tabs), 15000);
        assertEquals(asList("q1.zip", "q2.mp4", "f1.mp4", "e1.txt"),
                awaitRows(tabs, asList("q1.zip", "q2.mp4", "f1.mp4", "e1.txt")));
        assertTrue(tabs.findViewById(R.id.action_start_all).isShown());

        // Start all asks first; "don't ask again" is kept and the next start all goes straight on.
        tabs.findViewById(R.id.action_start_all).performClick();
        idle();
        Dialog ask = dialog();
        ((CheckBox) ask.findViewById(R.id.checkbox)).setChecked(true);
        dialogButton(R.id.okay);
        Intent all = ServiceHost.nextCommand();
        assertEquals(-1, all.getIntExtra("pos", 0));
        assertEquals(7, all.getIntExtra("type", 0));
        assertTrue(AppUtils.getBoolean("NOTASK", false));
        tabs.findViewById(R.id.action_start_all).performClick();
        idle();
        assertSame(ask, dialog());
        assertNotNull(ServiceHost.nextCommand());
    }
}
