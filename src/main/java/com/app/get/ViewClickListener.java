/*
 * Maps four buttons onto SeekDialogPreference: kind 0 restores the value, 1 saves it, 2 lowers the
 * maximum and any other kind raises it.
 */
package com.app.get;

import android.view.View;

public final class ViewClickListener implements View.OnClickListener
{
	public final int kind;
	public final SeekDialogPreference owner;

	public ViewClickListener(SeekDialogPreference owner, int kind)
	{
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void onClick(View button)
	{
		switch(kind)
		{
			case 0:SeekDialogPreference.restoreValue(owner);break;
			case 1:SeekDialogPreference.saveValue(owner);break;
			case 2:SeekDialogPreference.decreaseMaximum(owner);break;
			default:SeekDialogPreference.increaseMaximum(owner);
		}
	}
}
