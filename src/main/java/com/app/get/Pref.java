/*
 * Keeps the app's settings in two places: SharedPreferences entries, and static fields that
 * loadPreferences refills from them. It also shows a settings screen that edits those entries.
 * Other code reads the plain fields or calls the profile getters, such as getDownThreads, which
 * pick the 3G, Wi-Fi or shared value from downProfileFlag and the network at call time.
 * buildPreferences builds the entry tree in code, queuing dependencies and key callbacks as it
 * goes, then attaches the screen, applies the dependencies and opens the section named by the
 * launching intent. While the activity listens, every stored change reloads all fields through
 * onSharedPreferenceChanged and then runs the callback kept for that key, and notices and
 * confirmations go through the numbered dialogs of applyServiceFlag, held in two slots.
 */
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
import java.util.ArrayList;
import java.util.HashMap;
import android.app.Activity;
import android.graphics.Color;
import android.os.Environment;
import app.ui.AppUtils;
import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.TwoStatePreference;
import android.util.Pair;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import app.binding.DialogBinding;
import app.ui.ActionTask;
import app.ui.PrefAction;
import app.ui.WallpaperHelper;
import com.google.android.material.color.utilities.ColorUtils;
import com.google.android.material.color.utilities.CorePalette;
import download.DownloadQueue;
import download.FileEntry;
import download.TorrentSessionManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import app.ui.SettingsTask;
import java.io.File;
import app.ui.ButtonClick;
import app.ImportPickListener;
import download.SiteStore;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toolbar;
import app.ui.ScrollLayoutListener;
import app.ui.ScrollSyncListener;
import ui.listeners.SettingsClickListener;
import androidx.documentfile.provider.DocumentFile;
import download.DatabaseImporter;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;
import ui.CancelListener;
import ui.DialogClickListener;
import app.ui.InputValidator;
import app.ui.KeyFilter;
import ui.PrefClickListener;
import app.ui.SiteTextWatcher;
import com.dv.get.all.view.ViewEdit;

/**
 * Settings screen that also keeps static copies of the stored settings so other code can read them
 * without a Context. Fields suffixed 3g, Wifi and All hold per-network and shared values, and
 * downProfileFlag selects between them.
 */
