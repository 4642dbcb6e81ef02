/*
 * Relays a checkbox toggle from the site options dialog into one static ASite setting chosen by
 * mode, then refreshes the buttons of the ASite that the owning builder holds.
 */
package com.app.get;

import android.widget.CompoundButton;

public final class ASiteOptionListener implements CompoundButton.OnCheckedChangeListener 
{
	public final int mode;
	public final OptionDialogBuilder owner;

	public ASiteOptionListener(OptionDialogBuilder e, int mode)
	{
		this.mode = mode;
		owner = e;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		// The builder must have been made by its ASite constructor, or this cast fails.
		final ASite boundSite = (ASite)owner.owner;
		switch (mode)
		{
			case 0:
			break;
			case 1:
			ASite.downProxyEnabled = isChecked;
			ASite.refreshButtons(boundSite);
			return;
			case 2:
			ASite.secure = isChecked;
			ASite.refreshButtons(boundSite);
			return;
			case 3:
			ASite.downloadLimited = isChecked;
			ASite.refreshButtons(boundSite);
			return;
			default:
			ASite.uploadLimited = isChecked;
			ASite.refreshButtons(boundSite);
			return;
		}
		// Mode 0 breaks out of the switch to reach here: a checked box sets connection type 1, an
		// unchecked one sets 0.
		ASite.connectionType = isChecked ? 1: 0;
		ASite.refreshButtons(boundSite);
	}
}
