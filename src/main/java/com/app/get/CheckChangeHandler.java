package com.app.get;

import android.widget.CompoundButton;

/**
 * Check boxes of the settings screen's dialogs. With a PrefHost owner (the improvements dialog)
 * the index 0 to 5 picks the flag to set; with a PrefCheckGroup owner the index is the box's
 * position and group the group it belongs to.
 */
public final class CheckChangeHandler implements CompoundButton.OnCheckedChangeListener {
    public final int index;
    public final int group;
    public final Object owner;

    CheckChangeHandler(PrefHost owner, int index) {
        this.owner = owner;
        this.index = index;
        this.group = 0;
    }

    CheckChangeHandler(PrefCheckGroup owner, int index, int group) {
        this.owner = owner;
        this.index = index;
        this.group = group;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (owner instanceof PrefCheckGroup) {
            PrefCheckGroup.onItemChecked((PrefCheckGroup) owner, index, group, isChecked);
            return;
        }
        PrefHost host = (PrefHost) owner;
        switch (index) {
            case 0:
                PrefHost.setFlag1(host, isChecked);
                break;
            case 1:
                PrefHost.setFlag2(host, isChecked);
                break;
            case 2:
                PrefHost.setFlag3(host, isChecked);
                break;
            case 3:
                PrefHost.setFlag4(host, isChecked);
                break;
            case 4:
                PrefHost.setFlag5(host, isChecked);
                break;
            default:
                PrefHost.setFlag6(host, isChecked);
        }
    }
}
