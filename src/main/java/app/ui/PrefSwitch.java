/*
 * Answers menu check states and opens settings by selector. call() compares Main's static
 * dateFilter, sortMode and fileType or reads Pref's browser flags; perform() calls
 * AppUtils.openSettings with 8, a preference key and true. Selectors 16, 18, 20 and 22 read a flag
 * in call(), and the odd number after each opens the matching key in perform().
 */
package app.ui;

import com.app.get.Main;
import com.app.get.Pref;
import com.app.get.Web;
import download.DownloadTask;
import app.rows.Action;
import app.rows.Command;

public final class PrefSwitch implements Command, Action {
    public final int selector;

    @Override
    public void perform() {
        switch (this.selector) {
            case 17:
                DownloadTask downloadTask = Web.selectedItem;
                AppUtils.openSettings(8, "BROW_USER", true);
                break;
            case 19:
                downloadTask = Web.selectedItem;
                AppUtils.openSettings(8, "BROW_TABS", true);
                break;
            case 21:
                downloadTask = Web.selectedItem;
                AppUtils.openSettings(8, "BROW_ADSB", true);
                break;
            case 23:
                downloadTask = Web.selectedItem;
                AppUtils.openSettings(8, "BROW_FIND_2", true);
                break;
            default:
                downloadTask = Web.selectedItem;
                AppUtils.openSettings(8, "WEBL_TOPB", true);
                break;
        }
    }

    @Override
    public boolean call() {
        int i = this.selector;
        switch (i) {
            case 0:
                return Main.dateFilter == 2;
            case 1:
                return Main.dateFilter == 7;
            case 2:
                return Main.dateFilter == 31;
            case 3:
                return Main.dateFilter == 365;
            case 4:
                return Main.sortMode != 0;
            case 5:
                return Main.sortMode == 0;
            case 6:
                return Main.fileType == 7;
            case 7:
                return Main.sortMode == 1;
            case 8:
                return Main.sortMode == 2;
            case 9:
                return Main.sortMode == 3;
            case 10:
                return Main.sortMode == 4;
            case 11:
                return Main.sortMode == 5;
            case 12:
                return Main.sortMode == 6;
            case 13:
                return Main.sortMode == 7;
            case 14:
                return Main.sortMode == 8;
            case 15:
                return Main.sortMode == 9;
            case 16:
                DownloadTask downloadTask = Web.selectedItem;
                // False only for user modes 0 and 6; mode 3, for one, gives true.
                return !(Pref.browseUserMode == 0 || Pref.browseUserMode == 6);
            case 18:
                downloadTask = Web.selectedItem;
                return Pref.browseTabs;
            case 20:
                downloadTask = Web.selectedItem;
                return Pref.browseAdsb;
            case 22:
                downloadTask = Web.selectedItem;
                return Pref.browseFindFlag;
            case 24:
                return true;
            case 25:
                downloadTask = Web.selectedItem;
                return Pref.webTopBar;
            case 27:
                downloadTask = Web.selectedItem;
                return Pref.webInvert;
            case 28:
                downloadTask = Web.selectedItem;
                return Pref.browseDark;
            // Reached by 17, 19, 21, 23, 26, values above 28 and negatives, which all report
            // Pref.isDarkMode().
            default:
                return Pref.isDarkMode();
        }
    }

    public PrefSwitch(int selector) {
        this.selector = selector;
    }
}
