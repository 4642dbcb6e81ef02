/*
 * Click listener that runs one of three static HeaderPromptHolder actions on its owner, chosen by
 * the fixed key given at construction.
 */
package com.app.get;

import android.view.View;

public final class IndexClickListener implements android.view.View.OnClickListener {

    public final int            key;
    public final HeaderPromptHolder owner;

    public IndexClickListener(HeaderPromptHolder owner, int key) { this.key = key; this.owner = owner; }

    @Override
    public final  void onClick(View obj) {
        // Only keys 0 and 1 are matched exactly; every other key value falls through to
        // dismissHelpBanner.
        switch(key) {case 0: HeaderPromptHolder.dismissCrashBanner(owner); break;
                                   case 1: HeaderPromptHolder.requestStoragePermission (owner); break;
                                   default: HeaderPromptHolder.dismissHelpBanner(owner); break;
        }
    }

}
