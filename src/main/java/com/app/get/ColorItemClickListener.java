/*
 * Applies a tapped swatch from the adapter's colors array to the color picker, keeping the host's
 * current alpha so only the RGB part changes.
 */
package com.app.get;

import android.view.View;
import android.widget.AdapterView;

public final class ColorItemClickListener
        implements AdapterView.OnItemClickListener {
    public final ColorPickerView colorEditor;
    public final ColorSwatchAdapter colorTable;

    public ColorItemClickListener(ColorPickerView colorEditor, ColorSwatchAdapter colorTable) {
        this.colorEditor = colorEditor;
        this.colorTable = colorTable;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int n, long l) {
        ColorPickerView colorPickerView = this.colorEditor;
        // The item position indexes colors directly: swatch 0xFF00FF00 with host alpha 0x40 gives
        // 0x4000FF00.
        colorPickerView.setColor(colorTable.colors[n] & 0xFFFFFF | colorPickerView.host.alpha << 24);
    }
}
