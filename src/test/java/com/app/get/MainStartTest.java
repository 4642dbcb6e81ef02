/*
 * Starts the process the way the host does and builds Main with nothing queued. It then checks
 * that the list screen comes up: the list is shown, the title reads s027 and the add button is
 * visible.
 */
package com.app.get;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.app.get.launch.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The program starts as the host starts it, and Main's list screen comes up. */
@RunWith(RobolectricTestRunner.class)
public class MainStartTest {
    @Test
    public void mainShowsTheQueueList() {
        // The process is started before Main is built, just as MainScreen.start does.
        Host.startProcess();
        Main main = Robolectric.buildActivity(Main.class).setup().get();

        ListView list = main.findViewById(R.id.list);
        assertTrue(list.isShown());
        assertEquals(main.getString(R.string.s027), ((TextView) main.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.action_add).getVisibility());
    }
}
