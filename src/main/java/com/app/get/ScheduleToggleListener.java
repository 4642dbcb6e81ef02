/*
 * Applies switch changes from the editor's schedule dialog, with one listener per switch and its
 * mode fixed at construction. Every handler uses the same test to choose a target: either the
 * global schedule field in Pref together with its saved key, or the AEditor's own field. Every
 * path ends with AEditor.updateNameView, so the name view reflects the change.
 */
package com.app.get;

import android.widget.CompoundButton;

import app.ui.AppUtils;

/**
 * Handles a switch change by mode: 0 alarm, 1 mobile, 2 Wi-Fi, 3 mode, 4 repeat, and any other
 * value exit. Each handler writes to the global Pref field and its saved key only when
 * isStreamEditable and Pref.planFlag both hold. Otherwise the value stays on the editor
 * alone.
 */
public final class ScheduleToggleListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Values 5 and above all run the exit handler.
     */
    public final int mode;
    public final EditorDialogs owner;


    public ScheduleToggleListener(EditorDialogs owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean value) {
        switch (mode) {
            case 0:
                handleAlarmToggle(value);
                break;

            case 1:
                handleMobileToggle(value);
                break;

            case 2:
                handleWifiToggle(value);
                break;

            case 3:
                handleModeToggle(value);
                break;


            case 4:
                handleRepeatToggle(value);
                break;

            default:
                handleExitToggle(value);
                break;
        }
    }

    private void handleExitToggle(boolean value) {
        AEditor editor = owner.editor;
        // Both the editor's editability and the global plan flag must be true; if either is false,
        // the change stays on this editor only.
        if ((AEditor.isStreamEditable(editor)) && (Pref.planFlag)) {
            Pref.scheduleExit = value;
            AppUtils.putBoolean("SCHD_EXIT", value);

        }
        else {
            editor.exitEnabled = value;
        }

        // Called in both branches after the value is stored, so the name view refreshes whichever
        // target took the value.
        AEditor.updateNameView(editor);
    }

    private void handleAlarmToggle(boolean value) {
        AEditor editor = owner.editor;

        // The alarm toggle is the only handler that also calls updateScheduleState, and it does so
        // after writing the field and key.
        if ((AEditor.isStreamEditable(editor)) && (Pref.planFlag)) {
            Pref.keepAwake = value;
            AppUtils.putBoolean("SCHD_ALARM", value);
            AppUtils.updateScheduleState();
        }
        else {
            // Held on the editor only; nothing is written to saved settings.
            editor.alarmEnabled = value;
        }

        AEditor.updateNameView(editor);
    }

    private void handleMobileToggle(boolean value) {
        AEditor editor = owner.editor;

        if ((AEditor.isStreamEditable(editor)) && (Pref.planFlag)) {
            Pref.scheduleMobi = value;
            AppUtils.putBoolean("SCHD_MOBI", value);

        }
        else {
            editor.mobiEnabled = value;
        }

        AEditor.updateNameView(editor);
    }

    private void handleWifiToggle(boolean value) {
        AEditor editor = owner.editor;

        if ((AEditor.isStreamEditable(editor)) && (Pref.planFlag)) {
            Pref.scheduleWifi = value;
            AppUtils.putBoolean("SCHD_WIFI", value);

        }
        else {
            editor.wifiEnabled = value;
        }

        AEditor.updateNameView(editor);
    }

    private void handleModeToggle(boolean value) {
        AEditor editor = owner.editor;

        if ((AEditor.isStreamEditable(editor)) && (Pref.planFlag)) {
            Pref.scheduleMode = value;
            AppUtils.putBoolean("SCHD_MODE", value);

        }
        else {
            editor.modeEnabled = value;
        }

        AEditor.updateNameView(editor);
    }

    private void handleRepeatToggle(boolean value) {
        AEditor editor = owner.editor;

        if ((AEditor.isStreamEditable(editor)) && (Pref.planFlag)) {
            Pref.scheduleRepeat = value;
            AppUtils.putBoolean("SCHD_REPE", value);

        }
        else {
            editor.repeatEnabled = value;
        }

        AEditor.updateNameView(editor);
    }

}
