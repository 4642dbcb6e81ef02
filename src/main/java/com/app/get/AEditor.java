package com.app.get;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import androidx.documentfile.provider.DocumentFile;

import app.binding.ActivityEditorBinding;
import app.binding.DialogBinding;
import app.binding.ImportItemBinding;
import app.binding.RangeFormBinding;
import app.binding.SettingsBinding;
import app.ui.AppUtils;
import app.ui.BackgroundTask;
import app.ui.ButtonClick;
import app.ui.CheckboxToggler;
import app.ui.Dialogs;
import app.ui.EditorActionRunnable;
import app.ui.EditorCallback;
import app.ui.EditorJob;
import app.ui.FilePickerLauncher;
import app.ui.FocusChangeHandler;
import app.ui.KeyFilter;
import app.ui.ListProcessor;
import app.ui.LongClickListener;
import app.ui.SiteTextWatcher;
import app.ui.TaskRunnable;

import com.dv.get.all.MyActivity;

import download.BookEntry;
import download.DownloadQueue;
import download.DownloadTask;
import download.FileEntry;
import download.HostEntry;
import download.HostRegistry;
import download.PlaylistManager;
import download.SiteStore;
import download.TorrentSessionManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The add/edit-download screen. Opened with Main.editList set (and none of the link extras) it
 * edits those downloads one at a time; otherwise it adds a new one from the intent: a link in
 * EXTRA_TEXT, a .torrent file or magnet link as data, the clipboard with "text", a pasted link
 * list with "GO" 3. A new link is probed by a throw-away DownloadTask (pendingItem) whose
 * DownloadThread reports name and size back through "editor-size". The statics hold what APath,
 * ASite, DownloadThread and the editor's dialogs read; "" means automatic for the folder, category
 * and proxy fields, and inputPath and fileName are null while no editor is open.
 */
