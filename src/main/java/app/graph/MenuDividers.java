/*
 * Turns on divider lines between item groups of the given menu.
 */
package app.graph;

import android.view.Menu;

public final class MenuDividers {
	public static void enableDividers(Menu mE) {
		mE.setGroupDividerEnabled(true); ///設置 顯示分隔線
	}
}
