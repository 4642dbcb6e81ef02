/*
 * Shows a checklist of DownloadTask items, where the user can edit titles, sort, drop entries
 * already in the queue and add the checked ones to DownloadQueue. items is shared with
 * ItemAdapter, CheckListener and TitleTextWatcher, which edit tasks in place. Once items changes,
 * refresh recomputes the duplicate count and redraws the list and buttons. Buttons route through
 * IndexedClickListener indices 0-3, while the sort choice dialog uses index 4, which reaches
 * setSortOrder; sortMode starts at 6.
 */
package app.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.binding.DialogBinding;
import app.ui.AppUtils;
import app.ui.Dialogs;

import com.app.get.R;
import com.dv.get.all.MyActivity;

import download.DownloadQueue;
import download.DownloadTask;
import download.PlaylistManager;

import java.util.ArrayList;
import java.util.Iterator;

import ui.listeners.SettingsClickListener;

/**
 * Dialog listing items with a checkbox and an editable title each;
 * checked items can be added to the queue.
 */
public class SelectDialog {

	ArrayList items;
	LayoutInflater inflater;
	DialogBinding binding;
	private ItemAdapter adapter;
	private android.app.AlertDialog dialog;
	private int sortMode = 6;

	/**
	 * A null or empty list shows error s690 instead of a dialog; a null or finishing activity
	 * shows nothing at all.
	 */
	public SelectDialog(MyActivity activity, int titleRes, ArrayList list) {
		if(activity != null && !activity.isFinishing()) {
			this.items = list;
			if(list != null && list.size() != 0) {
				this.binding = DialogBinding.inflate(this.inflater = activity.getLayoutInflater());
				this.binding.title.setText(titleRes);
				this.binding.title.setSingleLine();
				AppUtils.setButtonText((Button)this.binding.cancel, R.string.s017, true);
				AppUtils.setButtonText((Button)this.binding.okay, R.string.s016, true);
				((Button)this.binding.cancel).setOnClickListener(new IndexedClickListener(this, 0));
				((Button)this.binding.okay).setOnClickListener(new IndexedClickListener(this, 1));
				((Button)this.binding.third).setVisibility(0);
				((Button)this.binding.third).setOnClickListener(new IndexedClickListener(this, 2));
				((RelativeLayout)this.binding.addeds).setVisibility(0);
				AppUtils.setButtonText((Button)this.binding.dupl, R.string.s728, true);
				AppUtils.setButtonText((Button)this.binding.sort, R.string.s117, true);
				((Button)this.binding.dupl).setOnClickListener(new IndexedClickListener(this, 3));
				((Button)this.binding.sort).setOnClickListener(new SettingsClickListener(this, activity, 1));
				AppUtils.setMargins(this.binding.header, -1, -1, -1, -1);
				ListView listView = (ListView)this.binding.list;
				this.adapter = new ItemAdapter(this);
				AppUtils.setAdapter(listView, this.adapter);
				this.refresh();
				InputMethodManager imm = (InputMethodManager)AppUtils.appContext.getSystemService("input_method");
				ListView tokenView = (ListView)this.binding.list;
				// Hides the soft keyboard, using the list's window token, before the dialog is
				// created and shown.
				imm.hideSoftInputFromWindow(tokenView.getWindowToken(), 0);
				android.app.AlertDialog created = this.createDialog(this.binding);
				this.showDialog(created);
				return;
			}

			AppUtils.showError(R.string.s690);
		}
	}
	public AlertDialog createDialog(DialogBinding b) { throw null; }
	public void showDialog(android.app.AlertDialog d) { throw null; }
	public void prepareExport() { throw null; }
	public final ArrayList getItems() { return this.items; }
	public DownloadTask getCurrent() { throw null; }
	public void finishExport() { throw null; }
	public void onDismissed() { throw null; }
	public void onConfirm() { throw null; }

	public final void refresh() {
		// The third button's label depends on whether getCurrent returns a task, and it is enabled
		// only when a network is available.
		AppUtils.setButtonText((Button)this.binding.third, this.getCurrent()!=null ? R.string.s710 : R.string.s681, AppUtils.hasNetwork());
		Iterator iter = this.items.iterator();
		Button dupBtn = (Button)this.binding.dupl;
		int count = 0;
		while (iter.hasNext()) {
			DownloadTask task = (DownloadTask)iter.next();
			// A task counts as a duplicate when its source URL or its title matches a queued
			// entry; with 2 of 5 matching, dupl shows 2.
			if (DownloadQueue.findByName(task.sourceUrl) != null || DownloadQueue.findByTitle(task.targetName) != null) {
				count++;
			}
		}
		AppUtils.setButtonCount(dupBtn, R.string.s728, count, true);
		adapter.notifyDataSetChanged();
		adapter.updateButtons();
	}

	/**
	 * Collects the matching tasks first and removes them afterwards, because removing from an
	 * ArrayList while iterating over it throws ConcurrentModificationException.
	 */
	public static void removeUnmatched(SelectDialog sd) {
		ArrayList rem = new ArrayList();
		Iterator dit = sd.getItems().iterator();
		while (dit.hasNext()) {
			DownloadTask dt = (DownloadTask)dit.next();
			if (DownloadQueue.findByName(dt.sourceUrl) != null 
					|| DownloadQueue.findByTitle(dt.targetName) != null) {
				rem.add(dt);
			}
		}
		Iterator i2 = rem.iterator();
		while (i2.hasNext()) {
			sd.getItems().remove((DownloadTask)i2.next());
		}
		// Shows message s075, then refresh redraws the list, the duplicate count and the button
		// states for the shortened list.
		AppUtils.showMessage(R.string.s075);
		sd.refresh();
	}

	// Applies the picked sort order to the items and closes the choice dialog.
	public static void setSortOrder(SelectDialog sd, View view) {
		// The picked row's root tag indexes Dialogs.sortKeys; the key found there is stored in
		// sortMode and applied to items.
		int choice = Dialogs.getRootTag(view);
		sd.sortMode = Dialogs.sortKeys[choice];
		DownloadQueue.sortListBy(sd.sortMode, sd.items);
		sd.dialog.dismiss();
		sd.refresh();
	}
	// Adds the checked items to the queue.
	public static void exportSelected(SelectDialog sd) {
		sd.prepareExport();
		ArrayList selected = new ArrayList();
		Iterator iterator = sd.getItems().iterator();

		while(iterator.hasNext()) {
			DownloadTask task = (DownloadTask)iterator.next();
			if(task.enabled) {
				selected.add(task);
			}
		}

		// With nothing checked, nothing is queued and no message is shown, but finishExport still
		// runs.
		if(selected.size() != 0) {
			DownloadQueue.addAllItems(selected);
			PlaylistManager.insertLinksAsync(selected);
			AppUtils.showMessage(R.string.s359);
			AppUtils.refreshViews();
		}

		sd.finishExport();
	}
	public static void showSortDialog(SelectDialog sd, Activity activity) {
		int selected = -1;

		// Scans the first 8 sortKeys entries for sortMode so the choice dialog can preselect it;
		// -1 means none matched, and if several match, the last one wins.
		for(int i = 0; i < 8; ++i) {
			if(sd.sortMode == Dialogs.sortKeys[i]) {
				selected = i;
			}
		}

		String[] prompts = new String[0];
		// The returned dialog is kept so setSortOrder can dismiss it once a choice is made.
		sd.dialog = Dialogs.showChoice(activity, 2, R.string.s117, prompts, selected, new IndexedClickListener(sd, 4));
	}
}
