/*
 * Handles long clicks in two ways. Mode 0 passes the current editor item's headerA to
 * AppUtils.copyText and returns false, so the long click still counts as unhandled. Every other
 * mode shows the view's content description as a message and returns true to consume the event.
 */
package app.ui;

import android.graphics.Paint;
import android.view.View;

import com.app.get.AEditor;
import com.app.get.Main;
import com.app.get.Web;
import download.DownloadTask;

/***
 * Long click handlers for editor and Web fields
 ***/
public final class LongClickListener implements View.OnLongClickListener {
	public final int mode;
	
	public LongClickListener(int tag) {
		mode = tag;
	}
	
	@Override
	public boolean onLongClick(View v) {
		switch (mode) {
			case 0: {
				final DownloadTask item = AEditor.currentItem;
				// A null item is skipped, and a headerA of 6 characters or fewer is not copied.
				if(item != null && item.headerA.length() >= 7) AppUtils.copyText(AEditor.currentItem.headerA);
				return false;
			}
			
			case 1: {
				final Paint paint = Main.paint;
				// The content description is cast to String, so a description set as another
				// CharSequence type fails the cast.
				AppUtils.showMessage((String)v.getContentDescription());
				return true;
			}
			
			case 2: {
				final Paint paint = Main.paint;
				AppUtils.showMessage((String)v.getContentDescription());
				return true;
			}
			
			case 3: {
				final DownloadTask task = Web.selectedItem; 
				AppUtils.showMessage((String)v.getContentDescription());
				return true;
			}
			default: {
				final DownloadTask item = Web.selectedItem;
				AppUtils.showMessage((String)v.getContentDescription());
				return true;
			}
		}
	}
}
