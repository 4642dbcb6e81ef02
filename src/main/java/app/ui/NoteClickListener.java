/*
 * Handles clicks on ANote's controls by index: 0 cancels the widget, 1 confirms it, and any other
 * index builds an OptionDialogBuilder for the note.
 */
package app.ui;

import android.view.View;

import com.app.get.ANote;
import com.app.get.OptionDialogBuilder;

public final class NoteClickListener implements View.OnClickListener {
    public final int index;
    public final ANote note;

    public NoteClickListener(ANote owner, int index) {
        this.index = index;
        this.note = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                ANote.cancelWidget(this.note);
                return;
            case 1:
                ANote.confirmWidget(this.note);
                return;
            default:
                int i = ANote.DEFAULT_ID;
                ANote aNote = this.note;
                aNote.getClass();
                // The builder is neither kept nor called, so its constructor alone carries this
                // action.
                new OptionDialogBuilder(aNote);
                return;
        }
    }
}
