package app.ui;

import android.view.View;

import app.binding.OverlayBinding;
import com.app.get.Web;

/***
 * Forward the entry click to Web with the row id
 ***/
public final class WebEntryClickListener implements View.OnClickListener {
	public final Web web;
	public final OverlayBinding item;
	public final long id;
	
	public WebEntryClickListener(Web parent, long rowid, OverlayBinding view) {
		web = parent;
		id = rowid;
		item = view;
	}
	
	@Override
	public void onClick(View v) {
		// The clicked view is ignored. Web receives the id and binding fixed at construction.
		Web.onEntryClick(web, id, item);
	}
}
