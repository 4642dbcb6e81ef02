/*
 * Passes a dialog's dismissal on to the SelectDialog that owns it.
 */
package app.picker;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
	public final SelectDialog owner;

	public DialogDismissListener(SelectDialog owner) {
		this.owner = owner;
	}

	/**
	 * Runs on each dismissal, however the dialog was closed.
	 */
	public final void onDismiss(DialogInterface dialogInterface) {
		this.owner.onDismissed();
	}
}
