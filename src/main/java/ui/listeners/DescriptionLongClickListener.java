/*
 * Long-click listener that shows the view's content description as a message and consumes the
 * event; both modes do the same.
 */
package ui.listeners;

import android.view.View;

import app.ui.AppUtils;

public final class DescriptionLongClickListener implements android.view.View.OnLongClickListener {

    public final int mode;

    public DescriptionLongClickListener(int mode) {
        super();
        this.mode = mode;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch (mode) {
            case 0: {
                // The cast requires the description to be a String or null.
                AppUtils.showMessage((String) v.getContentDescription());
                return (true);
            }
            default: {
                AppUtils.showMessage((String) v.getContentDescription());
                return (true);
            }
        }
    }
}
