/*
 * Click listener whose fields are read by mode. Mode 0 treats target as the preferences activity
 * and screen as a PreferenceScreen. Any other mode treats target as a SelectDialog and screen as
 * an Activity and opens the sort dialog.
 */
package ui.listeners;

import android.preference.PreferenceScreen;
import android.view.View;

import com.dv.get.all.MyActivityPref;

import app.picker.SelectDialog;

public final class SettingsClickListener implements android.view.View.OnClickListener {

    public final int mode;
    public final Object target;
    /**
     * Both fields are plain Objects, so a mismatch with mode fails only at click time with a
     * ClassCastException.
     */
    public final Object screen;


    public SettingsClickListener(Object target, Object screen, int mode) {
        super();
        this.mode = mode;
        this.target = target;
        this.screen = screen;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                android.app.Activity activity = (MyActivityPref) target;
                PreferenceScreen prefscr = (PreferenceScreen) screen;

                // An open nested screen dialog is closed first; back is pressed only when no such
                // dialog is showing.
                if (prefscr != null && prefscr.getDialog() != null) {
                    prefscr.getDialog().cancel();
                    return;
                }
                activity.onBackPressed();
                return;
            }
            default: {
                SelectDialog picker = (SelectDialog) target;
                android.app.Activity act = (android.app.Activity) screen;
                SelectDialog.showSortDialog(picker, act);
            }
            break;
        }
    }
}
