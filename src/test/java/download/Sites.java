package download;

import app.ui.AppUtils;
import java.io.File;

/** Test setup: a site entry for 127.0.0.1 filled as the site screen (ASite) fills a new one. */
final class Sites {
    private Sites() {}

    static HostEntry local(File folder, int loads, int threads, int speed) {
        HostEntry site = new HostEntry();
        site.pattern = "127.0.0.1";
        site.folder = folder.getPath();
        site.label = AppUtils.getDefaultUserAgent();
        site.kind = loads;      // downloads at once
        site.speed = threads;   // threads
        site.threads = speed;   // speed level, 961 for none
        HostRegistry.addEntry(site);
        return site;
    }
}
