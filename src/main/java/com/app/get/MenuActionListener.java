/*
 * Runs one popup-menu action on a proxy list row: mode 0 opens, mode 1 edits, and any other value
 * removes the entry whose position is tagged on the row's menu button.
 */
package com.app.get;

import app.binding.MoreItemBinding;
import app.ui.Dialogs;

public final class MenuActionListener implements Callback 
{
	public final int mode;
	public final PrefListAdapter owner;
	public final MoreItemBinding item;

	public MenuActionListener(PrefListAdapter e, MoreItemBinding item, int mode)
	{
		this.mode = mode;
		owner = e;
		this.item = item;
	}

	@Override
	public final void call()
	{
		final PrefListAdapter owner = this.owner;
		final MoreItemBinding item = this.item;
		// Each branch reads the row index from the button, whose R.id.root tag getView resets on
		// every bind, so a recycled row acts on its current position.
		switch (mode)
		{
			default:
			((ProxyListPreference)owner.owner).removeEntry(Dialogs.getRootTag(item.button));
			break;
			case 1:
			ProxyListPreference list2 = (ProxyListPreference)owner.owner;
			Pref.editItemAt(list2.pref, list2.self, Dialogs.getRootTag(item.button));
			break;
			case 0:
			((ProxyListPreference)owner.owner).openEntry(Dialogs.getRootTag(item.button));
			break;
		}
	}
}
