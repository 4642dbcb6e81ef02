/*
 * Backs the SelectDialog list with one row per DownloadTask in the owner's items, reading that
 * list directly, so changes to it appear after notifyDataSetChanged. Rows are recycled through the
 * ImportItemBinding kept in the root view's tag. Listeners are attached once at inflation and find
 * their task through the check and title view tags, which are set again on every bind.
 * updateButtons recounts checked tasks to relabel okay and to enable third and sort.
 */
package app.picker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import app.binding.ImportItemBinding;
import app.ui.AppUtils;

import com.app.get.Pref;
import com.app.get.R;
import com.dv.get.all.view.ViewEdit;

import download.DownloadTask;

import java.util.Iterator;

final class ItemAdapter extends BaseAdapter {
	final SelectDialog owner;

	ItemAdapter(SelectDialog owner) {
		super();
		this.owner = owner;
	}

	public final void updateButtons() {
		int count = 0;

		DownloadTask task;
		// Counts enabled tasks: with three of five checked, okay shows 3 and third and sort stay
		// enabled; with none checked, both are disabled.
		for(Iterator iterator = this.owner.items.iterator(); iterator.hasNext(); count += task.enabled?1:0) {
			task = (DownloadTask)iterator.next();
		}

		AppUtils.setButtonCount((Button)this.owner.binding.okay, R.string.s016, count, true);
		AppUtils.setButtonEnabled((Button)this.owner.binding.third, count != 0);
		AppUtils.setButtonEnabled((Button)this.owner.binding.sort, count != 0);
	}

	public final int getCount() {
		return this.owner.items.size();
	}

	/**
	 * Returns the position itself rather than the task; the task is read from owner.items.
	 */
	public final Object getItem(int position) {
		return position;
	}

	public final long getItemId(int position) {
		return (long)position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ImportItemBinding holder;
		if(convertView == null) {
			holder = ImportItemBinding.inflate(this.owner.inflater);
			holder.check.setOnCheckedChangeListener(new CheckListener(this));
			ViewEdit titleEdit = holder.title;
			titleEdit.addTextChangedListener(new TitleTextWatcher(this, titleEdit));
			View root = holder.getRoot();
			root.setTag(holder);
			convertView = root;
		} else {
			holder = (ImportItemBinding)convertView.getTag();
		}

		DownloadTask task = (DownloadTask)this.owner.items.get(position);
		AppUtils.setText(holder.details, task.sourceUrl);
		int color;
		TextView details;
		// Linked state 4 shows the checkbox with details in the error colour; state 5 hides the
		// checkbox (visibility 8 is GONE) and shows progress; otherwise size info and the success
		// colour appear only for a nonzero totalBytes.
		if(task.linked != null && task.linked.state == 4) {
			holder.check.setVisibility(0);
			holder.progress.setVisibility(8);
			holder.info.setVisibility(8);
			details = holder.details;
			color = AppUtils.getColor(R.color.error);
		} else if(task.linked != null && task.linked.state == 5) {
			holder.check.setVisibility(8);
			holder.progress.setVisibility(0);
			holder.info.setVisibility(8);
			details = holder.details;
			color = Pref.getTextColor();
		} else {
			holder.check.setVisibility(0);
			holder.progress.setVisibility(8);
			String sizeText;
			if(task.totalBytes == 0L) {
				sizeText = "";
			} else {
				sizeText = AppUtils.formatSize(task.totalBytes);
			}

			AppUtils.setText(holder.info, sizeText);
			int visibility;
			if(task.totalBytes == 0L) {
				visibility = 8;
			} else {
				visibility = 0;
			}

			holder.info.setVisibility(visibility);
			int infoColor;
			if(task.totalBytes == 0L) {
				infoColor = Pref.getTextColor();
			} else {
				infoColor = AppUtils.getColor(R.color.success);
			}

			AppUtils.setTextColor(holder.info, infoColor);
			details = holder.details;
			if(task.totalBytes != 0L) {
				color = AppUtils.getColor(R.color.success);
			} else {
				color = Pref.getTextColor();
			}
		}

		AppUtils.setTextColor(details, color);
		// The title tag is set before setText so the text watcher, which fires on setText, writes
		// into the task this row now shows rather than into the one it showed before.
		holder.title.setTag(R.id.title, task);
		AppUtils.setText(holder.title, task.targetName);
		// The check tag is set before setChecked for the same reason; any callback it triggers
		// writes back the value the task already holds.
		holder.check.setTag(R.id.check, task);
		holder.check.setChecked(task.enabled);
		return convertView;
	}
}
