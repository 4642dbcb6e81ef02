/*
 * Confirms a time-picker dialog. On click it dismisses the dialog, formats the picked time and
 * stores it as a start or stop time, then shows it in the text field and refreshes the editor's
 * name view and the schedule state. A target equal to R.string.s253 selects start; any other value
 * selects stop.
 */
package com.app.get;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TimePicker;

import app.ui.AppUtils;
import com.dv.get.all.view.ViewEdit;

public final class TimePickConfirmListener
        implements View.OnClickListener {
    public final OptionDialogBuilder editor;
    public final AlertDialog dialog;
    public final TimePicker timePicker;
    public final int target;
    public final EditText timeText;

    public TimePickConfirmListener(OptionDialogBuilder optionsDialog, AlertDialog alertDialog, TimePicker timePicker, int n, ViewEdit viewEdit) {
        this.editor = optionsDialog;
        this.dialog = alertDialog;
        this.timePicker = timePicker;
        this.target = n;
        this.timeText = viewEdit;
    }

    @Override
    public final void onClick(View view) {
        String string;
        EditorDialogs dialogs;
        this.dialog.dismiss();
        Object[] objectArray = new Object[]{this.timePicker.getCurrentHour(), this.timePicker.getCurrentMinute()};
        // Zero padding makes 9:05 show as "09:05".
        String hhMM = String.format("%02d:%02d", objectArray);

        if (this.target == R.string.s253) {

            // The cast requires the builder's owner to be an EditorDialogs.
            dialogs = (EditorDialogs)this.editor.owner;
            // If the editor's stream is not editable or planFlag is off, the time goes to this
            // editor's own startTime. Otherwise it becomes the global schedule start, set in Pref
            // and stored under SCHD_START.
            if (!AEditor.isStreamEditable(dialogs.editor) || Pref.planFlag == false) {
                dialogs.editor.startTime = hhMM;
            } else {
                string = "SCHD_START";
                Pref.scheduleStart = hhMM;
                AppUtils.putString(string, hhMM);
            }
        } else {

            dialogs = (EditorDialogs)this.editor.owner;
            // The stop time follows the same rule, using stopTime or SCHD_STOP.
            if (!AEditor.isStreamEditable(dialogs.editor) || Pref.planFlag == false) {
                dialogs.editor.stopTime = hhMM;
            } else {
                string = "SCHD_STOP";
                Pref.scheduleStop = hhMM;
                AppUtils.putString(string, hhMM);
            }
        }
        this.timeText.setText(hhMM);

        dialogs = (EditorDialogs)this.editor.owner;
        AEditor.updateNameView(dialogs.editor);

        // The schedule state is recomputed only after the new time has been written wherever it
        // belongs.
        AppUtils.updateScheduleState();
    }
}
