/*
 * Imports and exports app data in three forms: a backup SQLite database of downloads, hosts and
 * books; a plain text list of download URLs; and a serialized map of preferences. importDatabase
 * fills three static staging lists with rows not already present in DownloadQueue, HostRegistry or
 * SiteStore, and restores cached torrent and resume files to disk. The count methods report on
 * those lists, and refreshLists then moves the entries chosen by Pref flags into the live stores
 * and starts their database writes. Because importDatabase clears the lists first, refreshLists
 * and the counts only see the latest import. Text import and export go through readLinks and
 * writeLinks, and importPreferences restores preferences through a stream limited to a fixed set
 * of classes.
 */
package download;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.app.get.Pref;

import app.ui.AppUtils;

import androidx.documentfile.provider.DocumentFile;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class DatabaseImporter {
    public static final int MODE_ALL;
    /**
     * Staging lists filled by importDatabase and read by refreshLists and the count methods; they
     * keep their content until the next importDatabase.
     */
    private static ArrayList bookList;
    private static ArrayList hostList;
    private static ArrayList linkList;

    static {
        MODE_ALL = 0;
        linkList = new ArrayList();
        hostList = new ArrayList();
        bookList = new ArrayList();
    }

    /**
     * Counts staged books, not books already in SiteStore, so it returns 0 until importDatabase
     * has found something.
     */
    public static int countBooksOfType(int type) {
        int count = 0;
        Iterator it = bookList.iterator();
        while (it.hasNext()) {
            if (((BookEntry) it.next()).type == type) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns true once the backup has been opened and read and the database closes cleanly. Rows
     * that fail to parse or already exist are skipped silently and do not affect the result.
     */
    public static boolean importDatabase() {
        File tmpFile = null;
        // Clearing first means a failed import leaves empty staging lists rather than the previous
        // import's entries.
        linkList.clear();
        hostList.clear();
        bookList.clear();
        SQLiteDatabase database = null;
        try {
            String str = AppUtils.defaultFileName(".db");
            String betterPath = Pref.dataImport1Path + "/" + str;
            // With a saved document URI, the backup is copied into the app cache and opened from
            // there, because SQLiteDatabase.openDatabase needs a file path. Without a URI, the
            // file under dataImport1Path must already exist.
            if (AppUtils.getPrefString("DATA_IMP1_URI", "").length() != 0) {
                DocumentFile openDocFile = AppUtils.findDocFile(AppUtils.getPrefString("DATA_IMP1_URI", ""), str);
                if (openDocFile == null) {
                    return false;
                }
                tmpFile = new File(AppUtils.appContext.getCacheDir(), str);
                tmpFile.delete();
                betterPath = tmpFile.getPath();
                InputStream openInputStream = AppUtils.openInputStream(openDocFile.getUri());
                OutputStream fileOutputStream = new FileOutputStream(tmpFile);
                byte[] buf = new byte[1024];
                // Copies in 1 KB chunks until read returns 0 or -1.
                while (true) {
                    int read = openInputStream.read(buf, 0, 1024);
                    if (read <= 0) {
                        break;
                    }
                    fileOutputStream.write(buf, 0, read);
                }
                openInputStream.close();
                fileOutputStream.flush();
                fileOutputStream.close();
            } else if (!new File(betterPath).exists()) {
                return false;
            }
            // Flag 1 is SQLiteDatabase.OPEN_READONLY, so this code does not modify the backup.
            database = SQLiteDatabase.openDatabase(betterPath, null, 1);
            // Each table has an _id column and a line column holding one serialized record, and
            // rows are read in _id order.
            Cursor cursor = database.query("links", new String[]{"_id", "line"}, null, null, null, null, "_id");
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    try {
                        DownloadTask task = new DownloadTask();
                        task.checkedAt = cursor.getLong(0);
                        if (task.loadFromString(cursor.getString(1))) {
                            // A task is staged only when neither its source URL nor its target
                            // name matches a queue entry, so importing the same backup twice
                            // stages nothing the second time.
                            if (DownloadQueue.findByName(task.sourceUrl) == null && DownloadQueue.findByTitle(task.targetName) == null) {
                                linkList.add(task);
                            }
                        }
                    } catch (Throwable ignore) {
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            }
            Cursor cursor2 = database.query("hosts", new String[]{"_id", "line"}, null, null, null, null, "_id");
            if (cursor2 != null) {
                cursor2.moveToFirst();
                while (!cursor2.isAfterLast()) {
                    try {
                        HostEntry hostEntry = new HostEntry();
                        hostEntry.id = cursor2.getLong(0);
                        hostEntry.parseFields(cursor2.getString(1));
                        // Hosts are checked for duplicates by pattern against HostRegistry, and
                        // any exception in a row skips just that row.
                        if (HostRegistry.findMatchingEntry(hostEntry.pattern) == null) {
                            hostList.add(hostEntry);
                        }
                    } catch (Throwable ignore) {
                    }
                    cursor2.moveToNext();
                }
                cursor2.close();
            }
            Cursor cursor3 = database.query("books", new String[]{"_id", "line"}, null, null, null, null, "_id");
            if (cursor3 != null) {

                cursor3.moveToFirst();
                while (true) {
                    if (cursor3.isAfterLast()) {

                        break;
                    }

                    try {
                        // The no-argument constructor is used so that parsing neither adds the
                        // entry to SiteStore nor starts a database write; duplicates are detected
                        // by type and name against SiteStore.
                        BookEntry bookEntry = new BookEntry();

                        bookEntry.rowId = cursor3.getLong(0);
                        bookEntry.parseLine(cursor3.getString(1));
                        if (SiteStore.findByKindAndName(bookEntry.type, bookEntry.name) == null) {
                            bookList.add(bookEntry);
                        }
                    } catch (Throwable ignore) {
                    }
                    cursor3.moveToNext();

                }
                cursor3.close();
            }
            // The torrs and resus tables are optional. If a query throws, for example because the
            // table is absent, the rest of the file restore is skipped and the import can still
            // succeed.
            try {
                cursor3 = database.query("torrs", new String[]{"_id", "line", "hash"}, null, null, null, null, "_id");
                if (cursor3 != null) {
                    cursor3.moveToFirst();
                    while (true) {
                        if (cursor3.isAfterLast()) {

                            cursor3.close();
                            break;
                        }

                        try {
                            // The hash column names the cache file, and the blob in line is
                            // written only when that file is missing, so existing cached torrent
                            // files are kept.
                            File resolveFile = AppUtils.getCacheFile(cursor3.getString(2));
                            if (!resolveFile.exists()) {
                                byte[] pathCol = cursor3.getBlob(1);
                                RandomAccessFile randomAccessFile = new RandomAccessFile(resolveFile, "rw");
                                randomAccessFile.write(pathCol);
                                randomAccessFile.close();
                            }
                        } catch (Throwable ignore) {
                        }
                        cursor3.moveToNext();
                    }
                }
                cursor3 = database.query("resus", new String[]{"_id", "line", "hash"}, null, null, null, null, "_id");
                if (cursor3 != null) {
                    cursor3.moveToFirst();
                    while (true) {
                        if (cursor3.isAfterLast()) {

                            cursor3.close();
                            break;
                        }

                        try {
                            // Resume data files follow the same rule: written from the blob only
                            // when absent.
                            File resolveDataFile = AppUtils.getResumeFile(cursor3.getString(2));
                            if (!resolveDataFile.exists()) {
                                byte[] pathCol2 = cursor3.getBlob(1);
                                RandomAccessFile randomAccessFile2 = new RandomAccessFile(resolveDataFile, "rw");
                                randomAccessFile2.write(pathCol2);
                                randomAccessFile2.close();
                            }
                        } catch (Throwable ignore) {
                        }
                        cursor3.moveToNext();
                    }
                }
            } catch (Throwable ignore) {
            }
            // The result depends on closing the database; a failure there returns false even
            // though the staging lists are already filled.
            boolean returnCode = true;
            try {
                if (database.isOpen()) {
                    database.close();
                }
            } catch (Throwable ignore) {
                returnCode = false;
            }
            try {
                tmpFile.delete();
                return returnCode;
            } catch (Throwable ignore) {
                return returnCode;
            }
        } catch (Throwable ignore) {
            try {
                if (database != null && database.isOpen()) {
                    database.close();
                }
            } catch (Throwable ignore2) {
            }
            if (tmpFile == null) {
                return false;
            }
            try {
                tmpFile.delete();
            } catch (Throwable ignore2) {
            }
            return false;
        }
    }

    /**
     * Pref flags choose which staged groups are applied. improveFlag1 covers downloads whose state
     * is neither 2 nor 4, and improveFlag2 covers states 2 and 4. improveFlag5 and improveFlag6
     * cover host groups 0 and 1, and improveFlag3 and improveFlag4 cover book types 0 and 1. Each
     * chosen group is sorted, added to its store and then persisted.
     */
    public static void refreshLists() {
        if (linkList.size() != 0) {
            ArrayList arrayList = new ArrayList();
            Iterator it = linkList.iterator();
            while (it.hasNext()) {
                DownloadTask downloadTask = (DownloadTask) it.next();
                if ((Pref.improveFlag1 && downloadTask.state != 2 && downloadTask.state != 4) || (Pref.improveFlag2 && (downloadTask.state == 2 || downloadTask.state == 4))) {
                    arrayList.add(downloadTask);
                }
            }
            Collections.sort(arrayList);
            DownloadQueue.addAllItems(arrayList);
            // Downloads are persisted through PlaylistManager, while hosts and books go to DbTask
            // threads with operation codes 7 and 1.
            PlaylistManager.insertLinksAsync(arrayList);
            AppUtils.refreshViews();
        }
        if (hostList.size() != 0) {
            ArrayList arrayList2 = new ArrayList();
            Iterator it2 = hostList.iterator();
            while (it2.hasNext()) {
                HostEntry hostEntry = (HostEntry) it2.next();
                if ((Pref.improveFlag5 && hostEntry.group == 0) || (Pref.improveFlag6 && hostEntry.group == 1)) {
                    arrayList2.add(hostEntry);
                }
            }
            Collections.sort(arrayList2);
            HostRegistry.addAllEntries(arrayList2);
            new Thread(new DbTask(arrayList2, 7)).start();
        }
        if (bookList.size() != 0) {
            ArrayList arrayList3 = new ArrayList();
            Iterator it3 = bookList.iterator();
            while (it3.hasNext()) {
                BookEntry bookEntry = (BookEntry) it3.next();
                // Example: with improveFlag3 true and improveFlag4 false, a type 0 book is added
                // and a type 1 book is left out.
                if ((Pref.improveFlag3 && bookEntry.type == 0) || (Pref.improveFlag4) && bookEntry.type == 1) {
                    arrayList3.add(bookEntry);
                }
            }
            // BookEntry compares by position, so imported books keep their backup order relative
            // to one another when handed to SiteStore.
            Collections.sort(arrayList3);
            SiteStore.addAllItems(arrayList3);
            new Thread(new DbTask(arrayList3, 1)).start();
        }
    }

    /**
     * type 0 counts staged downloads whose state is neither 2 nor 4, and type 1 counts those in
     * state 2 or 4, the same split refreshLists uses. Any other type gives 0.
     */
    public static int countTorrents(int type) {
        int count = 0;
        Iterator it = linkList.iterator();
        while (it.hasNext()) {
            DownloadTask downloadTask = (DownloadTask) it.next();
            if ((type == 0 && downloadTask.state != 2 && downloadTask.state != 4) || (type == 1 && (downloadTask.state == 2 || downloadTask.state == 4))) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts staged hosts whose group equals the argument.
     */
    public static int countHosts(int type) {
        int count = 0;
        Iterator it = hostList.iterator();
        while (it.hasNext()) {
            if (((HostEntry) it.next()).group == type) {
                count++;
            }
        }
        return count;
    }

    /**
     * Appends one DownloadTask per line of the text file to the given list. Any failure ends the
     * read silently, and tasks already added stay in the list.
     */
    public static void loadInto(ArrayList linkList) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(AppUtils.openInputStreamAt(Pref.dataImport0Path, Pref.getImportUri(), AppUtils.defaultFileName(".txt"))));
            readLinks(linkList, reader);
        } catch (Throwable ignore) {
        }
        if (reader != null) {
            try {
                reader.close();
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * Writes the URLs of a DownloadQueue snapshot. Returns false if opening or writing fails, and
     * true otherwise, even when close fails.
     */
    public static boolean exportLinksToText() {
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new OutputStreamWriter(AppUtils.openOutputStream(Pref.dataImport0Path, Pref.getImportUri(), AppUtils.defaultFileName(".txt"))));
            writeLinks(DownloadQueue.snapshot(), writer);
        } catch (Throwable ignore) {
            if (writer == null) {
                return false;
            } else {
                try {
                    writer.close();
                } catch (Throwable ignore2) {
                }
            }
            return false;
        }
        try {
            writer.close();
        } catch (Throwable ignore) {
        }
        return true;
    }

    /**
     * The file must hold a single serialized Map, and applyPreferences replaces all stored
     * preferences with its entries. Returns false on any failure, including a class the restricted
     * stream refuses.
     */
    public static boolean importPreferences() {
        ObjectInputStream objectInputStream = null;
        try {
            objectInputStream = openPreferencesStream(AppUtils.openInputStreamAt(Pref.dataImport2Path, AppUtils.getPrefString("DATA_IMP2_URI", ""), AppUtils.defaultFileName(".xml")));
            applyPreferences((Map) objectInputStream.readObject());
        } catch (Throwable ignore) {
            if (objectInputStream == null) {
                return false;
            } else {
                try {
                    objectInputStream.close();
                } catch (Throwable ignore2) {
                }
            }
            return false;
        }
        try {
            objectInputStream.close();
        } catch (Throwable ignore) {
        }
        return true;
    }

    /**
     * resolveClass is called for each class descriptor in the stream, so a stream that names any
     * class outside this list fails with InvalidClassException before that class is loaded. Number
     * is listed because the boxed number classes extend it.
     */
    private static ObjectInputStream openPreferencesStream(InputStream in) throws IOException {
        return new ObjectInputStream(in) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                switch (desc.getName()) {
                    case "java.util.HashMap":
                    case "java.util.LinkedHashMap":
                    case "java.util.HashSet":
                    case "java.util.LinkedHashSet":
                    case "java.lang.Number":
                    case "java.lang.Boolean":
                    case "java.lang.Integer":
                    case "java.lang.Float":
                    case "java.lang.Long":
                    case "java.lang.String":
                        return super.resolveClass(desc);
                    default:
                        throw new InvalidClassException(desc.getName(), "Unsupported class in preferences file");
                }
            }
        };
    }

    /**
     * Reading stops at end of file or at the first empty, blank or nameless line, so lines after a
     * blank one are ignored. Each trimmed line is the source, and the name from getFileName is
     * compared case-insensitively with the targetName of tasks already in the list.
     */
    private static void readLinks(ArrayList linkList, BufferedReader bufferedReader) throws IOException {
        // Prefix for names that clash with ones already in the list
        int suffix = 1;
        while (true) {
            String readLine = bufferedReader.readLine();
            if (readLine != null) {
                if (readLine.length() == 0) {
                    return;
                }
                String trim = readLine.trim();
                if (trim.length() == 0) {
                    return;
                }
                readLine = AppUtils.getFileName(trim, false);
                if (readLine.length() == 0) {
                    return;
                }
                Iterator it = linkList.iterator();
                while (it.hasNext()) {
                    boolean z;
                    if (readLine.compareToIgnoreCase(((DownloadTask) it.next()).targetName) == 0) {
                        z = true;
                    } else {
                        z = false;
                    }
                    // At most one prefix is added per line, and the prefixed name is not compared
                    // again. Example: the first clash on "a.zip" gives "1_a.zip", and the next
                    // clash anywhere in the file uses 2.
                    if (z) {
                        readLine = suffix + "_" + readLine;
                        suffix++;
                        break;
                    }
                }
                DownloadTask downloadTask = new DownloadTask();
                downloadTask.setPathAndHash(trim, readLine);
                linkList.add(downloadTask);
            } else {
                return;
            }
        }
    }

    /**
     * The four export flags (EXPR_FLAG1..4) select states 0, 1, 4 and 2. Tasks with flagW set are never written. Each URL
     * ends with CRLF.
     */
    private static void writeLinks(ArrayList downloads, BufferedWriter writer) throws IOException {
        Iterator it = downloads.iterator();
        while (it.hasNext()) {
            DownloadTask downloadTask = (DownloadTask) it.next();
            if (((Pref.torrentAddSpare && downloadTask.state == 0) || ((Pref.torrentWatchSpare && downloadTask.state == 1) || ((Pref.torrentPortSpare && downloadTask.state == 4) || (Pref.torrentDhtSpare && downloadTask.state == 2)))) && !downloadTask.flagW) {
                writer.write(downloadTask.sourceUrl + "\r\n");
            }
        }
    }

    /**
     * clear() on the editor drops every existing preference when committed, so keys absent from
     * the file are removed. Values of other types, such as sets, are skipped. A non-String key
     * throws ClassCastException before commit, so nothing is changed.
     */
    private static void applyPreferences(Map map) {
        SharedPreferences.Editor preferences = AppUtils.getEditor().clear();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            Object value = entry.getValue();
            String str = (String) entry.getKey();
            if (value instanceof Boolean) {
                preferences.putBoolean(str, ((Boolean) value).booleanValue());
            } else if (value instanceof Integer) {
                preferences.putInt(str, ((Integer) value).intValue());
            } else if (value instanceof Float) {
                preferences.putFloat(str, ((Float) value).floatValue());
            } else if (value instanceof Long) {
                preferences.putLong(str, ((Long) value).longValue());
            } else if (value instanceof String) {
                preferences.putString(str, (String) value);
            }
        }
        preferences.commit();
    }
}
