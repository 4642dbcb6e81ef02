/*
 * Supplies the rows of a list owned by EditorDialogs, one TaskInfo per entry of the editor's
 * stringList. notifyDataSetChanged rebuilds that TaskInfo list before refreshing, and getView
 * draws each entry into a recycled VideoItemBinding. Entries whose sizeText has fewer than two
 * characters are drawn as pending and reported as disabled, and the entry at
 * AEditor.currentSegment is highlighted.
 */
package com.app.get;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.binding.VideoItemBinding;
import app.ui.AppUtils;

import java.util.ArrayList;

final class FileListAdapter2 extends BaseAdapter {

	final EditorDialogs owner;
	/**
	 * Filled only by notifyDataSetChanged, so it stays empty until that has been called once.
	 */
	private ArrayList items = new ArrayList();
	private View.OnClickListener clickListener;
	/**
	 * Shared by every getView call and cleared at the start of each one rather than reallocated
	 * per row.
	 */
	private StringBuilder summaryBuilder = new StringBuilder();
	
	FileListAdapter2(final EditorDialogs host, final View.OnClickListener listener) {
		this.owner = host;
		this.clickListener = listener;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int idx) {
		return (TaskInfo) items.get(idx);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final TaskInfo info = (TaskInfo) items.get(position);
		VideoItemBinding holder;

		View focusableView = convertView;
		if (convertView == null) {
			// A new row keeps its binding in the root view's tag so recycled rows skip inflation;
			// the shared click listener is attached once here.
			final var binding = VideoItemBinding.inflate(owner.editor.inflater);
			binding.layout.setOnClickListener(clickListener);
			focusableView = binding.getRoot();

			focusableView.setTag(holder = binding);
		} else
			holder = (VideoItemBinding) focusableView.getTag();

		// The entry's position on the clickable layout lets the one shared listener tell rows
		// apart.
		holder.layout.setTag(R.id.info, info.position);
		// Fewer than two characters of sizeText marks a pending entry: a progress view replaces
		// the icon and size text, and isEnabled applies the same test.
		holder.icon.setVisibility(info.sizeText.length() < 2 ? View.GONE : View.VISIBLE);
		holder.info.setVisibility(info.sizeText.length() < 2 ? View.GONE : View.VISIBLE);
		holder.progress.setVisibility(info.sizeText.length() < 2 ? View.VISIBLE : View.GONE);

		AppUtils.setText(holder.info, info.sizeText);

		boolean s = AEditor.currentSegment == info.position;

		AppUtils.setStateIcon(holder.icon, info.status == 0 ? R.drawable.file_video : R.drawable.file_music, s);
		AppUtils.setLabel(holder.title, info.name, s);

		// Each present part gets a three-character separator in front and the leading one is cut
		// afterwards; url "a" with statusText "b" gives " • a • b", trimmed to "a • b".
		summaryBuilder.setLength(0);
		if (info.url.length() != 0) {
			summaryBuilder.append(" \u2022 ");
			summaryBuilder.append(info.url);
		}
		if (info.downloadedText.length() != 0) {
			summaryBuilder.append(" \u2022 ");
			summaryBuilder.append(info.downloadedText);
		}
		if (info.statusText.length() != 0) {
			summaryBuilder.append(" \u2022 ");
			summaryBuilder.append(info.statusText);
		}
		if (info.count > 1) {
			summaryBuilder.append(" \u2022 ");
			summaryBuilder.append(info.count);
			summaryBuilder.append(" ");
			summaryBuilder.append(AppUtils.getString(R.string.s1002));
		}
		if (summaryBuilder.length() > 0) {
			summaryBuilder.delete(0, 3);
		}
		String summary = summaryBuilder.toString();
		AppUtils.setText(holder.details, summary);
		holder.details.setVisibility(summaryBuilder.length() == 0 ? View.GONE : View.VISIBLE);

		focusableView.setActivated(AEditor.currentSegment == info.position);
		return focusableView;
	}

	@Override
	public final boolean isEnabled(int position) {
		return ((TaskInfo) items.get(position)).sizeText.length() > 1;
	}

	@Override
	public final void notifyDataSetChanged() {
		items.clear();
		for (int i = 0; i < owner.editor.stringList.size(); i++) {
			items.add(new TaskInfo(owner, i));
		}
		super.notifyDataSetChanged();
	}
}
