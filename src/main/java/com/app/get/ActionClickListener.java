/*
 * Routes a click by action code: 0 dismisses the owner's editor popup, and every other code calls
 * EditorDialogs.applyHashes on the owner.
 */
package com.app.get;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener
{
	public final int action;
	public final EditorDialogs owner;

	public ActionClickListener(EditorDialogs owner, int action)
	{
		this.action = action;
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		switch(action)
		{
			case 0:owner.editor.dismissPopup();break;
			default:EditorDialogs.applyHashes(owner);
		}
	}
}
