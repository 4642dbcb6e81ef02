/*
 * Calls Main.closeBanner with the activity, layout and preference editor fixed at construction;
 * the clicked view itself is not passed on.
 */
package app.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;

import com.app.get.Main;

/***
 * Forward the click to Main with the layout and preference editor
 ***/
public final class SaveClickListener implements View.OnClickListener {
	public final View layout;
	public final Main main;
	/**
	 * The editor is kept across clicks, so every call reuses the same SharedPreferences.Editor.
	 */
	public final SharedPreferences.Editor editor;
	
	public SaveClickListener(Main main, RelativeLayout layout, SharedPreferences.Editor editor) {
		this.main = main; this.layout = layout; this.editor = editor;
	}
	
	@Override
	public void onClick(View v) {
		Main.closeBanner(main, layout, editor);
	}
}