public class AEditor extends MyActivity implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    /** The download being edited; null while adding. */
    public static DownloadTask currentItem;
    /** The probe that reads name and size of the link; DownloadThread reports for it. */
    public static DownloadTask pendingItem;
    /** Links still to be probed one by one, taken from the list dialog. */
    public static ArrayList<DownloadTask> queuedItems;
    public static String inputPath;
    public static String fileName;
    /** Category of the new download, -1 for the one its name gives. */
    public static int folderIndex = -1;
    /** Full target path (folder, "/", name) picked in APath; empty for the automatic folder. */
    public static String savePath = "";
    /** APath's category-folder flag: "true", "false", or empty for the preference. */
    public static String sourceText = "";
    /** Storage-access tree picked for the folder. */
    public static String resolvedName = "";
    /** Torrent source (magnet link or .torrent link) and comment. */
    public static String encodedHash = "";
    public static String encodedName = "";
    /** The name typed before the probe answered; the server's name does not replace it. */
    public static String nameOverride = "";
    public static String segmentText = "";
    /** Info hash of the torrent, which also names its cached .torrent file. */
    public static String cacheName = "";
    /** Proxy of the new download; empty for the site's or the global one. */
    public static String proxy = "";
    public static String md5 = "";
    public static String sha1 = "";
    public static String sha256 = "";
    /** Files of the torrent, and the indexes of those left out. */
    public static ArrayList<FileEntry> segments;
    public static ArrayList<Integer> selectedIndexes = new ArrayList<>();
    /** Stream picked from the playlist. */
    public static int currentSegment;
    public static long totalBytes;
    /** From the probe: 1 when the server takes no ranges, 1 when the link needs its referer. */
    public static int partCount;
    public static int partIndex;
    /** Speed limit and upload limit (16..961, 961 for none) and threads (1..32). */
    public static int threadCount;
    public static int secureLoads;
    public static int pieceSize;
    /** Piece length and piece count of the torrent. */
    public static long segmentSize;
    public static long segmentOffset;
    /** The probe found a web page, not a file. */
    public static boolean openInWeb;
    public static boolean dirty;
    /** The link holds "*" and the batch ranges are shown. */
    public static boolean batchMode;
    /** Main.editList holds more than one download. */
    public static boolean multiItems;
    public static boolean resumed;
    /** The link has no web host, so there are no site settings to open. */
    public static boolean secureFlag;
    /** Position in Main.editList and the list's hash, as AProp keeps them. */
    public static int listIndex;
    public static long listHash;
    private static boolean segmented;
    private static boolean streamMode;
    private static boolean expanded;

    private static final int REQUEST_FOLDER = 21;
    private static final int REQUEST_TORRENT = 90;
    private static final int GROUP_TYPE = 1;
    private static final int GROUP_AGENT = 2;
    private static final int GROUP_NAME = 3;
    private static final int GROUP_PATH = 4;
    private static final int GROUP_PROXY = 5;
    /** Category labels in the order AppUtils.getFileType numbers them. */
    private static final int[] TYPE_LABELS = { R.string.s303, R.string.s304, R.string.s305, R.string.s306,
            R.string.s307, R.string.s308, R.string.s309 };

    AEditor activity;
    LayoutInflater inflater;
    ActivityEditorBinding binding;
    /** The option rows, once the expandable part is inflated. */
    SettingsBinding settings;
    AlertDialog dialog;
    FileListAdapter2 adapter;
    ListDialogHandler listHelper;
    ImportItemBinding progressPanel;
    private RangeFormBinding batchForm;
    private View batchView;
    private Handler handler;
    private EditorReceiver[] receivers;
    private EditorActionRunnable probeTask;

    /** Links of the clipboard, and the text last turned into the link list. */
    String inputText = "";
    String lastText = "";
    /** The name the server or the link gives. */
    String pendingName = "";
    final ArrayList<String> itemUrls = new ArrayList<>();
    private final ArrayList<DownloadTask> listItems = new ArrayList<>();
    private boolean addQuietly;
    boolean browserNoteShown = true;
    boolean initializing;
    boolean seekTracking;
    /** File list state of FileListController: folder, filter and sort key. */
    String currentFolder = "";
    String filterText = "";
    int sortMode = 6;
    final Paint dividerPaint = new Paint();
    final Paint accentPaint = new Paint();

    // Streams of a playlist, in the order of DownloadTask's lists (headerListA ... nestedListD).
    final ArrayList<String> listA = new ArrayList<>();
    final ArrayList<String> listB = new ArrayList<>();
    final ArrayList<Integer> intList = new ArrayList<>();
    final ArrayList<AtomicLong> longList = new ArrayList<>();
    final ArrayList<String> stringList = new ArrayList<>();
    final ArrayList<AtomicLong> longList2 = new ArrayList<>();
    final ArrayList<String> stringList2 = new ArrayList<>();
    final ArrayList<String> stringList3 = new ArrayList<>();
    final ArrayList<ArrayList<String>> nestedList = new ArrayList<>();
    final ArrayList<ArrayList<String>> nestedList2 = new ArrayList<>();
    final ArrayList<String> stringList4 = new ArrayList<>();
    final ArrayList<AtomicLong> longList3 = new ArrayList<>();
    final ArrayList<String> stringList5 = new ArrayList<>();
    final ArrayList<AtomicLong> longList4 = new ArrayList<>();
    final ArrayList<String> stringList6 = new ArrayList<>();
    final ArrayList<String> stringList7 = new ArrayList<>();
    final ArrayList<ArrayList<String>> nestedList3 = new ArrayList<>();
    final ArrayList<ArrayList<String>> nestedList4 = new ArrayList<>();

    /** "When finished" options; in force over the preferences while localNext is set. */
    boolean localNext;
    boolean next1;
    boolean next2;
    boolean next3;
    boolean next4;
    boolean next5;
    boolean next6;
    /** Download options; in force over the site and the preferences while dlOverride is set. */
    boolean dlOverride;
    int algorithm;
    boolean restart;
    boolean wifi;
    boolean sequential;
    boolean upload;
    /** Own schedule; in force over the global one while scheduleOverride is set. */
    boolean scheduleOverride;
    String startTime = "";
    String stopTime = "";
    boolean planEnabled;
    boolean mobiEnabled;
    boolean wifiEnabled;
    boolean modeEnabled;
    boolean repeatEnabled;
    boolean exitEnabled;
    boolean alarmEnabled;
    /** User agent of the download; empty for the site's or the default one. */
    private String userAgent = "";
    private String[] proxyChoices;
    /** Every row is shown with the check that keeps it on screen. */
    private boolean rowChoice;
    /** A download of the list with the same name or link, and its position in the rename. */
    private DownloadTask duplicate;
    private DownloadTask lastAdded;
    /** Speed, threads and upload limit the site (or the settings) gave when last looked at. */
    private final int[] siteLimits = new int[3];

    public static void setSegmented(boolean torrent) {
        segmented = torrent;
    }

    public static boolean isSegmented() {
        return segmented;
    }

    public static void setStreamMode(boolean stream) {
        streamMode = stream;
    }

    public static boolean isStreamMode() {
        return streamMode;
    }

    /**
     * True while a new download is added. Only then may the option dialogs save their choices as
     * the defaults (their first box); for a download being edited they change that download.
     */
    public static boolean isStreamEditable(AEditor editor) {
        return currentItem == null;
    }

    @Override
    public void onCreate(Bundle icicle) {
        AppUtils.appContext = getApplicationContext();
        AppUtils.setHandler(new Handler());
        AppUtils.applyTheme(this);
        super.onCreate(icicle);
        activity = this;
        inflater = getLayoutInflater();
        handler = new Handler();
        binding = ActivityEditorBinding.inflate(inflater);
        setContentView(binding.getRoot());
        AppUtils.initActivity(handler, activity);
        AppUtils.registerActivity(activity);
        probeTask = new EditorActionRunnable(this, 4);

        ImageButton[] buttons = { binding.menuLeft, binding.menuRight, binding.menuHelp, binding.menuBrow,
                binding.menuProp, binding.menuShow, binding.menuOver, binding.linkList, binding.linkFile,
                binding.nameList, binding.nameFile, binding.namePart };
        for (ImageButton button : buttons) AppUtils.styleButton(button);
        binding.menuLeft.setOnClickListener(new EditorActionClickListener(this, 15));
        binding.menuRight.setOnClickListener(new EditorActionClickListener(this, 28));
        binding.menuHelp.setOnClickListener(new EditorActionClickListener(this, 3));
        binding.menuBrow.setOnClickListener(new EditorActionClickListener(this, 1));
        binding.menuProp.setOnClickListener(this);
        binding.menuShow.setOnClickListener(new EditorActionClickListener(this, 0));
        binding.menuOver.setOnClickListener(new EditorActionClickListener(this, 9));
        binding.title.setOnClickListener(new EditorActionClickListener(this, 13));
        binding.menuExpa.setOnClickListener(new EditorActionClickListener(this, 7));

        binding.link.setOnKeyListener(new KeyFilter());
        binding.link.addTextChangedListener(new SiteTextWatcher(new EditorCallback(this, 0)));
        binding.linkHost.setOnClickListener(new ButtonClick(4));
        binding.linkHost.setOnLongClickListener(new LongClickListener(0));
        binding.linkList.setOnClickListener(this);
        binding.linkFile.setOnClickListener(this);
        binding.linkStrm.setOnClickListener(new EditorActionClickListener(this, 6));
        binding.strmSize.setOnClickListener(new EditorActionClickListener(this, 6));
        binding.linkTorr.setOnClickListener(new EditorActionClickListener(this, 5));
        binding.torrSize.setOnClickListener(new EditorActionClickListener(this, 5));

        binding.name.setOnKeyListener(new KeyFilter());
        binding.name.addTextChangedListener(new SiteTextWatcher(new EditorCallback(this, 1)));
        binding.name.setOnFocusChangeListener(new FocusChangeHandler(this, 0));
        binding.nameList.setOnClickListener(new EditorActionClickListener(this, 4));
        binding.nameFile.setOnClickListener(new EditorActionClickListener(this, 27));
        binding.namePart.setOnClickListener(new EditorActionClickListener(this, 8));
        binding.c618.setOnClickListener(new ButtonClick(3));

        binding.fileRenameNew.setOnClickListener(new EditorActionClickListener(this, 12));
        binding.fileRenameOld.setOnClickListener(new EditorActionClickListener(this, 14));
        binding.fileRemoveOld.setOnClickListener(new EditorActionClickListener(this, 16));
        binding.loadRenameNew.setOnClickListener(new EditorActionClickListener(this, 12));
        binding.loadRenameOld.setOnClickListener(this);
        binding.loadRemoveOld.setOnClickListener(this);

        binding.selectAll.setOnClickListener(new EditorActionClickListener(this, 29));
        binding.close.setOnClickListener(new EditorActionClickListener(this, 15));
        binding.changeAll.setOnClickListener(new EditorButtonClickListener(this, 0));
        binding.append.setOnClickListener(new EditorActionClickListener(this, 10));
        binding.start.setOnClickListener(new EditorActionClickListener(this, 11));

        // One receiver per action; "main-exit" closes the editor together with the program.
        String[] actions = { "editor-size", "editor-path", "editor-next", "editor-text", "editor-seek",
                "editor-done", "main-exit", "editor-load" };
        receivers = new EditorReceiver[actions.length];
        for (int i = 0; i < actions.length; i++) {
            receivers[i] = new EditorReceiver(this, i);
            app.ui.Helpers.registerLocal(actions[i], receivers[i]);
        }

        if (expanded) {
            expanded = false;
            toggleExpanded(this);
        }
        openIntent(getIntent());
        handler.postDelayed(new EditorActionRunnable(this, 0), 200L);
        handler.postDelayed(new EditorActionRunnable(this, 7), 400L);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        dismissPopup();
        openIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        Back.resumeCount = 0;
        handler.postDelayed(new EditorActionRunnable(this, 8), 300L);
        handler.postDelayed(new EditorActionRunnable(this, 1), 600L);
        // A link whose probe never answered is read again.
        if (pendingItem == null && totalBytes == 0L && !openInWeb) {
            handler.removeCallbacks(probeTask);
            handler.postDelayed(probeTask, 700L);
        }
    }

    @Override
    protected void onPause() {
        resumed = false;
        hideKeyboard();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        for (EditorReceiver receiver : receivers) AppUtils.unregister(receiver);
        handler.removeCallbacks(probeTask);
        dismissPopup();
        if (isFinishing()) {
            // APath and ASite tell by these nulls that no editor waits for them.
            inputPath = null;
            fileName = null;
            pendingItem = null;
            queuedItems = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) return;
        if (requestCode == REQUEST_FOLDER) {
            Uri uri = data.getData();
            if (uri == null) return;
            AppUtils.takePermission(uri, data);
            // A "name" extra marks a storage-access tree rather than a path.
            AppUtils.sendBroadcast(new Intent("editor-path").putExtra("path", uri.toString()).putExtra("text", sourceText)
                    .putExtra("name", ""));
        } else if (requestCode == REQUEST_TORRENT) {
            itemUrls.clear();
            ClipData clips = data.getClipData();
            if (clips != null) {
                for (int i = 0; i < clips.getItemCount(); i++) itemUrls.add(clips.getItemAt(i).getUri().toString());
            } else if (data.getData() != null) {
                itemUrls.add(data.getData().toString());
            }
            onAddClicked(this, null);
        }
    }

    /** The five views with no dispatch code of their own. */
    @Override
    public void onClick(View view) {
        if (view == binding.linkList) {
            // The clipboard's links become the link list, as GO 3 does on its own.
            lastText = inputText.substring(0);
            itemUrls.clear();
            itemUrls.addAll(Arrays.asList(AppUtils.splitLines(inputText)));
            loadListItems();
            setupListView();
            refreshListViews();
        } else if (view == binding.linkFile) {
            new TorrentImporter(this, new EditorButtonClickListener(this, 2));
        } else if (view == binding.menuProp) {
            // AProp pages through the same Main.editList; it opens at the download on screen.
            if (currentItem == null) return;
            AProp.position = listIndex;
            AProp.listHash = listHash;
            AppUtils.launch(new Intent(AppUtils.appContext, AProp.class));
        } else if (duplicate != null) {
            // Rename or delete the download already in the list, away from the screen.
            new Thread(new ListProcessor(this, duplicate, view == binding.loadRemoveOld, 0)).start();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        switch (item.getGroupId()) {
            case GROUP_TYPE:
                dirty = true;
                setSelectedFolder(id - 1);
                return true;
            case GROUP_AGENT:
                // Entry 0 is the default agent and entry 6 the custom one, as ASite offers them.
                userAgent = id == 0 ? "" : id == 6 ? Pref.customUserAgent : AppUtils.userAgents()[id];
                dirty = true;
                refreshViews();
                return true;
            case GROUP_NAME:
                setNameText(item.getTitle().toString());
                return true;
            case GROUP_PATH:
                if (id == 0) openPathActivity(this);
                else if (id == 1) new Thread(new FilePickerLauncher(activity, REQUEST_FOLDER, 0)).start();
                else {
                    savePath = item.getTitle() + "/" + getFileNameText();
                    sourceText = "false";
                    dirty = true;
                    updateFolderLabel();
                }
                return true;
            case GROUP_PROXY:
                if (id == 0) {
                    proxy = "";
                    dirty = true;
                    refreshViews();
                } else showProxyDialog(this);
                return true;
            default:
                return false;
        }
    }

    // ------------------------------------------------------------------ opening and loading

    private void openIntent(Intent intent) {
        listItems.clear();
        itemUrls.clear();
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        boolean adding = intent.getData() != null || text != null || intent.getBooleanExtra("text", false)
                || intent.getIntExtra("GO", 0) != 0 || intent.getBooleanExtra("file://", false);
        if (!adding && Main.editList != null && Main.editList.size() != 0) {
            // Same rule as AProp: the list counts as the same one while its ends are the same.
            long hash = Main.editList.get(0).hashCode() + Main.editList.get(Main.editList.size() - 1).hashCode();
            if (hash != listHash || listIndex >= Main.editList.size()) listIndex = 0;
            listHash = hash;
            multiItems = Main.editList.size() > 1;
            currentItem = (DownloadTask) Main.editList.get(listIndex);
            restore(this);
        } else {
            multiItems = false;
            resetView(this);
            String link = "";
            if (intent.getData() != null) link = intent.getData().toString();
            else if (text != null) link = text.trim();
            else if (intent.getBooleanExtra("text", false)) link = AppUtils.getSelectedText(true);
            String[] lines = AppUtils.splitLines(link);
            if (lines.length > 1) {
                // Several links go to the list dialog; the first stays in the field.
                itemUrls.addAll(Arrays.asList(lines));
                link = lines[0].trim();
            }
            binding.link.setText(link);
            if (itemUrls.size() > 1) {
                loadListItems();
                setupListView();
            }
        }
        if (intent.getBooleanExtra("hash", false)) new EditorDialogs(this, 1);
    }

    /** Clears the streams of a playlist. */
    private void clearStreams() {
        ArrayList[] lists = { listA, listB, intList, longList, stringList, longList2, stringList2, stringList3,
                nestedList, nestedList2, stringList4, longList3, stringList5, longList4, stringList6, stringList7,
                nestedList3, nestedList4 };
        for (ArrayList list : lists) list.clear();
    }

    /** Empties the screen for a new download, every option at its default. */
    public static void resetView(AEditor editor) {
        editor.initializing = true;
        editor.handler.removeCallbacks(editor.probeTask);
        currentItem = null;
        pendingItem = null;
        queuedItems = null;
        setSegmented(false);
        setStreamMode(false);
        folderIndex = -1;
        savePath = "";
        sourceText = "";
        resolvedName = "";
        encodedHash = "";
        encodedName = "";
        nameOverride = "";
        segmentText = "";
        cacheName = "";
        proxy = "";
        md5 = "";
        sha1 = "";
        sha256 = "";
        segments = null;
        selectedIndexes.clear();
        currentSegment = 0;
        totalBytes = 0L;
        partCount = 0;
        partIndex = 0;
        segmentSize = 0L;
        segmentOffset = 0L;
        openInWeb = false;
        dirty = false;
        batchMode = false;
        secureFlag = false;
        threadCount = Pref.getDownSpeed();
        secureLoads = Pref.getDownThreads();
        pieceSize = Pref.torrentMaxUploadSpeed;
        editor.siteLimits[0] = threadCount;
        editor.siteLimits[1] = secureLoads;
        editor.siteLimits[2] = pieceSize;
        editor.clearStreams();
        editor.pendingName = "";
        editor.userAgent = "";
        editor.duplicate = null;
        editor.localNext = !Pref.downloadNext0;
        editor.next1 = Pref.downloadNext1;
        editor.next2 = Pref.downloadNext2;
        editor.next3 = Pref.downloadNext3;
        editor.next4 = Pref.downloadNext4;
        editor.next5 = Pref.dataLoadFlag;
        editor.next6 = Pref.downloadNext6;
        editor.dlOverride = !Pref.downloadFlag0;
        editor.algorithm = Pref.getDownloadAlgorithm();
        editor.restart = Pref.downRestart;
        editor.wifi = Pref.wifiFlag;
        editor.sequential = Pref.torrentSequential;
        editor.upload = Pref.torrentUpload;
        editor.scheduleOverride = !Pref.planFlag;
        editor.startTime = Pref.scheduleStart;
        editor.stopTime = Pref.scheduleStop;
        editor.planEnabled = Pref.batteryNoteEnabled;
        editor.mobiEnabled = Pref.scheduleMobi;
        editor.wifiEnabled = Pref.scheduleWifi;
        editor.modeEnabled = Pref.scheduleMode;
        editor.repeatEnabled = Pref.scheduleRepeat;
        editor.exitEnabled = Pref.scheduleExit;
        editor.alarmEnabled = Pref.keepAwake;
        editor.binding.link.setText("");
        editor.binding.name.setText("");
        inputPath = "";
        fileName = "";
        editor.initializing = false;
        editor.refreshViews();
    }

    /**
     * Loads the download being edited into the screen, dropping the edits not saved yet. Every
     * option shows the value in force for it, so the dialogs change the download itself.
     */
    public static void restore(AEditor editor) {
        DownloadTask item = currentItem;
        if (item == null) return;
        editor.initializing = true;
        pendingItem = null;
        queuedItems = null;
        setSegmented(item.isUseSpecial());
        setStreamMode(item.isMultiPart());
        folderIndex = item.groupId;
        savePath = item.localUri.substring(0);
        sourceText = item.pathA.substring(0);
        resolvedName = item.cacheUri.substring(0);
        encodedHash = item.pathC.substring(0);
        encodedName = item.pathD.substring(0);
        nameOverride = item.targetName.substring(0);
        segmentText = item.textJ.substring(0);
        cacheName = item.textK.substring(0);
        proxy = item.extraData.substring(0);
        md5 = item.textE.substring(0);
        sha1 = item.textF.substring(0);
        sha256 = item.textG.substring(0);
        segments = item.safePartLists;
        selectedIndexes.clear();
        selectedIndexes.addAll(item.intListB);
        currentSegment = item.pieceIndex;
        totalBytes = item.totalBytes;
        partCount = item.flagsA;
        partIndex = item.retryCount;
        segmentSize = item.endBeat;
        segmentOffset = item.startBeat;
        openInWeb = item.webPage;
        dirty = false;
        batchMode = false;
        secureFlag = AppUtils.extractHost(item.sourceUrl).length() == 0;
        threadCount = HostRegistry.getThreads(item);
        secureLoads = HostRegistry.getSpeed(item);
        pieceSize = HostRegistry.getPriorityValue(item);
        editor.clearStreams();
        editor.listA.addAll(item.headerListA);
        editor.listB.addAll(item.headerListB);
        editor.intList.addAll(item.intListA);
        editor.longList.addAll(item.longListA);
        editor.stringList.addAll(item.stringListA);
        editor.longList2.addAll(item.longListB);
        editor.stringList2.addAll(item.stringListB);
        editor.stringList3.addAll(item.stringListC);
        editor.nestedList.addAll(item.nestedListA);
        editor.nestedList2.addAll(item.nestedListB);
        editor.stringList4.addAll(item.stringListD);
        editor.longList3.addAll(item.longListC);
        editor.stringList5.addAll(item.stringListE);
        editor.longList4.addAll(item.longListD);
        editor.stringList6.addAll(item.stringListF);
        editor.stringList7.addAll(item.stringListG);
        editor.nestedList3.addAll(item.nestedListC);
        editor.nestedList4.addAll(item.nestedListD);
        editor.pendingName = item.serverFileName.substring(0);
        editor.userAgent = item.pathB.substring(0);
        editor.duplicate = null;
        editor.localNext = true;
        editor.next1 = item.flagC ? item.offerPlaylist : Pref.downloadNext1;
        editor.next6 = item.flagC ? item.locked : Pref.downloadNext6;
        editor.next2 = item.flagC ? item.HLSStream : Pref.downloadNext2;
        editor.next3 = HostRegistry.isOptionOne(item);
        editor.next4 = HostRegistry.isOptionTwo(item);
        editor.next5 = HostRegistry.isOptionThree(item);
        editor.dlOverride = true;
        editor.algorithm = HostRegistry.getPriority(item);
        editor.restart = HostRegistry.isEnabled(item);
        editor.wifi = HostRegistry.isSecure(item);
        editor.sequential = HostRegistry.isLocked(item);
        editor.upload = HostRegistry.isSilent(item);
        editor.scheduleOverride = true;
        editor.startTime = item.flagO ? item.textH : Pref.scheduleStart;
        editor.stopTime = item.flagO ? item.textI : Pref.scheduleStop;
        editor.planEnabled = item.flagO ? item.playlistAudio : Pref.batteryNoteEnabled;
        editor.mobiEnabled = item.flagO ? item.playlistIFrame : Pref.scheduleMobi;
        editor.wifiEnabled = item.flagO ? item.playlistOffered : Pref.scheduleWifi;
        editor.modeEnabled = item.flagO ? item.playlistHLS : Pref.scheduleMode;
        editor.repeatEnabled = item.flagO ? item.playlistLinked : Pref.scheduleRepeat;
        editor.exitEnabled = item.flagO ? item.playlistExternal : Pref.scheduleExit;
        editor.alarmEnabled = item.flagO ? item.playlistObfuscated : Pref.keepAwake;
        editor.binding.link.setText(item.sourceUrl);
        editor.binding.name.setText(item.targetName);
        DownloadTask draft = editor.draftTask();
        editor.siteLimits[0] = HostRegistry.getThreads(draft);
        editor.siteLimits[1] = HostRegistry.getSpeed(draft);
        editor.siteLimits[2] = HostRegistry.getPriorityValue(draft);
        inputPath = item.sourceUrl.substring(0);
        fileName = item.targetName.substring(0);
        editor.initializing = false;
        editor.refreshViews();
    }

    /** Saves the download on screen and goes on to the next one of Main.editList, round. */
    public static void showNextItem(AEditor editor) {
        if (!multiItems || Main.editList == null || Main.editList.size() == 0) return;
        if (dirty && currentItem != null) editor.saveItem(currentItem);
        listIndex = (listIndex + 1) % Main.editList.size();
        currentItem = (DownloadTask) Main.editList.get(listIndex);
        restore(editor);
    }

    // ------------------------------------------------------------------ the link and the name

    /** The link field's text. */
    final String getNameText() {
        return binding.link.getText().toString().trim();
    }

    /** The name field's text. */
    final String getFileNameText() {
        return binding.name.getText().toString().trim();
    }

    final void setNameText(String name) {
        binding.name.setText(name == null ? "" : name);
        binding.name.setSelection(binding.name.getText().length());
    }

    /** Picks the category, -1 for the one the name gives. */
    final void setSelectedFolder(int folder) {
        folderIndex = folder;
        if (settings != null) settings.typeEdit.setText(typeLabel());
        updateFolderLabel();
    }

    /** The link changed: what it is decides how it is read, and the probe waits for the typing to stop. */
    public static void onInputChanged(AEditor editor) {
        String link = editor.getNameText();
        String before = inputPath;
        inputPath = link;
        if (editor.initializing) return;
        dirty = true;
        editor.handler.removeCallbacks(editor.probeTask);
        pendingItem = null;
        totalBytes = 0L;
        openInWeb = false;
        nameOverride = "";
        editor.pendingName = "";
        batchMode = currentItem == null && link.contains("*");
        String host = AppUtils.extractHost(link);
        secureFlag = host.length() == 0 || batchMode;
        boolean local = AppUtils.isContentUri(link) || link.startsWith("file://");
        boolean torrent = AppUtils.isMagnetLink(link) || local && !AppUtils.isStreamPlaylist(link);
        if (currentItem == null) {
            setSegmented(torrent);
            setStreamMode(false);
            segments = null;
            selectedIndexes.clear();
            editor.clearStreams();
            // The name follows the link unless it was typed by hand.
            String name = editor.getFileNameText();
            if (!torrent && link.length() != 0 && (name.length() == 0
                    || before != null && name.compareTo(autoName(before)) == 0)) {
                editor.setNameText(autoName(link));
            }
        }
        editor.followSite();
        editor.refreshViews();
        if (link.length() != 0 && !batchMode && currentItem == null) editor.handler.postDelayed(editor.probeTask, 700L);
    }

    /** The name a link gives; a playlist is saved as the video its parts make. */
    private static String autoName(String link) {
        String name = AppUtils.getFileName(link, false);
        return AppUtils.isStreamPlaylist(link) ? name.replace(".m3u8", "").replace(".mpd", "") + ".mp4" : name;
    }

    /** The name changed. */
    public static void onTextProcess(AEditor editor) {
        fileName = editor.getFileNameText();
        if (editor.initializing) return;
        dirty = true;
        editor.binding.nameList.setVisibility(editor.pendingName.length() != 0
                && editor.pendingName.compareTo(fileName) != 0 ? View.VISIBLE : View.GONE);
        if (folderIndex == -1 && editor.settings != null) editor.settings.typeEdit.setText(editor.typeLabel());
        editor.updateFolderLabel();
    }

    /** The name field takes the focus with its base name selected, so typing keeps the extension. */
    public static void focusExtension(AEditor editor, boolean focused) {
        if (!focused) return;
        String name = editor.getFileNameText();
        int dot = name.lastIndexOf('.');
        if (dot > 0) editor.binding.name.setSelection(0, dot);
    }

    /** Reads the link: a probe for web and magnet links, a load for torrent files and playlists. */
    public static void onRefresh(AEditor editor) {
        String link = editor.getNameText();
        if (link.length() == 0 || batchMode || currentItem != null || editor.isFinishing()) return;
        // Local links are read here: a playlist gives streams, anything else is taken for a torrent.
        if (AppUtils.isContentUri(link) || link.startsWith("file://")) {
            int mode = AppUtils.isStreamPlaylist(link) ? 1 : 0;
            new Thread(new BackgroundTask(new EditorJob(editor, link, mode), new EditorCallback(editor, mode == 1 ? 1 : 2), 1)).start();
            return;
        }
        DownloadTask probe = editor.newProbe(link, editor.getFileNameText());
        pendingItem = probe;
        editor.binding.nameWait.setVisibility(View.VISIBLE);
        editor.binding.nameSize.setText("");
        probe.runTask();
        // A probe that never answers stops the spinner after half a minute.
        editor.handler.postDelayed(new EditorActionRunnable(editor, 13), 30000L);
    }

    /**
     * A probe for the link. It carries the limits on screen, which come back with its findings
     * ("editor-size"), so they survive the round.
     */
    private DownloadTask newProbe(String link, String name) {
        DownloadTask probe = new DownloadTask();
        probe.setKeys(link, name);
        // A playlist link is read whole, so the probe returns its streams.
        probe.setMultiPart(AppUtils.isStreamPlaylist(link));
        probe.groupId = folderIndex;
        probe.notifException = threadCount;
        probe.segmentIndex = secureLoads;
        probe.boostGain = pieceSize;
        return probe;
    }

    /** Forgets what the probe said and reads the link again. */
    public static void refreshList(AEditor editor) {
        pendingItem = null;
        totalBytes = 0L;
        openInWeb = false;
        editor.pendingName = "";
        onRefresh(editor);
    }

    /**
     * Copies a .torrent (file or content link) to the cache, named by its info hash, and makes it
     * the probe's result. Runs away from the screen; progress goes out as "editor-seek".
     */
    public static void resolveDocument(AEditor editor, String link) {
        AppUtils.sendAction("editor-load");
        File temp = AppUtils.getCacheFile("editor.torrent");
        DownloadTask probe = editor.newProbe(link, "");
        try {
            Uri uri = Uri.parse(link);
            long size = 0L;
            if (AppUtils.isContentUri(link)) {
                DocumentFile document = DocumentFile.fromSingleUri(AppUtils.appContext, uri);
                if (document != null) size = document.length();
            } else {
                size = new File(uri.getPath()).length();
            }
            try (InputStream in = AppUtils.openInputStream(uri);
                 OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                long done = 0L;
                long reported = -1L;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    // Reported once per percent, or per 64 KiB while the size is unknown.
                    long step = size != 0L ? done * 100L / size : done >> 16;
                    if (step != reported) {
                        reported = step;
                        AppUtils.sendBroadcast(new Intent("editor-seek").putExtra("seek", done).putExtra("size", size));
                    }
                }
            }
            TorrentSessionManager.loadFromFile(temp, probe);
        } catch (Throwable e) {
            probe.textK = "";
        }
        if (probe.textK.length() != 0) {
            temp.renameTo(AppUtils.getCacheFile(probe.textK));
            probe.setKeys(link, probe.targetName);
            probe.pathC = link;
            pendingItem = probe;
            AppUtils.sendAction("editor-size");
        } else {
            temp.delete();
        }
        AppUtils.sendAction("editor-done");
        editor.handler.post(new EditorActionRunnable(editor, 11));
    }

    /** After resolveDocument: a link that gave no torrent is reported. */
    public static void checkDocument(AEditor editor) {
        if (pendingItem == null || !pendingItem.isUseSpecial()) AppUtils.showError(R.string.s063);
        editor.updateSegmentInfo();
    }

    /**
     * Loads links away from the screen. One local playlist becomes the probe's streams; several
     * links, one a line, become the link list (or go straight to the queue when added quietly).
     */
    public static void loadItem(AEditor editor, String value) {
        String[] links = AppUtils.splitLines(value);
        if (links.length == 1 && AppUtils.isStreamPlaylist(links[0])) {
            DownloadTask probe = editor.newProbe(links[0], AppUtils.getFileName(links[0], false));
            try {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(AppUtils.openInputStream(Uri.parse(links[0]))))) {
                    PlaylistManager.parseFromReader(reader, probe);
                }
                probe.setMultiPart(probe.nestedListA.size() != 0);
                pendingItem = probe;
                AppUtils.sendAction("editor-size");
            } catch (Throwable e) {
                AppUtils.showError(R.string.s063);
            }
            return;
        }
        ArrayList<DownloadTask> list = new ArrayList<>();
        for (String link : links) {
            if (link.trim().length() == 0) continue;
            list.add(editor.newListItem(link.trim()));
        }
        if (editor.addQuietly) {
            DownloadQueue.addAllItems(list);
            PlaylistManager.insertLinksAsync(list);
            AppUtils.showMessage(R.string.s359);
            AppUtils.refreshViews();
        } else {
            editor.handler.post(new BackgroundTask(editor, list, 0));
        }
    }

    /** After loadItem: the helper buttons follow what was loaded. */
    public static void updateHelperVisibility(AEditor editor) {
        editor.refreshListViews();
        editor.binding.namePart.setVisibility(editor.pendingName.length() != 0 ? View.VISIBLE : View.GONE);
        editor.binding.nameList.setVisibility(editor.pendingName.length() != 0
                && editor.pendingName.compareTo(editor.getFileNameText()) != 0 ? View.VISIBLE : View.GONE);
    }

    /** A DownloadTask of the link list, with the editor's options; torrent files give their name. */
    private DownloadTask newListItem(String link) {
        DownloadTask task = new DownloadTask();
        task.setPathAndHash(link, AppUtils.getFileName(link, false));
        if (AppUtils.isTorrentFile(link) && link.startsWith("file://")) {
            TorrentSessionManager.loadFromFile(new File(Uri.parse(link).getPath()), task);
            task.pathC = link;
        } else if (AppUtils.isContentUri(link)) {
            DocumentFile document = DocumentFile.fromSingleUri(AppUtils.appContext, Uri.parse(link));
            if (document != null) TorrentSessionManager.loadFromUri(document, task);
            task.pathC = link;
        } else if (AppUtils.isMagnetLink(link)) {
            task.markSpecial(link);
        }
        applyOptions(task);
        task.enabled = true;
        return task;
    }

    /** Makes DownloadTasks of itemUrls for the list dialog. */
    final void loadListItems() {
        listItems.clear();
        for (String url : itemUrls) {
            String link = AppUtils.extractUrl(url.trim());
            if (link.length() != 0) listItems.add(newListItem(link));
        }
    }

    /** Shows the link list; what is checked there goes to the queue. */
    final void setupListView() {
        if (listItems.size() == 0) return;
        listHelper = new ListDialogHandler(this, new ArrayList<>(listItems));
    }

    /** The list-related buttons follow the clipboard, the list and the mode. */
    final void refreshListViews() {
        binding.linkList.setVisibility(!isSegmented() && !batchMode && inputText.length() != 0 ? View.VISIBLE : View.GONE);
        binding.startAll.setVisibility(multiItems || batchMode ? View.VISIBLE : View.GONE);
        binding.changeAll.setVisibility(multiItems ? View.VISIBLE : View.GONE);
        binding.append.setVisibility(currentItem == null && !batchMode ? View.VISIBLE : View.GONE);
        if (batchMode && batchForm != null) binding.startAll.setOnClickListener(new ActionClickListener2(this, batchForm, 8));
        else binding.startAll.setOnClickListener(new EditorActionClickListener(this, 17));
    }

    /** Shows a list made away from the screen. */
    public static void setList(AEditor editor, ArrayList list) {
        editor.listItems.clear();
        editor.listItems.addAll(list);
        editor.setupListView();
        editor.refreshListViews();
    }

    /**
     * Torrents picked in TorrentImporter or the system picker (itemUrls). The view's tag is the
     * importer's choice: none for the picked ones, true to list all, false to queue all at once.
     * One picked torrent goes into the link field.
     */
    public static void onAddClicked(AEditor editor, View view) {
        if (editor.itemUrls.size() == 0) return;
        Boolean all = view == null ? null : (Boolean) view.getTag();
        if (editor.itemUrls.size() == 1 && all == null) {
            editor.binding.link.setText(editor.itemUrls.get(0));
            return;
        }
        editor.addQuietly = all != null && !all;
        StringBuilder links = new StringBuilder();
        for (String url : editor.itemUrls) links.append(url).append("\n");
        new Thread(new BackgroundTask(new EditorJob(editor, links.toString(), 1), new EditorCallback(editor, 1), 1)).start();
    }

    /** Batch: the "*" of the link runs through the numbers or letters of the ranges. */
    public static void startBatch(AEditor editor, RangeFormBinding form) {
        String link = editor.getNameText();
        editor.itemUrls.clear();
        if (form.numbRadio.isChecked()) {
            String fromText = app.ui.Helpers.textOf(form.numbFrom);
            int from, to, step;
            try {
                from = Integer.parseInt(fromText);
                to = Integer.parseInt(app.ui.Helpers.textOf(form.numbTo));
                String stepText = app.ui.Helpers.textOf(form.numbStep);
                step = stepText.length() == 0 ? 1 : Math.abs(Integer.parseInt(stepText));
            } catch (Throwable e) {
                AppUtils.showError(R.string.s690);
                return;
            }
            if (step == 0) step = 1;
            // Leading zeros of the first number set the width: 01..12 gives 01, 02, ... 12.
            String format = fromText.startsWith("0") && fromText.length() > 1 ? "%0" + fromText.length() + "d" : "%d";
            for (int i = from; from <= to ? i <= to : i >= to; i += from <= to ? step : -step) {
                editor.itemUrls.add(link.replace("*", String.format(format, i)));
            }
        } else {
            String fromText = app.ui.Helpers.textOf(form.symbFrom);
            String toText = app.ui.Helpers.textOf(form.symbTo);
            if (fromText.length() == 0 || toText.length() == 0) {
                AppUtils.showError(R.string.s690);
                return;
            }
            char from = fromText.charAt(0), to = toText.charAt(0);
            for (char c = from; from <= to ? c <= to : c >= to; c += from <= to ? 1 : -1) {
                editor.itemUrls.add(link.replace("*", String.valueOf(c)));
            }
        }
        editor.loadListItems();
        editor.setupListView();
    }

    // ------------------------------------------------------------------ labels and views

    /** Everything on screen from the editor's state. */
    final void refreshViews() {
        boolean editing = currentItem != null;
        binding.title.setText(editing ? R.string.s013 : R.string.s012);
        binding.position.setVisibility(multiItems ? View.VISIBLE : View.GONE);
        if (multiItems) binding.position.setText((listIndex + 1) + " / " + Main.editList.size());
        binding.menuRight.setVisibility(multiItems ? View.VISIBLE : View.GONE);
        binding.menuProp.setVisibility(editing ? View.VISIBLE : View.GONE);
        binding.linkFile.setVisibility(editing ? View.GONE : View.VISIBLE);
        String host = AppUtils.extractHost(getNameText());
        HostEntry site = HostRegistry.findMatchingEntry(host);
        binding.linkHost.setText(site != null ? host + " • " + AppUtils.getString(R.string.s714) : host);
        if (batchMode && batchForm == null) {
            batchView = binding.batchStub.inflate();
            batchForm = RangeFormBinding.bind(batchView);
            batchForm.numbRadio.setChecked(true);
            batchForm.numbRadio.setOnClickListener(new CheckboxToggler(batchForm, 0));
            batchForm.symbRadio.setOnClickListener(new CheckboxToggler(batchForm, 1));
            batchForm.numbRadio.performClick();
        }
        if (batchView != null) batchView.setVisibility(batchMode ? View.VISIBLE : View.GONE);
        refreshRows();
        refreshListViews();
        updateSizeLabel();
        updateSegmentInfo();
        updateFolderLabel();
        updateTitleLabel(this);
        updateInfoLabel(this);
        updateNameView(this);
        updateHashLabelView(this);
        updateHelperVisibility(this);
        if (settings != null) {
            initializing = true;
            settings.typeEdit.setText(typeLabel());
            settings.userEdit.setText(userAgent.length() != 0 ? userAgent : AppUtils.getString(R.string.s076));
            settings.proxyEdit.setText(proxy.length() != 0 ? proxy : HostRegistry.getAltName(draftTask()).length() != 0
                    ? HostRegistry.getAltName(draftTask()) : AppUtils.getString(R.string.s076));
            settings.speedSeek.setProgress(threadCount - 16);
            settings.threadsSeek.setProgress(secureLoads - 1);
            settings.uploadSeek.setProgress(pieceSize - 16);
            AppUtils.setLabel(settings.speedText, " " + (threadCount == 961 ? "MAX" : AppUtils.formatSpeed(threadCount)), true);
            AppUtils.setLabel(settings.threadsText, " " + secureLoads, true);
            AppUtils.setLabel(settings.uploadText, " " + (pieceSize == 961 ? "MAX" : AppUtils.formatSpeed(pieceSize)), true);
            initializing = false;
        }
    }

    /**
     * Each row stays while its check (preference "S" + id) is on; in the row choice all rows show
     * with their checks. Upload only concerns torrents, threads and checksums not.
     */
    private void refreshRows() {
        binding.c618.setVisibility(rowChoice ? View.VISIBLE : View.GONE);
        binding.c618.setChecked(AppUtils.getBoolean("S618", true));
        binding.menuExpa.setVisibility(rowChoice || AppUtils.getBoolean("S618", true) ? View.VISIBLE : View.GONE);
        if (settings == null) return;
        LinearLayout[] rows = { settings.row6043, settings.row1163, settings.row2003, settings.row2153, settings.row2173,
                settings.row9333, settings.row2503, settings.row2703, settings.row7003, settings.row1043, settings.row7113 };
        com.dv.get.all.view.ViewCheck[] checks = { settings.check6043, settings.check1163, settings.check2003,
                settings.check2153, settings.check2173, settings.check9333, settings.check2503, settings.check2703,
                settings.check7003, settings.check1043, settings.check7113 };
        String[] keys = { "S6043", "S1163", "S2003", "S2153", "S2173", "S9333", "S2503", "S2703", "S7003", "S1043", "S7113" };
        for (int i = 0; i < rows.length; i++) {
            boolean on = AppUtils.getBoolean(keys[i], true);
            boolean fits = rows[i] == settings.row9333 ? isSegmented()
                    : rows[i] == settings.row2153 || rows[i] == settings.row7113 ? !isSegmented() : true;
            rows[i].setVisibility(fits && (rowChoice || on) ? View.VISIBLE : View.GONE);
            checks[i].setVisibility(rowChoice ? View.VISIBLE : View.GONE);
            checks[i].setChecked(on);
        }
    }

    /** Label of the category in force. */
    private String typeLabel() {
        int type = folderIndex != -1 ? folderIndex : AppUtils.getFileType(getFileNameText(), false);
        String label = AppUtils.getString(TYPE_LABELS[type < TYPE_LABELS.length ? type : 0]);
        return folderIndex == -1 ? label + " (" + AppUtils.getString(R.string.s310).toLowerCase() + ")" : label;
    }

    /** A task holding what is on screen, for HostRegistry's site and preference rules. */
    private DownloadTask draftTask() {
        DownloadTask task = new DownloadTask();
        task.setKeys(getNameText(), getFileNameText());
        task.groupId = folderIndex != -1 ? folderIndex : AppUtils.getFileType(getFileNameText(), false);
        task.pathA = sourceText;
        task.setUseSpecial(isSegmented());
        if (savePath.length() != 0) task.localUri = folderOf(savePath) + "/" + getFileNameText();
        return task;
    }

    private static String folderOf(String path) {
        int slash = path.lastIndexOf('/');
        return slash > 0 ? path.substring(0, slash) : path;
    }

    /** Known size; a web page instead of a file is said here and opens the browser note. */
    final void updateSizeLabel() {
        if (openInWeb) {
            binding.nameSize.setText(R.string.s054);
            binding.nameSize.setOnClickListener(new EditorActionClickListener(this, 19));
        } else {
            binding.nameSize.setText(totalBytes != 0L ? AppUtils.formatSize(totalBytes) : "");
            binding.nameSize.setOnClickListener(new EditorButtonClickListener(this, 1));
        }
    }

    /** The folder the download goes to, its free space, and whether that name is taken there. */
    final void updateFolderLabel() {
        String folder = HostRegistry.getSavePath(draftTask());
        if (settings != null) {
            settings.pathEdit.setText(resolvedName.length() != 0 ? AppUtils.getPathFromUri(Uri.parse(resolvedName)) : folder);
            boolean writable = resolvedName.length() != 0 || AppUtils.canWriteDir(folder);
            settings.pathText.setText(writable ? AppUtils.formatSize(AppUtils.getFreeSpace(resolvedName, folder))
                    : AppUtils.getString(R.string.s501));
            settings.pathText.setOnClickListener(writable ? null : new EditorActionClickListener(this, 25));
        }
        String name = getFileNameText();
        boolean adding = currentItem == null;
        binding.duplFile.setVisibility(adding && name.length() != 0 && resolvedName.length() == 0
                && new File(folder, name).exists() ? View.VISIBLE : View.GONE);
        DownloadTask same = name.length() == 0 ? null : DownloadQueue.findByTitle(name);
        if (same == null && getNameText().length() != 0) same = DownloadQueue.findByName(getNameText());
        duplicate = same != currentItem ? same : null;
        binding.duplLoad.setVisibility(duplicate != null ? View.VISIBLE : View.GONE);
    }

    /** Files of the torrent or streams of the playlist, what is picked of them and its size. */
    final void updateSegmentInfo() {
        boolean files = isSegmented() && segments != null && segments.size() != 0;
        binding.linkTorr.setVisibility(files ? View.VISIBLE : View.GONE);
        binding.torrSize.setVisibility(files ? View.VISIBLE : View.GONE);
        if (files) {
            long size = 0L;
            for (FileEntry entry : segments) if (!selectedIndexes.contains(entry.index)) size += entry.size;
            binding.linkTorr.setText((segments.size() - selectedIndexes.size()) + " / " + segments.size() + " "
                    + AppUtils.getString(R.string.s975).toLowerCase());
            // Pieces of the torrent: count and length.
            binding.torrSize.setText(AppUtils.formatSize(size) + (segmentOffset != 0L
                    ? " • " + segmentOffset + " × " + AppUtils.formatSize(segmentSize) : ""));
        }
        boolean streams = isStreamMode() && stringList.size() != 0;
        binding.linkStrm.setVisibility(streams ? View.VISIBLE : View.GONE);
        binding.strmSize.setVisibility(streams ? View.VISIBLE : View.GONE);
        if (streams) {
            if (currentSegment >= stringList.size()) currentSegment = 0;
            binding.linkStrm.setText(stringList.size() + " " + AppUtils.getString(R.string.s1002).toLowerCase());
            long size = longList2.size() > currentSegment ? longList2.get(currentSegment).get() : 0L;
            binding.strmSize.setText(size != 0L ? "~" + AppUtils.formatSize(size) : "");
        }
    }

    /** Summary of the "when finished" options. */
    public static void updateTitleLabel(AEditor editor) {
        if (editor.settings == null) return;
        boolean own = editor.localNext;
        String text = (own ? editor.next1 : Pref.downloadNext1) ? AppUtils.getString(R.string.s111) + " • " : "";
        text = (own ? editor.next6 : Pref.downloadNext6) ? text + AppUtils.getString(R.string.s110) + " • " : text;
        text = (own ? editor.next2 : Pref.downloadNext2) ? text + AppUtils.getString(R.string.s104) + " • " : text;
        text = (own ? editor.next3 : Pref.downloadNext3) ? text + AppUtils.getString(R.string.s103) + " • " : text;
        text = (own ? editor.next4 : Pref.downloadNext4) ? text + AppUtils.getString(R.string.s273) + " • " : text;
        text = (own ? editor.next5 : Pref.dataLoadFlag) ? text + AppUtils.getString(R.string.s274) + " • " : text;
        editor.settings.autoEdit.setText(summary(text));
    }

    /** Summary of the download options. */
    public static void updateInfoLabel(AEditor editor) {
        if (editor.settings == null) return;
        String link = editor.getNameText();
        String text = !isSegmented() && editor.countMatches(link) == 1 ? AppUtils.getString(R.string.s122) + " • " : "";
        text = !isSegmented() && editor.hasFlagOne(link) ? text + AppUtils.getString(R.string.s204) + " • " : text;
        text = editor.hasFlagTwo(link) ? text + AppUtils.getString(R.string.s290) + " • " : text;
        text = isSegmented() && editor.hasSpecialFlag() ? text + AppUtils.getString(R.string.s911) + " • " : text;
        text = isSegmented() && editor.hasFlagThree() ? text + AppUtils.getString(R.string.s912) + " • " : text;
        editor.settings.downEdit.setText(summary(text));
    }

    /** Summary of the schedule. */
    public static void updateNameView(AEditor editor) {
        if (editor.settings == null) return;
        boolean own = editor.scheduleOverride;
        String text = "";
        if (own ? editor.planEnabled : Pref.batteryNoteEnabled) {
            text = getStartTime(editor) + " / " + getEndTime(editor) + " • ";
            text = (own ? editor.mobiEnabled : Pref.scheduleMobi) ? text + AppUtils.getString(R.string.s255) + " • " : text;
            text = (own ? editor.wifiEnabled : Pref.scheduleWifi) ? text + AppUtils.getString(R.string.s256) + " • " : text;
            text = (own ? editor.modeEnabled : Pref.scheduleMode) ? text + AppUtils.getString(R.string.s258) + " • " : text;
            text = (own ? editor.repeatEnabled : Pref.scheduleRepeat) ? text + AppUtils.getString(R.string.s260) + " • " : text;
            text = (own ? editor.exitEnabled : Pref.scheduleExit) ? text + AppUtils.getString(R.string.s262) + " • " : text;
            text = (own ? editor.alarmEnabled : Pref.keepAwake) ? text + AppUtils.getString(R.string.s715) + " • " : text;
        }
        editor.settings.planEdit.setText(summary(text));
    }

    /** Summary of the checksums to verify. */
    public static void updateHashLabelView(AEditor editor) {
        if (editor.settings == null) return;
        String text = md5.length() == 0 ? "" : "MD5: " + md5 + " • ";
        text = sha1.length() != 0 ? text + "SHA-1: " + sha1 + " • " : text;
        text = sha256.length() != 0 ? text + "SHA-256: " + sha256 + " • " : text;
        editor.settings.hashEdit.setText(summary(text));
    }

    /** Drops the last separator; nothing reads as "off". */
    private static String summary(String text) {
        text = text.endsWith(" • ") ? text.substring(0, text.length() - 3) : text;
        return text.length() == 0 ? AppUtils.getString(R.string.s076) : text.toLowerCase();
    }

    public static String getStartTime(AEditor editor) {
        return editor.scheduleOverride ? editor.startTime : Pref.scheduleStart;
    }

    public static String getEndTime(AEditor editor) {
        return editor.scheduleOverride ? editor.stopTime : Pref.scheduleStop;
    }

    /** Site entry of a link's host, if one is set. */
    private static HostEntry siteOf(String link) {
        return HostRegistry.findMatchingEntry(AppUtils.extractHost(link));
    }

    /** Connection mode in force for the link: 1 splits the file into parts. */
    final int countMatches(String link) {
        HostEntry site = siteOf(link);
        return dlOverride ? algorithm : site != null ? site.mode : Pref.getDownloadAlgorithm();
    }

    /** Restart on error, in force for the link. */
    final boolean hasFlagOne(String link) {
        HostEntry site = siteOf(link);
        return dlOverride ? restart : site != null ? site.enabled : Pref.downRestart;
    }

    /** Wi-Fi only, in force for the link. */
    final boolean hasFlagTwo(String link) {
        HostEntry site = siteOf(link);
        return dlOverride ? wifi : site != null ? site.useProxy : Pref.wifiFlag;
    }

    /** Sequential download of the torrent, in force. */
    final boolean hasSpecialFlag() {
        HostEntry site = siteOf(encodedHash);
        return dlOverride ? sequential : site != null ? site.silent : Pref.torrentSequential;
    }

    /** Seeding of the torrent, in force. */
    final boolean hasFlagThree() {
        HostEntry site = siteOf(encodedHash);
        return dlOverride ? upload : site != null ? site.shared : Pref.torrentUpload;
    }

    /** Site settings may have changed (ASite, APath): the limits not set here follow them again. */
    final void refreshInputState() {
        followSite();
        refreshViews();
    }

    /** Each limit still at what the site gave takes what the site gives now. */
    private void followSite() {
        DownloadTask draft = draftTask();
        int[] now = { HostRegistry.getThreads(draft), HostRegistry.getSpeed(draft), HostRegistry.getPriorityValue(draft) };
        if (threadCount == siteLimits[0]) threadCount = now[0];
        if (secureLoads == siteLimits[1]) secureLoads = now[1];
        if (pieceSize == siteLimits[2]) pieceSize = now[2];
        System.arraycopy(now, 0, siteLimits, 0, 3);
    }

    // ------------------------------------------------------------------ dialogs and popups

    final void dismissPopup() {
        if (dialog != null) dialog.dismiss();
        dialog = null;
        adapter = null;
        progressPanel = null;
    }

    final void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (manager != null) manager.hideSoftInputFromWindow(binding.getRoot().getWindowToken(), 0);
    }

    /** A seek bar is dragged: no field keeps the focus or the keyboard. */
    final void clearFocusAndHide() {
        View focus = getCurrentFocus();
        if (focus != null) focus.clearFocus();
        hideKeyboard();
    }

    /** 3 the note that the link opens a web page, any other id the loading of a document. */
    final void openDialog(int id) {
        if (activity == null || activity.isFinishing()) return;
        dismissPopup();
        DialogBinding db = DialogBinding.inflate(inflater);
        switch (id) {
            case 3:
                browserNoteShown = false;
                db.title.setText(R.string.s002);
                AppUtils.dialogMessage(db).setText(R.string.s054);
                AppUtils.setButtonText((Button) db.okay, R.string.s002, true);
                AppUtils.setButtonText((Button) db.cancel, R.string.s017, true);
                ((Button) db.third).setVisibility(View.VISIBLE);
                AppUtils.setButtonText((Button) db.third, R.string.s018, true);
                db.okay.setOnClickListener(new EditorActionClickListener(this, 1));
                db.cancel.setOnClickListener(new EditorActionClickListener(this, 20));
                db.third.setOnClickListener(new EditorActionClickListener(this, 24));
                break;
            default:
                db.title.setText(R.string.s908);
                ((View) db.buttons).setVisibility(View.VISIBLE);
                ((Button) db.okay).setVisibility(View.GONE);
                AppUtils.setButtonText((Button) db.cancel, R.string.s018, true);
                db.cancel.setOnClickListener(new EditorActionClickListener(this, 21));
                db.more.setVisibility(View.VISIBLE);
                db.more.setOnClickListener(new ActionClickListener2(this, db, 7));
                break;
        }
        dialog = AppUtils.buildDialog(activity, db, null);
        AppUtils.showDialog(dialog);
    }

    /** The loading dialog shows its progress: a bar, the share done and the bytes. */
    public static void inflateProgress(AEditor editor, DialogBinding db) {
        if (editor.progressPanel != null) return;
        editor.progressPanel = ImportItemBinding.inflate(editor.inflater);
        editor.progressPanel.check.setVisibility(View.GONE);
        editor.progressPanel.title.setText(editor.getNameText());
        ((android.widget.ProgressBar) editor.progressPanel.progress).setIndeterminate(true);
        FrameLayout content = (FrameLayout) db.content;
        content.setVisibility(View.VISIBLE);
        content.addView(editor.progressPanel.getRoot());
        db.more.setVisibility(View.GONE);
    }

    /** The progress of a finished load is taken off the loading dialog. */
    public static void hideProgressPanel(AEditor editor) {
        if (editor.progressPanel == null) return;
        ViewGroup parent = (ViewGroup) editor.progressPanel.getRoot().getParent();
        if (parent != null) parent.removeView(editor.progressPanel.getRoot());
        editor.progressPanel = null;
    }

    /** The size probe is given up on: the spinner goes. */
    public static void hideStatusLayout(AEditor editor) {
        editor.binding.nameWait.setVisibility(View.GONE);
    }

    /** A name clash was settled: the choices go and the clash is looked for again. */
    public static void hideSecondaryPanel(AEditor editor) {
        editor.binding.duplFile.setVisibility(View.GONE);
        editor.binding.duplLoad.setVisibility(View.GONE);
        editor.updateFolderLabel();
    }

    /** The stream list shows which stream is picked now. */
    public static void refreshAdapter(AEditor editor) {
        if (editor.adapter != null) editor.adapter.notifyDataSetChanged();
    }

    /** The browser note is not shown again. */
    public static void disableUrlHint(AEditor editor) {
        AppUtils.putBoolean("NOTE_SETBROW", false);
        editor.dismissPopup();
    }

    public static void openInWeb(AEditor editor) {
        editor.dismissPopup();
        AppUtils.launch(new Intent(AppUtils.appContext, Web.class).putExtra(Intent.EXTRA_TEXT, editor.getNameText()));
    }

    /** Help: what each button on screen does, from its description. */
    public static void initHelper(AEditor editor) {
        if (editor.activity == null || editor.activity.isFinishing()) return;
        ImageButton[] buttons = { editor.binding.menuBrow, editor.binding.menuProp, editor.binding.menuShow,
                editor.binding.menuOver, editor.binding.menuRight, editor.binding.linkList, editor.binding.linkFile,
                editor.binding.nameList, editor.binding.nameFile, editor.binding.namePart };
        StringBuilder text = new StringBuilder();
        for (ImageButton button : buttons) {
            if (button.getVisibility() == View.VISIBLE && button.getContentDescription() != null) {
                text.append("• ").append(button.getContentDescription()).append("\n");
            }
        }
        editor.dismissPopup();
        DialogBinding db = DialogBinding.inflate(editor.inflater);
        db.title.setText(R.string.s682);
        AppUtils.dialogMessage(db).setText(text.toString().trim());
        ((Button) db.cancel).setVisibility(View.GONE);
        AppUtils.setButtonText((Button) db.okay, R.string.s018, true);
        db.okay.setOnClickListener(new EditorActionClickListener(editor, 24));
        editor.dialog = AppUtils.buildDialog(editor.activity, db, null);
        AppUtils.showDialog(editor.dialog);
    }

    /** A tip for the browser button, shown a few times only. */
    public static void showUrlBrowserHint(AEditor editor) {
        AppUtils.showHelpTip(editor, editor.binding.menuBrow, R.string.s002, "MENU_BROW_INT");
    }

    /** The row choice: every row shows with the check that keeps it. */
    public static void toggleAdvanced(AEditor editor) {
        editor.rowChoice = !editor.rowChoice;
        if (editor.rowChoice && !expanded) toggleExpanded(editor);
        else editor.refreshViews();
    }

    /** Opens or closes the option rows; the first opening builds them. */
    public static void toggleExpanded(AEditor editor) {
        expanded = !expanded;
        if (expanded && editor.settings == null) {
            ViewStub stub = editor.binding.expaStub;
            editor.settings = SettingsBinding.bind(stub.inflate());
            editor.wireSettings();
        }
        editor.binding.expandable.setVisibility(expanded ? View.VISIBLE : View.GONE);
        AppUtils.setImage(editor.binding.expaIcon, expanded ? R.drawable.menu_expaopen : R.drawable.menu_expa);
        editor.refreshViews();
    }

    private void wireSettings() {
        com.dv.get.all.view.ViewEdit[] edits = { settings.pathEdit, settings.typeEdit, settings.downEdit, settings.planEdit,
                settings.autoEdit, settings.userEdit, settings.proxyEdit, settings.hashEdit };
        for (com.dv.get.all.view.ViewEdit edit : edits) {
            AppUtils.setSelectOnly(edit, true);
            AppUtils.setEndIcon(edit, R.drawable.menu_drop);
        }
        AppUtils.setEndIcon(settings.pathEdit, R.drawable.menu_folder);
        settings.pathEdit.setOnClickListener(new EditorButtonClickListener(this, 3));
        settings.typeEdit.setOnClickListener(new EditorActionClickListener(this, 2));
        settings.downEdit.setOnClickListener(new EditorButtonClickListener(this, 7));
        settings.planEdit.setOnClickListener(new EditorButtonClickListener(this, 8));
        settings.autoEdit.setOnClickListener(new EditorButtonClickListener(this, 9));
        settings.userEdit.setOnClickListener(new EditorButtonClickListener(this, 4));
        settings.proxyEdit.setOnClickListener(new EditorButtonClickListener(this, 5));
        settings.hashEdit.setOnClickListener(new EditorButtonClickListener(this, 10));
        // The checks keep their rows on screen, each under its own preference key.
        settings.check1043.setOnClickListener(new ButtonClick(13));
        settings.check1163.setOnClickListener(new ButtonClick(6));
        settings.check2003.setOnClickListener(new ButtonClick(10));
        settings.check2153.setOnClickListener(new ButtonClick(15));
        settings.check2173.setOnClickListener(new ButtonClick(5));
        settings.check2503.setOnClickListener(new ButtonClick(9));
        settings.check2703.setOnClickListener(new ButtonClick(8));
        settings.check6043.setOnClickListener(new ButtonClick(14));
        settings.check7003.setOnClickListener(new ButtonClick(7));
        settings.check7113.setOnClickListener(new ButtonClick(11));
        settings.check9333.setOnClickListener(new ButtonClick(12));
        // Same ranges as the site settings: speed and upload 16..961 (961 none), threads 1..32.
        settings.speedSeek.setMax(945);
        settings.threadsSeek.setMax(31);
        settings.uploadSeek.setMax(945);
        settings.speedSeek.setOnSeekBarChangeListener(new SeekBarListener(this, 0));
        settings.threadsSeek.setOnSeekBarChangeListener(new SeekBarListener(this, 0));
        settings.uploadSeek.setOnSeekBarChangeListener(new SeekBarListener(this, 0));
    }

    /** Category of the download, "automatic" first. */
    public static void showFolderPicker(AEditor editor) {
        PopupMenu menu = editor.popupOn(editor.settings != null ? editor.settings.typeEdit : editor.binding.nameFile);
        menu.getMenu().add(GROUP_TYPE, 0, 0, AppUtils.getString(R.string.s310));
        for (int i = 0; i < TYPE_LABELS.length; i++) menu.getMenu().add(GROUP_TYPE, i + 1, i + 1, TYPE_LABELS[i]);
        menu.show();
    }

    /** User agent of the download, as the site settings offer them. */
    public static void showTypeDialog(AEditor editor) {
        PopupMenu menu = editor.popupOn(editor.settings.userEdit);
        String[] labels = AppUtils.agentLabels();
        for (int i = 0; i < labels.length; i++) menu.getMenu().add(GROUP_AGENT, i, i, labels[i]);
        menu.show();
    }

    /** Quick proxy choice: the one of the site or program, or the whole list. */
    public static void showProxyMenu(AEditor editor) {
        PopupMenu menu = editor.popupOn(editor.settings.proxyEdit);
        String inherited = HostRegistry.getAltName(editor.draftTask());
        menu.getMenu().add(GROUP_PROXY, 0, 0, inherited.length() != 0 ? inherited : AppUtils.getString(R.string.s076));
        menu.getMenu().add(GROUP_PROXY, 1, 1, AppUtils.getString(R.string.s1043) + "…");
        menu.show();
    }

    /** The saved proxies, "off" first; the header button edits the list in the settings. */
    public static void showProxyDialog(AEditor editor) {
        String proxies = AppUtils.getPrefString("DOWN_PROXY_LIST", "");
        String[] list = AppUtils.split(proxies, "<l>", true);
        if (proxies.length() == 0 || list.length == 0) {
            selectDownProxy(editor);
            AppUtils.showError(R.string.s690);
            return;
        }
        editor.proxyChoices = new String[list.length + 1];
        editor.proxyChoices[0] = AppUtils.getString(R.string.s076);
        int selected = 0;
        for (int i = 0; i < list.length; i++) {
            editor.proxyChoices[i + 1] = list[i];
            if (proxy.compareToIgnoreCase(list[i]) == 0) selected = i + 1;
        }
        editor.dismissPopup();
        editor.dialog = Dialogs.showWithType(editor.activity, R.string.s1043, editor.proxyChoices, selected, R.string.s013,
                new EditorActionClickListener(editor, 22), new EditorActionClickListener(editor, 18));
    }

    public static void onProxyPick(AEditor editor, View view) {
        int index = Dialogs.getRootTag(view);
        proxy = index == 0 ? "" : editor.proxyChoices[index];
        dirty = true;
        editor.dismissPopup();
        editor.refreshViews();
    }

    /** The download proxy list is edited in the settings. */
    public static void selectDownProxy(AEditor editor) {
        editor.dismissPopup();
        AppUtils.openSettings(1, "DOWN_PROXY", true);
    }

    /** Names to choose from: the server's, the link's, the one typed and the one saved. */
    public static void showNameDialog(AEditor editor) {
        PopupMenu menu = editor.popupOn(editor.binding.nameList);
        ArrayList<String> names = new ArrayList<>();
        String[] candidates = { editor.pendingName, AppUtils.getFileName(editor.getNameText(), false), nameOverride,
                currentItem != null ? currentItem.targetName : "" };
        for (String name : candidates) if (name != null && name.length() != 0 && !names.contains(name)) names.add(name);
        for (int i = 0; i < names.size(); i++) menu.getMenu().add(GROUP_NAME, i, i, names.get(i));
        menu.show();
    }

    /** The server's name, or else the link's, replaces the name. */
    public static void applyNameSuggestion(AEditor editor) {
        editor.setNameText(editor.pendingName.length() != 0 ? editor.pendingName
                : AppUtils.getFileName(editor.getNameText(), false));
    }

    /** Folder choice: the folder browser, a storage-access folder, or a recent folder. */
    public static void openPathPicker(AEditor editor) {
        PopupMenu menu = editor.popupOn(editor.binding.nameFile);
        menu.getMenu().add(GROUP_PATH, 0, 0, AppUtils.getString(R.string.s604) + "…");
        menu.getMenu().add(GROUP_PATH, 1, 1, AppUtils.getString(R.string.s501));
        ArrayList<BookEntry> recent = SiteStore.listByKind(2);
        for (int i = 0; i < recent.size(); i++) menu.getMenu().add(GROUP_PATH, i + 2, i + 2, recent.get(i).name);
        menu.show();
    }

    /** The folder browser, told what the editor holds. */
    public static void openPathActivity(AEditor editor) {
        APath.fromEditor = true;
        APath.sdCardMode = false;
        APath.setTorrentFlag(isSegmented());
        APath.setCardFlag(false);
        AppUtils.launch(new Intent(AppUtils.appContext, APath.class));
    }

    private PopupMenu popupOn(View anchor) {
        PopupMenu menu = new PopupMenu(this, anchor);
        menu.setOnMenuItemClickListener(this);
        return menu;
    }

    /** The program's settings at the download (or torrent) part. */
    public static void setup(AEditor editor) {
        AppUtils.openSettings(isSegmented() ? 9 : 1, "", true);
    }

    /** Storage access for a folder that cannot be written. */
    public static void onSettingButton(AEditor editor) {
        if (Build.VERSION.SDK_INT >= 30 && !Environment.isExternalStorageManager()) {
            AppUtils.launch(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + AppUtils.appContext.getPackageName())));
        } else {
            AppUtils.checkStartup(editor);
        }
    }

    /** The whole link is selected, ready to be replaced. */
    public static void onLastButton(AEditor editor) {
        editor.binding.link.requestFocus();
        editor.binding.link.selectAll();
    }

    /** A stream of the playlist is picked; the name and category follow it. */
    public static void onSegmentSelected(AEditor editor, View view) {
        Integer position = (Integer) view.getTag(R.id.info);
        if (position == null || position >= editor.stringList.size()) return;
        currentSegment = position;
        dirty = true;
        boolean video = editor.intList.size() > position && editor.intList.get(position) == 0;
        editor.setSelectedFolder(video ? 3 : 4);
        String name = editor.stringList.get(position).replace(".m3u8", "").replace(".mp4", "");
        editor.setNameText(name + (video ? ".mp4" : ".mp3"));
        editor.updateSegmentInfo();
        editor.handler.post(new EditorActionRunnable(editor, 10));
    }

    // ------------------------------------------------------------------ name clashes

    /** Rename new: the name gets a date suffix. */
    public static void setResult(AEditor editor) {
        editor.setNameText(withSuffix(editor.getFileNameText(), AppUtils.getUniqueSuffix()));
    }

    private static String withSuffix(String name, String suffix) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) + suffix + name.substring(dot) : name + suffix;
    }

    /** Rename old: the file in the folder is renamed, once the keyboard is down. */
    public static void onExtraButton(AEditor editor) {
        editor.hideKeyboard();
        editor.handler.postDelayed(new EditorActionRunnable(editor, 6), 100L);
    }

    /** Delete old: the file in the folder is deleted, once the keyboard is down. */
    public static void onFieldButton(AEditor editor) {
        editor.hideKeyboard();
        editor.handler.postDelayed(new EditorActionRunnable(editor, 5), 100L);
    }

    public static void renameCurrentFile(AEditor editor) {
        String name = editor.getFileNameText();
        new Thread(new TaskRunnable(editor, DownloadQueue.findByTitle(name), name, AppUtils.getUniqueSuffix())).start();
    }

    public static void deleteCurrent(AEditor editor) {
        File file = new File(HostRegistry.getSavePath(editor.draftTask()), editor.getFileNameText());
        if (file.exists() && !file.delete()) AppUtils.showError(R.string.s035);
        hideSecondaryPanel(editor);
    }

    /**
     * Renames a file of the target folder, away from the screen, and the download it belongs to.
     */
    public static void renameItem(AEditor editor, DownloadTask task, String name, String suffix) {
        String folder = task != null ? HostRegistry.getSavePath(task) : HostRegistry.getSavePath(editor.draftTask());
        String renamed = withSuffix(name, suffix);
        File file = new File(folder, name);
        if (file.exists() && !file.renameTo(new File(folder, renamed))) {
            AppUtils.showError(R.string.s035);
            return;
        }
        if (task != null) {
            task.targetName = renamed;
            if (task.localUri.length() != 0) task.localUri = folder + "/" + renamed;
            // Its record is written again (updateLinksAsync would delete it).
            task.startInBackground();
            AppUtils.refreshViews();
        }
        editor.handler.post(new EditorActionRunnable(editor, 12));
    }

    /** The download already in the list is renamed or removed with its files, away from the screen. */
    public static void renameDownload(AEditor editor, DownloadTask task, boolean remove) {
        if (remove) {
            task.cancelState();
            ArrayList<DownloadTask> list = new ArrayList<>();
            list.add(task);
            DownloadQueue.removeTasks(list);
            AppUtils.refreshViews();
            editor.handler.post(new EditorActionRunnable(editor, 12));
        } else {
            renameItem(editor, task, task.targetName, AppUtils.getUniqueSuffix());
        }
    }

    // ------------------------------------------------------------------ saving

    /** Writes the options of the screen (not link, name or folder) into a download. */
    private void applyOptions(DownloadTask task) {
        boolean adding = currentItem == null;
        task.flagC = adding ? localNext : task.flagC || next1 != Pref.downloadNext1 || next6 != Pref.downloadNext6
                || next2 != Pref.downloadNext2 || next3 != Pref.downloadNext3 || next4 != Pref.downloadNext4 || next5 != Pref.dataLoadFlag;
        task.offerPlaylist = next1;
        task.locked = next6;
        task.HLSStream = next2;
        task.obfuscated = next3;
        task.isExternal = next4;
        task.thirdPartyAPI = next5;
        task.flagJ = adding ? dlOverride : task.flagJ || algorithm != HostRegistry.getPriority(task)
                || restart != HostRegistry.isEnabled(task) || wifi != HostRegistry.isSecure(task)
                || sequential != HostRegistry.isLocked(task) || upload != HostRegistry.isSilent(task);
        task.fasterStream = algorithm;
        task.pendingHLS = restart;
        task.linkedMedia = wifi;
        task.advancedDecoder = sequential;
        task.volumeBoost = upload;
        task.flagO = adding ? scheduleOverride : task.flagO || planEnabled != Pref.batteryNoteEnabled
                || startTime.compareTo(Pref.scheduleStart) != 0 || stopTime.compareTo(Pref.scheduleStop) != 0
                || mobiEnabled != Pref.scheduleMobi || wifiEnabled != Pref.scheduleWifi || modeEnabled != Pref.scheduleMode
                || repeatEnabled != Pref.scheduleRepeat || exitEnabled != Pref.scheduleExit || alarmEnabled != Pref.keepAwake;
        task.playlistAudio = planEnabled;
        task.textH = startTime;
        task.textI = stopTime;
        task.playlistIFrame = mobiEnabled;
        task.playlistOffered = wifiEnabled;
        task.playlistHLS = modeEnabled;
        task.playlistLinked = repeatEnabled;
        task.playlistExternal = exitEnabled;
        task.playlistObfuscated = alarmEnabled;
        // Limits are kept only where they differ from what the site or the settings give.
        task.notifException = 0;
        task.segmentIndex = 0;
        task.boostGain = 0;
        task.notifException = threadCount != HostRegistry.getThreads(task) ? threadCount : 0;
        task.segmentIndex = secureLoads != HostRegistry.getSpeed(task) ? secureLoads : 0;
        task.boostGain = pieceSize != HostRegistry.getPriorityValue(task) ? pieceSize : 0;
        task.pathB = userAgent;
        task.extraData = proxy;
    }

    /** Writes the whole screen into a download: link, name, folder, what the probe found, and the options. */
    private void applyTo(DownloadTask task) {
        String name = getFileNameText();
        task.setKeys(getNameText(), name);
        task.groupId = folderIndex != -1 ? folderIndex : AppUtils.getFileType(name, false);
        task.pathA = sourceText;
        task.localUri = savePath.length() != 0 ? folderOf(savePath) + "/" + name : "";
        task.cacheUri = resolvedName;
        task.textE = md5;
        task.textF = sha1;
        task.textG = sha256;
        if (totalBytes != 0L) task.totalBytes = totalBytes;
        task.flagsA = partCount;
        task.retryCount = partIndex;
        task.setUseSpecial(isSegmented());
        if (isSegmented()) {
            task.pathC = encodedHash.length() != 0 ? encodedHash : getNameText();
            task.pathD = encodedName;
            task.textK = cacheName;
            task.textJ = segmentText;
            if (segments != null) task.safePartLists = segments;
            task.intListB.clear();
            task.intListB.addAll(selectedIndexes);
        }
        if (isStreamMode()) {
            task.setMultiPart(true);
            task.pieceIndex = currentSegment;
            ArrayList[] from = { listA, listB, intList, longList, stringList, longList2, stringList2, stringList3, nestedList,
                    nestedList2, stringList4, longList3, stringList5, longList4, stringList6, stringList7, nestedList3, nestedList4 };
            ArrayList[] to = { task.headerListA, task.headerListB, task.intListA, task.longListA, task.stringListA,
                    task.longListB, task.stringListB, task.stringListC, task.nestedListA, task.nestedListB, task.stringListD,
                    task.longListC, task.stringListE, task.longListD, task.stringListF, task.stringListG, task.nestedListC,
                    task.nestedListD };
            for (int i = 0; i < from.length; i++) {
                to[i].clear();
                to[i].addAll(from[i]);
            }
        }
        applyOptions(task);
    }

    /** Link and name must be there, the name a valid file name. */
    private boolean checkInput() {
        if (getNameText().length() == 0) {
            binding.link.requestFocus();
            AppUtils.showError(R.string.s690);
            return false;
        }
        if (getFileNameText().length() == 0 || !AppUtils.isValidFileName(getFileNameText())) {
            binding.name.requestFocus();
            AppUtils.showError(R.string.s035);
            return false;
        }
        return true;
    }

    /** A new download from the screen into the queue; the probe's findings come with it. */
    private DownloadTask addNew() {
        DownloadTask task;
        if (pendingItem != null && pendingItem.sourceUrl != null && pendingItem.sourceUrl.compareTo(getNameText()) == 0
                && !pendingItem.isStopping) {
            task = pendingItem;
            task.state = 0;
        } else {
            task = new DownloadTask();
        }
        pendingItem = null;
        applyTo(task);
        task.createdTime = System.currentTimeMillis();
        DownloadQueue.addItem(task);
        ArrayList<DownloadTask> list = new ArrayList<>();
        list.add(task);
        PlaylistManager.insertLinksAsync(list);
        AppUtils.refreshViews();
        lastAdded = task;
        return task;
    }

    /** The edits go into the download and its record. */
    private void saveItem(DownloadTask task) {
        applyTo(task);
        task.startInBackground();
        AppUtils.updateScheduleState();
        AppUtils.refreshViews();
        dirty = false;
    }

    /** Start: adds and starts the new download, or saves the edited one and starts it again. */
    public static void proceed(AEditor editor) {
        if (batchMode) {
            if (editor.batchForm != null) startBatch(editor, editor.batchForm);
            return;
        }
        if (!editor.checkInput()) return;
        editor.hideKeyboard();
        if (currentItem != null) {
            if (dirty) editor.saveItem(currentItem);
            editor.lastAdded = currentItem;
        } else {
            editor.addNew();
        }
        editor.handler.postDelayed(new EditorActionRunnable(editor, 2), 50L);
        editor.handler.postDelayed(new EditorActionRunnable(editor, 9), 100L);
    }

    /** Add: the new download waits in the queue; an edited one is only saved. */
    public static void onOptionButton(AEditor editor) {
        if (!editor.checkInput()) return;
        editor.hideKeyboard();
        if (currentItem != null) {
            if (dirty) editor.saveItem(currentItem);
        } else {
            editor.addNew();
            AppUtils.showMessage(R.string.s073);
        }
        editor.handler.postDelayed(new EditorActionRunnable(editor, 9), 100L);
    }

    /** Starts the download just saved, through the service. */
    public static void startDownload(AEditor editor) {
        DownloadTask task = editor.lastAdded;
        editor.lastAdded = null;
        if (task == null) return;
        int position = DownloadQueue.indexOf(task);
        // A running or finished download is left as it is.
        if (position != -1 && task.state != 1 && task.state != 2) AppUtils.startTask(position);
    }

    /** Start all: every download of Main.editList takes the options on screen and starts. */
    public static void startAction(AEditor editor) {
        if (!multiItems || Main.editList == null) return;
        applyListChanges(editor);
        for (Object item : Main.editList) {
            int position = DownloadQueue.indexOf((DownloadTask) item);
            if (position != -1 && ((DownloadTask) item).state != 1) AppUtils.startTask(position);
        }
    }

    /** Change all: the options on screen go into every download of Main.editList. */
    public static void applyListChanges(AEditor editor) {
        if (Main.editList == null) return;
        for (Object item : Main.editList) {
            editor.applyOptions((DownloadTask) item);
            ((DownloadTask) item).startInBackground();
        }
        AppUtils.updateScheduleState();
        AppUtils.refreshViews();
        editor.handler.postDelayed(new EditorActionRunnable(editor, 9), 100L);
    }

    /** After the link list went to the queue, the editor closes. */
    final void postDelayedRefresh() {
        AppUtils.refreshViews();
        handler.postDelayed(new EditorActionRunnable(this, 9), 300L);
    }

    /** Leaves the editor with nothing kept for the next opening. */
    public static void clearAndFinish(AEditor editor) {
        currentItem = null;
        pendingItem = null;
        queuedItems = null;
        multiItems = false;
        Main.editList = null;
        editor.finish();
    }

    // ------------------------------------------------------------------ small deferred jobs

    /** The empty field takes the focus and the keyboard comes up. */
    public static void onStartView(AEditor editor) {
        View field = editor.getNameText().length() == 0 ? editor.binding.link
                : editor.getFileNameText().length() == 0 ? editor.binding.name : null;
        if (field == null || editor.isFinishing()) return;
        field.requestFocus();
        InputMethodManager manager = (InputMethodManager) editor.getSystemService(INPUT_METHOD_SERVICE);
        if (manager != null) manager.showSoftInput(field, 0);
    }

    /** The name field completes names already in the list. */
    public static void loadHostAdapter(AEditor editor) {
        editor.binding.name.setAdapter(new ArrayAdapter<String>(editor, android.R.layout.simple_dropdown_item_1line,
                DownloadQueue.getNames()));
    }

    /** The clipboard is looked at again ("editor-text"). */
    public static void triggerReceiver(AEditor editor) {
        AppUtils.sendAction("editor-text");
    }
}
