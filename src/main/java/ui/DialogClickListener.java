package ui;

import android.view.View;

import app.binding.DialogBinding;
import com.app.get.Pref;

/**
 * Buttons of Pref's dialog for adding or editing a list entry: code 0 takes the typed text, any
 * other code closes the dialog and the keyboard.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final int code;
    public final Pref pref;
    public final DialogBinding binding;

    public DialogClickListener(Pref pref, DialogBinding binding, int code) {
        this.code = code;
        this.pref = pref;
        this.binding = binding;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 0:
                Pref.handleInputResult(pref, binding);
                break;
            default:
                Pref.hideKeyboardAndClose(pref, binding);
        }
    }
}
