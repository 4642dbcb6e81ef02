package com.app.get;

import android.view.View;
import android.widget.TextView;

import app.rows.DrawerItem;
import app.rows.ItemHolder;
import app.rows.ListAdapter;
import app.ui.AppUtils;

/**
 * Row of AProp's property list: the row's label over its current value, in the pref_acc layout.
 * The holder is stored as the row view's tag, so ListAdapter can rebind a recycled row.
 */
final class PropRowCallback extends ItemHolder {
	final View itemView;
	private final TextView title;
	private final TextView value;

	PropRowCallback(AProp prop, ListAdapter adapter) {
		itemView = prop.getLayoutInflater().inflate(R.layout.pref_acc, adapter.listView, false);
		title = (TextView) itemView.findViewById(android.R.id.title);
		value = (TextView) itemView.findViewById(android.R.id.summary);
		itemView.setTag(this);
	}

	@Override
	public View viewFor(Object item) {
		DrawerItem row = (DrawerItem) item;
		AppUtils.setText(title, row.label);
		AppUtils.setText(value, row.valueSource == null ? "" : row.valueSource.getText());
		return itemView;
	}
}
