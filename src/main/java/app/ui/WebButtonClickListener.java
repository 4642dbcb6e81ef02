/*
 * Routes a click to one Web action chosen by mode. Modes 0 and 1 also pass the clicked view, to
 * select or remove a tab, and modes 2 to 6 call dialog and side-bar actions. Any other value
 * triggers the history menu.
 */
package app.ui;

import android.view.View;

import com.app.get.Web;

/***
 * Button listener for different fields based on its mode
 ***/
public final class WebButtonClickListener implements View.OnClickListener {
	public final Web web;
	public final int mode;
	
	public WebButtonClickListener(Web view, int tag) {
		this.mode = tag;
		this.web = view;
	}
	
	@Override
	public void onClick(View view) {
		switch(mode) {
			case 0: Web.selectTab(web, view); break;
			case 1: Web.removeTabFromView(web, view); break;
			case 2: Web.showMoreDialog(web); break;
			case 3: Web.showFileDialog(web); break;
			case 4: Web.toggleLeftBar(web); break;
			case 5: Web.toggleLeftBarLock(web); break;
			case 6: Web.triggerStarMenu(web); break;
			default: Web.triggerHistoryMenu(web);
		}
	}
}
