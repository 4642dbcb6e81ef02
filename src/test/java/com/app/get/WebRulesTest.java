package com.app.get;

import static com.app.get.WebTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.app.get.launch.Host;
import com.app.get.launch.WebHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rules, branches and error paths the browser's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WebHost.Page.class, WebHost.Logins.class, WebHost.Settings.class})
public class WebRulesTest {
    @Before
    public void freshProcess() {
        WebHost.freshProcess();
    }

    static void stored(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(key, value).commit();
    }

    static void stored(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean(key, value).commit();
    }

    /** A page opens a window, as the engine asks the chrome client; returns the window's view. */
    static WebView openWindow(WebView view) {
        WebView.WebViewTransport transport = view.new WebViewTransport();
        Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
        assertTrue(shadowOf(view).getWebChromeClient().onCreateWindow(view, false, true, message));
        return transport.getWebView();
    }

    @Test
    public void newWindowsFollowTheTabSetting() {
        // BROW_TABB 1: a window's link opens in a new tab beside the page
        stored("BROW_TABB", "1");
        Web web = startAt("http://127.0.0.1:9/a.html");
        WebView page = web.webView;
        WebView window = openWindow(page);
        assertTrue(shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, "http://127.0.0.1:9/popup.html"));
        assertNotSame(page, web.webView);
        assertFalse(shadowOf(page).wasDestroyCalled());
        assertEquals("http://127.0.0.1:9/popup.html", shadowOf(web.webView).getLastLoadedUrl());
        assertEquals(3, web.tabs.size());

