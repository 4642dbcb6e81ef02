package com.app.get;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.binding.DialogBinding;
import app.binding.MainWebBinding;
import app.binding.OverlayBinding;
import app.rows.ExpandableDrawerAdapter;
import app.ui.AppUtils;
import app.ui.InputValidator;
import app.ui.ItemClickListener;
import app.ui.PrefFlagCheck;
import app.ui.PrefSwitch;
import app.ui.SiteTextWatcher;
import app.ui.TaskRunnable;
import app.ui.WebActionListener;
import app.ui.WebButtonClickListener;
import app.ui.WebClickListener;
import app.ui.WebClickListener2;
import app.ui.WebDownloadListener;
import app.ui.WebEntryClickListener;
import app.ui.WebItemClickListener;
import app.ui.WebItemClickListener2;
import app.ui.WebKeyListener;
import app.ui.WebLongClickListener;
import app.ui.WebUrlClickListener;
import app.ui.WebViewClickListener;
import app.ui.WindowTask;
import app.ui.FocusChangeHandler;
import com.dv.get.all.MyActivity;
import download.BookEntry;
import download.BookStore;
import download.DownloadQueue;
import download.DownloadTask;
import download.PlaylistManager;
import download.SiteStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * The built-in browser. Tabs are BookEntry objects in tabs (name = address, path = title, webView
 * = its view, busy = not loaded yet); tabs[0] is the start page, which shows the bookmarks or the
 * history list instead of a page and cannot be closed. Media that pages load are caught per view
 * and listed in the media panel, from where they go to AEditor (EXTRA_TEXT) or straight into the
 * queue. Bookmarks (kind 0) and history (kind 1) live in SiteStore. The ad-block hosts are read
 * from the sources of BROW_SORC into a file and kept in blockedHosts.
 */
public final class Web extends MyActivity {

    /** The media task last picked in the media panel. */
    public static DownloadTask selectedItem;
    /** Hosts that WebTabViewClient answers with an empty response while BROW_ADSB is on. */
    public static final HashSet blockedHosts = new HashSet();

    private static final String HOSTS_FILE = "hosts.txt";
    /** Pause of the polling loop, in ms. */
    private static final int REFRESH_INTERVAL = 1000;
    /** A hosts file older than this many days is offered for update. */
    private static final long HOSTS_DAYS = 7;
    /** Entries listed in the star and history popups. */
    private static final int POPUP_ROWS = 12;
    private static final String[] SEARCH_URLS = {
            "https://www.google.com/search?q=", "https://search.yahoo.com/search?p=",
            "https://www.bing.com/search?q=", "https://www.baidu.com/s?wd=", "https://yandex.com/search/?text="};

    // menu (menuItemId and menuItem, the popup anchor, are MyActivity's)
    private final ArrayList menuUrls = new ArrayList();

    // views
    public LayoutInflater inflater;
    public MainWebBinding binding;
    public AutoCompleteTextView urlEdit;
    private ListView tabList;
    private ListView videoList;
    private ListView settingsList;
    private LinearLayout bottomBar;
    private LinearLayout bottomPanel;
    private FrameLayout webFrame;
    private WebItemAdapter tabsAdapter;
    private WebListAdapter videosAdapter;
    private ExpandableDrawerAdapter settingsAdapter;
    private WebSelectionHelper bookList;
    private OverlayBinding hostsPrompt;
    private boolean videosShown;

    // tabs and pages
    public final ArrayList tabs = new ArrayList();
    public WebView webView;
    public String currentUrl = "";
    private String pendingUrl;
    private String downloadUrl;
    public final ArrayList selected = new ArrayList();
    public String category;
    public int pendingTasks;
    public boolean pendingReload;
    private boolean pendingApply;
    private boolean restoreTabs;
    private final HashMap videos = new HashMap();
    private final HashMap iconCache = new HashMap();
    private Sniffer sniffer;
    private BookEntry editEntry;

    // bookmark list hint, as Main's DOWN_OVER_FLAG
    public boolean showBookOver;
    public int bookOverCount;

    // dialogs
    public AlertDialog dialog;
    private DialogBinding dialogBinding;
    private HttpAuthHandler authHandler;
    private String authHost;
    private SslErrorHandler sslHandler;

    // polling (PollingTask mode 1)
    public volatile boolean polling;
    public volatile boolean touching;
    public volatile boolean loading;
    public boolean drawerOpened;
    public int refreshInterval;
    public long lastTick;
    public long lastRefresh;
    private PollingTask pollingTask;
    private Handler handler;

    // receivers of "web-exit", "web-dark", "web-bott", "web-list", "web-tabs"
    public Activity openedActivity;
    private SiteReceiver exitReceiver, darkReceiver, barReceiver, listReceiver, tabsReceiver;

    /**
     * Media catcher for one browser. Views report every resource they load; the ones whose name is
     * a video or music file, or a stream playlist, become DownloadTasks (not in the queue) listed
     * under their view. Their size or parts are read later by probe on the polling thread.
     */
    static final class Sniffer {
        final Web web;
        private final ArrayList pending = new ArrayList();
        private final HashSet seen = new HashSet();
        volatile boolean changed;
        volatile String userAgent = "";

        Sniffer(Web web) {
            this.web = web;
        }

        /** Paused while catching media is off (BROW_FIND_2) or the screen is not in front. */
        final boolean isPaused() {
            return !Pref.browseFindFlag || !web.polling;
        }

        final void offer(WebView view, String url) {
            if (url == null || !AppUtils.isHttpUrl(url)) return;
            String name = AppUtils.getFileName(url, false);
            boolean playlist = AppUtils.isStreamPlaylist(url);
            int type = AppUtils.getFileType(name);
            // 3 and 4 are the video and music groups of Pref.pendingItems
            if (!playlist && type != 3 && type != 4) return;
            synchronized (this) {
                if (!seen.add(view.hashCode() + url)) return;
                DownloadTask task = new DownloadTask();
                task.setKeys(url, name);
                task.groupId = playlist ? 3 : type;
                task.currentUrl = web.currentUrl;
                ArrayList list = (ArrayList) web.videos.get(view);
                if (list == null) web.videos.put(view, list = new ArrayList());
                list.add(task);
                pending.add(task);
                changed = true;
            }
        }

        /**
         * Reads the size of each new media file and the parts of each playlist. Runs on the polling
         * thread, so a slow server only delays the next tick.
         */
        final void probe() {
            ArrayList batch;
            synchronized (this) {
                if (pending.size() == 0) return;
                batch = (ArrayList) pending.clone();
                pending.clear();
            }
            for (DownloadTask task : (ArrayList<DownloadTask>) batch) {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(task.sourceUrl).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    if (userAgent.length() != 0) connection.setRequestProperty("User-Agent", userAgent);
                    String cookies = CookieManager.getInstance().getCookie(task.sourceUrl);
                    if (cookies != null) connection.setRequestProperty("Cookie", cookies);
                    if (task.currentUrl.length() != 0) connection.setRequestProperty("Referer", task.currentUrl);
                    if (task.groupId == 3 && AppUtils.isStreamPlaylist(task.sourceUrl)) {
                        PlaylistManager.parseFromReader(new BufferedReader(new InputStreamReader(connection.getInputStream())), task);
                    } else {
                        connection.setRequestMethod("HEAD");
                        long length = connection.getContentLengthLong();
                        if (length > 0) task.totalBytes = length;
                        task.mimeType = connection.getContentType() == null ? "" : connection.getContentType();
                    }
                } catch (Throwable e) {
                    // an unreadable link stays listed with an unknown size
                }
                if (connection != null) connection.disconnect();
            }
            changed = true;
        }

