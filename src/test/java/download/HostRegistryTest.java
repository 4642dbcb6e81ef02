package download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import app.ui.AppUtils;
import com.app.get.Pref;
import com.app.get.launch.Host;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How a host's site entry is found for a URL, and what a download takes from it before the settings. */
@RunWith(RobolectricTestRunner.class)
public class HostRegistryTest {

    static HostEntry entry(String pattern, int group) {
        HostEntry e = new HostEntry();
        e.pattern = pattern;
        e.group = group;
        HostRegistry.addEntry(e);
        return e;
    }

    static HostEntry find(String url) {
        return HostRegistry.findMatchingEntry(AppUtils.extractHost(url));
    }

    @Test
    public void patternsAndPrecedence() {
        Host.startProcess();
        HostEntry wild = entry("*.example.org,cdn*", 0);
        HostEntry mid = entry("*mirror*", 0);
        HostEntry exact = entry("Files.Example.com", 0);
        HostEntry other = entry("files.net", 1);

        // patterns: "*x" ends with x, "x*" starts with it, "*x*" holds it, else the whole host ignoring case
        assertSame(wild, find("http://dl.example.org/a.zip"));
        assertSame(wild, find("https://cdn7.host.net:8443/a.zip"));
        assertNull(find("http://example.org/a.zip"));
        assertSame(mid, find("http://eu.mirror.net/a.zip"));
        assertSame(exact, find("http://files.example.com/a.zip"));
        assertNull(find("http://files.net/a.zip")); // other groups are not sites
        assertSame(other, HostRegistry.findByPrefix("FILES"));

        // a download takes its own choice first, then the site's, then the settings
        wild.folder = "/sdcard/Sites";
        wild.label = "Agent/1";
        wild.speed = 6;     // thread count
        wild.threads = 200; // speed limit
        DownloadTask task = new DownloadTask();
        task.setPathAndHash("http://dl.example.org/a.zip", "a.zip");
        assertEquals("/sdcard/Sites", HostRegistry.getSavePath(task));
        assertEquals("Agent/1", HostRegistry.resolveTitle(task));
        assertEquals(6, HostRegistry.getSpeed(task));
        assertEquals(200, HostRegistry.getThreads(task));
        task.segmentIndex = 3;
        task.notifException = 300;
        task.pathB = "Own/2";
        task.localUri = "/sdcard/Own/a.zip";
        assertEquals(3, HostRegistry.getSpeed(task));
        assertEquals(300, HostRegistry.getThreads(task));
        assertEquals("Own/2", HostRegistry.resolveTitle(task));
        assertEquals("/sdcard/Own", HostRegistry.getSavePath(task));
        wild.threads = 0; // an unset site speed falls back to the setting
        task.notifException = 0;
        assertEquals(Pref.getDownSpeed(), HostRegistry.getThreads(task));

        DownloadTask plain = new DownloadTask();
        plain.setPathAndHash("http://plain.host/b.bin", "b.bin");
        assertEquals(Pref.getDownThreads(), HostRegistry.getSpeed(plain));
        assertEquals(AppUtils.getDefaultUserAgent(), HostRegistry.resolveTitle(plain));
        assertEquals(new File(Pref.defaultFolder).getPath(), HostRegistry.getSavePath(plain));
        DownloadTask social = new DownloadTask();
        social.setPathAndHash("https://video.fbcdn.net/v.mp4", "v.mp4");
        assertEquals(AppUtils.userAgents()[2], HostRegistry.resolveTitle(social));
    }
}
