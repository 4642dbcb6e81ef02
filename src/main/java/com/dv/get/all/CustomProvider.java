/*
 * A content provider whose query, insert, update, delete and getType do nothing and return null or
 * zero. Its onCreate stores the application context in AppHelper, reads Back.isActive so that
 * class is initialised, and starts BackgroundWorker.work on a new thread.
 */
package com.dv.get.all;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.dv.get.AppHelper;
import com.dv.get.Back;

import support.BackgroundWorker;

public class CustomProvider extends ContentProvider {


	@Override
	public boolean onCreate() {

		// Stored first, so the steps after it can already use the shared context.
		AppHelper.appContext = getContext();

		// reading the flag makes sure the Back class is initialised
		if (Back.isActive) {}

		new Thread(BackgroundWorker.work).start();

		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}


}
