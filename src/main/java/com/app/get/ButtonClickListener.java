package com.app.get;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;

/**
 * Closing and choice buttons of several dialogs; action fixes the owner type. 0 editor options
 * (EditorOptions), 1 and 3 the editor's option and schedule dialogs (EditorDialogs), 2 a row of
 * the editor's stream list, 4 a bare AlertDialog, 5 the widget options (OptionDialogBuilder of
 * ANote), 6 the about dialog (OptionDialogs), 10 the site options (OptionDialogBuilder of ASite),
 * and any other action the promotion banner of Main, whose owner is the preference editor.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final int action;
    public final Object owner;

    public ButtonClickListener(Object owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                ((EditorOptions) owner).editor.dismissPopup();
                return;
            case 1:
            case 3:
                ((EditorDialogs) owner).editor.dismissPopup();
                return;
            case 2:
                AEditor.onSegmentSelected(((EditorDialogs) owner).editor, view);
                return;
            case 4:
                ((AlertDialog) owner).dismiss();
                return;
            case 5:
                ANote.dismissDialog((ANote) ((OptionDialogBuilder) owner).owner);
                return;
            case 6:
                Main.closeDialog(((OptionDialogs) owner).owner);
                return;
            case 10:
                ASite.onDismissClick((ASite) ((OptionDialogBuilder) owner).owner);
                return;
            default:
                // A tap on the banner counts as seen for good: the round counter is moved past the
                // last round that shows it.
                ((SharedPreferences.Editor) owner).putInt("TELE1_KEY", 2).apply();
        }
    }
}
