/*
 * Dispatches clicks on the Web browser screen to one action each, picked by the index fixed at
 * construction. Most cases call a static Web helper with the owner; 0 to 2 act inline through the
 * owner, and only 26 and 27 pass the clicked view on. Each case returns after its call, so one
 * click runs one action.
 */
package app.ui;

import android.os.Handler;
import android.view.View;

import com.app.get.Web;
import com.app.get.WebActionRunnable;
import download.DownloadTask;

public final class WebClickListener implements View.OnClickListener {
    public final int index;
    public final Web web;

    public WebClickListener(Web owner, int index) {
        this.index = index;
        this.web = owner;
    }

    @Override
    public final void onClick(View view) {
        Web web;
        switch (this.index) {
            // 0 and 1 take identical steps, a home press: menuItemId becomes android.R.id.home and
            // menuItem null before onOptionsItemSelected(null), so that path relies on menuItemId
            // rather than on the argument.
            case 0:
                DownloadTask downloadTask = Web.selectedItem;
                web = this.web;
                web.menuItemId = android.R.id.home;
                web.menuItem = null;
                web.onOptionsItemSelected(null);
                return;
            case 1:
                downloadTask = Web.selectedItem;
                web = this.web;
                web.menuItemId = android.R.id.home;
                web.menuItem = null;
                web.onOptionsItemSelected(null);
                return;
            case 2:
                downloadTask = Web.selectedItem;
                web = this.web;
                web.getClass();
                // WebActionRunnable action 8 runs 50 ms after the click, on the looper of the
                // thread that created the Handler, not at once.
                new Handler().postDelayed(new WebActionRunnable(web, 8), 50);
                return;
            case 3:
                Web.openPrefs(this.web);
                return;
            case 4:
                Web.openMain(this.web);
                return;
            case 5:
                Web.setUrlText(this.web);
                return;
            case 6:
                Web.clearEditState(this.web);
                return;
            case 7:
                Web.openNote(this.web);
                return;
            case 8:
                Web.openEditorWithUrl(this.web);
                return;
            case 9:
                Web.cancelSsl(this.web);
                return;
            case 10:
                Web.proceedSsl(this.web);
                return;
            case 11:
                Web.dismissDialogs(this.web);
                return;
            case 12:
                Web.clearVideosAndReload(this.web);
                return;
            case 13:
                Web.dismissDialogOnly(this.web);
                return;
            case 14:
                Web.closeCurrentTab(this.web);
                return;
            case 15:
                Web.closeOtherTabs(this.web);
                return;
            case 16:
                Web.resetTabs(this.web);
                return;
            case 17:
                Web.openNewTabWith(this.web);
                return;
            case 18:
                Web.openAndToast(this.web);
                return;
            case 19:
                Web.forceHostsUpdate(this.web);
                return;
            case 20:
                Web.resetHostsAndUpdate(this.web);
                return;
            case 21:
                Web.setHostsOff(this.web);
                return;
            case 22:
                Web.setHostsNone(this.web);
                return;
            case 23:
                Web.showSearchDialog(this.web);
                return;
            case 24:
                Web.openLinkInNewTab(this.web);
                return;
            case 25:
                Web.openUrlInNewTab(this.web);
                return;
            case 26:
                // Only this case and 27 pass the clicked view on; every other case ignores it.
                Web.editDownload(this.web, view);
                return;
            case 27:
                Web.selectDownload(this.web, view);
                return;
            case 28:
                Web.sendBugReport(this.web);
                return;
            // 29, anything above it and negatives all show the downloads, so a new case needs an
            // unused number.
            default:
                Web.showDownloads(this.web);
                return;
        }
    }
}
