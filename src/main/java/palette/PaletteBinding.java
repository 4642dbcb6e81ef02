package palette;

import com.dv.get.all.custom.CustomPalette;

/**
 * Binding of the saturation/value palette in dialog_color. The palette view is its own root and
 * has no children to bind.
 */
public final class PaletteBinding {
  private final CustomPalette rootView;

  public PaletteBinding(CustomPalette rootView) {
    this.rootView = rootView;
  }

  public CustomPalette getRoot() {
    return rootView;
  }
}