        // BROW_TABB 2: the user is asked; "open" loads it in the current tab
        stored("BROW_TABB", "2");
        Pref.reload();
        window = openWindow(web.webView);
        shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, "http://127.0.0.1:9/ask.html");
        assertNotNull(web.dialog);
        web.dialog.findViewById(R.id.okay).performClick();
        assertEquals("http://127.0.0.1:9/ask.html", shadowOf(web.webView).getLastLoadedUrl());
        assertEquals(3, web.tabs.size());

        // BROW_TABB 0 (default): the window's page replaces all tabs
        stored("BROW_TABB", "0");
        Pref.reload();
        window = openWindow(web.webView);
        shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, "http://127.0.0.1:9/only.html");
        assertEquals(2, web.tabs.size());
        assertTrue(shadowOf(page).wasDestroyCalled());
        assertEquals("http://127.0.0.1:9/only.html", shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void addressesAndLinksByKind() {
        stored("BROW_SERC", "2");
        Web web = start();
        // words are searched with the chosen engine; a host name gets https; links stay as typed
        type(web, "cheap flights");
        assertEquals("https://www.bing.com/search?q=cheap+flights", shadowOf(web.webView).getLastLoadedUrl());
        type(web, "example.org/news");
        assertEquals("https://example.org/news", shadowOf(web.webView).getLastLoadedUrl());
        type(web, "http://127.0.0.1:9/a.html");
        WebView view = web.webView;
        assertEquals("http://127.0.0.1:9/a.html", shadowOf(view).getLastLoadedUrl());
        // only the key's release loads; other keys are left to the field
        web.urlEdit.setText("http://127.0.0.1:9/b.html");
        web.urlEdit.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        assertEquals("http://127.0.0.1:9/a.html", shadowOf(view).getLastLoadedUrl());
        assertFalse(web.urlEdit.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_A)));

        // a typed torrent link goes to the editor, the page stays
        type(web, "http://127.0.0.1:9/linux.torrent");
        assertEquals("http://127.0.0.1:9/linux.torrent", Host.nextActivity(AEditor.class).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("http://127.0.0.1:9/a.html", shadowOf(view).getLastLoadedUrl());

        // links the page follows: web links load here, other apps' links go to the system
        WebViewClient client = shadowOf(view).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(view, "http://127.0.0.1:9/next.html"));
        assertEquals("http://127.0.0.1:9/next.html", shadowOf(view).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(view, "market://details?id=x"));
        Intent other = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals("market://details?id=x", other.getDataString());
        assertFalse(client.shouldOverrideUrlLoading(view, "javascript:void(0)"));
        // a view in the background (another tab) follows no links
        click(web, R.string.web_new_tab);
        type(web, "http://127.0.0.1:9/c.html");
        assertTrue(client.shouldOverrideUrlLoading(view, "http://127.0.0.1:9/d.html"));
        assertEquals("http://127.0.0.1:9/next.html", shadowOf(view).getLastLoadedUrl());
        assertEquals("http://127.0.0.1:9/c.html", shadowOf(web.webView).getLastLoadedUrl());
    }

    /** Name, size text and kind (0 video, 1 music) of each media row of the current page. */
    static java.util.List<String> mediaRows(Web web) {
        web.setLayoutHeight();
        java.util.List<String> rows = new java.util.ArrayList<>();
        android.widget.ListAdapter adapter = mediaList(web).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            DownloadItem item = (DownloadItem) adapter.getItem(i);
            if (!item.empty) rows.add(item.name + " " + item.sizeText + " " + item.type);
        }
        return rows;
    }

    @Test
    public void mediaCatchingRules() throws Exception {
        try (com.app.get.launch.TestServer server = new com.app.get.launch.TestServer()) {
            server.serve("/a/song.mp3", new byte[1500], "audio/mpeg");
            server.serve("/a/film.mp4", new byte[4000], "video/mp4");
            server.serve("/b/film.mp4", new byte[4000], "video/mp4");
            Web web = startAt(server.url("/page.html"));
            WebView view = web.webView;
            WebHost.load(view, server.url("/page.html"), "Page", server.url("/a/song.mp3"), server.url("/a/film.mp4"),
                    server.url("/a/film.mp4"), server.url("/b/film.mp4"), server.url("/gone.mp4"), server.url("/pic.jpg"), server.url("/app.css"));
            assertTrue(Host.waitUntil(() -> server.requests.contains("/gone.mp4 -") && !Web.getSniffer(web).changed, 15000));
            // music and video only; a link caught twice is listed once, and so is the same file
            // (name and size) from another place; an unreadable one stays with an unknown size
            java.util.List<String> rows = mediaRows(web);
            assertEquals(rows.toString(), java.util.Arrays.asList("song " + app.ui.AppUtils.formatSize(1500) + " 1",
                    "film " + app.ui.AppUtils.formatSize(4000) + " 0", "gone ? 0"), rows);

            // each tab has its own list
            click(web, R.string.web_new_tab);
            type(web, server.url("/other.html"));
            assertEquals(0, Web.videosForCurrentView(web).size());

            // with catching off (the drawer switch), nothing is caught
            settingRow(web, "B162").findViewById(R.id.swit).performClick();
            assertFalse(app.ui.AppUtils.getBoolean("BROW_FIND_2", true));
            WebHost.load(web.webView, server.url("/other.html"), "Other", server.url("/a/film.mp4"));
            assertEquals(0, Web.videosForCurrentView(web).size());
            settingRow(web, "B162").findViewById(R.id.swit).performClick();
            // nor while the screen is away
            controller.pause();
            WebHost.load(web.webView, server.url("/other.html"), "Other", server.url("/a/film.mp4"));
            assertEquals(0, Web.videosForCurrentView(web).size());
            controller.resume();
            WebHost.load(web.webView, server.url("/other.html"), "Other", server.url("/a/film.mp4"));
            assertEquals(1, Web.videosForCurrentView(web).size());
        }
    }

    static boolean blocked(Web web, String url) {
        return WebHost.intercept(web.webView, url) != null;
    }

    @Test
    public void adBlockRules() throws Exception {
        try (com.app.get.launch.TestServer server = new com.app.get.launch.TestServer()) {
            com.app.get.launch.TestServer source = new com.app.get.launch.TestServer();
            source.serve("/hosts.txt", "ads.example.com\n".getBytes(), "text/plain");
            java.io.File mine = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "mine.txt");
            java.nio.file.Files.write(mine.toPath(), "0.0.0.0 Local.Example.net\n".getBytes());
            stored("BROW_SORC", source.url("/hosts.txt") + "<l>" + server.url("/missing.txt") + "<l>file://" + mine.getPath() + "<l>");
            Web.blockedHosts.clear();
            Web web = startAt("http://127.0.0.1:9/page.html");

            // without a hosts file the prompt offers the update; a tap fetches every source that answers
            android.view.View prompt = web.findViewById(R.id.adblock);
            assertEquals(android.view.View.VISIBLE, prompt.getVisibility());
            prompt.findViewById(R.id.touch).performClick();
            assertTrue(Host.waitUntil(() -> Web.blockedHosts.size() == 2, 15000));
            assertTrue(blocked(web, "http://ads.example.com/a.js"));
            assertTrue(blocked(web, "https://local.example.net/b.png"));
            assertFalse(blocked(web, "http://127.0.0.1:9/c.js"));

            // on a video site nothing is blocked
            type(web, "https://m.youtube.com/watch?v=1");
            assertFalse(blocked(web, "http://ads.example.com/a.js"));
            type(web, "http://127.0.0.1:9/page.html");

            // the next start reads the kept file; when no source answers the file stays
            controller.pause().stop().destroy();
            Web.blockedHosts.clear();
            mine.delete();
            source.close();
            web = open(new Intent(RuntimeEnvironment.getApplication(), Web.class));
            assertTrue(Host.waitUntil(() -> Web.blockedHosts.size() == 2, 9000));
            assertFalse("a fresh file asks nothing", web.findViewById(R.id.adblock).isShown());
            shadowOf(web).clickMenuItem(R.string.s1034);
            web.dialog.findViewById(R.id.okay).performClick();
            assertTrue(Host.waitUntil(() -> server.requests.contains("/missing.txt -") && server.requests.size() == 2, 9000));
            Host.waitUntil(() -> false, 300);
            assertEquals(2, Web.blockedHosts.size());

            // ad-block off (the drawer switch): nothing is blocked
            type(web, "http://127.0.0.1:9/page.html");
            settingRow(web, "B1001").findViewById(R.id.swit).performClick();
            assertFalse(app.ui.AppUtils.getBoolean("BROW_ADSB", true));
            assertFalse(blocked(web, "http://ads.example.com/a.js"));
            // "none" drops the list and its file
            settingRow(web, "B1001").findViewById(R.id.swit).performClick();
            assertTrue(Host.waitUntil(() -> Web.blockedHosts.size() == 2, 9000));
            shadowOf(web).clickMenuItem(R.string.s1034);
            ((android.widget.Button) web.dialog.findViewById(R.id.button)).performClick();
            assertEquals(0, Web.blockedHosts.size());
            assertFalse(new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "hosts.txt").exists());
        }
    }

    /** Taps the tab list's row of that address (the start page when null). */
    static void pickTab(Web web, String url) {
        android.widget.ListView tabs = (android.widget.ListView) web.binding.leftDrawerOrEndFrame.getChildAt(0);
        for (int i = 0; i < tabs.getAdapter().getCount(); i++) {
            android.view.View row = tabs.getAdapter().getView(i, null, tabs);
            download.BookEntry tab = (download.BookEntry) row.getTag(R.id.root);
            if (url == null ? web.tabs.indexOf(tab) == 0 : url.equals(tab.name)) {
                row.performClick();
                return;
            }
        }
        fail("no tab " + url);
    }

    static java.util.List<String> tabNames(Web web) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (Object tab : web.tabs) names.add(((download.BookEntry) tab).name);
        return names;
    }

    @Test
    public void tabsSessionsAndSharedLinks() {
        String a = "http://127.0.0.1:9/a.html", b = "http://127.0.0.1:9/b.html";
        Web web = startAt(a);
        click(web, R.string.web_new_tab);
        type(web, b);
        WebHost.load(web.webView, b, "B");
        // the start page is never closed
        pickTab(web, null);
        click(web, R.string.web_close_tab);
        assertEquals(3, web.tabs.size());

        // leaving keeps the tabs; the browser button (ModeWeb 1) brings them back, the last page loaded
        pickTab(web, b);
        controller.pause().stop().destroy();
        web = open(new Intent(RuntimeEnvironment.getApplication(), Web.class).putExtra("ModeWeb", 1));
        assertEquals(b, shadowOf(web.webView).getLastLoadedUrl());
        assertTrue(tabNames(web).toString(), tabNames(web).contains(a));
        assertEquals(3, web.tabs.size());
        // a restored tab loads when picked
        pickTab(web, a);
        assertEquals(a, shadowOf(web.webView).getLastLoadedUrl());

        // a text with several links lists them; "open all" adds them as tabs that load when picked
        controller.newIntent(new Intent().putExtra(Intent.EXTRA_TEXT, "see http://127.0.0.1:9/1.html\nand http://127.0.0.1:9/2.html"));
        Host.waitUntil(() -> true, 0);
        web.dialog.findViewById(R.id.okay).performClick();
        assertEquals(5, web.tabs.size());
        assertEquals(a, shadowOf(web.webView).getLastLoadedUrl());
        pickTab(web, "http://127.0.0.1:9/2.html");
        assertEquals("http://127.0.0.1:9/2.html", shadowOf(web.webView).getLastLoadedUrl());

        // a download that turned out to be a page (ModeEdit) opens beside the current one...
        controller.newIntent(new Intent().putExtra(Intent.EXTRA_TEXT, "http://127.0.0.1:9/3.html").putExtra("ModeEdit", 1));
        Host.waitUntil(() -> true, 0);
        assertEquals(6, web.tabs.size());
        assertEquals("http://127.0.0.1:9/3.html", shadowOf(web.webView).getLastLoadedUrl());
        // ...or, with tabs off (the drawer switch), in its place
        settingRow(web, "B166").findViewById(R.id.swit).performClick();
        assertFalse(app.ui.AppUtils.getBoolean("BROW_TABS", true));
        WebView current = web.webView;
        controller.newIntent(new Intent().putExtra(Intent.EXTRA_TEXT, "http://127.0.0.1:9/4.html").putExtra("ModeEdit", 1));
        Host.waitUntil(() -> true, 0);
        assertEquals(6, web.tabs.size());
        assertSame(current, web.webView);
        assertEquals("http://127.0.0.1:9/4.html", shadowOf(current).getLastLoadedUrl());

        // close the others: the start page and the current tab stay
        click(web, R.string.web_close_others);
        assertEquals(2, web.tabs.size());
        assertSame(current, web.webView);
    }

    static void download(WebView view, String url) {
        shadowOf(view).getDownloadListener().onDownloadStart(url, "agent", "", "application/zip", 100);
        Host.waitUntil(() -> true, 0);
    }

    @Test
    public void downloadsFromPagesAndLinks() {
        String a = "http://127.0.0.1:9/a.html", file = "http://127.0.0.1:9/file.zip";
        Web web = startAt(a);
        WebView page = web.webView;
        // a file link typed in a new tab: the tab has no page, so it closes once the link is handed on
        click(web, R.string.web_new_tab);
        type(web, file);
        WebView empty = web.webView;
        download(empty, file);
        assertEquals(file, Host.nextActivity(AEditor.class).getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(shadowOf(empty).wasDestroyCalled());
        assertNull(web.webView);
        assertEquals(2, web.tabs.size());

        // a long press on a link offers it: download, or open in a new tab
        pickTab(web, a);
        assertTrue(WebHost.longPress(page, WebView.HitTestResult.SRC_ANCHOR_TYPE, file));
        web.dialog.findViewById(R.id.third).performClick();
        assertEquals(file, Host.nextActivity(AEditor.class).getStringExtra(Intent.EXTRA_TEXT));
        WebHost.longPress(page, WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://127.0.0.1:9/b.html");
        web.dialog.findViewById(R.id.okay).performClick();
        assertEquals(3, web.tabs.size());
        assertEquals("http://127.0.0.1:9/b.html", shadowOf(web.webView).getLastLoadedUrl());
        // a long press on text offers nothing
        assertFalse(WebHost.longPress(page, WebView.HitTestResult.UNKNOWN_TYPE, null));

        // with BROW_FLAG the user confirms first: cancel hands nothing on, OK does
        stored("BROW_FLAG", true);
        Pref.reload();
        pickTab(web, a);
        download(page, file);
        web.dialog.findViewById(R.id.cancel).performClick();
        assertNull(Host.nextActivity(AEditor.class));
        assertSame("the page stays", page, web.webView);
        download(page, file);
        web.dialog.findViewById(R.id.okay).performClick();
        assertEquals(file, Host.nextActivity(AEditor.class).getStringExtra(Intent.EXTRA_TEXT));
        assertSame(page, web.webView);
        assertFalse(shadowOf(page).wasDestroyCalled());
    }

    static java.util.List<String> kind(int kind) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (download.BookEntry e : download.SiteStore.listByKind(kind)) names.add(e.name);
        return names;
    }

    @Test
    public void historyRules() {
        String a = "http://127.0.0.1:9/a.html", b = "http://127.0.0.1:9/b.html";
        Web web = start();
        download.SiteStore.deleteKind(1);
        type(web, a);
        WebHost.load(web.webView, a, "A");
        type(web, b);
        WebHost.load(web.webView, b, "B");
        type(web, a);
        WebHost.load(web.webView, a, "A");
        // one entry per page, the latest visit first
        assertEquals(java.util.Arrays.asList(a, b), kind(1));
        // the history button lists them; an entry opens its page
        click(web, R.string.s157);
        android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("B", popup.getMenu().getItem(3).getTitle().toString());
        pickPopup(3);
        assertEquals(b, shadowOf(web.webView).getLastLoadedUrl());
        // its second item shows the whole history as the start list
        click(web, R.string.s157);
        pickPopup(1);
        assertNull(web.webView);
        assertNotNull(bookRow(web, a));
        assertNotNull(bookRow(web, b));
        // with history off (the drawer switch) visits are not kept
        settingRow(web, "B161").findViewById(R.id.swit).performClick();
        assertFalse(app.ui.AppUtils.getBoolean("BROW_HIST", true));
        type(web, "http://127.0.0.1:9/c.html");
        WebHost.load(web.webView, "http://127.0.0.1:9/c.html", "C");
        assertEquals(2, kind(1).size());
    }

    @Test
    public void bookmarkRules() {
        String a = "http://127.0.0.1:9/a.html", b = "http://127.0.0.1:9/b.html";
        Web web = startAt(a);
        download.SiteStore.deleteKind(0);
        // bookmarking a bookmarked page edits its bookmark
        for (String title : new String[]{"First", "Second"}) {
            click(web, R.string.web_bookmark);
            pickPopup(0);
            ((android.widget.TextView) web.dialog.findViewById(R.id.edit1)).setText(title);
            web.dialog.findViewById(R.id.okay).performClick();
        }
        assertEquals(java.util.Arrays.asList(a), kind(0));
        assertEquals("Second", download.SiteStore.findByKindAndName(0, a).path);
        type(web, b);
        WebHost.load(web.webView, b, "B");
        click(web, R.string.web_bookmark);
        pickPopup(0);
        web.dialog.findViewById(R.id.okay).performClick();

        // on the start page: long presses select, the folder action files them into a new group
        click(web, R.string.web_new_tab);
        assertTrue(bookRow(web, a).findViewById(R.id.stat_touch).performLongClick());
        bookRow(web, b).findViewById(R.id.stat_touch).performClick();
        assertEquals(2, web.selected.size());
        shadowOf(web).clickMenuItem(R.string.s1036);
        ((android.widget.TextView) web.dialog.findViewById(R.id.edit1)).setText("Work");
        web.dialog.findViewById(R.id.okay).performClick();
        assertEquals("Work", download.SiteStore.findByKindAndName(0, a).note);
        assertEquals("Work", download.SiteStore.findByKindAndName(0, b).note);
        // the list now shows the group's members with a row back; the back row leads to the group row
        assertEquals("Work", web.category);
        assertNotNull(bookRow(web, a));
        web.onBackPressed();
        assertNull(web.category);
        assertNull(bookRow(web, a));
        android.view.View group = bookRow(web, "Work");
        assertNotNull(group);
        // deleting the group keeps its bookmarks, out of any group
        group.findViewById(R.id.stat_touch).performLongClick();
        shadowOf(web).clickMenuItem(R.string.s104);
        assertNull(download.SiteStore.findByKindAndName(0, "Work"));
        assertEquals("", download.SiteStore.findByKindAndName(0, a).note);
        assertNotNull(bookRow(web, a));
        // deleting a bookmark removes it from the store
        bookRow(web, a).findViewById(R.id.stat_touch).performLongClick();
        shadowOf(web).clickMenuItem(R.string.s104);
        assertNull(download.SiteStore.findByKindAndName(0, a));
        Host.waitUntil(() -> {
            download.BookStore.loadBooks();
            return kind(0).equals(java.util.Arrays.asList(b));
        }, 9000);
        assertEquals(java.util.Arrays.asList(b), kind(0));
    }

    @Test
    public void signInAndCertificateRules() {
        Web web = startAt("http://127.0.0.1:9/page.html");
        WebView view = web.webView;
        WebViewClient client = shadowOf(view).getWebViewClient();
        // refused: the page stops; without BROW_SAVE nothing is kept
        WebTest.Auth auth = new WebTest.Auth();
        client.onReceivedHttpAuthRequest(view, auth, "127.0.0.1", "files");
        assertFalse("the button waits for both fields", web.dialog.findViewById(R.id.okay).isClickable());
        ((android.widget.TextView) web.dialog.findViewById(R.id.edit1)).setText("ann");
        ((android.widget.TextView) web.dialog.findViewById(R.id.edit2)).setText("secret");
        assertTrue(web.dialog.findViewById(R.id.okay).isClickable());
        web.dialog.findViewById(R.id.cancel).performClick();
        assertEquals("cancel", auth.answer);
        auth = new WebTest.Auth();
        client.onReceivedHttpAuthRequest(view, auth, "127.0.0.1", "files");
        ((android.widget.TextView) web.dialog.findViewById(R.id.edit1)).setText("ann");
        ((android.widget.TextView) web.dialog.findViewById(R.id.edit2)).setText("secret");
        web.dialog.findViewById(R.id.okay).performClick();
        assertEquals("ann:secret", auth.answer);
        client.onReceivedHttpAuthRequest(view, new WebTest.Auth(), "127.0.0.1", "files");
        assertEquals("", ((android.widget.TextView) web.dialog.findViewById(R.id.edit1)).getText().toString());
        // a dialog closed from outside refuses
        auth = new WebTest.Auth();
        client.onReceivedHttpAuthRequest(view, auth, "127.0.0.1", "files");
        web.dialog.dismiss();
        Host.waitUntil(() -> true, 0);
        assertEquals("cancel", auth.answer);

        // a site login kept in the sites list answers by itself, four times per page at most
        download.HostEntry site = new download.HostEntry();
        site.pattern = "files.example.com";
        site.group = 1;
        site.proxyHost = "bob";
        site.proxyUser = "pw";
        download.HostRegistry.addEntry(site);
        for (int i = 0; i < 4; i++) {
            auth = new WebTest.Auth();
            client.onReceivedHttpAuthRequest(view, auth, "Files.example.com", "r");
            assertEquals("bob:pw", auth.answer);
        }
        auth = new WebTest.Auth();
        client.onReceivedHttpAuthRequest(view, auth, "files.example.com", "r");
        assertNull(auth.answer);
        assertEquals("files.example.com", ((android.widget.TextView) web.dialog.findViewById(R.id.subtitle)).getText().toString());
        web.dialog.findViewById(R.id.cancel).performClick();
        download.HostRegistry.removeEntry(site);

        // a certificate error asks; going on or not is the user's
        final boolean[] answer = new boolean[2];
        android.webkit.SslErrorHandler ssl = new android.webkit.SslErrorHandler() {
            @Override public void proceed() { answer[0] = true; }
            @Override public void cancel() { answer[1] = true; }
        };
        android.net.http.SslError error = new android.net.http.SslError(android.net.http.SslError.SSL_UNTRUSTED,
                new android.net.http.SslCertificate("CN=a", "CN=b", new java.util.Date(), new java.util.Date()), "https://127.0.0.1:9/");
        client.onReceivedSslError(view, ssl, error);
        web.dialog.findViewById(R.id.okay).performClick();
        assertTrue(answer[0]);
        assertFalse(answer[1]);
        client.onReceivedSslError(view, ssl, error);
        web.dialog.findViewById(R.id.cancel).performClick();
        assertTrue(answer[1]);
    }

    @Test
    public void brokenPagesAndNoticesFromOtherScreens() {
        String a = "http://127.0.0.1:9/a.html";
        Web web = startAt(a);
        WebView page = web.webView;
        // a page whose renderer died: its tab closes, the start page shows, the user is told
        click(web, R.string.web_new_tab);
        type(web, "http://127.0.0.1:9/heavy.html");
        WebView heavy = web.webView;
        assertTrue(shadowOf(heavy).getWebViewClient().onRenderProcessGone(heavy, new android.webkit.RenderProcessGoneDetail() {
            @Override public boolean didCrash() { return true; }
            @Override public int rendererPriorityAtExit() { return 0; }
        }));
        Host.waitUntil(() -> true, 0);
        assertTrue(shadowOf(heavy).wasDestroyCalled());
        assertNull(web.webView);
        assertEquals(2, web.tabs.size());
        assertEquals(web.getString(R.string.s1078), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // the toolbar sits below the page; the drawer switch puts it on top, as Pref's notice does
        assertFalse(web.binding.actionbar.getParent() == web.binding.secondaryStubOrTopFrame);
        settingRow(web, "B1066").findViewById(R.id.swit).performClick();
        assertTrue(app.ui.AppUtils.getBoolean("WEBL_TOPB", false));
        assertSame(web.binding.secondaryStubOrTopFrame, web.binding.actionbar.getParent());
        Pref.webTopBar = false;
        app.ui.AppUtils.sendAction("web-bott");
        Host.waitUntil(() -> true, 0);
        assertNotSame(web.binding.secondaryStubOrTopFrame, web.binding.actionbar.getParent());

        // the program's exit closes the browser
        app.ui.AppUtils.finishWork();
        Host.waitUntil(() -> true, 0);
        assertTrue(web.isFinishing());
    }

    @Test
    public void selectedBookmarksOpenAsTabsAndBackKey() {
        String a = "http://127.0.0.1:9/a.html", b = "http://127.0.0.1:9/b.html";
        Web web = start();
        download.SiteStore.deleteKind(0);
        new download.BookEntry(0, a, "A", "", false);
        new download.BookEntry(0, b, "B", "", false);
        click(web, R.string.web_new_tab);
        // selected bookmarks open one after another in tabs behind the start page
        bookRow(web, a).findViewById(R.id.stat_touch).performLongClick();
        bookRow(web, b).findViewById(R.id.stat_touch).performClick();
        shadowOf(web).clickMenuItem(R.string.s111);
        assertNull(web.webView);
        assertEquals(3 - 1, web.tabs.size());
        WebView first = ((download.BookEntry) web.tabs.get(1)).webView;
        WebHost.load(first, shadowOf(first).getLastLoadedUrl(), "1");
        assertEquals(3, web.tabs.size());
        WebView second = ((download.BookEntry) web.tabs.get(1)).webView;
        WebHost.load(second, shadowOf(second).getLastLoadedUrl(), "2");
        assertEquals(0, web.selected.size());
        java.util.List<String> opened = java.util.Arrays.asList(shadowOf(first).getLastLoadedUrl(), shadowOf(second).getLastLoadedUrl());
        assertTrue(opened.toString(), opened.contains(a) && opened.contains(b));
        // picked, such a tab acts as any other: its links load in it
        pickTab(web, a);
        WebView shown = web.webView;
        assertTrue(shadowOf(shown).getWebViewClient().shouldOverrideUrlLoading(shown, "http://127.0.0.1:9/c.html"));
        assertEquals("http://127.0.0.1:9/c.html", shadowOf(shown).getLastLoadedUrl());

        // back: the page before, then the start page, then the browser closes
        WebHost.load(shown, "http://127.0.0.1:9/c.html", "C");
        web.onBackPressed();
        assertEquals(1, shadowOf(shown).getGoBackInvocations());
        WebView only = shown;
        shadowOf(only).setCanGoBack(false);
        web.onBackPressed();
        assertNull(web.webView);
        assertFalse(web.isFinishing());
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void siteIconsAreKeptWithBrowIcon() {
        stored("BROW_ICON", true);
        String a = "http://127.0.0.1:9/a.html";
        Web web = startAt(a);
        android.graphics.Bitmap icon = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        icon.eraseColor(0xff112233);
        shadowOf(web.webView).getWebChromeClient().onReceivedIcon(web.webView, icon);
        java.io.File kept = new java.io.File(new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "icons"), "127.0.0.1.png");
        assertTrue(kept.length() > 0);
        // the next start shows it on the site's tab once the file is read
        controller.pause().stop().destroy();
        web = open(new Intent(RuntimeEnvironment.getApplication(), Web.class).putExtra("ModeWeb", 1));
        int row = -1;
        for (int i = 0; i < web.tabs.size(); i++) if (a.equals(((download.BookEntry) web.tabs.get(i)).name)) row = i;
        android.widget.ListView tabs = (android.widget.ListView) web.binding.leftDrawerOrEndFrame.getChildAt(0);
        int at = row;
        assertTrue(Host.waitUntil(() -> {
            android.graphics.drawable.Drawable shown = ((android.widget.ImageView) tabs.getAdapter().getView(at, null, tabs)
                    .findViewById(R.id.icon)).getDrawable();
            return shown instanceof android.graphics.drawable.BitmapDrawable
                    && ((android.graphics.drawable.BitmapDrawable) shown).getBitmap().getPixel(4, 4) == 0xff112233;
        }, 9000));
    }
}
