/*
 * A runnable that performs one Main action chosen by its construction id, so a single class serves
 * many tasks.
 */
package com.app.get;

import android.graphics.Paint;

import app.ui.AppUtils;

public final class MainRunnable implements Runnable {
    public final int action;
    public final Main main;

    public MainRunnable(Main main, int id) {
        this.action = id;
        this.main = main;
    }

    /**
     * Id 7 and any unlisted id fall through to importList, which MainClickListener runs on its own
     * thread.
     */
    @Override
    public final void run() {
        switch (action) {
            case 0:
                Main.closeDrawers(main);
                return;
            case 1:
                Main.onResumeLoaded(main);
                return;
            case 2:
                // Id 2 shuts down in order: it sends "web-exit", stops the background service,
                // then finishes the activity.
                Paint paint = Main.paint;
                AppUtils.sendAction("web-exit");
                AppUtils.stopBackService();
                main.finish();
                return;
            case 3:
                Main.scrollSelectionUp(main);
                return;
            case 4:
                Main.scrollSelectionDown(main);
                return;
            case 5:
                Main.onLayoutReady(main);
                return;
            case 6:
                Main.closeDialog(main);
                return;
            case 8:
                Main.openBrowser(main);
                return;
            case 9:
                Main.restartActivity(main);
                return;
            case 10:
                Paint p = Main.paint;
                // Id 10 constructs OptionDialogs with id 1, and the instance is not kept.
                new OptionDialogs(main, 1);
                return;
            default:
                Main.importList(main);
        }
    }
}
