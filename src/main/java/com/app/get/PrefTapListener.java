package com.app.get;

import app.ui.AppUtils;

/**
 * Follow-up run after the mode of the second quick settings tile (TILE_SECOND) changes: the tile
 * is told to show it. Pref builds it with mode 0 only.
 */
public final class PrefTapListener implements Callback {
    public final int mode;

    public PrefTapListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void call() {
        AppUtils.sendAction("TILE_SECOND");
    }
}
