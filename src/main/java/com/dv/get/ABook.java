/*
 * Edits the name and link of an existing book record, chosen by the "pos" intent extra, in a small
 * dialog-style screen. The activity finishes at once if the layout fails to inflate, the extra is
 * absent, or the record cannot be read. Otherwise both fields are filled with the record's values,
 * and text watchers and click listeners are given the activity so they can call setOkEnabled. That
 * method depends on saveButton, so it is only called after the buttons are looked up.
 */
package com.dv.get;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import com.dv.get.data.BookRecord;
import com.dv.get.data.BookRepository;

public class ABook extends Activity {

	/**
	 * Left unset, along with book and the name and link copies, when the activity finishes early.
	 */
	EditText nameField, linkField;
	BookRecord book;
	String bookName, bookLink;

	private Button saveButton, cancelButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppSettings.init(getApplicationContext());
		setTheme(AppSettings.getThemeResource());
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			setContentView(R.layout.activity_book);
		}
		catch (Throwable error) {
			finish();
			return;
		}
		findViewById(R.id.divider_b2).setBackgroundResource(
				Pref.theme == 0 ? R.color.light_divider : R.color.black_divider);
		findViewById(R.id.divider_b3).setBackgroundResource(
				Pref.theme == 0 ? R.color.light_divider : R.color.black_divider);
		
		// Minus one means no valid record; it is kept when the extra is missing or reading it
		// throws.
		int position = -1;
		try {
			position = getIntent().getIntExtra("pos", -1);
		}
		catch (Throwable error) {}

		if (position != -1) {
			// A failed lookup or a null name or link throws here and resets position, so the
			// activity finishes instead of showing empty fields.
			try {
				book = BookRepository.get(position);
				bookName = book.name.substring(0);
				bookLink = book.link.substring(0);
			}
			catch (Throwable error) {
				position = -1;
			}
		}
		
		if (position == -1)
			finish();
		else {
			nameField = (EditText) findViewById(R.id.book_name);
			linkField = (EditText) findViewById(R.id.book_link);
			nameField.setOnKeyListener(new EnterKeyListener());
			linkField.setOnKeyListener(new EnterKeyListener());
			nameField.setText(bookName);
			linkField.setText(bookLink);
			nameField.setSelection(nameField.length());
			linkField.setSelection(linkField.length());
			nameField.addTextChangedListener(new BookNameWatcher(this));
			linkField.addTextChangedListener(new BookLinkWatcher(this));
			// Button order and text colors differ before API 11
			if (Build.VERSION.SDK_INT < 11) {
				nameField.setTextColor(0xFF080808);
				linkField.setTextColor(0xFF080808);
				saveButton = (Button) findViewById(R.id.folder_okay);
				cancelButton = (Button) findViewById(R.id.folder_canc);
				cancelButton.setTextColor(Pref.theme == 0 ? 0xFF080808 : 0xFFF3F3F3);
			}
			else {
				// From API 11 the two views swap roles, so saving runs from the view with id
				// folder_canc.
				saveButton = (Button) findViewById(R.id.folder_canc);
				cancelButton = (Button) findViewById(R.id.folder_okay);
			}
			// Save starts enabled only when both values are non-empty; for a name "x" and an empty
			// link it starts disabled.
			setOkEnabled(bookName.length() == 0 || bookLink.length() == 0 ? false : true);
			saveButton.setText(R.string.edtedit);
			cancelButton.setText(R.string.canc);
			saveButton.setOnClickListener(new BookSaveListener(this));
			cancelButton.setOnClickListener(new BookCancelListener(this));
		}
	}

	/**
	 * Below API 11 the enabled state alone is not shown, so the text color is also chosen from the
	 * theme and the state.
	 */
	final void setOkEnabled(boolean isEnable) {
		saveButton.setEnabled(isEnable);
		if (Build.VERSION.SDK_INT >= 11)
			return;
		if (Pref.theme == 0)
			saveButton.setTextColor(isEnable ? 0xFF080808 : 0xFFB1B1B1);
		else
			saveButton.setTextColor(isEnable ? 0xFFF3F3F3 : 0xFF4A4A4A);
	}
}
