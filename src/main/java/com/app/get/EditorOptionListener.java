/*
 * Applies one editor checkbox to a download option chosen by mode. When AEditor.isStreamEditable
 * holds and Pref.downloadNext0 is set, the global Pref field changes and is persisted under its
 * DOWN_NEXT key; otherwise only the editor's own next field changes. The title label is refreshed
 * after either write.
 */
package com.app.get;

import android.widget.CompoundButton;

import app.ui.AppUtils;

public final class EditorOptionListener implements CompoundButton.OnCheckedChangeListener 
{
	public final int mode;
	public final EditorOptions owner;

	public EditorOptionListener(EditorOptions e, int mode)
	{
		this.mode = mode;
		owner = e;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		final int toggle = mode;
		final EditorOptions owner = this.owner;
		switch (toggle)
		{
			// Mode 0 breaks out of the switch to the next2 and DOWN_NEXT2 block below; every other
			// mode returns inside it.
			case 0:
			break;
			case 1:
			AEditor e5 = owner.editor;
			if (!(AEditor.isStreamEditable(e5) && Pref.downloadNext0))
			{
				e5.next4 = isChecked;
			}
			else
			{
				Pref.downloadNext4 = isChecked;
				AppUtils.putBoolean("DOWN_NEXT4", isChecked);
			}
			AEditor.updateTitleLabel(e5);
			return;
			case 2:
			AEditor e6 = owner.editor;
			if (!(AEditor.isStreamEditable(e6) && Pref.downloadNext0))
			{
				e6.next5 = isChecked;
			}
			else
			{
				// Mode 2 sets Pref.dataLoadFlag and persists it under DOWN_NEXT5.
				Pref.dataLoadFlag = isChecked;
				AppUtils.putBoolean("DOWN_NEXT5", isChecked);
			}
			AEditor.updateTitleLabel(e6);
			return;
			// Any mode other than 0, 1 or 2 handles next3 and DOWN_NEXT3.
			default:
			AEditor e7 = owner.editor;
			if (!(AEditor.isStreamEditable(e7) && Pref.downloadNext0))
			{
				e7.next3 = isChecked;
			}
			else
			{
				Pref.downloadNext3 = isChecked;
				AppUtils.putBoolean("DOWN_NEXT3", isChecked);
			}
			AEditor.updateTitleLabel(e7);
			return;
		}
		AEditor e4 = owner.editor;
		if (!(AEditor.isStreamEditable(e4) && Pref.downloadNext0))
		{
			e4.next2 = isChecked;
		}
		else
		{
			Pref.downloadNext2 = isChecked;
			AppUtils.putBoolean("DOWN_NEXT2", isChecked);
		}
		AEditor.updateTitleLabel(e4);
	}
}
