/*
 * Shows item icons in a PopupMenu through the public API 29 method.
 */
package popup;

import android.widget.PopupMenu;

public final class PopupMenuIcons {
	public static void forceShowIcon(PopupMenu mP) {
		mP.setForceShowIcon(true);
    }
}
