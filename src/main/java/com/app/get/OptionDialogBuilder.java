/*
 * Builds and shows one of three dialogs, chosen by the constructor: a 24-hour time picker for an
 * editor entry, a six-checkbox widget settings dialog for ANote, or a three- or five-checkbox site
 * options dialog for ASite. Each constructor stores its host in owner, and the attached listeners
 * read it back to reach that host. The checkbox dialogs seed every box from stored state and
 * attach one listener per box, keyed by the box index. They then show the dialog and store it on
 * the host.
 */
package com.app.get;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import app.binding.DialogBinding;
import app.binding.PrefCheckBinding;
import app.ui.AppUtils;

import com.dv.get.all.view.ViewEdit;

public final class OptionDialogBuilder 
{
	private DialogBinding dialogBinding;
	/**
	 * Typed as Object because it holds an EditorDialogs, ANote or ASite depending on the
	 * constructor; listeners cast it to the type they expect.
	 */
	final Object owner;

    public OptionDialogBuilder(EditorDialogs dialogs, int title, String timeText, ViewEdit entry)
    {
		owner = dialogs;
        TimePicker picker = (TimePicker)new TimePicker(dialogs.editor.activity);
        picker.setIs24HourView(true);
        // timeText must be in "H:M" form with integer parts; e.g. "07:30" gives hour 7 and minute
        // 30, while text without a colon throws on parts[1].
        String[] parts = timeText.split(":");
        picker.setCurrentHour(Integer.parseInt(parts[0]));
        picker.setCurrentMinute(Integer.parseInt(parts[1]));
        dialogBinding = DialogBinding.inflate(dialogs.editor.inflater);
		dialogBinding.title.setText(title);
        // The dialog is shown before the buttons are wired so that both button listeners can be
        // given the dialog instance.
        AlertDialog dialog = AppUtils.showDialog(dialogs.editor.activity, dialogBinding, picker);
        AppUtils.setMargins(picker, -1, 0, -1, 0);
        AppUtils.setButtonText((Button) dialogBinding.cancel, R.string.s017, true);
        AppUtils.setButtonText((Button) dialogBinding.okay, R.string.s016, true);
        dialogBinding.cancel.setOnClickListener(new ButtonClickListener(dialog, 4));
        dialogBinding.okay.setOnClickListener(new TimePickConfirmListener(this, dialog, picker, title, entry));
    }

    public OptionDialogBuilder(ANote note)
    {
		owner = note;
        // When the host is null or finishing, nothing is built, leaving dialogBinding null and
        // note.dialog unchanged.
        if (note.host != null && !note.host.isFinishing())
        {
			dialogBinding = DialogBinding.inflate(note.inflater);
			dialogBinding.title.setText(R.string.s232);
			dialogBinding.cancel.setVisibility(View.GONE);
			AppUtils.setButtonText((Button) dialogBinding.okay, R.string.s018, true);
			dialogBinding.okay.setOnClickListener(new ButtonClickListener(this, 5));
            PrefCheckBinding optionsBinding = PrefCheckBinding.inflate(note.inflater);
            // The box order does not follow the key numbers: boxes[1] reads WIDG3 and boxes[3]
            // reads WIDG2. Every key is suffixed with widgetId, so each widget keeps its own
            // settings.
            CheckBox[] boxes = AppUtils.addCheckBoxes(note.inflater, (LinearLayout)optionsBinding.checkList, 6, false);
            boxes[0].setText(AppUtils.getString(R.string.s233));
            boxes[1].setText(AppUtils.getString(R.string.s234));
            boxes[2].setText(AppUtils.getString(R.string.s119));
            boxes[3].setText(AppUtils.getString(R.string.s236));
            boxes[4].setText(AppUtils.getString(R.string.s237));
            boxes[5].setText(AppUtils.getString(R.string.s238));
            boxes[0].setChecked(AppUtils.getBoolean("WIDG1" + ANote.widgetId, false));
            boxes[1].setChecked(AppUtils.getBoolean("WIDG3" + ANote.widgetId, false));
            boxes[2].setChecked(AppUtils.getBoolean("WIDG4" + ANote.widgetId, false));
            boxes[3].setChecked(AppUtils.getBoolean("WIDG2" + ANote.widgetId, false));
            boxes[4].setChecked(AppUtils.getBoolean("WIDG5" + ANote.widgetId, false));
            boxes[5].setChecked(AppUtils.getBoolean("WIDG6" + ANote.widgetId, false));
            // Each WidgetCheckListener gets the same index as its box.
            boxes[0].setOnCheckedChangeListener(new WidgetCheckListener(this, 0));
            boxes[1].setOnCheckedChangeListener(new WidgetCheckListener(this, 1));
            boxes[2].setOnCheckedChangeListener(new WidgetCheckListener(this, 2));
            boxes[3].setOnCheckedChangeListener(new WidgetCheckListener(this, 3));
            boxes[4].setOnCheckedChangeListener(new WidgetCheckListener(this, 4));
            boxes[5].setOnCheckedChangeListener(new WidgetCheckListener(this, 5));
            note.dialog = AppUtils.showDialog(note.host, dialogBinding, optionsBinding.asScrollView());
        }
    }

