/*
 * Click listener for the folder dialog of DirPreference that runs one of its static actions,
 * chosen by the id fixed at construction.
 */
package com.app.get;

import android.view.View;

public final class DirClickListener implements View.OnClickListener {
    public final int action;
    public final DirPreference dialog;

    public DirClickListener(DirPreference dialog, int id) {
        this.action = id;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Ids 0 to 3 serve the cancel, okay and third buttons. Id 4, given to the list adapter for
        // rows, and any other id pass on the clicked view so its tag can be read.
        switch (action) {
            case 0:
                DirPreference.revertSelection(dialog);
                break;
            case 1:
                DirPreference.confirmSelection(dialog);
                break;
            case 2:
                DirPreference.runDownload(dialog);
                break;
            case 3:
                DirPreference.createFolder(dialog);
                break;
            default:
                DirPreference.onViewPicked(dialog, view);
        }
    }
}
