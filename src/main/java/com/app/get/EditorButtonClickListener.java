/*
 * Dispatches editor button clicks by the code fixed at construction. Codes 1 to 6 call static
 * AEditor helpers. Codes 7, 8 and 10 open EditorDialogs in modes 0, 3 and 1, and code 9 opens
 * EditorOptions. Code 0 applies list changes, and any other code finishes the editor.
 */
package com.app.get;

import android.view.View;

import download.DownloadTask;

public final class EditorButtonClickListener
        implements View.OnClickListener {
    public final int action;
    public final AEditor editor;

    public EditorButtonClickListener(AEditor aEditor, int n) {
        this.action = n;
        this.editor = aEditor;
    }

    @Override
    public final void onClick(View view) {
        // The default label comes first but still catches only codes that have no case. Every case
        // except 0 returns, so control reaches applyListChanges below the switch only for code 0,
        // whose label has no body.
        switch (this.action) {
            default: {
                AEditor aEditor = this.editor;
                DownloadTask downloadTask = AEditor.currentItem;
                aEditor.finish();
                return;
            }
            case 10: {
                AEditor aEditor = this.editor;
                DownloadTask downloadTask = AEditor.currentItem;
                new EditorDialogs(aEditor, 1);
                return;
            }
            case 9: {
                AEditor aEditor = this.editor;
                DownloadTask downloadTask = AEditor.currentItem;
                new EditorOptions(aEditor);
                return;
            }
            case 8: {
                AEditor aEditor = this.editor;
                DownloadTask downloadTask = AEditor.currentItem;
                new EditorDialogs(aEditor, 3);
                return;
            }
            case 7: {
                AEditor aEditor = this.editor;
                DownloadTask downloadTask = AEditor.currentItem;
                new EditorDialogs(aEditor, 0);
                return;
            }
            case 6: {
                AEditor.showProxyDialog(this.editor);
                return;
            }
            case 5: {
                AEditor.showProxyMenu(this.editor);
                return;
            }
            case 4: {
                AEditor.showTypeDialog(this.editor);
                return;
            }
            case 3: {
                AEditor.openPathActivity(this.editor);
                return;
            }
            case 2: {
                // Code 2 is the only case that forwards the clicked view.
                AEditor.onAddClicked(this.editor, view);
                return;
            }
            case 1: {
                AEditor.refreshList(this.editor);
                return;
            }
            case 0: 
        }
        AEditor.applyListChanges(this.editor);
    }
}
