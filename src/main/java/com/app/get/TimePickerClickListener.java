/*
 * Wires the time dialog's buttons: mode 0 calls revertTime for cancel, and any other mode calls
 * saveTime for OK. Both handlers close the dialog.
 */
package com.app.get;

import android.view.View;

public final class TimePickerClickListener implements View.OnClickListener {

    public final int mode;
    public final TimePreference owner;


    public TimePickerClickListener(TimePreference owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                TimePreference.revertTime(owner);
                break;

            default:
                TimePreference.saveTime(owner);
                break;
        }
    }

}
