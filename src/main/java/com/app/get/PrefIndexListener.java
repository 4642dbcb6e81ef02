package com.app.get;

import app.rows.Counter;

/**
 * One object serves as a condition, a chosen position or a text source, and mode picks the
 * setting, as in PrefValueProvider. Values are read from Pref at call time, so they stay current.
 */
public final class PrefIndexListener implements PrefCondition, Counter, TextSupplier {
    public final int mode;

    public PrefIndexListener(int mode) {
        this.mode = mode;
    }

    /**
     * Modes 0 to 4 are the list statistics, 6 to 13 the bottom-bar buttons and 23 to 28 the
     * notification buttons; 29 and every other mode give the seventh notification button.
     */
    @Override
    public final boolean call() {
        return switch (mode) {
            case 0 -> Pref.statSpeedMax;
            case 1 -> Pref.statTimeAdd;
            case 2 -> Pref.statTimeFinish;
            case 3 -> Pref.statNoResume;
            case 4 -> Pref.statNotExists;
            case 6 -> Pref.showMore;
            case 7 -> Pref.showAdd;
            case 8 -> Pref.showSearch;
            case 9 -> Pref.showHelp;
            case 10 -> Pref.showFilter;
            case 11 -> Pref.showBrowser;
            case 12 -> Pref.showSettings;
            case 13 -> Pref.showExit;
            case 23 -> Pref.showActionLabels;
            case 24 -> Pref.showStartAction;
            case 25 -> Pref.showStopAction;
            case 26 -> Pref.showNewAction;
            case 27 -> Pref.showPlanAction;
            case 28 -> Pref.showPrefAction;
            default -> Pref.showBrowserAction;
        };
    }

    /**
     * The position a choice list shows as chosen. Unlisted modes give the download profile.
     */
    @Override
    public final int getCount() {
        return switch (mode) {
            case 14 -> Pref.browserSearch;
            case 15 -> Pref.browseUserMode;
            case 17 -> Pref.browserTabBehavior;
            case 18 -> Pref.torrentEncryptMode;
            case 21 -> Pref.pageSize;
            default -> Pref.downloadProfile;
        };
    }

    /**
     * Summary text of an edit field. Unlisted modes give the last port of the torrent range.
     */
    @Override
    public final String getText() {
        return switch (mode) {
            case 5 -> String.valueOf(Pref.torrentMaxUploadPer);
            case 16 -> Pref.browseUserAgent;
            case 19 -> String.valueOf(Pref.torrentPortStart);
            default -> String.valueOf(Pref.torrentPortStop);
        };
    }
}
