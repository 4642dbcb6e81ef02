package com.app.get;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.dv.get.all.MyActivityPref;
import com.dv.get.data.RecordStore;
import com.dv.get.util.UiHelper;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Settings live in static fields so other code can read them without an instance of this screen.
 * The change handlers below take the screen as a parameter, write the matching stored key and
 * adjust the related widgets.
 */
public class Pref extends MyActivityPref implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static boolean compactView;
    public static boolean keepAwake;
    public static int colorTheme;
    public static boolean listTabs;
    public static boolean browseImages;
    public static boolean browseJava;
    public static int mainColorLight;
    public static int mainColorDark;
    public static boolean webTopBar;
    public static boolean webBottom;
    public static boolean listBottom;
    public static int accentColorLight;
    public static int accentColorDark;
    public static boolean listLeft;
    public static boolean listBottomLeft;
    public static boolean statProc;
    public static int toolbarColorDark;
    public static int backColorDark;
    public static boolean statTimeAdd;
    public static boolean statTimeFinish;
    public static String soundAdd;
    public static boolean soundFinish;
    public static boolean soundFull;
    public static int darkNameColor;
    public static boolean soundError;
    public static boolean notifyAlerts;
    public static boolean topWindowPlayer;
    public static boolean autoEdit;
    public static String archiveName;
    public static int darkInfoColor;
    public static boolean defaultMode;
    public static boolean categoriesEnabled;
    public static boolean autoDelete;
    public static boolean torrentEnabled;
    public static String programName;
    public static boolean torrentPortRandom;
    public static boolean torrentAnonymous;
    public static boolean torrentSequential;
    public static boolean torrentOutgoing;
    public static boolean torrentUpload;
    public static String musicName;
    public static boolean scheduleMobile;
    public static boolean scheduleWifi;
    public static boolean scheduleExit;
    public static int topWindowAlpha;
    public static boolean scheduleRepeat;
    public static String imageName;
    public static int darkProgressColor;
    public static boolean torrentWatch;
    public static boolean torrentWatchRemove;
    public static String sortOrder;
    public static int fileLimit;
    public static String folderPath;
    public static int lightToolbarColor;
    public static boolean hasNotice;
    public static boolean browseEnabled;
    /**
     * Download limits come in pairs, one for 3g and one for Wifi. Each summary reads only its own
     * member of the pair.
     */
    private static int downloadLoads3g;
    public static int sizeLimit;
    public static String videoName;
    public static int lightBackColor;
    public static boolean streamMode;
    public static boolean serviceAuto;
    private static int downloadThreads3g;
    public static int vibrateAdd;
    public static String textName;
    public static int lightNameColor;
    public static boolean listTopBar;
    public static boolean serviceEnabled;
    private static int downloadSpeed3g;
    public static int vibrateFinish;
    public static String otherName;
    public static int lightInfoColor;
    public static boolean browseFind;
    public static boolean tabRestore;
    private static int downloadTimeout3g;
    public static boolean serviceRunning;
    public static String archivePath;
    public static int lightProgressColor;
    public static boolean dataLoad;
    public static boolean largeAutoStart;
    private static int downloadErrors3g;
    public static String programPath;
    public static String musicPath;
    public static int lightErrorColor;
    public static boolean listInvert;
    public static boolean listReverse;
    private static int downloadUserAgent3g;
    public static String imagePath;
    public static String videoPath;
    public static int lightSuccessColor;
    public static boolean customDownload;
    public static int vibrateError;
    private static int downloadLoadsWifi;
    public static String textPath;
    public static String otherPath;
    public static int lightCreditsColor;
    public static boolean torrentDefaultPeers;
    public static int vibrateFull;
    private static int downloadThreadsWifi;
    public static String torrentTrackers;
    public static String torrentFolder;
    public static int torrentUpnp;
    public static boolean browseHistory;
    public static int mainTabBehavior;
    private static int downloadSpeedWifi;
    public static int torrentUploadTime;
    public static String torrentMyPath;
    public static int torrentNatPmp;
    public static boolean browseTabs;
    public static int browserTabBehavior;
    private static int downloadMinSize3g;
    public static boolean scheduleMode;
    public static String torrentMyCategories;
    public static int torrentLsd;
    public static boolean browseIcon;
    public static int browserSearch;
    private static int downloadMinSizeWifi;
    public static String torrentWatchPath;
    public static String defaultFolder;
    public static int torrentDht;
    public static boolean browseAdsBlock;
    public static boolean webReverse;
    private static int downloadErrorsWifi;
    public static String catImageName;
    public static String catTextName;
    public static int torrentPortStart;
    public static boolean webInvert;
    public static boolean webOptions;
    private static int downloadRetries3g;
    public static boolean notifyChanged;
    public static String catVideoName;
    public static int torrentPortStop;
    public static boolean statNotExists;
    public static boolean statNoResume;
    private static int downloadTimeoutWifi;
    public static boolean archiveCategory;
    public static String catMusicName;
    public static int torrentEncryptMode;
    public static boolean autoResume;
    public static int downloadNextCount;
    private static int downloadRetriesWifi;
    public static boolean batteryNoteEnabled;
    public static String catProgramName;
    public static int torrentUtp;
    public static boolean listKeep;
    public static int screenDimCap;
    private static int userAgentMode;
    public static boolean noteWindow;
    public static boolean noteMessage;
    public static int torrentEncIn;
    public static boolean notifyWhole;
    public static boolean proxyEnabled;
    private static int algo3g;
    public static boolean scheduleOnPower;
    public static boolean schedulePowerMode;
    public static int torrentEncOut;
    public static boolean notifyErrors;
    public static boolean browseNewTab;
    private static int algoWifi;
    public static boolean bundleMode;
    public static boolean uaChanged;
    public static int torrentMaxConnect;
    public static boolean progressShown;
    public static String proxyHost;
    private static int bufferSize3g;
    public static boolean textNewLine;
    public static boolean debugMode;
    public static int torrentMaxConnectPer;
    public static boolean resumeOnline;
    public static String proxyPort;
    private static int bufferSizeWifi;
    public static boolean isResumed;
    public static boolean programTypeCustom;
    public static int torrentMaxUploadSpeed;
    public static boolean musicTypeCustom;
    public static String proxyUser;
    private static int connectTimeout3g;
    public static boolean imageTypeCustom;
    public static boolean videoTypeCustom;
    public static int torrentMaxUploadPer;
    public static boolean textTypeCustom;
    public static int saveDataMin;
    private static int connectTimeoutWifi;
    public static int torrentUploadRate;
    public static boolean otherTypeCustom;
    public static int torrentUploadMax;
    public static boolean archiveTypeCustom;
    public static int colorMode;
    private static int readTimeout3g;
    public static int retryCount;
    private static int noteTextRes;
    public static int bufferSize;
    public static boolean burgerMenu;
    public static int linksMode;
    private static int readTimeoutWifi;
    public static boolean splitDownload;
    private static int noteIconRes;
    public static int timeoutCount;
    public static boolean pathChange;
    public static boolean videoLongTap;
    public static String actionOpen;
    public static boolean imageMenu;
    private static int screenDimLevel;
    public static int serviceStop;
    public static int browserButtons;
    public static boolean mediaStore;
    public static String menuList;
    public static boolean videoMenu;
    private static int tileFirst;
    public static int fileNameText;
    public static int overClickTime;
    public static boolean baseAuthPrompt;
    public static boolean musicMenu;
    public static boolean docMenu;
    private static int tileSecond;
    public static int menuIconText;
    public static int easyDuplicate;
    private static int duplicateMode;
    public static boolean programMenu;
    public static boolean otherMenu;
    private static int layoutMode;
    public static int nightTheme;
    public static int browseUserMode;
    private static boolean settingsLoaded;
    public static boolean archiveMenu;
    public static boolean playImage;
    public static int downloadAdd;
    public static String proxyLocation;
    public static boolean playVideo;
    public static boolean playMusic;
    public static int browseHostDepth;
    public static String catFolderNew;
    public static boolean archiveDuplicate;
    public static boolean videoDuplicate;
    public static boolean musicDuplicate;
    public static boolean otherDuplicate;
    public static boolean programDuplicate;
    public static boolean imageDuplicate;
    public static boolean keepThumb;
    public static boolean noDelete;
    public static boolean browseFilter;
    public static boolean notReload;
    public static boolean statNoLink;
    public static boolean batteryMode;
    public static boolean autoSwitch;
    public static boolean pageFolderName;
    public static boolean useView;
    public static boolean layoutPosition;
    public static boolean browseLongName;
    public static boolean dataMain;
    public static boolean manageMode;
    public static boolean diffPath;
    public static int listPosition;
    public static boolean mainFolderEnabled;
    public static boolean baseAuthNew;
    public static boolean downloadNextAuto;
    public static String catFileNew;
    public static int noteTextSize;
    public static boolean overClick;
    public static boolean errorAdd;
    public static boolean androidUaCustom;
    public static String catFileNotCommon;
    public static boolean noteLayoutCustom;
    public static boolean otherCategoryCustom;
    public static boolean torrentPortCustom;
    public static boolean torrentUploadCustom;
    public static String catIntentNew;
    public static boolean streamPreload;
    public static boolean streamExternal;
    public static int proxyType;
    public static boolean browseImproved;
    public static boolean browseDesktop;
    public static boolean serviceImproved;
    public static int imageIconName;
    public static int videoIconName;
    public static boolean improveLinks;
    public static boolean improveNames;
    public static boolean improveSpeed;
    public static int musicIconName;
    public static int docIconName;
    public static boolean improveRetry;
    public static boolean improveCache;
    public static boolean improveResume;
    public static boolean listColoredIcons;
    public static int scheduleStart;
    public static boolean colorCustom;
    public static boolean colorYou;
    public static boolean colorButtons;
    public static boolean colorStatus;
    public static int scheduleStop;
    public static boolean thumbsInList;
    public static boolean statIcons;
    public static ArrayList pendingItems = new ArrayList<>();
    public static HashMap itemMap = new HashMap<>();
    private static HashMap extensionMap = new HashMap<>();
    /**
     * Each array lists one file category. Entries are lower case and carry no leading dot.
     */
    private static final String[] archiveExtensions = {"zip", "rar", "cab", "tar", "7z", "gz", "xz", "zz", "bz", "b1", "db", "mdf",
            "iso", "nrg", "ccd", "gcd", "dmg", "img", "mds", "mdx", "wim", "win", "bwi", "bin", "bkp", "bpp", "pbp",
            "gho", "uzip", "shar", "nm3", "nm7", "map", "ozf2", "cgmap", "dgdat", "mdb", "vdb", "pdb", "sql", "abs",
            "dat", "duc", "pak", "cav", "sav", "sqlite", "aar", "alz", "ipk", "pit", "kgb", "gpg", "cbr", "cbz", "fwz",
            "zim", "arc", "arj", "bz2", "taz", "tgz", "txz", "tbz", "tlz", "lzh", "lzo", "tbz2", "lzma", "zipx", "raes",
            "file", "part", "jigdo", "torrent", "tor", "md5", "001", "002", "003", "004", "005", "z01", "z02", "z03",
            "r01", "r02", "r03", "dd", "dz", "cdb", "dbs", "adf", "bak", "bup", "dta", "flp", "hpk", "jdb", "kdb",
            "lha", "obf", "pbf", "rem", "sit", "sna", "vhd", "wna", "xva", "xsql", "zpak", "ask", "dbc", "dsn", "esp",
            "gpc", "isz", "mbd", "msa", "ov2", "rte"};
    private static final String[] executableExtensions = {"apk", "exe", "sis", "ipa", "xap", "jar", "sisx", "apks", "jd", "cs", "ko",
            "so", "sh", "py", "xapk", "adb", "bat", "lnk", "pif", "inf", "reg", "deb", "run", "box", "cap", "dlc",
            "dpk", "mq5", "war", "jad", "jnlp", "dll", "msi", "msu", "msp", "air", "pbi", "rpm", "dev", "pkg", "hta",
            "asi", "pyc", "lua", "pwn", "cls", "ops", "dcp", "ova", "obb", "odex", "mcusw", "ioioapp", "ips", "fir",
            "elf", "bar", "w3g", "w3x", "cso", "swc", "chd", "rom", "mpk", "nds", "nes", "gba", "gbc", "gci", "a26",
            "z64", "z8", "z80", "pup", "gme", "dsv", "aos", "cbs", "osz", "pck", "ps2", "cdp", "mbn", "omod", "p3t",
            "ftf", "hwt", "nth", "utz", "lwt", "tsk", "wgz", "kdz", "smt", "wmz", "xpi", "crx", "oex", "ipsw", "upkg",
            "theme", "rmskin", "gadget", "themepack", "safariextz", "vbox-extpack", "sbin", "diff", "gambas", "myapp",
            "unity3d", "ws", "awk", "azl", "bas", "bif", "bio", "bs7", "bsi", "cod", "csh", "ctf", "cvd", "dsk", "efi",
            "ex4", "gem", "hex", "hqx", "inc", "lsp", "mlc", "nbm", "paf", "pet", "qmg", "scr", "sfs", "sim", "vdf",
            "vlt", "vpx", "ymp", "zxp", "fpsx", "fzip", "gb", "st", "gct", "gsv", "ird", "nfi", "pk3", "ppf", "prx",
            "ptf", "sgf", "smc", "szb", "wad", "wbfs", "cmd", "cpp", "fla", "gcs", "isu", "mpq", "nb0", "nbh", "npk",
            "ocx", "pde", "pdl", "qcn", "rdp", "smd", "suo", "tap", "vmi", "phar", "lxb"};
    private static final String[] videoExtensions = {"avi", "mp4", "mkv", "3gp", "wmv", "flv", "swf", "dv", "ts", "rv", "qt", "3g2",
            "3gp2", "3gpx", "3gpp", "3gpp2", "3p2", "a2e", "amc", "are", "asf", "asx", "axv", "f4v", "fid", "flc",
            "fli", "gvp", "iva", "m15", "m2t", "m2ts", "m4u", "m4v", "mod", "mov", "mp2", "mpe", "mpg", "mpl", "mts",
            "nsv", "ogm", "ogv", "qtl", "rms", "rvx", "sdp", "smi", "viv", "vob", "wmx", "wvp", "vivo", "qtrv", "webm",
            "rmvb", "divx", "mpeg", "vdat", "moov", "mp4v", "mpls", "bdmv", "anim", "movie", "fmpeg", "mpeg4", "otrkey",
            "gvi", "ifo", "kmv", "qtz", "tvs", "wtv", "arf", "fbz", "r3d", "vep", "hls"};
    private static final String[] audioExtensions = {"mp3", "aac", "ac3", "wma", "ogg", "flac", "au", "it", "ra", "rm", "sw", "wv",
            "xi", "xm", "3ga", "669", "aif", "aifc", "aiff", "alp", "amr", "amz", "ape", "awb", "axa", "caf", "cda",
            "cue", "dts", "f4a", "f4b", "gp2", "gp3", "gp4", "gp5", "gpk", "gsm", "gtp", "kar", "m3u", "m4a", "m4b",
            "m4r", "med", "mid", "mka", "mmf", "mo3", "mpc", "mtm", "nwc", "oga", "pls", "ram", "rax", "rbs", "s3m",
            "sf2", "sid", "snd", "sns", "spx", "stm", "syx", "tta", "ult", "uni", "vdj", "vlc", "voc", "wav", "wave",
            "wax", "wvc", "wvx", "xmf", "mpga", "midi", "xspf", "psflib", "minipsf", "kfn", "ksf", "mus", "ptb", "rfl",
            "sib", "vpl", "opus", "mpcpl", "sb", "aax", "adg", "df2", "dss", "sap", "sdx", "svx"};
    private static final String[] imageExtensions = {"jpg", "gif", "png", "jpeg", "ai", "pd", "ps", "3dm", "3ds", "abr", "bmp",
            "cdr", "cfm", "cmp", "dcr", "dzp", "emf", "eps", "ico", "irs", "kom", "mng", "mtx", "mtz", "ncd", "nef",
            "odg", "pbw", "psd", "psf", "raw", "rd5", "skp", "svf", "svg", "szn", "tga", "thm", "tif", "wdp", "wmf",
            "wrl", "xcf", "webp", "svgz", "sh3d", "jpgh", "ma", "ani", "apm", "ase", "c4d", "cdg", "cr2", "ddd", "dgn",
            "dwf", "dxf", "fig", "fpx", "i3d", "ica", "jps", "m3d", "max", "pat", "pcs", "pgm", "ras", "rle", "rpf",
            "sai", "vsd", "xsf", "jpgx", "hip", "pxs", "rw2", "sto", "sva", "tiff"};
    private static final String[] documentExtensions = {"doc", "xls", "pdf", "txt", "djvu", "md", "rb", "vs", "zw", "acb", "akn", "anb",
            "atc", "axd", "azw", "bgl", "bpm", "ccf", "cer", "crt", "clf", "clu", "cpi", "csa", "der", "dic", "dpt",
            "dsc", "dtd", "dvi", "dwg", "enw", "exp", "f4m", "fbl", "fln", "hmt", "hsc", "hwp", "ics", "inb", "inp",
            "ivs", "jam", "key", "lit", "lrc", "lst", "mcc", "mdl", "mft", "mol", "mrc", "ns2", "nzb", "p12", "p7b",
            "p7m", "p7s", "pbk", "pbz", "pez", "pgn", "plf", "prc", "rbz", "rdf", "ris", "rsa", "sdt", "sig", "sks",
            "spc", "sps", "spr", "srf", "ssu", "tnf", "wct", "wif", "wps", "xdf", "acsm", "anki", "binx", "prop",
            "ovpn", "sign", "sha1", "sha256", "md5sum", "crypt5", "checksum", "btsearch", "changelog", "kmz", "gpx",
            "cup", "kml", "mps", "ssf", "avs", "asc", "apt", "chr", "ttf", "phf", "woff", "rsdf", "urls", "json", "tex",
            "log", "vcf", "srt", "ass", "sub", "nfo", "csv", "rss", "css", "xul", "xml", "ini", "cfg", "sdc", "odm",
            "odp", "ods", "odt", "otf", "ots", "ott", "sds", "rtf", "fb2", "chm", "xps", "oxps", "mobi", "epub",
            "plist", "bibtex", "docbook", "contents", "shs", "wks", "wdb", "adp", "asd", "mat", "mpp", "pub", "wcm",
            "trx", "wri", "wiz", "pps", "ppt", "dot", "pot", "xla", "xlc", "xld", "xll", "xlm", "xlt", "xlw", "docm",
            "dotm", "docx", "dotx", "ppam", "potm", "pptm", "pptx", "ppsm", "ppsx", "xltm", "xlsb", "xlam", "xlsx",
            "xlsm", "xltx", "sldm", "mw", "nb", "afs", "aia", "asl", "atn", "ava", "biz", "cal", "cat", "cdf", "cfc",
            "clt", "crl", "ddg", "diz", "dnl", "dof", "dvs", "dwt", "ef2", "eot", "etd", "ett", "ewb", "ext", "fdf",
            "fed", "flo", "gdg", "gsb", "gtx", "icf", "ide", "ixl", "lay", "lng", "lok", "mar", "mbp", "mcr", "mdd",
            "mdt", "mfw", "mpx", "mrp", "mso", "nas", "oms", "opd", "oxt", "pac", "pcf", "pdc", "pes", "pka", "pnd",
            "prd", "ptp", "puz", "qsc", "rcf", "rfa", "sfv", "smx", "spk", "stb", "stk", "stl", "sty", "svl", "top",
            "tpf", "tpl", "trc", "tsv", "ttp", "upd", "vce", "vcs", "vpp", "vtt", "wld", "wmc", "wsc", "wzs", "xab",
            "xbk", "xsd", "xsn", "xwp", "xyz", "azw3", "potx", "spl7", "accdb", "pkpass", "awp", "ens", "fth", "ftl",
            "ggb", "gmk", "gpp", "grx", "gxs", "itz", "mwf", "nti", "opf", "pdo", "pfx", "pkt", "prt", "rrf", "sch",
            "sef", "sfp", "skc", "slf", "sss", "sxc", "tac", "trk", "vbk", "vxp", "wba", "wbk", "wpt", "wss", "xcm",
            "zlp", "dwfx", "indd", "wlmp"};
    private CheckPref compactViewPref;
    private HeaderPref headerPref;
    private ListPref themeList;
    private int selectedIndex;
    private ListPref languageList;
    private View.OnClickListener colorClickListener;
    PrefHelper helper;
    private EditPref portStartPref;
    private EditPref portStopPref;
    private ButtonPref torrentButton;
    private ButtonPref aboutButton;
    private SeekPref fontSeek;
    private CheckPref keepAwakePref;
    private CheckPref listTabsPref;
    private ButtonPref folderButton;
    private InfoPref statusPref;
    private InfoPref speedPref;
    private InfoPref sizePref;
    private InfoPref timePref;
    private InfoPref folderInfoPref;
    private InfoPref cachePref;
    private InfoPref versionPref;
    private EditPref hostsPref;
    private EditPref userAgentPref;
    private EditPref proxyHostPref;
    private EditPref proxyPortPref;
    private EditPref folderPathPref;
    private EditPref trackersPref;
    private EditPref proxyUserPref;
    private CheckPref schedulePref;
    private CheckPref powerSwitchPref;
    Pref activity;
    private ButtonPref clearCacheButton;
    LayoutInflater inflater;
    private CheckPref listInvertPref;
    private PreferenceScreen screen;
    private CheckPref listReversePref;
    InfoPref summaryPref;
    private CheckPref listBottomPref;
    private InfoPref vibratePref;
    private InfoPref soundPref;
    private InfoPref notifyPref;
    private InfoPref historyPref;
    private InfoPref limitsPref;
    private ScreenPref torrentScreen;
    private InfoPref profilePref;
    private CheckPref webTopBarPref;
    private InfoPref algorithmPref;
    private CheckPref webBottomPref;
    private InfoPref timeoutPref;
    EditPref torrentPortPref;
    private InfoPref retriesPref;
    EditPref uploadPref;
    private InfoPref bufferPref;
    private EditPref maxConnectPref;
    private InfoPref categoriesPref;
    private EditPref maxUploadPref;
    private EditPref watchPathPref;
    private int lastRequest;
    private ChoicePref encryptChoice;
    private int pendingRequest;
    private SeekPref alphaSeek;
    private boolean restartNeeded;
    private SeekPref dimSeek;
    private boolean isPaused;
    private SeekPref tileSeek;
    private boolean pendingChange;
    private ListPref sortList;
    private ListView listView;
    private ListPref tabList;
    private ListPref menuChoiceList;
    private long totalBytes;
    private ChoicePref uploadChoice;
    private ChoicePref downloadChoice;
    private ScreenPref userAgentScreen;
    AlertDialog dialog;
    private CheckPref autoDeletePref;
    AlertDialog cacheDialog;
    private boolean resumedOnce = false;
    private ArrayList pendingList = new ArrayList<>();
    private HashMap callbackMap = new HashMap<>();

    public static void onListTopBarChanged(Pref pref) {
        // The new value is stored before the widgets change, so the saved key holds the current
        // top-bar state.
        UiHelper.putBoolean("LIST_TOPB", listTopBar);
        // A list bar at the top rules out the bottom one
        Preference listBottom = pref.listBottomPref;
        if (listBottom != null) {
            // With the top bar on, the bottom option is disabled and unchecked. With it off, the
            // bottom option is enabled and checked again.
            listBottom.setEnabled(!listTopBar);
            pref.listBottomPref.setChecked(!listTopBar);
        }
        // This runs even when the bottom preference has not been created, so the bottom key is
        // processed either way.
        pref.applyListKey("LIST_BOTT");
    }

    public static String timeout3gSummary(Pref pref) {
        // A timeout of zero gets a fixed text. Any other value is shown as the number followed by
        // a unit string.
        return downloadTimeout3g == 0 ? pref.getString(com.app.get.R.string.s076)
                : com.frostwire.jlibtorrent.swig.a_2.d(com.frostwire.jlibtorrent.swig.a_2.e(pref), downloadTimeout3g, " ", pref,
                com.app.get.R.string.s219);
    }

    final void dismissDialog() {
        // The field is copied to a local first, so the null check and the dismiss act on the same
        // dialog.
        Dialog current = dialog;
        if (current != null) {
            current.dismiss();
        }
        // The field is cleared whether or not a dialog was open, so calling this twice is
        // harmless.
        dialog = null;
    }

    public static void onFolderChanged(Pref pref) {
        // There are no null checks here. All three preferences must exist, so this may only be
        // called once the screen has been built.
        pref.folderPathPref.setValue(folderPath);
        pref.folderInfoPref.setSummaryText(folderPath);
        pref.folderButton.refresh();
    }

    public static String timeoutWifiSummary(Pref pref) {
        // This follows the same zero rule as the 3g summary, but with its own unit string.
        return downloadTimeoutWifi == 0 ? pref.getString(com.app.get.R.string.s076)
                : com.frostwire.jlibtorrent.swig.a_2.d(com.frostwire.jlibtorrent.swig.a_2.e(pref), downloadTimeoutWifi, " ", pref,
                com.app.get.R.string.s223);
    }

    final void dismissCacheDialog() {
        Dialog current = this.cacheDialog;
        if (current != null) {
            current.dismiss();
        }
        // Clearing the field after dismissing lets a later call see that no cache dialog is open.
        this.cacheDialog = null;
    }

    public static String scheduleStopText(Pref pref) {
        return formatTime(scheduleStop);
    }

    public static void updateUserAgentState(Pref pref) {
        // The user-agent screen is enabled only while userAgentMode is 6. Every other value
        // disables it.
        pref.userAgentScreen.setEnabled(userAgentMode == 6);
    }

    public static String getCardPath() {
        return UiHelper.getString("CARD_PATH", "");
    }

    public static void clearAppData(Pref pref) {
        // This starts from the parent of the cache directory, which is the app's private data
        // directory. Everything under it is targeted, not only the cache.
        clearDir(UiHelper.context.getCacheDir().getParentFile(), true);
    }

    public static String speed3gText() {
        int speed = downloadSpeed3g;
        // 961 marks an unlimited speed
        return speed == 961 ? "MAX" : UiHelper.formatSpeed(speed);
    }

    // Reads an int stored as a string; a missing or invalid value is replaced by the default
    private static int readIntPref(String key, String defValue) {
        // The default is kept as text because the value is stored as a string. It must itself
        // parse as an int: it is parsed below without a catch, so a malformed default throws.
        String value = UiHelper.getString(key, defValue);
        int parseInt;
        // An empty stored string skips parsing and goes straight to the invalid path.
        if (value.length() != 0) {
            try {
                parseInt = Integer.parseInt(value);
            } catch (Throwable e) {
                // Any parse failure ends here and counts as invalid. Examples are "12a", or
                // "3000000000", which is beyond int range.
                parseInt = -1;
            }
        } else {
            parseInt = -1;
        }
        // Negative values are invalid too, so "-5" is replaced while "0" is kept and returned as
        // 0.
        if (parseInt < 0) {
            parseInt = Integer.parseInt(defValue);
            // The default is written back so the next read finds a valid value. commit() writes
            // synchronously before returning. For example, stored "x" with default "30" returns 30
            // and leaves "30" stored.
            UiHelper.editor().putString(key, defValue).commit();
        }
        return parseInt;
    }

    public static void onScheduleChanged(Pref pref) {
        // This branch applies only from API level 31. It requires scheduleMode to be false and the
        // schedule permission to be missing.
        if (Build.VERSION.SDK_INT >= 31 && !scheduleMode && !UiHelper.hasSchedulePermission()) {
            // The checkbox, the static flag and the stored SCHD_FLAG are all forced to false, so
            // the screen, memory and storage agree while the permission is requested.
            pref.schedulePref.setChecked(false);
            scheduleMode = false;
            UiHelper.putBoolean("SCHD_FLAG", false);
            // The permission request comes last, after the three values agree. This path never
            // calls updateSchedule.
            UiHelper.requestSchedulePermission();
        } else {
            // NOTE_PLANING defaults to true, so this notice appears each time scheduling is on
            // until that key is stored as false. While it is shown, the battery note is skipped.
            if (UiHelper.getBoolean("NOTE_PLANING", true) && scheduleMode) {
                pref.showNotice(3);
            } else if (scheduleMode && UiHelper.isBatteryLimited()) {
                ANote.show("NOTE_BATTERY");
            }
            // This runs whether scheduling was turned on or off, so switching it off also updates
            // the schedule.
            UiHelper.updateSchedule();
        }
    }

    public static String scheduleStartText(Pref pref) {
        return formatTime(scheduleStart);
    }

    public static void reload() {
        // The no-argument form passes null to the one-argument reload.
        reload(null);
    }

    public static void onListInvertChanged(Pref pref) {
        pref.applyListFlag(7, "LIST_INVRT");
    }

    public static void clearRecords(Pref pref) {
        // The confirmation dialog is closed before the records are removed.
        pref.dismissDialog();
        // The count is read before clearing, so the toast reports how many records were removed.
        // For example, with 12 stored records the toast shows the message followed by " 12".
        int count = RecordStore.count(1);
        RecordStore.clear(1);
        UiHelper.toast(UiHelper.str(com.app.get.R.string.s075) + " " + count);
        // The history summary is reset only after the clear has run.
        pref.historyPref.setSummaryRes(com.app.get.R.string.s826);
    }
}
