/*
 * Checks two AppUtils helpers under Robolectric. getFileName takes a download's name from a link,
 * either from the last path segment or from a filename or title query value. formatSize and
 * formatBitrate write byte counts in k, m and g units of 1024.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import com.app.get.launch.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the list and the editor rest on: the name a link gives, and how sizes and speeds are written. */
@RunWith(RobolectricTestRunner.class)
public class NamesAndSizesTest {
    @Test
    public void fileNameFromLink() {
        Host.startProcess();
        // Without a name parameter, the query is dropped, the path is percent-decoded and the
        // extension is lowercased, as the MP3 case shows.
        assertEquals("file.zip", AppUtils.getFileName("http://h.example/dir/file.zip?x=1"));
        assertEquals("my song.mp3", AppUtils.getFileName("http://h.example/a/my%20song.MP3"));
        // A filename or title parameter wins over the path, and its value ends at the next '&'.
        assertEquals("report.pdf", AppUtils.getFileName("http://h.example/get.php?id=5&filename=report.pdf"));
        assertEquals("clip.mp4", AppUtils.getFileName("http://h.example/watch?v=1&title=clip.mp4&x=2"));
        assertEquals("page.html", AppUtils.getFileName("http://h.example/page.html"));
        assertEquals("download", AppUtils.getFileName("http://h.example/download"));
        assertEquals("", AppUtils.getFileName("http://h.example/"));
    }

    @Test
    public void sizesAndSpeeds() {
        Host.startProcess();
        // three figures at most: two decimals under 10, one under 100, none above
        assertEquals("0k", AppUtils.formatSize(0));
        assertEquals("0.50k", AppUtils.formatSize(512));
        assertEquals("1.50k", AppUtils.formatSize(1536));
        // 15000 / 1024 = 14.65, shown as 14.6k.
        assertEquals("14.6k", AppUtils.formatSize(15_000));
        assertEquals("292k", AppUtils.formatSize(300_000));
        // 1,024,000 bytes is 0.98 of 2^20, so it is shown in m rather than as 1000k.
        assertEquals("0.98m", AppUtils.formatSize(1000 * 1024));
        assertEquals("5.00m", AppUtils.formatSize(5L << 20));
        assertEquals("150m", AppUtils.formatSize(150L << 20));
        assertEquals("2.50g", AppUtils.formatSize(5L << 29));
        // Same figure as formatSize(300000), followed by B/s.
        assertEquals("292kB/s", AppUtils.formatBitrate(300_000));
    }
}
