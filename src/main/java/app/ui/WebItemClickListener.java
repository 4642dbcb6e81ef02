/*
 * Forwards a list item click to Web.onSuggestionPicked with the adapter view and position. The row
 * view and row id are not passed on.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.app.get.Web;

/***
 * Forward list item clicks to Web
 ***/
public final class WebItemClickListener implements AdapterView.OnItemClickListener {
	public final Web web;
	
	public WebItemClickListener(Web web) {
		this.web = web;
	}
	
	@Override 
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		Web.onSuggestionPicked(web, parent, position);
	}
}
