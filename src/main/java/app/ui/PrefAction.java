package app.ui;

import android.view.View;

import com.app.get.Pref;

/**
 * Result of a file picker that Pref opens. Code 13 is the hosts file picker: the chosen file is
 * added to the host list being edited.
 */
public final class PrefAction implements View.OnClickListener {
    public final int code;
    public final Pref pref;

    public PrefAction(Pref pref, int code) {
        this.code = code;
        this.pref = pref;
    }

    /**
     * The picker calls this with a null view.
     */
    @Override
    public final void onClick(View view) {
        switch (code) {
            case 13:
                Pref.loadFileContent(pref);
                break;
        }
    }
}
