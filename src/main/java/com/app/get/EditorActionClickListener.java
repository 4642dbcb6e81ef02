/*
 * Routes clicks from many editor controls through one listener class, choosing the action by the
 * integer code fixed at construction. Each code calls a static AEditor helper, calls an editor
 * method, or creates a helper object bound to the editor. The code passed in must match the switch
 * below. Codes 21, 24 and 26 all dismiss the popup, and any code outside 0..28 falls to
 * onLastButton.
 */
package com.app.get;

import android.os.Handler;
import android.view.View;

import app.ui.EditorActionRunnable;
import download.DownloadTask;

public final class EditorActionClickListener
        implements View.OnClickListener {
    public final int action;
    public final AEditor editor;

    public EditorActionClickListener(AEditor editor, int action) {
        this.action = action;
        this.editor = editor;
    }

    @Override
    public final void onClick(View view) {
        AEditor editor = this.editor;
        EditorActionRunnable editorActionRunnable = null;

        switch (this.action) {
            case 0 -> AEditor.toggleAdvanced(editor);
            case 1 -> AEditor.openInWeb(editor);
            case 2 -> AEditor.showFolderPicker(editor);
            case 3 -> AEditor.initHelper(editor);
            case 4 -> AEditor.showNameDialog(editor);
            // For codes 5 and 6, constructing FileListController or EditorDialogs with the editor
            // is the whole action; this listener does not keep the instance.
            case 5 -> {
                DownloadTask downloadTask = AEditor.currentItem;
                new FileListController(editor);
            }
            case 6 -> {
                DownloadTask downloadTask = AEditor.currentItem;
                new EditorDialogs(editor, 2);
            }
            case 7 -> {
                DownloadTask downloadTask = AEditor.currentItem;
                // Code 7 defers EditorActionRunnable with code 3 by 100 ms. The no-argument
                // Handler binds to the calling thread's Looper, which is the UI thread inside a
                // click handler.
                editorActionRunnable = new EditorActionRunnable(editor, 3);
                new Handler().postDelayed(editorActionRunnable, 100L);
            }
            case 8 -> AEditor.applyNameSuggestion(editor);
            case 9 -> AEditor.setup(editor);
            case 10 -> AEditor.onOptionButton(editor);
            case 11 -> AEditor.proceed(editor);
            case 12 -> AEditor.setResult(editor);
            case 13 -> AEditor.restore(editor);
            case 14 -> AEditor.onExtraButton(editor);
            case 15 -> editor.finish();
            case 16 -> AEditor.onFieldButton(editor);
            case 17 -> AEditor.startAction(editor);
            case 18 -> AEditor.selectDownProxy(editor);
            case 19 -> editor.openDialog(3);
            case 20 -> AEditor.disableUrlHint(editor);
            case 21 -> editor.dismissPopup();
            // Codes 22 and 23 are the only ones that pass the clicked view on, so their handlers
            // can tell which control fired.
            case 22 -> AEditor.onProxyPick(editor, view);
            case 23 -> AEditor.onSegmentSelected(editor, view);
            case 24 -> editor.dismissPopup();
            case 25 -> AEditor.onSettingButton(editor);
            case 26 -> editor.dismissPopup();
            case 27 -> AEditor.openPathPicker(editor);
            case 28 -> AEditor.showNextItem(editor);
            default -> AEditor.onLastButton(editor);
        }
    }
}