        final synchronized void forget(WebView view) {
            ArrayList list = (ArrayList) web.videos.remove(view);
            if (list != null) pending.removeAll(list);
            String prefix = String.valueOf(view.hashCode());
            Iterator it = seen.iterator();
            while (it.hasNext()) {
                if (((String) it.next()).startsWith(prefix)) it.remove();
            }
            changed = true;
        }
    }

    /* Activity */

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        AppUtils.setHandler(new Handler());
        AppUtils.registerActivity(this);
        // the theme and its colours (light, dark or the system's night mode), as Main takes them
        AppUtils.prepareActivity(this);
        applyDefaultTheme();
        // If inflating the layout throws, the activity finishes without further setup.
        try {
            super.onCreate(savedInstanceState);
            setContentView((binding = MainWebBinding.inflateWeb(getLayoutInflater())).getRoot());
        } catch (Throwable e) {
            finish();
            return;
        }
        openedActivity = this;
        inflater = getLayoutInflater();
        handler = new Handler();
        AppUtils.initActivity(handler, this);
        AppUtils.updateMetrics();
        refreshInterval = REFRESH_INTERVAL;
        int over = AppUtils.getInt("BOOK_OVER_FLAG");
        bookOverCount = over;
        // The hint is shown while the stored count is below 29, as Main does for DOWN_OVER_FLAG.
        showBookOver = over < 29;
        restoreTabs = getIntent().getIntExtra("ModeWeb", 0) == 1;
        sniffer = new Sniffer(this);

        setToolbar(binding.actionbar);
        setDrawer(binding.drawer);
        setDrawerCallbacks(new WebActionListener(this, 12), new WebActionListener(this, 10), new WebActionListener(this, 11));

        // the start page entry: never closed, shows the bookmark list
        BookEntry start = new BookEntry();
        start.setNameAndHash("", AppUtils.getString(R.string.s156));
        tabs.add(start);

        exitReceiver = new SiteReceiver(this, 0);
        darkReceiver = new SiteReceiver(this, 1);
        barReceiver = new SiteReceiver(this, 2);
        listReceiver = new SiteReceiver(this, 3);
        tabsReceiver = new SiteReceiver(this, 4);
        app.ui.Helpers.registerLocal("web-exit", exitReceiver);
        app.ui.Helpers.registerLocal("web-dark", darkReceiver);
        app.ui.Helpers.registerLocal("web-bott", barReceiver);
        app.ui.Helpers.registerLocal("web-list", listReceiver);
        app.ui.Helpers.registerLocal("web-tabs", tabsReceiver);

        // The rest waits for the layout, as Main posts its own setup.
        binding.drawer.post(new WebActionRunnable(this, -1));
    }

    @Override
    protected final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        // A tile long press (GO 3) opens the link on the clipboard
        if (text == null && intent.getIntExtra("GO", 0) == 3) text = AppUtils.getSelectedText(true);
        if (text == null || text.length() == 0) {
            if (restoreTabs) restoreSession();
            restoreTabs = false;
            updateForUrl();
            return;
        }
        restoreTabs = false;
        ArrayList links = new ArrayList();
        for (String line : AppUtils.splitLines(text)) {
            String link = AppUtils.extractUrl(line);
            if (AppUtils.isHttpUrl(link) && !links.contains(link)) links.add(link);
        }
        if (links.size() > 1) {
            showUrlList((String[]) links.toArray(new String[links.size()]));
        } else {
            String url = links.size() == 1 ? (String) links.get(0) : text.trim();
            // A link that turned out to be a page (ModeEdit) opens beside the current one.
            if (intent.getIntExtra("ModeEdit", 0) == 1 && webView != null) addTab(url);
            else loadUrl(url);
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();
        polling = true;
        if (pollingTask == null) {
            pollingTask = new PollingTask(this);
            pollingTask.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
        }
        for (BookEntry tab : (ArrayList<BookEntry>) tabs) {
            if (tab.webView != null) tab.webView.onResume();
        }
        if (pendingApply) handler.post(new WebActionRunnable(this, 0));
    }

    @Override
    protected final void onPause() {
        polling = false;
        if (pollingTask != null) {
            pollingTask.cancel(true);
            pollingTask = null;
        }
        for (BookEntry tab : (ArrayList<BookEntry>) tabs) {
            if (tab.webView != null) tab.webView.onPause();
        }
        updateState(this);
        CookieManager.getInstance().flush();
        super.onPause();
    }

    @Override
    protected final void onDestroy() {
        AppUtils.unregister(exitReceiver);
        AppUtils.unregister(darkReceiver);
        AppUtils.unregister(barReceiver);
        AppUtils.unregister(listReceiver);
        AppUtils.unregister(tabsReceiver);
        dismissDialogs(this);
        for (BookEntry tab : (ArrayList<BookEntry>) tabs) {
            if (tab.webView != null) tab.webView.destroy();
        }
        sniffer = null;
        openedActivity = null;
        super.onDestroy();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        handler.post(new WebActionRunnable(this, 1));
    }

    @Override
    public final void onBackPressed() {
        if (binding == null) {
            super.onBackPressed();
            return;
        }
        if (binding.drawer.isDrawerOpen(binding.leftScrollOrDrawer) && !isLeftBarLocked(this)) {
            drawerClose(binding.leftScrollOrDrawer);
        } else if (binding.drawer.isDrawerOpen(binding.adsOrRightDrawer)) {
            drawerClose(binding.adsOrRightDrawer);
        } else if (videosShown) {
            showDownloads(this);
        } else if (selected.size() != 0) {
            selected.clear();
            finishSelectionUpdate();
        } else if (webView == null && category != null) {
            category = null;
            finishSelectionUpdate();
        } else if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else if (webView != null) {
            resetCurrentView(this);
            updateForUrl();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        setHomeEnabled(true);
        setHomeButton(R.drawable.menu_menu, new WebClickListener(this, 0));
        if (selected.size() != 0) {
            menu.add(0, R.string.s107, 0, R.string.s107).setIcon(R.drawable.menu_edit).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.add(0, R.string.s1036, 0, R.string.s1036).setIcon(R.drawable.menu_folder).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.add(0, R.string.s104, 0, R.string.s104).setIcon(R.drawable.menu_remove).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.add(0, R.string.s111, 0, R.string.s111).setIcon(R.drawable.menu_open).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            AppUtils.tintMenu(menu);
            return true;
        }
        int count = videosForCurrentView(this).size();
        if (webView != null) {
            menu.add(0, R.string.web_back, 0, R.string.web_back).setIcon(R.drawable.menu_back)
                    .setEnabled(webView.canGoBack()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            if (loading) {
                menu.add(0, R.string.s152, 0, R.string.s152).setIcon(R.drawable.menu_stop).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            } else {
                menu.add(0, R.string.web_reload, 0, R.string.web_reload).setIcon(R.drawable.menu_load).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }
        }
        if (count != 0) {
            menu.add(0, R.string.web_media, 0, AppUtils.getString(R.string.web_media) + " " + count)
                    .setIcon(R.drawable.file_video).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        menu.add(0, R.string.s130, 0, AppUtils.getString(R.string.s130) + " " + (tabs.size() - 1))
                .setIcon(R.drawable.menu_list).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        if (webView != null) {
            menu.add(0, R.string.web_forward, 0, R.string.web_forward).setEnabled(webView.canGoForward());
            menu.add(0, R.string.s000, 0, R.string.s000);
            menu.add(0, R.string.web_bookmark, 0, R.string.web_bookmark);
        }
        menu.add(0, R.string.web_new_tab, 0, R.string.web_new_tab);
        menu.add(0, R.string.s156, 0, R.string.s156);
        menu.add(0, R.string.s157, 0, R.string.s157);
        menu.add(0, R.string.s100, 0, R.string.s100);
        if (webView != null) menu.add(0, R.string.s110, 0, R.string.s110);
        if (Pref.browseAdsb) menu.add(0, R.string.s1034, 0, R.string.s1034);
        menu.add(0, R.string.web_desktop, 0, R.string.web_desktop).setCheckable(true)
                .setChecked(new PrefSwitch(16).call());
        menu.add(0, R.string.s026, 0, R.string.s026);
        menu.add(0, R.string.s001, 0, R.string.s001);
        menu.add(0, R.string.web_report, 0, R.string.web_report);
        menu.add(0, R.string.s103, 0, R.string.s103);
        addGroupDivider(menu);
        AppUtils.tintMenu(menu);
        return true;
    }

    /**
     * A null item means the id comes from menuItemId (WebClickListener 0 and 1 set it to home).
     * Both it and menuItem, the view a popup opens from, are read once and cleared. Negative ids
     * are entries of the history and bookmark popups, -1 being menuUrls[0].
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item != null ? item.getItemId() : menuItemId;
        View anchor = menuItem;
        menuItemId = 0;
        menuItem = null;
        if (id < 0) {
            int index = -id - 1;
            if (index < menuUrls.size()) loadUrl((String) menuUrls.get(index));
            return true;
        }
        switch (id) {
            case android.R.id.home:
                toggleLeftBar(this);
                break;
            case R.string.web_back:
                if (webView != null && webView.canGoBack()) webView.goBack();
                break;
            case R.string.web_forward:
                if (webView != null && webView.canGoForward()) webView.goForward();
                break;
            case R.string.web_reload:
                if (webView != null) webView.reload();
                break;
            case R.string.s152:
                if (webView != null) webView.stopLoading();
                loading = false;
                break;
            case R.string.web_media:
                showDownloads(this);
                break;
            case R.string.s130:
                if (binding.drawer.isDrawerOpen(binding.adsOrRightDrawer)) drawerClose(binding.adsOrRightDrawer);
                else drawerOpen(binding.adsOrRightDrawer);
                break;
            case R.string.s000:
                openEditorWithUrl(this);
                break;
            case R.string.web_bookmark:
                menuItem = anchor;
                triggerStarMenu(this);
                break;
            case R.string.web_add_bookmark:
                addBookmark();
                break;
            case R.string.web_new_tab:
                openNewTabWith(this);
                break;
            case R.string.s156:
                showList(0);
                break;
            case R.string.s157:
                showList(1);
                break;
            case R.string.s100:
                showSearchDialog(this);
                break;
            case R.string.s110:
                openNote(this);
                break;
            case R.string.s1034:
                showHostsDialog();
                break;
            case R.string.web_desktop:
                toggleUserAgentAction(this);
                break;
            case R.string.s026:
                openMain(this);
                break;
            case R.string.s001:
                openPrefs(this);
                break;
            case R.string.web_report:
                sendBugReport(this);
                break;
            case R.string.s103:
                new Handler().postDelayed(new WebActionRunnable(this, 2), 50);
                break;
            case R.string.s107:
                showMoreDialog(this);
                break;
            case R.string.s1036:
                showFileDialog(this);
                break;
            case R.string.s104: {
                ArrayList doomed = (ArrayList) selected.clone();
                SiteStore.deleteItems(doomed);
                selected.clear();
                finishSelectionUpdate();
                break;
            }
            case R.string.s111:
                startDownloadSelected();
                break;
            case R.string.web_clear_history:
                SiteStore.deleteKind(1);
                refreshViews(this);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        invalidateOptionsMenu();
        return true;
    }

    /* Instance members used by the web helpers */

    /** Title shows how many bookmarks wait in the selection, or the page. */
    public final void updateSelectionTitle() {
        if (selected.size() != 0) {
            setBarTitle(selected.size() + " " + AppUtils.getString(R.string.web_selected));
            setBarSubtitle(category == null ? "" : category);
        } else {
            updateTitle(this);
        }
    }

    /**
     * Opens the first bookmark of the selection as a tab in the background; WebPageClient takes
     * it off the selection once its page is loaded and calls this again for the next one. An
     * empty selection ends the run.
     */
    public final void startDownloadSelected() {
        if (selected.size() == 0) {
            finishSelectionUpdate();
            return;
        }
        BookEntry next = (BookEntry) selected.get(0);
        // Group entries hold no page: open their members in the same run.
        if (next.selected) {
            selected.remove(next);
            ArrayList members = new ArrayList();
            SiteStore.collectByGroup(next.path, members);
            selected.addAll(members);
            startDownloadSelected();
            return;
        }
        BookEntry tab = new BookEntry();
        tab.setNameAndHash(next.name, next.path);
        WebView view = createWebView(tab);
        view.setVisibility(View.GONE);
        webFrame.addView(view, new FrameLayout.LayoutParams(-1, -1));
        tab.webView = view;
        tabs.add(tabs.size() > 0 ? 1 : 0, tab);
        view.setWebViewClient(new WebPageClient(this, view, next));
        view.loadUrl(next.name);
        refreshTabs();
        updateSelectionTitle();
    }

    /** Shows the shadows where the bookmark list can scroll further. */
    public final void updateNavVisibility() {
        if (bookList == null || bookList.getList() == null) return;
        binding.topshadow.setVisibility(bookList.canScrollList(-1) ? View.VISIBLE : View.INVISIBLE);
        binding.endshadow.setVisibility(bookList.canScrollList(1) ? View.VISIBLE : View.INVISIBLE);
    }

    /** The page title of a history item, or its host when the page has none. */
    public final String titleOf(WebHistoryItem item) {
        String title = item.getTitle();
        if (title == null || title.length() == 0 || title.compareTo(item.getUrl()) == 0) {
            return AppUtils.extractHost(item.getUrl());
        }
        return title;
    }

    public final void refreshTabs() {
        if (tabsAdapter != null) tabsAdapter.notifyDataSetChanged();
        invalidateOptionsMenu();
    }

    /**
     * Takes the tab out and destroys its view. The entry keeps its webView reference, since
     * callers still remove the view's media afterwards. The start page is never closed.
     */
    public final void closeTab(BookEntry tab) {
        if (tabs.indexOf(tab) <= 0) return;
        tabs.remove(tab);
        if (tab.webView != null) {
            webFrame.removeView(tab.webView);
            tab.webView.stopLoading();
            tab.webView.destroy();
        }
        refreshTabs();
    }

    public final void removeVideosFor(WebView view) {
        if (view == null) return;
        if (sniffer != null) sniffer.forget(view);
        else videos.remove(view);
        if (videosAdapter != null) videosAdapter.notifyDataSetChanged();
        invalidateOptionsMenu();
    }

    /** Shows the page or, without one, the start list, and the address and title that go with it. */
    public final void updateForUrl() {
        if (binding == null || webFrame == null) return;
        boolean page = webView != null;
        webFrame.setVisibility(page ? View.VISIBLE : View.GONE);
        binding.listframe.setVisibility(page ? View.GONE : View.VISIBLE);
        if (!page) {
            currentUrl = "";
            if (bookList != null) bookList.refreshList();
        }
        if (urlEdit != null && !urlEdit.hasFocus()) {
            urlEdit.setText("");
            urlEdit.setHint(page ? AppUtils.extractHost(currentUrl) : AppUtils.getString(R.string.web_url_hint));
        }
        updateTitle(this);
        updateProgress(this);
        refreshTabs();
        if (videosAdapter != null) videosAdapter.notifyDataSetChanged();
    }

    /**
     * Loads an address, or searches the web for any other text, in the current view; a new view
     * is made when the start page shows.
     */
    public final void loadUrl(String text) {
        String url = text.trim();
        if (url.length() == 0) return;
        if (!url.contains("://") && !AppUtils.isMagnetLink(url)) {
            if (url.contains(".") && !url.contains(" ")) {
                url = "https://" + url;
            } else {
                url = searchUrl(url);
            }
        }
        if (AppUtils.isMagnetLink(url) || AppUtils.isTorrentFile(url)) {
            AppUtils.launch(new Intent(AppUtils.appContext, AEditor.class).putExtra(Intent.EXTRA_TEXT, url));
            return;
        }
        if (webView == null) attachNewWebView(this);
        currentUrl = url;
        pendingTasks = 0;
        loading = true;
        BookEntry tab = currentTab(this);
        if (tab != null) tab.setNameAndHash(url, AppUtils.extractHost(url));
        webView.loadUrl(url);
        updateForUrl();
        clearUrlFocus(this);
    }

    /** Destroys every page and tab; only the start page stays. */
    public final void clearWebViews() {
        for (BookEntry tab : (ArrayList<BookEntry>) tabs.clone()) {
            if (tab.webView != null) {
                removeVideosFor(tab.webView);
                webFrame.removeView(tab.webView);
                tab.webView.destroy();
            }
            if (tabs.indexOf(tab) > 0) tabs.remove(tab);
        }
        webView = null;
        currentUrl = "";
        refreshTabs();
    }

    /** Opens the address in a new tab; without tabs (BROW_TABS off) it replaces the page. */
    public final void addTab(String url) {
        if (Pref.browseTabs || webView == null) attachNewWebView(this);
        loadUrl(url);
    }

    public final void finishSelectionUpdate() {
        if (bookList != null) bookList.refreshList();
        updateSelectionTitle();
        invalidateOptionsMenu();
    }

    /**
     * Sizes the media panel to its rows, up to half the page, and refreshes it. PollingTask calls
     * this when the caught media changed.
     */
    public final void setLayoutHeight() {
        if (videosAdapter == null) return;
        videosAdapter.notifyDataSetChanged();
        int rows = videosAdapter.getCount();
        int rowHeight = AppUtils.getDimension(R.dimen.pref_height);
        int height = Math.min(rows * rowHeight, binding.topOrMainFrame.getHeight() / 2);
        ViewGroup.LayoutParams params = videoList.getLayoutParams();
        params.height = height;
        videoList.setLayoutParams(params);
        videoList.setVisibility(videosShown && rows != 0 ? View.VISIBLE : View.GONE);
        invalidateOptionsMenu();
    }

    /** Dark pages (BROW_DARK) in dark mode, normal pages otherwise, for every view. */
    public final void applyDarkToAll() {
        boolean dark = Pref.browseDark && Pref.isDarkMode();
        for (BookEntry tab : (ArrayList<BookEntry>) tabs) {
            if (tab.webView != null) applyDark(tab.webView.getSettings(), dark);
        }
    }

    /** Puts the toolbar at the top or, with the top bar off, at the bottom of the page. */
    public final void adjustActionBar() {
        ViewGroup toolbar = binding.actionbar;
        ViewGroup target = Pref.webTopBar ? (ViewGroup) binding.secondaryStubOrTopFrame : bottomPanel;
        if (toolbar.getParent() != target) {
            ((ViewGroup) toolbar.getParent()).removeView(toolbar);
            // at the bottom the toolbar sits above the buttons
            target.addView(toolbar, 0);
        }
        binding.topshadow.setVisibility(Pref.webTopBar ? View.VISIBLE : View.INVISIBLE);
        updateBars(this);
        refreshViews(this);
    }

    /* Static members used by the listeners */

    public static Activity access$1400(Web web) {
        return web.openedActivity;
    }

    /** Polling-thread tick: reads the sizes and parts of newly caught media. */
    public static void access$400(Web web) {
        Sniffer current = web.sniffer;
        if (current != null) {
            current.probe();
        }
    }

    public static boolean needsRefresh(Web web) {
        Sniffer current = web.sniffer;
        if (current == null || !current.changed || web.drawerOpened) return false;
        current.changed = false;
        return true;
    }

    public static Sniffer getSniffer(Web web) {
        return web.sniffer;
    }

    public static void sniffVideo(Web web, WebView view, String url) {
        Sniffer current = web.sniffer;
        if (current != null && !current.isPaused()) current.offer(view, url);
    }

    public static ArrayList videosForCurrentView(Web web) {
        Sniffer current = web.sniffer;
        Object lock = current != null ? current : web.videos;
        synchronized (lock) {
            ArrayList list = web.webView == null ? null : (ArrayList) web.videos.get(web.webView);
            return list == null ? new ArrayList() : (ArrayList) list.clone();
        }
    }

    /** Runs once the layout exists: lists, bars, drawers, ad-block hosts, then the intent. */
    public static void setup(Web web) {
        MainWebBinding b = web.binding;
        web.webFrame = (FrameLayout) b.telegramStubOrWiewFrame;

        // address field in the top panel, under the toolbar's frame
        AutoCompleteTextView edit = new AutoCompleteTextView(web);
        edit.setSingleLine(true);
        edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        edit.setSelectAllOnFocus(true);
        edit.setTextColor(Pref.getBlackTextColor());
        edit.setHint(R.string.web_url_hint);
        edit.setOnKeyListener(new WebKeyListener(web));
        edit.setOnFocusChangeListener(new FocusChangeHandler(web, 1));
        edit.setOnTouchListener(new TouchDispatcher(web, 3));
        edit.setOnItemClickListener(new WebItemClickListener(web));
        b.endOrTop.addView(edit, new LinearLayout.LayoutParams(-1, -2));
        web.urlEdit = edit;
        b.topOrProgress.setBackgroundColor(Pref.accentColor);

        // start page list: bookmarks or history, swiped sideways to switch
        web.bookList = new WebSelectionHelper(web);
        web.bookList.setup();
        b.listframe.setListener(new WebActionListener(web, 7));

        // tabs in the right drawer
        web.tabList = new ListView(web);
        web.tabsAdapter = new WebItemAdapter(web, new WebButtonClickListener(web, 0), new WebButtonClickListener(web, 1));
        AppUtils.setAdapter(web.tabList, web.tabsAdapter);
        b.leftDrawerOrEndFrame.addView(web.tabList, new FrameLayout.LayoutParams(-1, -1));
        addButton(web, b.addingOrEnd, R.drawable.menu_add, R.string.web_new_tab, new WebClickListener(web, 17));
        addButton(web, b.addingOrEnd, R.drawable.menu_clear, R.string.web_close_tab, new WebClickListener(web, 14));
        addButton(web, b.addingOrEnd, R.drawable.menu_clear, R.string.web_close_others, new WebClickListener(web, 15));
        addButton(web, b.addingOrEnd, R.drawable.menu_remove, R.string.web_reset_tabs, new WebClickListener(web, 16));

        // settings rows in the left drawer
        web.settingsList = new ListView(web);
        b.rightDrawerOrLeftScroll.addView(web.settingsList, new FrameLayout.LayoutParams(-1, -1));
        web.settingsAdapter = new ExpandableDrawerAdapter(web, web.settingsList, new WebActionListener(web, 5),
                new WebActionListener(web, 3), new WebActionListener(web, 6));
        buildSettings(web);

        // media panel over the bottom of the page
        web.videoList = new ListView(web);
        web.videoList.setBackgroundColor(Pref.mainColor);
        web.videoList.setVisibility(View.GONE);
        web.videosAdapter = new WebListAdapter(web, new WebClickListener(web, 26), new LongClickHandler(web, 1), new WebClickListener(web, 27));
        AppUtils.setAdapter(web.videoList, web.videosAdapter);
        b.topOrMainFrame.addView(web.videoList, new FrameLayout.LayoutParams(-1, 0, Gravity.BOTTOM));

        // bottom buttons
        web.bottomBar = new LinearLayout(web);
        web.bottomBar.setBackgroundColor(Pref.toolbarColor);
        addButton(web, web.bottomBar, R.drawable.menu_pref, R.string.s001, new WebButtonClickListener(web, 4));
        addButton(web, web.bottomBar, R.drawable.menu_check, R.string.web_bookmark, new WebButtonClickListener(web, 6));
        addButton(web, web.bottomBar, R.drawable.menu_interval, R.string.s157, new WebButtonClickListener(web, 7));
        addButton(web, web.bottomBar, R.drawable.menu_search, R.string.s100, new WebClickListener(web, 23));
        addButton(web, web.bottomBar, R.drawable.file_video, R.string.web_media, new WebClickListener(web, 29));
        addButton(web, web.bottomBar, R.drawable.menu_exit, R.string.s103, new WebClickListener(web, 2));
        web.bottomPanel = new LinearLayout(web);
        web.bottomPanel.setOrientation(LinearLayout.VERTICAL);
        web.bottomPanel.addView(web.bottomBar, new LinearLayout.LayoutParams(-1, -2));
        b.endOrBotFrame.addView(web.bottomPanel, new FrameLayout.LayoutParams(-1, -2));

        b.leftPanel.asShadow().setBackgroundColor(Pref.mainColor);
        web.adjustActionBar();
        updateLayout(web);
        updateToolbar(web);

        // ad-block hosts: read the list on a thread, or offer to fetch it when it is missing or old
        File hosts = hostsFile();
        if (Pref.browseAdsb && hosts.exists()) new Thread(new WindowTask(web.getWindow(), 1)).start();
        if (Pref.browseAdsb) showHostsPrompt(web, hosts);

        web.handler.post(new WebActionRunnable(web, 10));
    }

    /** Drawers: sides (WEBL_INVRT swaps them) and whether the left one is pinned open. */
    public static void updateLayout(Web web) {
        MainWebBinding b = web.binding;
        int left = Pref.webInvert ? Gravity.END : Gravity.START;
        int right = Pref.webInvert ? Gravity.START : Gravity.END;
        // The drawers must be direct children of the DrawerLayout root to carry a side.
        if (b.leftScrollOrDrawer.getLayoutParams() instanceof DrawerLayout.LayoutParams) {
            DrawerLayout.LayoutParams leftParams = (DrawerLayout.LayoutParams) b.leftScrollOrDrawer.getLayoutParams();
            DrawerLayout.LayoutParams rightParams = (DrawerLayout.LayoutParams) b.adsOrRightDrawer.getLayoutParams();
            leftParams.gravity = left;
            rightParams.gravity = right;
            b.leftScrollOrDrawer.setLayoutParams(leftParams);
            b.adsOrRightDrawer.setLayoutParams(rightParams);
        }
        boolean locked = isLeftBarLocked(web);
        b.drawer.setDrawerLockMode(locked ? DrawerLayout.LOCK_MODE_LOCKED_OPEN : DrawerLayout.LOCK_MODE_UNLOCKED, b.leftScrollOrDrawer);
        b.drawer.requestLayout();
    }

    /** The bottom buttons show with WEBL_BOTT on; the bottom frame stays while it holds the toolbar. */
    public static void updateBars(Web web) {
        if (web.bottomBar == null) return;
        web.bottomBar.setVisibility(Pref.webBottom ? View.VISIBLE : View.GONE);
        web.binding.endOrBotFrame.setVisibility(Pref.webBottom || !Pref.webTopBar ? View.VISIBLE : View.GONE);
        web.binding.endshadow.setVisibility(Pref.webBottom ? View.VISIBLE : View.INVISIBLE);
    }

    /** Back and forward follow the page's history; the menu is rebuilt for the same reason. */
    public static void updateButtons(Web web) {
        web.invalidateOptionsMenu();
        if (web.urlEdit != null) web.urlEdit.setEnabled(!AppUtils.navigationLocked);
    }

    /**
     * The progress line spans the page's load share of the width and hides at 100. The chrome
     * client posts it on each progress step.
     */
    public static void updateProgress(Web web) {
        ImageView line = (ImageView) web.binding.topOrProgress;
        int progress = web.webView == null ? 100 : web.webView.getProgress();
        boolean wasLoading = web.loading;
        web.loading = progress < 100;
        line.setVisibility(web.loading ? View.VISIBLE : View.GONE);
        line.setPivotX(0);
        line.setScaleX(progress / 100f);
        if (wasLoading != web.loading) web.invalidateOptionsMenu();
    }

    public static void updateTitle(Web web) {
        if (web.selected.size() != 0) {
            web.updateSelectionTitle();
        } else if (web.webView == null) {
            web.setBarTitle(AppUtils.getString(web.bookList != null && web.bookList.getAdapter() != null
                    && web.bookList.getAdapter().kind == 1 ? R.string.s157 : R.string.s156));
            web.setBarSubtitle(web.category == null ? "" : web.category);
        } else {
            String title = web.webView.getTitle();
            web.setBarTitle(title == null || title.length() == 0 ? AppUtils.extractHost(web.currentUrl) : title);
            web.setBarSubtitle(AppUtils.extractHost(web.currentUrl));
        }
    }

    /** Colours of the bars, drawers and address field after a theme change. */
    public static void updateToolbar(Web web) {
        MainWebBinding b = web.binding;
        b.actionbar.setBackgroundColor(Pref.toolbarColor);
        b.endOrBotFrame.setBackgroundColor(Pref.toolbarColor);
        b.leftScrollOrDrawer.setBackgroundColor(Pref.mainColor);
        b.adsOrRightDrawer.setBackgroundColor(Pref.mainColor);
        if (web.urlEdit != null) {
            web.urlEdit.setTextColor(Pref.getBlackTextColor());
            web.urlEdit.setHintTextColor(Pref.getToolbarHintColor());
        }
        AppUtils.tintToolbar(b.actionbar);
    }

    /** Tabs, their icons and the bookmark rows are bound again. */
    public static void updateTabs(Web web) {
        web.refreshTabs();
        if (web.bookList != null) WebSelectionHelper.dismissDialog(web.bookList);
    }

    /** Keeps the open tabs and the page for the next start (ModeWeb 1). */
    public static void updateState(Web web) {
        StringBuilder builder = new StringBuilder();
        for (BookEntry tab : (ArrayList<BookEntry>) web.tabs) {
            if (tab.name.length() != 0) builder.append(tab.name).append("<l>");
        }
        AppUtils.putString("WEB_TABS", builder.toString());
        AppUtils.putString("WEB_LAST", web.currentUrl);
    }

    public static void refreshViews(Web web) {
        web.pendingReload = false;
        if (web.binding == null || web.bookList == null) return;
        web.bookList.refreshList();
        web.refreshTabs();
        if (web.videosAdapter != null) web.videosAdapter.notifyDataSetChanged();
        if (web.settingsAdapter != null) web.settingsAdapter.rebuild();
        updateTitle(web);
        updateButtons(web);
        web.updateNavVisibility();
    }

    /** Settings changed while away (markPending) reach every open view. */
    public static void applyPending(Web web) {
        web.pendingApply = false;
        for (BookEntry tab : (ArrayList<BookEntry>) web.tabs) {
            if (tab.webView != null) applySettings(tab.webView);
        }
        web.applyDarkToAll();
        if (web.webView != null) web.webView.reload();
        refreshViews(web);
    }

    /* WebActionListener */

    /** Drawer state: while one moves the address field lets go and polling holds back. */
    public static void onDrawerState(Web web, int state) {
        web.touching = state != DrawerLayout.STATE_IDLE;
        if (state == DrawerLayout.STATE_DRAGGING) clearUrlFocus(web);
    }

    /** A drawer opened: its list is brought up to date and the menu follows. */
    public static void toggleDrawer(Web web, View drawer) {
        if (drawer == web.binding.adsOrRightDrawer) {
            web.refreshTabs();
            if (web.tabList != null) web.tabList.setSelection(Math.max(web.tabs.indexOf(currentTab(web)), 0));
        } else if (web.settingsAdapter != null) {
            web.settingsAdapter.rebuild();
        }
        web.invalidateOptionsMenu();
    }

    /** A drawer closed: a pinned left drawer is laid out open again and the menu follows. */
    public static void toggleRightDrawer(Web web, View drawer) {
        if (drawer == web.binding.leftScrollOrDrawer && isLeftBarLocked(web)) updateLayout(web);
        web.invalidateOptionsMenu();
    }

    public static void refreshOverflowNow(Web web) {
        if (web.settingsAdapter != null) web.settingsAdapter.rebuild();
    }

    public static void refreshOverflowMenu(Web web) {
        web.invalidateOptionsMenu();
    }

    public static void toggleSavePref(Web web) {
        Pref.browseSave ^= true;
        AppUtils.putBoolean("BROW_SAVE", Pref.browseSave);
        markPending(web);
        applyPending(web);
    }

    /** Switches between the phone page (agent 0) and the desktop one (agent 2, Chrome). */
    public static void toggleUserAgentAction(Web web) {
        Pref.browseUserMode = new PrefSwitch(16).call() ? 0 : 2;
        AppUtils.putString("BROW_USER", String.valueOf(Pref.browseUserMode));
        markPending(web);
        applyPending(web);
    }

    public static void toggleTabsPref(Web web) {
        Pref.browseTabs ^= true;
        AppUtils.putBoolean("BROW_TABS", Pref.browseTabs);
        refreshViews(web);
    }

    public static void toggleAdBlock(Web web) {
        Pref.browseAdsb ^= true;
        AppUtils.putBoolean("BROW_ADSB", Pref.browseAdsb);
        if (Pref.browseAdsb) {
            File hosts = hostsFile();
            if (hosts.exists()) new Thread(new WindowTask(web.getWindow(), 1)).start();
            else forceHostsUpdate(web);
        } else {
            synchronized (blockedHosts) {
                blockedHosts.clear();
            }
        }
        if (web.webView != null) web.webView.reload();
        refreshViews(web);
    }

    /** Pins the left drawer open, or lets it close again. */
    public static void refreshLeftBarAction(Web web) {
        AppUtils.putBoolean("WEB_LOCK", !isLeftBarLocked(web));
        updateLayout(web);
        refreshViews(web);
    }

    public static void toggleFindPref(Web web) {
        Pref.browseFindFlag ^= true;
        AppUtils.putBoolean("BROW_FIND_2", Pref.browseFindFlag);
        if (!Pref.browseFindFlag && web.videosShown) showDownloads(web);
        refreshViews(web);
    }

    public static void toggleTopBar(Web web) {
        Pref.webTopBar ^= true;
        AppUtils.putBoolean("WEBL_TOPB", Pref.webTopBar);
        web.adjustActionBar();
    }

    public static void toggleInvertPref(Web web) {
        Pref.webInvert ^= true;
        AppUtils.putBoolean("WEBL_INVRT", Pref.webInvert);
        updateLayout(web);
        refreshViews(web);
    }

    /** Settings changed: the views take them when the screen comes back (applyPending). */
    public static void markPending(Web web) {
        web.pendingApply = true;
    }

    public static void toggleDarkPref(Web web) {
        Pref.browseDark ^= true;
        AppUtils.putBoolean("BROW_DARK", Pref.browseDark);
        web.applyDarkToAll();
        refreshViews(web);
    }

    public static void toggleHistoryPref(Web web) {
        Pref.browseHistory ^= true;
        AppUtils.putBoolean("BROW_HIST", Pref.browseHistory);
        refreshViews(web);
    }

    public static void toggleJsPref(Web web) {
        Pref.browseJava ^= true;
        AppUtils.putBoolean("BROW_JAVA", Pref.browseJava);
        markPending(web);
        applyPending(web);
    }

    public static void toggleImagesPref(Web web) {
        Pref.browseImages ^= true;
        AppUtils.putBoolean("BROW_IMAG", Pref.browseImages);
        markPending(web);
        applyPending(web);
    }

    public static boolean isLeftBarLocked(Web web) {
        return AppUtils.getBoolean("WEB_LOCK", false);
    }

    /** The start list switches between bookmarks and history (a sideways swipe on it). */
    public static void switchMode(Web web) {
        ItemAdapter adapter = web.bookList == null ? null : web.bookList.getAdapter();
        if (adapter == null) return;
        web.showList(adapter.kind == 0 ? 1 : 0);
    }

    /* WebButtonClickListener */

    public static void selectTab(Web web, View view) {
        BookEntry tab = (BookEntry) view.getTag(R.id.root);
        if (tab == null) return;
        web.drawerClose(web.binding.adsOrRightDrawer);
        web.showTab(tab);
    }

    public static void removeTabFromView(Web web, View view) {
        BookEntry tab = (BookEntry) view.getTag(R.id.butt);
        if (tab == null) return;
        int index = web.tabs.indexOf(tab);
        boolean current = tab.webView != null && tab.webView == web.webView;
        web.closeTab(tab);
        web.removeVideosFor(tab.webView);
        if (current) {
            // the tab now at the same place, or the one before it
            web.showTab((BookEntry) web.tabs.get(Math.min(index, web.tabs.size() - 1)));
        }
    }

    /** Edits the first selected bookmark: title, address and group. */
    public static void showMoreDialog(Web web) {
        if (web.selected.size() == 0) return;
        web.editEntry = (BookEntry) web.selected.get(0);
        web.showBookmarkDialog(web.editEntry);
    }

    /** Files the selected bookmarks into a group: a listed one, a new one, or none. */
    public static void showFileDialog(Web web) {
        if (web.selected.size() == 0) return;
        DialogBinding b = web.openDialog(R.string.s1036);
        ArrayList groups = SiteStore.getPinnedNames();
        ScrollView rows = web.rowList();
        for (int i = 0; i < groups.size(); i++) {
            web.addRow(rows, (String) groups.get(i), i, new WebItemClickListener2(web, groups, 1));
        }
        b.edit1.setVisibility(View.VISIBLE);
        b.edit1.setHint(R.string.web_new_group);
        b.edit1.setText(web.category == null ? "" : web.category);
        AppUtils.setButton((Button) b.okay, R.string.s016, new WebItemClickListener2(web, groups, 0));
        AppUtils.setButton((Button) b.cancel, R.string.s017, new WebClickListener2(web, b, 2));
        web.showDialog(b, groups.size() != 0 ? rows : null);
    }

    public static void toggleLeftBar(Web web) {
        View drawer = web.binding.leftScrollOrDrawer;
        if (web.binding.drawer.isDrawerOpen(drawer) && !isLeftBarLocked(web)) web.drawerClose(drawer);
        else web.drawerOpen(drawer);
    }

    public static void toggleLeftBarLock(Web web) {
        refreshLeftBarAction(web);
        if (isLeftBarLocked(web)) web.drawerOpen(web.binding.leftScrollOrDrawer);
    }

    /** Popup for the page: bookmark it (or edit its bookmark) and the newest bookmarks. */
    public static void triggerStarMenu(Web web) {
        web.showPopup(0, R.string.web_add_bookmark);
    }

    /** Popup with the latest pages visited, the full history list and clearing it. */
    public static void triggerHistoryMenu(Web web) {
        web.showPopup(1, R.string.web_clear_history);
    }

    /* WebClickListener */

    public static void openPrefs(Web web) {
        AppUtils.openSettings(8, "BROW_HIST", true);
    }

    public static void openMain(Web web) {
        AppUtils.launch(new Intent(AppUtils.appContext, Main.class));
    }

    /** The address field takes the page's address for editing. */
    public static void setUrlText(Web web) {
        web.urlEdit.requestFocus();
        web.urlEdit.setText(web.currentUrl);
        web.urlEdit.selectAll();
        InputMethodManager keyboard = (InputMethodManager) web.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(web.urlEdit, 0);
    }

    public static void clearEditState(Web web) {
        web.urlEdit.setText("");
        clearUrlFocus(web);
    }

    /** Shares the page's address through ANote's list of apps. */
    public static void openNote(Web web) {
        if (web.currentUrl.length() == 0) return;
        AppUtils.launch(new Intent(AppUtils.appContext, ANote.class).putExtra("text", web.currentUrl));
    }

    /** The link of the open dialog, else the page, goes to the editor as a new download. */
    public static void openEditorWithUrl(Web web) {
        String url = web.pendingUrl != null ? web.pendingUrl : web.currentUrl;
        web.pendingUrl = null;
        dismissDialogOnly(web);
        if (url.length() == 0) return;
        AppUtils.launch(new Intent(AppUtils.appContext, AEditor.class).putExtra(Intent.EXTRA_TEXT, url));
    }

    public static void cancelSsl(Web web) {
        SslErrorHandler sslHandler = web.sslHandler;
        web.sslHandler = null;
        if (sslHandler != null) sslHandler.cancel();
        dismissDialogOnly(web);
    }

    public static void proceedSsl(Web web) {
        SslErrorHandler sslHandler = web.sslHandler;
        web.sslHandler = null;
        if (sslHandler != null) sslHandler.proceed();
        dismissDialogOnly(web);
    }

    /** Closes the dialog and refuses whatever it was asking for (sign-in, certificate). */
    public static void dismissDialogs(Web web) {
        HttpAuthHandler auth = web.authHandler;
        SslErrorHandler ssl = web.sslHandler;
        web.authHandler = null;
        web.sslHandler = null;
        if (auth != null) auth.cancel();
        if (ssl != null) ssl.cancel();
        dismissDialogOnly(web);
    }

    /** Forgets the page's caught media and loads it again to catch them anew. */
    public static void clearVideosAndReload(Web web) {
        if (web.webView == null) return;
        web.removeVideosFor(web.webView);
        web.webView.reload();
        setLayoutHeightLater(web);
    }

    public static void dismissDialogOnly(Web web) {
        AlertDialog current = web.dialog;
        web.dialog = null;
        web.dialogBinding = null;
        if (current != null) {
            try {
                current.dismiss();
            } catch (Throwable e) {
                // the window may be gone already
            }
        }
    }

    public static void closeCurrentTab(Web web) {
        BookEntry tab = currentTab(web);
        if (tab == null) return;
        int index = web.tabs.indexOf(tab);
        web.closeTab(tab);
        web.removeVideosFor(tab.webView);
        web.showTab((BookEntry) web.tabs.get(Math.min(index, web.tabs.size() - 1)));
    }

    public static void closeOtherTabs(Web web) {
        BookEntry keep = currentTab(web);
        for (BookEntry tab : (ArrayList<BookEntry>) web.tabs.clone()) {
            if (tab != keep) {
                web.closeTab(tab);
                web.removeVideosFor(tab.webView);
            }
        }
        web.refreshTabs();
    }

    public static void resetTabs(Web web) {
        web.clearWebViews();
        web.updateForUrl();
        web.drawerClose(web.binding.adsOrRightDrawer);
    }

    /** A new tab with the start page. */
    public static void openNewTabWith(Web web) {
        web.drawerClose(web.binding.adsOrRightDrawer);
        resetCurrentView(web);
        web.updateForUrl();
        setUrlText(web);
    }

    /** The link of the "open how?" dialog (showDialogWith) opens here. */
    public static void openAndToast(Web web) {
        String url = web.pendingUrl;
        web.pendingUrl = null;
        dismissDialogOnly(web);
        if (url == null) return;
        web.loadUrl(url);
        AppUtils.showMessage(AppUtils.getString(R.string.s160));
    }

    /** Fetches the ad-block hosts again from the sources of BROW_SORC. */
    public static void forceHostsUpdate(Web web) {
        hideHostsPrompt(web);
        dismissDialogOnly(web);
        Window window = web.getWindow();
        new WindowTask(window, 3).run();
        new Thread(new WindowTask(window, 0)).start();
    }

    /** The sources go back to the default list, then the hosts are fetched. */
    public static void resetHostsAndUpdate(Web web) {
        String sources = AppUtils.getString(R.string.alive_hosts) + "<l>";
        Pref.browserSources = sources;
        AppUtils.putString("BROW_SORC", sources);
        forceHostsUpdate(web);
    }

    public static void setHostsOff(Web web) {
        hideHostsPrompt(web);
        dismissDialogOnly(web);
        if (Pref.browseAdsb) toggleAdBlock(web);
    }

    /** Drops the hosts file and the list read from it; nothing is blocked until an update. */
    public static void setHostsNone(Web web) {
        hideHostsPrompt(web);
        dismissDialogOnly(web);
        hostsFile().delete();
        synchronized (blockedHosts) {
            blockedHosts.clear();
        }
        AppUtils.showMessage(R.string.s075);
    }

    /** Web search with the engine chosen in BROW_SERC. */
    public static void showSearchDialog(Web web) {
        DialogBinding b = web.openDialog(R.string.s100);
        b.edit1.setVisibility(View.VISIBLE);
        b.edit1.setText(web.urlEdit.getText().toString());
        b.edit1.setHint(AppUtils.searchEngines()[Math.min(Pref.browserSearch, AppUtils.searchEngines().length - 1)]);
        b.edit1.addTextChangedListener(new SiteTextWatcher(b.okay));
        AppUtils.setButton((Button) b.okay, R.string.s100, new WebClickListener2(web, b, 4));
        AppUtils.setButtonEnabled((Button) b.okay, b.edit1.getText().length() != 0);
        AppUtils.setButton((Button) b.cancel, R.string.s017, new WebClickListener2(web, b, 5));
        web.showDialog(b);
    }

    /** The long-pressed link opens in a new tab. */
    public static void openLinkInNewTab(Web web) {
        String url = web.pendingUrl;
        web.pendingUrl = null;
        dismissDialogOnly(web);
        if (url == null) return;
        web.addTab(url);
        AppUtils.showMessage(AppUtils.getString(R.string.s1024));
    }

    /** The link of the "open how?" dialog opens in a new tab. */
    public static void openUrlInNewTab(Web web) {
        openLinkInNewTab(web);
    }

    /** A media row: the editor opens with its link (the part's link for a stream). */
    public static void editDownload(Web web, View view) {
        DownloadTask task = (DownloadTask) view.getTag(R.id.icon);
        Integer part = (Integer) view.getTag(R.id.info);
        if (task == null) return;
        selectedItem = task;
        String url = task.sourceUrl;
        if (task.isMultiPart() && part != null && part < task.stringListB.size()
                && ((String) task.stringListB.get(part)).length() != 0) {
            url = (String) task.stringListB.get(part);
        }
        AppUtils.launch(new Intent(AppUtils.appContext, AEditor.class).putExtra(Intent.EXTRA_TEXT, url)
                .putExtra("ModeWeb", 1));
    }

    /**
     * A media row's button: a file goes straight into the queue and starts; a stream, whose part
     * must be chosen, goes to the editor.
     */
    public static void selectDownload(Web web, View view) {
        DownloadTask task = (DownloadTask) view.getTag(R.id.icon);
        if (task == null) return;
        selectedItem = task;
        if (task.isMultiPart()) {
            editDownload(web, view);
            return;
        }
        DownloadTask queued = new DownloadTask(task.sourceUrl, AppUtils.sanitizeFileName(task.targetName));
        queued.groupId = task.groupId;
        queued.totalBytes = task.totalBytes;
        AppUtils.startTask(DownloadQueue.indexOf(queued));
        AppUtils.showMessage(AppUtils.getString(R.string.s014) + " " + queued.targetName);
    }

    /** Mail to the developer about the page that does not work. */
    public static void sendBugReport(Web web) {
        Intent intent = new Intent("android.intent.action.SENDTO");
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra("android.intent.extra.EMAIL", new String[]{AppUtils.getString(R.string.str00)});
        intent.putExtra("android.intent.extra.SUBJECT", AppUtils.getString(R.string.app_main) + " " + AppUtils.versionName());
        intent.putExtra("android.intent.extra.TEXT", web.currentUrl);
        AppUtils.launch(intent);
    }

    /** Shows or hides the media panel. */
    public static void showDownloads(Web web) {
        web.videosShown = !web.videosShown;
        web.setLayoutHeight();
    }

    /* WebClickListener2 */

    /** Deletes the bookmark being edited (the first one selected). */
    public static void deleteBookmark(Web web, DialogBinding binding) {
        BookEntry entry = web.editEntry;
        web.editEntry = null;
        dismissDialogOnly(web);
        if (entry == null) return;
        ArrayList doomed = new ArrayList();
        doomed.add(entry);
        web.selected.remove(entry);
        SiteStore.deleteItems(doomed);
        web.finishSelectionUpdate();
    }

    public static void dismissKeyboard(Web web, DialogBinding binding) {
        InputMethodManager keyboard = (InputMethodManager) web.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(binding.edit1.getWindowToken(), 0);
        dismissDialogOnly(web);
    }

    public static void submitSearchQuery(Web web, DialogBinding binding) {
        String query = binding.edit1.getText().toString().trim();
        dismissKeyboard(web, binding);
        if (query.length() == 0) return;
        web.loadUrl(searchUrl(query));
    }

    /** Signs in with the typed name and password; with BROW_SAVE they are kept for the host. */
    public static void submitHttpAuth(Web web, DialogBinding binding) {
        HttpAuthHandler auth = web.authHandler;
        web.authHandler = null;
        String user = binding.edit1.getText().toString().trim();
        String password = binding.edit2.getText().toString();
        if (auth != null) {
            if (Pref.browseSave) {
                WebViewDatabase.getInstance(web).setHttpAuthUsernamePassword(web.authHost, "", user, password);
            }
            auth.proceed(user, password);
        }
        dismissKeyboard(web, binding);
    }

    public static void dismissEditDialog(Web web, DialogBinding binding) {
        web.editEntry = null;
        dismissKeyboard(web, binding);
    }

    /** The "open how?" dialog's typed address replaces the link, then opens here. */
    public static void applyDialogText(Web web, DialogBinding binding) {
        String text = binding.edit1.getText().toString().trim();
        if (text.length() != 0) web.pendingUrl = text;
        openAndToast(web);
    }

    /** Sign-in refused: the page stops. */
    public static void cancelLoading(Web web, DialogBinding binding) {
        HttpAuthHandler auth = web.authHandler;
        web.authHandler = null;
        if (auth != null) auth.cancel();
        if (web.webView != null) web.webView.stopLoading();
        dismissKeyboard(web, binding);
        updateProgress(web);
    }

    /** Saves the bookmark dialog: a new bookmark, or the edited one. */
    public static void saveBookmarkFromDialog(Web web, DialogBinding binding) {
        String title = binding.edit1.getText().toString().trim();
        String url = binding.edit2.getText().toString().trim();
        String group = binding.edit3.getText().toString().trim();
        BookEntry entry = web.editEntry;
        web.editEntry = null;
        dismissKeyboard(web, binding);
        if (url.length() == 0) return;
        if (title.length() == 0) title = AppUtils.extractHost(url);
        if (group.length() != 0 && !SiteStore.getPinnedNames().contains(group)) {
            new BookEntry(0, group, group, "", true);
        }
        if (entry == null) {
            new BookEntry(0, url, title, group, false);
        } else {
            entry.setNameAndHash(url, title);
            entry.note = group;
            saveBooks();
        }
        web.selected.clear();
        web.finishSelectionUpdate();
        AppUtils.showMessage(R.string.s073);
    }

    /* Other listeners */

    /**
     * A download a page starts goes to the editor. A view that only opened for it (no pages in
     * its history) is destroyed afterwards; with BROW_FLAG on the user confirms first.
     */
    public static void openEditorFromPage(Web web, WebView view, String url) {
        web.downloadUrl = url;
        if (Pref.browseFlag) {
            DialogBinding b = web.openDialog(R.string.s000);
            AppUtils.dialogMessage(b).setText(url);
            AppUtils.setButton((Button) b.okay, R.string.s016, new WebViewClickListener(web, view, 1));
            AppUtils.setButton((Button) b.cancel, R.string.s017, new WebViewClickListener(web, view, 0));
            web.showDialog(b);
        } else {
            openEditorAndDestroy(web, view);
        }
    }

    /** The ad-block prompt was tapped: the hosts are fetched now. */
    public static void onEntryClick(Web web, long id, OverlayBinding binding) {
        AppUtils.getPrefs().edit().putLong("HOSTS_LATER", id).apply();
        binding.asFrameLayout().setVisibility(View.GONE);
        forceHostsUpdate(web);
    }

    /** The ad-block prompt was closed: it is not shown again for this hosts file (id = its time). */
    public static void dismissHostsPromptLater(long id, OverlayBinding binding) {
        AppUtils.getPrefs().edit().putLong("HOSTS_LATER", id).apply();
        binding.asFrameLayout().setVisibility(View.GONE);
    }

    public static void onSuggestionPicked(Web web, AdapterView parent, int position) {
        Object picked = parent.getItemAtPosition(position);
        if (picked != null) web.loadUrl(picked.toString());
    }

    /** Puts the selected bookmarks into the typed group; an empty name takes them out of groups. */
    public static void applyFolderSelection(Web web, ArrayList groups) {
        String group = web.dialogBinding == null ? "" : web.dialogBinding.edit1.getText().toString().trim();
        if (group.length() != 0 && !groups.contains(group)) {
            new BookEntry(0, group, group, "", true);
        }
        web.fileSelection(group);
    }

    /** Puts the selected bookmarks into the group of the tapped row. */
    public static void pickFromDialog(Web web, ArrayList groups, View view) {
        Integer index = (Integer) view.getTag();
        if (index == null || index >= groups.size()) return;
        web.fileSelection((String) groups.get(index));
    }

    /** Enter in the address field loads what it holds. */
    public static boolean onUrlEnter(Web web, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER) return false;
        if (event.getAction() == KeyEvent.ACTION_UP) {
            web.loadUrl(web.urlEdit.getText().toString());
        }
        return true;
    }

    /** A long press on a link or image offers it: new tab, download. */
    public static boolean onLongPressHit(Web web, WebView view) {
        WebView.HitTestResult hit = view.getHitTestResult();
        int type = hit.getType();
        if (hit.getExtra() == null || (type != WebView.HitTestResult.SRC_ANCHOR_TYPE
                && type != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE && type != WebView.HitTestResult.IMAGE_TYPE)) {
            return false;
        }
        web.pendingUrl = hit.getExtra();
        DialogBinding b = web.openDialog(R.string.s010);
        AppUtils.dialogMessage(b).setText(web.pendingUrl);
        AppUtils.setButton((Button) b.okay, R.string.web_open_new, new WebClickListener(web, 24));
        AppUtils.setButton((Button) b.third, R.string.s000, new WebClickListener(web, 8));
        AppUtils.setButton((Button) b.cancel, R.string.s017, new WebClickListener(web, 13));
        web.showDialog(b);
        return true;
    }

    /** A row of the links list opens here. */
    public static void openFromList(Web web, String[] urls, View view) {
        Integer index = (Integer) view.getTag();
        dismissDialogOnly(web);
        if (index == null || index >= urls.length) return;
        web.loadUrl(urls[index]);
    }

    /** Every link of the list becomes a tab that loads when picked. */
    public static void addTabsFromUrls(Web web, String[] urls) {
        dismissDialogOnly(web);
        for (String url : urls) {
            BookEntry tab = new BookEntry();
            tab.setNameAndHash(url, AppUtils.extractHost(url));
            tab.busy = true;
            web.tabs.add(web.tabs.size() > 0 ? 1 : 0, tab);
        }
        web.refreshTabs();
        web.drawerOpen(web.binding.adsOrRightDrawer);
    }

    /** Drops a view that opened only for a download; a tab with pages stays. */
    public static void destroyWebView(Web web, WebView view) {
        dismissDialogOnly(web);
        web.downloadUrl = null;
        if (view == null || view.copyBackForwardList().getSize() > 0) return;
        BookEntry tab = null;
        for (BookEntry entry : (ArrayList<BookEntry>) web.tabs) {
            if (entry.webView == view) tab = entry;
        }
        boolean current = view == web.webView;
        if (tab != null) {
            web.closeTab(tab);
        } else {
            web.webFrame.removeView(view);
            view.destroy();
        }
        web.removeVideosFor(view);
        if (current) {
            resetCurrentView(web);
            web.updateForUrl();
        }
    }

    public static void openEditorAndDestroy(Web web, WebView view) {
        String url = web.downloadUrl;
        if (url != null) {
            AppUtils.launch(new Intent(AppUtils.appContext, AEditor.class).putExtra(Intent.EXTRA_TEXT, url));
        }
        destroyWebView(web, view);
    }

    /** Focus shows the whole address for editing; without it the field shows the host as hint. */
    public static void updateUrlFieldFor(Web web, boolean focused) {
        if (focused) {
            web.urlEdit.setText(web.currentUrl);
            web.urlEdit.selectAll();
            web.urlEdit.setAdapter(new ArrayAdapter(web, android.R.layout.simple_dropdown_item_1line, SiteStore.getStrippedNames()));
        } else {
            web.urlEdit.setText("");
            web.urlEdit.setHint(web.webView == null ? AppUtils.getString(R.string.web_url_hint) : AppUtils.extractHost(web.currentUrl));
        }
    }

    public static void clearUrlFocus(Web web) {
        if (web.urlEdit == null || !web.urlEdit.hasFocus()) return;
        web.urlEdit.clearFocus();
        InputMethodManager keyboard = (InputMethodManager) web.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(web.urlEdit.getWindowToken(), 0);
    }

    /** A tap on the unfocused address field opens it with the whole address. */
    public static boolean onUrlFieldTouch(Web web, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && !web.urlEdit.hasFocus()) {
            setUrlText(web);
        }
        return false;
    }

    /** Long press on a media row copies its link. */
    public static boolean copyVideoLink(Web web, View view) {
        DownloadTask task = (DownloadTask) view.getTag(R.id.icon);
        if (task == null) return false;
        AppUtils.copyText(task.sourceUrl);
        AppUtils.showMessage(R.string.s074);
        return true;
    }

    /* Pages (WebTabViewClient, WebUrlClient, TabChromeClient) */

    /** The page goes first in the history (kind 1): a visit already there moves up. */
    public static void saveHistory(Web web) {
        if (web.webView == null) return;
        String url = web.webView.getUrl();
        if (url == null || !AppUtils.isHttpUrl(url)) return;
        String title = web.webView.getTitle();
        BookEntry old = SiteStore.findByKindAndName(1, url);
        if (old != null) {
            ArrayList doomed = new ArrayList();
            doomed.add(old);
            SiteStore.deleteItems(doomed);
        }
        new BookEntry(1, url, title == null || title.length() == 0 ? AppUtils.extractHost(url) : title, "", false);
    }

    public static void updateControls(Web web) {
        if (web.webView != null && web.webView.getUrl() != null) web.currentUrl = web.webView.getUrl();
        updateTitle(web);
        updateProgress(web);
        updateButtons(web);
        Sniffer current = web.sniffer;
        if (current != null) current.userAgent = web.webView == null ? "" : web.webView.getSettings().getUserAgentString();
    }

    /** Asks for a name and password; ones kept for the host (BROW_SAVE) are filled in. */
    public static void showHttpAuth(Web web, String host, HttpAuthHandler handler) {
        dismissDialogs(web);
        web.authHandler = handler;
        web.authHost = host;
        DialogBinding b = web.openDialog(R.string.web_auth);
        AppUtils.dialogMessage(b).setText(host);
        b.edit1.setVisibility(View.VISIBLE);
        b.edit2.setVisibility(View.VISIBLE);
        b.edit1.setHint(R.string.web_user);
        b.edit2.setHint(R.string.web_password);
        b.edit2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        String[] saved = WebViewDatabase.getInstance(web).getHttpAuthUsernamePassword(host, "");
        if (saved != null && saved.length == 2) {
            b.edit1.setText(saved[0]);
            b.edit2.setText(saved[1]);
        }
        b.edit1.addTextChangedListener(new SiteTextWatcher(new InputValidator(b, 2)));
        b.edit2.addTextChangedListener(new SiteTextWatcher(new InputValidator(b, 3)));
        AppUtils.setButton((Button) b.okay, R.string.s016, new WebClickListener2(web, b, 3));
        AppUtils.setButtonEnabled((Button) b.okay, b.edit1.getText().length() != 0 && b.edit2.getText().length() != 0);
        AppUtils.setButton((Button) b.cancel, R.string.s017, new WebClickListener2(web, b, 0));
        web.showDialog(b);
    }

    public static void showSslError(Web web, SslError error, SslErrorHandler handler) {
        dismissDialogs(web);
        web.sslHandler = handler;
        DialogBinding b = web.openDialog(R.string.web_ssl);
        AppUtils.dialogMessage(b).setText(error.getUrl());
        AppUtils.setButton((Button) b.okay, R.string.web_proceed, new WebClickListener(web, 10));
        AppUtils.setButton((Button) b.cancel, R.string.s017, new WebClickListener(web, 9));
        web.showDialog(b);
    }

    /**
     * A page's renderer died. pendingReload keeps the message to one per burst, since every view
     * of that renderer reports it; it clears once the views are rebuilt.
     */
    public static void onRendererGone(Web web) {
        web.pendingReload = true;
        web.handler.post(new WebActionRunnable(web, 1));
    }

    /** The start page shows; the views stay in their tabs. */
    public static void resetCurrentView(Web web) {
        if (web.webView != null) web.webView.setVisibility(View.GONE);
        web.webView = null;
        web.currentUrl = "";
        web.loading = false;
    }

    /** A new tab, second in the list after the start page, with a new view as the current one. */
    public static void attachNewWebView(Web web) {
        BookEntry tab = new BookEntry();
        web.tabs.add(web.tabs.size() > 0 ? 1 : 0, tab);
        web.openView(tab);
        web.refreshTabs();
    }

    /** A page asks for a new window: open here, in a new tab, or type another address. */
    public static void showDialogWith(Web web, String url) {
        web.pendingUrl = url;
        DialogBinding b = web.openDialog(R.string.s111);
        b.edit1.setVisibility(View.VISIBLE);
        b.edit1.setText(url);
        AppUtils.setButton((Button) b.okay, R.string.s111, new WebClickListener2(web, b, 1));
        AppUtils.setButton((Button) b.third, R.string.web_open_new, new WebClickListener(web, 25));
        AppUtils.setButton((Button) b.cancel, R.string.s017, new WebClickListener(web, 13));
        web.showDialog(b);
    }

    /** Keeps a site's icon for its rows; with BROW_ICON on it is also saved for later starts. */
    public static void cacheIcon(Web web, String host, Bitmap icon) {
        if (icon == null) return;
        synchronized (web.iconCache) {
            web.iconCache.put(host, icon);
        }
        if (Pref.browseIcon) {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(iconFile(host));
                icon.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Throwable e) {
                // an icon that cannot be kept is only shown
            }
            try {
                if (out != null) out.close();
            } catch (Throwable e) {
            }
        }
        updateTabs(web);
    }

    /**
     * Icon of a tab or bookmark row: the entry's own, the site's cached one, or the saved file,
     * which TaskRunnable reads on a thread (decodeIconFile).
     */
    public static void loadItemIcon(Web web, ImageView view, BookEntry entry) {
        if (entry.hidden || entry.selected) {
            AppUtils.setImage(view, R.drawable.menu_folder);
            return;
        }
        String host = AppUtils.extractHost(entry.name);
        synchronized (web.iconCache) {
            Bitmap icon = entry.cover != null ? entry.cover : (Bitmap) web.iconCache.get(host);
            if (icon != null) {
                view.setImageBitmap(icon);
                return;
            }
            AppUtils.setImage(view, R.drawable.menu_brow);
            File file = iconFile(host);
            if (Pref.browseIcon && host.length() != 0 && file.exists() && !web.iconCache.containsKey(host)) {
                // null marks the file as being read, so it is read once
                web.iconCache.put(host, null);
                new Thread(new TaskRunnable(web, entry, file, host)).start();
            }
        }
    }

    public static void decodeIconFile(Web web, BookEntry entry, File file, String host) {
        Bitmap icon = BitmapFactory.decodeFile(file.getPath());
        if (icon == null) return;
        synchronized (web.iconCache) {
            web.iconCache.put(host, icon);
        }
        entry.cover = icon;
        web.handler.post(new WebActionRunnable(web, 6));
    }

    public static void toggleSelection(Web web, BookEntry entry) {
        if (entry.hidden) return;
        if (!web.selected.remove(entry)) web.selected.add(entry);
    }

    /* Receivers (SiteReceiver 3 and 4) */

    /** "web-list": the lists are bound again once the current message is done. */
    public static void scheduleRefresh(Web web) {
        web.handler.post(new WebActionRunnable(web, 1));
    }

    /** "web-tabs": the tabs and bars follow changed settings now. */
    public static void triggerRefresh(Web web) {
        updateBars(web);
        updateTabs(web);
        web.invalidateOptionsMenu();
    }

    /* Ad-block hosts (WindowTask 0 and 1, on their own thread) */

    /** Reads the hosts file into blockedHosts, then closes the panel. */
    public static void loadHostsFile(Window window) {
        HashSet hosts = new HashSet();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(hostsFile()));
            String line;
            while ((line = reader.readLine()) != null) {
                int comment = line.indexOf('#');
                if (comment != -1) line = line.substring(0, comment);
                String[] words = line.trim().split("\\s+");
                // "0.0.0.0 host" lines and plain "host" lines
                String host = words.length > 1 ? words[1] : words[0];
                if (host.length() != 0 && host.compareTo("localhost") != 0) hosts.add(host.toLowerCase());
            }
        } catch (Throwable e) {
            // a missing or unreadable file blocks nothing
        }
        try {
            if (reader != null) reader.close();
        } catch (Throwable e) {
        }
        synchronized (blockedHosts) {
            blockedHosts.clear();
            blockedHosts.addAll(hosts);
        }
        window.getDecorView().post(new WindowTask(window, 2));
    }

    /**
     * Fetches every source of BROW_SORC (links, or "file://" paths) into the hosts file, then
     * reads it. A source that fails is skipped; when all fail the old file stays.
     */
    public static void downloadHostsList(Window window) {
        StringBuilder builder = new StringBuilder();
        for (String source : AppUtils.split(Pref.browserSources, "<l>", true)) {
            BufferedReader reader = null;
            try {
                if (source.startsWith("file://")) {
                    reader = new BufferedReader(new FileReader(source.substring(7)));
                } else if (AppUtils.isHttpUrl(source)) {
                    HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                } else {
                    continue;
                }
                String line;
                while ((line = reader.readLine()) != null) builder.append(line).append('\n');
            } catch (Throwable e) {
                // this source is unavailable
            }
            try {
                if (reader != null) reader.close();
            } catch (Throwable e) {
            }
        }
        if (builder.length() != 0) {
            OutputStreamWriter writer = null;
            try {
                writer = new OutputStreamWriter(new FileOutputStream(hostsFile()));
                writer.write(builder.toString());
            } catch (Throwable e) {
                AppUtils.showMessage(R.string.s035);
            }
            try {
                if (writer != null) writer.close();
            } catch (Throwable e) {
            }
        }
        loadHostsFile(window);
    }

    /* Helpers */

    private static File hostsFile() {
        return new File(AppUtils.appContext.getFilesDir(), HOSTS_FILE);
    }

    private static File iconFile(String host) {
        File folder = new File(AppUtils.appContext.getCacheDir(), "icons");
        folder.mkdirs();
        return new File(folder, host + ".png");
    }

    private static String searchUrl(String query) {
        int engine = Math.max(0, Math.min(Pref.browserSearch, SEARCH_URLS.length - 1));
        try {
            return SEARCH_URLS[engine] + URLEncoder.encode(query, "UTF-8");
        } catch (Throwable e) {
            return SEARCH_URLS[engine] + query;
        }
    }

    private static BookEntry currentTab(Web web) {
        for (BookEntry tab : (ArrayList<BookEntry>) web.tabs) {
            if (tab.webView != null && tab.webView == web.webView) return tab;
        }
        return null;
    }

    private static void setLayoutHeightLater(Web web) {
        Sniffer current = web.sniffer;
        if (current != null) current.changed = true;
    }

    private static void addButton(Web web, ViewGroup parent, int icon, int description, View.OnClickListener listener) {
        ImageButton button = new ImageButton(web);
        button.setImageResource(icon);
        button.setBackground(null);
        button.setContentDescription(AppUtils.getString(description));
        button.setOnClickListener(listener);
        button.setOnLongClickListener(new app.ui.LongClickListener(3));
        AppUtils.styleButton(button);
        parent.addView(button, new LinearLayout.LayoutParams(0, -2, 1));
    }

    /** The ad-block prompt, when the hosts file is missing or older than HOSTS_DAYS. */
    private static void showHostsPrompt(Web web, File hosts) {
        long time = hosts.exists() ? hosts.lastModified() : 0;
        long age = System.currentTimeMillis() - time;
        if (age < HOSTS_DAYS * 86400000L || AppUtils.getPrefs().getLong("HOSTS_LATER", -1) == time) return;
        Window window = web.getWindow();
        View view = window.findViewById(R.id.adblock);
        if (view == null) view = ((ViewStub) window.findViewById(R.id.adblockStub)).inflate();
        OverlayBinding prompt = OverlayBinding.bind(view);
        prompt.asFrameLayout().setBackgroundColor(Pref.mainColor);
        prompt.asFrameLayout().setVisibility(View.VISIBLE);
        prompt.title.setText(R.string.web_hosts_old);
        prompt.wait.setVisibility(View.GONE);
        prompt.close.setVisibility(View.VISIBLE);
        prompt.close.setOnClickListener(new ItemClickListener(prompt, time));
        prompt.touch.setOnClickListener(new WebEntryClickListener(web, time, prompt));
        web.hostsPrompt = prompt;
    }

    private static void hideHostsPrompt(Web web) {
        if (web.hostsPrompt != null) web.hostsPrompt.asFrameLayout().setVisibility(View.GONE);
        web.hostsPrompt = null;
    }

    /**
     * Rows of the left drawer. Each switch shows its setting and flips it; the row body opens
     * the setting in Pref where one stands there.
     */
    private static void buildSettings(Web web) {
        ExpandableDrawerAdapter adapter = web.settingsAdapter;
        adapter.addFooterItem(new PrefSwitch(22), new PrefSwitch(23), new WebActionListener(web, 18), new PrefSwitch(24));
        adapter.addFooterAction(new PrefSwitch(28), new WebActionListener(web, 22), new PrefSwitch(26));
        adapter.addSwitch("B700", R.string.web_desktop, new PrefSwitch(16), new PrefSwitch(17), new WebActionListener(web, 14));
        adapter.addSwitch("B166", R.string.s166, new PrefSwitch(18), new PrefSwitch(19), new WebActionListener(web, 15));
        adapter.addSwitch("B1001", R.string.s1001, new PrefSwitch(20), new PrefSwitch(21), new WebActionListener(web, 16));
        adapter.addSwitch("B1066", R.string.s1066, new PrefSwitch(25), new PrefSwitch(29), new WebActionListener(web, 19));
        adapter.addSwitch("B1074", R.string.s1074, new PrefSwitch(27), new WebActionListener(web, 20), null);
        adapter.addSwitch("B161", R.string.s161, new PrefFlagCheck(0), new WebActionListener(web, 23), null);
        adapter.addSwitch("B163", R.string.s163, new PrefFlagCheck(1), new WebActionListener(web, 24), null);
        adapter.addSwitch("B164", R.string.s164, new PrefFlagCheck(2), new WebActionListener(web, 25), null);
        adapter.addSwitch("B1040", R.string.s1040, new PrefFlagCheck(3), new WebActionListener(web, 13), null);
        adapter.addSwitch("B1043", R.string.web_lock, new WebActionListener(web, 5), new WebActionListener(web, 17), null);
        adapter.rebuild();
    }

    /** Saves the edited bookmarks on a thread. */
    private static void saveBooks() {
        new Thread() {
            @Override
            public void run() {
                BookStore.updateBooks();
            }
        }.start();
    }

    /** Makes the tab's view and shows it as the current one. */
    private void openView(BookEntry tab) {
        if (webView != null) webView.setVisibility(View.GONE);
        tab.busy = false;
        tab.webView = createWebView(tab);
        webFrame.addView(tab.webView, new FrameLayout.LayoutParams(-1, -1));
        webView = tab.webView;
        currentUrl = "";
    }

    private WebView createWebView(BookEntry tab) {
        WebView view = new WebView(this);
        applySettings(view);
        applyDark(view.getSettings(), Pref.browseDark && Pref.isDarkMode());
        view.setWebViewClient(new WebTabViewClient(this, view));
        view.setDownloadListener(new WebDownloadListener(this, view));
        view.setOnLongClickListener(new WebLongClickListener(this, view));
        CookieManager.getInstance().setAcceptThirdPartyCookies(view, true);
        view.setWebChromeClient(new TabChromeClient(this, tab));
        return view;
    }

    private static void applySettings(WebView view) {
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(Pref.browseJava);
        settings.setLoadsImagesAutomatically(Pref.browseImages);
        settings.setBlockNetworkImage(!Pref.browseImages);
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(Pref.browseSave);
        settings.setMediaPlaybackRequiresUserGesture(true);
        String agent = AppUtils.getDefaultUserAgent();
        settings.setUserAgentString(agent == null || agent.length() == 0 ? null : agent);
    }

    private static void applyDark(WebSettings settings, boolean dark) {
        if (Build.VERSION.SDK_INT >= 33) {
            settings.setAlgorithmicDarkeningAllowed(dark);
        } else if (Build.VERSION.SDK_INT >= 29) {
            settings.setForceDark(dark ? WebSettings.FORCE_DARK_ON : WebSettings.FORCE_DARK_OFF);
        }
    }

    /** Shows a tab: the start page, a loaded view, or a tab that loads now (busy). */
    private void showTab(BookEntry tab) {
        if (tabs.indexOf(tab) <= 0) {
            resetCurrentView(this);
        } else if (tab.busy || tab.webView == null) {
            // a tab from a list of links loads when first shown
            openView(tab);
            loadUrl(tab.name);
            return;
        } else {
            if (webView != null) webView.setVisibility(View.GONE);
            webView = tab.webView;
            webView.setVisibility(View.VISIBLE);
            // A view opened in the background (WebPageClient) now acts as a normal tab.
            webView.setWebViewClient(new WebTabViewClient(this, webView));
            webView.setWebChromeClient(new TabChromeClient(this, tab));
            currentUrl = webView.getUrl() == null ? tab.name : webView.getUrl();
        }
        updateForUrl();
    }

    /** The start list shows bookmarks (0) or history (1). */
    private void showList(int kind) {
        ItemAdapter adapter = bookList == null ? null : bookList.getAdapter();
        if (adapter == null) return;
        adapter.kind = kind;
        category = null;
        selected.clear();
        resetCurrentView(this);
        updateForUrl();
        finishSelectionUpdate();
    }

    /** The tabs of the last visit come back unloaded; the page that was open loads again. */
    private void restoreSession() {
        String last = AppUtils.getPrefString("WEB_LAST", "");
        for (String url : AppUtils.split(AppUtils.getPrefString("WEB_TABS", ""), "<l>", true)) {
            if (url.length() == 0 || url.compareTo(last) == 0) continue;
            BookEntry tab = new BookEntry();
            tab.setNameAndHash(url, AppUtils.extractHost(url));
            tab.busy = true;
            tabs.add(tab);
        }
        refreshTabs();
        if (last.length() != 0) loadUrl(last);
    }

    /** The list of several links that came in at once: tap one, or open them all as tabs. */
    private void showUrlList(String[] urls) {
        DialogBinding b = openDialog(R.string.web_links);
        ScrollView rows = rowList();
        for (int i = 0; i < urls.length; i++) {
            addRow(rows, urls[i], i, new WebUrlClickListener(this, urls, 0));
        }
        AppUtils.setButton((Button) b.okay, R.string.web_open_all, new WebUrlClickListener(this, urls, 1));
        AppUtils.setButton((Button) b.cancel, R.string.s017, new WebClickListener(this, 11));
        showDialog(b, rows);
    }

    /** The ad-block hosts: how many are read, and update, default sources, off or none. */
    private void showHostsDialog() {
        DialogBinding b = openDialog(R.string.s1034);
        int count;
        synchronized (blockedHosts) {
            count = blockedHosts.size();
        }
        AppUtils.dialogMessage(b).setText(count + " " + AppUtils.getString(R.string.s1048));
        AppUtils.setButton((Button) b.okay, R.string.web_hosts_update, new WebClickListener(this, 19));
        AppUtils.setButton((Button) b.third, R.string.web_hosts_reset, new WebClickListener(this, 20));
        AppUtils.setButton(b.button, R.string.web_hosts_none, new WebClickListener(this, 22));
        AppUtils.setButton((Button) b.cancel, R.string.web_hosts_off, new WebClickListener(this, 21));
        showDialog(b);
    }

    /** The bookmark dialog for a new bookmark (entry null) or an existing one. */
    private void showBookmarkDialog(BookEntry entry) {
        DialogBinding b = openDialog(entry == null ? R.string.web_add_bookmark : R.string.s013);
        b.edit1.setVisibility(View.VISIBLE);
        b.edit2.setVisibility(View.VISIBLE);
        b.edit3.setVisibility(View.VISIBLE);
        b.edit1.setHint(R.string.s1011);
        b.edit2.setHint(R.string.s010);
        b.edit3.setHint(R.string.s1036);
        String title = webView == null ? "" : webView.getTitle();
        b.edit1.setText(entry != null ? entry.path : title == null ? "" : title);
        b.edit2.setText(entry != null ? entry.name : currentUrl);
        b.edit3.setText(entry != null ? entry.note : category == null ? "" : category);
        b.edit2.addTextChangedListener(new SiteTextWatcher(b.okay));
        AppUtils.setButton((Button) b.okay, R.string.s016, new WebClickListener2(this, b, 6));
        if (entry != null) AppUtils.setButton((Button) b.third, R.string.s021, new WebClickListener2(this, b, 7));
        AppUtils.setButton((Button) b.cancel, R.string.s017, new WebClickListener2(this, b, 2));
        showDialog(b);
    }

    /** Bookmarks the page, or edits its bookmark when it has one. */
    private void addBookmark() {
        if (currentUrl.length() == 0) return;
        editEntry = SiteStore.findByKindAndName(0, currentUrl);
        showBookmarkDialog(editEntry);
    }

    /**
     * Popup of the star (kind 0) or history (kind 1) button: its first item, then up to
     * POPUP_ROWS entries, newest first, each opening its page.
     */
    private void showPopup(int kind, int firstItem) {
        View anchor = menuItem != null ? menuItem : binding.actionbar;
        menuItem = null;
        app.graph.ProviderHandle popup = new app.graph.ProviderHandle(this, anchor);
        Menu menu = popup.getMenu();
        menu.add(0, firstItem, 0, firstItem);
        menu.add(0, kind == 0 ? R.string.s156 : R.string.s157, 0, kind == 0 ? R.string.s156 : R.string.s157);
        menuUrls.clear();
        for (BookEntry entry : (ArrayList<BookEntry>) SiteStore.listByKind(kind)) {
            if (menuUrls.size() >= POPUP_ROWS) break;
            if (entry.selected) continue;
            menuUrls.add(entry.name);
            menu.add(0, -menuUrls.size(), 0, entry.path.length() != 0 ? entry.path : entry.name);
        }
        popup.setOnItemClick(new WebActionListener(this, kind == 0 ? 1 : 2));
        popup.show();
    }

    /** Moves the selected bookmarks into a group ("" = none) and ends the selection. */
    private void fileSelection(String group) {
        dismissDialogOnly(this);
        for (BookEntry entry : (ArrayList<BookEntry>) selected) {
            if (!entry.selected) entry.note = group;
        }
        saveBooks();
        selected.clear();
        category = group.length() == 0 ? null : group;
        finishSelectionUpdate();
    }

    private DialogBinding openDialog(int titleRes) {
        dismissDialogOnly(this);
        DialogBinding b = DialogBinding.inflate(inflater);
        AppUtils.getTitleView(b).setText(titleRes);
        dialogBinding = b;
        return b;
    }

    private void showDialog(DialogBinding b) {
        showDialog(b, null);
    }

    /** A scrolling column for the rows of a list dialog. */
    private ScrollView rowList() {
        ScrollView scroll = new ScrollView(this);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(column);
        return scroll;
    }

    /** One row of a list dialog; the listener reads the row's index from its tag. */
    private void addRow(ScrollView rows, String text, int index, View.OnClickListener listener) {
        TextView row = new TextView(this);
        int padding = AppUtils.getDimension(R.dimen.size_medium);
        row.setPadding(padding, padding, padding, padding);
        row.setText(text);
        row.setTextColor(Pref.getTextColor());
        row.setTag(index);
        row.setOnClickListener(listener);
        ((LinearLayout) rows.getChildAt(0)).addView(row);
    }

    private void showDialog(DialogBinding b, FrameLayout content) {
        AlertDialog shown = AppUtils.showDialog(this, b, content);
        shown.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface closed) {
                // A dialog closed from outside refuses what it asked for, as its cancel button.
                if (dialog == closed) dismissDialogs(Web.this);
            }
        });
        dialog = shown;
        dialogBinding = b;
    }
}
