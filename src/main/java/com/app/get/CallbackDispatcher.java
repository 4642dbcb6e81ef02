/*
 * Routes a text callback to one of several targets by the integer id fixed at construction. The
 * target is cast to the class that id expects, so the id and the target must be paired correctly.
 */
package com.app.get;

import app.ui.TextConsumer;

public final class CallbackDispatcher implements TextConsumer {
    public final int action;
    public final Object target;

    public CallbackDispatcher(Object target, int id) {
        this.action = id;
        this.target = target;
    }

    @Override
    public final void accept(String name) {
        // Ids 0 and 1 ignore the received text; id 2 and any other id pass it on.
        switch (action) {
            case 0:
                FileListController.onFilterChanged((FileListController) target);
                return;
            case 1:
                ColorPickerView.applyHexInput((ColorPickerView) target);
                return;
            case 2:
                SeekDialogPreference.applyText((SeekDialogPreference) target, name);
                return;
            default:
                ASite.loadSite((ASite) target, name);
        }
    }
}
