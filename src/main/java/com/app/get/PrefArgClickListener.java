/*
 * Opens a preference dialog on click and passes it intArg: kind 0 casts objArg to PrefCheckGroup,
 * any other kind casts it to PrefChoices.
 */
package com.app.get;

import android.preference.Preference;

public final class PrefArgClickListener implements Preference.OnPreferenceClickListener
{
	public final int kind;
	public final Object objArg;
	public final int intArg;

	public PrefArgClickListener(Object objArg, int intArg, int kind)
	{
		this.kind = kind;
		this.objArg = objArg;
		this.intArg = intArg;
	}

	@Override
	public final boolean onPreferenceClick(Preference s)
	{
		// Both branches return true, so the click counts as handled.
		switch(kind)
		{
			case 0:PrefCheckGroup.showDialog((PrefCheckGroup)objArg, intArg);return true;
			default:PrefChoices.showDialog((PrefChoices)objArg, intArg);return true;
		}
	}
}
