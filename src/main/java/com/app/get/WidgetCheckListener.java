/*
 * Stores each widget option checkbox under a prefix plus ANote.widgetId, so every widget keeps its
 * own settings, then rebuilds the summary text.
 */
package com.app.get;

import android.widget.CompoundButton;

import app.ui.AppUtils;

public final class WidgetCheckListener implements CompoundButton.OnCheckedChangeListener {
	public final int type;
	public final OptionDialogBuilder owner;

	public WidgetCheckListener(OptionDialogBuilder owner, int type) {
		this.type = type;
		this.owner = owner;
	}

	@Override
	public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
		ANote mInstance;
		// The type-to-key order is not sequential: 0→WIDG1, 1→WIDG3, 2→WIDG4, 3→WIDG2, 4→WIDG5,
		// and any other type→WIDG6.
		switch (type) {
			case 0:
				AppUtils.putBoolean("WIDG1" + ANote.widgetId, paramBoolean);
				mInstance = (ANote) owner.owner;
				mInstance.widgetBinding.stat.setText(ANote.buildWidgetSummary());
				break;
			case 1:
				AppUtils.putBoolean("WIDG3" + ANote.widgetId, paramBoolean);
				mInstance = (ANote) owner.owner;
				mInstance.widgetBinding.stat.setText(ANote.buildWidgetSummary());
				break;
			case 2:
				AppUtils.putBoolean("WIDG4" + ANote.widgetId, paramBoolean);
				mInstance = (ANote) owner.owner;
				mInstance.widgetBinding.stat.setText(ANote.buildWidgetSummary());
				break;
			case 3:
				// With widgetId 7 the key is "WIDG27".
				AppUtils.putBoolean("WIDG2" + ANote.widgetId, paramBoolean);
				mInstance = (ANote) owner.owner;
				mInstance.widgetBinding.stat.setText(ANote.buildWidgetSummary());
				break;
			case 4:
				AppUtils.putBoolean("WIDG5" + ANote.widgetId, paramBoolean);
				mInstance = (ANote) owner.owner;
				mInstance.widgetBinding.stat.setText(ANote.buildWidgetSummary());
				break;
			default:
				// Any type above 4 or below 0 lands here.
				AppUtils.putBoolean("WIDG6" + ANote.widgetId, paramBoolean);
				mInstance = (ANote) owner.owner;
				mInstance.widgetBinding.stat.setText(ANote.buildWidgetSummary());
				break;
		}
	}
}
