/*
 * Routes a click on an APath screen to one of APath's static handlers. The handler is chosen by
 * the action code fixed at construction, so one listener class can serve several buttons. Codes 0
 * to 8 each select their own handler, and any other code falls through to clearAndNotify. Only
 * code 0 also passes the clicked view on. Code 2 closes the screen later through a FinishRunnable
 * rather than at once.
 */
package app.ui;

import android.os.Handler;
import android.view.View;

import com.app.get.APath;

public final class ApathClickListener implements View.OnClickListener {
    public final int action;
    public final APath path;

    public ApathClickListener(APath activity, int action) {
        this.action = action;
        this.path = activity;
    }

    @Override
    public final void onClick(View v) {
        int action = this.action;
        APath self = this.path;
        switch (action) {
            case 0:
                APath.onRootSelected(self, v);
                break;
            case 1:
                APath.finishSelection(self);
                break;
            case 2:
                boolean fromEditor = APath.fromEditor;
                // Posts the finish 50 milliseconds later on a Handler bound to the calling
                // thread's looper, so it does not run inside the click itself. FinishRunnable
                // finishes the activity for every action code, so the 1 does not change the
                // result.
                new Handler().postDelayed(new FinishRunnable(self, 1), 50L);
                break;
            case 3:
                APath.runBackgroundTask(self);
                break;
            case 4:
                APath.useDownloadPath(self);
                break;
            case 5:
                APath.showCardDialog(self);
                break;
            case 6:
                APath.showPathDialog(self);
                break;
            case 7:
                APath.dismissDialogFor(self);
                break;
            case 8:
                APath.showConfirmDialog(self);
                break;
            default:
                APath.clearAndNotify(self);
                break;
        }
    }
}
