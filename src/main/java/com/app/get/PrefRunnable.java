/*
 * A runnable that performs one Pref action chosen by its id. Ids 4 and 7 open a PrefHost screen
 * with six PrefValues entries. Id 6 imports a database and, on success, schedules id 7, so the
 * import always finishes before that screen is built.
 */
package com.app.get;

import android.os.Handler;
import android.os.Looper;

import app.rows.Counter;
import app.ui.ActionTask;
import app.ui.AppUtils;
import download.DatabaseImporter;

public final class PrefRunnable implements Runnable {
    public final int action;
    public final Pref pref;

    public PrefRunnable(Pref pref, int id) {
        this.action = id;
        this.pref = pref;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                Pref.refreshStatusSection(pref);
                return;
            case 1:
                Pref.registerPrefListener(pref);
                return;
            case 2:
                Pref.loadCacheSize(pref);
                return;
            case 3:
                Pref.updateCacheSummary(pref);
                return;
            case 4: {
                String text = Pref.defaultFolder;
                // Constructing the PrefHost, titled s350 with PrefValues 13 to 18, is the whole
                // effect; the instance is not kept.
                new PrefHost(pref, R.string.s350, new ActionTask(12), new Counter[]{
                        new PrefValues(13), new PrefValues(14),
                        new PrefValues(15), new PrefValues(16),
                        new PrefValues(17), new PrefValues(18)});
                return;
            }
            case 5:
                Pref.exitApp(pref);
                return;
            case 6: {
                String text = Pref.defaultFolder;
                // On success, id 7 is posted 150 ms later through a Handler on the main looper, so
                // it runs on the UI thread even when this runs elsewhere; on failure, message s361
                // is shown instead.
                if (DatabaseImporter.importDatabase()) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new PrefRunnable(pref, 7),
                            150L);
                } else {
                    AppUtils.showMessage(R.string.s361);
                }
                return;
            }
            case 7: {
                String text = Pref.defaultFolder;

                new PrefHost(pref, R.string.s351, new ActionTask(13), new Counter[]{
                        new PrefValues(19), new PrefValues(20),
                        new PrefValues(21), new PrefValues(22),
                        new PrefValues(23), new PrefValues(24)});
                return;
            }
            default:
                // Ids of 8 and above, and negative ids, clear app data.
                Pref.clearAppData(pref);
        }
    }
}
