/*
 * Runs the add-download flow end to end against a TestServer. Main's add button must start
 * AEditor, and the editor is then built from that intent. Entering the URL triggers a probe that
 * fills in the size and name, and Start queues the task. The test then waits for the single queued
 * task to reach state 2, compares the saved file byte for byte, and opens the finished tab to find
 * its row.
 */
package download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.EditText;
import com.app.get.AEditor;
import com.app.get.Main;
import com.app.get.R;
import com.app.get.launch.Host;
import com.app.get.launch.Device;
import com.app.get.launch.TestServer;
import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A download added from Main's add button through the editor lands on disk with the served bytes. */
@RunWith(RobolectricTestRunner.class)
public class AddDownloadTest {
    @Test
    public void addFromMainDownloadsTheFile() throws Exception {
        // 300,000 random bytes from seed 1, so every run serves the same content and a truncated
        // or shifted file fails the byte comparison.
        byte[] body = new byte[300_000];
        new Random(1).nextBytes(body);
        try (TestServer server = new TestServer().serve("/files/data.bin", body, "application/octet-stream")) {
            Host.startProcess();
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            main.findViewById(R.id.action_add).performClick();
            // The intent that started AEditor; building the editor from it mirrors how the system
            // would open the screen.
            Intent open = Host.nextActivity(AEditor.class);
            assertNotNull("the add button opens the editor", open);

            AEditor editor = Robolectric.buildActivity(AEditor.class, open).setup().get();
            ((EditText) editor.findViewById(R.id.link)).setText(server.url("/files/data.bin"));
            // the probe reads name and size
            Device.waitUntil(() -> AEditor.totalBytes == body.length, 30000);
            // The wait's result is not asserted, so a probe that never finishes shows up as a
            // failure of this equality.
            assertEquals(body.length, AEditor.totalBytes);
            assertEquals("data.bin", ((EditText) editor.findViewById(R.id.name)).getText().toString());
            editor.findViewById(R.id.start).performClick();

            // Allows up to 60 s for the only queued task to reach state 2.
            assertTrue(Device.waitUntil(() -> DownloadQueue.size() == 1 && DownloadQueue.getItem(0).state == 2, 60000));
            DownloadTask task = DownloadQueue.getItem(0);
            // The file is looked up in the save directory that HostRegistry gives for this task,
            // under the task's targetName.
            File file = new File(HostRegistry.getSavePath(task), task.targetName);
            assertArrayEquals(body, Files.readAllBytes(file.toPath()));
            // the finished tab lists it
            shadowOf(main).clickMenuItem(R.id.action_fin);
            // Waits until the list shows its one row before reading that row.
            Device.waitUntil(() -> ((ListView) main.findViewById(R.id.list)).getChildCount() == 1, 9000);
            View row = ((ListView) main.findViewById(R.id.list)).getChildAt(0);
            assertEquals("data.bin", ((TextView) row.findViewById(R.id.stat_name)).getText().toString());
        }
    }
}
