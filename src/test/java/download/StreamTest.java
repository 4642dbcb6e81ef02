package download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import com.app.get.AEditor;
import com.app.get.Main;
import com.app.get.R;
import com.app.get.launch.Device;
import com.app.get.launch.Host;
import com.app.get.launch.TestServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An HLS playlist added in the editor: its .ts parts are loaded and merged by ffmpeg into one file. */
@RunWith(RobolectricTestRunner.class)
public class StreamTest {
    /** A one-second MPEG-TS part made by ffmpeg. */
    private static byte[] part(int n) throws Exception {
        Process p = new ProcessBuilder("ffmpeg", "-nostdin", "-loglevel", "error", "-f", "lavfi", "-i",
                "testsrc=duration=1:size=32x32:rate=5", "-vf", "hue=h=" + (n * 90), "-c:v", "mpeg2video", "-f", "mpegts", "-")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        p.getInputStream().transferTo(out);
        assertEquals(0, p.waitFor());
        return out.toByteArray();
    }

    private static double seconds(File f) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", f.getPath()).start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
        p.waitFor();
        return Double.parseDouble(out);
    }

    @Test
    public void playlistPartsAreMerged() throws Exception {
        String playlist = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:1\n"
                + "#EXTINF:1.0,\npart0.ts\n#EXTINF:1.0,\npart1.ts\n#EXTINF:1.0,\npart2.ts\n#EXT-X-ENDLIST\n";
        TestServer server = new TestServer().serve("/v/clip.m3u8", playlist.getBytes(), "application/vnd.apple.mpegurl");
        for (int i = 0; i < 3; i++) server.serve("/v/part" + i + ".ts", part(i), "video/mp2t");
        try (server) {
            Host.startProcess();
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            main.findViewById(R.id.action_add).performClick();
            AEditor editor = Robolectric.buildActivity(AEditor.class, Host.nextActivity(AEditor.class)).setup().get();
            ((EditText) editor.findViewById(R.id.link)).setText(server.url("/v/clip.m3u8"));
            assertTrue("the probe reads the playlist's parts", Device.waitUntil(AEditor::isStreamMode, 30000));
            editor.findViewById(R.id.start).performClick();

            assertEquals(1, DownloadQueue.size());
            DownloadTask task = DownloadQueue.getItem(0);
            // done once merged: the parts' store is emptied
            assertTrue(Device.waitUntil(() -> task.state == 4 || task.state == 2 && task.segmentStore.getSegmentCount() == 0, 90000));
            assertEquals(task.mimeType, 2, task.state);
            for (int i = 0; i < 3; i++) assertTrue(server.requests.toString(), server.requests.toString().contains("/v/part" + i + ".ts"));
            File merged = new File(task.localUri);
            assertEquals("clip.mp4", merged.getName());
            assertTrue(merged.getPath(), merged.length() > 0);
            assertEquals(3.0, seconds(merged), 0.5);
            assertEquals(merged.length(), task.totalBytes);
        }
    }
}
