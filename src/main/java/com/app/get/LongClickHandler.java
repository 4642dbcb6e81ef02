package com.app.get;

import android.view.View;

/**
 * Long-press listener for list rows; mode picks the owner. Mode 0 opens the file row of the
 * editor's file list (FileListController), any other mode copies the media link of a row in the
 * browser's video list (Web). owner is cast according to mode, so both must match.
 */
public final class LongClickHandler implements View.OnLongClickListener {
    public final int mode;
    public final Object owner;

    public LongClickHandler(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (mode) {
            case 0:
                FileListController.openItem((FileListController) owner, view);
                return true;
            default:
                return Web.copyVideoLink((Web) owner, view);
        }
    }
}
