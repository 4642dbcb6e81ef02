/*
 * A callback that runs one Pref action chosen by the id given at construction. Ids 0 to 28 each
 * call their own static Pref method. Because it implements Callback, an instance can be passed
 * wherever listeners such as those of Pref.registerKeyListener are expected.
 */
package com.app.get;

public final class PrefCallable implements Callback {
    public final int action;
    public final Pref pref;

    public PrefCallable(Pref pref, int id) {
        this.action = id;
        this.pref = pref;
    }

    @Override
    public final void call() {
        // Each case returns right after its call, so exactly one action runs per invocation.
        switch (action) {
            case 0:
                Pref.updatePathSummary(pref);
                return;
            case 1:
                Pref.refreshBlackBottomKey(pref);
                return;
            case 2:
                Pref.refreshLists(pref);
                return;
            case 3:
                Pref.refreshPreferences(pref);
                return;
            case 4:
                Pref.refreshLightBottomKey(pref);
                return;
            case 5:
                Pref.updateSchedule(pref);
                return;
            case 6:
                Pref.disableTopWindow(pref);
                return;
            case 7:
                Pref.updateFolderSummary(pref);
                return;
            case 8:
                Pref.refreshWatchPathSummary(pref);
                return;
            case 9:
                Pref.saveYouColor(pref);
                return;
            case 10:
                Pref.refreshCustomColor(pref);
                return;
            case 11:
                Pref.saveThemeSetting(pref);
                return;
            case 12:
                Pref.applyAccentColor(pref);
                return;
            case 13:
                Pref.applyToolbarColor(pref);
                return;
            case 14:
                Pref.applyMainColor(pref);
                return;
            case 15:
                Pref.updateListTopBar(pref);
                return;
            case 16:
                Pref.refreshListBottom(pref);
                return;
            case 17:
                Pref.refreshListBottomEnabled(pref);
                return;
            case 18:
                Pref.showNewFileNote(pref);
                return;
            case 19:
                Pref.updateEnabledState(pref);
                return;
            case 20:
                Pref.refreshWebTop(pref);
                return;
            case 21:
                Pref.refreshWebBottom(pref);
                return;
            case 22:
                Pref.updateTrackerEnabled(pref);
                return;
            case 23:
                Pref.downloadProfile(pref);
                return;
            case 24:
                Pref.refreshBottomEnabled(pref);
                return;
            case 25:
                Pref.updateServiceState(pref);
                return;
            case 26:
                Pref.checkIntChanged(pref);
                return;
            case 27:
                Pref.checkStringChanged(pref);
                return;
            case 28:
                Pref.updateWallpaperSwitch(pref);
                return;
            default:
                // The catch-all: ids of 29 and above, and negative ids, refresh every preference.
                Pref.refreshAllPreferences(pref);
        }
    }
}
