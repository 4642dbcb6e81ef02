/*
 * Holds one saved entry (type, name, path, list position, selection flag and note) and converts it
 * between three forms: a cursor row, a text line with "<l>" between fields, and ContentValues for
 * a database write. The full constructor puts the new entry at the front of SiteStore and starts a
 * DbTask thread with operation code 1 on a one-element list. The no-argument constructor does
 * neither, so it suits entries being read back from storage. toLine and writeToValues first
 * refresh position from SiteStore, so the stored position follows the entry's current place in
 * that store.
 */
package download;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.webkit.WebView;

import app.ui.AppUtils;

import java.util.ArrayList;

public final class BookEntry implements Comparable {
    public WebView webView;
    public Bitmap cover;
    public volatile int type;
    public volatile String name;
    public volatile String path;
    public volatile long rowId;
    public volatile int position;
    public volatile boolean selected;
    public volatile String note;
    public boolean checked;
    public boolean busy;
    public boolean hidden;

    /**
     * Every field is reset to its default first, then the given type, note and selection are
     * applied, and name and path go through setNameAndHash. SiteStore.addFirst runs before the
     * database thread is started.
     */
    public BookEntry(int type, String name, String path, String note, boolean selected) {
        this.type = 0;
        this.name = "";
        this.path = "";
        this.rowId = -1L;
        this.position = 0;
        this.selected = false;
        this.note = "";
        this.checked = false;
        this.busy = false;
        this.hidden = false;
        this.type = type;
        this.note = note;
        this.selected = selected;
        setNameAndHash(name, path);
        SiteStore.addFirst(this);
        ArrayList arrayList = new ArrayList();
        arrayList.add(this);
        new Thread(new DbTask(arrayList, 1)).start();
    }

    /**
     * Shorthand with an empty note and not selected; the arguments come in the order name, type,
     * path, unlike the main constructor.
     */
    public BookEntry(String n, int t, String p) {
        this(t, n, p, "", false);
    }

    public BookEntry() {
        this.type = 0;
        this.name = "";
        this.path = "";
        this.rowId = -1L;
        this.position = 0;
        this.selected = false;
        this.note = "";
        this.checked = false;
        this.busy = false;
        this.hidden = false;
    }

    public final synchronized void setNameAndHash(String fName, String fHash) {
        this.name = fName;
        this.path = fHash;
    }

    /**
     * Reads columns 2 to 7 by index, so the query's projection must list type, name, path,
     * position, selected and note in that order. selected becomes true only when the stored int is
     * exactly 1. rowId is not read here.
     */
    public final synchronized void readFromCursor(Cursor cursor) {
        this.type = cursor.getInt(2);
        this.name = cursor.getString(3);
        this.path = cursor.getString(4);
        this.position = cursor.getInt(5);
        this.selected = 1 == cursor.getInt(6);
        this.note = cursor.getString(7);
    }

    /**
     * At least four fields are needed: type, name, path and position. A shorter line throws
     * ArrayIndexOutOfBoundsException, and a non-numeric type or position throws
     * NumberFormatException. Example: "1<l>News<l>p<l>2" gives type 1 and position 2, and selected
     * and note keep their defaults.
     */
    public final synchronized void parseLine(String line) {
        String[] parts = AppUtils.split(line, "<l>", true);
        this.type = Integer.parseInt(parts[0]);
        this.name = parts[1];
        this.path = parts[2];
        this.position = Integer.parseInt(parts[3]);
        if (parts.length >= 5) {
            this.selected = Boolean.parseBoolean(parts[4]);
        }
        if (parts.length >= 6) {
            this.note = parts[5];
        }
    }

    /**
     * Orders by position only, so Collections.sort puts entries in list order and equal positions
     * compare as 0. A non-BookEntry argument fails the cast with ClassCastException.
     */
    @Override
    public final int compareTo(Object other) {
        if (this.position > ((BookEntry) other).position) {
            return 1;
        }
        return this.position >= ((BookEntry) other).position ? 0 : -1;
    }


    /**
     * Fields are written in the order parseLine reads them, so a line from here reads back with
     * all six fields; a separator also follows the note.
     */
    public final synchronized String toLine() {

        this.position = SiteStore.indexOfItem(this);
        StringBuilder stringBuilder = new StringBuilder();
        return stringBuilder.append(this.type).append("<l>").append(this.name).append("<l>").append(this.path).append("<l>").append(this.position).append("<l>").append(this.selected).append("<l>").append(this.note).append("<l>").toString();
    }

    /**
     * key2 to key7 hold the six values in readFromCursor's column order, and line is stored empty.
     * selected goes in as a Boolean, which SQLite keeps as 1 or 0, matching the == 1 test in
     * readFromCursor.
     */
    public final synchronized void writeToValues(ContentValues values) {
        this.position = SiteStore.indexOfItem(this);
        values.put("line", "");
        values.put("key2", Integer.valueOf(this.type));
        values.put("key3", this.name);
        values.put("key4", this.path);
        values.put("key5", Integer.valueOf(this.position));
        values.put("key6", Boolean.valueOf(this.selected));
        values.put("key7", this.note);
    }
}
