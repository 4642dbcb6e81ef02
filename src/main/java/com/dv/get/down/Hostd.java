/*
 * Keeps the in-app host list in a private SQLite database, hosts.sqlite3, with one table holding
 * an _id and a text line per host. The public dataInsert, dataRemove and dataSave methods each
 * start a new thread that calls a private synchronized worker, so writes run off the caller's
 * thread and one at a time. dataLoad runs on the caller's thread and replaces the Hosts list with
 * the stored rows. Each worker opens the database through the shared helper, does its work and
 * closes it again. Rows are matched to hosts through the id kept in Host.id.
 */
package com.dv.get.down;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dv.get.Cont;

import java.util.ArrayList;
import java.util.Collections;

public class Hostd {

//*-----------------------------------------------------------------------*/

	private static SQLiteDatabase DBFile;
	/**
	 * Created lazily from Cont.This on first open, so Cont.This must be set before any database
	 * call.
	 */
	private static SQLiteOpenhelp Helper;

//*-----------------------------------------------------------------------*/

	private static class SQLiteOpenhelp extends SQLiteOpenHelper {

		private final String TABLE_NAME = "hosts";

		private static final String DB_NAME = "hosts.sqlite3";

	    private final String KEY_ID   = "_id",
							 KEY_LINE = "line";

	    public SQLiteOpenhelp(Context context) {
			super(context, DB_NAME, null, 1);
		}
	    
		@Override
		public void onCreate(SQLiteDatabase SQLiteDB) {
			SQLiteDB.execSQL("CREATE TABLE " + TABLE_NAME + " (" +
				KEY_ID   + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
				KEY_LINE + " TEXT NOT NULL);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase SQLiteDB, int oldVersion, int newVersion) {
			onCreate(SQLiteDB);
		}

	}

//*-----------------------------------------------------------------------*/

	private static void dbClose() {
		try {
			DBFile.close();
		} catch (Throwable thr) { }
	}

//*-----------------------------------------------------------------------*/

	private static boolean dbOpen() {
		try {
			if (Helper == null) Helper = new SQLiteOpenhelp(Cont.This);
			DBFile = Helper.getWritableDatabase();
			return true;
		} catch (Throwable thr) { }
		return false;
	}

//*-----------------------------------------------------------------------*/

	private static synchronized void dbInsert(ArrayList<Host> list) {
		if (dbOpen() == false) return;
		ContentValues cv = new ContentValues();
		for (Host host : list) {
			cv.put(Helper.KEY_LINE, host.Save());
			try {
				// Each host keeps the row id from insert, which later update and delete calls
				// match on; insert returns -1 on failure, and that value is stored.
				host.id = DBFile.insert(Helper.TABLE_NAME, null, cv);
			} catch (Throwable thr) { }
			cv.clear();
		}
		dbClose();
	}

//*-----------------------------------------------------------------------*/

	private static synchronized void dbRemove(Host host) {
		if (dbOpen() == false) return;
		try {
			// Deletes by id; a host whose id is still -1 matches no row.
			DBFile.delete(Helper.TABLE_NAME,
				Helper.KEY_ID + "=?",
				new String[] {
					host.id + "" });
		} catch (Throwable thr) { }
		dbClose();
	}

//*-----------------------------------------------------------------------*/

	private static synchronized void dbSave() {
		// Rewrites each host's line in place by id, so the positions saved by Host.Save follow the
		// current list order; a host never inserted (id -1) is not added.
		if (dbOpen() == false) return;
		ContentValues cv = new ContentValues();
		for (Host host : Hosts.listClone()) {
			if (host == null) continue;
			cv.put(Helper.KEY_LINE, host.Save());
			try {
				DBFile.update(Helper.TABLE_NAME, cv,
					Helper.KEY_ID + "=?",
					new String[] {
						host.id + "" });
			} catch (Throwable thr) { }
			cv.clear();
		}
		dbClose();
	}

//*-----------------------------------------------------------------------*/

	public static synchronized void dataLoad() {
		Host host; Cursor cursor;
		ArrayList<Host> list = new ArrayList<Host>();
		// An unopenable database returns before Hosts is touched.
		if (dbOpen() == false) return;
		try {
			cursor = DBFile.query(Helper.TABLE_NAME,
				new String[] {
					Helper.KEY_ID, Helper.KEY_LINE },
					null, null, null, null, Helper.KEY_ID);
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				try {
					host = new Host();
					host.id = cursor.getLong(0);
					host.Load(cursor.getString(1));
					list.add(host);
				} catch (Throwable thr) { }
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Throwable thr) { }
		dbClose();
		// Sorted by the saved position number, then replaces the whole Hosts list; a failed query
		// leaves the list empty, so Hosts ends up cleared.
		Collections.sort(list);
		Hosts.listClear();
		Hosts.listAdd(list);
	}

//*-----------------------------------------------------------------------*/

	public static void dataInsert(Host Host) {
		ArrayList<Host> list = new ArrayList<Host>();
		list.add(Host);
		dataInsert(list);
	}

//*-----------------------------------------------------------------------*/

	public static void dataInsert(final ArrayList<Host> list) {
		// One new thread per call; the synchronized worker makes concurrent calls wait their turn,
		// in no guaranteed order.
		new Thread() {
			@Override
			public void run() {
				dbInsert(list);
			}
		}.start();
	}

//*-----------------------------------------------------------------------*/

	public static void dataRemove(final Host host) {
		new Thread() {
			@Override
			public void run() {
				dbRemove(host);
			}
		}.start();
	}

//*-----------------------------------------------------------------------*/

	public static void dataSave() {
		new Thread() {
			@Override
			public void run() {
				dbSave();
			}
		}.start();
	}

//*-----------------------------------------------------------------------*/

}
