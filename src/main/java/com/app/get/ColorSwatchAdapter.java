package com.app.get;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.binding.BackColorBinding;

/**
 * Adapter for the color swatch grid of the color picker; each cell is a
 * {@link BackColorBinding} filled with one palette color.
 */
final class ColorSwatchAdapter extends BaseAdapter
{
	/** Outer color picker; supplies the context used to inflate cells. */
	final ColorPickerView host;

	/** The 30-color palette, in grid order. */
	final int[] colors;

	ColorSwatchAdapter(ColorPickerView e)
	{
		host = e;
		// The grid shows exactly these 30 entries, in this order.
		colors = new int[] { -1092784, -1754827, -3790808, -1294214, -2614432, -5434281, -5552196, -7461718, -9823334, -14043402, -16540699, -16615491, -16743537, -16750244, -10044566, -12345273, -13730510, -8604862, -11171025, -4520, -19712, -1086464, -2604267, -7508381, -11652050, -4342339, -9079435, -12434878, -16777216, -1 };
	}

	@Override
	public final int getCount()
	{
		// The cell count comes from the palette length, so adding a color needs no other change.
		return colors.length;
	}

	@Override
	public final Object getItem(int i)
	{
		// No item or id is provided; callers use the position to index colors.
		return null;
	}

	@Override
	public final long getItemId(int position)
	{
		return 0L;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		BackColorBinding b;
		View v = convertView;
		// The binding is kept in the view's tag, so a recycled cell is refilled without inflating
		// again.
		if (convertView == null)
		{
			b = BackColorBinding.inflate(host.host.activity.inflater);
			v = b.getRoot();
			v.setTag(b);
		}
		else
		{
			b = (BackColorBinding) v.getTag();
		}
		b.awColor.setBackgroundColor(colors[position]);
		return v;
	}
}
