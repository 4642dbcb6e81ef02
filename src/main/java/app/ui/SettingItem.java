/*
 * Backs rows of a settings screen with one class whose mode code, chosen at construction, selects
 * what each interface method does. getCount turns a stored Pref value into a picker index by
 * subtracting the same offsets that SettingsValueListener adds when saving. perform either flips a
 * Pref flag and saves it through AppUtils.putBoolean, or opens a settings page through
 * AppUtils.openSettings. call returns a boolean read from Pref or from the service state. Each
 * method has its own set of codes and sends unlisted ones to its default branch.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Paint;

import com.app.get.APath;
import com.app.get.Main;
import com.app.get.Pref;
import app.rows.Action;
import com.app.get.TextSupplier;
import app.rows.Command;
import app.rows.Counter;

public final class SettingItem implements Counter, Command, Action, TextSupplier {
    public final int mode;

    public SettingItem(int action) {
        this.mode = action;
    }

    @Override
    public final int getCount() {
        Paint paint;
        int mode = this.mode;
        switch (mode) {
            case 0:
                paint = Main.paint;
                // Converts the stored download speed into an index, so a speed of 100 gives index
                // 84 and a speed of 16 gives index 0.
                return Pref.getDownSpeed() - 16;
            case 17:
                paint = Main.paint;
                // Fixed at 31 whatever the settings are.
                return 31;
            case 19:
                paint = Main.paint;
                // A stored upload max of 5 gives index 4, the inverse of SettingsValueListener
                // mode 3 saving index + 1.
                return Pref.torrentUploadMax - 1;
            case 21:
                paint = Main.paint;
                // Fixed at 945, the index that LabelFormatter labels as MAX.
                return 945;
            default:
                paint = Main.paint;
                // Any other code reads the torrent upload speed minus 16, so a speed of 16 maps to
                // index 0.
                return Pref.torrentMaxUploadSpeed - 16;
        }
    }

    @Override
    public final String getText() {
        Paint paint;
        paint = Main.paint;
        // Ignores the mode, so every instance returns Pref.torrentFolder.
        return Pref.torrentFolder;
    }

    @Override
    public final void perform() {
        Paint paint;
        int mode = this.mode;

        int flag;
        String key;

        switch (mode) {
            case 2:
                paint = Main.paint;
                // Picks which settings key to open. When the flag is set, downloadProfile 0
                // selects the key ending 3G and any other profile selects the key ending WF. When
                // the flag is clear, the key ending 3GWF is used.
                boolean wifi3g = Pref.downProfileFlag;
                flag = 1;
                if (wifi3g == true) {
                    if (Pref.downloadProfile == 0) {
                        key = "DOWN_ALGORITM_3G";
                    } else {
                        key = "DOWN_ALGORITM_WF";
                    }
                } else {
                    key = "DOWN_ALGORITM_3GWF";
                }
                AppUtils.openSettings(flag, key, true);
                return;
            case 3:
                paint = Main.paint;
                // Flips the algorithm between 1 and 0. A current value of 1 gives 1 ^ 1 = 0, and
                // any other value gives 1 ^ 0 = 1.
                Pref.setDownloadAlgorithm(1 ^ ((Pref.getDownloadAlgorithm() == 1) ? 1 : 0));
                return;
            case 5:
                paint = Main.paint;
                AppUtils.openSettings(1, "DOWN_RESTART", true);
                return;
            case 6:
                paint = Main.paint;
                // Toggles the in-memory flag and saves the new value in one step. true ^ x equals
                // !x, and the result of the assignment is what putBoolean stores. Cases 13 and 27
                // work the same way.
                AppUtils.putBoolean("DOWN_RESTART", (Pref.downRestart = true ^ Pref.downRestart));
                return;
            case 7:
                paint = Main.paint;
                // The static flags and the path are set on APath before launching it, so the
                // screen opens on the torrent folder in the modes these flags select.
                APath.sdCardMode = true;
                APath.fromEditor = true;
                APath.setTorrentFlag(true);
                APath.currentPath = Pref.torrentFolder.substring(0);
                AppUtils.launch(new Intent(AppUtils.appContext, APath.class));
                return;
            case 11:
                paint = Main.paint;
                AppUtils.openSettings(9, "TORR_FLAG", true);
                return;
            case 13:
                paint = Main.paint;
                AppUtils.putBoolean("TORR_SEQUENTIAL", (Pref.torrentSequential = true ^ Pref.torrentSequential));
                return;
            case 26:
                paint = Main.paint;
                AppUtils.openSettings(2, "NOTE_MESS", true);
                return;
            case 27:
                paint = Main.paint;
                AppUtils.putBoolean("NOTE_MESS", (Pref.noteMessage = true ^ Pref.noteMessage));
                return;
            default:
                // Any code not listed opens the NOTE_WINO_1 settings page.
                paint = Main.paint;
                AppUtils.openSettings(2, "NOTE_WINO_1", true);
                return;
        }
    }

    @Override
    public final boolean call() {
        Paint paint;
        int mode = this.mode;
        boolean result = false;
        int downloadAlgorithm;
        switch (mode) {
            case 1:
                downloadAlgorithm = Pref.getDownloadAlgorithm();
                // True only when the algorithm equals 1.
                if (downloadAlgorithm == 1) {
                    result = true;
                }

                return result;
            case 4: {
                boolean enabled = true;
                paint = Main.paint;
                boolean value = Pref.downRestart;
                // enabled ends up equal to Pref.downRestart. Cases 12, 14, 15 and 16 follow the
                // same pattern with their own flags.
                if (value != enabled) {
                    enabled = false;
                }

                return enabled;
            }
            case 9:
                // Returns AppUtils.isServiceRunning directly, without reading Pref.
                return AppUtils.isServiceRunning();
            case 10: {
                paint = Main.paint;
                boolean value = Pref.torrentFlag;
                return value;
            }
            case 12: {
                boolean enabled = true;
                paint = Main.paint;
                boolean value = Pref.torrentSequential;
                if (value != enabled) {
                    enabled = false;
                }

                return enabled;
            }
            case 14: {
                boolean enabled = true;
                paint = Main.paint;
                boolean value = Pref.torrentFlag;
                if (value != enabled) {
                    enabled = false;
                }

                return enabled;
            }
            case 15: {
                boolean enabled = true;
                paint = Main.paint;
                boolean value = Pref.torrentUpload;
                if (value != enabled) {
                    enabled = false;
                }

                return enabled;
            }
            case 16: {
                boolean enabled = true;
                paint = Main.paint;
                boolean value = Pref.torrentFlag;
                if (value != enabled) {
                    enabled = false;
                }

                return enabled;
            }
            // Codes 18 and 25 always return true.
            case 18:
                paint = Main.paint;
                return true;
            case 20: {
                boolean enabled = true;
                paint = Main.paint;
                boolean value = Pref.torrentFlag;
                // True only when torrentFlag and torrentUpload are both set; case 23 repeats the
                // same test.
                if (value != true) {
                    enabled = false;
                } else {
                    boolean upload = Pref.torrentUpload;
                    if (upload == true) {
                        result = true;
                    }

                }

                return enabled && result;
            }
            case 23: {
                boolean enabled = true;
                paint = Main.paint;
                boolean value = Pref.torrentFlag;
                if (value != true) {
                    enabled = false;
                } else {
                    boolean upload = Pref.torrentUpload;
                    if (upload == true) {
                        result = true;
                    }

                }

                return enabled && result;
            }
            case 24: {
                paint = Main.paint;
                boolean value = Pref.noteMessage;
                return value;
            }
            case 25:
                paint = Main.paint;
                return true;
            // Codes not listed return Pref.noteFlag.
            default: {
                paint = Main.paint;
                boolean value = Pref.noteFlag;
                return value;
            }
        }
    }
}
