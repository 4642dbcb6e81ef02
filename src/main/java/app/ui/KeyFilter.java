package app.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key listener for the single-line fields of dialogs: the Enter key is consumed, so it neither
 * adds a line break nor reaches the dialog.
 */
public final class KeyFilter implements View.OnKeyListener {
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_ENTER;
    }
}
