/*
 * Imports and exports the download list, the host list and the shared preferences to files given
 * by path. saveLinks and loadLinks use a standalone SQLite file with links and hosts tables, each
 * row holding one line produced by Save and parsed back by Load. loadTexts imports plain text with
 * one link per line. Loaded items already present are skipped, and the rest are added to Links or
 * Hosts and passed to Linkd.dataInsert or Hostd.dataInsert. Preferences travel as one serialized
 * map. Each method is synchronized on the class, catches every error and reports success as a
 * boolean.
 */
package com.dv.get.down;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.dv.get.Cont;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class Datas {

//*-----------------------------------------------------------------------*/

	private static String TABLE_LINKS = "links",
							TABLE_HOSTS = "hosts";

	private static String KEY_ID   = "_id",
							KEY_LINE = "line";

	/**
	 * Class names loadPrefs lets the stream resolve: the HashMap from getAll, HashSet for string
	 * sets, and the boxed value types with their Number superclass; any other class aborts the
	 * read.
	 */
	private static final String[] PREF_CLASSES = {
		"java.util.HashMap", "java.util.HashSet",
		"java.lang.Boolean", "java.lang.Float", "java.lang.Integer",
		"java.lang.Long", "java.lang.Number", "java.lang.String" };

//*-----------------------------------------------------------------------*/

	public static synchronized boolean loadTexts(String Path) {

		boolean res = false;

        BufferedReader input = null;
        
        Link save; String name;
        String line; ArrayList<Link> list = new ArrayList<Link>();

        try {
            input = new BufferedReader(new InputStreamReader(new FileInputStream(Path)));
            // Each line is one link; a line whose link or derived name is already known is
            // skipped. Nothing is added until the whole file is read, so a read error part way
            // adds nothing and returns false.
            while ((line = input.readLine()) != null) {
                name = Cont.Name(line);
                if (Links.isLink(line) != null) continue;
                if (Links.isName(name) != null) continue;
                save = new Link(); save.Edit(line, Cont.Name(line)); list.add(save);
            }
            if (list.size() != 0) {
            	Links.listAdd(list); Linkd.dataInsert(list);
            }
            // An empty file, or one whose lines are all known, still returns true.
            res = true;
        } catch (Throwable thr) {
            res = false;
        } finally {
        	if (input != null) try { input.close(); } catch (Throwable thr) { }
        }

        return res;

	}
	
//*-----------------------------------------------------------------------*/
	
	public static synchronized boolean saveLinks(String Path) {

		boolean res = false;

		SQLiteDatabase DBFile = null;

		try {

			ContentValues cv = new ContentValues();

			DBFile = SQLiteDatabase.openOrCreateDatabase(Path, null);

			// If the table is missing, this insert-then-delete probe throws and the table is
			// created; if the table exists, the delete empties it, so an export replaces any
			// earlier contents.
			try {
				cv.put(KEY_LINE, "");
				DBFile.insert(TABLE_LINKS, null, cv);
				DBFile.delete(TABLE_LINKS, null, null);
			} catch (Throwable thr) {
				DBFile.execSQL("CREATE TABLE " + TABLE_LINKS + " (" +
					KEY_ID   + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					KEY_LINE + " TEXT NOT NULL);");
			}

			// Rows are written in list order; a failing row is skipped without failing the export.
			for (Link save : Links.listClone()) {
				if (save == null) continue;
				cv.clear(); cv.put(KEY_LINE, save.Save());
				try {
					DBFile.insert(TABLE_LINKS, null, cv);
				} catch (Throwable thr) { }
			}

			DBFile.close();

/*-----------------------------------------------------------------------*/

			cv = new ContentValues();

			DBFile = SQLiteDatabase.openOrCreateDatabase(Path, null);

			try {
				cv.put(KEY_LINE, "");
				DBFile.insert(TABLE_HOSTS, null, cv);
				DBFile.delete(TABLE_HOSTS, null, null);
			} catch (Throwable thr) {
				DBFile.execSQL("CREATE TABLE " + TABLE_HOSTS + " (" +
					KEY_ID   + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					KEY_LINE + " TEXT NOT NULL);");
			}

			// Host.Save stores each host's current list position, which becomes the sort key when
			// loadLinks reads the file back.
			for (Host save : Hosts.listClone()) {
				if (save == null) continue;
				cv.clear(); cv.put(KEY_LINE, save.Save());
				try {
					DBFile.insert(TABLE_HOSTS, null, cv);
				} catch (Throwable thr) { }
			}

			// res becomes true only after both tables are written.
			DBFile.close(); res = true;

		} catch (Throwable thr) {
			res = false;
		} finally {
			if (DBFile != null) try { DBFile.close(); } catch (Throwable thr) { }
		}

		return res;

	}

//*-----------------------------------------------------------------------*/

	public static synchronized boolean loadLinks(String Path) {

		boolean res = false;

		SQLiteDatabase DBFile = null;

		try {

			Link save;
			ArrayList<Link> list = new ArrayList<Link>();
			Cursor cursor;

			DBFile = SQLiteDatabase.openOrCreateDatabase(Path, null);

			// Rows come back in _id order, that is insertion order. A missing links table throws
			// here and ends the import with false before hosts are read.
			cursor = DBFile.query(TABLE_LINKS,
				new String[] {KEY_ID, KEY_LINE},
				null, null, null, null, KEY_ID);

			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				// A row that fails to parse is skipped on its own.
				try {
					save = new Link();
					save.id = cursor.getLong(0);
					save.Load(cursor.getString(1));
					// Both lookups run (single &); a row is kept only if neither its link nor its
					// name is already in Links.
					if (Links.isLink(save.link) == null & Links.isName(save.name) == null) list.add(save);
				} catch (Throwable thr) { }
				cursor.moveToNext();
			}

			cursor.close(); DBFile.close();
			
			if (list.size() != 0) {
				// The new links are sorted by Link's natural order before being appended to Links
				// and handed to Linkd.
				Collections.sort(list);
				Links.listAdd(list);
				Linkd.dataInsert(list);
			}

/*-----------------------------------------------------------------------*/
			
			Host host;
			ArrayList<Host> hlst = new ArrayList<Host>();

			DBFile = SQLiteDatabase.openOrCreateDatabase(Path, null);

			cursor = DBFile.query(TABLE_HOSTS,
				new String[] {KEY_ID, KEY_LINE},
				null, null, null, null, KEY_ID);

			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				try {
					host = new Host();
					host.id = cursor.getLong(0);
					host.Load(cursor.getString(1));
					// Hosts are deduplicated by the host field only; the sort then uses the saved
					// position number, so the exported order returns.
					if (Hosts.getHost(host.host) == null) hlst.add(host);
				} catch (Throwable thr) { }
				cursor.moveToNext();
			}

			cursor.close(); DBFile.close();

			if (hlst.size() != 0) {
				Collections.sort(hlst);
				Hosts.listAdd(hlst);
				Hostd.dataInsert(hlst);
			}

			res = true;

		} catch (Throwable thr) {
			res = false;
		} finally {
			if (DBFile != null) try { DBFile.close(); } catch (Throwable thr) { }
		}

		return res;

	}

