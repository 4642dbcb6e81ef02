/*
 * Sends the clicks of the editor's file list controls to FileListController, with the id fixed at
 * construction choosing the handler. Ids 0 to 6 each have their own case, and any other id goes to
 * onSortChosen. Only id 0 works through the controller's editor; the others pass the controller to
 * its static handlers.
 */
package com.app.get;

import android.view.View;

public final class ActionListener implements View.OnClickListener {
    public final int id;
    public final FileListController target;

    public ActionListener(FileListController target, int id) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (id) {
            case 0:
                target.editor.dismissPopup();
                return;
            case 1:
                FileListController.applySelection(target);
                return;
            case 2:
                FileListController.showSortDialog(target);
                return;
            case 3:
                FileListController.selectAll(target);
                return;
            case 4:
                FileListController.deselectAll(target);
                return;
            case 5:
                FileListController.onShowFolderToggled(target);
                return;
            case 6:
                FileListController.onRowClick(target, view);
                return;
            // Negative ids and ids above 6 end up here, and the clicked view is passed along with
            // the controller.
            default:
                FileListController.onSortChosen(target, view);
        }
    }
}
