/*
 * Holds one share target's display label and icon, plus the package and activity class names that
 * identify it.
 */
package app.ui;

import android.graphics.drawable.Drawable;

public final class ShareTarget {
    public String className;
    public Drawable icon;
    public CharSequence label;
    public String packageName;
}
