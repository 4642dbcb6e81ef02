/*
 * Forwards a checkbox's new checked state to one of four OptionDialogs setters, chosen by kind: 0,
 * 1 and 2 go to setFlag1, setFlag2 and setFlag3, and any other kind goes to setFlag4.
 */
package com.app.get;

import android.widget.CompoundButton;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener
{
	public final int kind;
	public final OptionDialogs owner;

	public CheckChangeListener(OptionDialogs owner, int kind)
	{
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		switch(kind)
		{
			case 0:OptionDialogs.setFlag1(owner, isChecked);break;
			case 1:OptionDialogs.setFlag2(owner, isChecked);break;
			case 2:OptionDialogs.setFlag3(owner, isChecked);break;
			default:OptionDialogs.setFlag4(owner, isChecked);
		}
	}
}
