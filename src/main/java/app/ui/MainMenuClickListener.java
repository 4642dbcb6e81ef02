/*
 * Routes clicks on Main's controls to Main, one fixed action per index, with one listener object
 * per control. Most indexes call a single static Main helper with the owner, while 0 and 3 act
 * inline through the owner. Each case returns straight after its call, so a click runs exactly one
 * action.
 */
package app.ui;

import android.graphics.Paint;
import android.os.Handler;
import android.view.View;

import com.app.get.Main;
import com.app.get.MainRunnable;

/**
 * Indexes map to fixed Main actions: 0 to 2 the drawer footer, 3 home, 4 the title, 5 and 6 and
 * 28 and 29 the drawer header icons, 7 to 27 the buttons of Main's confirm dialogs. Values above
 * 28 and negatives all reach toggleFilterExpanded, so a new case needs a number nothing else uses.
 */
public final class MainMenuClickListener implements View.OnClickListener {
    public final int index;
    public final Main owner;

    public MainMenuClickListener(Main owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        Main main;
        switch (this.index) {
            case 0:
                Paint paint = Main.paint;
                main = this.owner;
                main.getClass();
                // MainRunnable action 8 runs 50 ms after the click, on the looper of the thread
                // that created the Handler, rather than at once.
                new Handler().postDelayed(new MainRunnable(main, 8), 50);
                return;
            case 1:
                Main.openSettings(this.owner);
                return;
            case 2:
                Main.showStopServiceDialog(this.owner);
                return;
            case 3:
                paint = Main.paint;
                main = this.owner;
                // Acts like a toolbar home press: menuItemId is set to android.R.id.home and
                // menuItem cleared before onOptionsItemSelected(null) runs, so that path relies on
                // menuItemId, not on the null argument.
                main.menuItemId = android.R.id.home;
                main.menuItem = null;
                main.onOptionsItemSelected(null);
                return;
            case 4:
                Main.toggleMode(this.owner);
                return;
            case 5:
                Main.toggleGraph(this.owner);
                return;
            case 6:
                Main.toggleSettingsExpanded(this.owner);
                return;
            case 7:
                Main.postRefresh(this.owner);
                return;
            case 8:
                Main.queueRefresh(this.owner);
                return;
            case 9:
                Main.disableSchedule(this.owner);
                return;
            case 10:
                Main.postRefreshLater(this.owner);
                return;
            case 11:
                Main.confirmTask(this.owner);
                return;
            case 12:
                // 12, 24 and 25 reach three different helpers, resetTaskStatus, resetAllStatus and
                // clearTaskStatus; check which one a button needs before renumbering.
                Main.resetTaskStatus(this.owner);
                return;
            case 13:
                Main.openTask(this.owner);
                return;
            case 14:
                Main.restartTask(this.owner);
                return;
            case 15:
                Main.startAllFiltered(this.owner);
                return;
            case 16:
                // 16 and 21 both call removeSelectedEntries, so those two buttons have the same
                // effect.
                Main.removeSelectedEntries(this.owner);
                return;
            case 17:
                Main.stopAllFiltered(this.owner);
                return;
            case 18:
                Main.triggerRefresh(this.owner);
                return;
            case 19:
                Main.requestRefresh(this.owner);
                return;
            case 20:
                Main.removeSelectedWithFiles(this.owner);
                return;
            case 21:
                Main.removeSelectedEntries(this.owner);
                return;
            case 22:
                Main.removeEntriesWithFiles(this.owner);
                return;
            case 23:
                Main.restartSelected(this.owner);
                return;
            case 24:
                Main.resetAllStatus(this.owner);
                return;
            case 25:
                Main.clearTaskStatus(this.owner);
                return;
            case 26:
                Main.refreshTwice(this.owner);
                return;
            case 27:
                Main.resetFolderAndStart(this.owner);
                return;
            case 28:
                Main.resetFilters(this.owner);
                return;
            default:
                Main.toggleFilterExpanded(this.owner);
                return;
        }
    }
}
