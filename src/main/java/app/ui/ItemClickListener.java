package app.ui;

import android.view.View;

import app.binding.OverlayBinding;
import com.app.get.Web;

/****
 * Forward the click to Web with the row id
 ***/
public final class ItemClickListener implements View.OnClickListener {
	public final OverlayBinding item;
	public final long id;
	
	public ItemClickListener(OverlayBinding view, long rowid) {
		item = view;
		this.id = rowid;
	}
	
	@Override
	public void onClick(View v) {
		// The clicked view is ignored. The stored binding and row id go to Web.
		Web.dismissHostsPromptLater(id, item);
	}
}
