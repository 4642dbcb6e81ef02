/*
 * Callback that refreshes one preference when it runs. kind selects both the class that target is
 * cast to and the refresh method called, and any kind outside 0 to 3 is treated as an
 * AccountEditPreference. A target of another class makes the cast throw ClassCastException.
 */
package com.app.get;

public final class DelayedAction implements Callback {
    public final Object target;
    public final int kind;

    public DelayedAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void call() {
		switch (kind) {
            case 0:
                ((IntEditPreference) target).updateSummary();
                break;

            case 1:
                ((DirPreference) target).reload();
                break;

            case 2:
                ((PrefChoices) target).refreshSummary();
                break;

            case 3:
                ((SeekDialogPreference) target).updateSummary();
                break;

            default:
                ((AccountEditPreference) target).refreshSummary();
		}
    }
}
