package com.app.get;

import android.app.Activity;
import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.preference.TwoStatePreference;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import app.binding.DialogBinding;
import app.ui.ActionTask;
import app.ui.AppUtils;
import app.ui.PrefAction;
import app.ui.WallpaperHelper;
import color.ColorMath;
import color.ColorScheme;
import com.dv.get.all.MyActivityPref;
import download.DownloadQueue;
import download.TorrentSessionManager;
import java.util.ArrayList;
import java.util.HashMap;

public class Pref extends MyActivityPref implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static boolean autoResume;
    public static boolean askBeforeDelete;
    public static boolean showSpeed;
    public static int bufferSize;
    public static boolean keepAwake;
    public static boolean categoriesEnabled;
    public static boolean newFileNoteShown;
    public static boolean showProgress;
    public static boolean vibrateOnFinish;
    public static String customName1;
    public static boolean colorYou;
    public static boolean soundOnFinish;
    public static boolean confirmExit;
    public static String customName2;
    public static boolean customColors;
    public static int threadLimit;
    public static boolean wifiOnly;
    public static String customName3;
    public static int themeIndex;
    public static boolean listBottom;
    public static String userAgent;
    public static int retryCount;
    public static int accentColor;
    public static boolean listBottomLeft;
    private static int limitValue;
    public static int retryDelay;
    public static int toolbarColor;
    private static int proxyValue;
    public static int connectTimeout;
    public static String customName6;
    public static int mainColor;
    public static boolean listTopBar;
    private static int queueValue;
    public static int readTimeout;
    public static int accentDarkColor;
    private static int partsValue;
    public static boolean notifyOnFinish;
    public static int nameColor;
    public static boolean webTopBar;
    private static int timeoutValue;
    public static String downloadPath;
    public static int infoColor;
    private static int bufferValue;
    public static String tempPath;
    public static int backColor;
    private static int savedValue;
    public static String proxyHost;
    public static int progressColor;
    public static boolean webBottomLeft;
    private static int ratioSetting;
    public static String proxyUser;
    public static int creditsColor;
    public static boolean webInvert;
    private static int limitFinalValue;
    public static int proxyPort;
    public static int errorColor;
    public static boolean webReverse;
    private static int portValue;
    public static boolean scheduleEnabled;
    public static int successColor;
    public static int torrentMode;
    private static int maxIndexSetting;
    public static String scheduleStart;
    public static int lightAccentColor;
    private static int speedValue;
    public static String scheduleStop;
    public static int lightToolbarColor;
    private static int hintValue;
    public static boolean scheduleMobile;
    public static int lightMainColor;
    public static boolean torrentAutoLimits;
    private static int uploadValue;
    public static boolean scheduleWifi;
    public static int lightNameColor;
    private static int seedValue;
    public static boolean scheduleMode;
    public static int lightInfoColor;
    private static int defaultValue;
    public static boolean scheduleRepeat;
    public static boolean categoryFlag1;
    public static int lightBackColor;
    private static int threadCount;
    public static boolean scheduleExit;
    public static boolean categoryFlag2;
    public static int lightProgressColor;
    private static int connectionValue;
    public static boolean scheduleAlarm;
    public static boolean categoryFlag3;
    public static int lightCreditsColor;
    public static String defaultWatchPathSummary;
    private static int finalIndexSetting;
    public static boolean planFlag;
    public static boolean categoryFlag4;
    public static int lightErrorColor;
    private static int maxSizeValue;
    public static boolean categoryFlag5;
    public static int lightSuccessColor;
    private static int sizeValue;
    public static boolean categoryFlag6;
    public static int darkAccentColor;
    private static int delayValue;
    public static int listColumns;
    public static boolean categoryFlag0;
    public static int darkToolbarColor;
    public static int listRows;
    public static int darkMainColor;
    private static int waitValue;
    public static boolean showHidden;
    public static int darkNameColor;
    public static boolean torrentCategoriesOwn;
    public static boolean showNotifications;
    public static int darkInfoColor;
    public static boolean torrentCategoriesEnabled;
    public static String rememberedPath;
    public static int darkBackColor;
    public static boolean keepLog;
    public static int darkProgressColor;
    private static int defaultMode;
    public static int darkCreditsColor;
    private static boolean darkSystemTheme;
    public static boolean groupSetting;
    public static int darkErrorColor;
    public static boolean secondRestartSetting;
    public static boolean clipboardMonitor;
    public static int darkSuccessColor;
    public static boolean autoRename;
    public static boolean topWindowFlag;
    public static boolean autoClose;
    public static boolean restartSetting;
    public static boolean fullScreen;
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
     * Per-process cache of shouldShowTip answers, keyed by tip key.
     */
    private static HashMap shownTips = new HashMap<>();
    private PrefSwitch torrentModeSecondPref;
    private PrefListEditor hostsConfig;
    private PrefToggle torrentLimitFirstPref;
    private int selectedIndex;
    private PrefToggle torrentLimitSecondPref;
    private View.OnClickListener pendingClickListener;
    private PrefText watchPathPref;
    PrefDialog listDialog;
    private PrefGroup dependentGroup;
    private PrefSeek speedSeek;
    private PrefSwitch primaryLimitPref;
    private PrefSwitch secondaryLimitPref;
    private PrefGroup customNamesGroup;
    private PrefCategory customEntry0;
    private PrefCategory customEntry1;
    private PrefCategory customEntry2;
    private PrefCategory customEntry3;
    private PrefCategory customEntry4;
    private PrefCategory customEntry5;
    private PrefCategory customEntry6;
    private PrefText customNamePref0;
    private PrefText customNamePref1;
    private PrefText customNamePref2;
    private PrefText customNamePref3;
    private PrefText customNamePref4;
    private PrefText customNamePref5;
    private PrefText customNamePref6;
    private PrefSwitch autoStartPref;
    private PrefSwitch topWindowPref;
    Pref activity;
    private PrefGroup listBottomGroup;
    LayoutInflater inflater;
    private PrefSwitch listBottomLeftPref;
    private PreferenceScreen screen;
    private PrefSwitch listBottomExtraPref;
    PrefCategory mainCategory;
    private PrefCategory downloadCategory;
    private PrefCategory webCategory;
    private PrefCategory listCategory;
    private PrefCategory themeCategory;
    private PrefCategory torrentCategory;
    private PrefList languagePref;
    private PrefSwitch webBottomExtraPref;
    private PrefCategory scheduleCategory;
    private PrefSwitch webBottomPref;
    private PrefCategory otherCategory;
    private int initialThemeMode;
    private PrefScreenGroup advancedGroup;
    private int initialRestartLevel;
    private PrefSeek firstDownloadSeek;
    private PrefSeek secondDownloadSeek;
    private boolean initialSecondRestartSetting;
    private PrefSeek thirdDownloadSeek;
    private boolean initialRestartSetting;
    private PrefToggle firstDownloadOption;
    private PrefToggle secondDownloadOption;
    private PrefToggle thirdDownloadOption;
    private long totalBytes;
    private PrefScreenGroup firstDownloadGroup;
    private PrefScreenGroup secondDownloadGroup;
    private PrefList customRatioPref;
    private PrefSwitch torrentModeFirstPref;
    private ArrayList dependencyList = new ArrayList<>();
    private HashMap callbacks = new HashMap<>();

    public static void openDialog12(Pref pref) {
        pref.applyServiceFlag(12);
    }

    public static void applyCustomName6(Pref pref) {
        pref.customNamePref6.setText(customName6);
        pref.customEntry6.setTitleText(customName6);
        pref.customNamesGroup.updateSummary();
    }

    public static int getMainDisableColor() {
        return AppUtils.getColor(isMainColorLight() ? com.app.get.R.color.light_disable : com.app.get.R.color.black_disable);
    }

    public static void saveAccentColor(Pref pref) {
        String key = isLightMode() ? "COLR_ACCENT_LIGHT" : "COLR_ACCENT_BLACK";
        AppUtils.putInt(isLightMode() ? lightAccentColor : darkAccentColor, key);
        pref.closeWithMessage();
    }

    public static void applyCustomName3(Pref pref) {
        pref.customNamePref3.setText(customName3);
        pref.customEntry3.setTitleText(customName3);
        pref.customNamesGroup.updateSummary();
    }

    public static boolean isMainColorLight() {
        return AppUtils.isLightColor(mainColor);
    }

    public static String getProgressColorSummary(Pref pref) {
        return formatColor(isLightMode() ? lightProgressColor : darkProgressColor);
    }

    public static void updateTorrentLimitPrefs(Pref pref) {
        // Manual limits are disabled while automatic limits are on, and the session is re-applied
        // afterwards.
        pref.torrentLimitFirstPref.setEnabled(!torrentAutoLimits);
        pref.torrentLimitSecondPref.setEnabled(!torrentAutoLimits);
        TorrentSessionManager.applySettings();
    }

    public static int getMainTextColor() {
        return AppUtils.getColor(isMainColorLight() ? com.app.get.R.color.light_text : com.app.get.R.color.black_text);
    }

    public static String getThreadSummary(Pref pref) {
        return com.frostwire.jlibtorrent.swig.a_2.d(com.frostwire.jlibtorrent.swig.a_2.e(pref), threadCount, " ", pref,
                com.app.get.R.string.s214);
    }

    public static String getAccentColorSummary(Pref pref) {
        return formatColor(isLightMode() ? lightAccentColor : darkAccentColor);
    }

    public static void loadScheduleSettings() {
        SharedPreferences preferences = AppUtils.getPrefs();
        scheduleEnabled = preferences.getBoolean("SCHD_FLAG", false);
        scheduleStart = preferences.getString("SCHD_START", "00:01");
        scheduleStop = preferences.getString("SCHD_STOP", "07:59");
        scheduleMobile = preferences.getBoolean("SCHD_MOBI", false);
        scheduleWifi = preferences.getBoolean("SCHD_WIFI", false);
        scheduleMode = preferences.getBoolean("SCHD_MODE", false);
        scheduleRepeat = preferences.getBoolean("SCHD_REPE", true);
        scheduleExit = preferences.getBoolean("SCHD_EXIT", false);
        scheduleAlarm = preferences.getBoolean("SCHD_ALARM", false);
        planFlag = preferences.getBoolean("PLAN_FLAG0", true);
        // On API 31 and up, a schedule that was enabled is switched off, and its stored flag
        // cleared, when AppUtils.canScheduleAlarms reports false. After loading, the flag is on
        // only when alarms can be scheduled.
        if (Build.VERSION.SDK_INT >= 31 && scheduleEnabled && !AppUtils.canScheduleAlarms()) {
            scheduleEnabled = false;
            AppUtils.putBoolean("SCHD_FLAG", false);
        }
    }

    public static void rebuildPreferences(Pref pref) {
        pref.buildPreferences();
    }

    public static void saveThemeSetting(Pref pref) {
        // themeIndex is stored as a string under COLR_THEM_3.
        AppUtils.putString("COLR_THEM_3", com.frostwire.jlibtorrent.swig.a_2.e(pref).append(themeIndex).append("").toString());
        loadThemeMode(pref);
        // The activity is closed with a message only when the reloaded mode differs from the one
        // recorded in initialThemeMode.
        if (pref.initialThemeMode != defaultMode) {
            pref.closeWithMessage();
        }
    }

    public static void setRememberedPath(String path) {
        StringBuilder builder;
        // An empty path clears the remembered path. Any other value replaces it and is persisted
        // as given.
        if (path.length() != 0) {
            builder = new StringBuilder();
            builder.append(AppUtils.getResString(com.app.get.R.string.s074));
            builder.append(" ");
            builder.append(path);
        } else {
            builder = new StringBuilder();
            builder.append(AppUtils.getResString(com.app.get.R.string.s075));
            builder.append(" ");
            // The clearing message names the old path, so it must be built before rememberedPath
            // is overwritten below.
            builder.append(rememberedPath);
        }
        AppUtils.showMessage(builder.toString());
        rememberedPath = path;
        AppUtils.putString("REME_PATH", path);
    }

    public static void updatePrimaryLimitPref(Pref pref) {
        // Enabled only while primaryLimit is non-zero.
        pref.primaryLimitPref.setEnabled(primaryLimit != 0);
    }

    public static String getPortSummary(Pref pref) {
        return com.frostwire.jlibtorrent.swig.a_2.d(com.frostwire.jlibtorrent.swig.a_2.e(pref), portValue, " ", pref,
                com.app.get.R.string.s216);
    }

    // True for the first three requests per key; the count is kept in the preferences.
    public static boolean shouldShowTip(String key) {
        if (Pref.shownTips.containsKey(key)) {
            return (Boolean) Pref.shownTips.get(key);
        }
        // Only the first call per key in a process reads and increments the stored count. Later
        // calls return the cached answer, so a key is counted at most once per process. Stored
        // counts 0, 1 and 2 show the tip and become 1, 2 and 3.
        int count = AppUtils.getInt(key);
        HashMap tips;
        Boolean value;
        boolean show;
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

    public static void checkRestartSetting(Pref pref) {
        // The message appears only when the value differs from the one recorded in
        // initialRestartSetting.
        if (pref.initialRestartSetting != restartSetting) {
            AppUtils.showMessageRes(com.app.get.R.string.s229);
        }
    }

    public static void checkSecondRestartSetting(Pref pref) {
        if (pref.initialSecondRestartSetting != secondRestartSetting) {
            AppUtils.showMessageRes(com.app.get.R.string.s229);
        }
        // The dependent group is enabled only when groupSetting and secondRestartSetting are both
        // on.
        pref.dependentGroup.setGroupEnabled(groupSetting && secondRestartSetting);
    }

    public static boolean isDarkMode() {
        // A defaultMode of 1 is dark and 0 is light. Any other value makes both checks false.
        return defaultMode == 1;
    }

    public static void updateTorrentModePrefs(Pref pref) {
        // Both torrent mode options are disabled when torrentMode is 2. The torrent session then
        // picks up the current settings.
        pref.torrentModeFirstPref.setEnabled(torrentMode != 2);
        pref.torrentModeSecondPref.setEnabled(torrentMode != 2);
        TorrentSessionManager.applySettings();
    }

    public static void checkRestartLevel(Pref pref) {
        if (pref.initialRestartLevel != restartLevel) {
            AppUtils.showMessageRes(com.app.get.R.string.s229);
        }
    }

    public static boolean isLightMode() {
        return defaultMode == 0;
    }

    public static void closeDialog(Pref pref) {
        pref.dismissDialog();
    }

    public static String getProxySummary(Pref pref) {
        return com.frostwire.jlibtorrent.swig.a_2.d(com.frostwire.jlibtorrent.swig.a_2.e(pref), proxyValue, " ", pref,
                com.app.get.R.string.s216);
    }

    /**
     * Fills the live color fields from the stored light or dark set, chosen by defaultMode; any
     * mode other than 0 takes the dark values. Call it after the stored colors are loaded, since
     * it only copies and derives from them.
     */
    public static void applyThemeColors(Activity activity) {
        loadThemeMode(activity);
        nameColor = isLightMode() ? lightNameColor : darkNameColor;
        infoColor = isLightMode() ? lightInfoColor : Pref.darkInfoColor;
        progressColor = isLightMode() ? lightProgressColor : darkProgressColor;
        backColor = isLightMode() ? lightBackColor : darkBackColor;
        creditsColor = isLightMode() ? lightCreditsColor : darkCreditsColor;
        errorColor = isLightMode() ? lightErrorColor : darkErrorColor;
        successColor = isLightMode() ? lightSuccessColor : darkSuccessColor;
        int sdk = Build.VERSION.SDK_INT;
        int accent;
        if (isLightMode()) {
            accent = lightAccentColor;
        } else {
            accent = darkAccentColor;
        }
        accentColor = accent;
        ColorScheme palette = ColorScheme.fromArgb(accent);
        // The darker accent is the accent's Lab lightness lowered by 20 and clamped at 0, used as
        // a tone of the accent's own palette. Example: lightness 63.4 gives tone 43; lightness 12
        // gives -8, which is clamped to 0.
        int tone = (int) (ColorMath.toLab(accentColor)[0] - 20.0);
        int darkTone = tone >= 0 ? tone : 0;
        accentDarkColor = palette.primary.tone(darkTone);
        int main;
        // With colorYou on and customColors off, system colors replace the accent: API 31 and up
        // reads the system accent and neutral resources, and API 27 to 30 builds a palette from
        // the wallpaper colors. With customColors on, the palette from the stored accent still
        // drives the surfaces below.
        if (colorYou) {
            if (!customColors) {
                if (sdk >= 31) {
                    toolbarColor = AppUtils.getColor(isLightMode() ? android.R.color.system_neutral1_50 : android.R.color.system_neutral1_800);
                    mainColor = AppUtils.getColor(isLightMode() ? android.R.color.system_neutral1_10 : android.R.color.system_neutral1_900);
                    accentColor = AppUtils.getColor(isLightMode() ? android.R.color.system_accent1_600 : android.R.color.system_accent1_300);
                    accentDarkColor = AppUtils.getColor(isLightMode() ? android.R.color.system_accent1_800 : android.R.color.system_accent1_500);
                    // Clearing the palette marks that toolbarColor and mainColor are already set,
                    // so the tone-based surfaces below are skipped.
                    palette = null;
                } else if (sdk >= 27) {
                    WallpaperManager systemService = (WallpaperManager) AppUtils.context.getSystemService("wallpaper");
                    if (systemService != null) {
                        WallpaperColors colors = WallpaperHelper.getColors(systemService);
                        // With no wallpaper manager or no wallpaper colors, the palette from the
                        // stored accent is kept, and only the surfaces are derived from it.
                        if (colors != null) {
                            // Tertiary is preferred, then secondary, then primary, which
                            // WallpaperColors always provides.
                            Color tertiaryColor = colors.getTertiaryColor();
                            if (tertiaryColor == null) {
                                tertiaryColor = colors.getSecondaryColor();
                            }
                            palette = ColorScheme.fromArgb((tertiaryColor == null ? colors.getPrimaryColor() : tertiaryColor).toArgb());
                            // Light mode uses tones 40 and 20 for the accent and the dark accent.
                            // Dark mode uses 70 and 50.
                            accentColor = palette.primary.tone(isLightMode() ? 40 : 70);
                            accentDarkColor = palette.primary.tone(isLightMode() ? 20 : 50);
                        }
                    }
                }
            }
            // System colors above already set both surface colors.
            if (palette == null) {
                return;
            }
            // Surface tones sit near the ends of the range: 95 and 99 in light mode, 10 and 5 in
            // dark mode.
            toolbarColor = palette.neutral.tone(isLightMode() ? 95 : 10);
            main = palette.neutral.tone(isLightMode() ? 99 : 5);
        } else {
            toolbarColor = isLightMode() ? lightToolbarColor : darkToolbarColor;
            main = isLightMode() ? lightMainColor : darkMainColor;
        }
        mainColor = main;
    }

    public static void openDialog14(Pref pref) {
        pref.applyServiceFlag(14);
    }

    public static void saveListBottom(Pref pref) {
        AppUtils.putBoolean("LIST_BOTT", listBottom);
        PrefGroup group = pref.listBottomGroup;
        boolean enabled = false;
        if (group != null) {
            // The bottom-bar options stay enabled while the top bar is shown or the bottom list is
            // off. Either preference may be null and is then skipped.
            group.setGroupEnabled(listTopBar || !listBottom);
        }
        Preference leftPref = pref.listBottomLeftPref;
        if (leftPref != null) {
            leftPref.setEnabled(listTopBar || !listBottom ? true : enabled);
        }
        // Callbacks registered for LIST_BOTL run after the stored value changes, since the left
        // option depends on it.
        pref.runCallback("LIST_BOTL");
    }

    public static boolean isSameColorScheme() {
        return toolbarColor == mainColor;
    }

    public static int getSavedValue() {
        return savedValue;
    }

    public static void hideDialog(Pref pref) {
        pref.dismissDialog();
    }

    public static boolean isWebInvertEnabled() {
        // limitedMode turns web inversion off whatever the stored setting is.
        return !AppUtils.limitedMode && webInvert;
    }

    public static String getTimeoutSummary(Pref pref) {
        // Zero is shown as the s076 text instead of a number.
        return timeoutValue == 0 ? pref.getString(com.app.get.R.string.s076)
                : com.frostwire.jlibtorrent.swig.a_2.d(com.frostwire.jlibtorrent.swig.a_2.e(pref), timeoutValue, " ", pref,
                com.app.get.R.string.s221);
    }

    public static void updateWatchPathSummary(Pref pref) {
        // Clearing the scanned flag makes the watch folder be scanned again. The summary shows the
        // last path segment of the stored URI, or the default summary when none is stored.
        Back.watchPathScanned = false;
        String uri = AppUtils.getString("TORR_WATCHPATH_URI", "");
        pref.watchPathPref.setSummary(uri.length() != 0 ? Uri.parse(uri).getLastPathSegment() : defaultWatchPathSummary);
    }

    public static boolean isWebBottomEnabled() {
        return webTopBar && webReverse;
    }

    public static void updateSecondaryLimitPref(Pref pref) {
        // Enabled only while secondaryLimit is non-zero.
        pref.secondaryLimitPref.setEnabled(secondaryLimit != 0);
    }

    public static int getRatioSetting() {
        return ratioSetting;
    }

    public static int getDisplayWidth() {
        return AppUtils.getInt("DISP_WID");
    }

    public static String getMaxSizeSummary(Pref pref) {
        // Zero is shown as the s076 text instead of a number.
        return maxSizeValue == 0 ? pref.getString(com.app.get.R.string.s076)
                : com.frostwire.jlibtorrent.swig.a_2.d(com.frostwire.jlibtorrent.swig.a_2.e(pref), maxSizeValue, " ", pref,
                com.app.get.R.string.s219);
    }

    public static void loadCacheSize(Pref pref) {
        pref.totalBytes = sumCacheSize(AppUtils.context.getCacheDir().getParentFile(), false);
        // The size is summed on the calling thread, and the result is handed to the main looper,
        // where the preference views may be touched.
        new Handler(Looper.getMainLooper()).post(new PrefRunnable(pref, 3));
    }

    public static void openDialog13(Pref pref) {
        pref.applyServiceFlag(13);
    }

    public static void removeDownloadPreferences(Pref pref) {
        // Every download item is removed and then rebuilt by addDownloadPreferences, so the
        // category holds a single set of them afterwards.
        pref.downloadCategory.removeItem(pref.firstDownloadSeek);
        pref.downloadCategory.removeItem(pref.secondDownloadSeek);
        pref.downloadCategory.removeItem(pref.thirdDownloadSeek);
        pref.downloadCategory.removeItem(pref.firstDownloadOption);
        pref.downloadCategory.removeItem(pref.secondDownloadOption);
        pref.downloadCategory.removeItem(pref.thirdDownloadOption);
        pref.downloadCategory.removeItem(pref.secondDownloadGroup.getScreen());
        pref.downloadCategory.removeItem(pref.firstDownloadGroup.getScreen());
        pref.downloadCategory.removeItem(pref.customRatioPref);
        pref.addDownloadPreferences();
    }

    static void addDependency(Pref pref, Preference preference, String key) {
        // An empty key adds no dependency.
        if (key.length() != 0) {
            pref.dependencyList.add(new Pair(preference, key));
        }
    }

    public static void applyDownloadProfile(Pref pref) {
        DownloadQueue.applyLimits();
        pref.runCallback("DOWN_PROFILE");
    }

    public static String getSizeSummary(Pref pref) {
        return sizeValue == 0 ? pref.getString(com.app.get.R.string.s076)
                : com.frostwire.jlibtorrent.swig.a_2.d(com.frostwire.jlibtorrent.swig.a_2.e(pref), sizeValue, " ", pref,
                com.app.get.R.string.s221);
    }

    static void registerPreferenceListener(Pref pref, Preference preference, Callback callback) {
        // One callback per key; registering the same key again replaces the earlier callback.
        pref.callbacks.put(preference.getKey(), callback);
    }

    public static String getSuccessColorSummary(Pref pref) {
        return formatColor(isLightMode() ? lightSuccessColor : darkSuccessColor);
    }

    public static void saveColorYou(Pref pref) {
        AppUtils.putBoolean("COLR_YOU", colorYou);
        pref.closeWithMessage();
    }

    public static void updateCustomRatioPref(Pref pref) {
        // The custom ratio field is editable only when ratioSetting is 6.
        pref.customRatioPref.setEnabled(ratioSetting == 6);
    }

    public static String getLimitFinalSummary(Pref pref) {
        return com.frostwire.jlibtorrent.swig.a_2.d(com.frostwire.jlibtorrent.swig.a_2.e(pref), limitFinalValue, " ", pref,
                com.app.get.R.string.s214);
    }

    public static void handleInputResult(Pref pref, DialogBinding binding) {
        ((Button) binding.okButton).performClick();
        String text = com.frostwire.jlibtorrent.swig.a_2.b(binding.edit1);
        if (text.length() > 0) {
            int index = pref.selectedIndex;
            PrefListEditor list = pref.hostsConfig;
            // A selectedIndex of -1 comes from addNewItem and adds entries. Any other value, set
            // by editItemAt, replaces the entry at that index.
            if (index == -1) {
                list.addEntries(text);
            } else {
                list.editEntry(index, text);
            }
        }
    }

    public static String getNameColorSummary(Pref pref) {
        return formatColor(isLightMode() ? lightNameColor : darkNameColor);
    }

    public static String getMaxLimitText() {
        int value = maxIndexSetting;
        // The value 961 is shown as MAX rather than as a number.
        return value == 961 ? "MAX" : AppUtils.formatValue(value);
    }

    public static String getLimitSummary(Pref pref) {
        return com.frostwire.jlibtorrent.swig.a_2.d(com.frostwire.jlibtorrent.swig.a_2.e(pref), limitValue, " ", pref,
                com.app.get.R.string.s214);
    }

    public static int getDefaultValue() {
        return defaultValue;
    }

    public static void applyCustomName1(Pref pref) {
        pref.customNamePref1.setText(customName1);
        pref.customEntry1.setTitleText(customName1);
        pref.customNamesGroup.updateSummary();
    }

    public static int getToolbarDisableColor() {
        return AppUtils.getColor(isToolbarColorLight() ? com.app.get.R.color.light_disable : com.app.get.R.color.black_disable);
    }

    public static String getMainColorSummary(Pref pref) {
        return formatColor(isLightMode() ? lightMainColor : darkMainColor);
    }

    public static String getFinalLimitText() {
        int value = finalIndexSetting;
        return value == 961 ? "MAX" : AppUtils.formatValue(value);
    }

    public static boolean isToolbarColorLight() {
        return AppUtils.isLightColor(toolbarColor);
    }

    public static void saveListBottomLeft(Pref pref) {
        AppUtils.putBoolean("LIST_BOTL", listBottomLeft);
        // Evaluated as listTopBar || (!listBottom && listBottomLeft).
        pref.listBottomExtraPref.setEnabled(listTopBar || !listBottom && listBottomLeft);
    }

    public static void applyCustomName2(Pref pref) {
        pref.customNamePref2.setText(customName2);
        pref.customEntry2.setTitleText(customName2);
        pref.customNamesGroup.updateSummary();
    }

    public static int getToolbarHintColor() {
        return AppUtils.getColor(isToolbarColorLight() ? com.app.get.R.color.light_hint : com.app.get.R.color.black_hint);
    }

    static void registerKeyListener(Pref pref, String key, Callback callback) {
        // Shares the map with registerPreferenceListener, so a key registered both ways keeps only
        // the last callback.
        pref.callbacks.put(key, callback);
    }

    public static void showNewFileNote(Pref pref) {
        // The note is offered only while NOTE_NEWFILE, which defaults to true, is set and
        // newFileNoteShown is false.
        if (AppUtils.getBoolean("NOTE_NEWFILE", true) && !newFileNoteShown) {
            pref.applyServiceFlag(1);
        }
    }

    public static String getErrorColorSummary(Pref pref) {
        return formatColor(isLightMode() ? lightErrorColor : darkErrorColor);
    }

    public static int getToolbarTextColor() {
        return AppUtils.getColor(isToolbarColorLight() ? com.app.get.R.color.light_text : com.app.get.R.color.black_text);
    }

    public static void updateWebInvert(Pref pref) {
        pref.updateOption(8, "WEBL_INVRT");
    }

    public static void registerChangeListener(Pref pref) {
        // Nothing is registered once the activity is finishing.
        if (!pref.isFinishing()) {
            // An overlay permission withdrawn outside the app is reconciled here: the switch and
            // its stored flag are both turned off. This happens before the listener is registered,
            // so the reset does not reach onSharedPreferenceChanged.
            if (pref.topWindowPref.isChecked() && !AppUtils.hasOverlayPermission()) {
                TwoStatePreference topWindow = pref.topWindowPref;
                topWindowFlag = false;
                topWindow.setChecked(false);
                AppUtils.putBoolean("TOPW_FLAG", topWindowFlag);
            }
            pref.screen.getSharedPreferences().registerOnSharedPreferenceChangeListener(pref);
        }
    }

    // Index selects one of seven per-category flags; the own torrent set applies when requested and active.
    public static boolean isCategoryEnabled(int index, boolean torrent) {
        boolean enabled = torrent && torrentCategoriesOwn ? torrentCategoriesEnabled : categoriesEnabled;
        boolean result = false;
        // Index -1 means no category, and indexes from 7 up give false; only 0 to 6 are looked up.
        // The torrent or general switch is checked first, so a disabled switch gives false for
        // every index.
        if (enabled && index != -1 && index < 7) {
            boolean initialized = AppUtils.initialized;
            if ((new boolean[]{categoryFlag0, categoryFlag1, categoryFlag2, categoryFlag3, categoryFlag4, categoryFlag5, categoryFlag6})[index]) {
                result = true;
            }
        }
        return result;
    }

    public static void saveWebBottomLeft(Pref pref) {
        AppUtils.putBoolean("WEBL_BOTL", webBottomLeft);
        pref.webBottomExtraPref.setEnabled(webBottomLeft);
    }

    public static void hideKeyboardAndClose(Pref pref, DialogBinding binding) {
        ((InputMethodManager) AppUtils.context.getSystemService("input_method")).hideSoftInputFromWindow(binding.edit0.getWindowToken(), 0);
        pref.dismissSecondDialog();
    }

    public static int getDisableColor() {
        return AppUtils.getColor(isLightMode() ? com.app.get.R.color.light_disable : com.app.get.R.color.black_disable);
    }

    static void editItemAt(Pref pref, PrefListEditor list, int index) {
        // The target list and index are stored before the dialog for flag 15 opens, because
        // handleInputResult reads them later.
        pref.hostsConfig = list;
        pref.selectedIndex = index;
        pref.applyServiceFlag(15);
    }

    public static void createHostsDialog(Pref pref) {
        // The second dialog is dismissed before the hosts list dialog is created.
        pref.dismissSecondDialog();
        pref.listDialog = new PrefDialog(pref, com.app.get.R.string.s1046, new PrefAction(pref, 13), "hosts");
    }

    public static String getHintSummary(Pref pref) {
        return hintValue == 0 ? pref.getString(com.app.get.R.string.s076)
                : com.frostwire.jlibtorrent.swig.a_2.d(com.frostwire.jlibtorrent.swig.a_2.e(pref), hintValue, " ", pref,
                com.app.get.R.string.s221);
    }

    public static int getDisableButtonColor() {
        return AppUtils.getColor(isLightMode() ? com.app.get.R.color.light_disable_button : com.app.get.R.color.black_disable_button);
    }

    static void setClickListener(Pref pref, ListAction listener) {
        pref.pendingClickListener = listener;
        pref.applyServiceFlag(16);
    }

    public static void runBackgroundTask(Pref pref) {
        // The dialog is dismissed before the background task starts.
        pref.dismissDialog();
        new Thread(new ActionTask(11)).start();
    }

    public static void saveCustomColors(Pref pref) {
        AppUtils.putBoolean("COLR_CUS", customColors);
        pref.closeWithMessage();
    }

    public static boolean isDarkSystemTheme() {
        return darkSystemTheme;
    }

    static void addNewItem(Pref pref, PrefListEditor list) {
        pref.hostsConfig = list;
        // The value -1 tells handleInputResult to add rather than edit.
        pref.selectedIndex = -1;
        pref.applyServiceFlag(15);
    }

    public static void saveWebTopBar(Pref pref) {
        AppUtils.putBoolean("WEBL_TOPB", webTopBar);
        Preference bottomPref = pref.webBottomPref;
        if (bottomPref != null) {
            // The bottom option is disabled while the top bar is on.
            bottomPref.setEnabled(!webTopBar);
        }
        AppUtils.sendUpdate("web-bott");
    }
}
