/*
 * Polls in the background for either Main (mode 0) or Web (any other mode). While the owner stays
 * active and the task is not cancelled, each pass checks whether the owner is idle, publishes
 * progress if it is, calls an owner hook and sleeps for the owner's interval. On the UI thread,
 * onProgressUpdate forwards to updateProgress, which compares timestamps so the owner's step runs
 * at most once per interval. running is volatile because the background loop writes it and the UI
 * thread reads it.
 */
package com.app.get;

import android.os.AsyncTask;

import com.dv.get.all.MyActivity;

public final class PollingTask
        extends AsyncTask<Void, Void, Void> {
    final MyActivity owner;
    private volatile boolean running;
    public int mode;

    public PollingTask(Main main) {
        this(main, 0);
        this.mode = 0;
    }

    public PollingTask(Web web) {
        this(web, 1);
        this.mode = 1;
    }

    /**
     * Any mode other than 0 takes the Web path and casts owner to Web, so such a mode needs a Web
     * owner.
     */
    public PollingTask(MyActivity myActivity, int n) {
        this.mode = n;
        this.owner = myActivity;
    }

    protected final void poll() {
        switch (this.mode) {
            case 0: {
                // The Main loop runs only while Main.resumed is true. A sleep that throws ends it.
                while (Main.resumed && !this.isCancelled()) {
                    // Idle means Main is not initializing, has no pending update request, is not
                    // dragging the drawer and its list is not busy.
                    this.running = !((Main)this.owner).initializing && !((Main)this.owner).updateRequested && !((Main)this.owner).drawerDragging && !Main.listBusy;
                    if (this.running) {
                        this.publishProgress(new Void[0]);
                    }
                    Main.access$3000((Main)this.owner);
                    try {
                        Thread.sleep(((Main)this.owner).densityValue);
                        continue;
                    } catch (Throwable throwable) {
                        // interrupted: stop polling
                    }
                    break;
                }
                return;
            }
        }
        while (((Web)this.owner).polling && !this.isCancelled()) {
            // Web counts as idle when it is not being touched, is not loading and has no dialog
            // open.
            this.running = !((Web)this.owner).touching && !((Web)this.owner).loading && ((Web)this.owner).dialog == null;
            if (this.running) {
                this.publishProgress(new Void[0]);
            }
            Web.access$400((Web)this.owner);
            try {
                Thread.sleep(((Web)this.owner).refreshInterval);
                continue;
            } catch (Throwable throwable) {
                // interrupted: stop polling
            }
            break;
        }
    }

    protected final void updateProgress(Void ... voidArray) {
        switch (this.mode) {
            case 0: {
                super.onProgressUpdate(voidArray);
                // running holds the result of the latest pass, which may be newer than the one
                // that published this update.
                if (this.running && Main.resumed) {
                    ((Main)this.owner).lastActionTime = System.currentTimeMillis();
                    // With densityValue 500 and a last update at 600 ms, a tick at 1200 ms runs
                    // pollStep and moves lastUpdateTime to 1200; a tick at 1000 ms does nothing.
                    if (((Main)this.owner).lastActionTime - ((Main)this.owner).lastUpdateTime > ((Main)this.owner).densityValue) {
                        ((Main)this.owner).lastUpdateTime = ((Main)this.owner).lastActionTime;
                        Main.pollStep((Main)this.owner);
                    }
                }
                return;
            }
        }
        super.onProgressUpdate(voidArray);
        if (this.running && ((Web)this.owner).polling) {
            ((Web)this.owner).lastTick = System.currentTimeMillis();
            if (((Web)this.owner).lastTick - ((Web)this.owner).lastRefresh > ((Web)this.owner).refreshInterval) {
                ((Web)this.owner).lastRefresh = ((Web)this.owner).lastTick;
                // After the interval check passes, setLayoutHeight runs only if needsRefresh also
                // returns true.
                if (Web.needsRefresh((Web)this.owner)) {
                    ((Web)this.owner).setLayoutHeight();
                }
            }
        }
    }

    @Override
    protected final void onProgressUpdate(Void ... voidArray) {
        this.updateProgress(voidArray);
    }

    @Override
    protected final Void doInBackground(Void ... voidArray) {
        this.poll();
        return null;
    }
}
