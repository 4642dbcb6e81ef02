package app.ui;

import android.graphics.Paint;
import android.os.Handler;
import android.view.View;

import com.app.get.Main;
import com.app.get.MainRunnable;

/**
 * Indexes map to fixed Main actions. Values above 28 and negatives all reach the theme action, so
 * a new case needs a number nothing else uses.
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
                // getClass() throws NullPointerException early if the owner is null.
                main.getClass();
                // Index 0 defers action 8 by 50 ms instead of running it inside the click.
                new Handler().postDelayed(new MainRunnable(main, 8), 50);
                return;
            case 1:
                Main.onSettingsClick(this.owner);
                return;
            case 2:
                Main.onSearchClick(this.owner);
                return;
            case 3:
                paint = Main.paint;
                main = this.owner;
                // This simulates the home/up press. The id is set first because
                // onOptionsItemSelected receives a null item here.
                main.menuItemId = android.R.id.home;
                main.menuItem = null;
                main.onOptionsItemSelected(null);
                return;
            case 4:
                Main.onSortClick(this.owner);
                return;
            case 5:
                Main.onFilterClick(this.owner);
                return;
            case 6:
                Main.onSelectAllClick(this.owner);
                return;
            case 7:
                Main.onDeleteClick(this.owner);
                return;
            case 8:
                Main.onPauseClick(this.owner);
                return;
            case 9:
                Main.onResumeClick(this.owner);
                return;
            case 10:
                Main.onRestartClick(this.owner);
                return;
            case 11:
                Main.onMoveUpClick(this.owner);
                return;
            case 12:
                Main.onMoveDownClick(this.owner);
                return;
            case 13:
                Main.onShareClick(this.owner);
                return;
            case 14:
                Main.onCopyLinkClick(this.owner);
                return;
            case 15:
                Main.onOpenFileClick(this.owner);
                return;
            case 16:
                Main.onOpenFolderClick(this.owner);
                return;
            case 17:
                Main.onPropertiesClick(this.owner);
                return;
            case 18:
                Main.onRenameClick(this.owner);
                return;
            case 19:
                Main.onQueueClick(this.owner);
                return;
            case 20:
                Main.onHistoryClick(this.owner);
                return;
            case 21:
                Main.onBrowserClick(this.owner);
                return;
            case 22:
                Main.onHelpClick(this.owner);
                return;
            case 23:
                Main.onExitClick(this.owner);
                return;
            case 24:
                Main.onClearClick(this.owner);
                return;
            case 25:
                Main.onImportClick(this.owner);
                return;
            case 26:
                Main.onExportClick(this.owner);
                return;
            case 27:
                Main.onScheduleClick(this.owner);
                return;
            case 28:
                Main.onSpeedLimitClick(this.owner);
                return;
            default:
                Main.onThemeClick(this.owner);
                return;
        }
    }
}
