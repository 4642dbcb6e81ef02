/*
 * Forwards touches on the color picker's two areas: mode 0 goes to the hue handler and any other
 * mode to the saturation-value handler.
 */
package com.app.get;

import android.view.MotionEvent;
import android.view.View;

public final class DispatchTouchListener implements View.OnTouchListener {

    public final int mode;
    public final ColorPickerView owner;


    public DispatchTouchListener(ColorPickerView owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
   public boolean onTouch(View view, MotionEvent event) {
        // The handler's return value tells Android whether the touch was consumed.
        switch (mode) {
            case 0:
               return ColorPickerView.handleHueTouch(owner, event);

            default:
               return ColorPickerView.handleSatValTouch(owner, event);
        }
   }

}
