package app.picker;

import android.view.View;

/**
 * Click handler for SelectDialog. Indices 0-3 belong to the dialog's buttons;
 * any other index is a pick from the sort choice list.
 */
public final class IndexedClickListener implements View.OnClickListener {
	public final int index;
	public final SelectDialog owner;

	public IndexedClickListener(SelectDialog owner, int index) {
		this.index = index;
		this.owner = owner;
	}

	public final void onClick(View view) {
		switch (this.index) {
			// SelectDialog wires index 0 to cancel, 1 to okay, 2 to third and 3 to dupl.
			case 0: {
				this.owner.prepareExport();
				break;
			}
			case 1: {
				SelectDialog.exportSelected(this.owner);
				break;
			}
			case 2:
				this.owner.onConfirm();
				break;
			case 3:
				SelectDialog.removeUnmatched(this.owner);
				break;
			// SelectDialog passes 4 for the sort choice list.
			default:
				SelectDialog.setSortOrder(this.owner, view);
		}
	}
}
