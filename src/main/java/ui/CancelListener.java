package ui;

import android.content.DialogInterface;
import android.widget.BaseAdapter;

import com.app.get.Pref;

/**
 * Set on the dialog of a section of the settings screen. When the section is left, the rows of
 * the root list are bound again, so they show what was changed inside it.
 */
public final class CancelListener implements DialogInterface.OnCancelListener {
    public final Pref pref;

    public CancelListener(Pref pref) {
        this.pref = pref;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        ((BaseAdapter) pref.getPreferenceScreen().getRootAdapter()).notifyDataSetChanged();
    }
}
