/*
 * Passes text events to one of two static AEditor hooks, chosen by the index fixed at
 * construction: 0 reaches onInputChanged and any other value onTextProcess; the text itself is not
 * passed on.
 */
package app.ui;

import com.app.get.AEditor;

public final class EditorCallback implements TextConsumer {
    public final int index;
    public final AEditor editor;

    public EditorCallback(AEditor owner, int index) {
        this.index = index;
        this.editor = owner;
    }

    @Override
    public final void accept(String text) {
        switch (this.index) {
            case 0:
                AEditor.onInputChanged(this.editor);
                return;
            default:
                AEditor.onTextProcess(this.editor);
                return;
        }
    }
}
