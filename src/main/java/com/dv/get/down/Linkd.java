/*
 * Stores each Link as one text row in a local SQLite table and rebuilds the shared Links list from
 * it. dataLoad reads every row in id order, parses each row with Link.Load and replaces the list
 * with the result, sorted by saved position. Insert, remove and full save each run on a new
 * thread, and dataUpdate writes on the caller's thread. Every database method is static
 * synchronized on this class, so these operations run one at a time. Each of them opens the
 * database and closes it when done.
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

public class Linkd {
	
	private static SQLiteOpenhelp Helper;  //база данных
	private static SQLiteDatabase DBFile;  //база данных

	//открытие базы данных
	private static boolean dbOpen() {
		boolean open = false;
		try {
			if (Helper == null) {
				// The helper is created once and reused; only the writable database handle is
				// opened and closed on each operation.
				Helper = new SQLiteOpenhelp(Cont.This);
			}
			DBFile = Helper.getWritableDatabase();
			open = true;
		} catch (Throwable e) {}
		return open;
	}
	
	private static void dbClose() {
		try {
			DBFile.close();
		} catch (Throwable e) {}
	}
	
	//выгрузка из базы данных
	public static synchronized void dataLoad() {
		ArrayList<Link> insert = new ArrayList<Link>();
		if (dbOpen()) {
			try {
				String table = Helper.TABLE_NAME;
				String[] column = new String[] {Helper.KEY_ID, Helper.KEY_LINE};
				String where = null;
				String[] value = null;
				String group = null;
				String having = null;
				String order = Helper.KEY_ID;
				// Rows come back in insertion order, which fixes the order of the Link
				// constructors and so of their notification ids. The final list order still comes
				// from the sort below.
				Cursor cursor = DBFile.query(table, column, where, value, group, having, order);
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					try {
						// The empty constructor does not insert into the list or the database, so
						// restoring a row cannot duplicate it.
						Link load = new Link();
						load.id = cursor.getLong(0);
						load.Load(cursor.getString(1));
						insert.add(load);
					} catch (Throwable e) {}
					cursor.moveToNext();
				}
				cursor.close();
	    	} catch (Throwable e) {}
			dbClose();
			// Sorting uses Link.compareTo on the position restored from each row, and the list is
			// replaced only after all rows are read.
			Collections.sort(insert);
			Links.listClear();
			Links.listAdd(insert);
		}
	}
	
	//быстрое внесение единичного данных не запариваясь
	public static void dataInsert(Link link) {
		ArrayList<Link> insert = new ArrayList<Link>();
		insert.add(link);
		dataInsert(insert);
	}
	
	public static void dataInsert(final ArrayList<Link> list) {
		(new Thread() {
			public void run() {
				dbInsert(list);
			}
		}).start();
	}
	
	//быстрое удаление единичных данных не запариваясь
	public static void dataRemove(Link link) {
		ArrayList<Link> insert = new ArrayList<Link>();
		insert.add(link);
		dataRemove(insert);
	}
	
	public static void dataRemove(final ArrayList<Link> list) {
		(new Thread() {
			public void run() {
				dbRemove(list);
			}
		}).start();
	}
	
	//полное сохранение базы данных
	public static void dataSave() {
		(new Thread() {
			public void run() {
				dbSave(Links.listClone());
			}
		}).start();
	}
	
	//сохранение скачиваемых данных
	public static void dataUpdate(ArrayList<Link> list) {
		// An empty list skips opening the database at all.
		if (list.size() != 0) dbSave(list);
	}
	
	private static synchronized void dbInsert(ArrayList<Link> data) {
		if (dbOpen()) {
			ContentValues save = new ContentValues();
			for (Link load : data) {
				save.put(Helper.KEY_LINE, load.Save());
				try {
					// insert returns the new row id, or -1 on error; later updates and deletes
					// find the row by this id.
					load.id = DBFile.insert(Helper.TABLE_NAME, null, save);
				} catch (Throwable e) {}
				save.clear();
			}
			dbClose();
		}
	}
	
	private static synchronized void dbRemove(ArrayList<Link> data) {
		if (dbOpen()) {
			for (Link load : data) {
				try {
					String where = Helper.KEY_ID + "=?";
					// A Link whose id is still -1 matches no row, so nothing is deleted for it.
					String[] value = new String[] {load.id + ""};
					DBFile.delete(Helper.TABLE_NAME, where, value);
				} catch (Throwable e) {}
			}
			dbClose();
		}
	}
	
	private static synchronized void dbSave(ArrayList<Link> data) {
		if (dbOpen()) {
			ContentValues save = new ContentValues();
			for (Link load : data) {
				if (load != null) {
					// The same ContentValues object is reused and cleared after each row, so one
					// row's line never carries over to the next.
					save.put(Helper.KEY_LINE, load.Save());
					try {
						String where = Helper.KEY_ID + "=?";
						String[] value = new String[] {load.id + ""};
						DBFile.update(Helper.TABLE_NAME, save, where, value);
					} catch (Throwable e) {}
					save.clear();
				}
			}
			dbClose();
		}
	}

	//открыватель базы данных загрузок
	private static class SQLiteOpenhelp extends SQLiteOpenHelper {
		
		private static final int DB_VERSION = 1;  //версия базы
		private static final String DB_NAME = "links.sqlite3";  //название базы
		private final String TABLE_NAME = "links";  //название таблицы
		private final String KEY_ID = "_id";
		private final String KEY_LINE = "line";
		        
		public SQLiteOpenhelp(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			String SQL = "CREATE TABLE";
			SQL += " " + TABLE_NAME;
			// _id is the row key handed back by insert; line holds the whole Link.Save() text.
			SQL += " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT";
			SQL += ", " + KEY_LINE + " TEXT NOT NULL);";
			db.execSQL(SQL);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// An upgrade re-runs the table creation statement and does no migration.
			onCreate(db);
		}
	
	}

}
