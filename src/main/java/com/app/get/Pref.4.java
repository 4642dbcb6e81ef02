package com.app.get;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.preference.TwoStatePreference;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import binding.DialogBinding;
import app.ui.AppUtils;
import util.PrefClickListener;
import app.ui.SettingsTask;
import com.dv.get.all.MyActivityPref;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Settings screen that also keeps static copies of the stored settings so other code can read them
 * without a Context. Fields suffixed 3g, Wifi and All hold per-network and shared values, and
 * separateNetworks selects between them.
 */
public class Pref extends MyActivityPref implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static boolean autoStart;
    public static boolean autoResume;
    public static int sortOrder;
    public static boolean clipboardMonitor;
    public static boolean confirmDelete;
    public static String defaultFolder;
    public static boolean separateNetworks;
    public static int themeMode;
    private static int downLoads3g;
    public static String userAgent;
    private static int downThreads3g;
    public static boolean notifySound;
    private static int downRetries3g;
    public static String exportPath;
    private static int downTimeout3g;
    private static int downAlgorithm3g;
    private static int downMode3g;
    private static int downLoadsWifi;
    public static boolean backgroundWork;
    private static int downThreadsWifi;
    public static int toolbarColorLight;
    private static int downRetriesWifi;
    public static int mainColorLight;
    private static int downTimeoutWifi;
    private static int downAlgorithmWifi;
    public static boolean markFirst;
    public static int accentColorLight;
    private static int downLoadsAll;
    public static boolean markSecond;
    private static int downPartsAll;
    public static boolean vibrateOnFinish;
    public static boolean markThird;
    public static int backColorLight;
    private static int downBufferAll;
    public static boolean markFourth;
    public static String torrentFolder;
    private static int downThreadsAll;
    public static boolean markFifth;
    private static int downRetriesAll;
    public static boolean markSixth;
    private static int downTimeoutAll;
    public static boolean markSeventh;
    public static int toolbarColorBlack;
    private static int downAlgorithmAll;
    public static int mainColorBlack;
    private static int downModeAll;
    public static boolean separateTorrentFolder;
    public static String lastLink;
    public static boolean showSpeed;
    private static int pageIndex;
    public static String lastName;
    public static int accentColorBlack;
    public static int connectMode;
    public static boolean keepScreenOn;
    private static int currentThemeMode;
    public static boolean hideCompleted;
    public static int backColorBlack;
    private static boolean systemNight;
    public static boolean showProgress;
    public static boolean showNotification;
    public static boolean verifyHash;
    public static boolean wifiOnly;
    public static boolean askFolder;
    public static boolean topWindow;
    public static boolean roamingAllowed;
    public static boolean sortByName;
    public static boolean startOnBoot;
    public static boolean showHidden;
    public static boolean exitOnFinish;
    public static boolean compactList;
    public static boolean useBrowser;
    public static boolean useProxy;
    public static boolean resumeOnNetwork;
    private View.OnClickListener clickListener;
    private PathPreference torrentFolderPref;
    private ValueListPreference agentListPref;
    private SectionPreference firstMarkPref;
    private SectionPreference secondMarkPref;
    private SectionPreference thirdMarkPref;
    private SectionPreference fourthMarkPref;
    private SectionPreference fifthMarkPref;
    private SectionPreference sixthMarkPref;
    private SectionPreference seventhMarkPref;
    private PathPreference userAgentPref;
    private FlagPreference topWindowPref;
    Pref activity;
    LayoutInflater inflater;
    private PreferenceScreen screen;
    SectionPreference mainSection;
    private SectionPreference sectionOne;
    private SectionPreference cachePref;
    private SectionPreference sectionTwo;
    private SectionPreference sectionThree;
    private DependentPreference connectModePref;
    private SectionPreference sectionFour;
    private FlagPreference startSwitch;
    private SectionPreference sectionFive;
    private FlagPreference finishSwitch;
    private SectionPreference sectionSeven;
    PathPreference downloadFolderPref;
    private SectionPreference sectionEight;
    PathPreference tempFolderPref;
    private SectionPreference sectionNine;
    private PathPreference exportFolderPref;
    private SectionPreference sectionTen;
    private PathPreference importFolderPref;
    private PathPreference defaultFolderPref;
    private int pendingCount;
    private ActionPreference speedLimitPref;
    private int orientationState;
    private ChoicePreference languagePref;
    private boolean pendingChange;
    private ChoicePreference themePref;
    private boolean restartNeeded;
    private ChoicePreference fontPref;
    private boolean isPaused;
    private InfoPreference infoPref;
    private InfoPreference helpPref;
    private InfoPreference feedbackPref;
    private long totalBytes;
    private ActionPreference queuePref;
    private ActionPreference retryPref;
    private DependentPreference downModePref;
    AlertDialog dialog;
    private FlagPreference networkSwitch;
    private ArrayList dependencyList = new ArrayList<>();
    private HashMap callbacks = new HashMap<>();

    /**
     * A zero timeout shows the s076 text instead of a number with its unit.
     */
    public static String getTimeoutAllLabel(Pref pref) {
        return downTimeoutAll == 0 ? pref.getString(com.app.get.R.string.s076)
                : com.frostwire.jlibtorrent.swig.a_2.d(com.frostwire.jlibtorrent.swig.a_2.e(pref), downTimeoutAll, " ", pref,
                com.app.get.R.string.s223);
    }

    public static int getTextColor() {
        return AppUtils.getColor(isAccentDark() ? com.app.get.R.color.light_text : com.app.get.R.color.black_text);
    }

    static void showDialog(Pref pref, int titleRes, ScrollView view) {
        Activity activity = pref.activity;
        // Nothing is shown once the activity is gone or finishing, since a dialog cannot attach to
        // a closing window.
        if (activity != null && !activity.isFinishing()) {
            DialogBinding binding = DialogBinding.inflate(pref.inflater);
            binding.title.setText(titleRes);
            ((Button) binding.neutralButton).setVisibility(8);
            Button positive = (Button) binding.positiveButton;
            AppUtils.setButtonText(positive, com.app.get.R.string.s018, true);
            positive.setOnClickListener(new PrefClickListener(pref, 14));
            pref.dialog = AppUtils.createDialog(pref.activity, binding, view);
            // Radio-button content fills the dialog without the bottom bar.
            if (view.findViewById(com.app.get.R.id.radios) != null) {
                ((RelativeLayout) binding.bottomBar).setVisibility(8);
                AppUtils.fitFrame((FrameLayout) binding.contentFrame);
                AppUtils.setMargins(binding.content, -1, -1, -1, -1);
            }
        }
    }

    public static void refreshWithBatteryNote(Pref pref) {
        pref.dismissDialog();
        // The battery note appears only after the dialog closes, and only if background work is on
        // and battery optimization applies.
        if (backgroundWork && AppUtils.isBatteryOptimized()) {
            ANote.showNote("NOTE_BATTERY");
        }
    }

    public static void saveMainColor(Pref pref) {
        // isAccentDark selects the *Light field and key, otherwise the *Black ones. Key and value
        // must come from the same test, or one theme's color is saved under the other's key.
        String key = isAccentDark() ? "COLR_MAIN_LIGHT_2" : "COLR_MAIN_BLACK_3";
        AppUtils.putInt(isAccentDark() ? mainColorLight : mainColorBlack, key);
        pref.closeWithMessage();
    }

    public static int getCurrentThemeMode() {
        return currentThemeMode;
    }

    public static void updateTorrentFolderSummary(Pref pref) {
        // A non-empty stored URI takes precedence, and its last path segment is shown. An empty
        // one falls back to the plain folder path.
        String uri = AppUtils.getString("TORR_FOLDER_URI", "");
        pref.torrentFolderPref.setSummary(uri.length() != 0 ? Uri.parse(uri).getLastPathSegment() : torrentFolder);
    }

    public static void clearCache(Pref pref) {
        pref.dismissDialog();
        // The toast uses totalBytes as it stands before the worker thread starts. The summary is
        // reset at once, so the UI does not wait for that thread.
        AppUtils.showToast(AppUtils.getResString(com.app.get.R.string.s075) + " " + AppUtils.formatSize(pref.totalBytes));
        pref.cachePref.setSummaryRes(com.app.get.R.string.s356);
        new Thread(new PrefRunnable(pref, 8)).start();
    }

    public static void updateNightMode(Activity activity) {
        int sdk = Build.VERSION.SDK_INT;
        int i3 = 1;
        boolean night;
        // 0x30 is the night-mode mask of uiMode, 32 means night mode is on.
        if (sdk >= 29 && (activity.getResources().getConfiguration().uiMode & 0x30) == 32) {
            night = true;
        } else {
            night = false;
        }
        // Kept so computeThemeMode gives the same result without an Activity.
        systemNight = night;
        // Below API 29 night is never detected. When the system is in night mode, the stored
        // themeMode is overridden with 1.
        currentThemeMode = !night ? themeMode : i3;
    }

    public static void updateMarks(Pref pref) {
        pref.firstMarkPref.setMarked(markFirst);
        pref.secondMarkPref.setMarked(markSecond);
        pref.thirdMarkPref.setMarked(markThird);
        pref.fourthMarkPref.setMarked(markFourth);
        pref.fifthMarkPref.setMarked(markFifth);
        pref.sixthMarkPref.setMarked(markSixth);
        pref.seventhMarkPref.setMarked(markSeventh);
    }

    public static String getAccentColorLabel(Pref pref) {
        return formatColor(isAccentDark() ? accentColorLight : accentColorBlack);
    }

    public static String getImportUri() {
        return AppUtils.getString("DATA_IMP0_URI", "");
    }

    public static String getTimeout3gLabel(Pref pref) {
        return downTimeout3g == 0 ? pref.getString(com.app.get.R.string.s076)
                : com.frostwire.jlibtorrent.swig.a_2.d(com.frostwire.jlibtorrent.swig.a_2.e(pref), downTimeout3g, " ", pref,
                com.app.get.R.string.s223);
    }

    public static String getPartsAllLabel(Pref pref) {
        return com.frostwire.jlibtorrent.swig.a_2.d(com.frostwire.jlibtorrent.swig.a_2.e(pref), downPartsAll, " ", pref,
                com.app.get.R.string.s216);
    }

    /**
     * With separate networks, the value depends on the network at call time, so two calls can
     * differ if the connection changes. The matching setter writes only the slot for the current
     * network.
     */
    public static int getDownAlgorithm() {
        if (separateNetworks) {
            return !AppUtils.isWifi() ? downAlgorithm3g : downAlgorithmWifi;
        }
        return downAlgorithmAll;
    }

    public static void saveToolbarColor(Pref pref) {
        String key = isAccentDark() ? "COLR_TOOLBAR_LIGHT" : "COLR_TOOLBAR_BLACK";
        AppUtils.putInt(isAccentDark() ? toolbarColorLight : toolbarColorBlack, key);
        pref.closeWithMessage();
    }

    public static void updateConnectModeState(Pref pref) {
        // The preference is enabled only while connectMode is 6.
        pref.connectModePref.setEnabled(connectMode == 6);
    }

    /**
     * The slot and the key always come from the same branch, so the stored key matches the field
     * that was changed.
     */
    public static void setDownAlgorithm(int value) {
        String key;
        if (separateNetworks) {
            if (!AppUtils.isWifi()) {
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
        // The algorithm is stored as a string, while the loads count is stored as an int, so
        // readers must use the matching type per key.
        AppUtils.putString(key, "" + value);
    }

    // Sums the sizes of files under a "/cache" path, deleting them when asked to.
    private static long scanCache(File file, boolean delete) {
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
                size = file.length();
                if (delete) {
                    file.delete();
                }
            }
        }
        return size;
    }

    public static void performClick(Pref pref, View view) {
        // The second dialog is closed before the click is forwarded, so the listener acts with it
        // already gone.
        pref.dismissSecondDialog();
        pref.clickListener.onClick(view);
    }

    public static void updateCacheSummary(Pref pref) {
        // The bullet and size are added only when totalBytes is nonzero.
        pref.cachePref.setSummaryText(new StringBuilder().append(AppUtils.getResString(com.app.get.R.string.s356))
                .append(pref.totalBytes == 0L ? "" : " \u2022 " + AppUtils.formatSize(pref.totalBytes)).toString());
    }

    public static int getDownRetries() {
        if (separateNetworks) {
            return !AppUtils.isWifi() ? downRetries3g : downRetriesWifi;
        }
        return downRetriesAll;
    }

    /**
     * Zero means no color was chosen and shows the s076 text. Other values print as unpadded
     * uppercase hex, so 0xFF2196F3 gives "#FF2196F3" but 0x0000FF00 gives "#FF00".
     */
    private static String formatColor(int color) {
        if (color == 0) {
            return AppUtils.getResString(com.app.get.R.string.s076);
        }
        return "#" + Integer.toHexString(color).toUpperCase();
    }

    public static String getBackColorLabel(Pref pref) {
        return formatColor(isAccentDark() ? backColorLight : backColorBlack);
    }

    public static String getToolbarColorLabel(Pref pref) {
        return formatColor(isAccentDark() ? toolbarColorLight : toolbarColorBlack);
    }

    public static int getDownLoads() {
        if (separateNetworks) {
            return !AppUtils.isWifi() ? downLoads3g : downLoadsWifi;
        }
        return downLoadsAll;
    }

    private void applyDependencies() {
        // setDependency looks up the other key in the current hierarchy, so this runs only once
        // both preferences are on the screen.
        for (Pair pair : (ArrayList<Pair>) dependencyList) {
            ((Preference) pair.first).setDependency((String) pair.second);
        }
    }

    public static void checkTopWindow(Pref pref) {
        // If the overlay permission is missing, the flag is turned off in memory, on the switch
        // and in storage before SettingsTask starts on its own thread.
        if (topWindow && !AppUtils.canDrawOverlays()) {
            TwoStatePreference topWindowSwitch = pref.topWindowPref;
            topWindow = false;
            topWindowSwitch.setChecked(false);
            AppUtils.putBoolean("TOPW_FLAG", topWindow);
            Pref activity = pref.activity;
            new Thread(new SettingsTask(activity, 1)).start();
        }
        // Cleared on every call, whether or not the flag was turned off.
        Back.stopRequested = false;
    }

    public static int computeThemeMode() {
        return !systemNight ? themeMode : 1;
    }

    public static void setDownLoads(int value) {
        String key;
        if (separateNetworks) {
            if (!AppUtils.isWifi()) {
                downLoads3g = value;
                key = "DOWN_LOADS_3G";
            } else {
                downLoadsWifi = value;
                key = "DOWN_LOADS_WF";
            }
        } else {
            downLoadsAll = value;
            key = "DOWN_LOADS_3GWF";
        }
        AppUtils.putInt(value, key);
    }

    private void runCallback(String key) {
        // Keys without a registered callback are ignored.
        Callback callback = (Callback) callbacks.get(key);
        if (callback != null) {
            callback.call();
        }
    }

    public static void updateDownModeState(Pref pref) {
        // The preference is enabled only while downModeAll is 6.
        pref.downModePref.setEnabled(downModeAll == 6);
    }

    public static void updateDefaultFolderSummary(Pref pref) {
        String uri = getCardPath();
        pref.defaultFolderPref.setSummary(uri.length() != 0 ? Uri.parse(uri).getLastPathSegment() : defaultFolder);
        // The note flag defaults to true, so the service flag is applied on KitKat whenever the
        // download folder equals the default folder, until the flag is stored as false.
        if (AppUtils.getBoolean("NOTE_KITKATE", true) && AppUtils.isKitKat() && AppUtils.downloadFolder.compareTo(defaultFolder) == 0) {
            pref.applyServiceFlag(4);
        }
    }

    public static int getDownThreads() {
        if (separateNetworks) {
            return !AppUtils.isWifi() ? downThreads3g : downThreadsWifi;
        }
        return downThreadsAll;
    }

    // Opens the numbered section and scrolls its list to the preference with the given key.
    private void openSection(int number, String key) {
        SectionPreference section;
        PreferenceScreen sectionScreen;
        // There is no case 6, so 6 and any unknown number fall to default and nothing opens.
        switch (number) {
            case 1:
                section = this.sectionOne;
                if (section != null) {
                    sectionScreen = section.getSectionScreen();
                    break;
                }
                sectionScreen = null;
                break;
            case 2:
                section = sectionTwo;
                if (section != null) {
                    sectionScreen = section.getSectionScreen();
                    break;
                }
                sectionScreen = null;
                break;
            case 3:
                section = sectionThree;
                if (section != null) {
                    sectionScreen = section.getSectionScreen();
                    break;
                }
                sectionScreen = null;
                break;
            case 4:
                section = sectionFour;
                if (section != null) {
                    sectionScreen = section.getSectionScreen();
                    break;
                }
                sectionScreen = null;
                break;
            case 5:
                section = sectionFive;
                if (section != null) {
                    sectionScreen = section.getSectionScreen();
                    break;
                }
                sectionScreen = null;
                break;
            case 7:
                section = sectionSeven;
                if (section != null) {
                    sectionScreen = section.getSectionScreen();
                    break;
                }
                sectionScreen = null;
                break;
            case 8:
                section = sectionEight;
                if (section != null) {
                    sectionScreen = section.getSectionScreen();
                    break;
                }
                sectionScreen = null;
                break;
            case 9:
                section = sectionNine;
                if (section != null) {
                    sectionScreen = section.getSectionScreen();
                    break;
                }
                sectionScreen = null;
                break;
            case 10:
                section = sectionTen;
                if (section != null) {
                    sectionScreen = section.getSectionScreen();
                    break;
                }
                sectionScreen = null;
                break;
            default:
                sectionScreen = null;
                break;
        }
        if (sectionScreen != null) {
            // Opens the section by faking a click at its order, which works only while that order
            // equals its position in the root list. The section's dialog is read after this click.
            screen.onItemClick(null, null, sectionScreen.getOrder(), 0L);
            // A null or empty key only opens the section without scrolling.
            if (key != null && key.length() != 0) {
                ListView view = (ListView) sectionScreen.getDialog().findViewById(android.R.id.list);
                Preference preference = findPreference(key);
                if (preference != null && view != null) {
                    // Matches by identity and selects the first adapter row holding that
                    // preference. If no row matches, the list stays where it is.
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

    public static int getDownAlgorithmWifi() {
        return downAlgorithmWifi;
    }

    public static void updateUserAgent(Pref pref) {
        pref.userAgentPref.setPath(userAgent);
        pref.sixthMarkPref.setSummaryText(userAgent);
        pref.agentListPref.reload();
    }

    public static String getDownloadFolder(boolean torrent) {
        // The torrent folder is used only when both the argument and separateTorrentFolder are
        // true. Otherwise the default folder is used.
        return torrent && separateTorrentFolder ? torrentFolder : defaultFolder;
    }
}
