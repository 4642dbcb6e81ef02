package download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import com.app.get.AEditor;
import com.app.get.Main;
import com.app.get.Pref;
import com.app.get.R;
import com.app.get.launch.Device;
import com.app.get.launch.Host;
import com.app.get.launch.TestServer;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Without the torrent library's native part (absent here), as README says: a magnet link added
 * through the editor stops with an error message, and a .torrent link is downloaded as a plain file.
 */
@RunWith(RobolectricTestRunner.class)
public class TorrentLinksTest {
    private static DownloadTask add(Main main, String link, String name, BooleanSupplier probed) {
        main.findViewById(R.id.action_add).performClick();
        Intent open = Host.nextActivity(AEditor.class);
        AEditor editor = Robolectric.buildActivity(AEditor.class, open).setup().get();
        ((EditText) editor.findViewById(R.id.link)).setText(link);
        assertTrue(Device.waitUntil(probed, 30000));
        ((EditText) editor.findViewById(R.id.name)).setText(name);
        editor.findViewById(R.id.start).performClick();
        assertTrue(Device.waitUntil(() -> DownloadQueue.findByTitle(name) != null, 9000));
        return DownloadQueue.findByTitle(name);
    }

    @Test
    public void magnetFailsTorrentFileIsLoaded() throws Exception {
        byte[] torrent = "d8:announce14:http://tracker4:infod4:name1:xee".getBytes();
        try (TestServer server = new TestServer().serve("/a.torrent", torrent, "application/x-bittorrent")) {
            Host.startProcess();
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            Pref.setDownloadLimit(2); // a failed magnet does not hand over to a waiting download
            DownloadTask magnet = add(main, "magnet:?xt=urn:btih:0123456789abcdef0123456789abcdef01234567", "m.bin",
                    AEditor::isSegmented);
            DownloadTask file = add(main, server.url("/a.torrent"), "a.torrent", () -> AEditor.totalBytes == torrent.length);
            assertFalse(file.isUseSpecial());

            assertTrue(Device.waitUntil(() -> magnet.state == 4 && file.state == 2, 60000));
            assertEquals(main.getString(R.string.s1007), magnet.mimeType);
            assertArrayEquals(torrent, Files.readAllBytes(new File(HostRegistry.getSavePath(file), file.targetName).toPath()));
        }
    }
}
