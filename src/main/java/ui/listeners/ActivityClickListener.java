package ui.listeners;

import android.view.View;

import com.dv.get.all.MyActivity;

/**
 * Routes a click through the activity's options-menu handler, which gets a null item and must read
 * the chosen view from menuMode and currentView.
 */
public final class ActivityClickListener implements android.view.View.OnClickListener {

    public final int mode;
    public final MyActivity activity;

    public ActivityClickListener(MyActivity activity, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                // Both modes do the same: id and view are stored before the call that reads them.
                activity.menuMode = v.getId();
                activity.currentView = v;
                activity.onOptionsItemSelected(null);
                return;
            }
            default: {
                activity.menuMode = v.getId();
                activity.currentView = v;
                activity.onOptionsItemSelected(null);
                return;
            }
        }
    }
}
