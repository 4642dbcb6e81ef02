/*
 * Acts as a DrawerListener callback: it writes a picked index back into Pref for one of five
 * settings, chosen by the mode code fixed at construction.
 */
package app.ui;

import android.graphics.Paint;

import com.app.get.Main;
import com.app.get.Pref;
import download.DownloadQueue;

/**
 * Turns a picker index into a setting: counts save index+1, speeds save index+16.
 * SettingItem.getCount subtracts the same offsets, so index 0 saves speed 16.
 */
public final class SettingsValueListener implements ui.listeners.DrawerListener {
    public final int mode;

    public SettingsValueListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onIndex(int value) {
        Paint paint;
        int mode = this.mode;
        switch (mode) {
            case 0:
                paint = Main.paint;
                // Only the download limit triggers DownloadQueue.applyLimits after the value is
                // stored. The other modes only store the value.
                Pref.setDownloadLimit(value + 1);
                DownloadQueue.applyLimits();
                break;
            case 1:
                paint = Main.paint;
                Pref.setDownThreads(value + 1);
                break;
            case 2:
                paint = Main.paint;
                Pref.setDownSpeed(value + 16);
                break;
            case 3:
                paint = Main.paint;
                // The torrent settings set the Pref field first and then save it with putInt under
                // its key, so index 4 stores an upload max of 5.
                Pref.torrentUploadMax = value + 1;
                AppUtils.putInt(Pref.torrentUploadMax, "TORR_UPLOADMAX");
                break;
            default:
                paint = Main.paint;
                // Every mode above 3 ends here; index 0 stores an upload speed of 16.
                Pref.torrentMaxUploadSpeed = value + 16;
                AppUtils.putInt(Pref.torrentMaxUploadSpeed, "TORR_MAXUPLOADSPEED");
                break;
        }
    }
}
