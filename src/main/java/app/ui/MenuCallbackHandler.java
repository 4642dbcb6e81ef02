/*
 * Keeps a Main, a Menu and a mode as a MenuBundle, and adds no behaviour beyond holding these
 * three final fields.
 */
package app.ui;

import android.view.Menu;

import com.app.get.Main;
import ui.listeners.MenuBundle;

/***
 * Menu callback bound to Main
 ***/
public final class MenuCallbackHandler implements MenuBundle {
	public final Main main;
	public final Menu menu;
	public final int mode;
	
	public MenuCallbackHandler(Main main, Menu menu, int tag) {
		mode = tag;
		this.main = main;
		this.menu = menu;
	}
}
