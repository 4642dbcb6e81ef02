package com.app.get;

import android.content.DialogInterface;

import app.ui.AppUtils;

public final class DismissListener implements DialogInterface.OnDismissListener
{
	public final int kind;
	public final Object owner;

	public DismissListener(Object owner, int kind)
	{
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void onDismiss(DialogInterface d)
	{
		// Kind 0 clears the editor's dialog; any other kind calls playSound with null.
		switch(kind)
		{
			default:
                AppUtils.playSound(null);break;
			case 0:((EditorDialogs)owner).editor.dialog = null;
		}
	}
}
