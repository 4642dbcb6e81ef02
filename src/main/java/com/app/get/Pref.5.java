package com.app.get;

import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;

import app.ui.AppUtils;
import app.ui.ButtonClick;
import app.ImportPickListener;
import com.dv.get.all.MyActivityPref;
import download.SiteStore;

/**
 * Settings screen for the whole app. The public static fields hold the current setting values, and
 * each entry built below takes one of them as its starting value. Entries are tied to stored
 * settings by key strings such as "TORR_FLAG". Renaming a key makes the entry read a different
 * stored name, so keys must stay as they are. Many entries take part in dependOn chains that point
 * at another entry's key.
 */
public class Pref extends MyActivityPref implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static boolean largeAutoStart;
    public static int topWindowPressColor;
    public static int olderAuto;
    public static int topWindowAlpha;
    public static String downloadFolder;
    public static boolean categoriesFlag;
    public static int topWindowX;
    public static boolean listTabs;
    public static boolean downFileNew;
    public static String archiveName;
    public static int topWindowY;
    public static boolean listLeft;
    public static boolean torrentFlag;
    public static boolean downRestart;
    public static String catProgramName;
    public static boolean colorYou;
    public static boolean listKeep;
    public static boolean torrentSequential;
    public static boolean downProfileFlag;
    public static String catVideoName;
    public static boolean colorCustom;
    public static boolean listReverse;
    public static boolean torrentUpload;
    public static boolean vibrateFlag;
    public static String catMusicName;
    public static boolean listBottom;
    public static boolean torrentAnonymous;
    public static String downProxy;
    public static int vibrateAdd;
    public static String catImageName;
    public static boolean listBottomLeft;
    public static boolean torrentOutgoing;
    public static int vibrateFull;
    public static String catTextName;
    public static boolean listColoredIcons;
    public static boolean torrentDht;
    public static int vibrateError;
    public static String catOtherName;
    public static boolean listTopBar;
    public static boolean torrentLsd;
    public static int vibrateFinish;
    public static String archiveTypeTag;
    public static boolean listInvert;
    public static boolean torrentUtp;
    public static boolean soundFlag;
    public static String programTypeTag;
    public static boolean webTopBar;
    public static boolean torrentUpnp;
    public static String soundAdd;
    public static String videoTypeTag;
    public static boolean webOptions;
    public static boolean torrentNatPmp;
    public static String soundFull;
    public static String musicTypeTag;
    public static boolean webBottom;
    public static int torrentMaxConnect;
    public static String soundError;
    public static String imageTypeTag;
    public static boolean webBottomLeft;
    public static int torrentMaxConnectPer;
    public static String soundFinish;
    public static String textTypeTag;
    public static boolean webInvert;
    public static int torrentMaxUploadPer;
    public static int savedSection;
    public static String archivePath;
    public static boolean webReverse;
    public static int torrentMaxUploadSpeed;
    public static boolean scheduleFlag;
    public static String programPath;
    public static int torrentEncryptMode;
    public static String scheduleStart;
    public static String videoPath;
    public static int accentColorLight;
    public static boolean torrentEncIn;
    public static String scheduleStop;
    public static String musicPath;
    public static int toolbarColorLight;
    public static boolean torrentEncOut;
    public static String imagePath;
    public static int mainColorLight;
    public static boolean torrentPortRandom;
    public static boolean scheduleWifi;
    public static String textPath;
    public static int nameColorLight;
    public static int torrentPortStart;
    public static boolean scheduleMode;
    public static String otherPath;
    public static int infoColorLight;
    public static int torrentPortStop;
    public static boolean scheduleRepeat;
    public static boolean archiveCategoryFlag;
    public static int backColorLight;
    public static boolean browseFind;
    public static boolean torrentWatchFlag;
    public static boolean scheduleExit;
    public static boolean programCategoryFlag;
    public static int progressColorLight;
    public static boolean browseImages;
    public static boolean torrentWatchRemove;
    public static boolean scheduleAlarm;
    public static boolean videoCategoryFlag;
    public static int cretColorLight;
    public static boolean browseJava;
    public static String torrentWatchPath;
    private static int savedScroll;
    public static boolean musicCategoryFlag;
    public static int errorColorLight;
    public static boolean browseHistory;
    public static String torrentFolder;
    private static int savedOffset;
    public static boolean serviceAuto;
    public static boolean imageCategoryFlag;
    public static int successColorLight;
    public static boolean browseTabs;
    public static String torrentTrackers;
    private static int savedIndex;
    public static boolean serviceRuns;
    public static boolean textCategoryFlag;
    public static int accentColorDark;
    public static boolean browseIcon;
    public static int torrentUploadMax;
    private static int savedTop;
    public static int serviceStop;
    public static boolean otherCategoryFlag;
    public static int toolbarColorDark;
    public static boolean browseFlag;
    public static int torrentUploadRate;
    public static int mainColorDark;
    public static boolean browseAdBlock;
    public static int torrentUploadTime;
    private static int savedCount;
    public static int nameColorDark;
    public static boolean autoEditFlag;
    public static boolean torrentMyPath;
    public static String savedKey;
    public static int infoColorDark;
    public static boolean torrentMyCategories;
    public static String savedValue;
    public static int backColorDark;
    public static int browseUserMode;
    public static boolean streamFlag;
    public static boolean pendingReload;
    public static int progressColorDark;
    public static int browseHostLevel;
    public static boolean noteMessage;
    public static boolean pendingRestart;
    public static int cretColorDark;
    private static boolean themeFixed;
    public static boolean serviceFlag;
    public static int errorColorDark;
    public static String browseUserAgent;
    public static boolean noteComment;
    public static boolean pendingRefresh;
    public static int successColorDark;
    public static String browseSource;
    public static boolean noteFlag;
    public static boolean interruptFlag;
    public static boolean topWindowFlag;
    public static boolean browseDark;
    public static boolean noteClear;
    public static boolean interruptSize;
    public static boolean browseFolder;
    public static boolean noteLockService;
    public static boolean browserAuto;
    public static boolean browseSave;
    public static boolean noteLockDownload;
    public static boolean editFlag;
    public static boolean browseFull;
    public static boolean editAuto;
    public static boolean wifiFlag;
    public static String dataImport1Path;
    public static boolean pendingUpdate;
    public static boolean wifiAuto;
    public static String dataImport2Path;
    public static boolean wifiAutoStart;
    public static int topWindowWidth;
    public static boolean pendingApply;
    public static int powerStop;
    public static int topWindowHeight;
    public static boolean pendingRecreate;
    public static int largeLimit;
    public static int topWindowSize;
    public static boolean powerAuto;
    public static int topWindowTextColor;
    public static boolean pendingSave;
    public static boolean powerAutoStart;
    public static int topWindowBackColor;
    /**
     * Most of these fields hold entries whose starting enabled or active state is computed from
     * other settings, so the entries stay reachable after build.
     */
    private PrefCheckBox encryptOutPref;
    private IntEditPreference portStartPref;
    private IntEditPreference portStopPref;
    private DirPreference torrentWatchPathPref;
    private DirPreference torrentFolderPref;
    private PrefCheckGroup noteWindowList;
    private PrefCheckGroup noteButtonsList;
    private SeekDialogPreference serviceStopSeek;
    private PrefCheckBox powerAutoSwitchPref;
    private PrefCheckBox largeAutoSwitchPref;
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
    private PrefCheckBox schedulePref;
    private PrefCheckBox topWindowPref;
    Pref activity;
    private PrefCheckGroup bottomButtonsList;
    LayoutInflater inflater;
    private PrefCheckBox listBottomLeftPref;
    private PreferenceScreen screen;
    private PrefCheckBox listReversePref;
    
    private void buildPreferences() {
        
        // Nothing is built while the activity is finishing. In that case no screen is set and no
        // scroll position is applied.
        if (isFinishing()) {
            return;
        }
        
        
        // Sections are built top to bottom. Each addIconSummary call starts a section on screen,
        // and the int array lists that section's summary strings.
        downloadSection = new PrefHost(this);
        PrefHost.addIconSummary(downloadSection, screen, com.app.get.R.string.s200, com.app.get.R.drawable.menu_load, com.app.get.R.drawable.pref_load, com.app.get.R.color.pref_down, new int[]{com.app.get.R.string.s201, com.app.get.R.string.s213, com.app.get.R.string.s215});
        
        folderPathPref = new DirPreference(this);
        folderPathPref.setDefaultPath(downloadFolder);
        folderPathPref.setClickListener(new PrefCallable(this, 0));
        
        PrefCheckBox downFileNewPref = new PrefCheckBox(this);
        downFileNewPref.init(com.app.get.R.string.s202, com.app.get.R.string.s203, "DOWN_FILENEW", downFileNew);
        downFileNewPref.bindValue(new PrefCallable(this, 18));
        
        PrefCheckBox downRestartPref = new PrefCheckBox(this);
        downRestartPref.init(com.app.get.R.string.s204, com.app.get.R.string.s205, "DOWN_RESTART", downRestart);
        
        ListEditPreference downProxyPref = new ListEditPreference(this);
        downProxyPref.init("DOWN_PROXY", com.app.get.R.string.s1043, downProxy);
        
        PrefHost.addDivider(new PrefHost(this));
        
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
        // The DOWN_PROFILE choice follows DOWN_PROFLAG, the checkbox just above.
        generalPref.dependOn("DOWN_PROFLAG");
        downloadProfilePref = generalPref;
        
        PrefHost.addDivider(new PrefHost(this));
        
        buildDownloadPrefs();
        torrentSection = null;
        
        
        PrefHost torrentHost = new PrefHost(this);
        PrefHost.addIconSummary(torrentHost, screen, com.app.get.R.string.s909, com.app.get.R.drawable.file_torr, com.app.get.R.drawable.pref_torr, com.app.get.R.color.pref_torr, new int[]{com.app.get.R.string.s911, com.app.get.R.string.s912, com.app.get.R.string.s961});
        torrentSection = torrentHost;
        
        PrefCheckBox torrentFlagPref = new PrefCheckBox(this);
        torrentFlagPref.init(com.app.get.R.string.s910, 0, "TORR_FLAG", Pref.torrentFlag);
        torrentFlagPref.bindValue(new PrefChangeListener(23));
        
        PrefCheckBox torrentSequentialPref = new PrefCheckBox(this);
        torrentSequentialPref.init(com.app.get.R.string.s911, 0, "TORR_SEQUENTIAL", Pref.torrentSequential);
        torrentSequentialPref.dependOn("TORR_FLAG");
        
        TextEditPreference torrentTrackersPref = new TextEditPreference(this);
        torrentTrackersPref.enableMultiLine();
        torrentTrackersPref.setup(
                defaultPref,
                com.app.get.R.string.s953,
                new PrefValueSummary(this, 1),
                "TORR_TRACKERS",
                torrentTrackers
        );
        torrentTrackersPref.bindAction();
        torrentTrackersPref.bindFlag();
        
        PrefHost.addDivider(new PrefHost(this));
        
        // TORR_UPLOAD itself follows TORR_FLAG. The four upload sliders below follow TORR_UPLOAD,
        // giving two levels of dependency.
        PrefCheckBox torrentUploadPref = new PrefCheckBox(this);
        torrentUploadPref.init(com.app.get.R.string.s912, 0, "TORR_UPLOAD", Pref.torrentUpload);
        torrentUploadPref.bindValue(new PrefChangeListener(28));
        torrentUploadPref.dependOn("TORR_FLAG");
        
        SeekDialogPreference torrentUploadMaxPref = new SeekDialogPreference(this);
        torrentUploadMaxPref.setRange(1, 32);
        torrentUploadMaxPref.init(com.app.get.R.string.s963, new PrefValueSummary(this, 6), "TORR_UPLOADMAX", torrentUploadMax);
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
        
        // TORR_MYCATS and the torrent folder follow TORR_MYPATH, which in turn follows TORR_FLAG.
        PrefCheckBox torrentMyCategories = new PrefCheckBox(this);
        torrentMyCategories.init(com.app.get.R.string.s299, 0, "TORR_MYCATS", Pref.torrentMyCategories);
        torrentMyCategories.dependOn("TORR_MYPATH");
        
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
        
        // TORR_WATCHREM and the watch folder follow TORR_WATCHFLAG, which in turn follows
        // TORR_FLAG.
        PrefCheckBox torrentWatchRemove = new PrefCheckBox(this);
        torrentWatchRemove.init(com.app.get.R.string.s958, 0, "TORR_WATCHREM", Pref.torrentWatchRemove);
        torrentWatchRemove.dependOn("TORR_WATCHFLAG");
        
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
        bindDependency(this, torrentWatchFolder, "TORR_WATCHFLAG");
        torrentWatchPathPref = torrentWatchFolder;
        
        PrefHost.addDivider(new PrefHost(this));
        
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
        // This sets only the starting state. Incoming and outgoing encryption start disabled when
        // the stored TORR_ENCMODE value is 2. Both entries are kept in fields so their state can
        // change after build.
        torrentEncInPref.enable(torrentEncryptMode != 2);
        encryptInPref = torrentEncInPref;
        
        PrefCheckBox torrentEncOutPref = new PrefCheckBox(this);
        torrentEncOutPref.init(com.app.get.R.string.s945, 0, "TORR_ENCOUT", Pref.torrentEncOut);
        torrentEncOutPref.bindValue(new PrefChangeListener(18));
        torrentEncOutPref.dependOn("TORR_FLAG");
        torrentEncOutPref.enable(torrentEncryptMode != 2);
        encryptOutPref = torrentEncOutPref;
        
        PrefHost.addDivider(new PrefHost(this));
        
        PrefCheckBox torrentPortRandomPref = new PrefCheckBox(this);
        torrentPortRandomPref.init(com.app.get.R.string.s950, 0, "TORR_PORTRANDOM", Pref.torrentPortRandom);
        torrentPortRandomPref.bindValue(new PrefCallable(this, 24));
        torrentPortRandomPref.dependOn("TORR_FLAG");
        
        IntEditPreference torrentPortStartPref = new IntEditPreference(this);
        torrentPortStartPref.setup(com.app.get.R.string.s951, new PrefIndexListener(19), "TORR_PORTSTART", torrentPortStart);
        PrefChangeListener portStartListener = new PrefChangeListener(19);
        registerPreferenceListener(this, torrentPortStartPref, new ChainedAction(torrentPortStartPref, portStartListener, 1));
        bindDependency(this, torrentPortStartPref, "TORR_FLAG");
        // The port start and stop fields start editable only when TORR_PORTRANDOM is off. Both use
        // the same test, and both entries are kept in fields.
        torrentPortStartPref.enable(!torrentPortRandom);
        portStartPref = torrentPortStartPref;
        
        IntEditPreference torrentPortStopPref = new IntEditPreference(this);
        torrentPortStopPref.setup(com.app.get.R.string.s952, new PrefIndexListener(20), "TORR_PORTSTOP", torrentPortStop);
        PrefChangeListener portStopListener = new PrefChangeListener(20);
        registerPreferenceListener(this, torrentPortStopPref, new ChainedAction(torrentPortStopPref, portStopListener, 1));
        bindDependency(this, torrentPortStopPref, "TORR_FLAG");
        torrentPortStopPref.enable(!torrentPortRandom);
        portStopPref = torrentPortStopPref;
        
        notifySection = new PrefHost(this);
        PrefHost.addIconSummary(notifySection, screen, com.app.get.R.string.s224, com.app.get.R.drawable.menu_note, com.app.get.R.drawable.pref_note, com.app.get.R.color.pref_note, new int[]{com.app.get.R.string.s225, com.app.get.R.string.s231, com.app.get.R.string.s239, com.app.get.R.string.s244});
        
        PrefCheckBox noteMessPref = new PrefCheckBox(this);
        noteMessPref.init(com.app.get.R.string.s225, com.app.get.R.string.s226, "NOTE_MESS", Pref.noteMessage);
        
        PrefHost.addDivider(new PrefHost(this));
        
        PrefCheckBox serviceFlagPref = new PrefCheckBox(this);
        serviceFlagPref.init(com.app.get.R.string.s227, com.app.get.R.string.s228, "SERV_FLAG_2", Pref.serviceFlag);
        serviceFlagPref.bindValue(new PrefCallable(this, 25));
        // SERV_FLAG_2 is always built disabled here. Its stored value, serviceFlag, still decides
        // the starting state of the two notification groups below.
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
        noteLockServicePref.init(com.app.get.R.string.s814, com.app.get.R.string.s815, "NOTE_LOCKS", noteLockService);
        noteLockServicePref.bindValue(new PrefCallable(this, 27));
        noteLockServicePref.dependOn("");
        
        PrefCheckBox noteCommentPref = new PrefCheckBox(this);
        noteCommentPref.init(com.app.get.R.string.s230, com.app.get.R.string.s228, "NOTE_COMM", Pref.noteComment);
        noteCommentPref.bindValue(new PrefCallable(this, 28));
        noteCommentPref.dependOn("");
        
        PrefCheckGroup noteButtonsList = new PrefCheckGroup(this);
        noteButtonsList.setLimitToThree();
        noteButtonsList.enableDivider();
        noteButtonsList.requestWarning();
        // The SDK numbers, the keys, the conditions and the labels in this group are matched by
        // position, eight of each. Adding, removing or reordering one of them without the others
        // pairs a key with the wrong label or condition.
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
        // The button group starts active only when serviceFlag and noteComment are both on. The
        // window list below needs only one of serviceFlag or noteFlag.
        noteButtonsList.setActive(serviceFlag && noteComment);
        this.noteButtonsList = noteButtonsList;
        
        PrefCheckGroup noteWindowList = new PrefCheckGroup(this);
        // The keys run 1, 3, 4, 2, 5, 6, not in numeric order, because position follows the
        // labels. To reorder the display, move a key together with its condition and its label
        // rather than renumbering keys.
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
        noteWindowList.setActive(serviceFlag || noteFlag);
        this.noteWindowList = noteWindowList;
        
        PrefHost.addDivider(new PrefHost(this));
        
        PrefCheckBox noteFlagPref = new PrefCheckBox(this);
        noteFlagPref.init(com.app.get.R.string.s231, com.app.get.R.string.s228, "NOTE_FLAG", Pref.noteFlag);
        noteFlagPref.bindValue(new PrefUpdateAction(this, 0));
        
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
        vibrateFinishedPref.init(com.app.get.R.string.s991, new PrefValueSummary(this, 0), "VIBR_FIN_2", vibrateFinish);
        vibrateFinishedPref.setChangeListener(new PrefChangeListener(25));
        vibrateFinishedPref.dependOn("VIBR_FLAG");
        
        PrefHost.addDivider(new PrefHost(this));
        
        
        PrefCheckBox soundFlagPref = new PrefCheckBox(this);
        soundFlagPref.init(com.app.get.R.string.s244, 0, "SOND_FLAG", Pref.soundFlag);
        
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
        
        PrefCheckGroup downAddModePardef2 = new PrefCheckGroup(this);
        // Five SDK numbers, five defaults, five keys and five conditions, all matched by position.
        // Only the last key carries a nonzero SDK number here.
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
        
        // _INTR_FLAG is offered only up to API 28. On newer devices interruptFlag has no entry
        // here.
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
        serviceStopPref.init(com.app.get.R.string.s266, new PrefValueSummary(this, 2), "SERV_STOP_2", serviceStop);
        serviceStopPref.useDefaultListener();
        serviceStopSeek = serviceStopPref;
        
        PrefHost.addDivider(new PrefHost(this));
        
        new PrefCheckBox(this).init(com.app.get.R.string.s292, com.app.get.R.string.s293, "WIFI_AUTO", wifiAuto);
        
        new PrefCheckBox(this).init(com.app.get.R.string.s290, com.app.get.R.string.s291, "WIFI_FLAG", wifiFlag);
        
        PrefCheckBox wifiAutoSwitchPref = new PrefCheckBox(this);
        wifiAutoSwitchPref.init(com.app.get.R.string.s288, com.app.get.R.string.s742, "WIFI_AUTO_S", wifiAutoStart);
        wifiAutoSwitchPref.dependOn("WIFI_FLAG");
        
        SeekDialogPreference largePref = new SeekDialogPreference(this);
        largePref.setRange(0, 900);
        largePref.markHasOff();
        largePref.init(com.app.get.R.string.s294, new PrefValueSummary(this, 3), "LARGE_FLAG", largeLimit);
        largePref.setChangeListener(new PrefUpdateAction(this, 1));
        
        PrefCheckBox largeAutoSwitchPref2 = new PrefCheckBox(this);
        largeAutoSwitchPref2.init(com.app.get.R.string.s288, com.app.get.R.string.s742, "LARGE_AUTO_S", largeAutoStart);
        // LARGE_AUTO_S starts enabled only when the LARGE_FLAG limit is not 0. Limit changes go
        // through PrefUpdateAction(this, 1), and the box is kept in largeAutoSwitchPref.
        largeAutoSwitchPref2.enable(largeLimit != 0);
        largeAutoSwitchPref = largeAutoSwitchPref2;
        
        PrefHost.addDivider(new PrefHost(this));
        
        new PrefCheckBox(this).init(com.app.get.R.string.s292, com.app.get.R.string.s297, "POWR_AUTO", powerAuto);
        
        SeekDialogPreference powerPref = new SeekDialogPreference(this);
        powerPref.setRange(0, 90);
        powerPref.markHasOff();
        powerPref.init(com.app.get.R.string.s294, new PrefValueSummary(this, 4), "POWR_STOP", powerStop);
        powerPref.setChangeListener(new PrefUpdateAction(this, 2));
        
        PrefCheckBox powerAutoSwitchPref2 = new PrefCheckBox(this);
        powerAutoSwitchPref2.init(com.app.get.R.string.s288, com.app.get.R.string.s743, "POWR_AUTO_S", powerAutoStart);
        // This follows the same rule as the large-file switch. POWR_AUTO_S starts enabled only
        // when POWR_STOP is not 0, and the box is kept in powerAutoSwitchPref.
        powerAutoSwitchPref2.enable(powerStop != 0);
        powerAutoSwitchPref = powerAutoSwitchPref2;
        
        PrefHost.addDivider(new PrefHost(this));
        
        SeekDialogPreference olderPref = new SeekDialogPreference(this);
        olderPref.setRange(0, 365);
        olderPref.markHasOff();
        olderPref.init(com.app.get.R.string.s810, new PrefValueSummary(this, 5), "OLDER_AUTO", olderAuto);
        olderPref.useDefaultListener();
        
        PrefCheckBox autoEditPref = new PrefCheckBox(this);
        autoEditPref.init(com.app.get.R.string.s804, com.app.get.R.string.s805, "AEDIT_FLAG", Pref.autoEditFlag);
        autoEditPref.bindValue(new PrefChangeListener(26));
        
        PrefCheckBox listKeepPref = new PrefCheckBox(this);
        listKeepPref.init(com.app.get.R.string.s735, 0, "LIST_KEEP", Pref.listKeep);
        listKeepPref.bindValue(new PrefChangeListener(27));
        
        PrefHost.addDivider(new PrefHost(this));
        
        
        // The tap and long-press lists hold the same nine labels in the same order. Change both
        // together. Two labels are joined from a pair of strings with " + ".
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
        
        catsSection = new PrefHost(this);
        PrefHost.addIconSummary(catsSection, screen, com.app.get.R.string.s299, com.app.get.R.drawable.menu_folder, com.app.get.R.drawable.pref_folder, com.app.get.R.color.pref_cats, new int[]{com.app.get.R.string.s304, com.app.get.R.string.s305, com.app.get.R.string.s306, com.app.get.R.string.s307, com.app.get.R.string.s308, com.app.get.R.string.s309});
        
        
        new PrefCheckBox(this).init(com.app.get.R.string.s300, com.app.get.R.string.s640, "CATS_FLAG", categoriesFlag);
        
        // The labels are the current category names, given in the same order as the seven keys and
        // conditions.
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
        catsList.bindAll(new PrefUpdateAction(this, 3));
        catsList.dependOn("CATS_FLAG");
        this.catsList = catsList;
        
        PrefHost.addDivider(new PrefHost(this));
        
        // The category hosts are built in the same order as the catsList keys: archive, program,
        // video, music, image, text, other. The name, type and path blocks below refer to them
        // through these fields.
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
        
        // Each category gets a NAME_ entry with a result listener and a TYPE_ entry using
        // bindAction, both hosted under its category. The "other" category gets a NAME_ entry and
        // a PATH_ entry but no TYPE_ entry.
        TextEditPreference edit = new TextEditPreference(this);
        edit.setup(
                archiveCategory, com.app.get.R.string.s301,
                new PrefValueSource(24),
                "NAME_ARCHIVE",
                archiveName
        );
        edit.setResultListener(new PrefUpdateAction(this, 4));
        
        edit = new TextEditPreference(this);
        edit.setup(
                archiveCategory, com.app.get.R.string.s302,
                new PrefValueSource(25),
                "TYPE_ARCHIVE",
                archiveTypeTag
        );
        edit.bindAction();
        
        edit = new TextEditPreference(this);
        edit.setup(
                programCategory, com.app.get.R.string.s301,
                new PrefValueSource(26),
                "NAME_PROGRAM",
                catProgramName
        );
        edit.setResultListener(new PrefUpdateAction(this, 5));
        
        edit = new TextEditPreference(this);
        edit.setup(
                programCategory, com.app.get.R.string.s302,
                new PrefValueSource(27),
                "TYPE_PROGRAM",
                programTypeTag
        );
        edit.bindAction();
        
        edit = new TextEditPreference(this);
        edit.setup(
                videoCategory, com.app.get.R.string.s301,
                new PrefValueSource(28),
                "NAME_VIDEO",
                catVideoName
        );
        edit.setResultListener(new PrefUpdateAction(this, 6));
        
        edit = new TextEditPreference(this);
        edit.setup(
                videoCategory, com.app.get.R.string.s302,
                new PrefValueSource(29),
                "TYPE_VIDEO",
                videoTypeTag
        );
        edit.bindAction();
        
        edit = new TextEditPreference(this);
        edit.setup(
                musicCategory, com.app.get.R.string.s301,
                new PrefValueProvider(0),
                "NAME_MUSIC",
                catMusicName
        );
        edit.setResultListener(new PrefCallable(this, 1));
        
        edit = new TextEditPreference(this);
        edit.setup(
                musicCategory, com.app.get.R.string.s302,
                new PrefValueProvider(1),
                "TYPE_MUSIC",
                musicTypeTag
        );
        edit.bindAction();
        
        edit = new TextEditPreference(this);
        edit.setup(
                imageCategory, com.app.get.R.string.s301,
                new PrefValueProvider(2),
                "NAME_IMAGE",
                catImageName
        );
        edit.setResultListener(new PrefCallable(this, 2));
        
        edit = new TextEditPreference(this);
        edit.setup(
                imageCategory, com.app.get.R.string.s302,
                new PrefValueProvider(3),
                "TYPE_IMAGE",
                imageTypeTag
        );
        edit.bindAction();
        
        edit = new TextEditPreference(this);
        edit.setup(
                textCategory, com.app.get.R.string.s301,
                new PrefValueProvider(4),
                "NAME_TEXT",
                catTextName
        );
        edit.setResultListener(new PrefCallable(this, 3));
        
        edit = new TextEditPreference(this);
        edit.setup(
                textCategory, com.app.get.R.string.s302,
                new PrefValueProvider(5),
                "TYPE_TEXT",
                textTypeTag
        );
        edit.bindAction();
        
        edit = new TextEditPreference(this);
        edit.setup(
                otherCategory, com.app.get.R.string.s301,
                new PrefValueProvider(6),
                "NAME_OTH",
                catOtherName
        );
        edit.setResultListener(new PrefCallable(this, 4));
        
        // The category name goes in as it stood at build time; a later rename does not reach this
        // argument. The last numbers are distinct across this screen's folder entries: 1 to 7 for
        // the categories in order, 10 to 13 for data, 14 for the watch folder and 15 for the
        // torrent folder.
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
        
        scheduleSection = new PrefHost(this);
        PrefHost.addIconSummary(scheduleSection, screen, com.app.get.R.string.s250, com.app.get.R.drawable.menu_plan, com.app.get.R.drawable.pref_plan, com.app.get.R.color.pref_schd, new int[]{com.app.get.R.string.s253, com.app.get.R.string.s254, com.app.get.R.string.s258});
        
        PrefCheckBox schedulePref2 = new PrefCheckBox(this);
        schedulePref2.init(com.app.get.R.string.s251, com.app.get.R.string.s252, "SCHD_FLAG", scheduleFlag);
        schedulePref2.bindValue(new PrefCallable(this, 5));
        schedulePref = schedulePref2;
        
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
        
        // SCHD_WIFI is offered only up to API 28, and like the other schedule entries it follows
        // SCHD_FLAG.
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
        
        PrefHost topWindowSection = new PrefHost(this);
        PrefHost.addIconSummary(topWindowSection, screen, com.app.get.R.string.s311, com.app.get.R.drawable.menu_layers, com.app.get.R.drawable.pref_layers, com.app.get.R.color.pref_topw, new int[]{com.app.get.R.string.s318, com.app.get.R.string.s319, com.app.get.R.string.s321});
        
        PrefCheckBox topWindowPref2 = new PrefCheckBox(this);
        topWindowPref2.init(com.app.get.R.string.s312, com.app.get.R.string.s313, "TOPW_FLAG", topWindowFlag);
        topWindowPref2.bindValue(new PrefCallable(this, 6));
        // The floating top window entry is disabled on television but still shown. LIST_TOPB and
        // LIST_BOTT are left out entirely on television.
        topWindowPref2.enable(!getResources().getBoolean(com.app.get.R.bool.television));
        topWindowPref = topWindowPref2;
        
        PrefCheckGroup topWindowPardef2 = new PrefCheckGroup(this);
        // This uses the same key order as the notification window list, with the TOPW_ prefix and
        // the same six labels. Keep the two lists in step if one is reordered.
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
        
        
        SeekDialogPreference topWindowWidthPref = new SeekDialogPreference(this);
        // The upper bound comes from getDisplayWidth() at build time, so it differs between
        // devices.
        topWindowWidthPref.setRange(10, getDisplayWidth());
        topWindowWidthPref.markHasMax();
        topWindowWidthPref.init(com.app.get.R.string.s314, new PrefSummary(this, 5), "TOPW_WIDTH_3", Pref.topWindowWidth);
        topWindowWidthPref.setChangeListener(new PrefResetAction(8));
        topWindowWidthPref.dependOn("TOPW_FLAG");
        
        SeekDialogPreference topWindowHeightPref = new SeekDialogPreference(this);
        topWindowHeightPref.setRange(1, 128);
        topWindowHeightPref.init(com.app.get.R.string.s315, new PrefSummary(this, 6), "TOPW_HEIGHT_3", Pref.topWindowHeight);
        topWindowHeightPref.setChangeListener(new PrefResetAction(9));
        topWindowHeightPref.dependOn("TOPW_FLAG");
        
        SeekDialogPreference topWindowSizePref = new SeekDialogPreference(this);
        topWindowSizePref.setRange(0, 32);
        topWindowSizePref.markHasOff();
        topWindowSizePref.init(com.app.get.R.string.s316, new PrefSummary(this, 7), "TOPW_SIZE_3", Pref.topWindowSize);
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
        // X runs from 0 to one less than the display width, so a width of 1080 gives 0 to 1079.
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
        
        colorsSection = new PrefHost(this);
        PrefHost.addIconSummary(colorsSection, screen, com.app.get.R.string.s330, com.app.get.R.drawable.menu_colors, com.app.get.R.drawable.pref_colors, com.app.get.R.color.pref_colr, new int[]{com.app.get.R.string.s331, com.app.get.R.string.s334, com.app.get.R.string.s335, com.app.get.R.string.s236});
        
        PrefCheckBox colorsPref3 = new PrefCheckBox(this);
        colorsPref3.init(com.app.get.R.string.s1081, 0, "COLR_YOU", colorYou);
        colorsPref3.bindValue(new PrefCallable(this, 9));
        // COLR_CUS is offered only from API 27 on. Below that, only COLR_YOU is built, and nothing
        // here checks colorCustom when enabling it.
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
        // The theme choice is locked while themeFixed is set.
        colorsPref2.setActive(!Pref.themeFixed);
        
        
        ColorPref colorsPref16 = new ColorPref(this);
        // Light and dark themes use separate keys and separate static fields, so changing a color
        // under one theme leaves the other theme's value alone. The key, the current value and the
        // default are each chosen by the same isLightTheme() test and must stay paired.
        colorsPref16.setup(com.app.get.R.string.s1073, new PrefSummary(this, 10),
                isLightTheme() ? "COLR_ACCENT_LIGHT" : "COLR_ACCENT_BLACK",
                isLightTheme() ? accentColorLight : Pref.accentColorDark, isLightTheme() ? -9920712 : -8336444);
        colorsPref16.setResetAction(new PrefCallable(this, 12));
        // The accent color can be edited when colorYou is off or colorCustom is on. Toolbar and
        // main color, below, can be edited only when colorYou is off.
        colorsPref16.setActive(!colorYou || colorCustom);
        
        ColorPref colorsPref17 = new ColorPref(this);
        colorsPref17.setup(com.app.get.R.string.s1060, new PrefSummary(this, 11),
                isLightTheme() ? "COLR_TOOLBAR_LIGHT" : "COLR_TOOLBAR_BLACK",
                isLightTheme() ? toolbarColorLight : Pref.toolbarColorDark, isLightTheme() ? -1 : -14606047);
        colorsPref17.setResetAction(new PrefCallable(this, 13));
        colorsPref17.setActive(!colorYou);
        
        ColorPref colorsPref15 = new ColorPref(this);
        colorsPref15.setup(com.app.get.R.string.s334, new PrefSummary(this, 12),
                isLightTheme() ? "COLR_MAIN_LIGHT_2" : "COLR_MAIN_BLACK_3",
                isLightTheme() ? mainColorLight : Pref.mainColorDark, isLightTheme() ? -1 : -15592942);
        colorsPref15.setResetAction(new PrefCallable(this, 14));
        colorsPref15.setActive(!colorYou);
        
        PrefHost.addDivider(new PrefHost(this));
        
        ColorPref colorsPref13 = new ColorPref(this);
        colorsPref13.setup(com.app.get.R.string.s335, new PrefSummary(this, 13),
                isLightTheme() ? "COLR_NAME_LIGHT" : "COLR_NAME_BLACK",
                isLightTheme() ? nameColorLight : nameColorDark, isLightTheme() ? -16777216 : -1);
        colorsPref13.setResetAction(new PrefResetAction(15));
        
        ColorPref darkInfoColorDef2 = new ColorPref(this);
        darkInfoColorDef2.setup(com.app.get.R.string.s336, new PrefSummary(this, 14),
                isLightTheme() ? "COLR_INFO_LIGHT" : "COLR_INFO_BLACK",
                isLightTheme() ? infoColorLight : infoColorDark, -16777216);
        darkInfoColorDef2.setResetAction(new PrefResetAction(17));
        
        ColorPref colorsPref14 = new ColorPref(this);
        colorsPref14.setup(com.app.get.R.string.s337, new PrefSummary(this, 15),
                isLightTheme() ? "COLR_BACK_LIGHT" : "COLR_BACK_BLACK",
                isLightTheme() ? backColorLight : backColorDark, isLightTheme() ? -855310 : -3355444);
        colorsPref14.setResetAction(new PrefResetAction(18));
        
        ColorPref colorsPref12 = new ColorPref(this);
        colorsPref12.setup(com.app.get.R.string.s338, new PrefSummary(this, 16),
                isLightTheme() ? "COLR_PROG_LIGHT" : "COLR_PROG_BLACK",
                isLightTheme() ? progressColorLight : progressColorDark, -10049007);
        colorsPref12.setResetAction(new PrefResetAction(19));
        
        ColorPref colorsPref11 = new ColorPref(this);
        colorsPref11.setup(com.app.get.R.string.s339, new PrefSummary(this, 17),
                isLightTheme() ? "COLR_CRET_LIGHT" : "COLR_CRET_BLACK",
                isLightTheme() ? cretColorLight : Pref.cretColorDark, -13395474);
        colorsPref11.setResetAction(new PrefResetAction(20));
        
        // The success and error colors, and the divider before them, are built only below API 30.
        // From API 30 on, these keys have no entry on this screen.
        if (Build.VERSION.SDK_INT < 30) {
            PrefHost.addDivider(new PrefHost(this));
            
            ColorPref colorsPref198 = new ColorPref(this);
            colorsPref198.setup(com.app.get.R.string.s736, new PrefSummary(this, 18),
                    isLightTheme() ? "COLR_SUCCESS_LIGHT" : "COLR_SUCCESS_BLACK",
                    isLightTheme() ? successColorLight : Pref.successColorDark, isLightTheme() ? -9920712 : 0);
            colorsPref198.setResetAction(new PrefResetAction(21));
            
            ColorPref colorsPref199 = new ColorPref(this);
            colorsPref199.setup(com.app.get.R.string.s737, new PrefSummary(this, 19),
                    isLightTheme() ? "COLR_ERROR_LIGHT" : "COLR_ERROR_BLACK",
                    isLightTheme() ? errorColorLight : errorColorDark, isLightTheme() ? -1754827 : 0);
            colorsPref199.setResetAction(new PrefResetAction(22));
        }
        
        PrefHost.addDivider(new PrefHost(this));
        
        
        PrefCheckGroup colorsPref10 = new PrefCheckGroup(this);
        colorsPref10.setKeepCase();
        colorsPref10.setDefaults(new int[]{1, 1, 2, 2}, true);
        // There are four keys, four conditions and four literal labels, matched by position.
        // setDefaults also gives four values, one per key.
        colorsPref10.create(defaultPref, com.app.get.R.string.s119, new String[]{"COLR_WIZE1", "COLR_WIZE2", "COLR_WIZE3", "COLR_WIZE4"}, new PrefCondition[]{new PrefValueProvider(21), new PrefValueProvider(22), new PrefValueProvider(23), new PrefValueProvider(24)}, new String[]{"g m k", "G M K", "b", "B"});
        
        PrefCheckGroup colorsPref7 = new PrefCheckGroup(this);
        // These defaults are the same four values as the list above, again one per key.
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
        
        
        PrefCheckGroup colorsPref23 = new PrefCheckGroup(this);
        // The last two labels are built from two strings joined by a newline, so they display on
        // two lines.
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
        
        // Exactly one of LIST_INVRT and LIST_LEFT is built, depending on AppUtils.leftLayout. The
        // two tests are complementary, so both never appear together.
        if (!AppUtils.leftLayout) {
            PrefCheckBox colorsPref21 = new PrefCheckBox(this);
            colorsPref21.init(com.app.get.R.string.s1074, com.app.get.R.string.s1075, "LIST_INVRT", Pref.listInvert);
            colorsPref21.bindValue(new PrefResetAction(25));
        }
        
        if (AppUtils.leftLayout) {
            PrefCheckBox colorsPref20 = new PrefCheckBox(this);
            colorsPref20.init(com.app.get.R.string.s346, com.app.get.R.string.s347, "LIST_LEFT", Pref.listLeft);
            colorsPref20.bindValue(new PrefResetAction(26));
        }
        
        PrefCheckBox colorsPref24 = new PrefCheckBox(this);
        colorsPref24.init(com.app.get.R.string.s1068, com.app.get.R.string.s1069, "LIST_COLI", Pref.listColoredIcons);
        colorsPref24.bindValue(new PrefResetAction(27));
        
        if (!getResources().getBoolean(com.app.get.R.bool.television)) {
            PrefCheckBox colorsPref19 = new PrefCheckBox(this);
            colorsPref19.init(com.app.get.R.string.s1067, com.app.get.R.string.s1063, "LIST_TOPB", Pref.listTopBar);
            colorsPref19.bindValue(new PrefCallable(this, 15));
        }
        
        // Bottom-bar entries exist only when AppUtils.bottomBar is on. The buttons group,
        // LIST_BOTL and the list-section LIST_REVE also need AppUtils.bottomButtons.
        // listBottomPref, bottomButtonsList, listBottomLeftPref and listReversePref are set only
        // inside these branches, so other code cannot assume this build assigned them.
        if (AppUtils.bottomBar) {
            if (!getResources().getBoolean(com.app.get.R.bool.television)) {
                PrefCheckBox colorsPref18 = new PrefCheckBox(this);
                colorsPref18.init(com.app.get.R.string.s1062, com.app.get.R.string.s1063, "LIST_BOTT", Pref.listBottom);
                colorsPref18.bindValue(new PrefCallable(this, 16));
                // The bottom-bar option starts disabled while the top bar is on. It is kept in
                // listBottomPref, and it is built only on non-television devices.
                colorsPref18.enable(!listTopBar);
                listBottomPref = colorsPref18;
            }
            
            if (AppUtils.bottomButtons) {
                PrefHost.addDivider(new PrefHost(this));
                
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
                // The buttons group starts active only when the top bar is on or the bottom bar is
                // off. LIST_BOTL below starts enabled under the same condition.
                colorsPardef5.setActive(listTopBar || !listBottom);
                bottomButtonsList = colorsPardef5;
                
                PrefCheckBox colorsPref4 = new PrefCheckBox(this);
                colorsPref4.init(com.app.get.R.string.s1062, com.app.get.R.string.s1064, "LIST_BOTL", Pref.listBottomLeft);
                colorsPref4.bindValue(new PrefCallable(this, 17));
                colorsPref4.enable(listTopBar || !listBottom);
                listBottomLeftPref = colorsPref4;
                
                PrefCheckBox colorsPref25 = new PrefCheckBox(this);
                colorsPref25.init(com.app.get.R.string.s673, com.app.get.R.string.s674, "LIST_REVE", Pref.listReverse);
                colorsPref25.bindValue(new PrefResetAction(29));
                // This depends on LIST_BOTL, the entry built just before it, on top of the enabled
                // state computed below.
                colorsPref25.dependOn("LIST_BOTL");
                // Java binds && tighter than ||, so this reads as listTopBar || (!listBottom &&
                // listBottomLeft). With the top bar off, the bottom bar off and bottom-left on,
                // the entry is enabled. With bottom-left off as well, it is disabled. This is only
                // the starting state, and the entry also depends on LIST_BOTL.
                colorsPref25.enable(listTopBar || !listBottom && listBottomLeft);
                listReversePref = colorsPref25;
            }
        }
        
        
        PrefHost.addDivider(new PrefHost(this));
        
        PrefHost browser = new PrefHost(this);
        PrefHost.addNextRes(browser, com.app.get.R.string.s002);
        browser.setClickListener(new PrefSummary(this, 20));
        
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
        // BROW_DARK is offered only when isDarkMode() is true.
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
        
        PrefChoices browsePref10 = new PrefChoices(this);
        browsePref10.markInitialized();
        browsePref10.addStringChoices(
                com.app.get.R.string.s700,
                "BROW_USER",
                new PrefIndexListener(15),
                AppUtils.userAgents()
        );
        browsePref10.refreshWith(new PrefCallable(this, 19));
        
        TextEditPreference browseMode = new TextEditPreference(this);
        browseMode.setup(
                defaultPref,
                com.app.get.R.string.s701,
                new PrefIndexListener(16),
                "BROW_USEM",
                browseUserAgent
        );
        browseMode.bindAction();
        // The custom BROW_USEM text starts active only when browseUserMode is 6. The entry is kept
        // in browserUserModeRef.
        browseMode.setActive(browseUserMode == 6);
        browserUserModeRef = browseMode;
        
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
        browsePref8.init(com.app.get.R.string.s1001, 0, "BROW_ADSB", Pref.browseAdBlock);
        browsePref8.bindValue(new PrefChangeListener(2));
        
        SeekDialogPreference browsePref4 = new SeekDialogPreference(this);
        browsePref4.setRange(0, 31);
        browsePref4.markHasOff();
        browsePref4.init(com.app.get.R.string.s1030, new PrefSummary(this, 21), "BROW_HOST", browseHostLevel);
        browsePref4.useDefaultListener();
        browsePref4.dependOn("BROW_ADSB");
        
        ListEditPreference browsePardef4 = new ListEditPreference(this);
        browsePardef4.init("BROW_SORC", com.app.get.R.string.s1047, Pref.browseSource);
        browsePardef4.showBrowser();
        
        PrefHost.addDivider(new PrefHost(this));
        
        new PrefCheckBox(this).init(com.app.get.R.string.s162, 0, "BROW_FIND_2", browseFind);
        
        PrefCheckBox browsePref6 = new PrefCheckBox(this);
        browsePref6.init(com.app.get.R.string.s1010, 0, "STRM_FLAG", streamFlag);
        // STRM_FLAG follows BROW_FIND_2 through dependOn, and it is also explicitly enabled at
        // build.
        browsePref6.dependOn("BROW_FIND_2");
        browsePref6.enable(true);
        
        PrefHost.addDivider(new PrefHost(this));
        
        PrefHost brand = new PrefHost(this);
        PrefHost.addLineRes(brand, com.app.get.R.string.s816);
        brand.setClickListener(new PrefSummary(this, 22));
        
        int countSites = SiteStore.countKind(1);
        
        PrefHost pardef = new PrefHost(this);
        // The count is appended only when it is nonzero. With 0 sites the label stands alone, and
        // with 3 it reads as the label followed by " • 3".
        PrefHost.addLineText(
                pardef,
                AppUtils.getString(com.app.get.R.string.s826) + (countSites == 0 ? "" : " \u2022 " + countSites)
        );
        pardef.setClickListener(new PrefSummary(this, 23));
        browseCountPref = pardef;
        
        pardef = new PrefHost(this);
        PrefHost.addLineText(pardef, AppUtils.getString(com.app.get.R.string.s356));
        pardef.setClickListener(new PrefSummary(this, 24));
        browserMorePref = pardef;
        
        // This runs on a new thread, started only after browseCountPref and browserMorePref are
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
        
        // LIST_LEFT appears again here, with a different change listener. The list section and the
        // browser section therefore edit the same key.
        if (AppUtils.leftLayout) {
            PrefCheckBox webPref5 = new PrefCheckBox(this);
            webPref5.init(com.app.get.R.string.s346, com.app.get.R.string.s347, "LIST_LEFT", Pref.listLeft);
            webPref5.bindValue(new PrefChangeListener(6));
        }
        
        if (!AppUtils.leftLayout) {
            PrefCheckBox webPref4 = new PrefCheckBox(this);
            webPref4.init(com.app.get.R.string.s1074, com.app.get.R.string.s1075, "WEBL_INVRT", Pref.webInvert);
            webPref4.bindValue(new PrefChangeListener(7));
        }
        
        PrefCheckBox webPref6 = new PrefCheckBox(this);
        webPref6.init(com.app.get.R.string.s1076, com.app.get.R.string.s1077, "WEBL_RVRS", Pref.webReverse);
        webPref6.bindValue(new PrefChangeListener(8));
        // WEBL_TOPB is created just below this entry, which is why dependencies are applied only
        // after the whole screen is built.
        webPref6.dependOn("WEBL_TOPB");
        
        PrefCheckBox webPref3 = new PrefCheckBox(this);
        webPref3.init(com.app.get.R.string.s1066, 0, "WEBL_TOPB", Pref.webTopBar);
        webPref3.bindValue(new PrefCallable(this, 20));
        
        if (AppUtils.bottomBar) {
            PrefCheckBox webPref2 = new PrefCheckBox(this);
            webPref2.init(com.app.get.R.string.s1062, com.app.get.R.string.s1065, "WEBL_BOTT", Pref.webBottom);
            webPref2.bindValue(new PrefChangeListener(10));
            // WEBL_BOTT starts enabled only while WEBL_TOPB is off. The entry is kept in
            // webBottomPref.
            webPref2.enable(!Pref.webTopBar);
            webBottomPref = webPref2;
            
            // A divider is added here only when bottom buttons exist, so the browser section has
            // no empty divider otherwise.
            if (AppUtils.bottomButtons) {
                PrefHost.addDivider(new PrefHost(this));
            }
            
            PrefCheckBox webPref8 = new PrefCheckBox(this);
            webPref8.init(com.app.get.R.string.s1070, com.app.get.R.string.s1064, "WEBL_OPTS", Pref.webOptions);
            webPref8.bindValue(new PrefChangeListener(11));
            
            if (AppUtils.bottomButtons) {
                PrefCheckBox webPref = new PrefCheckBox(this);
                webPref.init(com.app.get.R.string.s1062, com.app.get.R.string.s1064, "WEBL_BOTL", Pref.webBottomLeft);
                webPref.bindValue(new PrefCallable(this, 21));
                
                PrefCheckBox webPref7 = new PrefCheckBox(this);
                // This shares the LIST_REVE key with the list-section entry, so both show and
                // change one stored value. Here it starts enabled only when webBottomLeft is on.
                webPref7.init(com.app.get.R.string.s673, com.app.get.R.string.s674, "LIST_REVE", Pref.listReverse);
                webPref7.bindValue(new PrefChangeListener(12));
                webPref7.enable(Pref.webBottomLeft);
                
                webListReversePref = webPref7;
            }
        }
        
        
        PrefHost.addDivider(new PrefHost(this));
        
        PrefHost setup = new PrefHost(this);
        PrefHost.addNextRes(setup, com.app.get.R.string.s330);
        setup.setClickListener(new PrefSummary(this, 25));
        
        dataSection = new PrefHost(this);
        PrefHost.addIconSummary(dataSection, screen, com.app.get.R.string.s348, com.app.get.R.drawable.menu_archive, com.app.get.R.drawable.pref_archive, com.app.get.R.color.pref_data, new int[]{com.app.get.R.string.s350, com.app.get.R.string.s352, com.app.get.R.string.s354});
        
        dir = new DirPreference(this);
        dir.setupDir(
                com.app.get.R.string.s350, "DATA_IMP1",
                dataImport1Path,
                AppUtils.defaultFileName(".db"),
                "DATA_IMP1_URI",
                10
        );
        dir.setResultListener(new ImportPickListener(this, 0));
        dataImport1Ref = dir;
        
        // This reuses the DATA_IMP1 key, DATA_IMP1_URI and dataImport1Path from the entry above.
        // Only the title, the number 11 and the listener differ, so both entries share one stored
        // path.
        dir = new DirPreference(this);
        dir.setupDir(
                com.app.get.R.string.s351, "DATA_IMP1",
                dataImport1Path,
                AppUtils.defaultFileName(".db"),
                "DATA_IMP1_URI",
                11
        );
        dir.setResultListener(new ImportPickListener(this, 1));
        dataImport1bRef = dir;
        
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
        dataImport2Ref = dir;
        
        // This shares DATA_IMP2, DATA_IMP2_URI and dataImport2Path with the entry above. It
        // differs only in title, number and listener.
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
        dataImport2bRef = dir;
        
        PrefHost data = new PrefHost(this);
        PrefHost.addLineRes(data, com.app.get.R.string.s354);
        data.setClickListener(new PrefSummary(this, 26));
        
        
        setPreferenceScreen(screen);
        // Dependencies are applied only once every entry exists and the screen is set. Some
        // entries name a key before its owner is built, for example WEBL_RVRS names WEBL_TOPB,
        // which is created after it. This call therefore has to stay after the last entry.
        this.applyDependencies();
        
        // Both extras are optional. Without GO the position is 0, and without IN the name is null.
        int pos = getIntent().getIntExtra("GO", 0);
        
        String name = getIntent().getStringExtra("IN");
        
        // Opened from the quick settings tile: jump to the tile options
        if (getIntent().getAction() != null && getIntent().getAction().compareToIgnoreCase("android.service.quicksettings.action.QS_TILE_PREFERENCES") == 0) {
            // This number counts the addIconSummary sections in build order from 0: download is 0,
            // torrent 1, notifications 2 and auto 3. LIST_KEEP is built inside the auto section,
            // just before the tile choices. Adding a section ahead of the auto section changes the
            // number this needs.
            pos = 3;
            name = "LIST_KEEP";
        }
        
        scrollToPreference(pos, name);
        
    }
    
}
