/*
 * Once the picker has been laid out and its sizes are known, places the hue and saturation/value
 * cursors. The listener then unregisters itself, so this happens only once.
 */
package com.app.get;

import android.view.ViewTreeObserver;

final class LayoutReadyListener
implements ViewTreeObserver.OnGlobalLayoutListener {
    final ColorPickerView owner;

    LayoutReadyListener(ColorPickerView colorPickerView) {
        this.owner = colorPickerView;
    }

    @Override
    public final void onGlobalLayout() {
        this.owner.updateHueCursor();
        this.owner.updateSatValCursor();
        this.owner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
