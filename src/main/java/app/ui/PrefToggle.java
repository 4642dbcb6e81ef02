/*
 * Backs one settings row per action number. call reports the current state of a Pref flag, and
 * perform either flips a flag and saves it or opens a settings page focused on a key. The numbers
 * used by call and perform differ: for example, call 1 reads customDownload while perform 3 flips
 * it. Any action not listed falls to a default: listBottom in call and the LIST_TABS settings page
 * in perform.
 */
package app.ui;

import android.content.Intent;
import android.os.Build;

import app.rows.Action;
import app.rows.Command;
import com.app.get.ANote;
import com.app.get.APath;
import com.app.get.Pref;
import download.DownloadQueue;

public final class PrefToggle implements Action, Command
{
    public final int action;
    
    /**
     * Reads the live static preference fields; nothing is cached in this object.
     */
    @Override
    public final boolean call() {
        switch (this.action) {
            case 1: {
                return Pref.customDownload;
            }
            case 4: {
                return Pref.soundFlag;
            }
            case 7: {
                return Pref.downloadNext3;
            }
            case 10: {
                return Pref.wifiFlag;
            }
            case 13: {
                return Pref.categoriesFlag;
            }
            case 16: {
                return Pref.batteryNoteEnabled;
            }
            case 19: {
                return Pref.topWindow;
            }
            case 21: {
                return Pref.colorYou;
            }
            case 24: {
                return Pref.isDarkMode();
            }
            case 26: {
                return !Pref.themeLocked();
            }
            case 27: {
                return Pref.listTabs;
            }
            default: {
                return Pref.listBottom;
            }
        }
    }
    
    public PrefToggle(final int action) {
        this.action = action;
    }
    
    @Override
    public final void perform() {
        switch (this.action) {
            case 0: {
                // The assignment inside the call flips the field first and then saves the new
                // value, so memory and storage hold the same value. Turning the flag off also
                // stops all queued downloads.
                AppUtils.putBoolean("NOTE_FLAG", Pref.noteFlag = !Pref.noteFlag);
                if (!Pref.noteFlag) {
                    DownloadQueue.stopAll();
                    break;
                }
                break;
            }
            case 2: {
                final int action = 2;
                final String s = "VIBR_FLAG";
                final boolean b = true;
                AppUtils.openSettings(action, s, b);
                break;
            }
            case 3: {
                // customDownload is saved under the VIBR_FLAG key.
                AppUtils.putBoolean("VIBR_FLAG", Pref.customDownload = !Pref.customDownload);
                break;
            }
            case 5: {
                AppUtils.openSettings(2, "SOND_FLAG", true);
                break;
            }
            case 6: {
                AppUtils.putBoolean("SOND_FLAG", Pref.soundFlag = !Pref.soundFlag);
                break;
            }
            case 8: {
                AppUtils.openSettings(3, "DOWN_NEXT1", true);
                break;
            }
            case 9: {
                AppUtils.putBoolean("DOWN_NEXT3", Pref.downloadNext3 = !Pref.downloadNext3);
                break;
            }
            case 11: {
                AppUtils.openSettings(3, "WIFI_FLAG", true);
                break;
            }
            case 12: {
                AppUtils.putBoolean("WIFI_FLAG", Pref.wifiFlag = !Pref.wifiFlag);
                break;
            }
            case 14: {
                AppUtils.openSettings(5, "CATS_FLAG", true);
                break;
            }
            case 15: {
                AppUtils.putBoolean("CATS_FLAG", Pref.categoriesFlag = !Pref.categoriesFlag);
                break;
            }
            case 17: {
                AppUtils.openSettings(4, "SCHD_FLAG", true);
                break;
            }
            case 18: {
                // On API 31 and later, switching the flag on without exact-alarm permission only
                // asks for that permission and leaves the flag off. Switching it off never needs
                // the check.
                if (Build.VERSION.SDK_INT >= 31 && !Pref.batteryNoteEnabled && !AppUtils.canScheduleExactAlarms()) {
                    AppUtils.requestExactAlarmPermission();
                    break;
                }
                AppUtils.putBoolean("SCHD_FLAG", Pref.batteryNoteEnabled = !Pref.batteryNoteEnabled);
                // Runs after the flag is saved, so the schedule is updated from the new value.
                AppUtils.updateScheduleState();
                // The battery note is shown only when the flag has just been turned on and the app
                // is battery-optimized.
                if (Pref.batteryNoteEnabled && AppUtils.isBatteryOptimized()) {
                    ANote.showNoteOnce("NOTE_BATTERY");
                    break;
                }
                break;
            }
            case 20: {
                AppUtils.openSettings(6, "TOPW_FLAG", true);
                break;
            }
            case 22: {
                AppUtils.openSettings(7, "COLR_YOU", true);
                break;
            }
            case 23: {
                // Sets the shared APath fields before the APath screen is launched with the app
                // context, starting from the default folder with the torrent flag cleared.
                APath.sdCardMode = true;
                APath.fromEditor = true;
                APath.setTorrentFlag(false);
                APath.currentPath = Pref.defaultFolder.substring(0);
                AppUtils.launch(new Intent(AppUtils.appContext, APath.class));
                break;
            }
            case 25: {
                AppUtils.openSettings(7, "COLR_THEM_3", true);
                break;
            }
            default: {
                final int n = 7;
                final String s2 = "LIST_TABS";
                final boolean b2 = true;
                AppUtils.openSettings(n, s2, b2);
                break;
            }
        }
    }
}
