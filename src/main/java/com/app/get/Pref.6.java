package com.app.get;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toolbar;

import com.dv.get.all.MyActivityPref;
import app.ui.AppUtils;
import app.ui.ScrollLayoutListener;
import app.ui.ScrollSyncListener;
import ui.listeners.SettingsClickListener;
import m.DocFile;
import download.DatabaseImporter;
import download.DownloadQueue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Settings screen that also holds the app-wide settings as static fields; other code reads these
 * statics directly, so they must be reloaded whenever the stored preferences change outside the
 * normal change callbacks.
 */
public class Pref extends MyActivityPref implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static boolean debugMode;
    public static int accentColor;
    public static boolean interruptFlag;
    public static boolean isResumed;
    public static String archiveName;
    public static boolean downProfileFlag;
    public static int downloadProfile;
    private static int downloadLoads3g;
    public static int toolbarColor;
    private static int downloadThreads3g;
    public static int windowColor;
    private static int downloadSpeed3g;
    private static int downloadMinSize3g;
    public static boolean nightFlag;
    private static int downloadErrors3g;
    private static int downloadTimeout3g;
    private static int downloadUserAgent3g;
    private static int downloadLoadsWf;
    private static int downloadThreadsWf;
    private static int downloadSpeedWf;
    private static int downloadMinSizeWf;
    private static int downloadErrorsWf;
    private static int downloadTimeoutWf;
    public static String textPath;
    public static int lightInfoColor;
    private static int downloadUserAgentWf;
    private static int downloadLoads3gWf;
    private static int downloadThreads3gWf;
    public static boolean wakeFlag;
    private static int downloadSpeed3gWf;
    private static int downloadMinSize3gWf;
    private static int downloadErrors3gWf;
    private static int downloadTimeout3gWf;
    public static int serviceStop;
    private static int algoGeneral;
    private static int downloadUserAgent3gWf;
    public static String customUserAgent;
    public static int darkInfoColor;
    public static String exportPath;
    public static boolean dataLoadFlag;
    public static boolean interruptSize;
    public static boolean keepAwake;
    private static int textTypeLength;
    public static int largeLimit;
    public static boolean serviceFlag;
    public static boolean noteComment;
    public static boolean noteFlag;
    public static boolean wifiFlag;
    public static boolean powerFlag;
    public static boolean idleFlag;
    public static String basePath;
    public static int tintColor;
    public static boolean clockFlag;
    public static boolean useNewUi;
    public static boolean dimFlag;
    public static boolean soundFlag;
    public static boolean noteWindow;
    public static int topWindowPressColor;
    public static boolean noteMessage;
    public static boolean syncEnabled;
    public static int topWindowWidth;
    public static boolean isPaused;
    public static boolean topWindowOption;
    private ProxySpecialPreference hostsConfig;
    private IntEditPreference limitPref;
    FileEntry fileEntry;
    private ToggleAccessPreference noteWindowList;
    private ToggleAccessPreference noteButtonsList;
    private SlideChoicesPreference serviceStopSeek;
    private ToggleAccessPreference catsList;
    private ButtonItemPreference archiveCategory;
    private ButtonItemPreference sectionSix;
    private ButtonItemPreference sectionSeven;
    private ButtonAccessPreference archivePathPref;
    Pref activity;
    private PreferenceScreen screen;
    ButtonItemPreference defaultPref;
    private ButtonItemPreference sectionOne;
    private ButtonItemPreference sectionTwo;
    private ButtonItemPreference sectionThree;
    private ButtonItemPreference sectionFour;
    private ButtonItemPreference sectionFive;
    private ProxyChoicePreference generalPref;
    private SlideChoicesPreference loadsPref;
    private boolean pendingChange;
    private SlideChoicesPreference threadsPref;
    private boolean restartNeeded;
    private SlideChoicesPreference speedPref;
    private boolean dialogOpen;
    private IntEditPreference minSizePref;
    private ListView listView;
    private IntEditPreference errorsPref;
    private IntEditPreference timeoutPref;
    private long totalBytes;
    private ProxyChoicePreference algorithmPref;
    private ProxyChoicePreference userAgentPref;
    private AccountEditPreference customUserAgentPref;
    AlertDialog dialog;
    private ChoicePreference choicePref;
    AlertDialog secondDialog;
    private boolean resumedOnce = false;
    private ArrayList dependencyList = new ArrayList<>();
    private HashMap callbacks = new HashMap<>();

    public static String getAccentSummary(Pref pref) {
        return formatColor(accentColor);
    }

    public static void exitApp(Pref preferenceActivity) {
        // The listener is removed before importing so that values written by the import and by
        // loadPreferences do not reach this activity's change callbacks.
        preferenceActivity.screen.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(preferenceActivity);
        if (DatabaseImporter.importPreferences()) {
            AppUtils.showMessage(R.string.s229);
            loadPreferences(preferenceActivity);
            AppUtils.reloadSettings();
            AppUtils.syncSettings();
        } else {
            AppUtils.showError(R.string.s361);
        }
        // Both the success and the failure path close the main and web screens and finish this
        // one.
        AppUtils.sendAction("main-exit");
        AppUtils.sendAction("web-exit");
        preferenceActivity.finish();
    }
    
    /**
     * With per-network profiles on, the value follows the current connection: the 3G value when
     * Wi-Fi is down, the Wi-Fi value when it is up. With profiles off, one combined value applies.
     * Two calls can disagree if connectivity changes between them.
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
     * Creates the download settings under sectionOne from one of three key sets. With profiles on,
     * downloadProfile 0 selects the 3G keys and any other value selects the Wi-Fi keys. With
     * profiles off, the combined 3GWF keys are used. All three share the single "DOWN_CUSTOM" key
     * for the custom user agent text.
     */
    private void buildDownloadPrefs() {
        boolean checked;
        if (downProfileFlag) {
            if (downloadProfile == 0) {
                loadsPref = new SlideChoicesPreference(this);
                loadsPref.setRange(1, 5);
                loadsPref.bindPreference(sectionOne, R.string.s213, new PrefSummary2(this, 7), "DOWN_LOADS_3G", downloadLoads3g);
                loadsPref.onPlusClicked(new ClickAction2(2));
                threadsPref = new SlideChoicesPreference(this);
                threadsPref.setRange(1, 16);
                threadsPref.bindPreference(sectionOne, R.string.s215, new PrefSummary2(this, 18), "DOWN_THREADS_3G", downloadThreads3g);
                threadsPref.onMinusClicked();
                speedPref = new SlideChoicesPreference(this);
                // The speed slider spans 16 to 961. Values outside this range are not offered by
                // the slider.
                speedPref.setRange(16, 961);
                speedPref.markUseFormatter();
                speedPref.markHasMax();
                speedPref.bindPreference(sectionOne, R.string.s217, new PrefValues(10), "_DOWN_SPEED_3G", downloadSpeed3g);
                speedPref.onMinusClicked();
                minSizePref = new IntEditPreference(this);
                minSizePref.initPreference(sectionOne, R.string.s218, new PrefSummary2(this, 19), "DOWN_MINSIZE_3G", downloadMinSize3g);
                minSizePref.showEditor();
                errorsPref = new IntEditPreference(this);
                errorsPref.initPreference(sectionOne, R.string.s220, new PrefSummary2(this, 20), "DOWN_ERRORS_3G", downloadErrors3g);
                errorsPref.showEditor();
                timeoutPref = new IntEditPreference(this);
                timeoutPref.initPreference(sectionOne, R.string.s222, new PrefSummary2(this, 21), "DOWN_TIMEOUT_3G", downloadTimeout3g);
                timeoutPref.showEditor();
                algorithmPref = new ProxyChoicePreference(this);
                algorithmPref.addResourceChoices(sectionOne, R.string.s702, "DOWN_ALGORITM_3G", new PrefValues(11), R.string.s703, R.string.s704);
                algorithmPref.refreshItems();
                userAgentPref = new ProxyChoicePreference(this);
                userAgentPref.markInitialized();
                userAgentPref.build(sectionOne, R.string.s700, "DOWN_USERAGENT_3G", new PrefValues(12), AppUtils.getDefaultUserAgent());
                userAgentPref.refreshWith(new PrefActionRunnable(this, 9));
                customUserAgentPref = new AccountEditPreference(this);
                customUserAgentPref.setup(sectionOne, R.string.s701, new PrefValues(1), "DOWN_CUSTOM", customUserAgent);
                customUserAgentPref.bindAction();
                // Choice 6 is the entry that unlocks the custom user agent field below.
                checked = (downloadUserAgent3g == 6);
            } else {
                loadsPref = new SlideChoicesPreference(this);
                loadsPref.setRange(1, 5);
                loadsPref.bindPreference(sectionOne, R.string.s213, new PrefSummary2(this, 8), "DOWN_LOADS_WF", downloadLoadsWf);
                loadsPref.onPlusClicked(new ClickAction2(1));
                threadsPref = new SlideChoicesPreference(this);
                threadsPref.setRange(1, 16);
                threadsPref.bindPreference(sectionOne, R.string.s215, new PrefSummary2(this, 9), "DOWN_THREADS_WF", downloadThreadsWf);
                threadsPref.onMinusClicked();
                speedPref = new SlideChoicesPreference(this);
                speedPref.setRange(16, 961);
                speedPref.markUseFormatter();
                speedPref.markHasMax();
                speedPref.bindPreference(sectionOne, R.string.s217, new PrefValues(2), "_DOWN_SPEED_WF", downloadSpeedWf);
                speedPref.onMinusClicked();
                minSizePref = new IntEditPreference(this);
                minSizePref.initPreference(sectionOne, R.string.s218, new PrefSummary2(this, 10), "DOWN_MINSIZE_WF", downloadMinSizeWf);
                minSizePref.showEditor();
                errorsPref = new IntEditPreference(this);
                errorsPref.initPreference(sectionOne, R.string.s220, new PrefSummary2(this, 11), "DOWN_ERRORS_WF", downloadErrorsWf);
                errorsPref.showEditor();
                timeoutPref = new IntEditPreference(this);
                timeoutPref.initPreference(sectionOne, R.string.s222, new PrefSummary2(this, 12), "DOWN_TIMEOUT_WF", downloadTimeoutWf);
                timeoutPref.showEditor();
                algorithmPref = new ProxyChoicePreference(this);
                algorithmPref.addResourceChoices(sectionOne, R.string.s702, "DOWN_ALGORITM_WF", new PrefValues(3), R.string.s703, R.string.s704);
                algorithmPref.refreshItems();
                userAgentPref = new ProxyChoicePreference(this);
                userAgentPref.markInitialized();
                userAgentPref.build(sectionOne, R.string.s700, "DOWN_USERAGENT_WF", new PrefValues(4), AppUtils.getDefaultUserAgent());
                userAgentPref.refreshWith(new PrefActionRunnable(this, 7));
                customUserAgentPref = new AccountEditPreference(this);
                customUserAgentPref.setup(sectionOne, R.string.s701, new PrefValues(5), "DOWN_CUSTOM", customUserAgent);
                customUserAgentPref.bindAction();
                checked = (downloadUserAgentWf == 6);
            }
        } else {
            // Only the combined profile rewrites the general summary text here.
            generalPref.setSummaryText(AppUtils.getString(R.string.s210));
            loadsPref = new SlideChoicesPreference(this);
            loadsPref.setRange(1, 5);
            loadsPref.bindPreference(sectionOne, R.string.s213, new PrefSummary2(this, 13), "DOWN_LOADS_3GWF", downloadLoads3gWf);
            loadsPref.onPlusClicked(new ClickAction2(3));
            threadsPref = new SlideChoicesPreference(this);
            threadsPref.setRange(1, 16);
            threadsPref.bindPreference(sectionOne, R.string.s215, new PrefSummary2(this, 14), "DOWN_THREADS_3GWF", downloadThreads3gWf);
            threadsPref.onMinusClicked();
            speedPref = new SlideChoicesPreference(this);
            speedPref.setRange(16, 961);
            speedPref.markUseFormatter();
            speedPref.markHasMax();
            speedPref.bindPreference(sectionOne, R.string.s217, new PrefValues(6), "_DOWN_SPEED_3GWF", downloadSpeed3gWf);
            speedPref.onMinusClicked();
            minSizePref = new IntEditPreference(this);
            minSizePref.initPreference(sectionOne, R.string.s218, new PrefSummary2(this, 15), "DOWN_MINSIZE_3GWF", downloadMinSize3gWf);
            minSizePref.showEditor();
            errorsPref = new IntEditPreference(this);
            errorsPref.initPreference(sectionOne, R.string.s220, new PrefSummary2(this, 16), "DOWN_ERRORS_3GWF", downloadErrors3gWf);
            errorsPref.showEditor();
            timeoutPref = new IntEditPreference(this);
            timeoutPref.initPreference(sectionOne, R.string.s222, new PrefSummary2(this, 17), "DOWN_TIMEOUT_3GWF", downloadTimeout3gWf);
            timeoutPref.showEditor();
            algorithmPref = new ProxyChoicePreference(this);
            algorithmPref.addResourceChoices(sectionOne, R.string.s702, "DOWN_ALGORITM_3GWF", new PrefValues(7), R.string.s703, R.string.s704);
            algorithmPref.refreshItems();
            userAgentPref = new ProxyChoicePreference(this);
            userAgentPref.markInitialized();
            userAgentPref.build(sectionOne, R.string.s700, "DOWN_USERAGENT_3GWF", new PrefValues(8), AppUtils.getDefaultUserAgent());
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
        ProxySpecialPreference hosts = preferenceActivity.hostsConfig;
        boolean loaded = false;
        BufferedReader reader = null;
        try {
            // Any failure in this block (no matching file, a root path, a read error) is
            // swallowed, leaves loaded false and ends in the error message below.
            String name = hosts.activity.fileEntry.name;
            String path = basePath + "/" + name;
            InputStream stream;
            // A non-empty folder URI means files come from the chosen document tree instead of
            // basePath.
            if (getFolderUri().length() != 0) {
                // look the file up in the selected document tree, trying a lower-case name as well
                DocFile folder = DocFile.fromTreeUri(AppUtils.context, Uri.parse(getFolderUri()));
                DocFile file = folder.findFile(name);
                if (file == null) {
                    // Falls back to the lower-case name when the exact name is not found.
                    file = folder.findFile(name.toLowerCase());
                }
                if (file == null) {
                    throw new Throwable();
                }
                stream = AppUtils.openStream(file.getUri());
                path = AppUtils.uriToPath(file.getUri());
                // A path that resolves to the bare separator cannot name a file and is rejected.
                if (path.compareToIgnoreCase(File.separator) == 0) {
                    throw new Throwable();
                }
            } else {
                File file = new File(path);
                if (!file.exists()) {
                    throw new Throwable();
                }
                boolean debug = AppUtils.debugEnabled;
                stream = new FileInputStream(file);
            }
            reader = new BufferedReader(new InputStreamReader(stream));
            // An empty file has no first line, so it is reported as a failure and is not loaded.
            if (reader.readLine() != null) {
                loaded = true;
                // The page is loaded from the resolved path. For a tree document this is the path
                // converted from its URI, not basePath.
                hosts.loadUrl("file://" + path);
            }
        } catch (Throwable e) {
        }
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
        // Zero shows a separate string instead of a size with a unit.
        return (downloadMinSizeWf == 0) ? preferenceActivity.getString(R.string.s076) :
                com.frostwire.jlibtorrent.swig.a_2.d(com.frostwire.jlibtorrent.swig.a_2.e(preferenceActivity), downloadMinSizeWf, " ", preferenceActivity, R.string.s219);
    }
    
    /**
     * Must branch exactly like getDownSpeed so the slot written here is the one read back. The
     * keys carry a leading underscore and must match the keys bound to speedPref in
     * buildDownloadPrefs.
     */
    public static void setDownSpeed(int n) {
        if (downProfileFlag) {
            if (!AppUtils.isWifiConnected()) {
                downloadSpeed3g = n;
                AppUtils.saveInt(n, "_DOWN_SPEED_3G");
            } else {
                downloadSpeedWf = n;
                AppUtils.saveInt(n, "_DOWN_SPEED_WF");
            }
        } else {
            downloadSpeed3gWf = n;
            AppUtils.saveInt(n, "_DOWN_SPEED_3GWF");
        }
    }
    
    private void closeWithMessage() {
        this.finish();
        AppUtils.startScreen(7, "COLR_YOU", false);
    }
    
    public static int getModeFlag() {
        return downloadUserAgent3gWf;
    }
    
    public static void refreshPrefs(Pref pref) {
        pref.dismissSecondDialog();
    }
    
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
     * Adds a toolbar and top and bottom shadows around the preference list. A null screen means
     * the activity's own root list. Otherwise the nested screen's dialog window is used.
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
        // For the root list, the toolbar goes two levels above the list's parent. For a nested
        // screen, it goes into the list's direct parent.
        final ViewGroup viewGroup2 = (ViewGroup) ((preferenceScreen == null) ? viewGroup.getParent().getParent() : viewGroup);
        final ViewGroup viewGroup3 = (ViewGroup) this.getLayoutInflater().inflate(R.layout.back_prefbar, viewGroup2, false);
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
        toolbar.setNavigationOnClickListener(new SettingsClickListener(this, preferenceScreen, 0));
        AppUtils.styleToolbar(toolbar);
        if (preferenceScreen != null) {
            // The nested container is cleared and rebuilt as a vertical column with the toolbar
            // above the list.
            viewGroup2.removeAllViews();
            final LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(1);
            linearLayout.addView(viewGroup3);
            linearLayout.addView(listView);
            viewGroup2.addView(linearLayout);
        } else {
            // Index 0 places the toolbar above the existing content.
            viewGroup2.addView(viewGroup3, 0);
        }
        final RelativeLayout viewGroup4 = (RelativeLayout) this.getLayoutInflater().inflate(R.layout.back_prefroot, viewGroup2, false);
        final ViewGroup viewGroup5 = (ViewGroup) listView.getParent();
        // The list is swapped for the RelativeLayout at the same index, so its position among
        // siblings is unchanged.
        final int index = viewGroup5.indexOfChild(listView);
        viewGroup5.removeView(listView);
        viewGroup5.addView(viewGroup4, index);
        viewGroup4.addView(listView);
        // -1 is MATCH_PARENT in both directions, so the list fills the wrapper.
        listView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        final View viewById = viewGroup4.findViewById(R.id.shadow_top);
        final RelativeLayout.LayoutParams relativeLayout$LayoutParams = (RelativeLayout.LayoutParams) viewById.getLayoutParams();
        // Rule 6 is ALIGN_TOP: the top shadow sits on the list's top edge.
        relativeLayout$LayoutParams.addRule(6, listView.getId());
        viewById.setLayoutParams(relativeLayout$LayoutParams);
        final View viewById2 = viewGroup4.findViewById(R.id.shadow_end);
        final RelativeLayout.LayoutParams relativeLayout$LayoutParams2 = (RelativeLayout.LayoutParams) viewById2.getLayoutParams();
        // Rule 8 is ALIGN_BOTTOM: the bottom shadow sits on the list's bottom edge.
        relativeLayout$LayoutParams2.addRule(8, listView.getId());
        viewById2.setLayoutParams(relativeLayout$LayoutParams2);
        final ScrollSyncListener scrollSyncListener = new ScrollSyncListener(listView);
        // Scroll changes and layout changes of the bottom shadow feed the same listener built on
        // the list.
        viewById2.getViewTreeObserver().addOnScrollChangedListener(scrollSyncListener);
        viewById2.addOnLayoutChangeListener(new ScrollLayoutListener(scrollSyncListener, 1));
        final View decorView = window.getDecorView();
        decorView.setBackgroundColor(Pref.windowColor);
        viewGroup3.setBackgroundColor(Pref.toolbarColor);
        AppUtils.getColor(R.color.def_old);
        // Status and navigation bars take the toolbar color so the bars and the toolbar match.
        window.setStatusBarColor(Pref.toolbarColor);
        window.setNavigationBarColor(Pref.toolbarColor);
        if (isBlackTheme()) {
            // 8192 (0x2000) requests dark status bar icons and 0x10 dark navigation bar icons. The
            // first call replaces all earlier flags, and the second call adds to it.
            decorView.setSystemUiVisibility(8192);
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 0x10);
        }
        return listView;
    }
    
    public static int getAlgoGeneral() {
        return algoGeneral;
    }
    
    public static void refreshLists2(final Pref pref) {
        // The archive name goes to both the path item and the category item before the category
        // list is refreshed.
        pref.archivePathPref.setPath(archiveName);
        pref.archiveCategory.setValueText(archiveName);
        pref.catsList.refresh();
    }
    
    /**
     * Same branching as getDownThreads. The static is updated before saving, so readers see the
     * new value even before it is persisted.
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
        AppUtils.saveInt(value, key);
    }
    
    public static void applyServiceStop(final Pref pref) {
        pref.applyServiceFlag(11);
    }
    
    public static void updateServiceState(final Pref pref) {
        // The change message appears only when the service flag differs from pendingChange.
        if (pref.pendingChange != serviceFlag) {
            AppUtils.showMessage(R.string.s229);
        }
        if (AppUtils.getBoolean("NOTE_NOTICON", true) && !serviceFlag) {
            pref.applyServiceFlag(2);
        }
        // Stop values 0 and 11 are swapped to follow the service flag: turning the service off
        // moves 0 to 11, turning it on moves 11 back to 0. Other values are left as set. The
        // slider summary and default are refreshed so the screen matches the saved "SERV_STOP_2".
        if (!serviceFlag && serviceStop == 0) {
            serviceStop = 11;
            AppUtils.saveInt(11, "SERV_STOP_2");
            pref.serviceStopSeek.updateSummary();
            pref.serviceStopSeek.setDefaultValue(serviceStop);
        } else if (serviceFlag && serviceStop == 11) {
            serviceStop = 0;
            AppUtils.saveInt(0, "SERV_STOP_2");
            pref.serviceStopSeek.updateSummary();
            pref.serviceStopSeek.setDefaultValue(serviceStop);
        }
        // Note buttons need both the service and noteComment. The note window needs either the
        // service or noteFlag.
        pref.noteButtonsList.setActive(serviceFlag && noteComment);
        pref.noteWindowList.setActive(serviceFlag || noteFlag);
    }
    
    public static int getDownTimeout() {
        if (downProfileFlag) {
            if (!AppUtils.isWifiConnected()) {
                return downloadTimeout3g;
            }
            return downloadTimeoutWf;
        }
        return downloadTimeout3gWf;
    }
    
    public static void resetAndExit(final Pref pref) {
        pref.dismissDialog();
        AppUtils.showMessage(R.string.s229);
        // commit() writes synchronously, so the cleared store is already empty when
        // loadPreferences reads defaults back into the statics.
        AppUtils.getEditor().clear().commit();
        loadPreferences(pref);
        AppUtils.reloadSettings();
        AppUtils.sendAction("main-exit");
        AppUtils.sendAction("web-exit");
        pref.finish();
    }
    
    public static void updateFlagsView(Pref pref) {
        // Turning noteFlag off stops every queued download.
        if (!noteFlag) {
            DownloadQueue.stopAll();
        }
        pref.noteWindowList.setActive(serviceFlag || noteFlag);
    }
    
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
        // A dark accent uses the light info color, otherwise the dark one.
        return formatColor(isAccentDark() ? lightInfoColor : darkInfoColor);
    }
}
