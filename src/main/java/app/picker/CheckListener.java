/*
 * Copies a row checkbox's new state into the DownloadTask stored under its check tag, then has the
 * owning adapter recount checked items and refresh its buttons.
 */
package app.picker;

import android.widget.CompoundButton;

import com.app.get.R;

import download.DownloadTask;

public final class CheckListener implements CompoundButton.OnCheckedChangeListener {
	public final ItemAdapter owner;

	public CheckListener(ItemAdapter owner) {
		this.owner = owner;
	}

	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		((DownloadTask)button.getTag(R.id.check)).enabled = checked;
		this.owner.updateButtons();
	}
}