	public OptionDialogBuilder(ASite site)
	{
		this.owner = site;
		// Same guard as the ANote constructor: no dialog while the activity is null or finishing.
		if (site.activity != null && !site.activity.isFinishing())
		{
			dialogBinding = DialogBinding.inflate(site.inflater);
			dialogBinding.title.setText(R.string.s200);
			dialogBinding.cancel.setVisibility(View.GONE);
			AppUtils.setButtonText((Button) dialogBinding.okay, R.string.s018, true);
			dialogBinding.okay.setOnClickListener(new ButtonClickListener(this, 10));
			PrefCheckBinding optionsBinding = PrefCheckBinding.inflate(site.inflater);
			// Local sites get five boxes, with the two extra ones bound to downloadLimited and
			// uploadLimited; other sites get three. That is why boxes[3] and boxes[4] are touched
			// only under isLocal checks.
			CheckBox[] boxes = AppUtils.addCheckBoxes(site.inflater, (LinearLayout)optionsBinding.checkList, ASite.isLocal() ? 5: 3, false);
			boxes[0].setText(AppUtils.getString(R.string.s122));
			boxes[1].setText(AppUtils.getString(R.string.s204));
			boxes[2].setText(AppUtils.getString(R.string.s290));
			if (ASite.isLocal())
			{
				boxes[3].setText(AppUtils.getString(R.string.s911));
				boxes[4].setText(AppUtils.getString(R.string.s912));
			}
			// Box 0 shows connectionType 1 as checked and any other value as unchecked.
			boxes[0].setChecked(ASite.connectionType == 1);
			boxes[1].setChecked(ASite.downProxyEnabled);
			boxes[2].setChecked(ASite.secure);
			if (ASite.isLocal())
			{
				boxes[3].setChecked(ASite.downloadLimited);
				boxes[4].setChecked(ASite.uploadLimited);
			}
			// On local sites the first two boxes are still created and wired but hidden; read-only
			// sites hide box 0 as well.
			if (ASite.isLocal())
			{
				boxes[0].setVisibility(View.GONE);
				boxes[1].setVisibility(View.GONE);
			}
			if (ASite.isReadOnly())
			{
				boxes[0].setVisibility(View.GONE);
			}
			// The listener mode equals the box index, which ASiteOptionListener maps to the
			// matching ASite field.
			boxes[0].setOnCheckedChangeListener(new ASiteOptionListener(this, 0));
            boxes[1].setOnCheckedChangeListener(new ASiteOptionListener(this, 1));
            boxes[2].setOnCheckedChangeListener(new ASiteOptionListener(this, 2));
            if (ASite.isLocal())
            {
                boxes[3].setOnCheckedChangeListener(new ASiteOptionListener(this, 3));
                boxes[4].setOnCheckedChangeListener(new ASiteOptionListener(this, 4));
            }
          	site.dialog = AppUtils.showDialog(site.activity, dialogBinding, optionsBinding.asScrollView());
		}
	}
}