//*-----------------------------------------------------------------------*/

	public static synchronized boolean savePrefs(String Path) {

		boolean res = false;

        ObjectOutputStream output = null;

        try {
            output = new ObjectOutputStream(new FileOutputStream(new File(Path)));
        	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Cont.This);
            // getAll returns every key with its value as one map, written as a single object.
            output.writeObject(pref.getAll());
            res = true;
        } catch (Throwable thr) {
        	res = false;
        } finally {
            if (output != null) try { output.flush(); output.close(); } catch (Throwable thr) { }
        }
        
        return res;

	}

//*-----------------------------------------------------------------------*/

	@SuppressWarnings("unchecked")
	public static synchronized boolean loadPrefs(String Path) {

		boolean res = false;

		ObjectInputStream input = null;

        try {
            // Only class names in PREF_CLASSES resolve; any other raises InvalidClassException,
            // readObject fails and the method returns false.
            input = new ObjectInputStream(new FileInputStream(new File(Path))) {
            	@Override
            	protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
            		String name = desc.getName();
            		for (String allowed : PREF_CLASSES) {
            			if (allowed.equals(name)) return super.resolveClass(desc);
            		}
            		throw new InvalidClassException(name);
            	}
            };
        	// Editor.clear() takes effect only at commit, so if reading fails the current
        	// preferences stay untouched; on success every old key is dropped and replaced by the
        	// file's entries.
        	SharedPreferences.Editor prefEdit = PreferenceManager
        		.getDefaultSharedPreferences(Cont.This).edit(); prefEdit.clear();           
            Map<String, ?> entries = (Map<String, ?>) input.readObject();
            Object val; String key;
            for (Map.Entry<String, ?> entry : entries.entrySet()) {
            	val = entry.getValue(); key = entry.getKey();
                // Only these six value types are restored; values of any other type are dropped.
                if (val instanceof Boolean) {
                	prefEdit.putBoolean(key, (Boolean) val);
                } else if (val instanceof Float) {
                	prefEdit.putFloat(key, (Float) val);
                } else if (val instanceof Integer) {
                	prefEdit.putInt(key, (Integer) val);
                } else if (val instanceof Long) {
                	prefEdit.putLong(key, (Long) val);
                } else if (val instanceof String) {
                	prefEdit.putString(key, ((String) val));
                } else if (val instanceof Set) {
                	prefEdit.putStringSet(key, (Set<String>) val);
                }
            }
            prefEdit.commit();
            res = true;
        } catch (Throwable thr) {
        	res = false;
        } finally {
            if (input != null) try { input.close(); } catch (Throwable thr) { }
        }

        return res;

	}

//*-----------------------------------------------------------------------*/

}
