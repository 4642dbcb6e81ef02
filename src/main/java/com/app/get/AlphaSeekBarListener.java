/*
 * Applies an alpha seek bar to the color picker. Each progress change replaces the alpha byte of
 * the host's current color and passes the result to setColor. Changes are ignored while the picker
 * has suppressUpdates set.
 */
package com.app.get;

import android.widget.SeekBar;

final class AlphaSeekBarListener
        implements SeekBar.OnSeekBarChangeListener {
    final ColorPickerView owner;

    AlphaSeekBarListener(ColorPickerView colorPickerView) {
        this.owner = colorPickerView;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        ColorPickerView colorPickerView = this.owner;
        if (!colorPickerView.suppressUpdates) {
            // hueDragging is true only while setColor runs and is reset right after it.
            colorPickerView.hueDragging = true;
            // Progress fills bits 24..31 and the host color keeps only its RGB bits: progress 128
            // with color 0xFF336699 gives 0x80336699.
            colorPickerView.setColor(progress << 24 | colorPickerView.host.color & 0xFFFFFF);
            colorPickerView.hueDragging = false;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