@SuppressWarnings("deprecation")
public class Pref extends MyActivityPref implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static boolean compactRows;
    public static boolean keepAwake;
    public static boolean listTabs;
    public static boolean browseImages;
    public static boolean browseJava;
    public static boolean webTopBar;
    public static boolean webBottom;
    public static boolean listBottom;
    public static boolean listLeft;
    /**
     * Holds LIST_BOTL. When the top bar is on or LIST_BOTT is off, refreshListBottomEnabled
     * combines it with listTop and listBottom to decide whether the list section's LIST_REVE entry
     * is enabled.
     */
    public static boolean drawerFooter;
    public static boolean statProc;
    public static boolean statTimeAdd;
    public static boolean statTimeFinish;
    /**
     * File name of the sound for SOND_ADD. The four SOND_* sound fields default to fixed file
     * names and are picked through melody entries that depend on SOND_FLAG.
     */
    public static String soundAdd;
    public static int darkNameColor;
    public static boolean notifyAlerts;
    public static boolean topWindowPlayer;
    public static boolean autoEdit;
    /**
     * Display name of the archive category, stored under NAME_ARCHIVE with a string resource as
     * default. It titles the archive category group and its folder entry, and labels the first
     * item of the categories check list.
     */
    public static String archiveName;
    public static boolean autoDelete;
    public static boolean torrentEnabled;
    public static String programName;
    public static boolean torrentPortRandom;
    public static boolean torrentAnonymous;
    public static boolean torrentSequential;
    public static boolean torrentOutgoing;
    public static boolean torrentUpload;
    public static String musicName;
    public static boolean scheduleMobi;
    public static boolean scheduleWifi;
    public static boolean scheduleExit;
    /**
     * Holds TOPW_ALPHA_3, default 70. Its seek entry limits it to 10 through 100.
     */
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
    public static boolean browseEnabled;
    /**
     * Holds DOWN_LOADS_3G, the 3G set's load count, default 1. The first seek of
     * buildDownloadPrefs edits it in the range 1 to 5. The private 3G, Wi-Fi (Wf) and shared
     * (3gWf) download fields are reached from outside only through the profile getters and
     * setters.
     */
    private static int downloadLoads3g;
    public static int sizeLimit;
    public static String videoName;
    public static int lightBackColor;
    public static boolean streamMode;
    public static boolean serviceAuto;
    /**
     * Holds DOWN_THREADS_3G, range 1 to 16, default 4. getDownThreads returns it while profiles
     * are on and Wi-Fi is not connected.
     */
    private static int downloadThreads3g;
    public static int vibrateAdd;
    public static String textName;
    public static int lightNameColor;
    public static boolean listTop;
    public static boolean serviceEnabled;
    /**
     * Holds _DOWN_SPEED_3G, range 16 to 961, default 961, which getModeLabel shows as "MAX".
     */
    private static int downloadSpeed3g;
    public static int vibrateFinish;
    public static String otherName;
    public static int lightInfoColor;
    /**
     * Holds BROW_FIND_2. The STRM_FLAG entry depends on it.
     */
    public static boolean browseFindFlag;
    public static boolean tabRestore;
    /**
     * Holds DOWN_TIMEOUT_3G, read through parseIntPreference with default 16. A zero shows the
     * s076 text in getSpeedLimitLabel.
     */
    private static int downloadTimeout3g;
    public static boolean serviceRunning;
    public static String archivePath;
    public static int lightProgressColor;
    public static boolean dataLoad;
    public static boolean largeAutoStart;
    /**
     * Holds DOWN_ERRORS_3G, default 128 through parseIntPreference. getMaxConnections returns it
     * for the 3G set.
     */
    private static int downloadErrors3g;
    public static String programPath;
    public static String musicPath;
    public static int lightErrorColor;
    public static boolean listInvert;
    public static boolean listReverse;
    /**
     * Holds DOWN_USERAGENT_3G, an index into AppUtils.agentLabels. The value 6 enables the shared
     * DOWN_CUSTOM text entry.
     */
    private static int downloadUserAgent3g;
    public static String imagePath;
    public static String videoPath;
    public static int lightSuccessColor;
    public static boolean customDownload;
    public static int vibrateError;
    public static String textPath;
    public static String otherPath;
    public static int lightCreditsColor;
    public static boolean torrentDefaultPeers;
    public static int vibrateFull;
    public static String torrentTrackers;
    public static String torrentFolder;
    public static boolean browseHistory;
    public static int mainTabBehavior;
    public static int torrentUploadTime;
    public static boolean browseTabs;
    /**
     * Holds BROW_TABB, a three-way choice whose entry depends on BROW_TABS.
     */
    public static int browserTabBehavior;
    /**
     * Holds DOWN_MINSIZE_3G, default 256 through parseIntPreference. getMinPartSize returns it for
     * the 3G set.
     */
    private static int downloadMinSize3g;
    public static boolean scheduleMode;
    public static boolean browseIcon;
    /**
     * Holds BROW_SERC, an index into the labels from AppUtils.searchEngines.
     */
    public static int browserSearch;
    public static String torrentWatchPath;
    /**
     * Holds DOWN_DIRS. loadPreferences replaces an empty value with AppUtils.getDefaultDownloadDir
     * and stores it. This field is also the default for TORR_FOLDER and the fallback summary of
     * the download folder entry.
     */
    public static String defaultFolder;
    public static boolean browseAdsBlock;
    public static boolean webReverse;
    public static String catImageName;
    public static String catTextName;
    /**
     * Holds TORR_PORTSTART, default 37000; TORR_PORTSTOP defaults to 57010. Both port entries are
     * disabled while TORR_PORTRANDOM is on.
     */
    public static int torrentPortStart;
    public static boolean webInvert;
    public static boolean webOptions;
    private static int downloadRetries3g;
    public static String catVideoName;
    public static int torrentPortStop;
    public static boolean statNotExists;
    public static boolean statNoResume;
    public static String catMusicName;
    /**
     * Holds TORR_ENCMODE, a three-way choice. The value 2 disables the TORR_ENCIN and TORR_ENCOUT
     * entries.
     */
    public static int torrentEncryptMode;
    public static boolean autoResume;
    public static int downloadNextCount;
    private static int downloadRetriesWifi;
    /**
     * Holds SCHD_FLAG, the schedule switch. On API 31 and up, loadScheduleSettings clears it when
     * exact alarms cannot be scheduled.
     */
    public static boolean batteryNoteEnabled;
    public static String catProgramName;
    public static boolean listKeep;
    public static boolean reloadOnDrawer;
    /**
     * Holds SOND_CHAN, a five-way choice index, default 1, whose entry depends on SOND_FLAG.
     */
    public static int screenDimCap;
    public static boolean noteWindow;
    public static boolean noteMessage;
    public static boolean notifyWhole;
    public static boolean proxyEnabled;
    private static int algo3g;
    public static boolean scheduleOnPower;
    public static boolean schedulePowerMode;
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
    public static int torrentMaxConnectPer;
    public static boolean resumeOnline;
    public static String proxyPort;
    private static int bufferSizeWifi;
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
    /**
     * Holds OLDER_AUTO, set by a seek from 0 to 365 where 0 is the off position.
     */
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
    public static int fileNameText;
    public static int overClickTime;
    public static boolean baseAuthPrompt;
    public static boolean musicMenu;
    public static boolean docMenu;
    public static int menuIconText;
    public static int easyDuplicate;
    private static int duplicateMode;
    public static boolean programMenu;
    public static boolean otherMenu;
    private static int layoutMode;
    public static int nightTheme;
    /**
     * Holds BROW_USER, an index into AppUtils.agentLabels. The value 6 activates the custom
     * BROW_USEM text entry.
     */
    public static int browseUserMode;
    private static boolean settingsLoaded;
    public static boolean archiveMenu;
    public static boolean playImage;
    /**
     * Holds DOWN_ADD, a two-way choice, default 1.
     */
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
    public static boolean colorCustom;
    public static boolean colorYou;
    public static boolean colorButtons;
    public static boolean colorStatus;
    public static boolean thumbsInList;
    public static boolean statIcons;
    /**
     * Extension arrays by category, rebuilt by loadPreferences in the fixed order archive,
     * program, video, music, image, text. Each entry is either one of the built-in arrays below or
     * the result of AppUtils.split on the stored comma list.
     */
    public static ArrayList pendingItems = new ArrayList<>();
    public static HashMap itemMap = new HashMap<>();
    /**
     * Maps a MIME type to a file extension. loadPreferences fills it on its first run and never
     * clears it.
     */
    public static HashMap mimeExtensions = new HashMap<>();
    /**
     * Built-in extension list of one category, with one array for each of the six. When a stored
     * list has the length loadPreferences checks for, the shared array goes into pendingItems and
     * the stored text is not split.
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
    private PrefCheckBox compactViewPref;
    private InfoPref headerPref;
    private PrefChoices themeList;
    /**
     * Entry of proxyPref that dialog 15 edits. -1 means the typed text is added as new entries;
     * any other value replaces that entry. addNewItem and editItemAt set it, and handleInputResult
     * reads it.
     */
    private int selectedIndex;
    private PrefChoices languageList;
    private View.OnClickListener colorClickListener;
    private InfoPref torrentButton;
    private InfoPref aboutButton;
    private SeekDialogPreference fontSeek;
    private PrefCheckBox keepAwakePref;
    private PrefCheckBox listTabsPref;
    private InfoPref folderButton;
    private InfoPref statusPref;
    private InfoPref sizePref;
    private InfoPref timePref;
    private InfoPref folderInfoPref;
    private PrefHost cachePref;
    private InfoPref versionPref;
    private AccountEditPreference proxyHostPref;
    private IntEditPreference proxyPortPref;
    private DirPreference folderPathPref;
    private AccountEditPreference trackersPref;
    private AccountEditPreference proxyUserPref;
    private PrefCheckBox powerSwitchPref;
    /**
     * Set to this in onCreate. showDialog and applyServiceFlag build nothing while it is null or
     * finishing.
     */
    Pref activity;
    private InfoPref clearCacheButton;
    LayoutInflater inflater;
    private PrefCheckBox listInvertPref;
    /**
     * Root preference screen. onPostCreate creates it, and buildPreferences adds the sections to
     * it before setPreferenceScreen attaches it.
     */
    private PreferenceScreen screen;
    InfoPref summaryPref;
    /**
     * The LIST_BOTT entry. It is built only in portrait and never on television, so it can stay
     * null.
     */
    private PrefCheckBox listBottomPref;
    private InfoPref vibratePref;
    private InfoPref soundPref;
    private InfoPref notifyPref;
    private PrefHost historyPref;
    private InfoPref limitsPref;
    private InfoPref torrentScreen;
    private InfoPref profilePref;
    private PrefCheckBox webTopBarPref;
    IntEditPreference torrentPortPref;
    private InfoPref retriesPref;
    IntEditPreference uploadPref;
    private InfoPref bufferPref;
    private IntEditPreference maxConnectPref;
    private InfoPref categoriesPref;
    private IntEditPreference maxUploadPref;
    private int lastRequest;
    private PrefChoices encryptChoice;
    private int pendingRequest;
    private SeekDialogPreference alphaSeek;
    private SeekDialogPreference dimSeek;
    private SeekDialogPreference tileSeek;
    private PrefChoices sortList;
    private ListView listView;
    private PrefChoices tabList;
    private PrefChoices menuChoiceList;
    /**
     * Bytes counted under the cache paths by loadCacheSize. clearCache reports this total, and
     * updateCacheSummary adds it to the cache entry title.
     */
    private long totalBytes;
    private PrefChoices uploadChoice;
    private PrefChoices downloadChoice;
    /**
     * The custom BROW_USEM entry. updateEnabledState enables it only while browseUserMode is 6.
     */
    private AccountEditPreference userAgentScreen;
    /**
     * First dialog slot. applyServiceFlag uses it for every type except 15 and 16, and showDialog
     * uses it too. dismissDialog closes it, and many confirm actions call that first.
     */
    AlertDialog dialog;
    private PrefCheckBox autoDeletePref;
    /**
     * Second dialog slot, used for the entry editor (type 15) and the confirmation of type 16.
     * dismissSecondDialog closes it.
     */
    AlertDialog cacheDialog;
    private ArrayList pendingList = new ArrayList<>();
    private HashMap callbackMap = new HashMap<>();
    public static boolean showBrowserAction;
    public static boolean showExit;
    public static boolean improveFlag2;
    public static boolean showExitAction;
    public static boolean showFilter;
    public static boolean improveFlag3;
    public static boolean noteWindowOption1;
    public static int tileFirst;
    public static int topWindowHorizontal;
    public static boolean showHelp;
    public static boolean improveFlag4;
    public static boolean noteWindowOption2;
    public static int tileSecond;
    public static int topWindowVertical;
    public static boolean showMore;
    public static boolean improveFlag5;
    public static boolean noteWindowOption3;
    public static boolean categoriesFlag;
    public static int topWindowX;
    public static boolean improveFlag6;
    public static boolean noteWindowOption4;
    public static int topWindowY;
    public static boolean torrentFlag;
    public static boolean noteWindowOption5;
    public static boolean noteWindowOption6;
    /**
     * Holds DOWN_PROFILE, stored as text. buildDownloadPrefs shows the 3G set for 0 and the Wi-Fi
     * set for any other value.
     */
    public static int downloadProfile;
    public static boolean torrentDht;
    public static boolean torrentLsd;
    public static boolean torrentUtp;
    public static boolean soundFlag;
    public static boolean torrentUpnp;
    public static String soundFull;
    public static String soundError;
    public static String soundFinish;
    public static boolean torrentEncIn;
    public static boolean torrentEncOut;
    public static boolean statSpeedMax;
    public static boolean torrentWatchFlag;
    public static boolean extraFlag;
    public static boolean serviceRuns;
    /**
     * Character count of archiveTypeTag when pendingItems was last built. These six counts start at
     * 0, so the first load always rebuilds unless all six stored lists are empty strings.
     */
    private static int archiveTypesLength;
    public static boolean downloadNext1;
    private static int programTypesLength;
    public static boolean torrentMyPath;
    public static boolean downloadNext2;
    private static int videoTypesLength;
    public static boolean torrentMyCategories;
    public static boolean downloadNext3;
    private static int musicTypesLength;
    public static boolean streamFlag;
    public static boolean downloadFlag0;
    public static boolean downloadNext4;
    private static int imageTypesLength;
    private static int textTypesLength;
    public static boolean downloadNext6;
    public static String browserSources;
    public static boolean noteFlag;
    public static boolean colorWini1;
    public static boolean colorWini2, smoothSpeed, colorWini4, lowerUnits, colorWize2, lowercaseBits, colorWize4;
    public static boolean showSearch, showAdd, showBrowser, showSettings, topWindowOption2, topWindowOption3, topWindowOption4, topWindowOption5, topWindowOption6;
    public static boolean showActionLabels, showStartAction, showStopAction, showNewAction, showPlanAction, showPrefAction, improveFlag1;
    // Which states the link export writes (EXPR_FLAG1..4: states 0, 1, 4, 2), set by the export dialog of OptionDialogs.
    public static boolean torrentAddSpare, torrentWatchSpare, torrentPortSpare, torrentDhtSpare;
    /**
     * noteImportanceD holds NOTE_IMPOD, a five-way choice whose entry depends on NOTE_FLAG. The
     * sibling choice NOTE_IMPOS is kept in pageSize.
     */
    public static int noteImportanceS, noteImportanceD;
    public static String dataImport0Path;
    public static boolean noteClear;
    public static boolean topWindowOption1;
    public static boolean askBeforeDelete;
    public static boolean showSpeed;
    public static boolean newFileNoteShown;
    public static boolean showProgress;
    public static boolean vibrateOnFinish;
    public static String customName1;
    public static boolean soundOnFinish;
    public static boolean confirmExit;
    public static String customName2;
    public static int threadLimit;
    public static boolean wifiOnly;
    public static String customName3;
    public static String userAgent;
    /**
     * Working accent colour set by applyThemeColors. It comes from the active theme's stored
     * accent, the system accent resources or the wallpaper palette.
     */
    public static int accentColor;
    public static int retryDelay;
    /**
     * Working toolbar colour from applyThemeColors. wrapPreferenceScreen paints the toolbar, the
     * status bar and the navigation bar with it.
     */
    public static int toolbarColor;
    public static int connectTimeout;
    public static String customName6;
    /**
     * Working main surface colour from applyThemeColors. isMainColorLight and the text and disable
     * colours of the main surface are derived from it.
     */
    public static int mainColor;
    private static int queueValue;
    public static int readTimeout;
    /**
     * Working badge colour: a darker tone of the accent palette, or a system accent resource.
     */
    public static int badgeColor;
    private static int partsValue;
    public static boolean notifyOnFinish;
    /**
     * Name colour of the active theme, copied from lightNameColor or darkNameColor by
     * applyThemeColors. infoColor, progressColor, backColor, creditsColor, errorColor and
     * successColor follow the same rule.
     */
    public static int itemColor;
    public static String downloadPath;
    public static int infoColor;
    private static int bufferValue;
    public static String tempPath;
    public static int backColor;
    private static int savedValue;
    public static int progressColor;
    public static boolean webBottomLeft;
    private static int ratioSetting;
    public static int creditsColor;
    public static int errorColor;
    public static int successColor;
    private static int maxIndexSetting;
    /**
     * Schedule start as stored text, default "00:01"; scheduleStop defaults to "07:59".
     * AppUtils.scheduleText formats both for display.
     */
    public static String scheduleStart;
    public static int lightAccentColor;
    private static int speedValue;
    public static String scheduleStop;
    public static int lightMainColor;
    public static boolean torrentAutoLimits;
    private static int uploadValue;
    private static int seedValue;
    private static int defaultValue;
    private static int connectionValue;
    public static boolean scheduleAlarm;
    public static String defaultWatchPathSummary;
    private static int finalIndexSetting;
    public static boolean planFlag;
    public static int darkAccentColor;
    private static int delayValue;
    public static int listColumns;
    public static int darkToolbarColor;
    public static int listRows;
    public static int darkMainColor;
    private static int waitValue;
    public static boolean showHidden;
    public static boolean showNotifications;
    public static int darkBackColor;
    public static boolean keepLog;
    public static int darkCreditsColor;
    public static boolean groupSetting;
    public static int darkErrorColor;
    public static boolean secondRestartSetting;
    public static boolean clipboardMonitor;
    public static int darkSuccessColor;
    public static boolean autoRename;
    public static boolean autoClose;
    public static boolean restartSetting;
    public static boolean darkIcons;
    public static int restartLevel;
    public static boolean showToolbar;
    public static boolean showStatusBar;
    public static boolean showNavigation;
    public static boolean useWakeLock;
    public static int primaryLimit;
    public static int secondaryLimit;
    public static boolean autoCheck;
    public static boolean autoSort;
    /**
     * Per-process cache of shouldShowTip answers. Each key's stored counter is read and raised at
     * most once per process.
     */
    private static HashMap shownTips = new HashMap<>();
    private PrefCheckBox torrentLimitFirstPref;
    private PrefCheckBox torrentLimitSecondPref;
    /**
     * The TORR_WATCHPATH folder entry. refreshWatchPathSummary sets its summary.
     */
    private DirPreference watchPathPref;
    private PrefHost dependentGroup;
    private SeekDialogPreference speedSeek;
    private PrefCheckBox primaryLimitPref;
    private PrefCheckBox secondaryLimitPref;
    private PrefHost customNamesGroup;
    private PrefHost customEntry0;
    private PrefHost customEntry1;
    private PrefHost customEntry2;
    private PrefHost customEntry3;
    private PrefHost customEntry4;
    private PrefHost customEntry5;
    private PrefHost customEntry6;
    private AccountEditPreference customNamePref0;
    private AccountEditPreference customNamePref1;
    private AccountEditPreference customNamePref2;
    private AccountEditPreference customNamePref3;
    private AccountEditPreference customNamePref4;
    private AccountEditPreference customNamePref5;
    private AccountEditPreference customNamePref6;
    private PrefCheckBox autoStartPref;
    private PrefHost listBottomGroup;
    PrefHost mainCategory;
    private PrefHost webCategory;
    private PrefHost listCategory;
    private PrefHost themeCategory;
    private PrefHost torrentCategory;
    private PrefCheckBox webBottomExtraPref;
    private PrefHost scheduleCategory;
    private PrefCheckBox webBottomPref;
    private PrefHost advancedGroup;
    private int initialRestartLevel;
    private boolean initialSecondRestartSetting;
    private boolean initialRestartSetting;
    /**
     * The TORR_ENCIN entry. Like encryptOutPref, it is disabled while torrentEncryptMode is 2.
     */
    private PrefCheckBox encryptInPref;
    /**
     * Pairs of entry and key queued by bindDependency. applyDependencies sets them once the screen
     * is attached.
     */
    private ArrayList dependencyList = new ArrayList<>();
    /**
     * Callbacks by preference key. registerPreferenceListener and registerKeyListener fill it, and
     * runCallback runs the one for a key. A second registration for the same key replaces the
     * first.
     */
    private HashMap callbacks = new HashMap<>();
    public static boolean autoStart;
    public static boolean confirmDelete;
    public static int themeMode;
    private static int downThreads3g;
    public static boolean notifySound;
    private static int downRetries3g;
    public static String exportPath;
    /**
     * Algorithm choice of the 3G set (DOWN_ALGORITM_3G). The Wi-Fi and shared sets use
     * DOWN_ALGORITM_WF and DOWN_ALGORITM_3GWF. Each is a two-way choice stored as text.
     */
    private static int downAlgorithm3g;
    private static int downMode3g;
    public static boolean backgroundWork;
    private static int downThreadsWifi;
    private static int downRetriesWifi;
    private static int downAlgorithmWifi;
    public static boolean markFirst;
    public static boolean markSecond;
    public static boolean markThird;
    private static int downBufferAll;
    public static boolean markFourth;
    private static int downThreadsAll;
    public static boolean markFifth;
    private static int downRetriesAll;
    public static boolean markSixth;
    public static boolean markSeventh;
    private static int downAlgorithmAll;
    private static int downModeAll;
    public static String lastLink;
    private static int pageIndex;
    public static String lastName;
    public static int connectMode;
    public static boolean keepScreenOn;
    public static boolean hideCompleted;
    /**
     * True when loadThemeMode last found the system in night mode on API 29 or later. themeId and
     * themeLocked read it without needing an Activity.
     */
    private static boolean systemNight;
    public static boolean showNotification;
    public static boolean verifyHash;
    public static boolean askFolder;
    public static boolean roamingAllowed;
    public static boolean sortByName;
    public static boolean startOnBoot;
    public static boolean exitOnFinish;
    public static boolean compactList;
    public static boolean useBrowser;
    public static boolean useProxy;
    public static boolean resumeOnNetwork;
    /**
     * Action that performClick runs once the type 16 confirmation is accepted. setClickListener
     * sets it.
     */
    private View.OnClickListener clickListener;
    private PrefChoices agentListPref;
    private PrefHost firstMarkPref;
    private PrefHost secondMarkPref;
    private PrefHost thirdMarkPref;
    private PrefHost fourthMarkPref;
    private PrefHost fifthMarkPref;
    private PrefHost sixthMarkPref;
    private PrefHost seventhMarkPref;
    PrefHost mainSection;
    private InfoPref connectModePref;
    private PrefCheckBox startSwitch;
    private PrefCheckBox finishSwitch;
    DirPreference downloadFolderPref;
    private PrefHost browserSection;
    DirPreference tempFolderPref;
    private PrefHost dataSection;
    private DirPreference exportFolderPref;
    private PrefHost sectionTen;
    private DirPreference importFolderPref;
    private int pendingCount;
    private InfoPref speedLimitPref;
    private PrefChoices languagePref;
    private PrefChoices themePref;
    private InfoPref infoPref;
    private InfoPref helpPref;
    private InfoPref feedbackPref;
    private InfoPref queuePref;
    private InfoPref retryPref;
    private InfoPref downModePref;
    private PrefCheckBox networkSwitch;
    public static int topWindowPressColor;
    public static boolean downFileNew;
    public static boolean downRestart;
    /**
     * Holds DOWN_PROFLAG. While it is on, the profile getters and setters pick the 3G or the Wi-Fi
     * set by the current connection; while it is off, they use the shared set.
     */
    public static boolean downProfileFlag;
    public static boolean vibrateFlag;
    public static String downProxy;
    public static String catOtherName;
    /**
     * Comma-separated extension list of the archive category (TYPE_ARCHIVE); the five fields below
     * hold the other categories. Their lengths decide whether loadPreferences rebuilds
     * pendingItems.
     */
    public static String archiveTypeTag;
    public static String programTypeTag;
    public static String videoTypeTag;
    public static boolean torrentNatPmp;
    public static String musicTypeTag;
    public static String imageTypeTag;
    public static String textTypeTag;
    public static int savedSection;
    public static boolean archiveCategoryFlag;
    public static boolean programCategoryFlag;
    public static boolean videoCategoryFlag;
    private static int savedScroll;
    public static boolean musicCategoryFlag;
    private static int savedOffset;
    public static boolean imageCategoryFlag;
    private static int savedIndex;
    public static boolean textCategoryFlag;
    private static int savedTop;
    public static boolean otherCategoryFlag;
    public static boolean browseFlag;
    public static boolean browseAdsb;
    private static int savedCount;
    public static boolean autoEditFlag;
    public static String savedKey;
    public static boolean pendingReload;
    public static int browseHostLevel;
    public static boolean pendingRestart;
    private static boolean themeFixed;
    public static String browseUserAgent;
    public static boolean pendingRefresh;
    public static boolean interruptFlag;
    public static boolean browseDark;
    public static boolean interruptSize;
    public static boolean browseFolder;
    public static boolean browseSave;
    public static boolean noteLockDownload;
    public static boolean editFlag;
    public static boolean browseFull;
    public static boolean editAuto;
    public static boolean wifiFlag;
    public static String dataImport1Path;
    public static boolean pendingUpdate;
    public static String dataImport2Path;
    public static int topwWidth;
    public static boolean pendingApply;
    public static int powerStopTime;
    public static int topwHeight;
    public static boolean pendingRecreate;
    public static int largeLimit;
    public static int topwSize;
    public static boolean powerAuto;
    public static int topWindowTextColor;
    public static boolean pendingSave;
    public static boolean powerAutoSwitch;
    public static int topWindowBackColor;
    private PrefCheckBox encryptOutPref;
    /**
     * Port range entries. refreshBottomEnabled disables both while TORR_PORTRANDOM is on.
     */
    private IntEditPreference portStartPref;
    private IntEditPreference portStopPref;
    private DirPreference torrentWatchPathPref;
    private DirPreference torrentFolderPref;
    /**
     * Notification window options (NOTE_WINO_*). The group is active while serviceFlag or noteFlag
     * is on.
     */
    private PrefCheckGroup noteWindowList;
    /**
     * Notification buttons (NOTE_BUTT_*). The group is active only while serviceFlag and
     * noteComment are both on.
     */
    private PrefCheckGroup noteButtonsList;
    /**
     * The SERV_STOP_2 seek. When updateServiceState moves the stored value between 0 and 11, it
     * also updates this entry's summary and default.
     */
    private SeekDialogPreference serviceStopSeek;
    private PrefCheckBox powerAutoSwitchPref;
    private PrefCheckBox largeAutoSwitchPref;
    /**
     * Categories check list. The per-category refresh methods rebuild its summary after a rename.
     */
    private PrefCheckGroup catsList;
    private PrefHost archiveCategory;
    private PrefHost programCategory;
    private PrefHost videoCategory;
    private PrefHost musicCategory;
    private PrefHost imageCategory;
    private PrefHost textCategory;
    private PrefHost otherCategory;
    private DirPreference archivePathPref;
    private DirPreference programPathPref;
    private DirPreference videoPathPref;
    private DirPreference musicPathPref;
    private DirPreference imagePathPref;
    private DirPreference textPathPref;
    private DirPreference otherPathPref;
    /**
     * The SCHD_FLAG switch. updateSchedule unchecks it when exact alarms cannot be scheduled.
     */
    private PrefCheckBox schedulePref;
    private PrefCheckGroup bottomButtonsList;
    private PrefCheckBox listBottomLeftPref;
    private PrefCheckBox listReversePref;
    public static int windowColor;
    public static boolean nightFlag;
    /**
     * Wi-Fi set (DOWN_*_WF). Defaults: 2 loads, 6 threads, speed 961, minimum size 1024, 128
     * errors, timeout 16, user agent 0.
     */
    private static int downloadLoadsWf;
    private static int downloadThreadsWf;
    private static int downloadSpeedWf;
    private static int downloadMinSizeWf;
    private static int downloadErrorsWf;
    private static int downloadTimeoutWf;
    private static int downloadUserAgentWf;
    /**
     * Shared set (DOWN_*_3GWF), used whenever DOWN_PROFLAG is off. Defaults: 1 load, 5 threads,
     * speed 961, minimum size 512, 128 errors, timeout 16.
     */
    private static int downloadLoads3gWf;
    private static int downloadThreads3gWf;
    public static boolean wakeFlag;
    private static int downloadSpeed3gWf;
    private static int downloadMinSize3gWf;
    private static int downloadErrors3gWf;
    private static int downloadTimeout3gWf;
    private static int algoGeneral;
    private static int downloadUserAgent3gWf;
    /**
     * Holds DOWN_CUSTOM, a single custom user agent for all three sets. Its default is the
     * app_main string.
     */
    public static String customUserAgent;
    public static boolean dataLoadFlag;
    private static int textTypeLength;
    public static boolean powerFlag;
    public static boolean idleFlag;
    public static String basePath;
    public static int tintColor;
    public static boolean dimFlag;
    public static boolean syncEnabled;
    public static boolean topWindowOption;
    private IntEditPreference limitPref;
    FileEntry fileEntry;
    private PrefHost torrentSection;
    private PrefHost colorsSection;
    PrefHost defaultPref;
    private PrefHost sectionOne;
    private PrefHost notifySection;
    private PrefHost autoSection;
    private PrefHost catsSection;
    private PrefHost scheduleSection;
    /**
     * The profile choice (DOWN_PROFILE). It is assigned before buildDownloadPrefs runs, because
     * the shared branch sets its summary.
     */
    private PrefChoices generalPref;
    private SeekDialogPreference loadsPref;
    private SeekDialogPreference threadsPref;
    private SeekDialogPreference speedPref;
    private boolean dialogOpen;
    private IntEditPreference minSizePref;
    private IntEditPreference errorsPref;
    private IntEditPreference timeoutPref;
    private PrefChoices algorithmPref;
    private PrefChoices userAgentPref;
    /**
     * DOWN_CUSTOM entry of the download set on screen. It is enabled only while that set's user
     * agent choice is 6.
     */
    private AccountEditPreference customUserAgentPref;
    private PrefChoices choicePref;
    AlertDialog secondDialog;
    /**
     * Main and toolbar colour entries of the colours section, kept after building. Both are active
     * only while COLR_YOU is off.
     */
    ColorPref colorMainPref, colorToolbarPref;

    /**
     * serviceFlag holds SERV_FLAG_2, browserAuto BRWR_AUTO, useNewUi WIFI_AUTO_S, topWindow
     * TOPW_FLAG, downloadNext0 DOWN_NEXT0, fullScreen NOTE_LOCKS and noteComment NOTE_COMM.
     */
    public static boolean clockFlag, serviceFlag, hasNotice, 
    		browserAuto, wasPaused, useNewUi, topWindow, downloadNext0, fullScreen, 
    		noteComment, notifyChanged, debugMode, isResumed, noteWindow4;
	/**
	 * darkInfoColor holds COLR_INFO_BLACK. pageSize holds NOTE_IMPOS, a five-way choice with
	 * default 2.
	 */
	public static int darkInfoColor, pageSize;

	/**
	 * defaultMode is the effective theme: 0 is light and 1 is dark. loadThemeMode sets it from
	 * themeMode or from the system night mode.
	 */
	private static int noteTextRes, defaultMode;
	
	/**
	 * Values taken in onCreate and compared later: pendingChange against serviceFlag, isPaused
	 * against fullScreen, restartNeeded against noteComment. A difference shows the s229 message.
	 */
	private boolean isPaused, restartNeeded, pendingChange, resumedOnce = false;
	/**
	 * The two DATA_IMP1 import entries, with picker request codes 10 and 11. onActivityResult
	 * reloads the matching one.
	 */
	DirPreference cp, cp2;
	/**
	 * cp3 and folderCachePref are the two DATA_IMP2 entries, with request codes 12 and 13.
	 */
	private DirPreference cp3, folderCachePref;
	private PrefHost nh;
	private AccountEditPreference checkPref;
	private IntEditPreference tabSortPref;
	/**
	 * File picker made by createHostsDialog. loadFileContent reads its fileName, and
	 * onActivityResult finishes it for requests 17 and 18.
	 */
	PrefDialog fileSelector;
	/**
	 * List that dialog 15 edits and that loadFileContent adds to. addNewItem and editItemAt set
	 * it.
	 */
	private ProxyListPreference proxyPref;
	private PrefHost sh;
	private SeekDialogPreference fontPref;
	private PrefCheckBox hostsPref, topWindowPref;
	/**
	 * tempSize keeps pageSize, and orientationState keeps defaultMode, as they were in onCreate.
	 */
	private int tempSize, orientationState;

    /**
     * Stores LIST_TOPB and keeps the bottom bar entry in step. With the top bar on, LIST_BOTT is
     * unchecked and disabled; with it off, LIST_BOTT is checked and enabled again. listBottomPref
     * exists only in portrait on non-television builds, hence the null check. The LIST_BOTT
     * callback then runs as though that key had changed.
     */
    public static void updateListTopBar(Pref pref) {
        AppUtils.putBoolean("LIST_TOPB", listTop);
        // A list bar at the top rules out the bottom one
        Preference listBottom = pref.listBottomPref;
        if (listBottom != null) {
            listBottom.setEnabled(!listTop);
            pref.listBottomPref.setChecked(!listTop);
        }
        pref.runCallback("LIST_BOTT");
    }

    /**
     * Summary of the 3G set's minimum part size, DOWN_MINSIZE_3G. With the default 256 it reads
     * 256, a space and the s219 unit text.
     */
    public static String getSizeText(Pref pref) {
        // A size of zero gets a fixed text. Any other value is shown as the number followed by
        // a unit string.
        return downloadMinSize3g == 0 ? pref.getString(com.app.get.R.string.s076)
                : app.ui.Helpers.appendValueAndUnit(app.ui.Helpers.newBuilder(pref), downloadMinSize3g, " ", pref,
                com.app.get.R.string.s219);
    }

    /**
     * Closes the first dialog slot if it holds a dialog, then clears the field, so repeated calls
     * and onDestroy do nothing more. The second slot is closed by dismissSecondDialog.
     */
    final void dismissDialog() {
        Dialog current = dialog;
        if (current != null) {
            current.dismiss();
        }
        dialog = null;
    }

    /**
     * Shows catImageName on the image folder entry and the image category title, and rebuilds the
     * categories list summary so it names the category anew. refreshLists2, refreshTopBottom,
     * refreshAccentKey, refreshBlackBottomKey, refreshPreferences and refreshLightBottomKey do the
     * same for archive, program, video, music, text and other.
     */
    public static void refreshLists(Pref pref) {
        pref.imagePathPref.updatePath(catImageName);
        pref.imageCategory.setTitleText(catImageName);
        pref.catsList.updateSummary();
    }

    /**
     * Summary of the Wi-Fi set's timeout, DOWN_TIMEOUT_WF. Zero shows the s076 text; any other
     * value shows the number and the s223 unit.
     */
    public static String getOtherSizeText(Pref pref) {
        return downloadTimeoutWf == 0 ? pref.getString(com.app.get.R.string.s076)
                : app.ui.Helpers.appendValueAndUnit(app.ui.Helpers.newBuilder(pref), downloadTimeoutWf, " ", pref,
                com.app.get.R.string.s223);
    }

    /**
     * Closes the second dialog slot, used by the entry editor and the type 16 confirmation, and
     * clears it.
     */
    final void dismissSecondDialog() {
        Dialog current = this.cacheDialog;
        if (current != null) {
            current.dismiss();
        }
        this.cacheDialog = null;
    }

    /**
     * Display text of the stored schedule stop time, formatted by AppUtils.scheduleText.
     */
    public static String scheduleStopText(Pref pref) {
        return AppUtils.scheduleText(scheduleStop);
    }

    public static void updateEnabledState(Pref pref) {
        // The user-agent screen is enabled only while browseUserMode is 6. Every other value
        // disables it.
        pref.userAgentScreen.setEnabled(browseUserMode == 6);
    }

    /**
     * URI string of the download folder picked through the document picker, or an empty string
     * when none is stored. updatePathSummary falls back to defaultFolder in that case.
     */
    public static String getCardPath() {
        return AppUtils.getPrefString("CARD_PATH", "");
    }

    /**
     * Deletes every file whose path contains "/cache" under the app's data directory, which is the
     * parent of its cache directory. It calls scanCache with delete set and does not use the byte
     * count returned.
     */
    public static void clearAppData(Pref pref) {
        scanCache(AppUtils.appContext.getCacheDir().getParentFile(), true);
    }

    /**
     * Label for the 3G set's speed limit.
     */
    public static String getModeLabel() {
        int speed = downloadSpeed3g;
        // 961 marks an unlimited speed
        return speed == 961 ? "MAX" : AppUtils.formatSpeed(speed);
    }

    // Reads an int stored as a string; a missing or invalid value is replaced by the default
    private static int parseIntPreference(String key, String defValue) {
        // The value is stored as text, so it is read as a string even though the result is an int.
        String value = AppUtils.getPrefString(key, defValue);
        int parseInt;
        // An empty string and a string that does not parse both end as -1, the same as a stored
        // negative number.
        if (value.length() != 0) {
            try {
                parseInt = Integer.parseInt(value);
            } catch (Throwable e) {
                parseInt = -1;
            }
        } else {
            parseInt = -1;
        }
        // Any negative result falls back to defValue, which is also committed so the next load
        // finds a valid number. Example: "abc" stored under DOWN_ERRORS_3G gives -1, then 128, and
        // "128" replaces the stored text. A stored "0" passes unchanged, and the summary methods
        // show zero with the s076 text.
        if (parseInt < 0) {
            parseInt = Integer.parseInt(defValue);
            AppUtils.getEditor().putString(key, defValue).commit();
        }
        return parseInt;
    }

    /**
     * Handles a change of the schedule switch. On API 31 and up, loadScheduleSettings clears
     * batteryNoteEnabled when exact alarms cannot be scheduled, so after a reload in that state
     * the first branch is always taken: the switch is unchecked, SCHD_FLAG is stored off and the
     * permission is requested.
     */
    public static void updateSchedule(Pref pref) {
        // This branch applies only from API level 31. It requires batteryNoteEnabled to be false and the
        // schedule permission to be missing.
        if (Build.VERSION.SDK_INT >= 31 && !batteryNoteEnabled && !AppUtils.canScheduleExactAlarms()) {
            pref.schedulePref.setChecked(false);
            batteryNoteEnabled = false;
            AppUtils.putBoolean("SCHD_FLAG", false);
            AppUtils.requestExactAlarmPermission();
        } else {
            // With the schedule on, the planning notice comes first: dialog 3, which clears
            // NOTE_PLANING. Once that notice has been seen, the battery note appears instead when
            // AppUtils reports battery optimization. updateScheduleState runs in this branch
            // whether the switch is on or off.
            if (AppUtils.getBoolean("NOTE_PLANING", true) && batteryNoteEnabled) {
                pref.applyServiceFlag(3);
            } else if (batteryNoteEnabled && AppUtils.isBatteryOptimized()) {
                ANote.showNoteOnce("NOTE_BATTERY");
            }
            AppUtils.updateScheduleState();
        }
    }

    public static String scheduleStartText(Pref pref) {
        return AppUtils.scheduleText(scheduleStart);
    }

    public static void reload() {
        // The no-argument form passes null to loadPreferences, so no theme colors are applied.
        loadPreferences(null);
    }

    /**
     * Opens the colours section (7), scrolled to its LIST_INVRT entry.
     */
    public static void onListInvertChanged(Pref pref) {
        pref.openSection(7, "LIST_INVRT");
    }

    /**
     * Deletes the stored sites of kind 1, the ones counted in the history entry's title, and
     * reports how many went. It then resets that title without a count. The count is read before
     * the delete, which would otherwise leave it at zero.
     */
    public static void clearRecords(Pref pref) {
        pref.dismissDialog();
        int count = SiteStore.countKind(1);
        SiteStore.deleteKind(1);
        AppUtils.showMessage(AppUtils.getString(com.app.get.R.string.s075) + " " + count);
        pref.historyPref.setTitleRes(com.app.get.R.string.s826);
    }

    /**
     * Copies the stored settings into the static fields, committing defaults back where a value is
     * missing or invalid. The callers here are reload, onSharedPreferenceChanged after any change,
     * exitApp after an import, and resetAndExit after clearing every key. A null activity skips
     * applyThemeColors, so the working colours keep their earlier values. Choices stored as
     * strings go straight through Integer.parseInt; only the numbers read with parseIntPreference
     * fall back to defaults.
     */
    private static void loadPreferences(Activity activity) {
        SharedPreferences preferences = AppUtils.getPrefs();

        // COLR_THEM_3 holds the chosen theme as text. loadThemeMode turns it into defaultMode,
        // which the system night mode can override.
        themeMode = Integer.parseInt(preferences.getString("COLR_THEM_3", "0"));
        // COLR_YOU defaults to on only from API 31, and then only when the system accent resource
        // differs from one fixed value. COLR_CUS defaults to on below API 27, where the screen
        // builds no entry for it.
        colorYou = preferences.getBoolean("COLR_YOU", Build.VERSION.SDK_INT >= 31 && AppUtils.getColor(android.R.color.system_accent1_600) != -16750965);
        colorCustom = preferences.getBoolean("COLR_CUS", Build.VERSION.SDK_INT < 27);

        listKeep = preferences.getBoolean("LIST_KEEP", false);
        listTabs = preferences.getBoolean("LIST_TABS", false);
        listLeft = preferences.getBoolean("LIST_LEFT", false);
        listReverse = preferences.getBoolean("LIST_REVE", false);
        // LIST_BOTT and LIST_BOTL default to on and LIST_TOPB to off, so with nothing stored the
        // main list uses a bottom bar.
        listBottom = preferences.getBoolean("LIST_BOTT", true);
        drawerFooter = preferences.getBoolean("LIST_BOTL", true);
        listColoredIcons = preferences.getBoolean("LIST_COLI", true);
        listTop = preferences.getBoolean("LIST_TOPB", false);
        listInvert = preferences.getBoolean("LIST_INVRT", false);
        // Neither key has an entry on this screen, so both keep their defaults unless written
        // elsewhere: the main list scrolls back to three rows before a page, and opening a
        // drawer leaves the queue alone.
        compactRows = preferences.getBoolean("LIST_COMPACT", false);
        reloadOnDrawer = preferences.getBoolean("LIST_RELOAD", false);

        // Web list layout keys. WEBL_TOPB disables the WEBL_BOTT entry, and WEBL_BOTL enables the
        // web section's LIST_REVE entry (see refreshWebTop and refreshWebBottom).
        webTopBar = preferences.getBoolean("WEBL_TOPB", false);
        webOptions = preferences.getBoolean("WEBL_OPTS", true);
        webBottom = preferences.getBoolean("WEBL_BOTT", true);
        webBottomLeft = preferences.getBoolean("WEBL_BOTL", true);
        webInvert = preferences.getBoolean("WEBL_INVRT", false);
        webReverse = preferences.getBoolean("WEBL_RVRS", false);

        // The light and dark palettes are stored under separate keys. applyThemeColors copies one
        // set into the working colours according to isLightTheme, and the colours section edits
        // only the active theme's set.
        lightAccentColor = preferences.getInt("COLR_ACCENT_LIGHT", -9920712);
        lightToolbarColor = preferences.getInt("COLR_TOOLBAR_LIGHT", -1);
        lightMainColor = preferences.getInt("COLR_MAIN_LIGHT_2", -1);
        lightNameColor = preferences.getInt("COLR_NAME_LIGHT", -16777216);
        lightInfoColor = preferences.getInt("COLR_INFO_LIGHT", -16777216);
        lightProgressColor = preferences.getInt("COLR_PROG_LIGHT", -10049007);
        lightBackColor = preferences.getInt("COLR_BACK_LIGHT", -855310);
        lightCreditsColor = preferences.getInt("COLR_CRET_LIGHT", -13395474);
        lightErrorColor = preferences.getInt("COLR_ERROR_LIGHT", -1754827);
        lightSuccessColor = preferences.getInt("COLR_SUCCESS_LIGHT", -9920712);

        // COLR_ERROR_BLACK and COLR_SUCCESS_BLACK default to 0, which formatColor shows as the
        // s076 text rather than a hex code.
        darkAccentColor = preferences.getInt("COLR_ACCENT_BLACK", -8336444);
        darkToolbarColor = preferences.getInt("COLR_TOOLBAR_BLACK", -14606047);
        darkMainColor = preferences.getInt("COLR_MAIN_BLACK_3", -15592942);
        darkNameColor = preferences.getInt("COLR_NAME_BLACK", -1);
        darkInfoColor = preferences.getInt("COLR_INFO_BLACK", -16777216);
        darkProgressColor = preferences.getInt("COLR_PROG_BLACK", -10049007);
        darkBackColor = preferences.getInt("COLR_BACK_BLACK", -3355444);
        darkCreditsColor = preferences.getInt("COLR_CRET_BLACK", -13395474);
        darkErrorColor = preferences.getInt("COLR_ERROR_BLACK", 0);
        darkSuccessColor = preferences.getInt("COLR_SUCCESS_BLACK", 0);

        // COLR_WINI3 is kept in smoothSpeed, and the other three in fields named after their keys.
        // The colours section shows all four as one check group.
        colorWini1 = preferences.getBoolean("COLR_WINI1", true);
        colorWini2 = preferences.getBoolean("COLR_WINI2", false);
        smoothSpeed = preferences.getBoolean("COLR_WINI3", true);
        colorWini4 = preferences.getBoolean("COLR_WINI4", false);

        // COLR_WIZE1 and COLR_WIZE3 are kept in lowerUnits and lowercaseBits. Their check group
        // labels the four options "g m k", "G M K", "b" and "B".
        lowerUnits = preferences.getBoolean("COLR_WIZE1", true);
        colorWize2 = preferences.getBoolean("COLR_WIZE2", false);
        lowercaseBits = preferences.getBoolean("COLR_WIZE3", false);
        colorWize4 = preferences.getBoolean("COLR_WIZE4", true);

        // COLR_BUTT11 feeds showSearch and COLR_BUTT88 feeds showHelp. The bottom buttons check
        // group lists COLR_BUTT9 first.
        showSearch = preferences.getBoolean("COLR_BUTT11", false);
        showAdd = preferences.getBoolean("COLR_BUTT2", true);
        preferences.getBoolean("COLR_BUTT33", true);
        showBrowser = preferences.getBoolean("COLR_BUTT4", false);
        showSettings = preferences.getBoolean("COLR_BUTT5", false);
        showExit = preferences.getBoolean("COLR_BUTT6", false);
        showFilter = preferences.getBoolean("COLR_BUTT7", true);
        showHelp = preferences.getBoolean("COLR_BUTT88", false);
        showMore = preferences.getBoolean("COLR_BUTT9", true);

        // Status line items. The colours section shows them as one check group in the order PROC,
        // SPEEDMAX, TIMEADD, TIMEFIN, NOTRESUME, NOTEXISTS.
        statProc = preferences.getBoolean("STAT_PROC", false);
        statTimeAdd = preferences.getBoolean("STAT_TIMEADD", true);
        statTimeFinish = preferences.getBoolean("STAT_TIMEFIN", true);
        statSpeedMax = preferences.getBoolean("STAT_SPEEDMAX", false);
        statNoResume = preferences.getBoolean("STAT_NOTRESUME", false);
        statNotExists = preferences.getBoolean("STAT_NOTEXISTS", false);

        // The working colours depend on the palettes just read, so they are computed only after
        // them. They also need an Activity to read the configuration's night mode.
        if (activity != null) {
            applyThemeColors(activity);
        }


        // The schedule keys are read by a method of their own, which can also be called without
        // the rest of this load.
        loadScheduleSettings();


        // The editor commits a default back at once wherever a stored path below is empty.
        SharedPreferences preferences1 = AppUtils.getPrefs();
        SharedPreferences.Editor editor = AppUtils.getEditor();
        // An empty DOWN_DIRS is replaced by AppUtils.getDefaultDownloadDir and committed, so the
        // later steps that use defaultFolder as a default see a real path.
        defaultFolder = preferences1.getString("DOWN_DIRS", "");
        if (defaultFolder.length() == 0)
            editor.putString("DOWN_DIRS", defaultFolder = AppUtils.getDefaultDownloadDir()).commit();
        downFileNew = preferences1.getBoolean("DOWN_FILENEW", true);
        // A file of unknown type takes the name the server gives, when that name has a known
        // type. No entry on this screen writes the key.
        improveNames = preferences1.getBoolean("DOWN_SERVNAME", true);
        downRestart = preferences1.getBoolean("DOWN_RESTART", false);
        // DOWN_PROFLAG turns the per-network sets on. DOWN_PROFILE, stored as text, selects which
        // of them the screen edits.
        downProfileFlag = preferences1.getBoolean("DOWN_PROFLAG", false);
        downloadProfile = Integer.parseInt(preferences1.getString("DOWN_PROFILE", "1"));
        // DOWN_PROXY is the text behind the download section's proxy list entry, empty by default.
        downProxy = preferences1.getString("DOWN_PROXY", "");

        // The 3G set. Loads and threads are stored as ints; minimum size, error count and timeout
        // are stored as text checked by parseIntPreference; algorithm and user agent are choice
        // indices stored as text.
        downloadLoads3g = preferences1.getInt("DOWN_LOADS_3G", 1);
        downloadThreads3g = preferences1.getInt("DOWN_THREADS_3G", 4);
        downloadMinSize3g = parseIntPreference("DOWN_MINSIZE_3G", "256");
        downloadErrors3g = parseIntPreference("DOWN_ERRORS_3G", "128");
        downloadTimeout3g = parseIntPreference("DOWN_TIMEOUT_3G", "16");
        downAlgorithm3g = Integer.parseInt(preferences1.getString("DOWN_ALGORITM_3G", "0"));
        downloadUserAgent3g = Integer.parseInt(preferences1.getString("DOWN_USERAGENT_3G", "0"));

        // The Wi-Fi set, stored the same way as the 3G set, with larger defaults: 2 loads, 6
        // threads and minimum size 1024.
        downloadLoadsWf = preferences1.getInt("DOWN_LOADS_WF", 2);
        downloadThreadsWf = preferences1.getInt("DOWN_THREADS_WF", 6);
        downloadMinSizeWf = parseIntPreference("DOWN_MINSIZE_WF", "1024");
        downloadErrorsWf = parseIntPreference("DOWN_ERRORS_WF", "128");
        downloadTimeoutWf = parseIntPreference("DOWN_TIMEOUT_WF", "16");
        downAlgorithmWifi = Integer.parseInt(preferences1.getString("DOWN_ALGORITM_WF", "0"));
        downloadUserAgentWf = Integer.parseInt(preferences1.getString("DOWN_USERAGENT_WF", "0"));

        // The shared set, used while DOWN_PROFLAG is off. Its keys end in 3GWF.
        downloadLoads3gWf = preferences1.getInt("DOWN_LOADS_3GWF", 1);
        downloadThreads3gWf = preferences1.getInt("DOWN_THREADS_3GWF", 5);
        downloadMinSize3gWf = parseIntPreference("DOWN_MINSIZE_3GWF", "512");
        downloadErrors3gWf = parseIntPreference("DOWN_ERRORS_3GWF", "128");
        downloadTimeout3gWf = parseIntPreference("DOWN_TIMEOUT_3GWF", "16");

        // Speed limits use keys with a leading underscore and default to 961, the top of their 16
        // to 961 seek range. The labels show that value as "MAX".
        downloadSpeedWf = preferences1.getInt("_DOWN_SPEED_WF", 961);
        downloadSpeed3g = preferences1.getInt("_DOWN_SPEED_3G", 961);
        downloadSpeed3gWf = preferences1.getInt("_DOWN_SPEED_3GWF", 961);

        // The shared algorithm goes into downAlgorithmAll and the shared user agent into
        // downloadUserAgent3gWf.
        downAlgorithmAll = Integer.parseInt(preferences1.getString("DOWN_ALGORITM_3GWF", "0"));
        downloadUserAgent3gWf = Integer.parseInt(preferences1.getString("DOWN_USERAGENT_3GWF", "0"));

        // One DOWN_CUSTOM text serves all three sets; the custom entry of each set edits this same
        // key.
        customUserAgent = preferences1.getString("DOWN_CUSTOM", AppUtils.getString(com.app.get.R.string.app_main));
        // REME_PATH is empty by default and written by setDownloadPath.
        exportPath = preferences1.getString("REME_PATH", "");
        downloadFlag0 = preferences1.getBoolean("DOWN_FLAG0", true);
        // Notification keys. SERV_FLAG_2 goes into serviceFlag and NOTE_LOCKS into fullScreen. The
        // SERV_FLAG_2 entry is built disabled, so it cannot be toggled on this screen.
        noteMessage = preferences1.getBoolean("NOTE_MESS", true);
        serviceFlag = preferences1.getBoolean("SERV_FLAG_2", true);
        noteComment = preferences1.getBoolean("NOTE_COMM", true);
        noteFlag = preferences1.getBoolean("NOTE_FLAG", false);
        noteClear = preferences1.getBoolean("NOTE_CLEAR", true);
        fullScreen = preferences1.getBoolean("NOTE_LOCKS", true);
        noteLockDownload = preferences1.getBoolean("NOTE_LOCKD", true);

        // NOTE_IMPOS goes into pageSize and NOTE_IMPOD into noteImportanceD. Both are five-way
        // choices stored as text, default "2".
        pageSize = Integer.parseInt(preferences1.getString("NOTE_IMPOS", "2"));
        noteImportanceD = Integer.parseInt(preferences1.getString("NOTE_IMPOD", "2"));
        // Window options in stored key order. Their check group lists them in the order 1, 3, 4,
        // 2, 5, 6.
        noteWindowOption1 = preferences1.getBoolean("NOTE_WINO_1", true);
        noteWindowOption2 = preferences1.getBoolean("NOTE_WINO_2", true);
        noteWindowOption3 = preferences1.getBoolean("NOTE_WINO_3", true);
        noteWindowOption4 = preferences1.getBoolean("NOTE_WINO_4", true);
        noteWindowOption5 = preferences1.getBoolean("NOTE_WINO_5", false);
        noteWindowOption6 = preferences1.getBoolean("NOTE_WINO_6", true);
        // NOTE_BUTT_0 to NOTE_BUTT_7 feed showActionLabels and the seven show*Action flags. Their
        // check group is set with setLimitToThree, and setSdkVersions gives its first item the
        // value 24.
        showActionLabels = preferences1.getBoolean("NOTE_BUTT_0", true);
        showStartAction = preferences1.getBoolean("NOTE_BUTT_1", true);
        showStopAction = preferences1.getBoolean("NOTE_BUTT_2", true);
        showNewAction = preferences1.getBoolean("NOTE_BUTT_3", false);
        showPlanAction = preferences1.getBoolean("NOTE_BUTT_4", false);
        showPrefAction = preferences1.getBoolean("NOTE_BUTT_5", false);
        showBrowserAction = preferences1.getBoolean("NOTE_BUTT_6", false);
        showExitAction = preferences1.getBoolean("NOTE_BUTT_7", true);

        // Vibration lengths for four events. Each seek runs from 0 to 900, with 0 as its off
        // position.
        vibrateFlag = preferences1.getBoolean("VIBR_FLAG", true);
        vibrateAdd = preferences1.getInt("VIBR_ADD_2", 50);
        vibrateFull = preferences1.getInt("VIBR_FUL_2", 150);
        vibrateError = preferences1.getInt("VIBR_ERR_2", 300);
        vibrateFinish = preferences1.getInt("VIBR_FIN_2", 500);

        // Sounds are off by default. The four sound names default to fixed file names.
        soundFlag = preferences1.getBoolean("SOND_FLAG", false);
        soundAdd = preferences1.getString("SOND_ADD", "com.dv.get.Add.mp3");
        soundFull = preferences1.getString("SOND_FUL", "com.dv.get.Done.mp3");
        soundError = preferences1.getString("SOND_ERR", "com.dv.get.Error.mp3");
        soundFinish = preferences1.getString("SOND_FIN", "com.dv.get.Finish.mp3");
        // SOND_CHAN is kept in screenDimCap, a five-way choice index with default 1.
        screenDimCap = Integer.parseInt(preferences1.getString("SOND_CHAN", "1"));

        // SERV_STOP_2 is a seek from 0 to 90. updateServiceState moves it between 0 and 11 as
        // serviceFlag changes.
        serviceAuto = preferences1.getBoolean("SERV_AUTO", false);
        serviceStop = preferences1.getInt("SERV_STOP_2", 0);
        serviceRuns = preferences1.getBoolean("SERV_RUNS", false);

        // DOWN_NEXT5 is kept in dataLoadFlag. Further down, DOWN_NEXT4 is always switched off, and
        // DOWN_NEXT5 is switched off from API 29.
        downloadNext1 = preferences1.getBoolean("DOWN_NEXT1", false);
        downloadNext2 = preferences1.getBoolean("DOWN_NEXT2", false);
        downloadNext3 = preferences1.getBoolean("DOWN_NEXT3", false);
        downloadNext4 = preferences1.getBoolean("DOWN_NEXT4", false);
        dataLoadFlag = preferences1.getBoolean("DOWN_NEXT5", false);
        downloadNext6 = preferences1.getBoolean("DOWN_NEXT6", false);
        downloadNext0 = preferences1.getBoolean("DOWN_NEXT0", true);
        downloadAdd = Integer.parseInt(preferences1.getString("DOWN_ADD", "1"));

        // _INTR_FLAG has an entry only up to API 28. From API 29 this method stores it off.
        interruptFlag = preferences1.getBoolean("_INTR_FLAG", true);
        interruptSize = preferences1.getBoolean("_INTR_SIZE", true);

        browserAuto = preferences1.getBoolean("BRWR_AUTO", true);
        editFlag = preferences1.getBoolean("EDIT_FLAG", false);
        editAuto = preferences1.getBoolean("EDIT_AUTO", false);

        wifiFlag = preferences1.getBoolean("WIFI_FLAG", false);
        syncEnabled = preferences1.getBoolean("WIFI_AUTO", false);
        useNewUi = preferences1.getBoolean("WIFI_AUTO_S", true);

        // POWR_STOP and LARGE_FLAG are seeks. A zero in either disables its auto-switch entry (see
        // updateFirstItemEnabled and updateSecondItemEnabled).
        powerStopTime = preferences1.getInt("POWR_STOP", 0);
        powerAuto = preferences1.getBoolean("POWR_AUTO", false);
        powerAutoSwitch = preferences1.getBoolean("POWR_AUTO_S", true);

        largeLimit = preferences1.getInt("LARGE_FLAG", 0);
        largeAutoStart = preferences1.getBoolean("LARGE_AUTO_S", true);

        // OLDER_AUTO is kept in bufferSize, set by a seek from 0 to 365.
        bufferSize = preferences1.getInt("OLDER_AUTO", 0);

        // Quick-settings tile actions, each an index into a list of nine labels. The long-press
        // action defaults to -1.
        tileFirst = Integer.parseInt(preferences1.getString("TILE_FIRST", "0"));
        tileSecond = Integer.parseInt(preferences1.getString("TILE_SECOND", "-1"));

        // Category names default to string resources, so until a category is renamed its label
        // follows the current locale.
        categoriesFlag = preferences1.getBoolean("CATS_FLAG", false);
        archiveName = preferences1.getString("NAME_ARCHIVE", AppUtils.getString(com.app.get.R.string.s304));
        catProgramName = preferences1.getString("NAME_PROGRAM", AppUtils.getString(com.app.get.R.string.s305));
        catVideoName = preferences1.getString("NAME_VIDEO", AppUtils.getString(com.app.get.R.string.s306));
        catMusicName = preferences1.getString("NAME_MUSIC", AppUtils.getString(com.app.get.R.string.s307));
        catImageName = preferences1.getString("NAME_IMAGE", AppUtils.getString(com.app.get.R.string.s308));
        catTextName = preferences1.getString("NAME_TEXT", AppUtils.getString(com.app.get.R.string.s309));
        catOtherName = preferences1.getString("NAME_OTH", AppUtils.getString(com.app.get.R.string.s303));

        // Each list is a comma-separated string. Its default spells out the same extensions, in
        // the same order, as the built-in array of that category.
        archiveTypeTag = preferences1.getString("TYPE_ARCHIVE",
                "zip,rar,cab,tar,7z,gz,xz,zz,bz,b1,db,mdf,iso,nrg,ccd,gcd,dmg,img,mds,mdx,wim,win,bwi,bin,bkp,bpp,pbp,gho,uzip,shar,nm3,nm7,map,ozf2,cgmap,dgdat,mdb,vdb,pdb,sql,abs,dat,duc,pak,cav,sav,sqlite,aar,alz,ipk,pit,kgb,gpg,cbr,cbz,fwz,zim,arc,arj,bz2,taz,tgz,txz,tbz,tlz,lzh,lzo,tbz2,lzma,zipx,raes,file,part,jigdo,torrent,tor,md5,001,002,003,004,005,z01,z02,z03,r01,r02,r03,dd,dz,cdb,dbs,adf,bak,bup,dta,flp,hpk,jdb,kdb,lha,obf,pbf,rem,sit,sna,vhd,wna,xva,xsql,zpak,ask,dbc,dsn,esp,gpc,isz,mbd,msa,ov2,rte");
        programTypeTag = preferences1.getString("TYPE_PROGRAM",
                "apk,exe,sis,ipa,xap,jar,sisx,apks,jd,cs,ko,so,sh,py,xapk,adb,bat,lnk,pif,inf,reg,deb,run,box,cap,dlc,dpk,mq5,war,jad,jnlp,dll,msi,msu,msp,air,pbi,rpm,dev,pkg,hta,asi,pyc,lua,pwn,cls,ops,dcp,ova,obb,odex,mcusw,ioioapp,ips,fir,elf,bar,w3g,w3x,cso,swc,chd,rom,mpk,nds,nes,gba,gbc,gci,a26,z64,z8,z80,pup,gme,dsv,aos,cbs,osz,pck,ps2,cdp,mbn,omod,p3t,ftf,hwt,nth,utz,lwt,tsk,wgz,kdz,smt,wmz,xpi,crx,oex,ipsw,upkg,theme,rmskin,gadget,themepack,safariextz,vbox-extpack,sbin,diff,gambas,myapp,unity3d,ws,awk,azl,bas,bif,bio,bs7,bsi,cod,csh,ctf,cvd,dsk,efi,ex4,gem,hex,hqx,inc,lsp,mlc,nbm,paf,pet,qmg,scr,sfs,sim,vdf,vlt,vpx,ymp,zxp,fpsx,fzip,gb,st,gct,gsv,ird,nfi,pk3,ppf,prx,ptf,sgf,smc,szb,wad,wbfs,cmd,cpp,fla,gcs,isu,mpq,nb0,nbh,npk,ocx,pde,pdl,qcn,rdp,smd,suo,tap,vmi,phar,lxb");
        videoTypeTag = preferences1.getString("TYPE_VIDEO",
                "avi,mp4,mkv,3gp,wmv,flv,swf,dv,ts,rv,qt,3g2,3gp2,3gpx,3gpp,3gpp2,3p2,a2e,amc,are,asf,asx,axv,f4v,fid,flc,fli,gvp,iva,m15,m2t,m2ts,m4u,m4v,mod,mov,mp2,mpe,mpg,mpl,mts,nsv,ogm,ogv,qtl,rms,rvx,sdp,smi,viv,vob,wmx,wvp,vivo,qtrv,webm,rmvb,divx,mpeg,vdat,moov,mp4v,mpls,bdmv,anim,movie,fmpeg,mpeg4,otrkey,gvi,ifo,kmv,qtz,tvs,wtv,arf,fbz,r3d,vep,hls");
        musicTypeTag = preferences1.getString("TYPE_MUSIC",
                "mp3,aac,ac3,wma,ogg,flac,au,it,ra,rm,sw,wv,xi,xm,3ga,669,aif,aifc,aiff,alp,amr,amz,ape,awb,axa,caf,cda,cue,dts,f4a,f4b,gp2,gp3,gp4,gp5,gpk,gsm,gtp,kar,m3u,m4a,m4b,m4r,med,mid,mka,mmf,mo3,mpc,mtm,nwc,oga,pls,ram,rax,rbs,s3m,sf2,sid,snd,sns,spx,stm,syx,tta,ult,uni,vdj,vlc,voc,wav,wave,wax,wvc,wvx,xmf,mpga,midi,xspf,psflib,minipsf,kfn,ksf,mus,ptb,rfl,sib,vpl,opus,mpcpl,sb,aax,adg,df2,dss,sap,sdx,svx");
        imageTypeTag = preferences1.getString("TYPE_IMAGE",
                "jpg,gif,png,jpeg,ai,pd,ps,3dm,3ds,abr,bmp,cdr,cfm,cmp,dcr,dzp,emf,eps,ico,irs,kom,mng,mtx,mtz,ncd,nef,odg,pbw,psd,psf,raw,rd5,skp,svf,svg,szn,tga,thm,tif,wdp,wmf,wrl,xcf,webp,svgz,sh3d,jpgh,ma,ani,apm,ase,c4d,cdg,cr2,ddd,dgn,dwf,dxf,fig,fpx,i3d,ica,jps,m3d,max,pat,pcs,pgm,ras,rle,rpf,sai,vsd,xsf,jpgx,hip,pxs,rw2,sto,sva,tiff");
        textTypeTag = preferences1.getString("TYPE_TEXT",
                "doc,xls,pdf,txt,djvu,md,rb,vs,zw,acb,akn,anb,atc,axd,azw,bgl,bpm,ccf,cer,crt,clf,clu,cpi,csa,der,dic,dpt,dsc,dtd,dvi,dwg,enw,exp,f4m,fbl,fln,hmt,hsc,hwp,ics,inb,inp,ivs,jam,key,lit,lrc,lst,mcc,mdl,mft,mol,mrc,ns2,nzb,p12,p7b,p7m,p7s,pbk,pbz,pez,pgn,plf,prc,rbz,rdf,ris,rsa,sdt,sig,sks,spc,sps,spr,srf,ssu,tnf,wct,wif,wps,xdf,acsm,anki,binx,prop,ovpn,sign,sha1,sha256,md5sum,crypt5,checksum,btsearch,changelog,kmz,gpx,cup,kml,mps,ssf,avs,asc,apt,chr,ttf,phf,woff,rsdf,urls,json,tex,log,vcf,srt,ass,sub,nfo,csv,rss,css,xul,xml,ini,cfg,sdc,odm,odp,ods,odt,otf,ots,ott,sds,rtf,fb2,chm,xps,oxps,mobi,epub,plist,bibtex,docbook,contents,shs,wks,wdb,adp,asd,mat,mpp,pub,wcm,trx,wri,wiz,pps,ppt,dot,pot,xla,xlc,xld,xll,xlm,xlt,xlw,docm,dotm,docx,dotx,ppam,potm,pptm,pptx,ppsm,ppsx,xltm,xlsb,xlam,xlsx,xlsm,xltx,sldm,mw,nb,afs,aia,asl,atn,ava,biz,cal,cat,cdf,cfc,clt,crl,ddg,diz,dnl,dof,dvs,dwt,ef2,eot,etd,ett,ewb,ext,fdf,fed,flo,gdg,gsb,gtx,icf,ide,ixl,lay,lng,lok,mar,mbp,mcr,mdd,mdt,mfw,mpx,mrp,mso,nas,oms,opd,oxt,pac,pcf,pdc,pes,pka,pnd,prd,ptp,puz,qsc,rcf,rfa,sfv,smx,spk,stb,stk,stl,sty,svl,top,tpf,tpl,trc,tsv,ttp,upd,vce,vcs,vpp,vtt,wld,wmc,wsc,wzs,xab,xbk,xsd,xsn,xwp,xyz,azw3,potx,spl7,accdb,pkpass,awp,ens,fth,ftl,ggb,gmk,gpp,grx,gxs,itz,mwf,nti,opf,pdo,pfx,pkt,prt,rrf,sch,sef,sfp,skc,slf,sss,sxc,tac,trk,vbk,vxp,wba,wbk,wpt,wss,xcm,zlp,dwfx,indd,wlmp");

        // Category folders default to empty strings.
        archivePath = preferences1.getString("PATH_ARCHIVE", "");
        programPath = preferences1.getString("PATH_PROGRAM", "");
        videoPath = preferences1.getString("PATH_VIDEO", "");
        musicPath = preferences1.getString("PATH_MUSIC", "");
        imagePath = preferences1.getString("PATH_IMAGE", "");
        textPath = preferences1.getString("PATH_TEXT", "");
        otherPath = preferences1.getString("PATH_OTH", "");

        // Every category flag defaults to on. isFlagEnabled reads these seven.
        archiveCategoryFlag = preferences1.getBoolean("CATS_ARCHIVE", true);
        programCategoryFlag = preferences1.getBoolean("CATS_PROGRAM", true);
        videoCategoryFlag = preferences1.getBoolean("CATS_VIDEO", true);
        musicCategoryFlag = preferences1.getBoolean("CATS_MUSIC", true);
        imageCategoryFlag = preferences1.getBoolean("CATS_IMAGE", true);
        textCategoryFlag = preferences1.getBoolean("CATS_TEXT", true);
        otherCategoryFlag = preferences1.getBoolean("CATS_OTH", true);

        // Rebuild the extension lists only when a type list changed; untouched defaults reuse the built-in arrays
        if (archiveTypesLength != archiveTypeTag.length()
                || programTypesLength != programTypeTag.length()
                || videoTypesLength != videoTypeTag.length()
                || musicTypesLength != musicTypeTag.length()
                || imageTypesLength != imageTypeTag.length()
                || textTypesLength != textTypeTag.length()) {
            // The add order fixes each category's index in pendingItems: archive 0, program 1,
            // video 2, music 3, image 4, text 5. Clearing first keeps the list at exactly six
            // entries however often this block runs.
            pendingItems.clear();
            // Each add also records the new length, so the next load skips this block while no
            // list changes length. A length equal to the constant here takes the built-in array;
            // any other length splits the text on commas, so "mp3,ogg" gives two entries.
            pendingItems.add((archiveTypesLength = archiveTypeTag.length()) == 498 ? archiveExtensions : AppUtils.split(archiveTypeTag, ",", true));
            pendingItems.add((programTypesLength = programTypeTag.length()) == 772 ? executableExtensions : AppUtils.split(programTypeTag, ",", true));
            pendingItems.add((videoTypesLength = videoTypeTag.length()) == 342 ? videoExtensions : AppUtils.split(videoTypeTag, ",", true));
            pendingItems.add((musicTypesLength = musicTypeTag.length()) == 399 ? audioExtensions : AppUtils.split(musicTypeTag, ",", true));
            pendingItems.add((imageTypesLength = imageTypeTag.length()) == 326 ? imageExtensions : AppUtils.split(imageTypeTag, ",", true));
            pendingItems.add((textTypesLength = textTypeTag.length()) == 1355 ? documentExtensions : AppUtils.split(textTypeTag, ",", true));
        }

        // Floating window keys. The TOPW_FLAG entry is disabled on television builds.
        topWindow = preferences1.getBoolean("TOPW_FLAG", false);
        topWindowOption1 = preferences1.getBoolean("TOPW_WINO1", true);
        topWindowOption2 = preferences1.getBoolean("TOPW_WINO2", false);
        topWindowOption3 = preferences1.getBoolean("TOPW_WINO3", false);
        topWindowOption4 = preferences1.getBoolean("TOPW_WINO4", false);
        topWindowOption5 = preferences1.getBoolean("TOPW_WINO5", false);
        topWindowOption6 = preferences1.getBoolean("TOPW_WINO6", false);

        // Size defaults: width 350, height 37, text size 9. The width seek runs from 10 up to the
        // stored display width.
        topwWidth = preferences1.getInt("TOPW_WIDTH_3", 350);
        topwHeight = preferences1.getInt("TOPW_HEIGHT_3", 37);

        topwSize = preferences1.getInt("TOPW_SIZE_3", 9);

        // Colour defaults come from Color.BLACK and two literal ARGB values. The colour entries
        // pass their own reset values separately.
        topWindowTextColor = preferences1.getInt("TOPW_TCOLR", Color.BLACK);
        topWindowBackColor = preferences1.getInt("TOPW_BCOLR", 0xFFEE0000);
        topWindowPressColor = preferences1.getInt("TOPW_PCOLR", 0xFF77CC00);
        topWindowAlpha = preferences1.getInt("TOPW_ALPHA_3", 70);

        // Horizontal and vertical anchors, each a two-way choice stored as text.
        topWindowHorizontal = Integer.parseInt(preferences1.getString("TOPW_HORI", "0"));
        topWindowVertical = Integer.parseInt(preferences1.getString("TOPW_VERT", "0"));

        // The position seeks run from 0 to one less than the stored display width.
        topWindowX = preferences1.getInt("TOPW_XCOORD_3", 0);
        topWindowY = preferences1.getInt("TOPW_YCOORD_3", 0);

        browseFindFlag = preferences1.getBoolean("BROW_FIND_2", true);

        // Browser switches. All default to on except BROW_ICON and BROW_FLAG.
        browseImages = preferences1.getBoolean("BROW_IMAG", true);
        browseJava = preferences1.getBoolean("BROW_JAVA", true);
        browseHistory = preferences1.getBoolean("BROW_HIST", true);

        browseTabs = preferences1.getBoolean("BROW_TABS", true);
        browseIcon = preferences1.getBoolean("BROW_ICON", false);
        browseFlag = preferences1.getBoolean("BROW_FLAG", false);
        browseAdsb = preferences1.getBoolean("BROW_ADSB", true);

        autoEditFlag = preferences1.getBoolean("AEDIT_FLAG", false);
        // BROW_USER is an index into AppUtils.agentLabels. BROW_USEM holds the custom text, and
        // its default is the app_main string.
        browserTabBehavior = Integer.parseInt(preferences1.getString("BROW_TABB", "0"));
        browseUserMode = Integer.parseInt(preferences1.getString("BROW_USER", "0"));
        browseUserAgent = preferences1.getString("BROW_USEM", AppUtils.getString(com.app.get.R.string.app_main));
        browseDark = preferences1.getBoolean("BROW_DARK", true);

        // BROW_HOST is a seek from 0 to 31 whose entry depends on BROW_ADSB.
        browseHostLevel = preferences1.getInt("BROW_HOST", 0);

        browseFolder = preferences1.getBoolean("BROW_FOLD", true);

        browseSave = preferences1.getBoolean("BROW_SAVE", false);
        browseFull = preferences1.getBoolean("BROW_FULL", true);

        browserSearch = Integer.parseInt(preferences1.getString("BROW_SERC", "0"));
        // The default source list is one string resource followed by "<l>".
        browserSources = preferences1.getString("BROW_SORC", AppUtils.getString(com.app.get.R.string.alive_hosts) + "<l>");

        // DATA_IMP0 is the folder that loadFileContent reads host files from when no DATA_IMP0_URI
        // is stored.
        dataImport0Path = preferences1.getString("DATA_IMP0", "");
        dataImport1Path = preferences1.getString("DATA_IMP1", "");
        dataImport2Path = preferences1.getString("DATA_IMP2", "");

        // IMPR_FLAG1 to IMPR_FLAG4 default to on, IMPR_FLAG5 and IMPR_FLAG6 to off.
        improveFlag1 = preferences1.getBoolean("IMPR_FLAG1", true);
        improveFlag2 = preferences1.getBoolean("IMPR_FLAG2", true);
        improveFlag3 = preferences1.getBoolean("IMPR_FLAG3", true);
        improveFlag4 = preferences1.getBoolean("IMPR_FLAG4", true);
        improveFlag5 = preferences1.getBoolean("IMPR_FLAG5", false);
        improveFlag6 = preferences1.getBoolean("IMPR_FLAG6", false);

        // Torrent switches. Most torrent entries depend on TORR_FLAG, either directly or through
        // TORR_UPLOAD, TORR_MYPATH or TORR_WATCHFLAG.
        torrentFlag = preferences1.getBoolean("TORR_FLAG", true);
        torrentSequential = preferences1.getBoolean("TORR_SEQUENTIAL", false);
        torrentUpload = preferences1.getBoolean("TORR_UPLOAD", false);
        torrentAnonymous = preferences1.getBoolean("TORR_ANONYMOUS", false);
        torrentOutgoing = preferences1.getBoolean("TORR_OUTGOING", true);
        torrentDht = preferences1.getBoolean("TORR_DHT", true);
        torrentLsd = preferences1.getBoolean("TORR_LSD", true);
        torrentUtp = preferences1.getBoolean("TORR_UTP", true);
        torrentUpnp = preferences1.getBoolean("TORR_UPNP", true);
        torrentNatPmp = preferences1.getBoolean("TORR_NATPNP", true);

        // Connection limits go through parseIntPreference, so an entry that is not a number falls
        // back to 210, 70 or 4.
        torrentMaxConnect = parseIntPreference("TORR_MAXCONNECT", "210");
        torrentMaxConnectPer = parseIntPreference("TORR_MAXCONNECTPER", "70");
        torrentMaxUploadPer = parseIntPreference("TORR_MAXUPLOADPER", "4");
        // The upload speed uses the same 16 to 961 seek range as the download speeds.
        torrentMaxUploadSpeed = preferences1.getInt("TORR_MAXUPLOADSPEED", 961);
        // TORR_ENCMODE is a three-way choice. The value 2 disables the TORR_ENCIN and TORR_ENCOUT
        // entries.
        torrentEncryptMode = Integer.parseInt(preferences1.getString("TORR_ENCMODE", "0"));
        torrentEncIn = preferences1.getBoolean("TORR_ENCIN", true);
        torrentEncOut = preferences1.getBoolean("TORR_ENCOUT", true);
        // Random port defaults to on, which starts the port range entries disabled.
        torrentPortRandom = preferences1.getBoolean("TORR_PORTRANDOM", true);

        // The port range defaults to 37000 through 57010, and each end falls back through
        // parseIntPreference.
        torrentPortStart = parseIntPreference("TORR_PORTSTART", "37000");
        torrentPortStop = parseIntPreference("TORR_PORTSTOP", "57010");
        torrentWatchFlag = preferences1.getBoolean("TORR_WATCHFLAG", false);
        torrentWatchPath = preferences1.getString("TORR_WATCHPATH", "");
        // An empty watch path becomes the public Downloads directory and is committed.
        if (torrentWatchPath.length() == 0)
            editor.putString("TORR_WATCHPATH", torrentWatchPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()).commit();
        // the watched folder's summary when no document folder is picked (refreshWatchPathSummary)
        defaultWatchPathSummary = torrentWatchPath;
        preferences1.getBoolean("TORR_WIFI", false);
        preferences1.getBoolean("TORR_CHARGING", false);
        // The default here is defaultFolder, which the steps above have already filled from storage
        // or from the default directory, so this line must stay after them. The empty check below
        // only fires when an empty string is actually stored under TORR_FOLDER.
        torrentFolder = preferences1.getString("TORR_FOLDER", defaultFolder);
        if (torrentFolder.length() == 0)
            editor.putString("TORR_FOLDER", torrentFolder = AppUtils.getDefaultDownloadDir()).commit();
        preferences1.getBoolean("TORR_BEFORE", false);
        // Spaces and line breaks become newlines, carriage returns are dropped, and then one pass
        // joins doubled newlines. Example: "a  b\r\nc" becomes "a\n\nb\r\nc", then "a\n\nb\nc",
        // then "a\nb\nc".
        torrentTrackers = preferences1.getString("TORR_TRACKERS", "").replace(" ", "\n").replace("\r", "").replace("\n\n", "\n");

        preferences1.getBoolean("TORR_UWIFI", false);
        preferences1.getBoolean("TORR_UCHARGING", false);

        preferences1.getBoolean("TORR_MOVEFLAG", false);
        preferences1.getBoolean("TORR_MOVEONLY", true);
        // An empty move path is set to the public Downloads directory and committed, the same as
        // the watch path.
        if (preferences1.getString("TORR_MOVEPATH", "").length() == 0)
            editor.putString("TORR_MOVEPATH", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()).commit();

        torrentWatchRemove = preferences1.getBoolean("TORR_WATCHREM", true);

        // Seeding limits: TORR_UPLOADMAX ranges from 1 to 32, the rate from 0 to 90 and the time
        // from 0 to 900, with 0 as off for the last two.
        torrentUploadMax = preferences1.getInt("TORR_UPLOADMAX", 5);
        torrentUploadRate = preferences1.getInt("TORR_UPLOADRATE", 0);
        torrentUploadTime = preferences1.getInt("TORR_UPLOADTIME", 0);

        preferences1.getBoolean("TORR_MYWIFICHARG", false);
        preferences1.getBoolean("TORR_UMYWIFICHARG", false);
        // TORR_MYPATH makes getFolderPath return torrentFolder for torrents. TORR_MYCATS then
        // decides whether categories apply to torrents (see isFlagEnabled).
        torrentMyPath = preferences1.getBoolean("TORR_MYPATH", false);
        torrentMyCategories = preferences1.getBoolean("TORR_MYCATS", false);

        streamFlag = preferences1.getBoolean("STRM_FLAG", true);

        // scheduleMobi and downloadNext4 are forced off on every load, in memory and in storage.
        // The write happens only when the value was on, so a load with both already off issues no
        // commit. This has to come after DOWN_NEXT4 is read above, or the stored value would
        // replace the reset.
        if (scheduleMobi) {
            scheduleMobi = false;
            editor.putBoolean("SCHD_MOBI", false).commit();
        }
        if (downloadNext4) {
            downloadNext4 = false;
            editor.putBoolean("DOWN_NEXT4", false).commit();
        }

        // From Android 10 on these options are switched off and stored as off
        if (Build.VERSION.SDK_INT >= 29) {
            if (scheduleWifi) {
                scheduleWifi = false;
                editor.putBoolean("SCHD_WIFI", false).commit();
            }
            if (dataLoadFlag) {
                dataLoadFlag = false;
                editor.putBoolean("DOWN_NEXT5", false).commit();
            }
            // interruptFlag is read above with a default of true, so on these releases the first
            // load commits it as false.
            if (interruptFlag) {
                interruptFlag = false;
                editor.putBoolean("_INTR_FLAG", false).commit();
            }
        }

        // Filled once per process; later loads find the map non-empty and skip this step. Some
        // types share an extension: audio/ogg, audio/vorbis and video/ogg all map to "ogg".
        if (mimeExtensions.size() == 0) {
            mimeExtensions.put("application/zip", "zip");
            mimeExtensions.put("application/pdf", "pdf");
            mimeExtensions.put("application/msword", "doc");
            mimeExtensions.put("application/epub+zip", "epub");
            mimeExtensions.put("application/java-archive", "jar");
            mimeExtensions.put("application/vnd.ms-excel", "xls");
            mimeExtensions.put("application/vnd.ms-powerpoint", "ppt");
            mimeExtensions.put("application/vnd.ms-cab-compressed", "cab");
            mimeExtensions.put("application/vnd.android.package-archive", "apk");
            mimeExtensions.put("application/vnd.symbian.install", "sisx");
            mimeExtensions.put("application/x-msdownload", "exe");
            mimeExtensions.put("application/x-7z-compressed", "7z");
            mimeExtensions.put("application/x-rar-compressed", "rar");
            mimeExtensions.put("application/x-silverlight-app", "xap");
            mimeExtensions.put("application/x-shockwave-flash", "swf");
            mimeExtensions.put("audio/ac3", "ac3");
            mimeExtensions.put("audio/ogg", "ogg");
            mimeExtensions.put("audio/mpeg", "mp3");
            mimeExtensions.put("audio/flac", "flac");
            mimeExtensions.put("audio/webm", "webm");
            mimeExtensions.put("audio/vorbis", "ogg");
            mimeExtensions.put("audio/x-aac", "aac");
            mimeExtensions.put("audio/x-wav", "wav");
            mimeExtensions.put("audio/x-aiff", "aiff");
            mimeExtensions.put("audio/x-ms-wma", "wma");
            mimeExtensions.put("audio/vnd.wave", "wav");
            mimeExtensions.put("image/gif", "gif");
            mimeExtensions.put("image/png", "png");
            mimeExtensions.put("image/bmp", "bmp");
            mimeExtensions.put("image/jpeg", "jpeg");
            mimeExtensions.put("image/tiff", "tiff");
            mimeExtensions.put("image/svg+xml", "svg");
            mimeExtensions.put("image/vnd.djvu", "djvu");
            mimeExtensions.put("image/vnd.adobe.photoshop", "psd");
            mimeExtensions.put("text/rtf", "rtf");
            mimeExtensions.put("text/csv", "csv");
            mimeExtensions.put("text/plain", "txt");
            mimeExtensions.put("video/avi", "avi");
            mimeExtensions.put("video/mp4", "mp4");
            mimeExtensions.put("video/ogg", "ogg");
            mimeExtensions.put("video/3gpp", "3gp");
            mimeExtensions.put("video/mpeg", "mpg");
            mimeExtensions.put("video/webm", "webm");
            mimeExtensions.put("video/quicktime", "qt");
            mimeExtensions.put("video/x-flv", "flv");
            mimeExtensions.put("video/x-ms-wmv", "wmv");
            mimeExtensions.put("video/x-msvideo", "avi");
            mimeExtensions.put("video/x-matroska", "mkv");
        }
    }

    /**
     * Opens confirmation dialog 12, titled s357.
     */
    public static void openDialog12(Pref pref) {
        pref.applyServiceFlag(12);
    }

    public static void refreshLightBottomKey(Pref pref) {
        pref.otherPathPref.updatePath(catOtherName);
        pref.otherCategory.setTitleText(catOtherName);
        pref.catsList.updateSummary();
    }

    /**
     * Disabled-text colour for surfaces painted with mainColor, picked by that colour's lightness.
     */
    public static int getMainDisableColor() {
        return AppUtils.getColor(isMainColorLight() ? com.app.get.R.color.light_disable : com.app.get.R.color.black_disable);
    }

    /**
     * Stores the accent of the active theme under that theme's key, then restarts the screen on
     * the colours section through closeWithMessage.
     */
    public static void applyAccentColor(Pref pref) {
        String key = isLightTheme() ? "COLR_ACCENT_LIGHT" : "COLR_ACCENT_BLACK";
        AppUtils.putInt(isLightTheme() ? lightAccentColor : darkAccentColor, key);
        pref.closeWithMessage();
    }

    public static void refreshBlackBottomKey(Pref pref) {
        pref.musicPathPref.updatePath(catMusicName);
        pref.musicCategory.setTitleText(catMusicName);
        pref.catsList.updateSummary();
    }

    public static boolean isMainColorLight() {
        return AppUtils.isLightColor(mainColor);
    }

    /**
     * The colour summary getters return formatColor of the active theme's stored colour.
     * getAccentDarkSummary reads the success colour, getAccentColorHex the back colour and
     * getBackgroundSummary the accent.
     */
    public static String getProgressColorSummary(Pref pref) {
        return formatColor(isLightTheme() ? lightProgressColor : darkProgressColor);
    }

    public static void refreshBottomEnabled(Pref pref) {
        // The port range is disabled while a random port is on, and the session is re-applied
        // afterwards.
        pref.portStartPref.setEnabled(!torrentPortRandom);
        pref.portStopPref.setEnabled(!torrentPortRandom);
        TorrentSessionManager.applySettings();
    }

    public static int getMainTextColor() {
        return AppUtils.getColor(isMainColorLight() ? com.app.get.R.color.light_text : com.app.get.R.color.black_text);
    }

    /**
     * Summary of the shared set's load count, DOWN_LOADS_3GWF, with the s214 unit. getRetrySummary
     * and getLimitSummary do the same for the Wi-Fi and 3G counts.
     */
    public static String getThreadSummary(Pref pref) {
        return app.ui.Helpers.appendValueAndUnit(app.ui.Helpers.newBuilder(pref), downloadLoads3gWf, " ", pref,
                com.app.get.R.string.s214);
    }

    public static String getAccentColorSummary(Pref pref) {
        return formatColor(isLightTheme() ? lightAccentColor : darkAccentColor);
    }

    /**
     * Reads only the schedule keys. With nothing stored, the window runs from "00:01" to "07:59"
     * and repeats.
     */
    public static void loadScheduleSettings() {
        SharedPreferences preferences = AppUtils.getPrefs();
        batteryNoteEnabled = preferences.getBoolean("SCHD_FLAG", false);
        scheduleStart = preferences.getString("SCHD_START", "00:01");
        scheduleStop = preferences.getString("SCHD_STOP", "07:59");
        scheduleMobi = preferences.getBoolean("SCHD_MOBI", false);
        scheduleWifi = preferences.getBoolean("SCHD_WIFI", false);
        scheduleMode = preferences.getBoolean("SCHD_MODE", false);
        scheduleRepeat = preferences.getBoolean("SCHD_REPE", true);
        scheduleExit = preferences.getBoolean("SCHD_EXIT", false);
        scheduleAlarm = preferences.getBoolean("SCHD_ALARM", false);
        // keepAwake is the name its readers (the alarms, the editor) use for SCHD_ALARM
        keepAwake = scheduleAlarm;
        // PLAN_FLAG0 defaults to on.
        planFlag = preferences.getBoolean("PLAN_FLAG0", true);
        // On API 31 and up, a schedule that was enabled is switched off, and its stored flag
        // cleared, when AppUtils.canScheduleExactAlarms reports false. After loading, the flag is on
        // only when alarms can be scheduled.
        if (Build.VERSION.SDK_INT >= 31 && batteryNoteEnabled && !AppUtils.canScheduleExactAlarms()) {
            batteryNoteEnabled = false;
            AppUtils.putBoolean("SCHD_FLAG", false);
        }
    }

    /**
     * Rebuilds the whole entry tree through buildPreferences.
     */
    public static void refreshStatusSection(Pref pref) {
        pref.buildPreferences();
    }

    /**
     * Stores the theme choice and recomputes defaultMode. The screen restarts only when the
     * effective mode differs from the one taken in onCreate. Example: while the system is in night
     * mode, defaultMode stays 1 for any themeMode, so no restart follows.
     */
    public static void saveThemeSetting(Pref pref) {
        // themeMode is stored as a string under COLR_THEM_3.
        AppUtils.putString("COLR_THEM_3", app.ui.Helpers.newBuilder(pref).append(themeMode).append("").toString());
        loadThemeMode(pref);
        // The activity is closed with a message only when the reloaded mode differs from the one
        // recorded in orientationState.
        if (pref.orientationState != defaultMode) {
            pref.closeWithMessage();
        }
    }

    /**
     * Sets or clears REME_PATH and tells the user. A non-empty path shows s074 and the new path;
     * an empty one shows s075 and the path being removed.
     */
    public static void setDownloadPath(String path) {
        StringBuilder builder;
        if (path.length() != 0) {
            builder = new StringBuilder();
            builder.append(AppUtils.getString(com.app.get.R.string.s074));
            builder.append(" ");
            builder.append(path);
        } else {
            builder = new StringBuilder();
            builder.append(AppUtils.getString(com.app.get.R.string.s075));
            builder.append(" ");
            // The clearing message names the old path, so it must be built before exportPath
            // is overwritten below.
            builder.append(exportPath);
        }
        AppUtils.showMessage(builder.toString());
        exportPath = path;
        AppUtils.putString("REME_PATH", path);
    }

    /**
     * Called after POWR_STOP changes, by the seek's change action or otherwise, so the auto-switch
     * entry follows the new time.
     */
    public static void updateFirstItemEnabled(Pref pref) {
        // Enabled only while powerStopTime is non-zero.
        pref.powerAutoSwitchPref.setEnabled(powerStopTime != 0);
    }

    /**
     * Summary of the Wi-Fi thread count, DOWN_THREADS_WF, with the s216 unit. getProxySummary and
     * getSeedLimitLabel do the same for the 3G and shared counts.
     */
    public static String getPortSummary(Pref pref) {
        return app.ui.Helpers.appendValueAndUnit(app.ui.Helpers.newBuilder(pref), downloadThreadsWf, " ", pref,
                com.app.get.R.string.s216);
    }

    // True for the first three requests per key; the count is kept in the preferences.
    public static boolean shouldShowTip(String key) {
        // A cached answer is reused for the rest of the process, so however often the tip is asked
        // for, the stored count rises at most once per key per process.
        if (Pref.shownTips.containsKey(key)) {
            return (Boolean) Pref.shownTips.get(key);
        }
        int count = AppUtils.getInt(key);
        HashMap tips;
        Boolean value;
        boolean show;
        // Example: stored counts 0, 1 and 2 give true and store 1, 2 and 3. From 3 on the answer
        // is false and nothing is written.
        if (count > 2) {
            tips = Pref.shownTips;
            value = Boolean.FALSE;
            show = false;
        } else {
            show = true;
            AppUtils.putInt(count + 1, key);
            tips = Pref.shownTips;
            value = Boolean.TRUE;
        }
        tips.put(key, value);
        return show;
    }

    /**
     * Compares NOTE_LOCKS (fullScreen) with its value in onCreate. s229 is the same message shown
     * after an import or a reset.
     */
    public static void checkStringChanged(Pref pref) {
        // The message appears only when the value differs from the one recorded in
        // isPaused.
        if (pref.isPaused != fullScreen) {
            AppUtils.showMessage(com.app.get.R.string.s229);
        }
    }

    /**
     * Reports s229 when NOTE_COMM (noteComment) differs from its value in onCreate.
     */
    public static void updateWallpaperSwitch(Pref pref) {
        if (pref.restartNeeded != noteComment) {
            AppUtils.showMessage(com.app.get.R.string.s229);
        }
        // The notification buttons are enabled only when serviceFlag and noteComment are both
        // on.
        pref.noteButtonsList.setActive(serviceFlag && noteComment);
    }

    /**
     * defaultMode 1 is dark; isLightTheme tests for 0.
     */
    public static boolean isDarkMode() {
        return defaultMode == 1;
    }

    public static void updateTrackerEnabled(Pref pref) {
        // Both torrent mode options are disabled when torrentEncryptMode is 2. The torrent session then
        // picks up the current settings.
        pref.encryptInPref.setEnabled(torrentEncryptMode != 2);
        pref.encryptOutPref.setEnabled(torrentEncryptMode != 2);
        TorrentSessionManager.applySettings();
    }

    /**
     * Reports s229 when NOTE_IMPOS (pageSize) differs from its value in onCreate.
     */
    public static void checkIntChanged(Pref pref) {
        if (pref.tempSize != pageSize) {
            AppUtils.showMessage(com.app.get.R.string.s229);
        }
    }

    public static boolean isLightTheme() {
        return defaultMode == 0;
    }

    public static void closeDialog(Pref pref) {
        pref.dismissDialog();
    }

    public static String getProxySummary(Pref pref) {
        return app.ui.Helpers.appendValueAndUnit(app.ui.Helpers.newBuilder(pref), downloadThreads3g, " ", pref,
                com.app.get.R.string.s216);
    }

    /**
     * Sets the working colours for the effective theme. loadThemeMode runs first, so isLightTheme
     * is current. Then the name, info, progress, back, credits, error and success colours are
     * copied from the light or dark set. Accent, badge, toolbar and main colours come from the
     * accent palette, system resources, the wallpaper or the stored values.
     */
    public static void applyThemeColors(Activity activity) {
        loadThemeMode(activity);
        itemColor = isLightTheme() ? lightNameColor : darkNameColor;
        infoColor = isLightTheme() ? lightInfoColor : Pref.darkInfoColor;
        progressColor = isLightTheme() ? lightProgressColor : darkProgressColor;
        backColor = isLightTheme() ? lightBackColor : darkBackColor;
        creditsColor = isLightTheme() ? lightCreditsColor : darkCreditsColor;
        errorColor = isLightTheme() ? lightErrorColor : darkErrorColor;
        successColor = isLightTheme() ? lightSuccessColor : darkSuccessColor;
        int sdk = Build.VERSION.SDK_INT;
        int accent;
        if (isLightTheme()) {
            accent = lightAccentColor;
        } else {
            accent = darkAccentColor;
        }
        accentColor = accent;
        // badgeColor is the palette's primary tone 20 below the accent's L* lightness, cut off at
        // 0. Example: an accent with L* 55.4 gives tone 35.
        CorePalette palette = CorePalette.of(accent);
        int tone = (int) (ColorUtils.labFromArgb(accentColor)[0] - 20.0);
        int darkTone = tone >= 0 ? tone : 0;
        badgeColor = palette.a1.tone(darkTone);
        int main;
        // With colorYou on and colorCustom off, system colors replace the accent: API 31 and up
        // reads the system accent and neutral resources, and API 27 to 30 builds a palette from
        // the wallpaper colors. With colorCustom on, the palette from the stored accent still
        // drives the surfaces below.
        if (colorYou) {
            if (!colorCustom) {
                // From API 31, the four colours come straight from the system accent and neutral
                // resources, chosen by theme.
                if (sdk >= 31) {
                    toolbarColor = AppUtils.getColor(isLightTheme() ? android.R.color.system_neutral1_50 : android.R.color.system_neutral1_800);
                    mainColor = AppUtils.getColor(isLightTheme() ? android.R.color.system_neutral1_10 : android.R.color.system_neutral1_900);
                    accentColor = AppUtils.getColor(isLightTheme() ? android.R.color.system_accent1_600 : android.R.color.system_accent1_300);
                    badgeColor = AppUtils.getColor(isLightTheme() ? android.R.color.system_accent1_800 : android.R.color.system_accent1_500);
                    palette = null;
                } else if (sdk >= 27) {
                    // The wallpaper path needs both the WallpaperManager and its colours. If
                    // either is missing, the palette from the stored accent stays and drives the
                    // surfaces below.
                    WallpaperManager systemService = (WallpaperManager) AppUtils.appContext.getSystemService("wallpaper");
                    if (systemService != null) {
                        WallpaperColors colors = WallpaperHelper.getColors(systemService);
                        if (colors != null) {
                            Color tertiaryColor = colors.getTertiaryColor();
                            if (tertiaryColor == null) {
                                tertiaryColor = colors.getSecondaryColor();
                            }
                            // The tertiary wallpaper colour is preferred, then the secondary, then
                            // the primary. The accent takes tone 40 in light and 70 in dark, the
                            // badge 20 and 50.
                            palette = CorePalette.of((tertiaryColor == null ? colors.getPrimaryColor() : tertiaryColor).toArgb());
                            accentColor = palette.a1.tone(isLightTheme() ? 40 : 70);
                            badgeColor = palette.a1.tone(isLightTheme() ? 20 : 50);
                        }
                    }
                }
            }
            // System colors above already set both surface colors.
            if (palette == null) {
                return;
            }
            // Neutral tones 95 and 99 give the light toolbar and main surface; tones 10 and 5 give
            // the dark ones.
            toolbarColor = palette.n1.tone(isLightTheme() ? 95 : 10);
            main = palette.n1.tone(isLightTheme() ? 99 : 5);
        } else {
            // Without COLR_YOU, the active theme's stored toolbar and main colours are used
            // unchanged.
            toolbarColor = isLightTheme() ? lightToolbarColor : darkToolbarColor;
            main = isLightTheme() ? lightMainColor : darkMainColor;
        }
        mainColor = main;
    }

    public static void openDialog14(Pref pref) {
        pref.applyServiceFlag(14);
    }

    /**
     * Stores LIST_BOTT, then enables the LIST_BOTL entry only while no bottom bar is in use, that
     * is, while the top bar is on or LIST_BOTT is off. The LIST_BOTL callback then runs. That
     * entry exists only in portrait compact builds, hence the null check.
     */
    public static void refreshListBottom(Pref pref) {
        AppUtils.putBoolean("LIST_BOTT", listBottom);
        PrefHost group = pref.listBottomGroup;
        boolean enabled = false;
        if (group != null) {
            group.setCategoryFlag(listTop || !listBottom);
        }
        Preference leftPref = pref.listBottomLeftPref;
        if (leftPref != null) {
            leftPref.setEnabled(listTop || !listBottom ? true : enabled);
        }
        pref.runCallback("LIST_BOTL");
    }

    /**
     * True when the toolbar and the main surface share one colour.
     */
    public static boolean isSameColorScheme() {
        return toolbarColor == mainColor;
    }

    public static int getSavedValue() {
        return savedValue;
    }

    public static void hideDialog(Pref pref) {
        pref.dismissDialog();
    }

    /**
     * AppUtils.limitedMode turns the web list inversion off regardless of WEBL_INVRT.
     */
    public static boolean isWebInvertEnabled() {
        return !AppUtils.limitedMode && webInvert;
    }

    /**
     * Summary of the shared error count, DOWN_ERRORS_3GWF. Zero shows the s076 text.
     * getOptionSummary and getHintSummary cover the 3G and Wi-Fi counts.
     */
    public static String getTimeoutSummary(Pref pref) {
        return downloadErrors3gWf == 0 ? pref.getString(com.app.get.R.string.s076)
                : app.ui.Helpers.appendValueAndUnit(app.ui.Helpers.newBuilder(pref), downloadErrors3gWf, " ", pref,
                com.app.get.R.string.s221);
    }

    /**
     * Shows the last path segment of the picked document folder when TORR_WATCHPATH_URI is set.
     * Otherwise it shows the plain path that loadPreferences saved. It also clears
     * Back.overlayEnabled.
     */
    public static void refreshWatchPathSummary(Pref pref) {
        Back.overlayEnabled = false;
        String uri = AppUtils.getPrefString("TORR_WATCHPATH_URI", "");
        pref.watchPathPref.setSummary(uri.length() != 0 ? Uri.parse(uri).getLastPathSegment() : defaultWatchPathSummary);
    }

    /**
     * True only while both WEBL_TOPB and WEBL_RVRS are on.
     */
    public static boolean isWebBottomEnabled() {
        return webTopBar && webReverse;
    }

    public static void updateSecondItemEnabled(Pref pref) {
        // Enabled only while largeLimit is non-zero.
        pref.largeAutoSwitchPref.setEnabled(largeLimit != 0);
    }

    public static int getRatioSetting() {
        return ratioSetting;
    }

    /**
     * onCreate removes DISP_WID, so this returns whatever has been stored under it since. The
     * floating window's width and position seeks take their range from it.
     */
    public static int getDisplayWidth() {
        return AppUtils.getInt("DISP_WID");
    }

    public static String getMaxSizeSummary(Pref pref) {
        return downloadMinSize3gWf == 0 ? pref.getString(com.app.get.R.string.s076)
                : app.ui.Helpers.appendValueAndUnit(app.ui.Helpers.newBuilder(pref), downloadMinSize3gWf, " ", pref,
                com.app.get.R.string.s219);
    }

    /**
     * Sums the files under "/cache" paths in the data directory without deleting them. It then
     * posts PrefRunnable 3 to the main looper with the total in totalBytes.
     */
    public static void loadCacheSize(Pref pref) {
        pref.totalBytes = scanCache(AppUtils.appContext.getCacheDir().getParentFile(), false);
        new Handler(Looper.getMainLooper()).post(new PrefRunnable(pref, 3));
    }

    public static void openDialog13(Pref pref) {
        pref.applyServiceFlag(13);
    }

    public static void refreshAllPreferences(Pref pref) {
        // Every download item is removed and then rebuilt by buildDownloadPrefs, so the
        // category holds a single set of them afterwards.
        pref.sectionOne.removeItem(pref.loadsPref);
        pref.sectionOne.removeItem(pref.threadsPref);
        pref.sectionOne.removeItem(pref.speedPref);
        pref.sectionOne.removeItem(pref.minSizePref);
        pref.sectionOne.removeItem(pref.errorsPref);
        pref.sectionOne.removeItem(pref.timeoutPref);
        pref.sectionOne.removeItem(pref.userAgentPref);
        pref.sectionOne.removeItem(pref.algorithmPref);
        pref.sectionOne.removeItem(pref.customUserAgentPref);
        // buildDownloadPrefs assigns new objects to the same nine fields, so the old entries have
        // to be removed first; removing them afterwards would take out the new ones.
        pref.buildDownloadPrefs();
    }

    /**
     * Queues the dependency instead of setting it now. applyDependencies sets the queued ones
     * after setPreferenceScreen has attached the screen, when every key can be found. An empty key
     * adds nothing.
     */
    static void bindDependency(Pref pref, Preference preference, String key) {
        if (key.length() != 0) {
            pref.dependencyList.add(new Pair(preference, key));
        }
    }

    /**
     * Calls DownloadQueue.applyLimits, then runs the DOWN_PROFILE callback.
     */
    public static void downloadProfile(Pref pref) {
        DownloadQueue.applyLimits();
        pref.runCallback("DOWN_PROFILE");
    }

    /**
     * Summary of the 3G error count, DOWN_ERRORS_3G, with the s221 unit. Zero shows the s076 text.
     */
    public static String getOptionSummary(Pref pref) {
        return downloadErrors3g == 0 ? pref.getString(com.app.get.R.string.s076)
                : app.ui.Helpers.appendValueAndUnit(app.ui.Helpers.newBuilder(pref), downloadErrors3g, " ", pref,
                com.app.get.R.string.s221);
    }

    /**
     * Keys the callback by the entry's own key, so runCallback finds it after that key changes.
     */
    static void registerPreferenceListener(Pref pref, Preference preference, Callback callback) {
        pref.callbacks.put(preference.getKey(), callback);
    }

    public static String getAccentDarkSummary(Pref pref) {
        return formatColor(isLightTheme() ? lightSuccessColor : darkSuccessColor);
    }

    /**
     * Stores COLR_YOU and restarts the screen on the colours section.
     */
    public static void saveYouColor(Pref pref) {
        AppUtils.putBoolean("COLR_YOU", colorYou);
        pref.closeWithMessage();
    }

    public static void updateCustomEnabled(Pref pref) {
        // The custom user agent field is editable only when the 3G choice is 6.
        pref.customUserAgentPref.setEnabled(downloadUserAgent3g == 6);
    }

    public static String getRetrySummary(Pref pref) {
        return app.ui.Helpers.appendValueAndUnit(app.ui.Helpers.newBuilder(pref), downloadLoadsWf, " ", pref,
                com.app.get.R.string.s214);
    }

    /**
     * Runs the cancel button's click first, then reads the typed text. Non-empty text is added as
     * new entries when selectedIndex is -1, which addNewItem sets, or replaces entry
     * selectedIndex, which editItemAt sets. Empty text changes nothing.
     */
    public static void handleInputResult(Pref pref, DialogBinding binding) {
        ((Button) binding.cancel).performClick();
        String text = app.ui.Helpers.textOf(binding.edit1);
        if (text.length() > 0) {
            int index = pref.selectedIndex;
            ProxyListPreference list = pref.proxyPref;
            if (index == -1) {
                list.addEntries(text);
            } else {
                list.editEntry(index, text);
            }
        }
    }

    public static String getColorSummary(Pref pref) {
        return formatColor(isLightTheme() ? lightNameColor : darkNameColor);
    }

    /**
     * A stored 961 reads "MAX"; any other value goes through AppUtils.formatSpeed.
     */
    public static String getMaxLimitText() {
        int value = maxIndexSetting;
        return value == 961 ? "MAX" : AppUtils.formatSpeed(value);
    }

    public static String getLimitSummary(Pref pref) {
        return app.ui.Helpers.appendValueAndUnit(app.ui.Helpers.newBuilder(pref), downloadLoads3g, " ", pref,
                com.app.get.R.string.s214);
    }

    public static int getDefaultValue() {
        return defaultValue;
    }

    public static void refreshTopBottom(Pref pref) {
        pref.programPathPref.updatePath(catProgramName);
        pref.programCategory.setTitleText(catProgramName);
        pref.catsList.updateSummary();
    }

    public static int getToolbarDisableColor() {
        return AppUtils.getColor(isToolbarColorLight() ? com.app.get.R.color.light_disable : com.app.get.R.color.black_disable);
    }

    public static String getSecondaryColorSummary(Pref pref) {
        return formatColor(isLightTheme() ? lightMainColor : darkMainColor);
    }

    public static String getFinalLimitText() {
        int value = finalIndexSetting;
        return value == 961 ? "MAX" : AppUtils.formatSpeed(value);
    }

    public static boolean isToolbarColorLight() {
        return AppUtils.isLightColor(toolbarColor);
    }

    /**
     * Stores LIST_BOTL. The list section's LIST_REVE is enabled when the top bar is on, or when
     * there is no bottom bar and LIST_BOTL is on; && binds tighter than || here.
     */
    public static void refreshListBottomEnabled(Pref pref) {
        AppUtils.putBoolean("LIST_BOTL", drawerFooter);
        pref.listReversePref.setEnabled(listTop || !listBottom && drawerFooter);
    }

    public static void refreshAccentKey(Pref pref) {
        pref.videoPathPref.updatePath(catVideoName);
        pref.videoCategory.setTitleText(catVideoName);
        pref.catsList.updateSummary();
    }

    /**
     * Hint colour for the toolbar, picked by toolbarColor's lightness.
     */
    public static int getToolbarHintColor() {
        return AppUtils.getColor(isToolbarColorLight() ? com.app.get.R.color.light_hint : com.app.get.R.color.black_hint);
    }

    /**
     * Uses the same map as registerPreferenceListener, keyed by a plain key instead of an entry's
     * key.
     */
    static void registerKeyListener(Pref pref, String key, Callback callback) {
        pref.callbacks.put(key, callback);
    }

    /**
     * Shows notice 1 while NOTE_NEWFILE is still stored on, which the notice itself clears, and
     * only while newFileNoteShown is off.
     */
    public static void showNewFileNote(Pref pref) {
        if (AppUtils.getBoolean("NOTE_NEWFILE", true) && !newFileNoteShown) {
            pref.applyServiceFlag(1);
        }
    }

    public static String getSecondarySummary(Pref pref) {
        return formatColor(isLightTheme() ? lightErrorColor : darkErrorColor);
    }

    /**
     * Text colour for the toolbar, picked by toolbarColor's lightness. wrapPreferenceScreen uses
     * it for the toolbar title.
     */
    public static int getBlackTextColor() {
        return AppUtils.getColor(isToolbarColorLight() ? com.app.get.R.color.light_text : com.app.get.R.color.black_text);
    }

    public static void updateWebInvert(Pref pref) {
        pref.openSection(8, "WEBL_INVRT");
    }

    /**
     * Does nothing while finishing. When overlay permission is missing, the floating window switch
     * is unchecked and stored off. The listener is registered only after that write, so the write
     * does not come back through onSharedPreferenceChanged here.
     */
    public static void registerPrefListener(Pref pref) {
        if (!pref.isFinishing()) {
            if (pref.topWindowPref.isChecked() && !AppUtils.canDrawOverlays()) {
                TwoStatePreference topWindow = pref.topWindowPref;
                Pref.topWindow = false;
                topWindow.setChecked(false);
                AppUtils.putBoolean("TOPW_FLAG", Pref.topWindow);
            }
            pref.screen.getSharedPreferences().registerOnSharedPreferenceChangeListener(pref);
        }
    }

    // Index selects one of seven per-category flags; the own torrent set applies when requested and active.
    public static boolean isFlagEnabled(int index, boolean torrent) {
        // With torrent true and TORR_MYPATH on, TORR_MYCATS decides whether categories apply;
        // otherwise CATS_FLAG decides. An index of -1, or 7 and above, gives false. Example:
        // isFlagEnabled(3, false) with CATS_FLAG on returns the CATS_VIDEO value.
        boolean enabled = torrent && torrentMyPath ? torrentMyCategories : categoriesFlag;
        boolean result = false;
        if (enabled && index != -1 && index < 7) {
            boolean initialized = AppUtils.debugFlag;
            // in the order of AppUtils.getFileType and the folder table: 0 other, 1 archive, ... 6 text
            if ((new boolean[]{otherCategoryFlag, archiveCategoryFlag, programCategoryFlag, videoCategoryFlag, musicCategoryFlag, imageCategoryFlag, textCategoryFlag})[index]) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Stores WEBL_BOTL and enables the web section's LIST_REVE entry to match.
     */
    public static void refreshWebBottom(Pref pref) {
        AppUtils.putBoolean("WEBL_BOTL", webBottomLeft);
        pref.webBottomExtraPref.setEnabled(webBottomLeft);
    }

    /**
     * Hides the soft keyboard opened for the edit field, then closes the second dialog slot.
     */
    public static void hideKeyboardAndClose(Pref pref, DialogBinding binding) {
        ((InputMethodManager) AppUtils.appContext.getSystemService("input_method")).hideSoftInputFromWindow(binding.edit0.getWindowToken(), 0);
        pref.dismissSecondDialog();
    }

    /**
     * Disabled colour chosen by the theme mode, not by the colour itself, unlike the main and
     * toolbar variants. getDisableButtonColor and getTextColor follow the same rule.
     */
    public static int getDisableColor() {
        return AppUtils.getColor(isLightTheme() ? com.app.get.R.color.light_disable : com.app.get.R.color.black_disable);
    }

    /**
     * Opens the editor (dialog 15) on entry index of the given list.
     */
    static void editItemAt(Pref pref, ProxyListPreference list, int index) {
        pref.proxyPref = list;
        pref.selectedIndex = index;
        pref.applyServiceFlag(15);
    }

    /**
     * Closes the editor and opens a file picker titled s1046, passing it "hosts" and PrefAction
     * 13. loadFileContent later reads the chosen name from fileSelector.
     */
    public static void createHostsDialog(Pref pref) {
        pref.dismissSecondDialog();
        pref.fileSelector = new PrefDialog(pref, com.app.get.R.string.s1046, new PrefAction(pref, 13), "hosts");
    }

    public static String getHintSummary(Pref pref) {
        return downloadErrorsWf == 0 ? pref.getString(com.app.get.R.string.s076)
                : app.ui.Helpers.appendValueAndUnit(app.ui.Helpers.newBuilder(pref), downloadErrorsWf, " ", pref,
                com.app.get.R.string.s221);
    }

    public static int getDisableButtonColor() {
        return AppUtils.getColor(isLightTheme() ? com.app.get.R.color.light_disable_button : com.app.get.R.color.black_disable_button);
    }

    /**
     * Keeps the action and asks for confirmation with dialog 16. performClick runs the action when
     * the dialog is accepted.
     */
    static void setClickListener(Pref pref, ListAction listener) {
        pref.clickListener = listener;
        pref.applyServiceFlag(16);
    }

    /**
     * Closes the first dialog and starts ActionTask 11 on a new thread.
     */
    public static void runBackgroundTask(Pref pref) {
        pref.dismissDialog();
        new Thread(new ActionTask(11)).start();
    }

    public static void refreshCustomColor(Pref pref) {
        AppUtils.putBoolean("COLR_CUS", colorCustom);
        pref.closeWithMessage();
    }

    public static boolean themeLocked() {
        return systemNight;
    }

    /**
     * Opens the editor (dialog 15) to add entries to the given list.
     */
    static void addNewItem(Pref pref, ProxyListPreference list) {
        pref.proxyPref = list;
        pref.selectedIndex = -1;
        pref.applyServiceFlag(15);
    }

    /**
     * Stores WEBL_TOPB and disables the WEBL_BOTT entry while the top bar is on; that entry exists
     * only in portrait. Then it sends the "web-bott" action.
     */
    public static void refreshWebTop(Pref pref) {
        AppUtils.putBoolean("WEBL_TOPB", webTopBar);
        Preference bottomPref = pref.webBottomPref;
        if (bottomPref != null) {
            bottomPref.setEnabled(!webTopBar);
        }
        AppUtils.sendAction("web-bott");
    }

    public static String getLimitLabel(Pref pref) {
        return downloadTimeout3gWf == 0 ? pref.getString(com.app.get.R.string.s076)
                : app.ui.Helpers.appendValueAndUnit(app.ui.Helpers.newBuilder(pref), downloadTimeout3gWf, " ", pref,
                com.app.get.R.string.s223);
    }

    public static int getTextColor() {
        return AppUtils.getColor(isLightTheme() ? com.app.get.R.color.light_text : com.app.get.R.color.black_text);
    }

    /**
     * Builds a dialog around the given view in the first slot, with the cancel button hidden and a
     * single s018 button handled by PrefClickListener 14. Nothing is built while the activity is
     * gone or finishing.
     */
    static void showDialog(Pref pref, int titleRes, ScrollView view) {
        Activity activity = pref.activity;
        if (activity != null && !activity.isFinishing()) {
            DialogBinding binding = DialogBinding.inflate(pref.inflater);
            binding.title.setText(titleRes);
            ((Button) binding.cancel).setVisibility(8);
            Button positive = (Button) binding.okay;
            AppUtils.setButtonText(positive, com.app.get.R.string.s018, true);
            positive.setOnClickListener(new PrefClickListener(pref, 14));
            pref.dialog = AppUtils.buildDialog(pref.activity, binding, view);
            // Radio-button content fills the dialog without the bottom bar.
            if (view.findViewById(com.app.get.R.id.radios) != null) {
                ((RelativeLayout) binding.buttons).setVisibility(8);
                AppUtils.fitFrame((FrameLayout) binding.content);
                AppUtils.setMargins(binding.content, -1, -1, -1, -1);
            }
        }
    }

    /**
     * Closes the first dialog. When backgroundWork is set and the app is under battery
     * optimization, it shows the battery note once.
     */
    public static void refreshWithBatteryNote(Pref pref) {
        pref.dismissDialog();
        if (backgroundWork && AppUtils.isBatteryOptimized()) {
            ANote.showNoteOnce("NOTE_BATTERY");
        }
    }

    /**
     * Stores the main colour of the active theme under that theme's key, then restarts the screen
     * on the colours section. applyToolbarColor does the same for the toolbar.
     */
    public static void applyMainColor(Pref pref) {
        String key = isLightTheme() ? "COLR_MAIN_LIGHT_2" : "COLR_MAIN_BLACK_3";
        AppUtils.putInt(isLightTheme() ? lightMainColor : darkMainColor, key);
        pref.closeWithMessage();
    }

    public static int getCurrentThemeMode() {
        return defaultMode;
    }

    /**
     * Shows the last path segment of the picked torrent folder when TORR_FOLDER_URI is set,
     * otherwise the plain torrentFolder path.
     */
    public static void updateFolderSummary(Pref pref) {
        String uri = AppUtils.getPrefString("TORR_FOLDER_URI", "");
        pref.torrentFolderPref.setSummary(uri.length() != 0 ? Uri.parse(uri).getLastPathSegment() : torrentFolder);
    }

    /**
     * Reports the size counted earlier by loadCacheSize and resets the entry title. PrefRunnable 8
     * then starts on its own thread, so the message does not wait for that work.
     */
    public static void clearCache(Pref pref) {
        pref.dismissDialog();
        AppUtils.showMessage(AppUtils.getString(com.app.get.R.string.s075) + " " + AppUtils.formatSize(pref.totalBytes));
        pref.cachePref.setTitleRes(com.app.get.R.string.s356);
        new Thread(new PrefRunnable(pref, 8)).start();
    }

    public static void loadThemeMode(Activity activity) {
        // Below API 29 night is always false here, so defaultMode is simply themeMode.
        int sdk = Build.VERSION.SDK_INT;
        int i3 = 1;
        boolean night;
        // 0x30 is the night-mode mask of uiMode, 32 means night mode is on.
        if (sdk >= 29 && (activity.getResources().getConfiguration().uiMode & 0x30) == 32) {
            night = true;
        } else {
            night = false;
        }
        // Kept so themeId gives the same result without an Activity.
        systemNight = night;
        // defaultMode becomes 1 in night mode and themeMode otherwise; i3 is that constant 1.
        defaultMode = !night ? themeMode : i3;
    }

    /**
     * Passes each CATS_* flag to its category group.
     */
    public static void updateCheckboxes(Pref pref) {
        pref.archiveCategory.setCategoryFlag(archiveCategoryFlag);
        pref.programCategory.setCategoryFlag(programCategoryFlag);
        pref.videoCategory.setCategoryFlag(videoCategoryFlag);
        pref.musicCategory.setCategoryFlag(musicCategoryFlag);
        pref.imageCategory.setCategoryFlag(imageCategoryFlag);
        pref.textCategory.setCategoryFlag(textCategoryFlag);
        pref.otherCategory.setCategoryFlag(otherCategoryFlag);
    }

    public static String getBackgroundSummary(Pref pref) {
        return formatColor(isLightTheme() ? lightAccentColor : darkAccentColor);
    }

    public static String getImportUri() {
        return AppUtils.getPrefString("DATA_IMP0_URI", "");
    }

    public static String getSpeedLimitLabel(Pref pref) {
        return downloadTimeout3g == 0 ? pref.getString(com.app.get.R.string.s076)
                : app.ui.Helpers.appendValueAndUnit(app.ui.Helpers.newBuilder(pref), downloadTimeout3g, " ", pref,
                com.app.get.R.string.s223);
    }

    public static String getSeedLimitLabel(Pref pref) {
        return app.ui.Helpers.appendValueAndUnit(app.ui.Helpers.newBuilder(pref), downloadThreads3gWf, " ", pref,
                com.app.get.R.string.s216);
    }

    /**
     * The network is checked on each call, so while profiles are on the answer changes as Wi-Fi
     * connects or drops. The other profile getters follow the same rule.
     */
    public static int getDownloadAlgorithm() {
        if (downProfileFlag) {
            return !AppUtils.isWifiConnected() ? downAlgorithm3g : downAlgorithmWifi;
        }
        return downAlgorithmAll;
    }

    public static void applyToolbarColor(Pref pref) {
        String key = isLightTheme() ? "COLR_TOOLBAR_LIGHT" : "COLR_TOOLBAR_BLACK";
        AppUtils.putInt(isLightTheme() ? lightToolbarColor : darkToolbarColor, key);
        pref.closeWithMessage();
    }

    public static void updateSixthEnabled(Pref pref) {
        // The preference is enabled only while the Wi-Fi choice is 6.
        pref.customUserAgentPref.setEnabled(downloadUserAgentWf == 6);
    }

    /**
     * Writes to the set in force at this moment, chosen the same way as in getDownloadAlgorithm.
     * The value is stored as text because the load reads it with getString.
     */
    public static void setDownloadAlgorithm(int value) {
        String key;
        if (downProfileFlag) {
            if (!AppUtils.isWifiConnected()) {
                downAlgorithm3g = value;
                key = "DOWN_ALGORITM_3G";
            } else {
                downAlgorithmWifi = value;
                key = "DOWN_ALGORITM_WF";
            }
        } else {
            downAlgorithmAll = value;
            key = "DOWN_ALGORITM_3GWF";
        }
        AppUtils.putString(key, "" + value);
    }

    // Sums the sizes of files under a "/cache" path, deleting them when asked to.
    private static long scanCache(File file, boolean delete) {
        // Directories are walked but never deleted; only files count. Example: a 100-byte file
        // under ".../cache/" and a 50-byte file under ".../files/" give 100.
        long size = 0L;
        if (file != null) {
            if (file.isDirectory()) {
                String[] names = file.list();
                if (names != null) {
                    for (String name : names) {
                        size += scanCache(new File(file, name), delete);
                    }
                }
            } else if (file.getAbsolutePath().indexOf("/cache") > 0) {
                // indexOf must be above 0, so "/cache" counts anywhere after the first character
                // of the path.
                size = file.length();
                if (delete) {
                    file.delete();
                }
            }
        }
        return size;
    }

    /**
     * Closes the confirmation, then runs the kept action with the clicked view.
     */
    public static void performClick(Pref pref, View view) {
        pref.dismissSecondDialog();
        pref.clickListener.onClick(view);
    }

    /**
     * Zero bytes gives the bare title. Any other total adds a bullet and the formatted size, the
     * same form the history title uses.
     */
    public static void updateCacheSummary(Pref pref) {
        pref.cachePref.setTitleText(new StringBuilder().append(AppUtils.getString(com.app.get.R.string.s356))
                .append(pref.totalBytes == 0L ? "" : " \u2022 " + AppUtils.formatSize(pref.totalBytes)).toString());
    }

    public static int getDownRetries() {
        if (downProfileFlag) {
            return !AppUtils.isWifiConnected() ? downRetries3g : downRetriesWifi;
        }
        return downRetriesAll;
    }

    /**
     * Zero shows the s076 text. Any other colour becomes "#" followed by upper-case hex digits
     * without leading zeros. Example: 0xFF77CC00 gives "#FF77CC00", and 0x0000FF00 gives "#FF00".
     */
    private static String formatColor(int color) {
        if (color == 0) {
            return AppUtils.getString(com.app.get.R.string.s076);
        }
        return "#" + Integer.toHexString(color).toUpperCase();
    }

    public static String getAccentColorHex(Pref pref) {
        return formatColor(isLightTheme() ? lightBackColor : darkBackColor);
    }

    public static String getToolbarColorHex(Pref pref) {
        return formatColor(isLightTheme() ? lightToolbarColor : darkToolbarColor);
    }

    /**
     * Load count of the set in force, chosen the same way as in getDownloadAlgorithm.
     */
    public static int getDownloadLimit() {
        if (downProfileFlag) {
            return !AppUtils.isWifiConnected() ? downloadLoads3g : downloadLoadsWf;
        }
        return downloadLoads3gWf;
    }

    /**
     * Runs once after setPreferenceScreen and sets each queued dependency by key.
     */
    private void applyDependencies() {
        for (Pair pair : (ArrayList<Pair>) dependencyList) {
            ((Preference) pair.first).setDependency((String) pair.second);
        }
    }

    /**
     * When the floating window is on without overlay permission, turns it off, stores that and
     * starts SettingsTask 1 on a new thread. Back.stopRequested is cleared in both cases.
     */
    public static void disableTopWindow(Pref pref) {
        if (topWindow && !AppUtils.canDrawOverlays()) {
            TwoStatePreference topWindowSwitch = pref.topWindowPref;
            topWindow = false;
            topWindowSwitch.setChecked(false);
            AppUtils.putBoolean("TOPW_FLAG", topWindow);
            Pref activity = pref.activity;
            new Thread(new SettingsTask(activity, 1)).start();
        }
        Back.stopRequested = false;
    }

    /**
     * Applies loadThemeMode's rule to the night state it last recorded, for callers without an
     * Activity.
     */
    public static int themeId() {
        return !systemNight ? themeMode : 1;
    }

    /**
     * Writes the load count of the set in force, under the key getDownloadLimit reads for that
     * set.
     */
    public static void setDownloadLimit(int value) {
        String key;
        if (downProfileFlag) {
            if (!AppUtils.isWifiConnected()) {
                downloadLoads3g = value;
                key = "DOWN_LOADS_3G";
            } else {
                downloadLoadsWf = value;
                key = "DOWN_LOADS_WF";
            }
        } else {
            downloadLoads3gWf = value;
            key = "DOWN_LOADS_3GWF";
        }
        AppUtils.putInt(value, key);
    }

    /**
     * A key with no registered callback is ignored.
     */
    private void runCallback(String key) {
        Callback callback = (Callback) callbacks.get(key);
        if (callback != null) {
            callback.call();
        }
    }

    public static void updateOptionState(Pref pref) {
        // The preference is enabled only while the shared choice is 6.
        pref.customUserAgentPref.setEnabled(downloadUserAgent3gWf == 6);
    }

    /**
     * Shows the last segment of the picked download folder, or defaultFolder. When
     * AppUtils.isKitKat is true and the folder is still the default directory, notice 4 appears
     * until it has cleared NOTE_KITKATE.
     */
    public static void updatePathSummary(Pref pref) {
        String uri = getCardPath();
        pref.folderPathPref.setSummary(uri.length() != 0 ? Uri.parse(uri).getLastPathSegment() : defaultFolder);
        if (AppUtils.getBoolean("NOTE_KITKATE", true) && AppUtils.isKitKat() && AppUtils.getDefaultDownloadDir().compareTo(defaultFolder) == 0) {
            pref.applyServiceFlag(4);
        }
    }

    // Opens the numbered section and scrolls its list to the preference with the given key.
    private void openSection(int number, String key) {
        // A section field is null until buildPreferences has created it, and then nothing opens.
        PrefHost section;
        PreferenceScreen sectionScreen;
        // There is no case 6, so 6 and any unknown number fall to default and nothing opens.
        // The numbers are the callers' (openSettings): 1 download, 2 notifications, 3 automation,
        // 4 schedule, 5 categories, 6 floating window, 7 colours, 8 browser, 9 torrents, 10 data.
        switch (number) {
            case 1:
                section = sectionOne;
                if (section != null) {
                    sectionScreen = section.getScreen();
                    break;
                }
                sectionScreen = null;
                break;
            case 2:
                section = notifySection;
                if (section != null) {
                    sectionScreen = section.getScreen();
                    break;
                }
                sectionScreen = null;
                break;
            case 3:
                section = autoSection;
                if (section != null) {
                    sectionScreen = section.getScreen();
                    break;
                }
                sectionScreen = null;
                break;
            case 4:
                section = scheduleSection;
                if (section != null) {
                    sectionScreen = section.getScreen();
                    break;
                }
                sectionScreen = null;
                break;
            case 5:
                section = catsSection;
                if (section != null) {
                    sectionScreen = section.getScreen();
                    break;
                }
                sectionScreen = null;
                break;
            case 7:
                section = colorsSection;
                if (section != null) {
                    sectionScreen = section.getScreen();
                    break;
                }
                sectionScreen = null;
                break;
            case 8:
                section = browserSection;
                if (section != null) {
                    sectionScreen = section.getScreen();
                    break;
                }
                sectionScreen = null;
                break;
            case 9:
                section = torrentSection;
                if (section != null) {
                    sectionScreen = section.getScreen();
                    break;
                }
                sectionScreen = null;
                break;
            case 10:
                section = dataSection;
                if (section != null) {
                    sectionScreen = section.getScreen();
                    break;
                }
                sectionScreen = null;
                break;
            default:
                sectionScreen = null;
                break;
        }
        // The section's order is used as its position in the root screen's adapter, and that item
        // is clicked to open its dialog. Only then can the dialog's list be searched.
        if (sectionScreen != null) {
            screen.onItemClick(null, null, sectionScreen.getOrder(), 0L);
            if (key != null && key.length() != 0) {
                // The list is searched for the preference object, not its key, and the first match
                // is selected. A missing key or preference leaves the list at the top.
                ListView view = (ListView) sectionScreen.getDialog().findViewById(android.R.id.list);
                Preference preference = findPreference(key);
                if (preference != null && view != null) {
                    for (int i3 = 0; i3 < view.getAdapter().getCount(); i3++) {
                        if ((Preference) view.getAdapter().getItem(i3) == preference) {
                            view.setSelection(i3);
                            return;
                        }
                    }
                    return;
                }
            }
        }
    }

    public static int getListStyle() {
        return downAlgorithmWifi;
    }

    public static void refreshPreferences(Pref pref) {
        pref.textPathPref.updatePath(catTextName);
        pref.textCategory.setTitleText(catTextName);
        pref.catsList.updateSummary();
    }

    /**
     * Folder for a new download of this kind.
     */
    public static String getFolderPath(boolean torrent) {
        // The torrent folder is used only when both the argument and torrentMyPath are
        // true. Otherwise the default folder is used.
        return torrent && torrentMyPath ? torrentFolder : defaultFolder;
    }
    
    /**
     * Builds the entry tree in code. The sections are created in turn: download, torrents,
     * notifications, automation, categories, schedule, floating window, colours, browser and data.
     * Each is a PrefHost passed with screen to addIconSummary and followed by its entries.
     * Dependencies are set through dependOn or queued by bindDependency, and key callbacks are
     * stored by registerPreferenceListener. At the end the screen is attached, the queued
     * dependencies are applied and the section from the intent is opened.
     */
    private void buildPreferences() {
        
        if (isFinishing()) {
            return;
        }
        
        
        sectionOne = new PrefHost(this);
        PrefHost.addIconSummary(sectionOne, screen, com.app.get.R.string.s200, com.app.get.R.drawable.menu_load, com.app.get.R.drawable.pref_load, com.app.get.R.color.pref_down, new int[]{com.app.get.R.string.s201, com.app.get.R.string.s213, com.app.get.R.string.s215});
        
        // The download folder entry falls back to defaultFolder. Its click goes to PrefCallable 0.
        folderPathPref = new DirPreference(this);
        folderPathPref.setDefaultPath(defaultFolder);
        folderPathPref.setClickListener(new PrefCallable(this, 0));
        
        PrefCheckBox downFileNewPref = new PrefCheckBox(this);
        downFileNewPref.init(com.app.get.R.string.s202, com.app.get.R.string.s203, "DOWN_FILENEW", downFileNew);
        downFileNewPref.bindValue(new PrefCallable(this, 18));
        
        PrefCheckBox downRestartPref = new PrefCheckBox(this);
        downRestartPref.init(com.app.get.R.string.s204, com.app.get.R.string.s205, "DOWN_RESTART", downRestart);
        
        ProxyListPreference downProxyPref = new ProxyListPreference(this);
        downProxyPref.init("DOWN_PROXY", com.app.get.R.string.s1043, downProxy);
        
        PrefHost.addDivider(new PrefHost(this));
        
        // DOWN_PROFLAG runs PrefCallable 23 when it changes. The profile choice below depends on
        // it.
        PrefCheckBox downProfileFlagPref = new PrefCheckBox(this);
        downProfileFlagPref.init(com.app.get.R.string.s207, com.app.get.R.string.s208, "DOWN_PROFLAG", downProfileFlag);
        downProfileFlagPref.bindValue(new PrefCallable(this, 23));
        
        PrefChoices generalPref = new PrefChoices(this);
        generalPref.markInitialized();
        generalPref.addIntChoices(
                com.app.get.R.string.s209,
                "DOWN_PROFILE",
                new PrefIndexListener(22),
                com.app.get.R.string.s211, com.app.get.R.string.s212
        );
        generalPref.refreshWith(new PrefCallable(this, 29));
        generalPref.dependOn("DOWN_PROFLAG");
        // The field is set before buildDownloadPrefs runs, because its shared branch writes this
        // entry's summary.
        this.generalPref = generalPref;
        
        PrefHost.addDivider(new PrefHost(this));
        
        // The nine download entries come from buildDownloadPrefs, so that refreshAllPreferences
        // can swap them for another set.
        buildDownloadPrefs();
        torrentSection = null;
        
        
        // The torrent section. torrentSection was set to null just before this new host replaces
        // it.
        PrefHost torrentHost = new PrefHost(this);
        PrefHost.addIconSummary(torrentHost, screen, com.app.get.R.string.s909, com.app.get.R.drawable.file_torr, com.app.get.R.drawable.pref_torr, com.app.get.R.color.pref_torr, new int[]{com.app.get.R.string.s911, com.app.get.R.string.s912, com.app.get.R.string.s961});
        torrentSection = torrentHost;
        
        PrefCheckBox torrentFlagPref = new PrefCheckBox(this);
        torrentFlagPref.init(com.app.get.R.string.s910, 0, "TORR_FLAG", Pref.torrentFlag);
        torrentFlagPref.bindValue(new PrefChangeListener(23));
        
        PrefCheckBox torrentSequentialPref = new PrefCheckBox(this);
        torrentSequentialPref.init(com.app.get.R.string.s911, 0, "TORR_SEQUENTIAL", Pref.torrentSequential);
        torrentSequentialPref.dependOn("TORR_FLAG");
        
        // Trackers are edited as multi-line text, the newline form loadPreferences gives
        // TORR_TRACKERS.
        AccountEditPreference torrentTrackersPref = new AccountEditPreference(this);
        torrentTrackersPref.enableMultiLine();
        torrentTrackersPref.setup(
                defaultPref,
                com.app.get.R.string.s953,
                new PrefSummary2(this, 1),
                "TORR_TRACKERS",
                torrentTrackers
        );
        torrentTrackersPref.bindAction();
        torrentTrackersPref.bindFlag();
        
        PrefHost.addDivider(new PrefHost(this));
        
        PrefCheckBox torrentUploadPref = new PrefCheckBox(this);
        torrentUploadPref.init(com.app.get.R.string.s912, 0, "TORR_UPLOAD", Pref.torrentUpload);
        torrentUploadPref.bindValue(new PrefChangeListener(28));
        torrentUploadPref.dependOn("TORR_FLAG");
        
        // Upload limits depend on TORR_UPLOAD. Seeds range from 1 to 32 and speed from 16 to 961,
        // with 961 as the top; rate ranges from 0 to 90 and time from 0 to 900, with 0 as off.
        SeekDialogPreference torrentUploadMaxPref = new SeekDialogPreference(this);
        torrentUploadMaxPref.setRange(1, 32);
        torrentUploadMaxPref.init(com.app.get.R.string.s963, new PrefSummary2(this, 6), "TORR_UPLOADMAX", torrentUploadMax);
        torrentUploadMaxPref.useDefaultListener();
        torrentUploadMaxPref.dependOn("TORR_UPLOAD");
        
        SeekDialogPreference torrentMaxUploadSpeedPref = new SeekDialogPreference(this);
        torrentMaxUploadSpeedPref.setRange(16, 961);
        torrentMaxUploadSpeedPref.markUseFormatter();
        torrentMaxUploadSpeedPref.markHasMax();
        torrentMaxUploadSpeedPref.init(com.app.get.R.string.s933, new PrefValues(0), "TORR_MAXUPLOADSPEED", torrentMaxUploadSpeed);
        torrentMaxUploadSpeedPref.useDefaultListener();
        torrentMaxUploadSpeedPref.dependOn("TORR_UPLOAD");
        
        SeekDialogPreference torrentUploadRatePref = new SeekDialogPreference(this);
        torrentUploadRatePref.setRange(0, 90);
        torrentUploadRatePref.markHasOff();
        torrentUploadRatePref.useFloatFormat();
        torrentUploadRatePref.init(com.app.get.R.string.s965, new PrefSummary(this, 0), "TORR_UPLOADRATE", torrentUploadRate);
        torrentUploadRatePref.useDefaultListener();
        torrentUploadRatePref.dependOn("TORR_UPLOAD");
        
        SeekDialogPreference torrentUploadTimePref = new SeekDialogPreference(this);
        torrentUploadTimePref.setRange(0, 900);
        torrentUploadTimePref.markHasOff();
        torrentUploadTimePref.init(com.app.get.R.string.s966, new PrefSummary(this, 1), "TORR_UPLOADTIME", torrentUploadTime);
        torrentUploadTimePref.useDefaultListener();
        torrentUploadTimePref.dependOn("TORR_UPLOAD");
        
        PrefHost.addDivider(new PrefHost(this));
        
        PrefCheckBox torrentMyPathPref = new PrefCheckBox(this);
        torrentMyPathPref.init(com.app.get.R.string.s959, 0, "TORR_MYPATH", Pref.torrentMyPath);
        torrentMyPathPref.dependOn("TORR_FLAG");
        
        PrefCheckBox torrentMyCategories = new PrefCheckBox(this);
        torrentMyCategories.init(com.app.get.R.string.s299, 0, "TORR_MYCATS", Pref.torrentMyCategories);
        torrentMyCategories.dependOn("TORR_MYPATH");
        
        // The local name hides the static torrentFolder, so the stored value is read as
        // Pref.torrentFolder. This picker uses request code 15 and stores its URI under
        // TORR_FOLDER_URI.
        DirPreference torrentFolder = new DirPreference(this);
        torrentFolder.setupDir(
                com.app.get.R.string.s201,
                "TORR_FOLDER",
                Pref.torrentFolder,
                "",
                "TORR_FOLDER_URI",
                15
        );
        torrentFolder.setClickListener(new PrefCallable(this, 7));
        bindDependency(this, torrentFolder, "TORR_MYPATH");
        torrentFolderPref = torrentFolder;
        
        PrefHost.addDivider(new PrefHost(this));
        
        PrefCheckBox torrentWatchFlag = new PrefCheckBox(this);
        torrentWatchFlag.init(com.app.get.R.string.s960, 0, "TORR_WATCHFLAG", Pref.torrentWatchFlag);
        torrentWatchFlag.dependOn("TORR_FLAG");
        
        PrefCheckBox torrentWatchRemove = new PrefCheckBox(this);
        torrentWatchRemove.init(com.app.get.R.string.s958, 0, "TORR_WATCHREM", Pref.torrentWatchRemove);
        torrentWatchRemove.dependOn("TORR_WATCHFLAG");
        
        // Request code 14. The same entry is kept in both watchPathPref and torrentWatchPathPref.
        DirPreference torrentWatchFolder = new DirPreference(this);
        torrentWatchFolder.setupDir(
                com.app.get.R.string.s961,
                "TORR_WATCHPATH",
                Pref.torrentWatchPath,
                "",
                "TORR_WATCHPATH_URI",
                14
        );
        torrentWatchFolder.setClickListener(new PrefCallable(this, 8));
        watchPathPref = torrentWatchFolder;
        bindDependency(this, torrentWatchFolder, "TORR_WATCHFLAG");
        torrentWatchPathPref = torrentWatchFolder;
        
        PrefHost.addDivider(new PrefHost(this));
        
        // Each connection limit registers a ChainedAction under the entry's key, so runCallback
        // runs it after that key changes and the fields are reloaded.
        IntEditPreference torrentMaxConnectPref = new IntEditPreference(this);
        torrentMaxConnectPref.setup(com.app.get.R.string.s930, new PrefValueProvider(19), "TORR_MAXCONNECT", torrentMaxConnect);
        PrefResetAction maxConnectReset = new PrefResetAction(16);
        registerPreferenceListener(this, torrentMaxConnectPref, new ChainedAction(torrentMaxConnectPref, maxConnectReset, 1));
        bindDependency(this, torrentMaxConnectPref, "TORR_FLAG");
        
        IntEditPreference torrentMaxConnectPerPref = new IntEditPreference(this);
        torrentMaxConnectPerPref.setup(com.app.get.R.string.s931, new PrefValueProvider(20), "TORR_MAXCONNECTPER", torrentMaxConnectPer);
        PrefResetAction maxConnectPerReset = new PrefResetAction(23);
        registerPreferenceListener(this, torrentMaxConnectPerPref, new ChainedAction(torrentMaxConnectPerPref, maxConnectPerReset, 1));
        bindDependency(this, torrentMaxConnectPerPref, "TORR_FLAG");
        
        IntEditPreference torrentMaxUploadPerPref = new IntEditPreference(this);
        torrentMaxUploadPerPref.setup(com.app.get.R.string.s932, new PrefIndexListener(5), "TORR_MAXUPLOADPER", torrentMaxUploadPer);
        torrentMaxUploadPerPref.showEditor();
        bindDependency(this, torrentMaxUploadPerPref, "TORR_FLAG");
        
        PrefHost.addDivider(new PrefHost(this));
        
        PrefCheckBox torrentDhtPref = new PrefCheckBox(this);
        torrentDhtPref.init(com.app.get.R.string.s920, 0, "TORR_DHT", Pref.torrentDht);
        torrentDhtPref.bindValue(new PrefResetAction(28));
        torrentDhtPref.dependOn("TORR_FLAG");
        
        PrefCheckBox torrentLsdPref = new PrefCheckBox(this);
        torrentLsdPref.init(com.app.get.R.string.s921, 0, "TORR_LSD", Pref.torrentLsd);
        torrentLsdPref.bindValue(new PrefChangeListener(3));
        torrentLsdPref.dependOn("TORR_FLAG");
        
        PrefCheckBox torrentUtpPref = new PrefCheckBox(this);
        torrentUtpPref.init(com.app.get.R.string.s922, 0, "TORR_UTP", Pref.torrentUtp);
        torrentUtpPref.bindValue(new PrefChangeListener(9));
        torrentUtpPref.dependOn("TORR_FLAG");
        
        PrefCheckBox torrentUpnpPref = new PrefCheckBox(this);
        torrentUpnpPref.init(com.app.get.R.string.s923, 0, "TORR_UPNP", Pref.torrentUpnp);
        torrentUpnpPref.bindValue(new PrefChangeListener(13));
        torrentUpnpPref.dependOn("TORR_FLAG");
        
        PrefCheckBox torrentNatPmpPref = new PrefCheckBox(this);
        torrentNatPmpPref.init(com.app.get.R.string.s924, 0, "TORR_NATPNP", Pref.torrentNatPmp);
        torrentNatPmpPref.bindValue(new PrefChangeListener(14));
        torrentNatPmpPref.dependOn("TORR_FLAG");
        
        PrefHost.addDivider(new PrefHost(this));
        
        PrefCheckBox torrentOutgoingPref = new PrefCheckBox(this);
        torrentOutgoingPref.init(com.app.get.R.string.s913, 0, "TORR_OUTGOING", Pref.torrentOutgoing);
        torrentOutgoingPref.bindValue(new PrefChangeListener(15));
        torrentOutgoingPref.dependOn("TORR_FLAG");
        
        PrefCheckBox torrentAnonymousPref = new PrefCheckBox(this);
        torrentAnonymousPref.init(com.app.get.R.string.s914, 0, "TORR_ANONYMOUS", Pref.torrentAnonymous);
        torrentAnonymousPref.bindValue(new PrefChangeListener(16));
        torrentAnonymousPref.dependOn("TORR_FLAG");
        
        PrefHost.addDivider(new PrefHost(this));
        
        // Encryption mode. The in and out entries below start enabled only when the mode is not 2,
        // the same rule updateTrackerEnabled applies.
        PrefChoices torrentEncryptModePref = new PrefChoices(this);
        torrentEncryptModePref.addIntChoices(
                com.app.get.R.string.s940,
                "TORR_ENCMODE",
                new PrefIndexListener(18),
                com.app.get.R.string.s941, com.app.get.R.string.s942, com.app.get.R.string.s943
        );
        torrentEncryptModePref.refreshWith(new PrefCallable(this, 22));
        torrentEncryptModePref.dependOn("TORR_FLAG");
        
        PrefCheckBox torrentEncInPref = new PrefCheckBox(this);
        torrentEncInPref.init(com.app.get.R.string.s944, 0, "TORR_ENCIN", Pref.torrentEncIn);
        torrentEncInPref.bindValue(new PrefChangeListener(17));
        torrentEncInPref.dependOn("TORR_FLAG");
        torrentEncInPref.enable(torrentEncryptMode != 2);
        encryptInPref = torrentEncInPref;
        
        PrefCheckBox torrentEncOutPref = new PrefCheckBox(this);
        torrentEncOutPref.init(com.app.get.R.string.s945, 0, "TORR_ENCOUT", Pref.torrentEncOut);
        torrentEncOutPref.bindValue(new PrefChangeListener(18));
        torrentEncOutPref.dependOn("TORR_FLAG");
        torrentEncOutPref.enable(torrentEncryptMode != 2);
        encryptOutPref = torrentEncOutPref;
        
        PrefHost.addDivider(new PrefHost(this));
        
        // Random port, with PrefCallable 24 as its change action. The port entries below start
        // disabled while it is on, the same rule refreshBottomEnabled applies.
        PrefCheckBox torrentPortRandomPref = new PrefCheckBox(this);
        torrentPortRandomPref.init(com.app.get.R.string.s950, 0, "TORR_PORTRANDOM", Pref.torrentPortRandom);
        torrentPortRandomPref.bindValue(new PrefCallable(this, 24));
        torrentPortRandomPref.dependOn("TORR_FLAG");
        
        IntEditPreference torrentPortStartPref = new IntEditPreference(this);
        torrentPortStartPref.setup(com.app.get.R.string.s951, new PrefIndexListener(19), "TORR_PORTSTART", torrentPortStart);
        PrefChangeListener portStartListener = new PrefChangeListener(19);
        registerPreferenceListener(this, torrentPortStartPref, new ChainedAction(torrentPortStartPref, portStartListener, 1));
        bindDependency(this, torrentPortStartPref, "TORR_FLAG");
        torrentPortStartPref.enable(!torrentPortRandom);
        portStartPref = torrentPortStartPref;
        
        IntEditPreference torrentPortStopPref = new IntEditPreference(this);
        torrentPortStopPref.setup(com.app.get.R.string.s952, new PrefIndexListener(20), "TORR_PORTSTOP", torrentPortStop);
        PrefChangeListener portStopListener = new PrefChangeListener(20);
        registerPreferenceListener(this, torrentPortStopPref, new ChainedAction(torrentPortStopPref, portStopListener, 1));
        bindDependency(this, torrentPortStopPref, "TORR_FLAG");
        torrentPortStopPref.enable(!torrentPortRandom);
        portStopPref = torrentPortStopPref;
        
        // The notifications section.
        notifySection = new PrefHost(this);
        PrefHost.addIconSummary(notifySection, screen, com.app.get.R.string.s224, com.app.get.R.drawable.menu_note, com.app.get.R.drawable.pref_note, com.app.get.R.color.pref_note, new int[]{com.app.get.R.string.s225, com.app.get.R.string.s231, com.app.get.R.string.s239, com.app.get.R.string.s244});
        
        PrefCheckBox noteMessPref = new PrefCheckBox(this);
        noteMessPref.init(com.app.get.R.string.s225, com.app.get.R.string.s226, "NOTE_MESS", Pref.noteMessage);
        
        PrefHost.addDivider(new PrefHost(this));
        
        PrefCheckBox serviceFlagPref = new PrefCheckBox(this);
        serviceFlagPref.init(com.app.get.R.string.s227, com.app.get.R.string.s228, "SERV_FLAG_2", Pref.serviceFlag);
        serviceFlagPref.bindValue(new PrefCallable(this, 25));
        // The SERV_FLAG_2 entry is built disabled, so it shows the stored value but cannot be
        // toggled here.
        serviceFlagPref.enable(false);
        
        PrefChoices impositionPref = new PrefChoices(this);
        impositionPref.addIntChoices(
                com.app.get.R.string.s820,
                "NOTE_IMPOS",
                new PrefIndexListener(21),
                com.app.get.R.string.s821, com.app.get.R.string.s822, com.app.get.R.string.s823, com.app.get.R.string.s824
                , com.app.get.R.string.s825
        );
        impositionPref.refreshWith(new PrefCallable(this, 26));
        impositionPref.dependOn("");
        
        PrefCheckBox noteLockServicePref = new PrefCheckBox(this);
        noteLockServicePref.init(com.app.get.R.string.s814, com.app.get.R.string.s815, "NOTE_LOCKS", fullScreen);
        noteLockServicePref.bindValue(new PrefCallable(this, 27));
        noteLockServicePref.dependOn("");
        
        PrefCheckBox noteCommentPref = new PrefCheckBox(this);
        noteCommentPref.init(com.app.get.R.string.s230, com.app.get.R.string.s228, "NOTE_COMM", Pref.noteComment);
        noteCommentPref.bindValue(new PrefCallable(this, 28));
        noteCommentPref.dependOn("");
        
        // Notification buttons: setLimitToThree, a divider, a warning request, and the value 24
        // for the first item through setSdkVersions.
        PrefCheckGroup noteButtonsList = new PrefCheckGroup(this);
        noteButtonsList.setLimitToThree();
        noteButtonsList.enableDivider();
        noteButtonsList.requestWarning();
        noteButtonsList.setSdkVersions(new int[]{24, 0, 0, 0, 0, 0, 0, 0});
        noteButtonsList.addGroup(
                com.app.get.R.string.s230,
                new String[]{
                        "NOTE_BUTT_0", "NOTE_BUTT_1", "NOTE_BUTT_2", "NOTE_BUTT_3",
                        "NOTE_BUTT_4", "NOTE_BUTT_5", "NOTE_BUTT_6", "NOTE_BUTT_7"
                },
                new PrefCondition[]{
                        new PrefIndexListener(23),
                        new PrefIndexListener(24),
                        new PrefIndexListener(25),
                        new PrefIndexListener(26),
                        new PrefIndexListener(27),
                        new PrefIndexListener(28),
                        new PrefIndexListener(29),
                        new PrefValueSource(0)
                },
                com.app.get.R.string.s751, com.app.get.R.string.s019, com.app.get.R.string.s020, com.app.get.R.string.s012,
                com.app.get.R.string.s250, com.app.get.R.string.s001, com.app.get.R.string.s002, com.app.get.R.string.s103
        );
        // Starts active only with SERV_FLAG_2 and NOTE_COMM both on, the rule that
        // updateServiceState and updateWallpaperSwitch apply again later.
        noteButtonsList.setActive(serviceFlag && noteComment);
        this.noteButtonsList = noteButtonsList;
        
        PrefCheckGroup noteWindowList = new PrefCheckGroup(this);
        noteWindowList.addGroup(
                com.app.get.R.string.s232,
                new String[]{
                        "NOTE_WINO_1", "NOTE_WINO_3", "NOTE_WINO_4",
                        "NOTE_WINO_2", "NOTE_WINO_5", "NOTE_WINO_6"
                },
                new PrefCondition[]{
                        new PrefValueSource(1),
                        new PrefValueSource(2),
                        new PrefValueSource(3),
                        new PrefValueSource(4),
                        new PrefValueSource(5),
                        new PrefValueSource(6)
                },
                com.app.get.R.string.s233, com.app.get.R.string.s234, com.app.get.R.string.s119, com.app.get.R.string.s236,
                com.app.get.R.string.s237, com.app.get.R.string.s238
        );
        // Starts active with either SERV_FLAG_2 or NOTE_FLAG on, the rule that updateServiceState
        // and updateFlagsView apply again later.
        noteWindowList.setActive(serviceFlag || noteFlag);
        this.noteWindowList = noteWindowList;
        
        PrefHost.addDivider(new PrefHost(this));
        
        PrefCheckBox noteFlagPref = new PrefCheckBox(this);
        noteFlagPref.init(com.app.get.R.string.s231, com.app.get.R.string.s228, "NOTE_FLAG", Pref.noteFlag);
        noteFlagPref.bindValue(new PrefActionRunnable(this, 0));
        
        PrefChoices impodPref = new PrefChoices(this);
        impodPref.addIntChoices(
                com.app.get.R.string.s820,
                "NOTE_IMPOD",
                new PrefValueSource(7),
                com.app.get.R.string.s821, com.app.get.R.string.s822, com.app.get.R.string.s823, com.app.get.R.string.s824
                , com.app.get.R.string.s825
        );
        impodPref.refreshItems();
        impodPref.dependOn("NOTE_FLAG");
        
        PrefCheckBox noteLockDownloadPref = new PrefCheckBox(this);
        noteLockDownloadPref.init(com.app.get.R.string.s814, com.app.get.R.string.s815, "NOTE_LOCKD", Pref.noteLockDownload);
        noteLockDownloadPref.dependOn("NOTE_FLAG");
        
        PrefCheckBox noteClearPref = new PrefCheckBox(this);
        noteClearPref.init(com.app.get.R.string.s807, com.app.get.R.string.s808, "NOTE_CLEAR", Pref.noteClear);
        noteClearPref.dependOn("NOTE_FLAG");
        
        PrefHost.addDivider(new PrefHost(this));
        
        // The vibration lengths, each from 0 to 900 with 0 as off, depend on VIBR_FLAG.
        PrefCheckBox vibrateFlagPref = new PrefCheckBox(this);
        vibrateFlagPref.init(com.app.get.R.string.s239, 0, "VIBR_FLAG", Pref.vibrateFlag);
        
        SeekDialogPreference vibrateAddPref = new SeekDialogPreference(this);
        vibrateAddPref.setRange(0, 900);
        vibrateAddPref.markHasOff();
        vibrateAddPref.init(com.app.get.R.string.s240, new PrefSummary(this, 27), "VIBR_ADD_2", vibrateAdd);
        vibrateAddPref.setChangeListener(new PrefChangeListener(21));
        vibrateAddPref.dependOn("VIBR_FLAG");
        
        SeekDialogPreference vibrateFullPref = new SeekDialogPreference(this);
        vibrateFullPref.setRange(0, 900);
        vibrateFullPref.markHasOff();
        vibrateFullPref.init(com.app.get.R.string.s241, new PrefSummary(this, 28), "VIBR_FUL_2", vibrateFull);
        vibrateFullPref.setChangeListener(new PrefChangeListener(22));
        vibrateFullPref.dependOn("VIBR_FLAG");
        
        SeekDialogPreference vibrateErrorPref = new SeekDialogPreference(this);
        vibrateErrorPref.setRange(0, 900);
        vibrateErrorPref.markHasOff();
        vibrateErrorPref.init(com.app.get.R.string.s242, new PrefSummary(this, 29), "VIBR_ERR_2", vibrateError);
        vibrateErrorPref.setChangeListener(new PrefChangeListener(24));
        vibrateErrorPref.dependOn("VIBR_FLAG");
        
        SeekDialogPreference vibrateFinishedPref = new SeekDialogPreference(this);
        vibrateFinishedPref.setRange(0, 900);
        vibrateFinishedPref.markHasOff();
        vibrateFinishedPref.init(com.app.get.R.string.s991, new PrefSummary2(this, 0), "VIBR_FIN_2", vibrateFinish);
        vibrateFinishedPref.setChangeListener(new PrefChangeListener(25));
        vibrateFinishedPref.dependOn("VIBR_FLAG");
        
        PrefHost.addDivider(new PrefHost(this));
        
        
        PrefCheckBox soundFlagPref = new PrefCheckBox(this);
        soundFlagPref.init(com.app.get.R.string.s244, 0, "SOND_FLAG", Pref.soundFlag);
        
        // Melody entries get their SOND_FLAG dependency through bindDependency, so it is set only
        // after the screen is attached.
        MelodyPreference soundAddPref = new MelodyPreference(this);
        soundAddPref.setupPref("SOND_ADD", com.app.get.R.string.s245, soundAdd);
        bindDependency(this, soundAddPref, "SOND_FLAG");
        
        MelodyPreference soundFullPref = new MelodyPreference(this);
        soundFullPref.setupPref("SOND_FUL", com.app.get.R.string.s246, soundFull);
        bindDependency(this, soundFullPref, "SOND_FLAG");
        
        MelodyPreference soundErrorPref = new MelodyPreference(this);
        soundErrorPref.setupPref("SOND_ERR", com.app.get.R.string.s247, soundError);
        bindDependency(this, soundErrorPref, "SOND_FLAG");
        
        MelodyPreference soundFinishedPref = new MelodyPreference(this);
        soundFinishedPref.setupPref("SOND_FIN", com.app.get.R.string.s992, soundFinish);
        bindDependency(this, soundFinishedPref, "SOND_FLAG");
        
        PrefChoices soundChanPref = new PrefChoices(this);
        soundChanPref.addIntChoices(
                com.app.get.R.string.s675,
                "SOND_CHAN",
                new PrefValueSource(8),
                com.app.get.R.string.s676, com.app.get.R.string.s677, com.app.get.R.string.s678, com.app.get.R.string.s679
                , com.app.get.R.string.s680
        );
        soundChanPref.refreshItems();
        soundChanPref.dependOn("SOND_FLAG");
        
        
        // The automation section. The quick settings tile opens this section.
        autoSection = new PrefHost(this);
        PrefHost.addIconSummary(autoSection, screen, com.app.get.R.string.s263, com.app.get.R.drawable.menu_auto, com.app.get.R.drawable.pref_auto, com.app.get.R.color.pref_auto, new int[]{com.app.get.R.string.s281, com.app.get.R.string.s288, com.app.get.R.string.s266});
        
        PrefChoices downAddModePardef = new PrefChoices(this);
        downAddModePardef.addIntChoices(
                com.app.get.R.string.s276,
                "DOWN_ADD",
                new PrefValueSource(9),
                com.app.get.R.string.s277, com.app.get.R.string.s278
        );
        downAddModePardef.refreshItems();
        
        // Next-step checks with defaults 1, 1, 0, 0, 0. setSdkVersions gives the last item,
        // DOWN_NEXT5, the value 29, and loadPreferences stores DOWN_NEXT5 off from API 29.
        PrefCheckGroup downAddModePardef2 = new PrefCheckGroup(this);
        downAddModePardef2.setSdkVersions(new int[]{0, 0, 0, 0, 29});
        downAddModePardef2.setDefaults(new int[]{1, 1, 0, 0, 0}, false);
        downAddModePardef2.addGroup(
                com.app.get.R.string.s270,
                new String[]{
                        "DOWN_NEXT1", "DOWN_NEXT6",
                        "DOWN_NEXT2", "DOWN_NEXT3", "DOWN_NEXT5"
                },
                new PrefCondition[]{
                        new PrefValueSource(10),
                        new PrefValueSource(11),
                        new PrefValueSource(12),
                        new PrefValueSource(13),
                        new PrefValueSource(14)
                },
                com.app.get.R.string.s111, com.app.get.R.string.s110, com.app.get.R.string.s104, com.app.get.R.string.s103
                , com.app.get.R.string.s274
        );
        
        PrefHost.addDivider(new PrefHost(this));
        
        // Built only up to API 28, matching loadPreferences, which stores _INTR_FLAG off from API
        // 29.
        if (Build.VERSION.SDK_INT <= 28) {
            new PrefCheckBox(this).init(com.app.get.R.string.s279, com.app.get.R.string.s280, "_INTR_FLAG", interruptFlag);
        }
        new PrefCheckBox(this).init(com.app.get.R.string.s281, com.app.get.R.string.s282, "_INTR_SIZE", interruptSize);
        
        new PrefCheckBox(this).init(com.app.get.R.string.s283, com.app.get.R.string.s284, "BRWR_AUTO", browserAuto);
        
        PrefHost.addDivider(new PrefHost(this));
        
        new PrefCheckBox(this).init(com.app.get.R.string.s285, com.app.get.R.string.s286, "EDIT_FLAG", editFlag);
        
        PrefCheckBox editAutoPref = new PrefCheckBox(this);
        editAutoPref.init(com.app.get.R.string.s288, com.app.get.R.string.s289, "EDIT_AUTO", editAuto);
        editAutoPref.dependOn("EDIT_FLAG");
        
        
        PrefHost.addDivider(new PrefHost(this));
        
        new PrefCheckBox(this).init(com.app.get.R.string.s288, com.app.get.R.string.s741, "SERV_RUNS", serviceRuns);
        
        new PrefCheckBox(this).init(com.app.get.R.string.s264, com.app.get.R.string.s265, "SERV_AUTO", serviceAuto);
        
        SeekDialogPreference serviceStopPref = new SeekDialogPreference(this);
        serviceStopPref.setRange(0, 90);
        serviceStopPref.markHasOff();
        serviceStopPref.init(com.app.get.R.string.s266, new PrefSummary2(this, 2), "SERV_STOP_2", serviceStop);
        serviceStopPref.useDefaultListener();
        serviceStopSeek = serviceStopPref;
        
        PrefHost.addDivider(new PrefHost(this));
        
        new PrefCheckBox(this).init(com.app.get.R.string.s292, com.app.get.R.string.s293, "WIFI_AUTO", syncEnabled);
        
        new PrefCheckBox(this).init(com.app.get.R.string.s290, com.app.get.R.string.s291, "WIFI_FLAG", wifiFlag);
        
        PrefCheckBox wifiAutoSwitchPref = new PrefCheckBox(this);
        wifiAutoSwitchPref.init(com.app.get.R.string.s288, com.app.get.R.string.s742, "WIFI_AUTO_S", useNewUi);
        wifiAutoSwitchPref.dependOn("WIFI_FLAG");
        
        // LARGE_FLAG seek from 0 to 900 with PrefActionRunnable 1. The auto-switch entry starts
        // enabled only when the limit is non-zero.
        SeekDialogPreference largePref = new SeekDialogPreference(this);
        largePref.setRange(0, 900);
        largePref.markHasOff();
        largePref.init(com.app.get.R.string.s294, new PrefSummary2(this, 3), "LARGE_FLAG", largeLimit);
        largePref.setChangeListener(new PrefActionRunnable(this, 1));
        
        PrefCheckBox largeAutoSwitchPref2 = new PrefCheckBox(this);
        largeAutoSwitchPref2.init(com.app.get.R.string.s288, com.app.get.R.string.s742, "LARGE_AUTO_S", largeAutoStart);
        largeAutoSwitchPref2.enable(largeLimit != 0);
        largeAutoSwitchPref = largeAutoSwitchPref2;
        
        PrefHost.addDivider(new PrefHost(this));
        
        new PrefCheckBox(this).init(com.app.get.R.string.s292, com.app.get.R.string.s297, "POWR_AUTO", powerAuto);
        
        // POWR_STOP seek from 0 to 90. The same rule enables its auto-switch entry.
        SeekDialogPreference powerPref = new SeekDialogPreference(this);
        powerPref.setRange(0, 90);
        powerPref.markHasOff();
        powerPref.init(com.app.get.R.string.s294, new PrefSummary2(this, 4), "POWR_STOP", powerStopTime);
        powerPref.setChangeListener(new PrefActionRunnable(this, 2));
        
        PrefCheckBox powerAutoSwitchPref2 = new PrefCheckBox(this);
        powerAutoSwitchPref2.init(com.app.get.R.string.s288, com.app.get.R.string.s743, "POWR_AUTO_S", powerAutoSwitch);
        powerAutoSwitchPref2.enable(powerStopTime != 0);
        powerAutoSwitchPref = powerAutoSwitchPref2;
        
        PrefHost.addDivider(new PrefHost(this));
        
        SeekDialogPreference olderPref = new SeekDialogPreference(this);
        olderPref.setRange(0, 365);
        olderPref.markHasOff();
        olderPref.init(com.app.get.R.string.s810, new PrefSummary2(this, 5), "OLDER_AUTO", bufferSize);
        olderPref.useDefaultListener();
        
        PrefCheckBox autoEditPref = new PrefCheckBox(this);
        autoEditPref.init(com.app.get.R.string.s804, com.app.get.R.string.s805, "AEDIT_FLAG", Pref.autoEditFlag);
        autoEditPref.bindValue(new PrefChangeListener(26));
        
        PrefCheckBox listKeepPref = new PrefCheckBox(this);
        listKeepPref.init(com.app.get.R.string.s735, 0, "LIST_KEEP", Pref.listKeep);
        listKeepPref.bindValue(new PrefChangeListener(27));
        
        PrefHost.addDivider(new PrefHost(this));
        
        
        // The tile tap and long-press choices share nine labels built from strings; two of them
        // join two strings with " + ".
        PrefChoices tileTapPref = new PrefChoices(this);
        tileTapPref.addStringChoices(
                com.app.get.R.string.s1052,
                "TILE_FIRST",
                new PrefValueSource(15),
                getString(com.app.get.R.string.s1054),
                getString(com.app.get.R.string.s292),
                getString(com.app.get.R.string.s1055),
                getString(com.app.get.R.string.s000),
                getString(com.app.get.R.string.s000) + " + " + getString(com.app.get.R.string.s1051),
                getString(com.app.get.R.string.s002),
                getString(com.app.get.R.string.s002) + " + " + getString(com.app.get.R.string.s1051),
                getString(com.app.get.R.string.s001),
                getString(com.app.get.R.string.s250)
        );
        tileTapPref.refreshWith(new PrefChangeListener(29));
        
        PrefChoices tileLongPref = new PrefChoices(this);
        tileLongPref.addStringChoices(
                com.app.get.R.string.s1053,
                "TILE_SECOND",
                new PrefValueSource(16),
                getString(com.app.get.R.string.s1054),
                getString(com.app.get.R.string.s292),
                getString(com.app.get.R.string.s1055),
                getString(com.app.get.R.string.s000),
                getString(com.app.get.R.string.s000) + " + " + getString(com.app.get.R.string.s1051),
                getString(com.app.get.R.string.s002),
                getString(com.app.get.R.string.s002) + " + " + getString(com.app.get.R.string.s1051),
                getString(com.app.get.R.string.s001),
                getString(com.app.get.R.string.s250)
        );
        tileLongPref.refreshWith(new PrefTapListener(0));
        
        // The categories section. CATS_FLAG gates the check list, and each category then gets a
        // group with its name, extension list and folder.
        catsSection = new PrefHost(this);
        PrefHost.addIconSummary(catsSection, screen, com.app.get.R.string.s299, com.app.get.R.drawable.menu_folder, com.app.get.R.drawable.pref_folder, com.app.get.R.color.pref_cats, new int[]{com.app.get.R.string.s304, com.app.get.R.string.s305, com.app.get.R.string.s306, com.app.get.R.string.s307, com.app.get.R.string.s308, com.app.get.R.string.s309});
        
        
        new PrefCheckBox(this).init(com.app.get.R.string.s300, com.app.get.R.string.s640, "CATS_FLAG", categoriesFlag);
        
        // The check list is labelled with the current category names. The refresh methods rebuild
        // its summary after a rename.
        PrefCheckGroup catsList = new PrefCheckGroup(this);
        catsList.create(defaultPref,
                com.app.get.R.string.s300,
                new String[]{
                        "CATS_ARCHIVE",
                        "CATS_PROGRAM",
                        "CATS_VIDEO",
                        "CATS_MUSIC",
                        "CATS_IMAGE",
                        "CATS_TEXT",
                        "CATS_OTH"
                },
                new PrefCondition[]{
                        new PrefValueSource(17),
                        new PrefValueSource(18),
                        new PrefValueSource(19),
                        new PrefValueSource(20),
                        new PrefValueSource(21),
                        new PrefValueSource(22),
                        new PrefValueSource(23)
                },
                new String[]{archiveName, catProgramName, catVideoName, catMusicName, catImageName, catTextName, catOtherName}
        );
        catsList.bindAll(new PrefActionRunnable(this, 3));
        catsList.dependOn("CATS_FLAG");
        this.catsList = catsList;
        
        PrefHost.addDivider(new PrefHost(this));
        
        PrefHost archiveHost = new PrefHost(this);
        PrefHost.addNextText(archiveHost, archiveName);
        archiveHost.attachCats();
        archiveHost.setCategoryFlag(archiveCategoryFlag);
        archiveCategory = archiveHost;
        
        PrefHost programHost = new PrefHost(this);
        PrefHost.addNextText(programHost, catProgramName);
        programHost.attachCats();
        programHost.setCategoryFlag(programCategoryFlag);
        programCategory = programHost;
        
        PrefHost videoHost = new PrefHost(this);
        PrefHost.addNextText(videoHost, catVideoName);
        videoHost.attachCats();
        videoHost.setCategoryFlag(videoCategoryFlag);
        videoCategory = videoHost;
        
        PrefHost musicHost = new PrefHost(this);
        PrefHost.addNextText(musicHost, catMusicName);
        musicHost.attachCats();
        musicHost.setCategoryFlag(musicCategoryFlag);
        musicCategory = musicHost;
        
        PrefHost imageHost = new PrefHost(this);
        PrefHost.addNextText(imageHost, catImageName);
        imageHost.attachCats();
        imageHost.setCategoryFlag(imageCategoryFlag);
        imageCategory = imageHost;
        
        PrefHost textHost = new PrefHost(this);
        PrefHost.addNextText(textHost, catTextName);
        textHost.attachCats();
        textHost.setCategoryFlag(Pref.textCategoryFlag);
        textCategory = textHost;
        
        PrefHost otherHost = new PrefHost(this);
        PrefHost.addNextText(otherHost, catOtherName);
        otherHost.attachCats();
        otherHost.setCategoryFlag(Pref.otherCategoryFlag);
        otherCategory = otherHost;
        
        // Name entries get result listeners, and type entries call bindAction. When a TYPE_* value
        // changes length, the next loadPreferences rebuilds pendingItems.
        AccountEditPreference edit = new AccountEditPreference(this);
        edit.setup(
                archiveCategory, com.app.get.R.string.s301,
                new PrefValueSource(24),
                "NAME_ARCHIVE",
                archiveName
        );
        edit.setResultListener(new PrefActionRunnable(this, 4));
        
        edit = new AccountEditPreference(this);
        edit.setup(
                archiveCategory, com.app.get.R.string.s302,
                new PrefValueSource(25),
                "TYPE_ARCHIVE",
                archiveTypeTag
        );
        edit.bindAction();
        
        edit = new AccountEditPreference(this);
        edit.setup(
                programCategory, com.app.get.R.string.s301,
                new PrefValueSource(26),
                "NAME_PROGRAM",
                catProgramName
        );
        edit.setResultListener(new PrefActionRunnable(this, 5));
        
        edit = new AccountEditPreference(this);
        edit.setup(
                programCategory, com.app.get.R.string.s302,
                new PrefValueSource(27),
                "TYPE_PROGRAM",
                programTypeTag
        );
        edit.bindAction();
        
        edit = new AccountEditPreference(this);
        edit.setup(
                videoCategory, com.app.get.R.string.s301,
                new PrefValueSource(28),
                "NAME_VIDEO",
                catVideoName
        );
        edit.setResultListener(new PrefActionRunnable(this, 6));
        
        edit = new AccountEditPreference(this);
        edit.setup(
                videoCategory, com.app.get.R.string.s302,
                new PrefValueSource(29),
                "TYPE_VIDEO",
                videoTypeTag
        );
        edit.bindAction();
        
        edit = new AccountEditPreference(this);
        edit.setup(
                musicCategory, com.app.get.R.string.s301,
                new PrefValueProvider(0),
                "NAME_MUSIC",
                catMusicName
        );
        edit.setResultListener(new PrefCallable(this, 1));
        
        edit = new AccountEditPreference(this);
        edit.setup(
                musicCategory, com.app.get.R.string.s302,
                new PrefValueProvider(1),
                "TYPE_MUSIC",
                musicTypeTag
        );
        edit.bindAction();
        
        edit = new AccountEditPreference(this);
        edit.setup(
                imageCategory, com.app.get.R.string.s301,
                new PrefValueProvider(2),
                "NAME_IMAGE",
                catImageName
        );
        edit.setResultListener(new PrefCallable(this, 2));
        
        edit = new AccountEditPreference(this);
        edit.setup(
                imageCategory, com.app.get.R.string.s302,
                new PrefValueProvider(3),
                "TYPE_IMAGE",
                imageTypeTag
        );
        edit.bindAction();
        
        edit = new AccountEditPreference(this);
        edit.setup(
                textCategory, com.app.get.R.string.s301,
                new PrefValueProvider(4),
                "NAME_TEXT",
                catTextName
        );
        edit.setResultListener(new PrefCallable(this, 3));
        
        edit = new AccountEditPreference(this);
        edit.setup(
                textCategory, com.app.get.R.string.s302,
                new PrefValueProvider(5),
                "TYPE_TEXT",
                textTypeTag
        );
        edit.bindAction();
        
        edit = new AccountEditPreference(this);
        edit.setup(
                otherCategory, com.app.get.R.string.s301,
                new PrefValueProvider(6),
                "NAME_OTH",
                catOtherName
        );
        edit.setResultListener(new PrefCallable(this, 4));
        
        // Category folder pickers use request codes 1 to 7 and store their URIs under PATH_*_URI.
        // The category name is passed along with the stored path.
        DirPreference dir = new DirPreference(this);
        dir.setupWithHost(
                archiveCategory, com.app.get.R.string.s201,
                "PATH_ARCHIVE",
                archivePath,
                archiveName,
                "PATH_ARCHIVE_URI",
                1
        );
        dir.finishSetup();
        archivePathPref = dir;
        
        dir = new DirPreference(this);
        dir.setupWithHost(
                programCategory, com.app.get.R.string.s201,
                "PATH_PROGRAM",
                programPath,
                catProgramName,
                "PATH_PROGRAM_URI",
                2
        );
        dir.finishSetup();
        programPathPref = dir;
        
        dir = new DirPreference(this);
        dir.setupWithHost(
                videoCategory, com.app.get.R.string.s201,
                "PATH_VIDEO",
                videoPath,
                catVideoName,
                "PATH_VIDEO_URI",
                3
        );
        dir.finishSetup();
        videoPathPref = dir;
        
        dir = new DirPreference(this);
        dir.setupWithHost(
                musicCategory, com.app.get.R.string.s201,
                "PATH_MUSIC",
                musicPath,
                catMusicName,
                "PATH_MUSIC_URI",
                4
        );
        dir.finishSetup();
        musicPathPref = dir;
        
        dir = new DirPreference(this);
        dir.setupWithHost(
                imageCategory, com.app.get.R.string.s201,
                "PATH_IMAGE",
                imagePath,
                catImageName,
                "PATH_IMAGE_URI",
                5
        );
        dir.finishSetup();
        imagePathPref = dir;
        
        dir = new DirPreference(this);
        dir.setupWithHost(
                textCategory, com.app.get.R.string.s201,
                "PATH_TEXT",
                textPath,
                catTextName,
                "PATH_TEXT_URI",
                6
        );
        dir.finishSetup();
        textPathPref = dir;
        
        dir = new DirPreference(this);
        dir.setupWithHost(
                otherCategory, com.app.get.R.string.s201,
                "PATH_OTH",
                otherPath,
                catOtherName,
                "PATH_OTH_URI",
                7
        );
        dir.finishSetup();
        otherPathPref = dir;
        
        // The schedule section. Most entries below depend on SCHD_FLAG.
        scheduleSection = new PrefHost(this);
        PrefHost.addIconSummary(scheduleSection, screen, com.app.get.R.string.s250, com.app.get.R.drawable.menu_plan, com.app.get.R.drawable.pref_plan, com.app.get.R.color.pref_schd, new int[]{com.app.get.R.string.s253, com.app.get.R.string.s254, com.app.get.R.string.s258});
        
        // The switch shows batteryNoteEnabled, which loadScheduleSettings has already cleared when
        // exact alarms cannot be scheduled.
        PrefCheckBox schedulePref2 = new PrefCheckBox(this);
        schedulePref2.init(com.app.get.R.string.s251, com.app.get.R.string.s252, "SCHD_FLAG", batteryNoteEnabled);
        schedulePref2.bindValue(new PrefCallable(this, 5));
        schedulePref = schedulePref2;
        
        // The time entries register a ChainedAction under their keys, and their SCHD_FLAG
        // dependency is queued.
        TimePreference schedulePrefStart = new TimePreference(this);
        schedulePrefStart.configure(com.app.get.R.string.s253, new PrefValueProvider(7), "SCHD_START", scheduleStart);
        PrefResetAction startListener = new PrefResetAction(0);
        registerPreferenceListener(this, schedulePrefStart, new ChainedAction(schedulePrefStart, startListener, 5));
        bindDependency(this, schedulePrefStart, "SCHD_FLAG");
        
        TimePreference schedulePrefStop = new TimePreference(this);
        schedulePrefStop.configure(com.app.get.R.string.s254, new PrefValueProvider(8), "SCHD_STOP", scheduleStop);
        PrefResetAction stopListener = new PrefResetAction(1);
        registerPreferenceListener(this, schedulePrefStop, new ChainedAction(schedulePrefStop, stopListener, 5));
        bindDependency(this, schedulePrefStop, "SCHD_FLAG");
        
        PrefHost.addDivider(new PrefHost(this));
        
        // Built only up to API 28, matching loadPreferences, which stores SCHD_WIFI off from API
        // 29.
        if (Build.VERSION.SDK_INT <= 28) {
            PrefCheckBox schedulePref3 = new PrefCheckBox(this);
            schedulePref3.init(com.app.get.R.string.s256, com.app.get.R.string.s257, "SCHD_WIFI", scheduleWifi);
            schedulePref3.dependOn("SCHD_FLAG");
        }
        
        PrefCheckBox schedulePref5 = new PrefCheckBox(this);
        schedulePref5.init(com.app.get.R.string.s258, com.app.get.R.string.s259, "SCHD_MODE", scheduleMode);
        schedulePref5.dependOn("SCHD_FLAG");
        
        PrefCheckBox schedulePref4 = new PrefCheckBox(this);
        schedulePref4.init(com.app.get.R.string.s260, com.app.get.R.string.s261, "SCHD_REPE", scheduleRepeat);
        schedulePref4.dependOn("SCHD_FLAG");
        
        PrefCheckBox schedulePref6 = new PrefCheckBox(this);
        schedulePref6.init(com.app.get.R.string.s262, com.app.get.R.string.s261, "SCHD_EXIT", scheduleExit);
        schedulePref6.dependOn("SCHD_FLAG");
        
        PrefCheckBox schedulePref7 = new PrefCheckBox(this);
        schedulePref7.init(com.app.get.R.string.s715, com.app.get.R.string.s716, "SCHD_ALARM", scheduleAlarm);
        schedulePref7.bindValue(new PrefResetAction(2));
        schedulePref7.dependOn("SCHD_FLAG");
        
        // The floating window section.
        PrefHost topWindowSection = new PrefHost(this);
        PrefHost.addIconSummary(topWindowSection, screen, com.app.get.R.string.s311, com.app.get.R.drawable.menu_layers, com.app.get.R.drawable.pref_layers, com.app.get.R.color.pref_topw, new int[]{com.app.get.R.string.s318, com.app.get.R.string.s319, com.app.get.R.string.s321});
        
        PrefCheckBox topWindowPref2 = new PrefCheckBox(this);
        topWindowPref2.init(com.app.get.R.string.s312, com.app.get.R.string.s313, "TOPW_FLAG", topWindow);
        topWindowPref2.bindValue(new PrefCallable(this, 6));
        // The switch is disabled on television builds, detected through a boolean resource.
        topWindowPref2.enable(!getResources().getBoolean(com.app.get.R.bool.television));
        topWindowPref = topWindowPref2;
        
        PrefCheckGroup topWindowPardef2 = new PrefCheckGroup(this);
        topWindowPardef2.addGroup(
                com.app.get.R.string.s232,
                new String[]{
                        "TOPW_WINO1", "TOPW_WINO3",
                        "TOPW_WINO4", "TOPW_WINO2", "TOPW_WINO5", "TOPW_WINO6"
                },
                new PrefCondition[]{
                        new PrefValueProvider(9),
                        new PrefValueProvider(10),
                        new PrefValueProvider(11),
                        new PrefValueProvider(12),
                        new PrefValueProvider(13),
                        new PrefValueProvider(14)
                },
                com.app.get.R.string.s233, com.app.get.R.string.s234, com.app.get.R.string.s119, com.app.get.R.string.s236,
                com.app.get.R.string.s237, com.app.get.R.string.s238
        );
        topWindowPardef2.bindAll(new PrefResetAction(3));
        topWindowPardef2.dependOn("TOPW_FLAG");
        
        PrefHost.addDivider(new PrefHost(this));
        
        
        // Colour entries take their reset colour as the last argument.
        ColorPref topWindowTextPref = new ColorPref(this);
        topWindowTextPref.setup(com.app.get.R.string.s318, new PrefSummary(this, 2), "TOPW_TCOLR", topWindowTextColor, -16777216);
        topWindowTextPref.setResetAction(new PrefResetAction(4));
        bindDependency(this, topWindowTextPref, "TOPW_FLAG");
        
        ColorPref topWindowBackPref = new ColorPref(this);
        topWindowBackPref.setup(com.app.get.R.string.s319, new PrefSummary(this, 3), "TOPW_BCOLR", Pref.topWindowBackColor, -1179648);
        topWindowBackPref.setResetAction(new PrefResetAction(5));
        bindDependency(this, topWindowBackPref, "TOPW_FLAG");
        
        ColorPref topWindowPressPref = new ColorPref(this);
        topWindowPressPref.setup(com.app.get.R.string.s320, new PrefSummary(this, 4), "TOPW_PCOLR", topWindowPressColor, -8925184);
        topWindowPressPref.setResetAction(new PrefResetAction(6));
        bindDependency(this, topWindowPressPref, "TOPW_FLAG");
        
        SeekDialogPreference topWindowTransparentPref = new SeekDialogPreference(this);
        topWindowTransparentPref.setRange(10, 100);
        topWindowTransparentPref.init(com.app.get.R.string.s321, new PrefValueProvider(15), "TOPW_ALPHA_3", topWindowAlpha);
        topWindowTransparentPref.setChangeListener(new PrefResetAction(7));
        topWindowTransparentPref.dependOn("TOPW_FLAG");
        
        PrefHost.addDivider(new PrefHost(this));
        
        
        // Width ranges from 10 to the stored display width. The X and Y seeks below both range up
        // to one less than that width.
        SeekDialogPreference topWindowWidthPref = new SeekDialogPreference(this);
        topWindowWidthPref.setRange(10, getDisplayWidth());
        topWindowWidthPref.markHasMax();
        topWindowWidthPref.init(com.app.get.R.string.s314, new PrefSummary(this, 5), "TOPW_WIDTH_3", Pref.topwWidth);
        topWindowWidthPref.setChangeListener(new PrefResetAction(8));
        topWindowWidthPref.dependOn("TOPW_FLAG");
        
        SeekDialogPreference topWindowHeightPref = new SeekDialogPreference(this);
        topWindowHeightPref.setRange(1, 128);
        topWindowHeightPref.init(com.app.get.R.string.s315, new PrefSummary(this, 6), "TOPW_HEIGHT_3", Pref.topwHeight);
        topWindowHeightPref.setChangeListener(new PrefResetAction(9));
        topWindowHeightPref.dependOn("TOPW_FLAG");
        
        SeekDialogPreference topWindowSizePref = new SeekDialogPreference(this);
        topWindowSizePref.setRange(0, 32);
        topWindowSizePref.markHasOff();
        topWindowSizePref.init(com.app.get.R.string.s316, new PrefSummary(this, 7), "TOPW_SIZE_3", Pref.topwSize);
        topWindowSizePref.setChangeListener(new PrefResetAction(10));
        topWindowSizePref.dependOn("TOPW_FLAG");
        
        PrefHost.addDivider(new PrefHost(this));
        
        PrefChoices topWindowHorizontalPref = new PrefChoices(this);
        topWindowHorizontalPref.addIntChoices(
                com.app.get.R.string.s322,
                "TOPW_HORI",
                new PrefValueProvider(16),
                com.app.get.R.string.s323, com.app.get.R.string.s324
        );
        topWindowHorizontalPref.refreshWith(new PrefResetAction(11));
        topWindowHorizontalPref.dependOn("TOPW_FLAG");
        
        PrefChoices topWindowVerticalPref = new PrefChoices(this);
        topWindowVerticalPref.addIntChoices(
                com.app.get.R.string.s325,
                "TOPW_VERT",
                new PrefValueProvider(17),
                com.app.get.R.string.s326, com.app.get.R.string.s327
        );
        topWindowVerticalPref.refreshWith(new PrefResetAction(12));
        topWindowVerticalPref.dependOn("TOPW_FLAG");
        
        SeekDialogPreference topWindowXPref = new SeekDialogPreference(this);
        topWindowXPref.setRange(0, getDisplayWidth() - 1);
        topWindowXPref.markHasOff();
        topWindowXPref.init(com.app.get.R.string.s328, new PrefSummary(this, 8), "TOPW_XCOORD_3", topWindowX);
        topWindowXPref.setChangeListener(new PrefResetAction(13));
        topWindowXPref.dependOn("TOPW_FLAG");
        
        SeekDialogPreference topWindowYPref = new SeekDialogPreference(this);
        topWindowYPref.setRange(0, getDisplayWidth() - 1);
        topWindowYPref.markHasOff();
        topWindowYPref.init(com.app.get.R.string.s329, new PrefSummary(this, 9), "TOPW_YCOORD_3", topWindowY);
        topWindowYPref.setChangeListener(new PrefResetAction(14));
        topWindowYPref.dependOn("TOPW_FLAG");
        
        // The colours section. Most entries here edit the active theme's key only, so changing the
        // other theme's colours means switching theme first.
        colorsSection = new PrefHost(this);
        PrefHost.addIconSummary(colorsSection, screen, com.app.get.R.string.s330, com.app.get.R.drawable.menu_colors, com.app.get.R.drawable.pref_colors, com.app.get.R.color.pref_colr, new int[]{com.app.get.R.string.s331, com.app.get.R.string.s334, com.app.get.R.string.s335, com.app.get.R.string.s236});
        
        PrefCheckBox colorsPref3 = new PrefCheckBox(this);
        colorsPref3.init(com.app.get.R.string.s1081, 0, "COLR_YOU", colorYou);
        colorsPref3.bindValue(new PrefCallable(this, 9));
        // COLR_CUS exists only from API 27 and is enabled only with COLR_YOU on, matching
        // applyThemeColors, which reads colorCustom only under colorYou.
        if (Build.VERSION.SDK_INT >= 27) {
            PrefCheckBox colorsPref = new PrefCheckBox(this);
            colorsPref.init(com.app.get.R.string.s959, 0, "COLR_CUS", colorCustom);
            colorsPref.bindValue(new PrefCallable(this, 10));
            colorsPref.enable(colorYou);
        }
        
        PrefHost.addDivider(new PrefHost(this));
        
        PrefChoices colorsPref2 = new PrefChoices(this);
        colorsPref2.addIntChoices(
                com.app.get.R.string.s331,
                "COLR_THEM_3",
                new PrefValueProvider(18),
                com.app.get.R.string.s332, com.app.get.R.string.s333
        );
        colorsPref2.refreshWith(new PrefCallable(this, 11));
        // The theme choice is active unless themeFixed is set.
        colorsPref2.setActive(!Pref.themeFixed);
        
        
        ColorPref colorsPref16 = new ColorPref(this);
        colorsPref16.setup(com.app.get.R.string.s1073, new PrefSummary(this, 10),
                isLightTheme() ? "COLR_ACCENT_LIGHT" : "COLR_ACCENT_BLACK",
                isLightTheme() ? lightAccentColor : Pref.darkAccentColor, isLightTheme() ? -9920712 : -8336444);
        colorsPref16.setResetAction(new PrefCallable(this, 12));
        // The accent can be edited without COLR_YOU, or with COLR_CUS on. Toolbar and main can be
        // edited only without COLR_YOU, because applyThemeColors ignores their stored values when
        // COLR_YOU is on.
        colorsPref16.setActive(!colorYou || colorCustom);
        
        ColorPref colorsPref17 = new ColorPref(this);
        colorsPref17.setup(com.app.get.R.string.s1060, new PrefSummary(this, 11),
                isLightTheme() ? "COLR_TOOLBAR_LIGHT" : "COLR_TOOLBAR_BLACK",
                isLightTheme() ? lightToolbarColor : Pref.darkToolbarColor, isLightTheme() ? -1 : -14606047);
        colorsPref17.setResetAction(new PrefCallable(this, 13));
        colorToolbarPref = colorsPref17;
        colorsPref17.setActive(!colorYou);
        
        ColorPref colorsPref15 = new ColorPref(this);
        colorsPref15.setup(com.app.get.R.string.s334, new PrefSummary(this, 12),
                isLightTheme() ? "COLR_MAIN_LIGHT_2" : "COLR_MAIN_BLACK_3",
                isLightTheme() ? lightMainColor : Pref.darkMainColor, isLightTheme() ? -1 : -15592942);
        colorsPref15.setResetAction(new PrefCallable(this, 14));
        colorMainPref = colorsPref15;
        colorsPref15.setActive(!colorYou);
        
        PrefHost.addDivider(new PrefHost(this));
        
        ColorPref colorsPref13 = new ColorPref(this);
        colorsPref13.setup(com.app.get.R.string.s335, new PrefSummary(this, 13),
                isLightTheme() ? "COLR_NAME_LIGHT" : "COLR_NAME_BLACK",
                isLightTheme() ? lightNameColor : darkNameColor, isLightTheme() ? -16777216 : -1);
        colorsPref13.setResetAction(new PrefResetAction(15));
        
        ColorPref darkInfoColorDef2 = new ColorPref(this);
        darkInfoColorDef2.setup(com.app.get.R.string.s336, new PrefSummary(this, 14),
                isLightTheme() ? "COLR_INFO_LIGHT" : "COLR_INFO_BLACK",
                isLightTheme() ? lightInfoColor : darkInfoColor, -16777216);
        darkInfoColorDef2.setResetAction(new PrefResetAction(17));
        
        ColorPref colorsPref14 = new ColorPref(this);
        colorsPref14.setup(com.app.get.R.string.s337, new PrefSummary(this, 15),
                isLightTheme() ? "COLR_BACK_LIGHT" : "COLR_BACK_BLACK",
                isLightTheme() ? lightBackColor : darkBackColor, isLightTheme() ? -855310 : -3355444);
        colorsPref14.setResetAction(new PrefResetAction(18));
        
        ColorPref colorsPref12 = new ColorPref(this);
        colorsPref12.setup(com.app.get.R.string.s338, new PrefSummary(this, 16),
                isLightTheme() ? "COLR_PROG_LIGHT" : "COLR_PROG_BLACK",
                isLightTheme() ? lightProgressColor : darkProgressColor, -10049007);
        colorsPref12.setResetAction(new PrefResetAction(19));
        
        ColorPref colorsPref11 = new ColorPref(this);
        colorsPref11.setup(com.app.get.R.string.s339, new PrefSummary(this, 17),
                isLightTheme() ? "COLR_CRET_LIGHT" : "COLR_CRET_BLACK",
                isLightTheme() ? lightCreditsColor : Pref.darkCreditsColor, -13395474);
        colorsPref11.setResetAction(new PrefResetAction(20));
        
        // Success and error colours can be edited only below API 30.
        if (Build.VERSION.SDK_INT < 30) {
            PrefHost.addDivider(new PrefHost(this));
            
            ColorPref colorsPref198 = new ColorPref(this);
            colorsPref198.setup(com.app.get.R.string.s736, new PrefSummary(this, 18),
                    isLightTheme() ? "COLR_SUCCESS_LIGHT" : "COLR_SUCCESS_BLACK",
                    isLightTheme() ? lightSuccessColor : Pref.darkSuccessColor, isLightTheme() ? -9920712 : 0);
            colorsPref198.setResetAction(new PrefResetAction(21));
            
            ColorPref colorsPref199 = new ColorPref(this);
            colorsPref199.setup(com.app.get.R.string.s737, new PrefSummary(this, 19),
                    isLightTheme() ? "COLR_ERROR_LIGHT" : "COLR_ERROR_BLACK",
                    isLightTheme() ? lightErrorColor : darkErrorColor, isLightTheme() ? -1754827 : 0);
            colorsPref199.setResetAction(new PrefResetAction(22));
        }
        
        PrefHost.addDivider(new PrefHost(this));
        
        
        // Unit checks, labelled with literal strings. setKeepCase is called only on this group.
        PrefCheckGroup colorsPref10 = new PrefCheckGroup(this);
        colorsPref10.setKeepCase();
        colorsPref10.setDefaults(new int[]{1, 1, 2, 2}, true);
        colorsPref10.create(defaultPref, com.app.get.R.string.s119, new String[]{"COLR_WIZE1", "COLR_WIZE2", "COLR_WIZE3", "COLR_WIZE4"}, new PrefCondition[]{new PrefValueProvider(21), new PrefValueProvider(22), new PrefValueProvider(23), new PrefValueProvider(24)}, new String[]{"g m k", "G M K", "b", "B"});
        
        PrefCheckGroup colorsPref7 = new PrefCheckGroup(this);
        colorsPref7.setDefaults(new int[]{1, 1, 2, 2}, true);
        colorsPref7.addGroup(
                com.app.get.R.string.s236,
                new String[]{"COLR_WINI1", "COLR_WINI2", "COLR_WINI3", "COLR_WINI4"},
                new PrefCondition[]{
                        new PrefValueProvider(25),
                        new PrefValueProvider(26),
                        new PrefValueProvider(27),
                        new PrefValueProvider(28)
                },
                com.app.get.R.string.s341,
                com.app.get.R.string.s342, com.app.get.R.string.s343, com.app.get.R.string.s344
        );
        
        
        // Status items with their labels; the last two labels span two lines each.
        PrefCheckGroup colorsPref23 = new PrefCheckGroup(this);
        colorsPref23.create(defaultPref,
                com.app.get.R.string.s744,
                new String[]{
                        "STAT_PROC",
                        "STAT_SPEEDMAX",
                        "STAT_TIMEADD",
                        "STAT_TIMEFIN",
                        "STAT_NOTRESUME",
                        "STAT_NOTEXISTS"
                },
                new PrefCondition[]{
                        new PrefValueProvider(29),
                        new PrefIndexListener(0),
                        new PrefIndexListener(1),
                        new PrefIndexListener(2),
                        new PrefIndexListener(3),
                        new PrefIndexListener(4)
                },
                new String[]{
                        getString(com.app.get.R.string.s233),
                        getString(com.app.get.R.string.s217),
                        getString(com.app.get.R.string.s990),
                        getString(com.app.get.R.string.s615),
                        getString(com.app.get.R.string.s745) + '\n' + getString(com.app.get.R.string.s746),
                        getString(com.app.get.R.string.s747) + '\n' + getString(com.app.get.R.string.s748)
                }
        );
        
        PrefHost.addDivider(new PrefHost(this));
        
        PrefCheckBox colorsPref22 = new PrefCheckBox(this);
        colorsPref22.init(com.app.get.R.string.s130, com.app.get.R.string.s689, "LIST_TABS", Pref.listTabs);
        colorsPref22.bindValue(new PrefResetAction(24));
        
        // Exactly one of LIST_INVRT and LIST_LEFT is built, depending on AppUtils.isTablet. The
        // two tests are complementary, so both never appear together.
        if (!AppUtils.isTablet) {
            PrefCheckBox colorsPref21 = new PrefCheckBox(this);
            colorsPref21.init(com.app.get.R.string.s1074, com.app.get.R.string.s1075, "LIST_INVRT", Pref.listInvert);
            colorsPref21.bindValue(new PrefResetAction(25));
        }
        
        if (AppUtils.isTablet) {
            PrefCheckBox colorsPref20 = new PrefCheckBox(this);
            colorsPref20.init(com.app.get.R.string.s346, com.app.get.R.string.s347, "LIST_LEFT", Pref.listLeft);
            colorsPref20.bindValue(new PrefResetAction(26));
        }
        
        PrefCheckBox colorsPref24 = new PrefCheckBox(this);
        colorsPref24.init(com.app.get.R.string.s1068, com.app.get.R.string.s1069, "LIST_COLI", Pref.listColoredIcons);
        colorsPref24.bindValue(new PrefResetAction(27));
        
        // LIST_TOPB is offered only on non-television builds. Its change runs PrefCallable 15.
        if (!getResources().getBoolean(com.app.get.R.bool.television)) {
            PrefCheckBox colorsPref19 = new PrefCheckBox(this);
            colorsPref19.init(com.app.get.R.string.s1067, com.app.get.R.string.s1063, "LIST_TOPB", Pref.listTop);
            colorsPref19.bindValue(new PrefCallable(this, 15));
        }
        
        // Bottom-bar entries exist only when AppUtils.isPortrait is on. The buttons group,
        // LIST_BOTL and the list-section LIST_REVE also need AppUtils.compactMode.
        // listBottomPref, bottomButtonsList, listBottomLeftPref and listReversePref are set only
        // inside these branches, so other code cannot assume this build assigned them.
        if (AppUtils.isPortrait) {
            // LIST_BOTT starts disabled while the top bar is on, the state updateListTopBar
            // maintains.
            if (!getResources().getBoolean(com.app.get.R.bool.television)) {
                PrefCheckBox colorsPref18 = new PrefCheckBox(this);
                colorsPref18.init(com.app.get.R.string.s1062, com.app.get.R.string.s1063, "LIST_BOTT", Pref.listBottom);
                colorsPref18.bindValue(new PrefCallable(this, 16));
                colorsPref18.enable(!listTop);
                listBottomPref = colorsPref18;
            }
            
            if (AppUtils.compactMode) {
                PrefHost.addDivider(new PrefHost(this));
                
                // The bottom buttons, LIST_BOTL and LIST_REVE start active or enabled by the same
                // rules that refreshListBottom and refreshListBottomEnabled apply later.
                PrefCheckGroup colorsPardef5 = new PrefCheckGroup(this);
                colorsPardef5.enableDivider();
                colorsPardef5.addGroup(
                        com.app.get.R.string.s345,
                        new String[]{
                                "COLR_BUTT9", "COLR_BUTT2", "COLR_BUTT11", "COLR_BUTT88",
                                "COLR_BUTT7", "COLR_BUTT4", "COLR_BUTT5", "COLR_BUTT6"
                        },
                        new PrefCondition[]{
                                new PrefIndexListener(6),
                                new PrefIndexListener(7),
                                new PrefIndexListener(8),
                                new PrefIndexListener(9),
                                new PrefIndexListener(10),
                                new PrefIndexListener(11),
                                new PrefIndexListener(12),
                                new PrefIndexListener(13)
                        },
                        com.app.get.R.string.s1009, com.app.get.R.string.s101,
                        com.app.get.R.string.s100, com.app.get.R.string.s682, com.app.get.R.string.s656,
                        com.app.get.R.string.s002, com.app.get.R.string.s001, com.app.get.R.string.s103
                );
                colorsPardef5.setActive(listTop || !listBottom);
                bottomButtonsList = colorsPardef5;
                
                PrefCheckBox colorsPref4 = new PrefCheckBox(this);
                colorsPref4.init(com.app.get.R.string.s1062, com.app.get.R.string.s1064, "LIST_BOTL", Pref.drawerFooter);
                colorsPref4.bindValue(new PrefCallable(this, 17));
                colorsPref4.enable(listTop || !listBottom);
                listBottomLeftPref = colorsPref4;
                
                PrefCheckBox colorsPref25 = new PrefCheckBox(this);
                colorsPref25.init(com.app.get.R.string.s673, com.app.get.R.string.s674, "LIST_REVE", Pref.listReverse);
                colorsPref25.bindValue(new PrefResetAction(29));
                colorsPref25.dependOn("LIST_BOTL");
                colorsPref25.enable(listTop || !listBottom && drawerFooter);
                listReversePref = colorsPref25;
            }
        }
        
        
        PrefHost.addDivider(new PrefHost(this));
        
        // A link entry to the browser section, handled by PrefSummary 20.
        PrefHost browser = new PrefHost(this);
        PrefHost.addNextRes(browser, com.app.get.R.string.s002);
        browser.setClickListener(new PrefSummary(this, 20));
        
        // The browser section.
        browserSection = new PrefHost(this);
        PrefHost.addIconSummary(browserSection, screen, com.app.get.R.string.s002, com.app.get.R.drawable.menu_brow, com.app.get.R.drawable.pref_brow, com.app.get.R.color.pref_brow, new int[]{com.app.get.R.string.s161, com.app.get.R.string.s166, com.app.get.R.string.s356});
        
        PrefCheckBox browsePref2 = new PrefCheckBox(this);
        browsePref2.init(com.app.get.R.string.s161, 0, "BROW_HIST", Pref.browseHistory);
        browsePref2.bindValue(new PrefChangeListener(0));
        
        new PrefCheckBox(this).init(com.app.get.R.string.s163, 0, "BROW_JAVA", Pref.browseJava);
        
        new PrefCheckBox(this).init(com.app.get.R.string.s164, 0, "BROW_IMAG", Pref.browseImages);
        
        PrefHost.addDivider(new PrefHost(this));
        
        new PrefCheckBox(this).init(com.app.get.R.string.s1040, 0, "BROW_SAVE", Pref.browseSave);
        new PrefCheckBox(this).init(com.app.get.R.string.s1041, 0, "BROW_FULL", Pref.browseFull);
        new PrefCheckBox(this).init(com.app.get.R.string.s1037, 0, "BROW_FOLD", Pref.browseFolder);
        // BROW_DARK is offered only while the effective theme is dark.
        if (isDarkMode()) {
            PrefCheckBox browsePref = new PrefCheckBox(this);
            browsePref.init(com.app.get.R.string.s1027, 0, "BROW_DARK", Pref.browseDark);
            browsePref.bindValue(new PrefChangeListener(1));
        }
        
        PrefChoices browsePardef6 = new PrefChoices(this);
        browsePardef6.markInitialized();
        browsePardef6.addStringChoices(
                com.app.get.R.string.s1042,
                "BROW_SERC",
                new PrefIndexListener(14),
                AppUtils.searchEngines()
        );
        browsePardef6.refreshItems();
        
        PrefHost.addDivider(new PrefHost(this));
        
        // The BROW_USER choice, whose change runs PrefCallable 19. The custom text entry below
        // starts active only for choice 6.
        PrefChoices browsePref10 = new PrefChoices(this);
        browsePref10.markInitialized();
        browsePref10.addStringChoices(
                com.app.get.R.string.s700,
                "BROW_USER",
                new PrefIndexListener(15),
                AppUtils.agentLabels()
        );
        browsePref10.refreshWith(new PrefCallable(this, 19));
        
        AccountEditPreference browseMode = new AccountEditPreference(this);
        browseMode.setup(
                defaultPref,
                com.app.get.R.string.s701,
                new PrefIndexListener(16),
                "BROW_USEM",
                browseUserAgent
        );
        browseMode.bindAction();
        // The custom BROW_USEM text starts active only when browseUserMode is 6. The entry is kept
        // in userAgentScreen.
        browseMode.setActive(browseUserMode == 6);
        userAgentScreen = browseMode;
        
        PrefHost.addDivider(new PrefHost(this));
        
        new PrefCheckBox(this).init(com.app.get.R.string.s166, 0, "BROW_TABS", Pref.browseTabs);
        
        PrefChoices browsePardef3 = new PrefChoices(this);
        browsePardef3.addIntChoices(
                com.app.get.R.string.s111,
                "BROW_TABB",
                new PrefIndexListener(17),
                com.app.get.R.string.s160,
                com.app.get.R.string.s1024, com.app.get.R.string.s1028
        );
        browsePardef3.refreshItems();
        browsePardef3.dependOn("BROW_TABS");
        
        PrefHost.addDivider(new PrefHost(this));
        
        PrefCheckBox browsePref8 = new PrefCheckBox(this);
        browsePref8.init(com.app.get.R.string.s1001, 0, "BROW_ADSB", Pref.browseAdsb);
        browsePref8.bindValue(new PrefChangeListener(2));
        
        SeekDialogPreference browsePref4 = new SeekDialogPreference(this);
        browsePref4.setRange(0, 31);
        browsePref4.markHasOff();
        browsePref4.init(com.app.get.R.string.s1030, new PrefSummary(this, 21), "BROW_HOST", browseHostLevel);
        browsePref4.useDefaultListener();
        browsePref4.dependOn("BROW_ADSB");
        
        // The editable list of sources for BROW_SORC, shown with showBrowser.
        ProxyListPreference browsePardef4 = new ProxyListPreference(this);
        browsePardef4.init("BROW_SORC", com.app.get.R.string.s1047, Pref.browserSources);
        browsePardef4.showBrowser();
        
        PrefHost.addDivider(new PrefHost(this));
        
        new PrefCheckBox(this).init(com.app.get.R.string.s162, 0, "BROW_FIND_2", browseFindFlag);
        
        PrefCheckBox browsePref6 = new PrefCheckBox(this);
        browsePref6.init(com.app.get.R.string.s1010, 0, "STRM_FLAG", streamFlag);
        browsePref6.dependOn("BROW_FIND_2");
        browsePref6.enable(true);
        
        PrefHost.addDivider(new PrefHost(this));
        
        PrefHost brand = new PrefHost(this);
        PrefHost.addLineRes(brand, com.app.get.R.string.s816);
        brand.setClickListener(new PrefSummary(this, 22));
        
        // The history title adds the count of kind 1 sites after a bullet, or nothing when there
        // are none. clearRecords later resets it to the bare title.
        int countSites = SiteStore.countKind(1);
        
        PrefHost pardef = new PrefHost(this);
        PrefHost.addLineText(
                pardef,
                AppUtils.getString(com.app.get.R.string.s826) + (countSites == 0 ? "" : " \u2022 " + countSites)
        );
        pardef.setClickListener(new PrefSummary(this, 23));
        historyPref = pardef;
        
        pardef = new PrefHost(this);
        PrefHost.addLineText(pardef, AppUtils.getString(com.app.get.R.string.s356));
        pardef.setClickListener(new PrefSummary(this, 24));
        cachePref = pardef;
        
        // This runs on a new thread, started only after historyPref and cachePref are
        // assigned. Android allows views to be touched only from the main thread, so any change it
        // makes to entries must be posted back to it.
        new Thread(new PrefRunnable(this, 2)).start();
        
        PrefHost.addDivider(new PrefHost(this));
        
        PrefCheckBox browsePref = new PrefCheckBox(this);
        browsePref.init(com.app.get.R.string.s750, 0, "BROW_ICON", Pref.browseIcon);
        browsePref.bindValue(new PrefChangeListener(4));
        
        PrefCheckBox browsePref3 = new PrefCheckBox(this);
        browsePref3.init(com.app.get.R.string.s802, com.app.get.R.string.s803, "BROW_FLAG", Pref.browseFlag);
        browsePref3.bindValue(new PrefChangeListener(5));
        
        PrefHost.addDivider(new PrefHost(this));
        
        // On tablets LIST_LEFT is offered here too, the same key as in the colours section; on
        // phones WEBL_INVRT takes its place.
        if (AppUtils.isTablet) {
            PrefCheckBox webPref5 = new PrefCheckBox(this);
            webPref5.init(com.app.get.R.string.s346, com.app.get.R.string.s347, "LIST_LEFT", Pref.listLeft);
            webPref5.bindValue(new PrefChangeListener(6));
        }
        
        if (!AppUtils.isTablet) {
            PrefCheckBox webPref4 = new PrefCheckBox(this);
            webPref4.init(com.app.get.R.string.s1074, com.app.get.R.string.s1075, "WEBL_INVRT", Pref.webInvert);
            webPref4.bindValue(new PrefChangeListener(7));
        }
        
        PrefCheckBox webPref6 = new PrefCheckBox(this);
        webPref6.init(com.app.get.R.string.s1076, com.app.get.R.string.s1077, "WEBL_RVRS", Pref.webReverse);
        webPref6.bindValue(new PrefChangeListener(8));
        webPref6.dependOn("WEBL_TOPB");
        
        PrefCheckBox webPref3 = new PrefCheckBox(this);
        webPref3.init(com.app.get.R.string.s1066, 0, "WEBL_TOPB", Pref.webTopBar);
        webPref3.bindValue(new PrefCallable(this, 20));
        
        // The web bottom entries exist only in portrait. WEBL_BOTT starts disabled while WEBL_TOPB
        // is on.
        if (AppUtils.isPortrait) {
            PrefCheckBox webPref2 = new PrefCheckBox(this);
            webPref2.init(com.app.get.R.string.s1062, com.app.get.R.string.s1065, "WEBL_BOTT", Pref.webBottom);
            webPref2.bindValue(new PrefChangeListener(10));
            webPref2.enable(!Pref.webTopBar);
            webBottomPref = webPref2;
            
            if (AppUtils.compactMode) {
                PrefHost.addDivider(new PrefHost(this));
            }
            
            PrefCheckBox webPref8 = new PrefCheckBox(this);
            webPref8.init(com.app.get.R.string.s1070, com.app.get.R.string.s1064, "WEBL_OPTS", Pref.webOptions);
            webPref8.bindValue(new PrefChangeListener(11));
            
            if (AppUtils.compactMode) {
                PrefCheckBox webPref = new PrefCheckBox(this);
                webPref.init(com.app.get.R.string.s1062, com.app.get.R.string.s1064, "WEBL_BOTL", Pref.webBottomLeft);
                webPref.bindValue(new PrefCallable(this, 21));
                
                PrefCheckBox webPref7 = new PrefCheckBox(this);
                // A second LIST_REVE entry, enabled only while WEBL_BOTL is on, the rule
                // refreshWebBottom applies.
                webPref7.init(com.app.get.R.string.s673, com.app.get.R.string.s674, "LIST_REVE", Pref.listReverse);
                webPref7.bindValue(new PrefChangeListener(12));
                webPref7.enable(Pref.webBottomLeft);
                
                webBottomExtraPref = webPref7;
            }
        }
        
        
        PrefHost.addDivider(new PrefHost(this));
        
        PrefHost setup = new PrefHost(this);
        PrefHost.addNextRes(setup, com.app.get.R.string.s330);
        setup.setClickListener(new PrefSummary(this, 25));
        
        // The data section.
        dataSection = new PrefHost(this);
        PrefHost.addIconSummary(dataSection, screen, com.app.get.R.string.s348, com.app.get.R.drawable.menu_archive, com.app.get.R.drawable.pref_archive, com.app.get.R.color.pref_data, new int[]{com.app.get.R.string.s350, com.app.get.R.string.s352, com.app.get.R.string.s354});
        
        // Two entries share DATA_IMP1 and DATA_IMP1_URI, with request codes 10 and 11. Two more
        // share DATA_IMP2, with codes 12 and 13. Each has its own result listener.
        dir = new DirPreference(this);
        dir.setupDir(
                com.app.get.R.string.s350, "DATA_IMP1",
                dataImport1Path,
                AppUtils.defaultFileName(".db"),
                "DATA_IMP1_URI",
                10
        );
        dir.setResultListener(new ImportPickListener(this, 0));
        cp = dir;
        
        dir = new DirPreference(this);
        dir.setupDir(
                com.app.get.R.string.s351, "DATA_IMP1",
                dataImport1Path,
                AppUtils.defaultFileName(".db"),
                "DATA_IMP1_URI",
                11
        );
        dir.setResultListener(new ImportPickListener(this, 1));
        cp2 = dir;
        
        PrefHost.addDivider(new PrefHost(this));
        
        dir = new DirPreference(this);
        dir.setupDir(
                com.app.get.R.string.s352,
                "DATA_IMP2",
                dataImport2Path,
                AppUtils.defaultFileName(".xml"),
                "DATA_IMP2_URI",
                12
        );
        dir.setResultListener(new ButtonClick(16));
        cp3 = dir;
        
        dir = new DirPreference(this);
        dir.setupDir(
                com.app.get.R.string.s353,
                "DATA_IMP2",
                dataImport2Path,
                AppUtils.defaultFileName(".xml"),
                "DATA_IMP2_URI",
                13
        );
        dir.setResultListener(new ImportPickListener(this, 2));
        folderCachePref = dir;
        
        PrefHost data = new PrefHost(this);
        PrefHost.addLineRes(data, com.app.get.R.string.s354);
        data.setClickListener(new PrefSummary(this, 26));
        
        
        // The screen is attached before applyDependencies runs, because the queued dependencies
        // look up their keys on the attached screen.
        setPreferenceScreen(screen);
        this.applyDependencies();
        
        // GO picks the section and IN the entry. A missing GO gives 0, for which openSection opens
        // nothing.
        int pos = getIntent().getIntExtra("GO", 0);
        
        String name = getIntent().getStringExtra("IN");
        
        // Opened from the quick settings tile: jump to the tile options
        if (getIntent().getAction() != null && getIntent().getAction().compareToIgnoreCase("android.service.quicksettings.action.QS_TILE_PREFERENCES") == 0) {
            // Section 3 is the automation section (see openSection). LIST_KEEP is built inside it,
            // just before the tile choices.
            pos = 3;
            name = "LIST_KEEP";
        }
        
        openSection(pos, name);
        
    }

    public static String getHighlightColorHex(Pref pref) {
        return formatColor(isLightTheme() ? lightCreditsColor : darkCreditsColor);
    }

    public static String getY3Label(Pref pref) {
        return formatColor(topWindowTextColor);
    }

    public static String getZ3Label(Pref pref) {
        return formatColor(topWindowBackColor);
    }

    public static String getCustomSummary(Pref pref) {
        return formatColor(topWindowPressColor);
    }

    // The stored choices of the three download profiles (3G, Wi-Fi, both), as list positions.
    public static int getQueueIndex() {
        return downAlgorithm3g;
    }

    public static int getWidthIndex() {
        return downAlgorithmAll;
    }

    /**
     * User-agent choices of the 3G and Wi-Fi sets. The value 6 is the choice that enables the
     * custom text.
     */
    public static int getSortIndex() {
        return downloadUserAgent3g;
    }

    public static int getActionIndex() {
        return downloadUserAgentWf;
    }

    // Speed limits of the Wi-Fi and the shared profile; 961 means no limit.
    public static String getFolderLabel() {
        return downloadSpeedWf == 961 ? "MAX" : AppUtils.formatSpeed(downloadSpeedWf);
    }

    public static String getPathLabel() {
        return downloadSpeed3gWf == 961 ? "MAX" : AppUtils.formatSpeed(downloadSpeed3gWf);
    }

    public static String getAccentSummary(Pref pref) {
        return formatColor(accentColor);
    }

    /**
     * Stops listening first, so writes made during the import do not reach
     * onSharedPreferenceChanged here. A successful import reloads every field once and refreshes
     * the schedule; a failed one shows s361. Either way the main and web screens get exit actions
     * and this screen closes.
     */
    public static void exitApp(Pref preferenceActivity) {
        preferenceActivity.screen.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(preferenceActivity);
        if (DatabaseImporter.importPreferences()) {
            AppUtils.showMessage(R.string.s229);
            loadPreferences(preferenceActivity);
            AppUtils.reloadSettings();
            AppUtils.updateScheduleState();
        } else {
            AppUtils.showError(R.string.s361);
        }
        AppUtils.sendAction("main-exit");
        AppUtils.sendAction("web-exit");
        preferenceActivity.finish();
    }
    
    /**
     * Speed of the set in force; 961 means no limit.
     */
    public static int getDownSpeed() {
        if (downProfileFlag) {
            if (!AppUtils.isWifiConnected()) {
                return downloadSpeed3g;
            }
            return downloadSpeedWf;
        }
        return downloadSpeed3gWf;
    }
    
    /**
     * Adds the nine download entries of the set being edited to sectionOne. That is the 3G set
     * when DOWN_PROFLAG is on and DOWN_PROFILE is 0, the Wi-Fi set for any other profile, and the
     * shared set when the flag is off. Each set binds the same kinds of entries to its own keys
     * and summaries; only DOWN_CUSTOM is common to all three.
     */
    private void buildDownloadPrefs() {
        boolean checked;
        if (downProfileFlag) {
            if (downloadProfile == 0) {
                loadsPref = new SeekDialogPreference(this);
                loadsPref.setRange(1, 5);
                loadsPref.bindPreference(sectionOne, R.string.s213, new PrefSummary2(this, 7), "DOWN_LOADS_3G", downloadLoads3g);
                loadsPref.setChangeListener(new ClickAction2(2));
                threadsPref = new SeekDialogPreference(this);
                threadsPref.setRange(1, 16);
                threadsPref.bindPreference(sectionOne, R.string.s215, new PrefSummary2(this, 18), "DOWN_THREADS_3G", downloadThreads3g);
                threadsPref.useDefaultListener();
                speedPref = new SeekDialogPreference(this);
                speedPref.setRange(16, 961);
                speedPref.markUseFormatter();
                speedPref.markHasMax();
                speedPref.bindPreference(sectionOne, R.string.s217, new PrefValues(10), "_DOWN_SPEED_3G", downloadSpeed3g);
                speedPref.useDefaultListener();
                minSizePref = new IntEditPreference(this);
                minSizePref.initPreference(sectionOne, R.string.s218, new PrefSummary2(this, 19), "DOWN_MINSIZE_3G", downloadMinSize3g);
                minSizePref.showEditor();
                errorsPref = new IntEditPreference(this);
                errorsPref.initPreference(sectionOne, R.string.s220, new PrefSummary2(this, 20), "DOWN_ERRORS_3G", downloadErrors3g);
                errorsPref.showEditor();
                timeoutPref = new IntEditPreference(this);
                timeoutPref.initPreference(sectionOne, R.string.s222, new PrefSummary2(this, 21), "DOWN_TIMEOUT_3G", downloadTimeout3g);
                timeoutPref.showEditor();
                algorithmPref = new PrefChoices(this);
                algorithmPref.addResourceChoices(sectionOne, R.string.s702, "DOWN_ALGORITM_3G", new PrefValues(11), R.string.s703, R.string.s704);
                algorithmPref.refreshItems();
                userAgentPref = new PrefChoices(this);
                userAgentPref.markInitialized();
                userAgentPref.build(sectionOne, R.string.s700, "DOWN_USERAGENT_3G", new PrefValues(12), AppUtils.agentLabels());
                userAgentPref.refreshWith(new PrefActionRunnable(this, 9));
                customUserAgentPref = new AccountEditPreference(this);
                customUserAgentPref.setup(sectionOne, R.string.s701, new PrefValues(1), "DOWN_CUSTOM", customUserAgent);
                customUserAgentPref.bindAction();
                // checked records whether the set's user agent is the custom choice, 6.
                checked = (downloadUserAgent3g == 6);
            } else {
                loadsPref = new SeekDialogPreference(this);
                loadsPref.setRange(1, 5);
                loadsPref.bindPreference(sectionOne, R.string.s213, new PrefSummary2(this, 8), "DOWN_LOADS_WF", downloadLoadsWf);
                loadsPref.setChangeListener(new ClickAction2(1));
                threadsPref = new SeekDialogPreference(this);
                threadsPref.setRange(1, 16);
                threadsPref.bindPreference(sectionOne, R.string.s215, new PrefSummary2(this, 9), "DOWN_THREADS_WF", downloadThreadsWf);
                threadsPref.useDefaultListener();
                speedPref = new SeekDialogPreference(this);
                speedPref.setRange(16, 961);
                speedPref.markUseFormatter();
                speedPref.markHasMax();
                speedPref.bindPreference(sectionOne, R.string.s217, new PrefValues(2), "_DOWN_SPEED_WF", downloadSpeedWf);
                speedPref.useDefaultListener();
                minSizePref = new IntEditPreference(this);
                minSizePref.initPreference(sectionOne, R.string.s218, new PrefSummary2(this, 10), "DOWN_MINSIZE_WF", downloadMinSizeWf);
                minSizePref.showEditor();
                errorsPref = new IntEditPreference(this);
                errorsPref.initPreference(sectionOne, R.string.s220, new PrefSummary2(this, 11), "DOWN_ERRORS_WF", downloadErrorsWf);
                errorsPref.showEditor();
                timeoutPref = new IntEditPreference(this);
                timeoutPref.initPreference(sectionOne, R.string.s222, new PrefSummary2(this, 12), "DOWN_TIMEOUT_WF", downloadTimeoutWf);
                timeoutPref.showEditor();
                algorithmPref = new PrefChoices(this);
                algorithmPref.addResourceChoices(sectionOne, R.string.s702, "DOWN_ALGORITM_WF", new PrefValues(3), R.string.s703, R.string.s704);
                algorithmPref.refreshItems();
                userAgentPref = new PrefChoices(this);
                userAgentPref.markInitialized();
                userAgentPref.build(sectionOne, R.string.s700, "DOWN_USERAGENT_WF", new PrefValues(4), AppUtils.agentLabels());
                userAgentPref.refreshWith(new PrefActionRunnable(this, 7));
                customUserAgentPref = new AccountEditPreference(this);
                customUserAgentPref.setup(sectionOne, R.string.s701, new PrefValues(5), "DOWN_CUSTOM", customUserAgent);
                customUserAgentPref.bindAction();
                checked = (downloadUserAgentWf == 6);
            }
        } else {
            // Without per-network sets, the profile choice shows s210 as its summary;
            // this.generalPref must already hold it.
            generalPref.setSummaryText(AppUtils.getString(R.string.s210));
            loadsPref = new SeekDialogPreference(this);
            loadsPref.setRange(1, 5);
            loadsPref.bindPreference(sectionOne, R.string.s213, new PrefSummary2(this, 13), "DOWN_LOADS_3GWF", downloadLoads3gWf);
            loadsPref.setChangeListener(new ClickAction2(3));
            threadsPref = new SeekDialogPreference(this);
            threadsPref.setRange(1, 16);
            threadsPref.bindPreference(sectionOne, R.string.s215, new PrefSummary2(this, 14), "DOWN_THREADS_3GWF", downloadThreads3gWf);
            threadsPref.useDefaultListener();
            speedPref = new SeekDialogPreference(this);
            speedPref.setRange(16, 961);
            speedPref.markUseFormatter();
            speedPref.markHasMax();
            speedPref.bindPreference(sectionOne, R.string.s217, new PrefValues(6), "_DOWN_SPEED_3GWF", downloadSpeed3gWf);
            speedPref.useDefaultListener();
            minSizePref = new IntEditPreference(this);
            minSizePref.initPreference(sectionOne, R.string.s218, new PrefSummary2(this, 15), "DOWN_MINSIZE_3GWF", downloadMinSize3gWf);
            minSizePref.showEditor();
            errorsPref = new IntEditPreference(this);
            errorsPref.initPreference(sectionOne, R.string.s220, new PrefSummary2(this, 16), "DOWN_ERRORS_3GWF", downloadErrors3gWf);
            errorsPref.showEditor();
            timeoutPref = new IntEditPreference(this);
            timeoutPref.initPreference(sectionOne, R.string.s222, new PrefSummary2(this, 17), "DOWN_TIMEOUT_3GWF", downloadTimeout3gWf);
            timeoutPref.showEditor();
            algorithmPref = new PrefChoices(this);
            algorithmPref.addResourceChoices(sectionOne, R.string.s702, "DOWN_ALGORITM_3GWF", new PrefValues(7), R.string.s703, R.string.s704);
            algorithmPref.refreshItems();
            userAgentPref = new PrefChoices(this);
            userAgentPref.markInitialized();
            userAgentPref.build(sectionOne, R.string.s700, "DOWN_USERAGENT_3GWF", new PrefValues(8), AppUtils.agentLabels());
            userAgentPref.refreshWith(new PrefActionRunnable(this, 8));
            customUserAgentPref = new AccountEditPreference(this);
            customUserAgentPref.setup(sectionOne, R.string.s701, new PrefValues(9), "DOWN_CUSTOM", customUserAgent);
            customUserAgentPref.bindAction();
            checked = (downloadUserAgent3gWf == 6);
        }
        // the custom user agent field is only editable when the "custom" choice is selected
        customUserAgentPref.setEnabled(checked);
    }
    
    public static void loadFileContent(Pref preferenceActivity) {
        preferenceActivity.dismissSecondDialog();
        ProxyListPreference hosts = preferenceActivity.proxyPref;
        boolean loaded = false;
        BufferedReader reader = null;
        try {
            String name = preferenceActivity.fileSelector.fileName;
            String path = dataImport0Path + "/" + name;
            InputStream stream;
            if (getImportUri().length() != 0) {
                // look the file up in the selected document tree, trying a lower-case name as well
                DocumentFile folder = DocumentFile.fromTreeUri(AppUtils.appContext, Uri.parse(getImportUri()));
                // The exact name is tried first, then its lower-case form.
                DocumentFile file = folder.findFile(name);
                if (file == null) {
                    file = folder.findFile(name.toLowerCase());
                }
                if (file == null) {
                    throw new Throwable();
                }
                stream = AppUtils.openInputStream(file.getUri());
                path = AppUtils.getPathFromUri(file.getUri());
                // A path that resolves to the bare separator counts as a failure.
                if (path.compareToIgnoreCase(File.separator) == 0) {
                    throw new Throwable();
                }
            } else {
                File file = new File(path);
                if (!file.exists()) {
                    throw new Throwable();
                }
                boolean debug = AppUtils.debugFlag;
                stream = new FileInputStream(file);
            }
            reader = new BufferedReader(new InputStreamReader(stream));
            // Only the first line is read, to check that the file is not empty; the list gets the
            // path, not the contents.
            if (reader.readLine() != null) {
                loaded = true;
                hosts.addEntries("file://" + path);
            }
        } catch (Throwable e) {
        }
        // The reader is closed whether the read worked or not, and a failure in close is ignored.
        if (reader != null) {
            try {
                reader.close();
            } catch (Throwable e) {
            }
        }
        if (!loaded) {
            AppUtils.showError(R.string.s361);
        }
    }
    
    public static String getMinSizeSummary(Pref preferenceActivity) {
        return (downloadMinSizeWf == 0) ? preferenceActivity.getString(R.string.s076) :
                app.ui.Helpers.appendValueAndUnit(app.ui.Helpers.newBuilder(preferenceActivity), downloadMinSizeWf, " ", preferenceActivity, R.string.s219);
    }
    
    /**
     * Writes the speed of the set in force, under the key getDownSpeed reads for that set.
     */
    public static void setDownSpeed(int n) {
        if (downProfileFlag) {
            if (!AppUtils.isWifiConnected()) {
                downloadSpeed3g = n;
                AppUtils.putInt(n, "_DOWN_SPEED_3G");
            } else {
                downloadSpeedWf = n;
                AppUtils.putInt(n, "_DOWN_SPEED_WF");
            }
        } else {
            downloadSpeed3gWf = n;
            AppUtils.putInt(n, "_DOWN_SPEED_3GWF");
        }
    }
    
    /**
     * Finishes, then calls AppUtils.openSettings with section 7, the colours section, and
     * COLR_YOU.
     */
    private void closeWithMessage() {
        this.finish();
        AppUtils.openSettings(7, "COLR_YOU", false);
    }
    
    public static int getViewIndex() {
        return downloadUserAgent3gWf;
    }
    
    public static void refreshPrefs(Pref pref) {
        pref.dismissSecondDialog();
    }
    
    /**
     * Smallest part, in KiB, that a download is split into (DOWN_MINSIZE of the profile in force;
     * the network is read at call time, as in getDownThreads).
     */
    public static int getMinPartSize() {
        if (downProfileFlag) {
            if (!AppUtils.isWifiConnected()) {
                return downloadMinSize3g;
            }
            return downloadMinSizeWf;
        }
        return downloadMinSize3gWf;
    }

    /**
     * How often a part may fail before the download stops with an error (DOWN_ERRORS of the
     * profile in force).
     */
    public static int getMaxConnections() {
        if (downProfileFlag) {
            if (!AppUtils.isWifiConnected()) {
                return downloadErrors3g;
            }
            return downloadErrorsWf;
        }
        return downloadErrors3gWf;
    }

    /**
     * Thread count of the set in force.
     */
    public static int getDownThreads() {
        if (downProfileFlag) {
            if (!AppUtils.isWifiConnected()) {
                return downloadThreads3g;
            }
            return downloadThreadsWf;
        }
        return downloadThreads3gWf;
    }
    
    /**
     * Adds a toolbar over a preference list, wraps the list in the back_prefroot layout with two
     * shadow views, and paints the window, toolbar and system bars. With null it works on the
     * activity's window and inserts the toolbar as first child two levels above the list's parent.
     * With a nested screen it works on that screen's dialog and replaces the content with a
     * vertical layout of toolbar and list. Returns the list.
     */
    private ListView wrapPreferenceScreen(final PreferenceScreen preferenceScreen) {
        Window window;
        if (preferenceScreen == null) {
            window = this.getWindow();
        } else {
            window = preferenceScreen.getDialog().getWindow();
        }
        final ListView listView = (ListView) window.findViewById(android.R.id.list);
        final ViewGroup viewGroup = (ViewGroup) listView.getParent();
        final ViewGroup viewGroup2 = (ViewGroup) ((preferenceScreen == null) ? viewGroup.getParent().getParent() : viewGroup);
        final ViewGroup viewGroup3 = (ViewGroup) this.getLayoutInflater().inflate(R.layout.back_prefbar, viewGroup2, false);
        // Dividers are removed from the list.
        listView.setDividerHeight(0);
        final Toolbar toolbar = (Toolbar) viewGroup3;
        CharSequence s;
        if (preferenceScreen != null) {
            s = preferenceScreen.getTitle();
        } else {
            s = AppUtils.getString(R.string.s001);
        }
        toolbar.setTitle(s);
        toolbar.setTitleTextColor(getBlackTextColor());
        toolbar.setNavigationIcon(R.drawable.menu_back);
        // The back arrow is handled by SettingsClickListener with the screen, which is null for
        // the main list.
        toolbar.setNavigationOnClickListener(new SettingsClickListener(this, preferenceScreen, 0));
        AppUtils.tintToolbar(toolbar);
        if (preferenceScreen != null) {
            viewGroup2.removeAllViews();
            final LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(1);
            linearLayout.addView(viewGroup3);
            linearLayout.addView(listView);
            viewGroup2.addView(linearLayout);
        } else {
            viewGroup2.addView(viewGroup3, 0);
        }
        // The list moves into the root layout, which takes the list's old index in its parent, and
        // fills it.
        final RelativeLayout viewGroup4 = (RelativeLayout) this.getLayoutInflater().inflate(R.layout.back_prefroot, viewGroup2, false);
        final ViewGroup viewGroup5 = (ViewGroup) listView.getParent();
        final int index = viewGroup5.indexOfChild(listView);
        viewGroup5.removeView(listView);
        viewGroup5.addView(viewGroup4, index);
        viewGroup4.addView(listView);
        listView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        final View viewById = viewGroup4.findViewById(R.id.shadow_top);
        final RelativeLayout.LayoutParams relativeLayout$LayoutParams = (RelativeLayout.LayoutParams) viewById.getLayoutParams();
        // Rule 6 is RelativeLayout.ALIGN_TOP and rule 8 is ALIGN_BOTTOM, so the two shadows sit on
        // the list's top and bottom edges.
        relativeLayout$LayoutParams.addRule(6, listView.getId());
        viewById.setLayoutParams(relativeLayout$LayoutParams);
        final View viewById2 = viewGroup4.findViewById(R.id.shadow_end);
        final RelativeLayout.LayoutParams relativeLayout$LayoutParams2 = (RelativeLayout.LayoutParams) viewById2.getLayoutParams();
        relativeLayout$LayoutParams2.addRule(8, listView.getId());
        viewById2.setLayoutParams(relativeLayout$LayoutParams2);
        // The scroll listener is attached to the bottom shadow's tree observer and to that
        // shadow's layout changes.
        final ScrollSyncListener scrollSyncListener = new ScrollSyncListener(listView);
        viewById2.getViewTreeObserver().addOnScrollChangedListener(scrollSyncListener);
        viewById2.addOnLayoutChangeListener(new ScrollLayoutListener(scrollSyncListener, 1));
        final View decorView = window.getDecorView();
        decorView.setBackgroundColor(Pref.windowColor);
        viewGroup3.setBackgroundColor(Pref.toolbarColor);
        AppUtils.getColor(R.color.def_old);
        window.setStatusBarColor(Pref.toolbarColor);
        window.setNavigationBarColor(Pref.toolbarColor);
        // On a light toolbar, 8192 is View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR and 0x10 is
        // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, giving dark icons. The second call adds to the
        // first, so both flags stay set.
        if (isToolbarColorLight()) {
            decorView.setSystemUiVisibility(8192);
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 0x10);
        }
        return listView;
    }
    
    public static int getAlgoGeneral() {
        return algoGeneral;
    }
    
    public static void refreshLists2(final Pref pref) {
        pref.archivePathPref.updatePath(archiveName);
        pref.archiveCategory.setTitleText(archiveName);
        pref.catsList.updateSummary();
    }
    
    /**
     * Writes the thread count of the set in force.
     */
    public static void setDownThreads(int value) {
        final String key;
        if (downProfileFlag) {
            if (!AppUtils.isWifiConnected()) {
                downloadThreads3g = value;
                key = "DOWN_THREADS_3G";
            } else {
                downloadThreadsWf = value;
                key = "DOWN_THREADS_WF";
            }
        } else {
            downloadThreads3gWf = value;
            key = "DOWN_THREADS_3GWF";
        }
        AppUtils.putInt(value, key);
    }
    
    public static void applyServiceStop(final Pref pref) {
        pref.applyServiceFlag(11);
    }
    
    /**
     * Reports s229 when SERV_FLAG_2 differs from its value in onCreate, and shows notice 2 once
     * while the flag is off. With the flag off, a stop time of 0 becomes 11; with the flag back
     * on, 11 returns to 0. Other stop times are left alone, and both notification groups are then
     * re-enabled by their rules.
     */
    public static void updateServiceState(final Pref pref) {
        if (pref.pendingChange != serviceFlag) {
            AppUtils.showMessage(R.string.s229);
        }
        if (AppUtils.getBoolean("NOTE_NOTICON", true) && !serviceFlag) {
            pref.applyServiceFlag(2);
        }
        // Example: with the flag off and SERV_STOP_2 at 0, 11 is stored and the seek's summary and
        // default are updated. Turning the flag on again with 11 stored puts 0 back.
        if (!serviceFlag && serviceStop == 0) {
            serviceStop = 11;
            AppUtils.putInt(11, "SERV_STOP_2");
            pref.serviceStopSeek.updateSummary();
            pref.serviceStopSeek.setDefaultValue(serviceStop);
        } else if (serviceFlag && serviceStop == 11) {
            serviceStop = 0;
            AppUtils.putInt(0, "SERV_STOP_2");
            pref.serviceStopSeek.updateSummary();
            pref.serviceStopSeek.setDefaultValue(serviceStop);
        }
        pref.noteButtonsList.setActive(serviceFlag && noteComment);
        pref.noteWindowList.setActive(serviceFlag || noteFlag);
    }
    
    /**
     * Timeout of the set in force.
     */
    public static int getDownTimeout() {
        if (downProfileFlag) {
            if (!AppUtils.isWifiConnected()) {
                return downloadTimeout3g;
            }
            return downloadTimeoutWf;
        }
        return downloadTimeout3gWf;
    }
    
    /**
     * Clears every key, then reloads, which commits defaults again, such as DOWN_DIRS and the
     * torrent paths. It then reloads the app settings, closes the main and web screens and
     * finishes.
     */
    public static void resetAndExit(final Pref pref) {
        pref.dismissDialog();
        AppUtils.showMessage(R.string.s229);
        AppUtils.getEditor().clear().commit();
        loadPreferences(pref);
        AppUtils.reloadSettings();
        AppUtils.sendAction("main-exit");
        AppUtils.sendAction("web-exit");
        pref.finish();
    }
    
    /**
     * Turning NOTE_FLAG off stops all downloads through DownloadQueue.stopAll.
     */
    public static void updateFlagsView(Pref pref) {
        if (!noteFlag) {
            DownloadQueue.stopAll();
        }
        pref.noteWindowList.setActive(serviceFlag || noteFlag);
    }
    
    /**
     * User-agent choice of the set in force; 6 selects DOWN_CUSTOM.
     */
    public static int getDownUserAgent() {
        if (downProfileFlag) {
            if (!AppUtils.isWifiConnected()) {
                return downloadUserAgent3g;
            }
            return downloadUserAgentWf;
        }
        return downloadUserAgent3gWf;
    }
    
    public static void refreshSettings(Pref pref) {
        pref.dismissDialog();
    }
    
    public static String getNetworkSummary(final Pref pref) {
        return formatColor(isLightTheme() ? lightInfoColor : darkInfoColor);
    }
	
    /**
     * Every change reloads all fields from storage, not only the changed key, so derived values
     * such as the working colours and pendingItems stay in step. The key's callback runs
     * afterwards and sees the reloaded fields.
     */
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		loadPreferences(this);
		AppUtils.updateScheduleState();
    	runCallback(key);
    }

    @Override
    protected final void onCreate(Bundle bundle) {
		// The application context and a Handler on this thread go to AppUtils before its other
		// calls here.
		AppUtils.appContext = getApplicationContext();
		AppUtils.setHandler(new Handler());
		AppUtils.prepareActivity(this);
		// remember the settings as they were when the screen opened
		orientationState = defaultMode;
		pendingChange = serviceFlag;
		isPaused = fullScreen;
		restartNeeded = noteComment;
		tempSize = pageSize;
		super.onCreate(bundle);
		activity = this;
		inflater = getLayoutInflater();
		AppUtils.getPrefs();
		AppUtils.registerActivity(activity);
		// DISP_WID is removed here; getDisplayWidth reads it later for the floating window seeks.
		AppUtils.removeKey(AppUtils.prefs, "DISP_WID");
    }

    @Override
    protected final void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
    }
	
	@Override
    protected final void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle); 
		// The screen is created once the preference manager exists. buildPreferences fills it
		// before it is attached.
		screen=getPreferenceManager().createPreferenceScreen(this);
        listView = wrapPreferenceScreen(null);
    	// Posting to the list defers PrefRunnable 0 until the messages already queued have run.
    	listView.post(new PrefRunnable(this, 0));
	}
	
	@Override
    protected final void onPause() {
		// Stops listening while in the background. If the superclass onPause fails, the screen
		// closes.
		screen.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		try { super.onPause();
		} catch (Throwable t) { finish(); }
    }

	@Override
    protected final void onResume() {
		// On failure the screen closes and returns before a PrefRunnable is posted for a half-resumed
		// activity.
		try { super.onResume();
		} catch (Throwable t) { finish(); return; }
        
        // The first resume follows onCreate, which already gave AppUtils a handler; each later
        // resume gives it a new one.
        if (resumedOnce) AppUtils.setHandler(new Handler()); 
        else resumedOnce = true;
    	// PrefRunnable 1 is posted to the list rather than run at once.
    	listView.post(new PrefRunnable(this, 1));
    } 
	
	/**
	 * Builds one of the numbered dialogs. Types below 11 are notices with title s390, a message
	 * and only an OK button; for types 1 to 4 the matching NOTE_* flag is stored off as the dialog
	 * is built. Types 11 to 14 are confirmations in the first slot, while 15 and 16 use the second
	 * slot and return early. In the first slot, only types 11 and above can be cancelled.
	 */
	private void applyServiceFlag(int flagType) {
		if (activity == null || activity.isFinishing()) return;
		
		final DialogBinding binding = DialogBinding.inflate(inflater);
		final TextView headerTitle = AppUtils.getTitleView(binding), message = binding.message;
		final Button canceldialogBtn = (Button) binding.cancel;
		 
		AppUtils.setButtonText(canceldialogBtn, R.string.s017, true);  
	    final Button okdialogBtn = (Button) binding.okay;
	    AppUtils.setButtonText(okdialogBtn, R.string.s016, true);
	    canceldialogBtn.setOnClickListener(new PrefClickListener(this, 3));
		
		// Notice types share this setup: cancel is hidden, and OK is labelled s018 and handled by
		// PrefClickListener 7.
		if (flagType < 11) {
			AppUtils.getTitleView(binding).setText(R.string.s390);
			message.setVisibility(View.VISIBLE);
			canceldialogBtn.setVisibility(View.GONE);
			okdialogBtn.setText(R.string.s018);        
		    okdialogBtn.setOnClickListener(new PrefClickListener(this, 7));
		} 				
	    switch (flagType) {
		case 1: 
			AppUtils.putBoolean("NOTE_NEWFILE", false);
			message.setText(R.string.s399);
			break;
		case 2: 
			AppUtils.putBoolean("NOTE_NOTICON", false);
			message.setText(R.string.s396);
			break;
		case 3: 
			AppUtils.putBoolean("NOTE_PLANING", false); 
			message.setText(R.string.s398);
			// Notice 3 replaces the OK action with PrefClickListener 8.
			okdialogBtn.setOnClickListener(new PrefClickListener(this, 8));
			break;
		case 4: 
			AppUtils.putBoolean("NOTE_KITKATE", false); 
			message.setText(R.string.s394);
			break;
		case 11:
			headerTitle.setText(R.string.s355); 
			okdialogBtn.setOnClickListener(new PrefClickListener(this, 9));
			break;
		case 12:
			headerTitle.setText(R.string.s357);
			okdialogBtn.setOnClickListener(new PrefClickListener(this, 10)); 
			break; 
		case 13:
			headerTitle.setText(R.string.s817);
			okdialogBtn.setOnClickListener(new PrefClickListener(this, 11)); 
			break;
		case 14: 
			headerTitle.setText(R.string.s827);
			okdialogBtn.setOnClickListener(new PrefClickListener(this, 12)); 
			break;
		case 15:
			// Without a list set by addNewItem or editItemAt, nothing opens.
			if (proxyPref == null) return;
			final ViewEdit com = binding.edit1;
			com.setVisibility(View.VISIBLE);
	    	com.setOnKeyListener(new KeyFilter());
			com.addTextChangedListener(new SiteTextWatcher(new InputValidator(binding, 1)));
	    	
	    	// The hint depends on the list's proxyMode.
	    	com.setHint(proxyPref.proxyMode ? "111.222.333.444:8080" : "http:\\\\ex.com\\path\\hosts.txt");
            // Editing fills the field with the current entry and uses the s013 title; adding
            // starts empty with the s1044 title.
            com.setText(selectedIndex == -1 ? "" : proxyPref.getEntry(selectedIndex));
            com.setMaxLines(AppUtils.getIntRes(R.integer.pref_maxline));
            
	    	AppUtils.getTitleView(binding).setText(selectedIndex == -1 ? R.string.s1044 : R.string.s013);
	    	
	    	okdialogBtn.setOnClickListener(new DialogClickListener(this, binding, 0));
	    	canceldialogBtn.setOnClickListener(new DialogClickListener(this, binding, 1));
	    	// A third button, handled by PrefClickListener 4, appears only when adding to a list
	    	// that is not in proxy mode.
	    	if (selectedIndex == -1 && !proxyPref.proxyMode) AppUtils.setButton((Button)binding.third, R.string.s1049, 
	    			new PrefClickListener(this, 4));
	    	
			String info = AppUtils.getSelectedText(false);
			// Selected text containing ":" or "/" adds a button labelled s1051 that receives that
			// text through ActionClickListener2.
			if (info.length() != 0 && (info.contains(":") || info.contains("/"))) {
				AppUtils.setMargins(binding.header, -1, R.dimen.size_normal, R.dimen.size_medium, R.dimen.size_medium);
	    		AppUtils.setMargins(com, 0, R.dimen.size_medium, R.dimen.size_micro, 0);
	    		ActionClickListener2 l = new ActionClickListener2(binding, info, 13);	    		
				AppUtils.setButton(binding.button, R.string.s1051, l);
			}
			// largeDialog is set before buildDialog.
			AppUtils.largeDialog = true;
			cacheDialog = AppUtils.buildDialog(activity, binding, null);
			AppUtils.showDialog(cacheDialog);
			return;
		case 16:
			// Without an action from setClickListener, nothing opens.
			if (clickListener == null) return;
			headerTitle.setText(R.string.s088);
			okdialogBtn.setOnClickListener(new PrefClickListener(this, 5));
			canceldialogBtn.setOnClickListener(new PrefClickListener(this, 6));
			
			AppUtils.largeDialog = true;
			cacheDialog = AppUtils.buildDialog(activity, binding, null);
			AppUtils.showDialog(cacheDialog);
			return;
		}
	    // Notices and confirmations go into the first slot.
	    dialog = AppUtils.buildDialog(activity, binding, null);
	    dialog.setCancelable(flagType >= 11);
	}
 
	/**
	 * Both dialog slots are closed before the activity goes away, because a dialog left showing
	 * would leak its window.
	 */
	@Override
    protected final void onDestroy() {  
		dismissDialog();
		dismissSecondDialog();

		super.onDestroy();
    }
	 
 	@Override
	public final boolean onKeyLongPress(int keyCode, KeyEvent event) { 
		// A long press on back closes the settings at once, even inside a nested section.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		    finish(); 
		    return true;
		}
		return super.onKeyLongPress(keyCode, event); 
	}
 
	@Override
    public final boolean onPreferenceTreeClick(final PreferenceScreen preferenceScreen, final Preference preference) {
		super.onPreferenceTreeClick(preferenceScreen, preference);

		// Nested sections open as dialogs. Each gets the same toolbar and colours as the main
		// list, and CancelListener handles its cancel. The click is never reported as handled.
		if (preference instanceof PreferenceScreen) {
			PreferenceScreen prefScreen = (PreferenceScreen)preference;
			if (prefScreen.getDialog() != null) {
				wrapPreferenceScreen(prefScreen);
				prefScreen.getDialog()		
			    .setOnCancelListener(new CancelListener(this));
			}
		} 
		return false;
	}
    
    
	@Override
	public final void onActivityResult(final int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		// Request 101 is handled on its own: it carries no data, and TOPW_FLAG turns on only when
		// overlay permission has been granted.
		if (requestCode == 101) {
			if (AppUtils.canDrawOverlays()) { 
				if (topWindowPref != null)  topWindowPref.setChecked(true);
				topWindow = true;
				AppUtils.putBoolean("TOPW_FLAG", true);
			}
			return;
		}
		
		// Every other request needs RESULT_OK and an Intent carrying a URI.
		if (resultCode != RESULT_OK || result == null) return;
		Uri uri = result.getData();   
		if (uri != null) { 
			// Requests 17 and 18 keep the dialog open and finish fileSelector instead, below.
			if (requestCode != 17 && requestCode != 18) dismissDialog();
			AppUtils.takePermission(uri, result);

			// The request code is an index into AppUtils.uriKeys, which gives the key the URI is
			// stored under.
			String keyName = AppUtils.uriKeys()[requestCode];
			
			AppUtils.putString(keyName, uri.toString());
			// Request 0 runs the DOWN_DIRS callback instead of the one for its URI key.
			String keyName2 = (requestCode == 0 ? "DOWN_DIRS" : keyName);
			runCallback(keyName2);
			
			// The data section's entries for requests 10 to 13 are reloaded.
			if (requestCode == 10 && cp != null) cp.reload();
			else if (requestCode == 11 && cp2 != null) cp2.reload();
			else if (requestCode == 12 && cp3 != null) cp3.reload();
			else if (requestCode == 13 && folderCachePref != null) folderCachePref.reload(); 
			if (requestCode == 17 || requestCode == 18) {
				if (fileSelector != null) fileSelector.finish();
			}
		}    
	}
}
