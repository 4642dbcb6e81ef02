/*
 * Reports one browser preference from Pref's static fields, read fresh on each call: index 0 gives
 * browseHistory, 1 browseJava, 2 browseImages and any other value browseSave.
 */
package app.ui;

import app.rows.Command;
import com.app.get.Pref;
import com.app.get.Web;
import download.DownloadTask;

public final class PrefFlagCheck implements Command {
    public final int index;

    public PrefFlagCheck(int index) {
        this.index = index;
    }

    @Override
    public final boolean call() {
        int i = this.index;
        if (i == 0) {
            DownloadTask downloadTask = Web.selectedItem;
            return Pref.browseHistory;
        } else if (i == 1) {
            DownloadTask downloadTask = Web.selectedItem;
            return Pref.browseJava;
        } else if (i != 2) {
            DownloadTask downloadTask = Web.selectedItem;
            return Pref.browseSave;
        } else {
            DownloadTask downloadTask = Web.selectedItem;
            return Pref.browseImages;
        }
    }
}
