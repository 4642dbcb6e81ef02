/*
 * Asks for a folder name in a dialog-style screen, suggesting existing names from
 * AppSettings.getFolderNames() as the user types. The theme and its divider colors are applied
 * before the views are wired up. The OK and Cancel views are swapped by API level, as in ABook. A
 * text watcher and both click listeners receive the activity, so they can reach setOkEnabled.
 */
package com.dv.get;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

public class AFolder extends Activity {

	/**
	 * Static, so it is shared by all instances and can be read without a reference to the
	 * activity.
	 */
	public static String selectedFolder;
	private Button okButton, cancelButton;
	private AutoCompleteTextView folderField;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppSettings.init(getApplicationContext());
		setTheme(AppSettings.getThemeResource());
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// If inflation throws, the activity closes instead of running on without views.
		try {
			setContentView(R.layout.activity_folder);
		}
		catch (Throwable error) {
			finish();
			return;
		}
		findViewById(R.id.divider_f2).setBackgroundResource(
				Pref.theme == 0 ? R.color.light_divider : R.color.black_divider);
		findViewById(R.id.divider_f3).setBackgroundResource(
				Pref.theme == 0 ? R.color.light_divider : R.color.black_divider);
		folderField = (AutoCompleteTextView) findViewById(R.id.folder_name);
		// Before API 11 a layout from the app's own resources is used for dropdown rows, and the
		// platform's one-line item is used otherwise.
		folderField.setAdapter(new ArrayAdapter<String>(AFolder.this, Build.VERSION.SDK_INT < 11 ?
				R.layout.item_drop : android.R.layout.simple_dropdown_item_1line, AppSettings.getFolderNames()));
		folderField.setOnKeyListener(new EnterKeyListener());
		folderField.addTextChangedListener(new FolderNameWatcher(this));
		// Button order and text colors differ before API 11
		if (Build.VERSION.SDK_INT < 11) {
			folderField.setTextColor(0xFF080808);
			okButton = (Button) findViewById(R.id.folder_okay);
			cancelButton = (Button) findViewById(R.id.folder_canc);
			cancelButton.setTextColor(Pref.theme == 0 ? 0xFF080808 : 0xFFF3F3F3);
		}
		else {
			okButton = (Button) findViewById(R.id.folder_canc);
			cancelButton = (Button) findViewById(R.id.folder_okay);
		}
		// OK starts disabled because the field is given no text here.
		setOkEnabled(false);
		okButton.setText(R.string.okay);
		cancelButton.setText(R.string.canc);
		okButton.setOnClickListener(new FolderOkListener(this));
		cancelButton.setOnClickListener(new FolderCancelListener(this));
	}

	/**
	 * On API 11 and later only the enabled flag changes, and earlier versions also get a
	 * theme-based text color.
	 */
	final void setOkEnabled(boolean isEnable) {
		okButton.setEnabled(isEnable);
		if (Build.VERSION.SDK_INT >= 11)
			return;
		if (Pref.theme == 0)
			okButton.setTextColor(isEnable ? 0xFF080808 : 0xFFB1B1B1);
		else
			okButton.setTextColor(isEnable ? 0xFFF3F3F3 : 0xFF4A4A4A);
	}
}
