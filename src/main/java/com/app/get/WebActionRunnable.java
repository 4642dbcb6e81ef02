/*
 * Runs one Web action chosen by the code fixed at construction. Most codes call a static Web
 * helper. Codes 2 and 8 finish the activity, 5 rebuilds the options menu, 10 hands the current
 * intent back to onNewIntent, and 0 runs applyPending. Negative codes and codes above 13 run
 * setup.
 */
package com.app.get;

import download.DownloadTask;

public final class WebActionRunnable
        implements Runnable {
    public final int action;
    public final Web web;

    public WebActionRunnable(Web web, int n) {
        this.action = n;
        this.web = web;
    }

    @Override
    public final void run() {
        switch (this.action) {
            default: {
                Web.setup(this.web);
                return;
            }
            case 13: {
                Web.updateLayout(this.web);
                return;
            }
            case 12: {
                Web.updateButtons(this.web);
                return;
            }
            case 11: {
                Web.updateProgress(this.web);
                return;
            }
            case 10: {
                Web web = this.web;
                DownloadTask downloadTask = Web.selectedItem;
                // getIntent returns the intent the activity currently holds, which onNewIntent
                // then processes again.
                web.onNewIntent(web.getIntent());
                return;
            }
            case 9: {
                Web.updateTitle(this.web);
                return;
            }
            case 8: {
                this.web.finish();
                return;
            }
            case 7: {
                Web.updateToolbar(this.web);
                return;
            }
            case 6: {
                Web.updateTabs(this.web);
                return;
            }
            case 5: {
                this.web.invalidateOptionsMenu();
                return;
            }
            case 4: {
                Web.updateBars(this.web);
                return;
            }
            case 3: {
                Web.updateState(this.web);
                return;
            }
            case 2: {
                this.web.finish();
                return;
            }
            case 1: {
                Web.refreshViews(this.web);
                return;
            }
            // Case 0 has no body and falls out of the switch to applyPending. Every other case
            // returns, so that call runs only for code 0.
            case 0: 
        }
        Web.applyPending(this.web);
    }
}
