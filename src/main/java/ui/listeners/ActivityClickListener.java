package ui.listeners;

import android.view.View;

import com.dv.get.all.MyActivity;

/**
 * Routes a click through the activity's options-menu handler, which gets a null item and must read
 * the chosen view from menuItemId and menuItem.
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
                activity.menuItemId = v.getId();
                activity.menuItem = v;
                activity.onOptionsItemSelected(null);
                return;
            }
            default: {
                activity.menuItemId = v.getId();
                activity.menuItem = v;
                activity.onOptionsItemSelected(null);
                return;
            }
        }
    }
}
