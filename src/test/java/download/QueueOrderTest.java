package download;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import com.app.get.Main;
import com.app.get.R;
import com.app.get.launch.Device;
import com.app.get.launch.Host;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The order the user sets in Main: a selected download moves a step down/up, or to the bottom/top. */
@RunWith(RobolectricTestRunner.class)
public class QueueOrderTest {
    /** The names in the list on screen, top to bottom, once the list shows the whole queue. */
    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        Device.waitUntil(() -> { // a poll of the list shows the queue's order
            names.clear();
            for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((DownloadTask) list.getAdapter().getItem(i)).targetName);
            return names.equals(java.util.Arrays.asList(DownloadQueue.getNames()));
        }, 24000);
        return names;
    }

    @Test
    public void moveSelected() throws Exception {
        Host.startProcess();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        for (String n : new String[] {"one", "two", "three"}) new DownloadTask("http://127.0.0.1:9/" + n, n).groupId = 0;
        ListView list = main.findViewById(R.id.list);
        List<String> before = rows(list);
        assertEquals(3, before.size());
        String top = before.get(0);

        Device.row(list, top).findViewById(R.id.stat_touch).performLongClick();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_down));
        List<String> after = rows(list);
        assertEquals(List.of(before.get(1), top, before.get(2)), after);

        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_up));
        assertEquals(before, rows(list));

        // to the bottom and to the top (overflow menu); the selection stays between moves
        main.onOptionsItemSelected(new RoboMenuItem(R.string.s115));
        assertEquals(List.of(before.get(1), before.get(2), top), rows(list));
        main.onOptionsItemSelected(new RoboMenuItem(R.string.s114));
        assertEquals(before, rows(list));
    }
}
