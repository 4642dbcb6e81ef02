package app.picker;

import android.view.View;

/**
 * Click handler for FileBrowserDialog. Index 0 calls onConfirm;
 * any other index opens the folder stored in the clicked view's tag.
 */
public final class ActionClickListener implements View.OnClickListener {
	public final int index;
	public final FileBrowserDialog owner;

	public ActionClickListener(FileBrowserDialog owner, int index) {
		this.index = index;
		this.owner = owner;
	}

	public final void onClick(View view) {
		switch (this.index) {
			case 0:
				this.owner.onConfirm();
				break;
			default:
				// FileBrowserDialog uses index 0 for cancel and index 2 for list rows.
				FileBrowserDialog.openFolder(this.owner, view);
		}
	}
}
