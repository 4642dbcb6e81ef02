/*
 * Builds one of four modal dialogs for the editor, chosen by the constructor's type: an options
 * checklist for any type other than 1, 2 and 3, a checksum form (1), a segment list (2) and a
 * schedule form (3). A branch does nothing when the editor's activity is missing or finishing.
 * Otherwise it inflates a DialogBinding, attaches listeners that hold this object, hides the
 * keyboard and stores the shown dialog in editor.dialog. applyHashes later copies the type 1 form
 * back into the editor's static hash values.
 */
package com.app.get;

import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dv.get.all.view.ViewCheck;
import com.dv.get.all.view.ViewEdit;

import app.binding.DialogBinding;
import app.binding.PlanHolder;
import app.binding.PrefCheckBinding;
import app.finder.CrashReport;
import app.ui.AppUtils;
import app.ui.Dialogs;
import app.ui.KeyFilter;

final class EditorDialogs {
    final AEditor editor;
    /**
     * Inflated only when the activity was alive at construction, and null otherwise.
     */
    private DialogBinding dialog;
	
	public EditorDialogs(final AEditor editor, int type) {
		// editor is final, so every case assigns it first. The default label is written first, but
		// it still handles only types other than 1, 2 and 3.
		switch(type) {
			default:
				this.editor = editor;
				// A dialog needs a live activity window, so nothing is built for a missing or
				// finishing activity.
				if(editor.activity != null && !editor.activity.isFinishing()) {
					dialog = DialogBinding.inflate(editor.inflater);
                    dialog.title.setText(R.string.s200);
					((Button) dialog.cancel).setVisibility(View.GONE);
					// Cancel is hidden, so only this okay button remains, and it reports to
					// ButtonClickListener kind 1.
					AppUtils.setButtonText((Button) dialog.okay, R.string.s018, true);
					((Button) dialog.okay).setOnClickListener(new ButtonClickListener(this, 1));
					
					PrefCheckBinding checkBinding = PrefCheckBinding.inflate(editor.inflater);
					LinearLayout group = (LinearLayout) checkBinding.checkList;
					
					// Segmented mode adds two boxes, six instead of four. check[4] and check[5]
					// exist only then, which is why every use of them is guarded by isSegmented.
					final CheckBox check[] = AppUtils.addCheckBoxes(editor.inflater, group, AEditor.isSegmented() ? 6 : 4, true);
					// The view stored as the box's tag is shown or hidden together with the box.
					check[0].setVisibility(AEditor.isStreamEditable(editor) ? View.VISIBLE : View.GONE);
                    ((View)check[0].getTag()).setVisibility(AEditor.isStreamEditable(editor) ? View.VISIBLE : View.GONE);
					check[0].setText(R.string.s637);
					check[1].setText(AppUtils.getString(R.string.s122));
					check[2].setText(AppUtils.getString(R.string.s204));
					check[3].setText(AppUtils.getString(R.string.s290));
                    if(AEditor.isSegmented()) check[4].setText(AppUtils.getString(R.string.s911));
                    if(AEditor.isSegmented()) check[5].setText(AppUtils.getString(R.string.s912));
                    // Boxes 1 and 2 are hidden in segmented mode, and box 1 also in stream mode,
                    // but their checked state is still set below.
                    if(AEditor.isSegmented()) check[1].setVisibility(View.GONE);
                    if(AEditor.isSegmented()) check[2].setVisibility(View.GONE);
                    if(AEditor.isStreamMode()) check[1].setVisibility(View.GONE);
					check[0].setChecked(Pref.downloadFlag0);
					String name = editor.getNameText();
					// Box 1 starts checked only when the name has exactly one match; zero or
					// several matches leave it clear.
					check[1].setChecked(editor.countMatches(name) == 1);
					check[2].setChecked(editor.hasFlagOne(name));
					check[3].setChecked(editor.hasFlagTwo(name));
                    if(AEditor.isSegmented()) check[4].setChecked(editor.hasSpecialFlag());
                    if(AEditor.isSegmented()) check[5].setChecked(editor.hasFlagThree());
					// Listeners are attached after the initial setChecked calls, so loading the
					// current state does not fire them. Box 0 receives the whole array with kind
					// 2, and boxes 1 to 5 use SettingToggleListener kinds 0 to 4 in order.
					check[0].setOnCheckedChangeListener(new SettingsToggleListener(this, check, 2));
					check[1].setOnCheckedChangeListener(new SettingToggleListener(this, 0));
					check[2].setOnCheckedChangeListener(new SettingToggleListener(this, 1));
					check[3].setOnCheckedChangeListener(new SettingToggleListener(this, 2));
                    if(AEditor.isSegmented()) check[4].setOnCheckedChangeListener(new SettingToggleListener(this, 3));
                    if(AEditor.isSegmented()) check[5].setOnCheckedChangeListener(new SettingToggleListener(this, 4));
					editor.hideKeyboard();
					editor.dialog = AppUtils.showDialog(editor.activity, dialog, checkBinding.asScrollView());
				}
				break;
				
			case 2:
				this.editor = editor;
				if(editor.activity != null && !editor.activity.isFinishing()) {
					dialog = DialogBinding.inflate(editor.inflater);
					// The adapter is kept on the editor, and its item clicks go to
					// ButtonClickListener kind 2.
					editor.adapter = new FileListAdapter2(this, new ButtonClickListener(this, 2));
                    ((RelativeLayout) dialog.buttons).setVisibility(View.GONE);
                    // The button row is hidden, so the list is the only content. Dismissal is
                    // reported to DismissListener kind 0.
                    dialog.title.setText(R.string.s1003);
                    AppUtils.setMargins(dialog.header, -1, -1, -1, -1);
                    AppUtils.setAdapter((ListView) dialog.list, editor.adapter);
                    // Dialogs.inflater is a static field; this dialog replaces its value for
                    // every reader.
                    Dialogs.inflater = editor.inflater;
                    AppUtils.setAdapter((ListView) dialog.list, null);
					// After the change notice, the list is scrolled to the editor's current
					// segment.
					editor.adapter.notifyDataSetChanged();
					((ListView) dialog.list).setSelection(AEditor.currentSegment);
					editor.hideKeyboard();
					editor.dialog = AppUtils.showDialog(editor.activity, dialog, null);
					editor.dialog.setOnDismissListener(new DismissListener(this, 0));
					AppUtils.adjustDialog(editor.dialog);
				}
				break;
				
			case 3:
				this.editor = editor;
				if(editor.activity != null && !editor.activity.isFinishing()) {
					dialog = DialogBinding.inflate(editor.inflater);
                    dialog.title.setText(R.string.s250);
					((Button) dialog.cancel).setVisibility(View.GONE);
					AppUtils.setButtonText((Button) dialog.okay, R.string.s018, true);
					((Button) dialog.okay).setOnClickListener(new ButtonClickListener(this, 3));
					
					// Inflated without a parent; once every view below is found, it becomes the
					// dialog body.
					View layout = editor.inflater.inflate(R.layout.dialog_plan, null, false);
					// every view of the plan layout is required; the first missing one is reported
					int missingId;
					ViewCheck check0, check3, check4, check5, check6, check7, check8, check9;
					View divid0;
					ViewEdit estart, estop;
					TextView tstart, tstop;
					// Each test assigns its view and goes on only when the view is non-null, so
					// the final else runs with every variable assigned, which Java's definite
					// assignment rule requires. The plans container is checked but not kept.
					if ((check0 = (ViewCheck) CrashReport.findChildView(R.id.check0, layout)) == null) missingId = R.id.check0;
					else if ((check3 = (ViewCheck) CrashReport.findChildView(R.id.check3, layout)) == null) missingId = R.id.check3;
					else if ((check4 = (ViewCheck) CrashReport.findChildView(R.id.check4, layout)) == null) missingId = R.id.check4;
					else if ((check5 = (ViewCheck) CrashReport.findChildView(R.id.check5, layout)) == null) missingId = R.id.check5;
					else if ((check6 = (ViewCheck) CrashReport.findChildView(R.id.check6, layout)) == null) missingId = R.id.check6;
					else if ((check7 = (ViewCheck) CrashReport.findChildView(R.id.check7, layout)) == null) missingId = R.id.check7;
					else if ((check8 = (ViewCheck) CrashReport.findChildView(R.id.check8, layout)) == null) missingId = R.id.check8;
					else if ((check9 = (ViewCheck) CrashReport.findChildView(R.id.check9, layout)) == null) missingId = R.id.check9;
					else if ((divid0 = CrashReport.findChildView(R.id.divid0, layout)) == null) missingId = R.id.divid0;
					else if ((estart = (ViewEdit) CrashReport.findChildView(R.id.estart, layout)) == null) missingId = R.id.estart;
					else if ((estop = (ViewEdit) CrashReport.findChildView(R.id.estop, layout)) == null) missingId = R.id.estop;
					else if ((LinearLayout) CrashReport.findChildView(R.id.plans, layout) == null) missingId = R.id.plans;
					else if ((tstart = (TextView) CrashReport.findChildView(R.id.tstart, layout)) == null) missingId = R.id.tstart;
					else if ((tstop = (TextView) CrashReport.findChildView(R.id.tstop, layout)) == null) missingId = R.id.tstop;
					else {
						ScrollView root = (ScrollView) layout;
						final PlanHolder holder = new PlanHolder(root, check0, check3, check4, check5, check6,
								check7, check8, check9, divid0, estart, estop, root, tstart, tstop);
						
						// check0 and its divider show only for a stream-editable editor. check4 is
						// always hidden, and check5 is hidden from API level 29 on.
						holder.check0.setVisibility(AEditor.isStreamEditable(editor) ? View.VISIBLE : View.GONE);
						holder.divid0.setVisibility(AEditor.isStreamEditable(editor) ? View.VISIBLE : View.GONE);
						holder.check4.setVisibility(View.GONE);
						if (Build.VERSION.SDK_INT >= 29) holder.check5.setVisibility(View.GONE);
						AppUtils.setEndIcon(holder.estart, R.drawable.menu_drop);
						AppUtils.setEndIcon(holder.estop, R.drawable.menu_drop);
						// With scheduleOverride the editor's own values are shown; otherwise the
						// global Pref values.
						holder.estart.setText(editor.scheduleOverride ? editor.startTime : Pref.scheduleStart);
						holder.estop.setText(editor.scheduleOverride ? editor.stopTime : Pref.scheduleStop);
						// Tapping a time field opens a choice through SelectDialogClickListener,
						// kind 0 for start and 1 for stop.
						holder.estart.setOnClickListener(new SelectDialogClickListener(this, holder, 0));
						holder.estop.setOnClickListener(new SelectDialogClickListener(this, holder, 1));
						
						holder.check0.setText(R.string.s637);
						// Each option's text is two strings joined by a line break.
						holder.check3.setText(AppUtils.getString(R.string.s251) + "\n" + AppUtils.getString(R.string.s252));
						holder.check4.setText(AppUtils.getString(R.string.s255) + "\n" + AppUtils.getString(R.string.s257));
						holder.check5.setText(AppUtils.getString(R.string.s256) + "\n" + AppUtils.getString(R.string.s257));
						holder.check6.setText(AppUtils.getString(R.string.s258) + "\n" + AppUtils.getString(R.string.s259));
						holder.check7.setText(AppUtils.getString(R.string.s260) + "\n" + AppUtils.getString(R.string.s261));
						holder.check8.setText(AppUtils.getString(R.string.s262) + "\n" + AppUtils.getString(R.string.s261));
						holder.check9.setText(AppUtils.getString(R.string.s715) + "\n" + AppUtils.getString(R.string.s716));
						// check0 always shows the global planFlag, even when scheduleOverride is
						// set.
						holder.check0.setChecked(Pref.planFlag);
						holder.check3.setChecked(editor.scheduleOverride ? editor.planEnabled : Pref.batteryNoteEnabled);
						holder.check4.setChecked(editor.scheduleOverride ? editor.mobiEnabled : Pref.scheduleMobi);
						holder.check5.setChecked(editor.scheduleOverride ? editor.wifiEnabled : Pref.scheduleWifi);
						holder.check6.setChecked(editor.scheduleOverride ? editor.modeEnabled : Pref.scheduleMode);
						holder.check7.setChecked(editor.scheduleOverride ? editor.repeatEnabled : Pref.scheduleRepeat);
						holder.check8.setChecked(editor.scheduleOverride ? editor.exitEnabled : Pref.scheduleExit);
						holder.check9.setChecked(editor.scheduleOverride ? editor.alarmEnabled : Pref.keepAwake);
	                    // The time fields and boxes 4 to 9 start enabled only when the value shown
	                    // in check3 is on.
	                    boolean isEnabled = editor.scheduleOverride ? editor.planEnabled : Pref.batteryNoteEnabled;
	                    AppUtils.setEditEnabled(holder.estart, isEnabled);
	                    AppUtils.setEditEnabled(holder.estop, isEnabled);
	                    AppUtils.setCheckEnabled(holder.check4, isEnabled);
	                    AppUtils.setCheckEnabled(holder.check5, isEnabled);
	                    AppUtils.setCheckEnabled(holder.check6, isEnabled);
	                    AppUtils.setCheckEnabled(holder.check7, isEnabled);
	                    AppUtils.setCheckEnabled(holder.check8, isEnabled);
	                    AppUtils.setCheckEnabled(holder.check9, isEnabled);
	                    // Attached after setChecked, so the initial state fires no listener.
	                    // check0 and check3 also receive the holder; check4 to check8 map to
	                    // schedule kinds 1 to 5, and check9 maps to kind 0.
	                    holder.check0.setOnCheckedChangeListener(new SettingsToggleListener(this, holder, 0));
						holder.check3.setOnCheckedChangeListener(new SettingsToggleListener(this, holder, 1));
						holder.check4.setOnCheckedChangeListener(new ScheduleToggleListener(this, 1));
						holder.check5.setOnCheckedChangeListener(new ScheduleToggleListener(this, 2));
						holder.check6.setOnCheckedChangeListener(new ScheduleToggleListener(this, 3));
						holder.check7.setOnCheckedChangeListener(new ScheduleToggleListener(this, 4));
						holder.check8.setOnCheckedChangeListener(new ScheduleToggleListener(this, 5));
						holder.check9.setOnCheckedChangeListener(new ScheduleToggleListener(this, 0));
						editor.hideKeyboard();
						editor.dialog = AppUtils.showDialog(editor.activity, dialog, holder.getRoot());
						AppUtils.adjustDialog(editor.dialog);
						// This break leaves the switch, so the throw below runs only when a lookup
						// has set missingId.
						break;
					}
					// The message gives the missing view's resource name.
					throw new NullPointerException("Missing required view with ID: ".concat(layout.getResources().getResourceName(missingId)));
				}
				break;
				
			case 1:
                this.editor = editor;
                if (editor.activity != null && !editor.activity.isFinishing()) {
                    dialog = DialogBinding.inflate(editor.inflater);
                    dialog.title.setText(R.string.s711);
                    // Each field gets its own KeyFilter instance.
                    dialog.edit1.setOnKeyListener(new KeyFilter());
                    dialog.edit2.setOnKeyListener(new KeyFilter());
                    dialog.edit3.setOnKeyListener(new KeyFilter());
                    dialog.edit1.setVisibility(View.VISIBLE);
                    dialog.edit2.setVisibility(View.VISIBLE);
                    dialog.edit3.setVisibility(View.VISIBLE);
                    // The fields start from static values on AEditor, so hashes entered earlier
                    // appear again for any editor.
                    dialog.edit1.setText(AEditor.md5);
                    dialog.edit2.setText(AEditor.sha1);
                    dialog.edit3.setText(AEditor.sha256);
                    dialog.edit1.setHint("MD5");
                    dialog.edit2.setHint("SHA-1");
                    dialog.edit3.setHint("SHA-256");
                    AppUtils.setButtonText((Button) dialog.cancel, R.string.s017, true);
                    // Cancel reports to ActionClickListener kind 0 and okay to kind 1.
                    AppUtils.setButtonText((Button) dialog.okay, R.string.s016, true);
                    ((Button) dialog.cancel).setOnClickListener(new ActionClickListener(this, 0));
                    ((Button) dialog.okay).setOnClickListener(new ActionClickListener(this, 1));
                    editor.hideKeyboard();
                    editor.dialog = AppUtils.showDialog(editor.activity, dialog, null);
                    AppUtils.adjustDialog(editor.dialog);
                }
				break;
		}
	}
	
	/**
	 * First dismisses the editor's popup, then copies the three fields into AEditor's static hash
	 * values and refreshes the hash label. ref must have been built with type 1 while the activity
	 * was alive, since edit1 to edit3 are read from ref.dialog.
	 */
	public static void applyHashes(EditorDialogs ref) {
        AEditor e = ref.editor;
		e.dismissPopup();
		AEditor.md5 = app.ui.Helpers.textOf(ref.dialog.edit1);
		AEditor.sha1 = app.ui.Helpers.textOf(ref.dialog.edit2);
		AEditor.sha256 = app.ui.Helpers.textOf(ref.dialog.edit3);
		AEditor.updateHashLabelView(e);
	}
	
}
