/*
 * Starts the time option builder for the plan's start in mode 0, or its end in any other mode,
 * passing a title string, the editor's current time and the matching PlanHolder field.
 */
package com.app.get;

import android.view.View;

import app.binding.PlanHolder;

public final class SelectDialogClickListener implements View.OnClickListener {

    public final int mode;
    public final EditorDialogs owner;
    public final PlanHolder settings;


    public SelectDialogClickListener(EditorDialogs owner, PlanHolder settings, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.settings = settings;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                // The builder instance is not kept, so all of its effect happens in its
                // constructor.
                new OptionDialogBuilder(owner, R.string.s253, AEditor.getStartTime(owner.editor), settings.estart);
                break;

            default:
                new OptionDialogBuilder(owner, R.string.s254, AEditor.getEndTime(owner.editor), settings.estop);
                break;
        }
    }

}
