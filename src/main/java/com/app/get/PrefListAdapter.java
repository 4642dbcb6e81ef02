/*
 * List adapter shared by two preference dialogs: mode 0 lists proxy entries as strings for a
 * ProxyListPreference, and mode 1 lists StringPair melodies for a MelodyPreference. A row is
 * inflated only when no view is recycled, and its binding is kept in the view tag for reuse. Each
 * bind stores the position under R.id.root, so the shared click listener and menu actions can tell
 * which item was chosen. The owner's current or selected value decides which rows show as checked.
 */
package com.app.get;

import android.preference.DialogPreference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.binding.LineItemBinding;
import app.binding.MoreItemBinding;
import app.ui.AppUtils;

import java.util.ArrayList;

final class PrefListAdapter extends BaseAdapter
{
	final DialogPreference owner;
	/**
	 * Raw list holding String items in mode 0 and StringPair items in mode 1; getView casts them
	 * according to mode.
	 */
	ArrayList items = new ArrayList<>();
	private View.OnClickListener clickListener;
	public final int mode;

	public PrefListAdapter(ProxyListPreference list, ListAction clickListener)
	{
		mode = 0;
		owner = list;
		this.clickListener = clickListener;
	}

	public PrefListAdapter(MelodyPreference melody, ClickHandler clickListener)
	{
		mode = 1;
		owner = melody;
		this.clickListener = clickListener;
	}

	@Override
	public final int getCount()
	{
		return (mode == 0) ? items.size(): items.size();
	}

	@Override
	public final Object getItem(int pos)
	{
		// In mode 1 an out-of-range position falls back to the first item, e.g. pos 5 with 3 items
		// returns items.get(0); mode 0 passes pos straight through.
		return (mode == 0) ? items.get(pos): ((pos < items.size()) ? items.get(pos): items.get(0));
	}

	@Override
	public final long getItemId(int position)
	{
		return (mode == 0) ? position: position;
	}
	
	@Override
	public final View getView(final int pos, View view, ViewGroup parent)
	{
		View result;
		if (mode == 0) // Proxy list
		{
			MoreItemBinding item;
			if (view == null)
			{
				ProxyListPreference p = (ProxyListPreference)owner;
				item = MoreItemBinding.inflate(p.pref.inflater);
				item.layout.setOnClickListener(clickListener);
				// The three menu entries use the menu_open, menu_edit and menu_remove icons and
				// call MenuActionListener modes 0, 1 and 2; the first entry is enabled only when
				// proxyMode is false.
				AppUtils.setPopupMenu(item.button, p.pref.activity, new int[] {
						R.string.s111, R.string.s013, R.string.s104
					}, new int[] {
						R.drawable.menu_open, R.drawable.menu_edit, R.drawable.menu_remove
					}, null, new boolean[] {
						!p.proxyMode, true, true
					}, new MenuActionListener(this, item, 0),
					new MenuActionListener(this, item, 1),
					new MenuActionListener(this, item, 2));
				result = item.getRoot();
				result.setTag(item);
				// Proxy mode shows radios for a single choice; otherwise checkboxes allow several
				// entries to be marked.
				item.check.setVisibility((!p.proxyMode) ? View.VISIBLE: View.GONE);
				item.radio.setVisibility((p.proxyMode) ? View.VISIBLE: View.GONE);
			}
			else
			{
				item = (MoreItemBinding) view.getTag();
				result = view;
			}
			item.layout.setTag(R.id.root, pos);
			item.button.setTag(R.id.root, (Integer)pos);
			// Row 0 never shows the menu button, so the first entry cannot be opened, edited or
			// removed from its row.
			item.button.setVisibility((pos == 0) ? View.GONE: View.VISIBLE);
			String currentItem = (String) items.get(pos);
			ProxyListPreference p = (ProxyListPreference)owner;
			if (p.proxyMode)
			{
				// Single choice needs an exact match with current, while the other branch uses
				// contains to test whether the entry appears within current.
				boolean selected = p.current.compareTo(currentItem) == 0;
				item.radio.setChecked(selected);
			}
			else
			{
				boolean selected = p.current.contains(currentItem);
				item.check.setChecked(selected);
			}
			item.title.setText(currentItem);
		}
		else // Melody list
		{
			LineItemBinding binding;
			if (view == null)
			{
				binding = LineItemBinding.inflate(((MelodyPreference)owner).pref.inflater);
				binding.layout.setOnClickListener(clickListener);
				result = binding.getRoot();
				result.setTag(binding);
			}
			else
			{
				binding = (LineItemBinding) view.getTag();
				result = view;
			}
			binding.layout.setTag(R.id.root, (Integer)pos);
			StringPair tone = (StringPair)items.get(pos);
			MelodyPreference l = (MelodyPreference)owner;
			// With no selected melody every radio is unchecked; otherwise only rows whose path
			// equals selected.path are checked.
			boolean chosen = (l.selected != null) && (l.selected.path.compareTo(tone.path) == 0);
			binding.radio.setChecked(chosen);
			binding.title.setText(tone.name);
		}
		return result;
	}
}
