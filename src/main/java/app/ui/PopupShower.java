/*
 * Shows a popup window as a drop-down below an anchor view when run. It skips the call if the
 * activity is finishing. Any error thrown by showAsDropDown is swallowed, so it does not
 * propagate.
 */
package app.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.get.R;
import com.dv.get.all.MyActivity;

/***
 * Failsafe method for showing popup menu
 ***/
	public final class PopupShower implements Runnable {
		public final Activity activity;
		public final PopupWindow popup;
		public final View anchor, content;
		public final String tag;
		
		public PopupShower(MyActivity a, PopupWindow w, ImageButton v, TextView t, String s) {
			activity = a; popup = w; anchor = v; content = t; tag = s;
		}
		
		@Override
		public void run() {
			if(!activity.isFinishing()) {
				try {
					// The x offset centres the content under the anchor; an anchor width of 120
					// and content width of 80 give (120 - 80) / 2 = 20. getMeasuredWidth is 0
					// until the content is measured. Tags starting with TOOL lift the popup by
					// size_medium.
					popup.showAsDropDown(anchor, (anchor.getWidth() - content.getMeasuredWidth()) / 2, 
						(tag.startsWith("TOOL")? -AppUtils.getDimension(R.dimen.size_medium) : 0), Gravity.START);
				} catch(Throwable ignored) {}
			}
		}
	}
