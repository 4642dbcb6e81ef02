package app.ui;

import android.view.Window;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import com.app.get.ProxyListPreference;

/**
 * Checks, off the UI thread, the sources chosen in a host list of the settings screen (entries
 * joined by "<l>"). A web source counts when it answers below 400, a file source when it can be
 * read, the built-in list always. The result shows as "reached / chosen". Mode 1 is the host
 * list; window is the dialog it was started from.
 */
public final class ConnectTask implements Runnable {
    public final int mode;
    public final Window window;
    public final String sources;
    public final ProxyListPreference owner;

    public ConnectTask(Window window, String sources, ProxyListPreference owner, int mode) {
        this.mode = mode;
        this.window = window;
        this.sources = sources;
        this.owner = owner;
    }

    @Override
    public final void run() {
        String[] entries = AppUtils.split(sources, "<l>", true);
        int reached = 0;
        for (String entry : entries) {
            if (entry.startsWith("http")) {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(entry).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    if (connection.getResponseCode() < 400) reached++;
                } catch (Throwable ignored) {
                }
                if (connection != null) connection.disconnect();
            } else if (entry.startsWith("file://")) {
                if (new File(entry.substring(7)).canRead()) reached++;
            } else {
                reached++;
            }
        }
        AppUtils.showMessage(reached + " / " + entries.length);
    }
}
