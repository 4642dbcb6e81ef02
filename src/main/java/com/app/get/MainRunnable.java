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
     * Id 7 and any unlisted id fall through to runDeferredUpdate.
     */
    @Override
    public final void run() {
        switch (action) {
            case 0:
                Main.runDeferredStart(main);
                return;
            case 1:
                Main.runDeferredRefresh(main);
                return;
            case 2:
                // The exit event is logged and the session cleared before finish, so both happen
                // while the activity is still alive.
                Paint paint = Main.sharedPaint;
                AppUtils.sendAction("web-exit");
                AppUtils.stopBackService();
                main.finish();
                return;
            case 3:
                Main.runDeferredCheck(main);
                return;
            case 4:
                Main.runDeferredLayout(main);
                return;
            case 5:
                Main.runDeferredScroll(main);
                return;
            case 6:
                Main.runDeferredSync(main);
                return;
            case 8:
                Main.runDeferredSave(main);
                return;
            case 9:
                Main.runDeferredRestore(main);
                return;
            case 10:
                // The OptionDialogs instance is not kept; constructing it is the whole action.
                Paint p = Main.sharedPaint;
                new OptionDialogs(main, 1);
                return;
            default:
                Main.runDeferredUpdate(main);
        }
    }
}
