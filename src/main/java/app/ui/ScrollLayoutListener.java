/*
 * Turns each layout change of the observed view into a call to the stored scroll listener, so code
 * that reacts to scrolling also runs after a resize or relayout. Both modes make the same call,
 * and the old and new bounds are not compared.
 */
package app.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import com.app.get.Pref;

/***
 * Notify the scroll listener on layout changes
 ***/
public final class ScrollLayoutListener implements View.OnLayoutChangeListener {
	public final ViewTreeObserver.OnScrollChangedListener listener;
	public final int mode;
	
	public ScrollLayoutListener(ViewTreeObserver.OnScrollChangedListener scrollListener, int tag) {
		mode = tag; listener = scrollListener;
	}
	@Override
	public void onLayoutChange(View view, int left, int top, int right, int bottom, 
		int left1, int top1, int right1, int bottom1) {
		switch(mode) {
			case 0: listener.onScrollChanged(); break;
			default: {
				final String path = Pref.defaultFolder;
				listener.onScrollChanged();
			}
		}
	}
}
