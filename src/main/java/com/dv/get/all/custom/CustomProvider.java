/*
 * Serves no data: query, getType and insert return null, and delete and update return 0. Its
 * onCreate, which Android runs while the application starts, stores the context in
 * AppUtils.appContext, touches Back and starts ActionTask(4) on a new thread.
 */
package com.dv.get.all.custom;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.app.get.Back;

import app.ui.AppUtils;
import app.ui.ActionTask;

public class CustomProvider extends ContentProvider {
    @Override

    public final boolean onCreate() {
        AppUtils.appContext = getContext();
        // Reading a static field of Back makes sure the class is loaded
        boolean running = Back.running;
        // A separate thread keeps this task's work off the thread that calls onCreate.
        new Thread(new ActionTask(4)).start();
        return true;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public final String getType(Uri uri) {
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
