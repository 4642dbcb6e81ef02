/*
 * Lets Main lay out its parts around the system bars: each instance, fixed to one index, passes
 * the view and insets it receives to one of four static Main helpers (0 drawer, 1 content, 2 top,
 * anything else bottom bar). The insets are returned exactly as received, not consumed.
 */
package app.ui;

import android.view.View;
import android.view.WindowInsets;

import com.app.get.Main;

public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    public final int index;
    public final Main owner;

    public InsetsListener(Main owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        switch (this.index) {
            case 0:
                Main.applyDrawerInsets(this.owner, view, windowInsets);
                return windowInsets;
            case 1:
                Main.applyContentInsets(this.owner, view, windowInsets);
                return windowInsets;
            case 2:
                Main.applyTopInsets(this.owner, view, windowInsets);
                return windowInsets;
            default:
                Main.applyBottomBarInsets(this.owner, view, windowInsets);
                return windowInsets;
        }
    }
}
