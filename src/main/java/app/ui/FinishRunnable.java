/*
 * Finishes the given APath activity when run, which allows a delayed close such as the 50 ms post
 * in ApathClickListener.
 */
package app.ui;

import android.app.Activity;

import com.app.get.APath;

public final class FinishRunnable implements java.lang.Runnable {
    public final APath activity;
    public final int action;

    public FinishRunnable(APath activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int action = this.action;
        Activity self = this.activity;
        // Both branches call finish, so the action code does not change the outcome.
        switch (action) {
            case 0:
                self.finish();
                break;
            default:
                self.finish();
                break;
        }
    }
}
