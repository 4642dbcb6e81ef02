/*
 * Sends a click to ColorPref by mode: 0 calls resetColor, and any other mode calls pickColor.
 */
package com.app.get;

import android.view.View;

public final class DualClickListener implements View.OnClickListener {

    /**
     * Chosen at construction and never changed.
     */
    public final int mode;
    public final ColorPref owner;


    public DualClickListener(ColorPref owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                ColorPref.resetColor(owner);
                break;

            default:
                ColorPref.pickColor(owner);
                break;
        }
    }

}
