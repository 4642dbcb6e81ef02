package com.app.get;

import android.view.View;

/**
 * A radio button of a PrefChoices dialog; the index is its position in the choice list.
 */
public final class ChoiceClickListener implements View.OnClickListener {
    public final int index;
    final PrefChoices owner;

    ChoiceClickListener(PrefChoices owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        PrefChoices.choose(owner, index);
    }
}
