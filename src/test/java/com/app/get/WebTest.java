/*
 * Robolectric tests drive the browser activity Web through each way it can be opened: Main's
 * browser button, a plain intent, the quick-settings tile and the notification action. The helpers
 * open the activity through a controller kept in a static field, type addresses with an Enter key
 * press, click views found by content description and pick popup menu items. WebHost shadows feed
 * page loads and request interception, and a local TestServer serves files over HTTP. The order in
 * each test is reset (freshProcess), then Host.startProcess, then building the activity.
 */
package com.app.get;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import app.binding.PageItemBinding;
import com.app.get.launch.Host;
import com.app.get.launch.TestServer;
import com.app.get.launch.WebHost;
import com.dv.get.all.custom.CustomTile;
import download.BookEntry;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The browser's jobs, each from the program's start through its own entry points. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WebHost.Page.class, WebHost.Logins.class, WebHost.Settings.class})
public class WebTest {
    /** Each test starts as a new process would: no settings cached, start-up load not done. */
    @org.junit.Before
    public void freshProcess() {
        WebHost.freshProcess();
    }

    // Main is fully set up before its button is clicked; Host.nextActivity returns the intent Main
    // started for Web, and a null there fails the test before any Web is built.
    static Web openFromMain() {
        Host.startProcess();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.action_brow).performClick();
        Intent intent = Host.nextActivity(Web.class);
        assertNotNull("Main's browser button starts Web", intent);
        return open(intent);
    }

    // Static so the helpers and tests share the last built activity's controller; each open call
    // replaces it, so after the tile part of job1 it refers to the second Web.
    static org.robolectric.android.controller.ActivityController<Web> controller;

    static Web open(Intent intent) {
        controller = Robolectric.buildActivity(Web.class, intent).setup();
        Web web = controller.get();
        // Setup alone is not taken as enough: the helper waits, with a limit of 9000, until
        // urlEdit is non-null and fails the test if it never is.
        assertTrue(Host.waitUntil(() -> web.urlEdit != null, 9000));
        return web;
    }

    static void type(Web web, String text) {
        // The text is set first, then a full Enter press (down then up) is sent to the edit field
        // to submit it.
        web.urlEdit.setText(text);
        web.urlEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        web.urlEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // A condition that is already true with a zero limit; click and pickPopup take the same
        // step after acting.
        Host.waitUntil(() -> true, 0);
    }

    static void click(Web web, int description) {
        // description is a string resource id; the whole window's view tree is searched, and a
        // missing button fails the test.
        View button = WebHost.byDescription(web.getWindow().getDecorView(), description);
        assertNotNull(button);
        button.performClick();
        Host.waitUntil(() -> true, 0);
    }

    @Test
    public void job1_opensFromMainAndTile_loadsTypedAddress_tabs() {
        Web web = openFromMain();
        type(web, "127.0.0.1:9/a.html");
        WebView first = web.webView;
        assertEquals("https://127.0.0.1:9/a.html", shadowOf(first).getLastLoadedUrl());
        // The first view now has a loaded page, whose address the switch back later reads as
        // web.currentUrl.
        WebHost.load(first, "https://127.0.0.1:9/a.html", "Page A");

        // new tab: the start page, then a typed address loads in a second view
        click(web, R.string.web_new_tab);
        // A new tab shows the start page with no WebView, so webView stays null until an address
        // is typed.
        assertNull(web.webView);
        type(web, "http://127.0.0.1:9/b.html");
        WebView second = web.webView;
        assertNotSame(first, second);
        assertEquals("http://127.0.0.1:9/b.html", shadowOf(second).getLastLoadedUrl());
        // Three entries at this point; closing one tab below leaves two.
        assertEquals(3, web.tabs.size());

        // switch back to the first page from the tab list
        ListView tabList = (ListView) web.binding.leftDrawerOrEndFrame.getChildAt(0);
        // Rows are bound fresh through getView and matched by the BookEntry in their R.id.root
        // tag; row stays -1 if no entry holds the first view, failing the check below.
        int row = -1;
        for (int i = 0; i < tabList.getAdapter().getCount(); i++) {
            View v = tabList.getAdapter().getView(i, null, tabList);
            if (((BookEntry) v.getTag(R.id.root)).webView == first) {
                v.performClick();
                row = i;
            }
        }
        assertTrue(row >= 0);
        assertSame(first, web.webView);
        assertEquals("https://127.0.0.1:9/a.html", web.currentUrl);

        // close it: the tab and its view go
        click(web, R.string.web_close_tab);
        assertEquals(2, web.tabs.size());
        // Closing destroys the tab's WebView, seen through the shadow, and another view becomes
        // current.
        assertTrue(shadowOf(first).wasDestroyCalled());
        assertNotSame(first, web.webView);

        // with the bar at the bottom the list shows the tabs in reverse; the tabs stay
        app.ui.AppUtils.putBoolean("WEBL_TOPB", true);
        app.ui.AppUtils.putBoolean("WEBL_RVRS", true);
        // The preferences are written first and then reloaded so the cached values are read again;
        // notifying the adapter rebinds the list, and only the order may change, not the count.
        Pref.reload();
        ((android.widget.BaseAdapter) tabList.getAdapter()).notifyDataSetChanged();
        assertEquals(2, web.tabs.size());
        assertEquals(2, tabList.getAdapter().getCount());

        // the tile (mode 6: browser with the link on the clipboard)
        app.ui.AppUtils.getPrefs().edit().putString("TILE_FIRST", "6").commit();
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", "http://127.0.0.1:9/clip.html"));
        // The clipboard link is set before the tile's click, and the click must start Web, read
        // back as the next started activity.
        Robolectric.buildService(CustomTile.class).create().get().onClick();
        Intent tile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Web.class.getName(), tile.getComponent().getClassName());
        // open replaces the stored controller with this second activity's.
        Web fromTile = open(tile);
        assertEquals("http://127.0.0.1:9/clip.html", shadowOf(fromTile.webView).getLastLoadedUrl());

        // the notification's browser action (NOTE_BUTT_6)
        app.ui.AppUtils.putBoolean("NOTE_BUTT_6", true);
        Pref.reload();
        // Creating the Back service posts the notification with id 7895634; the browser action is
        // matched by its title string s002 and its pending intent must target Web.
        Robolectric.buildService(Back.class).create();
        android.app.NotificationManager notes = (android.app.NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.Notification note = shadowOf(notes).getNotification(7895634);
        Intent fromNote = null;
        for (android.app.Notification.Action action : note.actions) {
            if (RuntimeEnvironment.getApplication().getString(R.string.s002).contentEquals(action.title)) fromNote = shadowOf(action.actionIntent).getSavedIntent();
        }
        assertEquals(Web.class.getName(), fromNote.getComponent().getClassName());
    }

    static Web start() {
        Host.startProcess();
        // Skips Main and opens Web with an explicit intent after the process start.
        return open(new Intent(RuntimeEnvironment.getApplication(), Web.class));
    }

    static Web startAt(String url) {
        Web web = start();
        type(web, url);
        // The title "Page" given here is the one job4 expects to find prefilled in the bookmark
        // dialog.
        WebHost.load(web.webView, url, "Page");
        return web;
    }

    @Test
    public void job2_fileLinksGoToTheEditor() {
        Web web = startAt("http://127.0.0.1:9/page.html");
        WebView view = web.webView;
        // Calls the download listener the activity put on the view, as if the page started a
        // 1000-byte zip download.
        shadowOf(view).getDownloadListener().onDownloadStart("http://127.0.0.1:9/file.zip", "agent",
                "attachment; filename=file.zip", "application/zip", 1000);
        Intent editor = Host.nextActivity(AEditor.class);
        assertEquals("http://127.0.0.1:9/file.zip", editor.getStringExtra(Intent.EXTRA_TEXT));
        // The download goes to AEditor with the link as EXTRA_TEXT, and the current view does not
        // change.
        assertSame("the page stays", view, web.webView);

        // a magnet link the page follows is caught by the client
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "magnet:?xt=urn:btih:0123456789abcdef0123456789abcdef01234567"));
        editor = Host.nextActivity(AEditor.class);
        assertEquals("magnet:?xt=urn:btih:0123456789abcdef0123456789abcdef01234567", editor.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("http://127.0.0.1:9/page.html", shadowOf(view).getLastLoadedUrl());
    }

    // MASTER is an HLS master playlist with two variants, hd and sd; MEDIA is a media playlist of
    // two 5-second segments closed by an end tag, and both variants serve it.
    static final String MASTER = "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=1280x720\nhd.m3u8\n"
            + "#EXT-X-STREAM-INF:BANDWIDTH=300000,RESOLUTION=640x360\nsd.m3u8\n";
    static final String MEDIA = "#EXTM3U\n#EXT-X-TARGETDURATION:5\n#EXTINF:5.0,\nseg1.ts\n#EXTINF:5.0,\nseg2.ts\n#EXT-X-ENDLIST\n";

    // Returns the first ListView child of the top frame, or null if there is none.
    static ListView mediaList(Web web) {
        android.view.ViewGroup frame = web.binding.topOrMainFrame;
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof ListView) return (ListView) frame.getChildAt(i);
        }
        return null;
    }

    @Test
    public void job3_caughtMediaAreListedAndGoToEditorOrQueue() throws Exception {
        try (TestServer server = new TestServer()) {
            server.serve("/clip.mp4", new byte[3000], "video/mp4");
            server.serve("/live/master.m3u8", MASTER.getBytes(), "application/vnd.apple.mpegurl");
            server.serve("/live/hd.m3u8", MEDIA.getBytes(), "application/vnd.apple.mpegurl");
            server.serve("/live/sd.m3u8", MEDIA.getBytes(), "application/vnd.apple.mpegurl");
            Web web = start();
            String page = server.url("/page.html");
            type(web, page);
            // The page reports three resources: the mp4, the master playlist and a stylesheet.
            WebHost.load(web.webView, page, "Videos", server.url("/clip.mp4"), server.url("/live/master.m3u8"), server.url("/style.css"));

            // the polling task reads their sizes and parts; the media button shows them
            assertTrue(Host.waitUntil(() -> {
                // Waits, with a limit of 15000, for exactly two found media: the clip with
                // totalBytes equal to the 3000 served bytes, and the master playlist as a
                // multi-part entry; the stylesheet is not counted.
                java.util.List<download.DownloadTask> found = Web.videosForCurrentView(web);
                return found.size() == 2 && found.get(0).totalBytes == 3000 && found.get(1).isMultiPart();
            }, 15000));
            click(web, R.string.web_media);
            ListView list = mediaList(web);
            assertEquals(View.VISIBLE, list.getVisibility());
            java.util.List<String> rows = new java.util.ArrayList<>();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                DownloadItem item = (DownloadItem) list.getAdapter().getItem(i);
                // Items flagged empty are skipped; each row is read as name and size text, such as
                // "clip" followed by formatSize(3000).
                if (!item.empty) rows.add(item.name + " " + item.sizeText);
            }
            assertTrue(rows.toString(), rows.contains("clip " + app.ui.AppUtils.formatSize(3000)));
            // Three rows in all: the clip and, as the lookups below use, the stream parts, among
            // them hd.
            assertEquals(rows.toString(), 3, rows.size());

            // a row opens the editor with its link; a stream part with the part's playlist
            int clipRow = -1, hdRow = -1;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                DownloadItem item = (DownloadItem) list.getAdapter().getItem(i);
                if ("clip".equals(item.name)) clipRow = i;
                if ("hd".equals(item.name)) hdRow = i;
            }
            View hd = list.getAdapter().getView(hdRow, null, list);
            hd.performClick();
            // A stream part's row opens the editor with that variant's playlist, hd.m3u8, not the
            // master's address.
            assertEquals(server.url("/live/hd.m3u8"), Host.nextActivity(AEditor.class).getStringExtra(Intent.EXTRA_TEXT));

            // the row's button puts a file straight into the queue and starts it
            View clip = list.getAdapter().getView(clipRow, null, list);
            clip.findViewById(R.id.butt).performClick();
            download.DownloadTask queued = null;
            // The queue is searched by source URL; the queued name clip.mp4 is the last segment of
            // the clip's address.
            for (Object t : download.DownloadQueue.getAll(0)) {
                if (((download.DownloadTask) t).sourceUrl.equals(server.url("/clip.mp4"))) queued = (download.DownloadTask) t;
            }
            assertNotNull(queued);
            assertEquals("clip.mp4", queued.targetName);
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            // The started service gets the task's queue index as its "pos" extra, with -1 meaning
            // the extra was not set.
            assertEquals(download.DownloadQueue.indexOf(queued), service.getIntExtra("pos", -1));
        }
    }

    /** Taps the item of the popup menu the program showed last. */
    static void pickPopup(int index) {
        android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        // Index 0 is the menu's first item; its click listener is called directly.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(index));
        Host.waitUntil(() -> true, 0);
    }

    /** The start page's row for that address, as the list binds it. */
    static View bookRow(Web web, String url) {
        ListView list = web.binding.list;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are matched where BookEntry.name equals the address, then bound fresh through
            // getView.
            if (url.equals(((BookEntry) list.getAdapter().getItem(i)).name)) return list.getAdapter().getView(i, null, list);
        }
        return null;
    }

    @Test
    public void job4_bookmarksAndHistory() {
        String url = "http://127.0.0.1:9/news.html";
        Web web = startAt(url);
        // Kind 1 holds history and kind 0 bookmarks, as this check and the counts at the end of
        // the test use them.
        assertNotNull("the visit is in the history", download.SiteStore.findByKindAndName(1, url));

        // the star button: its first item bookmarks the page, in a dialog filled with its title
        click(web, R.string.web_bookmark);
        pickPopup(0);
        android.widget.TextView title = web.dialog.findViewById(R.id.edit1);
        // The dialog's first field holds the title given by startAt and the second the page
        // address.
        assertEquals("Page", title.getText().toString());
        assertEquals(url, ((android.widget.TextView) web.dialog.findViewById(R.id.edit2)).getText().toString());
        title.setText("News");
        web.dialog.findViewById(R.id.okay).performClick();
        // The bookmark is findable at once, with its edited title in path.
        BookEntry saved = download.SiteStore.findByKindAndName(0, url);
        assertEquals("News", saved.path);
        // rowId above zero marks it as stored; loadBooks then reloads the bookmarks, and the title
        // must still be News.
        assertTrue(Host.waitUntil(() -> saved.rowId > 0, 9000));
        download.BookStore.loadBooks();
        assertEquals("stored", "News", download.SiteStore.findByKindAndName(0, url).path);

        // listed on the start page of a new tab; a tap opens it
        click(web, R.string.web_new_tab);
        View row = bookRow(web, url);
        assertNotNull(row);
        // Tapping the row's stat_touch view loads the bookmarked address into a view.
        row.findViewById(R.id.stat_touch).performClick();
        assertEquals(url, shadowOf(web.webView).getLastLoadedUrl());

        // the history button's first item clears the history
        click(web, R.string.s157);
        pickPopup(0);
        // Clearing the history removes every kind 1 entry and leaves the one bookmark.
        assertEquals(0, download.SiteStore.countKind(1));
        assertEquals(1, download.SiteStore.countKind(0));
    }

    @Test
    public void job5_adBlockEmptiesRequestsToListedHosts_updateFetchesTheSources() throws Exception {
        try (TestServer server = new TestServer()) {
            // The hosts file has a comment line, two address and host lines and a bare host with a
            // trailing comment; ads.example.com and tracker.example.org must end up listed,
            // localhost must not.
            server.serve("/hosts.txt", "# ad hosts\n0.0.0.0 ads.example.com\n127.0.0.1 localhost\ntracker.example.org # plain\n".getBytes(), "text/plain");
            android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putBoolean("BROW_ADSB", true).putString("BROW_SORC", server.url("/hosts.txt") + "<l>").commit();
            Web web = startAt("http://127.0.0.1:9/page.html");

            // the ad-block dialog's update button fetches the hosts from the sources
            shadowOf(web).clickMenuItem(R.string.s1034);
            web.dialog.findViewById(R.id.okay).performClick();
            assertTrue(Host.waitUntil(() -> Web.blockedHosts.contains("tracker.example.org"), 15000));
            // The server's request log must show that hosts.txt was fetched.
            assertTrue(server.requests.contains("/hosts.txt -"));
            assertTrue(Web.blockedHosts.contains("ads.example.com"));
            assertFalse(Web.blockedHosts.contains("localhost"));

            // requests to listed hosts get an empty answer; others go to the network
            android.webkit.WebResourceResponse blocked = WebHost.intercept(web.webView, "http://ads.example.com/banner.js");
            assertNotNull(blocked);
            // A listed host gets a response whose stream ends at once, read returning -1; null for
            // the other address means it is not intercepted.
            assertEquals(-1, blocked.getData().read());
            assertNull(WebHost.intercept(web.webView, "http://127.0.0.1:9/app.js"));
        }
    }

    /** The left drawer's settings row with that key, as the list binds it. */
    static View settingRow(Web web, String key) {
        // The settings list is the first child of that frame, and rows are matched by
        // DrawerItem.key.
        ListView list = (ListView) web.binding.rightDrawerOrLeftScroll.getChildAt(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (key.equals(((app.rows.DrawerItem) list.getAdapter().getItem(i)).key)) return list.getAdapter().getView(i, null, list);
        }
        return null;
    }

    // Records what the activity did with the request: "user:password" on proceed, "cancel" on
    // cancel.
    static class Auth extends android.webkit.HttpAuthHandler {
        String answer;
        @Override public void proceed(String user, String password) { answer = user + ":" + password; }
        @Override public void cancel() { answer = "cancel"; }
    }

    @Test
    @Config(qualifiers = "night")
    public void job6_signInSavedPerHost_darkPages_desktopAgent() {
        // BROW_SAVE is turned on before the start so entered sign-ins are kept.
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("BROW_SAVE", true).commit();
        Web web = startAt("http://127.0.0.1:9/page.html");
        WebView view = web.webView;
        android.webkit.WebViewClient client = shadowOf(view).getWebViewClient();

        // the page asks for a sign-in: the dialog's name and password go to the page and are kept
        Auth first = new Auth();
        client.onReceivedHttpAuthRequest(view, first, "127.0.0.1", "files");
        ((android.widget.TextView) web.dialog.findViewById(R.id.edit1)).setText("ann");
        ((android.widget.TextView) web.dialog.findViewById(R.id.edit2)).setText("secret");
        web.dialog.findViewById(R.id.okay).performClick();
        assertEquals("ann:secret", first.answer);
        // Pressing okay passes the entered pair to the handler and clears the activity's dialog
        // field.
        assertNull(web.dialog);
        // asked again for that host, the dialog comes filled in
        client.onReceivedHttpAuthRequest(view, new Auth(), "127.0.0.1", "files");
        assertEquals("ann", ((android.widget.TextView) web.dialog.findViewById(R.id.edit1)).getText().toString());
        assertEquals("secret", ((android.widget.TextView) web.dialog.findViewById(R.id.edit2)).getText().toString());
        web.dialog.findViewById(R.id.cancel).performClick();

        // dark pages (BROW_DARK, on by default) in the dark theme; the drawer switch turns them off
        assertTrue(view.getSettings().isAlgorithmicDarkeningAllowed());
        settingRow(web, "B168").findViewById(R.id.swit).performClick();
        assertFalse(view.getSettings().isAlgorithmicDarkeningAllowed());
        assertFalse(app.ui.AppUtils.getBoolean("BROW_DARK", true));

        // desktop pages: the drawer switch gives the views the desktop agent and reloads
        int reloads = shadowOf(view).getReloadInvocations();
        settingRow(web, "B700").findViewById(R.id.swit).performClick();
        assertTrue(view.getSettings().getUserAgentString(), view.getSettings().getUserAgentString().contains("Windows NT"));
        // The B700 switch stores BROW_USER as "2" and sets a user agent containing "Windows NT".
        assertEquals("2", app.ui.AppUtils.getPrefString("BROW_USER", "0"));
        assertEquals(reloads + 1, shadowOf(view).getReloadInvocations());
    }
}
