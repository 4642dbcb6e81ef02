package ui;

import android.view.View;

import com.app.get.Pref;

/**
 * Buttons of the dialogs that Pref opens itself (applyServiceFlag and showDialog). The code fixed
 * at construction picks the action: 3, 7 and 14 close the dialog, 4 opens the hosts file picker,
 * 5 and 6 confirm or cancel a confirmation, 8 closes the schedule notice, and 9 to 12 run the
 * action the dialog asked about (reset the settings, clear the cache, delete the cookies, delete
 * the site data).
 */
public final class PrefClickListener implements View.OnClickListener {
    public final int code;
    public final Pref pref;

    public PrefClickListener(Pref pref, int code) {
        this.code = code;
        this.pref = pref;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 3:
                Pref.closeDialog(pref);
                break;
            case 4:
                Pref.createHostsDialog(pref);
                break;
            case 5:
                Pref.performClick(pref, view);
                break;
            case 6:
                Pref.refreshPrefs(pref);
                break;
            case 7:
                Pref.hideDialog(pref);
                break;
            case 8:
                Pref.refreshWithBatteryNote(pref);
                break;
            case 9:
                Pref.resetAndExit(pref);
                break;
            case 10:
                Pref.clearCache(pref);
                break;
            case 11:
                Pref.runBackgroundTask(pref);
                break;
            case 12:
                Pref.clearRecords(pref);
                break;
            default:
                Pref.refreshSettings(pref);
        }
    }
}
