/*
 * Handles the download-next checkboxes of the editor options. Modes 1 and 2 defer to EditorOptions
 * handlers. Mode 0 toggles the master option: it remembers the sub-option states on the editor,
 * writes all seven flags to Pref and to shared preferences, and refreshes the editor title.
 */
package com.app.get;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.ui.AppUtils;

public final class DownloadOptionListener implements CompoundButton.OnCheckedChangeListener 
{
	public final int mode;
	public final EditorOptions owner;
	public final CheckBox[] boxes;

	public DownloadOptionListener(EditorOptions e, CheckBox[] opts, int mode)
	{
		this.mode = mode;
		owner = e;
		boxes = opts;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		final int action = this.mode;
		final CheckBox[] options = this.boxes;
		final EditorOptions owner = this.owner;
		switch (action)
		{
			case 0:
			break;
			case 1:
			EditorOptions.onFirstOptionChanged(owner, options, isChecked);
			return;
			default:
			EditorOptions.onSecondOptionChanged(owner, options, isChecked);
			return;
		}
		// autoStart is true when the master box is unchecked, and it is stored as the editor's
		// localNext.
		boolean autoStart = !isChecked;
		AEditor e = owner.editor;
		e.localNext = autoStart;
		// Before disabling, the sub-box states are captured so that re-checking can restore them;
		// the box indices do not follow field order, e.g. options[2] goes to next6 and options[4]
		// to next3.
		if (autoStart)
		{
			// Save sub-options to check if this option gets enabled later
			e.next1 = options[1].isChecked();
			e.next6 = options[2].isChecked();
			e.next2 = options[3].isChecked();
			e.next4 = options[5].isChecked();
			e.next5 = options[6].isChecked();
			e.next3 = options[4].isChecked();
		}
		// While unchecked, every sub flag is written as false, but the next values stay on the
		// editor.
		Pref.downloadNext0 = isChecked;
		Pref.downloadNext1 = (isChecked) ? e.next1: false;
		Pref.downloadNext2 = (isChecked) ? e.next2: false;
		Pref.downloadNext3 = (isChecked) ? e.next3: false;
		Pref.downloadNext4 = (isChecked) ? e.next4: false;
		Pref.dataLoadFlag = (isChecked) ? e.next5: false;
		Pref.downloadNext6 = (isChecked) ? e.next6: false;
		// Keys DOWN_NEXT0 to DOWN_NEXT6 mirror the Pref fields, with DOWN_NEXT5 holding
		// dataLoadFlag; apply commits asynchronously.
		AppUtils.getEditor()
			.putBoolean("DOWN_NEXT0", Pref.downloadNext0)
			.putBoolean("DOWN_NEXT1", Pref.downloadNext1)
			.putBoolean("DOWN_NEXT2", Pref.downloadNext2)
			.putBoolean("DOWN_NEXT3", Pref.downloadNext3)
			.putBoolean("DOWN_NEXT4", Pref.downloadNext4)
			.putBoolean("DOWN_NEXT5", Pref.dataLoadFlag)
			.putBoolean("DOWN_NEXT6", Pref.downloadNext6)
			.apply();
		AEditor.updateTitleLabel(e);
	}
}
