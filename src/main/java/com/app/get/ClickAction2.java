/*
 * Callback whose type picks the work done on call: type 0 refreshes the app's views, and every
 * other type, including unlisted values, reapplies the download queue's limits.
 */
package com.app.get;

import download.DownloadQueue;
import app.ui.AppUtils;

public final class ClickAction2 implements Callback {
    public final int type;

    public ClickAction2(int type) {
        this.type = type;
    }

    @Override
    public final void call() {
        switch (type) {
            case 0:
                AppUtils.refreshViews();
                break;

            case 1:
                DownloadQueue.applyLimits();
                break;

            case 2:
                DownloadQueue.applyLimits();
                break;

            default:
                DownloadQueue.applyLimits();
        }
    }
}
