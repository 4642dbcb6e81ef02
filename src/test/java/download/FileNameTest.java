/*
 * Drives the add flow as a user would: the add button in Main, the AEditor that Host hands over, a
 * typed link, then a wait until the name field takes the server's name. The server answers every
 * request with the same Content-Disposition name and body, so the second add finds report.pdf
 * already present and picks a new name. The new task is found by comparing queue snapshots taken
 * before and after Start.
 */
package download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import com.app.get.AEditor;
import com.app.get.Main;
import com.app.get.R;
import com.app.get.launch.Device;
import com.app.get.launch.Host;
import com.app.get.launch.RawServer;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The name a download gets in the editor: the server's Content-Disposition name, and a new name when that file exists. */
@RunWith(RobolectricTestRunner.class)
public class FileNameTest {
    /**
     * Small body compared byte for byte; only equality with the saved file matters.
     */
    private static final byte[] PDF = "%PDF-1.4 tiny".getBytes();

    private static DownloadTask add(Main main, String link, boolean renameNew) {
        main.findViewById(R.id.action_add).performClick();
        // Builds the editor from the intent Main just started, which Host.nextActivity returns.
        ActivityController<AEditor> screen = Robolectric.buildActivity(AEditor.class, Host.nextActivity(AEditor.class)).setup();
        AEditor editor = screen.get();
        EditText name = editor.findViewById(R.id.name);
        ((EditText) editor.findViewById(R.id.link)).setText(link);
        // The name field is filled after the link is set, so this polls for up to 30 seconds.
        boolean named = Device.waitUntil(() -> name.getText().toString().startsWith("report"), 30000);
        assertTrue("the server's name replaces the link's: " + name.getText() + ", size " + AEditor.totalBytes, named);
        if (renameNew) {
            // The clash panel shows because a file with that name already exists.
            assertEquals("the clash is shown", View.VISIBLE, editor.findViewById(R.id.dupl_file).getVisibility());
            editor.findViewById(R.id.file_rename_new).performClick();
        }
        // A snapshot taken before Start lets removeAll leave only the task this call added.
        List<DownloadTask> before = DownloadQueue.snapshot();
        editor.findViewById(R.id.start).performClick();
        // The result is not checked here; if nothing was added, added.get(0) below throws.
        Device.waitUntil(() -> DownloadQueue.size() > before.size() && editor.isFinishing(), 9000);
        screen.pause().stop().destroy(); // as the system ends a finished activity
        List<DownloadTask> added = DownloadQueue.snapshot();
        added.removeAll(before);
        DownloadTask task = added.get(0);
        // Returns only once the task reaches state 2, the finished state.
        assertTrue(Device.waitUntil(() -> task.state == 2, 30000));
        return task;
    }

    @Test
    public void serverNameAndClash() throws Exception {
        try (RawServer server = new RawServer((head, out) -> {
            out.write(RawServer.head("200 OK", "Content-Type: application/octet-stream",
                    "Content-Disposition: attachment; filename=\"report.pdf\"", "Content-Length: " + PDF.length));
            out.write(PDF);
        })) {
            Host.startProcess();
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            // The link's path carries no usable file name, so report.pdf can only come from the
            // header.
            DownloadTask first = add(main, server.url("/get?id=7"), false);
            assertEquals("report.pdf", first.targetName);
            File file = new File(first.localUri);
            assertArrayEquals(PDF, Files.readAllBytes(file.toPath()));

            DownloadTask second = add(main, server.url("/get?id=7"), true);
            // The renamed file keeps the report prefix and .pdf extension but gets a different
            // name.
            assertNotEquals("report.pdf", second.targetName);
            assertTrue(second.targetName, second.targetName.startsWith("report") && second.targetName.endsWith(".pdf"));
            assertArrayEquals(PDF, Files.readAllBytes(new File(second.localUri).toPath()));
            assertArrayEquals("the old file is left as it was", PDF, Files.readAllBytes(file.toPath()));
        }
    }
}
