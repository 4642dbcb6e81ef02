/*
 * Refreshes one preference's displayed state, picked by action, and then always calls the
 * continuation callback, so a single listener can both update a summary and run further work.
 * Action 5 and above all treat target as a TimePreference.
 */
package com.app.get;

public final class ChainedAction implements Callback {

    public final int action;
    public final Object target;
    public final Callback continuation;

    public ChainedAction(Object target, Callback continuation, int action) {
        this.action = action;
        this.target = target;
        this.continuation = continuation;
    }

    @Override
    public void call() {
        switch (action) {

            case 0:
                ((ColorPref) target).refresh();
                break;

            case 1:
                ((IntEditPreference) target).updateSummary();
                break;

            case 2:
                ((PrefChoices) target).refreshSummary();
                break;

            case 3:
                ((SeekDialogPreference) target).updateSummary();
                break;

            case 4:
                ((AccountEditPreference) target).refreshSummary();
                break;

            default:
                ((TimePreference) target).refreshSummary();
                break;

        }
        // Runs after every case, so a null continuation would throw only after the refresh has
        // happened.
        continuation.call();
    }

}
