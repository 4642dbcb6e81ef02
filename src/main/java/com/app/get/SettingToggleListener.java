/*
 * Applies a checkbox change from the editor dialogs to one download option chosen by kind:
 * algorithm, restart, wifi, sequential or upload. When the stream is not editable or
 * Pref.downloadFlag0 is false, each case writes to the editor's own field. Otherwise it writes the
 * global Pref value and, except for the algorithm, persists it under its key. Every case ends by
 * refreshing the editor's info label.
 */
package com.app.get;

import android.widget.CompoundButton;

import app.ui.AppUtils;

public final class SettingToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final int kind;
    public final EditorDialogs owner;

    public SettingToggleListener(EditorDialogs editorDialogs, int kind) {
        this.kind = kind;
        this.owner = editorDialogs;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (kind) {
            case 0: {
                EditorDialogs editor = owner;
                AEditor aEditor = editor.editor;
                // Checked maps to algorithm 1 and unchecked to 0; the global branch goes through
                // Pref.setDownloadAlgorithm instead of a direct store.
                if (!AEditor.isStreamEditable(aEditor) || !Pref.downloadFlag0) {
                    aEditor.algorithm = z ? 1 : 0;
                } else Pref.setDownloadAlgorithm(z ? 1 : 0);
                AEditor.updateInfoLabel(aEditor);
                return;
            }
            case 1: {
                EditorDialogs editor = owner;
                AEditor aEditor = editor.editor;
                if (!AEditor.isStreamEditable(aEditor) || !Pref.downloadFlag0) {
                    aEditor.restart = z;
                } else {
                    // Setting both the static field and the stored preference keeps the running
                    // value and the saved one in step.
                    Pref.downRestart = z;
                    AppUtils.putBoolean("DOWN_RESTART", z);
                }
                AEditor.updateInfoLabel(aEditor);
                return;
            }
            case 2: {
                EditorDialogs editor = owner;
                AEditor aEditor = editor.editor;
                if (!AEditor.isStreamEditable(aEditor) || !Pref.downloadFlag0) {
                    aEditor.wifi = z;
                } else {
                    Pref.wifiFlag = z;
                    AppUtils.putBoolean("WIFI_FLAG", z);
                }
                AEditor.updateInfoLabel(aEditor);
                return;
            }
            case 3: {
                EditorDialogs editor = owner;
                AEditor aEditor = editor.editor;
                if (!AEditor.isStreamEditable(aEditor) || !Pref.downloadFlag0) {
                    aEditor.sequential = z;
                } else {
                    Pref.torrentSequential = z;
                    AppUtils.putBoolean("TORR_SEQUENTIAL", z);
                }
                AEditor.updateInfoLabel(aEditor);
                return;
            }
            // Kind 4 and any other unmatched value land here and control the upload option.
            default: {
                EditorDialogs editor = owner;
                AEditor aEditor = editor.editor;
                if (!AEditor.isStreamEditable(aEditor) || !Pref.downloadFlag0) {
                    aEditor.upload = z;
                } else {
                    Pref.torrentUpload = z;
                    AppUtils.putBoolean("TORR_UPLOAD", z);
                }
                AEditor.updateInfoLabel(aEditor);
                return;
            }
        }
    }
}
