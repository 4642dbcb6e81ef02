/*
 * Handles a checkbox toggle in the editor dialogs, with kind choosing the section: 0 for the
 * schedule override box, 1 for the schedule-enabled box, any other value for download options.
 * holder is always cast to EditorDialogs. target is cast to a PlanHolder for kinds 0 and 1 and to
 * a CheckBox array otherwise, so callers must pair kind and target to match. Clearing an override
 * box saves the on-screen controls into the AEditor and writes defaults. Checking it copies those
 * saved values back into Pref and the stored preferences.
 */
package com.app.get;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.binding.PlanHolder;
import app.ui.AppUtils;

import com.dv.get.all.view.ViewCheck;

public final class SettingsToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final int kind;

    public final Object holder;

    public final Object target;

    /**
     * Only stores its arguments; the casts happen later in onCheckedChanged.
     */
    public SettingsToggleListener(final Object holder, final Object target, final int kind) {
        this.kind = kind;
        this.holder = holder;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton switchButton, final boolean isChecked) {
        switch (this.kind) {
            case 0:
                final EditorDialogs editorDialogs = (EditorDialogs) this.holder;
                final PlanHolder planHolder = (PlanHolder) this.target;
                final AEditor editor = editorDialogs.editor;
                // The assignment inside the condition sets scheduleOverride to the inverse of the
                // box. The on-screen schedule is captured only when the box is cleared.
                if ((editor.scheduleOverride = !isChecked)) {
                    editor.startTime = app.ui.Helpers.textOf(planHolder.estart);
                    editor.stopTime = app.ui.Helpers.textOf(planHolder.estop);
                    editor.planEnabled = ((ViewCheck) planHolder.check3).isChecked();
                    editor.mobiEnabled = ((ViewCheck) planHolder.check4).isChecked();
                    editor.wifiEnabled = ((ViewCheck) planHolder.check5).isChecked();
                    editor.modeEnabled = ((ViewCheck) planHolder.check6).isChecked();
                    editor.repeatEnabled = ((ViewCheck) planHolder.check7).isChecked();
                    editor.exitEnabled = ((ViewCheck) planHolder.check8).isChecked();
                    editor.alarmEnabled = ((ViewCheck) planHolder.check9).isChecked();
                }

                Pref.planFlag = isChecked;
                // Defaults when cleared: 00:01 to 07:59, with every flag false except
                // scheduleRepeat, which is true.
                Pref.scheduleStart = isChecked ? editor.startTime : "00:01";
                Pref.scheduleStop = isChecked ? editor.stopTime : "07:59";
                Pref.batteryNoteEnabled = !isChecked ? false : editor.planEnabled;
                Pref.scheduleMobi = !isChecked ? false : editor.mobiEnabled;
                Pref.scheduleWifi = !isChecked ? false : editor.wifiEnabled;
                Pref.scheduleMode = !isChecked ? false : editor.modeEnabled;
                Pref.scheduleRepeat = !isChecked ? true : editor.repeatEnabled;
                Pref.scheduleExit = !isChecked ? false : editor.exitEnabled;
                Pref.keepAwake = !isChecked ? false : editor.alarmEnabled;
                // Each in-memory Pref value is written under its stored key in one batch, so the
                // two stay in step; apply() saves asynchronously.
                AppUtils.getEditor()
                        .putBoolean("PLAN_FLAG0", Pref.planFlag)
                        .putString("SCHD_START", Pref.scheduleStart)
                        .putString("SCHD_STOP", Pref.scheduleStop)
                        .putBoolean("SCHD_FLAG", Pref.batteryNoteEnabled)
                        .putBoolean("SCHD_MOBI", Pref.scheduleMobi)
                        .putBoolean("SCHD_WIFI", Pref.scheduleWifi)
                        .putBoolean("SCHD_MODE", Pref.scheduleMode)
                        .putBoolean("SCHD_REPE", Pref.scheduleRepeat)
                        .putBoolean("SCHD_EXIT", Pref.scheduleExit)
                        .putBoolean("SCHD_ALARM", Pref.keepAwake)
                        .apply();

                AEditor.updateNameView(editor);
                AppUtils.updateScheduleState();
                return;
            case 1:
                final EditorDialogs editorDialogs2 = (EditorDialogs) this.holder;
                final PlanHolder planHolder2 = (PlanHolder) this.target;
                final AEditor editor2 = editorDialogs2.editor;
                // When the stream is editable and planFlag is on, the box switches the global
                // schedule directly; otherwise only the editor's copy changes.
                if (AEditor.isStreamEditable(editor2) && Pref.planFlag) {
                    Pref.batteryNoteEnabled = isChecked;
                    AppUtils.putBoolean("SCHD_FLAG", isChecked);
                    AppUtils.updateScheduleState();
                } else editor2.planEnabled = isChecked;

                AEditor.updateNameView(editor2);
                // The time fields and boxes check4 to check9 are enabled by whichever copy is in
                // force: the editor's when scheduleOverride is set, otherwise the global flag.
                AppUtils.setEditEnabled(planHolder2.estart, editor2.scheduleOverride ? editor2.planEnabled : Pref.batteryNoteEnabled);
                AppUtils.setEditEnabled(planHolder2.estop, editor2.scheduleOverride ? editor2.planEnabled : Pref.batteryNoteEnabled);
                AppUtils.setCheckEnabled((ViewCheck) planHolder2.check4, editor2.scheduleOverride ? editor2.planEnabled : Pref.batteryNoteEnabled);
                AppUtils.setCheckEnabled((ViewCheck) planHolder2.check5, editor2.scheduleOverride ? editor2.planEnabled : Pref.batteryNoteEnabled);
                AppUtils.setCheckEnabled((ViewCheck) planHolder2.check6, editor2.scheduleOverride ? editor2.planEnabled : Pref.batteryNoteEnabled);
                AppUtils.setCheckEnabled((ViewCheck) planHolder2.check7, editor2.scheduleOverride ? editor2.planEnabled : Pref.batteryNoteEnabled);
                AppUtils.setCheckEnabled((ViewCheck) planHolder2.check8, editor2.scheduleOverride ? editor2.planEnabled : Pref.batteryNoteEnabled);
                AppUtils.setCheckEnabled((ViewCheck) planHolder2.check9, editor2.scheduleOverride ? editor2.planEnabled : Pref.batteryNoteEnabled);
                return;
            default:
                final EditorDialogs editorDialogs3 = (EditorDialogs) this.holder;
                final CheckBox[] checkBoxs = (CheckBox[]) this.target;
                final AEditor editor3 = editorDialogs3.editor;
                // Follows the same pattern as kind 0. Box 1 picks algorithm 1 over 0, boxes 1 to 3
                // are always read, and boxes 4 and 5 only in segmented mode, so the array needs at
                // least six entries there.
                if ((editor3.dlOverride = !isChecked)) {
                    editor3.algorithm = checkBoxs[1].isChecked() ? 1 : 0;
                    editor3.restart = checkBoxs[2].isChecked();
                    editor3.wifi = checkBoxs[3].isChecked();
                    if (AEditor.isSegmented()) {
                        editor3.sequential = checkBoxs[4].isChecked();
                        editor3.upload = checkBoxs[5].isChecked();
                    }
                }

                Pref.downloadFlag0 = isChecked;
                Pref.setDownloadAlgorithm(isChecked ? editor3.algorithm : 0);
                Pref.downRestart = !isChecked ? false : editor3.restart;
                Pref.wifiFlag = !isChecked ? false : editor3.wifi;
                if (AEditor.isSegmented()) {
                    Pref.torrentSequential = !isChecked ? false : editor3.sequential;
                    Pref.torrentUpload = !isChecked ? false : editor3.upload;
                }
                // The TORR keys are written even when not segmented, storing whatever Pref already
                // holds.
                AppUtils.getEditor()
                        .putBoolean("DOWN_FLAG0", Pref.downloadFlag0)
                        .putBoolean("DOWN_RESTART", Pref.downRestart)
                        .putBoolean("WIFI_FLAG", Pref.wifiFlag)
                        .putBoolean("TORR_SEQUENTIAL", Pref.torrentSequential)
                        .putBoolean("TORR_UPLOAD", Pref.torrentUpload)
                        .apply();

                // Refreshes the editor's label after the new download settings are in place.
                AEditor.updateInfoLabel(editor3);
                return;
        }
    }
}
