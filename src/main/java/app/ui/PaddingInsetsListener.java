/*
 * Pads a view on the left and right by the system window insets and keeps its own top and bottom
 * padding. It returns the same insets object, so views further down still receive them.
 */
package app.ui;

import android.graphics.Paint;
import android.view.View;
import android.view.WindowInsets;

import com.app.get.Main;

public final class PaddingInsetsListener implements View.OnApplyWindowInsetsListener {
    @Override
    public final WindowInsets onApplyWindowInsets(View root, WindowInsets insets) {
        Paint paint = Main.paint;
        root.setPadding(
            insets.getSystemWindowInsetLeft(), 
            root.getPaddingTop(), 
            insets.getSystemWindowInsetRight(), 
            root.getPaddingBottom()
        );
        return insets;
    }
}
