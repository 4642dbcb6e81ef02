/*
 * Produces the label for a picker index, always with a leading space. Modes 0, 1 and 3 show the
 * one-based index, so index 0 reads ' 1'. Mode 2 and every other mode format index + 16 as a
 * speed.
 */
package app.ui;

import android.graphics.Paint;

import app.rows.LabelProvider;
import com.app.get.Main;

public final class LabelFormatter implements LabelProvider {
    public final int mode;

    public LabelFormatter(int mode) {
        this.mode = mode;
    }

    @Override
    public final String labelFor(int index) {
        Paint paint;
        int mode = this.mode;
        String suffix = "MAX";
        switch (mode) {
            case 0:
                paint = Main.paint;
                return " " + (index + 1);
            case 1:
                paint = Main.paint;
                return " " + (index + 1);
            case 2:
                paint = Main.paint;
                // Index 945 shows MAX instead of a speed. Otherwise index 0 formats 16 and index
                // 944 formats 960.
                return " " + (index != 945 ? AppUtils.formatSpeed(index + 16) : suffix);
            case 3:
                paint = Main.paint;
                return " " + (index + 1);
            default:
                paint = Main.paint;
                return " " + (index != 945 ? AppUtils.formatSpeed(index + 16) : suffix);
        }
    }
}
