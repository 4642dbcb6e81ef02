package com.app.get;

import android.view.View;

/**
 * Buttons and rows of the sound picker of a MelodyPreference: 0 Cancel, 1 OK, 2 a row tap.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int code;
    final MelodyPreference melody;

    ClickHandler(MelodyPreference melody, int code) {
        this.code = code;
        this.melody = melody;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 0:
                // Closing the dialog also stops a sound being tried (its dismiss listener).
                melody.pref.dismissDialog();
                break;
            case 1:
                MelodyPreference.onSave(melody);
                break;
            default:
                MelodyPreference.onItemClick(melody, view);
        }
    }
}
