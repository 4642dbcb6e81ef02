package com.app.get;

import android.view.View;

/**
 * Close buttons of the dialogs that Pref's widgets open. The code fixed at construction tells the
 * owner: 7 the improvements dialog of PrefHost, 8 an IntEditPreference, 9 an
 * AccountEditPreference, 10 a ColorPref. Each closes the dialog of the settings screen without
 * storing anything.
 */
public final class ClickAction implements View.OnClickListener {
    public final int code;
    public final Object owner;

    public ClickAction(Object owner, int code) {
        this.code = code;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 7:
                ((PrefHost) owner).pref.dismissDialog();
                break;
            case 8:
                ((IntEditPreference) owner).owner.dismissDialog();
                break;
            case 9:
                ((AccountEditPreference) owner).owner.dismissDialog();
                break;
            case 10:
                ((ColorPref) owner).activity.dismissDialog();
                break;
        }
    }
}
