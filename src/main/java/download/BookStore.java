/*
 * Keeps BookEntry records in the books table of books.sqlite3 and mirrors them into SiteStore.
 * Each static operation takes the BookStore class lock, opens the database through a lazily
 * created kind 0 BookDbHelper, works inside one transaction and closes the database, so the next
 * call reopens it. loadBooks replaces SiteStore's contents with the sorted rows, and updateBooks
 * writes SiteStore.snapshot() back by _id. The class also listens for torrent session alerts: it
 * resumes added torrents, saves resume data to a file named by info hash and counts down
 * TorrentSessionManager.stoppingCount.
 */
package download;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.frostwire.jlibtorrent.AlertListener;
import com.frostwire.jlibtorrent.Vectors;
import com.frostwire.jlibtorrent.alerts.AddTorrentAlert;
import com.frostwire.jlibtorrent.alerts.Alert;
import com.frostwire.jlibtorrent.alerts.SaveResumeDataAlert;
import com.frostwire.jlibtorrent.swig.add_torrent_params;

import app.ui.AppUtils;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class BookStore implements AlertListener {
    private static BookDbHelper helper;
    /**
     * Reassigned by every openDatabase call and closed at the end of each operation; it is touched
     * only while the BookStore class lock is held.
     */
    private static SQLiteDatabase database;

    /**
     * Deletes each entry's row by rowId in one transaction. If any delete throws,
     * setTransactionSuccessful is skipped and endTransaction rolls back every delete in the batch.
     */
    public static void deleteBooks(ArrayList books) {
        synchronized (BookStore.class) {
            if (openDatabase()) {
                try {
                    database.beginTransaction();
                    Iterator it = books.iterator();
                    while (it.hasNext()) {
                        SQLiteDatabase db = database;
                        String[] args = new String[1];
                        args[0] = String.valueOf(((BookEntry) it.next()).rowId);
                        db.delete("books", "_id=?", args);
                    }
                    database.setTransactionSuccessful();
                } catch (Throwable ignored) {
                }
                try {
                    database.endTransaction();
                } catch (Throwable ignored) {
                }
                try {
                    database.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Inserts each entry and stores the new _id in its rowId so that later update and delete calls
     * can find the row. SQLiteDatabase.insert returns -1 for a row it could not insert.
     */
    public static void insertBooks(ArrayList books) {
        synchronized (BookStore.class) {
            if (openDatabase()) {
                ContentValues contentValues = new ContentValues();
                try {
                    database.beginTransaction();
                    Iterator it = books.iterator();
                    while (it.hasNext()) {
                        BookEntry bookEntry = (BookEntry) it.next();
                        bookEntry.writeToValues(contentValues);
                        bookEntry.rowId = database.insert("books", null, contentValues);
                        // The values object is reused, so clearing it stops one entry's fields
                        // from carrying over into the next row.
                        contentValues.clear();
                    }
                    database.setTransactionSuccessful();
                } catch (Throwable ignored) {
                }
                try {
                    database.endTransaction();
                } catch (Throwable ignored) {
                }
                try {
                    database.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Rewrites every entry in SiteStore.snapshot() to the row matching its rowId. An entry without
     * a matching row changes nothing, since the update then affects zero rows.
     */
    public static void updateBooks() {
        synchronized (BookStore.class) {
            if (openDatabase()) {
                ContentValues contentValues = new ContentValues();
                try {
                    database.beginTransaction();
                    Iterator it = SiteStore.snapshot().iterator();
                    while (it.hasNext()) {
                        BookEntry bookEntry = (BookEntry) it.next();
                        bookEntry.writeToValues(contentValues);
                        SQLiteDatabase db = database;
                        String[] args = new String[1];
                        args[0] = String.valueOf(bookEntry.rowId);
                        db.update("books", contentValues, "_id=?", args);
                        contentValues.clear();
                    }
                    database.setTransactionSuccessful();
                } catch (Throwable ignored) {
                }
                try {
                    database.endTransaction();
                } catch (Throwable ignored) {
                }
                try {
                    database.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Reads all rows ordered by _id. An exception during the read stops reading but keeps the
     * entries already built, which are then sorted by BookEntry's own ordering and replace
     * SiteStore's contents. If the database cannot be opened, SiteStore is left as it was.
     */
    public static synchronized void loadBooks() {
        synchronized (BookStore.class) {
            ArrayList books = new ArrayList();
            if (openDatabase()) {
                Cursor query = database.query("books", new String[]{"_id", "line", "key2", "key3", "key4", "key5", "key6", "key7"}, null, null, null, null, "_id");
                if (query != null) {
                    try {
                        query.moveToFirst();
                        while (!query.isAfterLast()) {
                            BookEntry bookEntry = new BookEntry();
                            bookEntry.rowId = query.getLong(0);
                            String string = query.getString(1);
                            // A row with an empty or NULL line is read field by field from the key
                            // columns; otherwise only the line text is parsed.
                            if (string == null || string.length() == 0) {
                                bookEntry.readFromCursor(query);
                            } else {
                                bookEntry.parseLine(string);
                            }
                            books.add(bookEntry);
                            query.moveToNext();
                        }
                    } catch (Throwable ignored) {
                    }
                    query.close();
                }
                try {
                    database.close();
                } catch (Throwable ignored) {
                }
                Collections.sort(books);
                SiteStore.clear();
                SiteStore.addAllItems(books);
            }
        }
    }

    public static void startLoad() {
        // Loading runs on a new thread, so the caller does not wait on disk reads.
        new Thread(BookStore::loadBooks).start();
    }

    /**
     * Returns false instead of throwing when the helper or the database cannot be created, and
     * each caller then skips its work.
     */
    private static boolean openDatabase() {
        try {
            if (helper == null) {
                helper = new BookDbHelper(AppUtils.appContext, 0);
            }
            database = helper.getWritableDatabase();
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    // Alert types are matched by ordinal; 10 writes resume data, and 10 and 42 both end an active transfer
    @Override
    public void alert(Alert<?> alert) {
        int ordinal = alert.type().ordinal();
        // Ordinal 9 resumes the torrent handle carried by the add alert; any ordinal other than 9,
        // 10 and 42 is ignored.
        if (ordinal != 9) {
            if (ordinal != 10) {
                if (ordinal != 42) {
                    return;
                }
            } else {
                // The resume data is bencoded and written to the file that AppUtils.getResumeFile
                // gives for the torrent's hex info hash. Any failure in opening or writing is
                // swallowed.
                try (FileOutputStream fileOutputStream = new FileOutputStream(AppUtils.getResumeFile(((SaveResumeDataAlert) alert).handle().infoHash().toHex()))) {
                    fileOutputStream.write(Vectors.byte_vector2bytes(add_torrent_params.write_resume_data(((SaveResumeDataAlert) alert).params().swig()).bencode()));
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (Throwable ignored) {
                }
            }
            // Runs after the resume write even when that write failed, so the count still drops.
            TorrentSessionManager.stoppingCount--;
        } else {
            ((AddTorrentAlert) alert).handle().resume();
        }
    }

    @Override
    public int[] types() {
        return null;
    }
}
