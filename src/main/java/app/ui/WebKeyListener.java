/*
 * Hands each key event on the view to Web.onUrlEnter and returns its result. A true result
 * consumes the key, and false lets the view handle it.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.app.get.Web;

/****
 * Forward key events to Web
 ***/
public final class WebKeyListener implements View.OnKeyListener {
	public final Web web;
	
	public WebKeyListener(Web web) {
		this.web = web;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent ev) {
		return Web.onUrlEnter(web, keyCode, ev);
	}
}
