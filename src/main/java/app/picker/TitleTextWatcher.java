/*
 * Keeps a task's title in step with its row's edit field: after each change, the trimmed text
 * becomes targetName of the task stored in the field's title tag, and groupId is recomputed from
 * that name through AppUtils.getFileType.
 */
package app.picker;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.ui.AppUtils;

import com.app.get.R;
import com.dv.get.all.view.ViewEdit;

import download.DownloadTask;

final class TitleTextWatcher implements TextWatcher {
	// the title field being watched
	private Object editField;

	TitleTextWatcher(ItemAdapter adapter, ViewEdit edit) {
		SelectDialog surrounding = adapter.owner;
		this.editField = edit;
	}

	public final void afterTextChanged(Editable editable) {
		EditText edit = (EditText)this.editField;
		DownloadTask task = (DownloadTask)edit.getTag(R.id.title);
		task.targetName = edit.getText().toString().trim();
		task.groupId = AppUtils.getFileType(task.targetName, false);
	}

	public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
	}

	public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
	}
}
