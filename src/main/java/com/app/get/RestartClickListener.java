/*
 * Both action codes make the owner's owner schedule a refresh; any nonzero code also starts a new
 * thread running ActionTask(0).
 */
package com.app.get;

import android.view.View;

import app.ui.ActionTask;

public final class RestartClickListener implements View.OnClickListener
{
	public final int action;
	public final OptionDialogs owner;

	public RestartClickListener(OptionDialogs owner, int action)
	{
		this.action = action;
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		switch(action)
		{
			case 0:owner.owner.scheduleRefresh();break;
			default:owner.owner.scheduleRefresh();
            new Thread(new ActionTask(0)).start();
		}
	}
}
