/*
 * Creates a Deep widget, checks its idle look, then stores display options for its id and starts a
 * download from a local server. Once the task runs with a known size, an explicit update broadcast
 * must fill the first line with progress, times and name. That update must show its bar, hide the
 * idle view and the second line, and set the background. A tap on the widget must then start Main.
 */
package com.app.get;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import app.ui.AppUtils;
import com.app.get.launch.Host;
import com.app.get.launch.ServiceHost;
import com.app.get.launch.SlowServer;
import download.DownloadQueue;
import download.DownloadTask;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home-screen widget Deep: an update fills it with the running downloads, a tap opens Main. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void endService() {
        AppUtils.serviceRunning = false;
    }

    @Test
    public void updateShowsRunningDownloadsAndTapOpensMain() throws Exception {
        Host.startProcess();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = shadowOf(manager).createWidget(Deep.class, R.layout.back_widget);
        // A new widget with nothing running shows widFon and hides the first download line.
        View widget = shadowOf(manager).getViewFor(id);
        assertEquals(View.VISIBLE, widget.findViewById(R.id.widFon).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.widText1).getVisibility());

        // Options are keyed by name plus widget id and written with commit before the download
        // starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("WIDG1" + id, true)
                .putBoolean("WIDG5" + id, true).putBoolean("WIDG6" + id, true).putBoolean("WDARK" + id, true).putInt("WTRAN" + id, 20).commit();
        try (SlowServer server = new SlowServer(5_000_000)) {
            DownloadTask task = new DownloadTask(server.url("/movie.bin"), "movie.bin");
            AppUtils.startTask(DownloadQueue.indexOf(task));
            ServiceHost.runStarted();
            // The line needs a known total size for its percentage and time left, so the update
            // waits for both.
            assertTrue(Host.waitUntil(() -> task.state == 1 && task.totalBytes != 0, 15000));

            app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, Deep.class)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
            shadowOf(Looper.getMainLooper()).idle();
            widget = shadowOf(manager).getViewFor(id);
            String line = ((TextView) widget.findViewById(R.id.widText1)).getText().toString();
            // progress, then the time spent / the time left
            assertTrue(line, line.matches("\\d+% • \\d\\d:\\d\\d(:\\d\\d)? / \\d\\d:\\d\\d(:\\d\\d)? • movie\\.bin"));
            assertEquals(View.GONE, widget.findViewById(R.id.widFon).getVisibility());
            assertEquals(View.VISIBLE, widget.findViewById(R.id.widBar1d).getVisibility());
            // Only one download runs, so the second line stays hidden.
            assertEquals(View.GONE, widget.findViewById(R.id.widText2).getVisibility());
            // 0xCC is 204, 80% of 255: a value of 20 gives 80% opacity over black.
            assertEquals(0xCC000000, ((ColorDrawable) widget.findViewById(R.id.widLayout).getBackground()).getColor());

            // Clearing the recorded starts lets the check below see only what the tap starts.
            shadowOf(app).clearNextStartedActivities();
            widget.findViewById(R.id.widLayout).performClick();
            assertTrue(Host.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 9000));
            assertEquals(Main.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            // Resets the task before the server closes at the end of the try block.
            task.resetState();
        }
    }
}
