package download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.get.Main;
import com.app.get.Pref;
import com.app.get.R;
import com.app.get.launch.Device;
import com.app.get.launch.Host;
import com.app.get.launch.TestServer;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/**
 * Without the torrent library's native part (absent here), as README says: a magnet link stops
 * with an error message, and a .torrent link is downloaded as a plain file.
 */
@RunWith(RobolectricTestRunner.class)
public class TorrentLinksTest {
    @Test
    public void magnetFailsTorrentFileIsLoaded() throws Exception {
        byte[] torrent = "d8:announce14:http://tracker4:infod4:name1:xee".getBytes();
        try (TestServer server = new TestServer().serve("/a.torrent", torrent, "application/x-bittorrent")) {
            Host.startProcess();
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            Pref.setDownloadLimit(2); // a failed magnet does not hand over to a waiting download
            DownloadTask magnet = new DownloadTask("magnet:?xt=urn:btih:0123456789abcdef0123456789abcdef01234567", "m");
            DownloadTask file = new DownloadTask(server.url("/a.torrent"), "a.torrent");
            magnet.groupId = file.groupId = 0;
            main.onOptionsItemSelected(new RoboMenuItem(R.string.s019)); // start all

            assertTrue(Device.waitUntil(() -> magnet.state == 4 && file.state == 2, 60000));
            assertEquals(main.getString(R.string.s1007), magnet.mimeType);
            assertArrayEquals(torrent, Files.readAllBytes(new File(file.localUri).toPath()));
        }
    }
}
