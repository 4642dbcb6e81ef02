/*
 * Persists the host entries held by HostRegistry in the "hosts" SQLite table and loads them back
 * into the registry. Every operation opens the database through openDatabase, which keeps one
 * BookDbHelper and stores the opened handle in the shared static database field, then closes that
 * handle before returning. All public methods hold the HostDatabase class monitor, so they never
 * use that field at the same time. Each write call runs as one transaction, and every Throwable is
 * caught, so callers never see an error.
 */
package download;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.ui.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class HostDatabase {

    /**
     * Created on the first successful open and reused by every later call.
     */
    private static BookDbHelper dbHelper;

    /**
     * Handle from the latest openDatabase call; each public method closes it before giving up the
     * class monitor.
     */
    private static SQLiteDatabase database;

    /**
     * Writes the current fields of every registry entry onto the row with the same _id; an entry
     * whose id has no row changes nothing. copyAll hands back a snapshot, so the registry lock is
     * not held during database work.
     */
    public static void updateAll() {
        synchronized (HostDatabase.class) {
            if (!openDatabase()) {
                return;
            }
            ContentValues contentValues = new ContentValues();
            try {
                database.beginTransaction();
                Iterator iterator = HostRegistry.copyAll().iterator();
                while (iterator.hasNext()) {
                    HostEntry s = (HostEntry) iterator.next();
                    if (s != null) {
                        // fillValues also refreshes the entry's index from its registry position,
                        // so the stored key8 column follows the current order.
                        s.fillValues(contentValues);
                        database.update("hosts", contentValues, "_id=?", new String[]{String.valueOf(s.id)});
                        // The same ContentValues is reused for every row, so it is emptied before
                        // the next entry fills it.
                        contentValues.clear();
                    }
                }
                // Reached only when every update succeeded; an exception skips it, and
                // endTransaction then rolls the whole batch back.
                database.setTransactionSuccessful();
            } catch (Throwable _ex) {
            }
            try {
                database.endTransaction();
            } catch (Throwable _ex) {
            }
            try {
                database.close();
            } catch (Throwable _ex) {
            }
        }
    }

    /**
     * Adds each non-null entry as a new row and writes the generated row id into entry.id, which
     * updateAll and deleteAll later match on. SQLiteDatabase.insert returns -1 on failure, so a
     * row that could not be inserted leaves id at -1.
     */
    public static void insertAll(ArrayList arrayList) {
        synchronized (HostDatabase.class) {
            if (!openDatabase()) {
                return;
            }
            ContentValues contentValues = new ContentValues();
            try {
                database.beginTransaction();
                Iterator iterator = arrayList.iterator();
                while (iterator.hasNext()) {
                    HostEntry s = (HostEntry) iterator.next();
                    if (s != null) {
                        s.fillValues(contentValues);
                        s.id = database.insert("hosts", null, contentValues);
                        contentValues.clear();
                    }
                }
                database.setTransactionSuccessful();
            } catch (Throwable _ex) {
            }
            try {
                database.endTransaction();
            } catch (Throwable _ex) {
            }
            try {
                database.close();
            } catch (Throwable _ex) {
            }
        }
    }

    public static void deleteAll(ArrayList arrayList) {
        synchronized (HostDatabase.class) {
            if (!openDatabase()) {
                return;
            }
            try {
                database.beginTransaction();
                // The loop body is empty because the delete sits in the update clause, which runs
                // once after each next() and removes the row whose _id equals that entry's id.
                for (Iterator iterator = arrayList.iterator(); iterator.hasNext(); database.delete("hosts", "_id=?", new String[]{String.valueOf(((HostEntry) iterator.next()).id)})) {
                }
                database.setTransactionSuccessful();
            } catch (Throwable _ex) {
            }
            try {
                database.endTransaction();
            } catch (Throwable _ex) {
            }
            try {
                database.close();
            } catch (Throwable _ex) {
            }
        }
    }

    /**
     * Being static synchronized, this takes the same class monitor as the synchronized blocks in
     * the write methods.
     */
    public static synchronized void loadAll() {
        ArrayList arrayList = new ArrayList();
        if (!openDatabase()) {
            return;
        }
        // Column positions matter: 0 is _id, 1 is line, and positions 2 to 22 are key2 to key22,
        // the layout HostEntry.loadFromCursor reads by index.
        Cursor cursor = database.query("hosts", new String[]{"_id", "line", "key2", "key3", "key4", "key5", "key6", "key7", "key8", "key9", "key10", "key11", "key12", "key13", "key14", "key15", "key16", "key17", "key18", "key19", "key20", "key21", "key22"}, null, null, null, null, "_id");
        if (cursor != null) {
            try {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    HostEntry s = new HostEntry();
                    s.id = cursor.getLong(0);
                    // Older rows keep everything in the serialized "line" column
                    String line = cursor.getString(1);
                    // fillValues always stores an empty line, so rows written by updateAll or
                    // insertAll are read per column; only rows holding a joined string go through
                    // parseFields.
                    if (line == null || line.length() == 0) {
                        s.loadFromCursor(cursor);
                    } else {
                        s.parseFields(line);
                    }
                    arrayList.add(s);
                }
            } catch (Throwable _ex) {
            }
            // An exception while reading ends the loop, but the rows already read are kept and
            // still loaded.
            cursor.close();
        }
        try {
            database.close();
        } catch (Throwable _ex) {
        }
        // Sorting by the stored index restores the saved order; for example stored indexes 2, 0, 1
        // come back as 0, 1, 2, and addAllEntries then renumbers them from their new positions.
        Collections.sort(arrayList);
        // The registry is replaced only after the database opened; when openDatabase fails the
        // method returns early and the registry stays as it was.
        HostRegistry.clearAll();
        HostRegistry.addAllEntries(arrayList);
    }

    /**
     * Returns false instead of throwing when the helper or the database cannot be opened, so
     * callers simply skip their work.
     */
    private static boolean openDatabase() {
        try {
            if (dbHelper == null) {
                dbHelper = new BookDbHelper(AppUtils.appContext, 2);
            }
            database = dbHelper.getWritableDatabase();
            return true;
        } catch (Throwable _ex) {
            return false;
        }
    }
}
