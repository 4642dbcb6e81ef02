/*
 * Holds the settings for one host pattern and converts them to and from storage. Two stored forms
 * exist: one string with the fields joined by "<l>", written by serialize and read by parseFields,
 * and one database column per field, written by fillValues and read by loadFromCursor. fillValues
 * empties the string column, so HostDatabase.loadAll takes the per-column path for any row it
 * wrote. Both writers first set index to the entry's current position in HostRegistry, and
 * compareTo orders entries by that index, which is how the saved order comes back after loading.
 */
package download;

import android.content.ContentValues;
import android.database.Cursor;

import app.ui.AppUtils;

public final class HostEntry implements Comparable {
    /**
     * Row _id of this entry; stays -1 until HostDatabase.insertAll stores the generated id here.
     */
    public volatile long id = -1;
    public volatile String pattern = "";
    public volatile String folder = "";
    public volatile String title = "";
    public volatile String label = "";
    public volatile int kind = 0;
    public volatile int speed = 0;
    public volatile int threads = 0;
    public volatile boolean enabled = false;
    public volatile boolean useProxy = false;
    public volatile int mode = 0;
    private volatile boolean hidden = false;
    private volatile boolean pinned = false;
    public volatile boolean silent = false;
    public volatile boolean shared = false;
    public volatile int priority = 0;
    public volatile int reserved = 0;
    /**
     * Position in HostRegistry; reindex keeps it equal to that position and serialize and
     * fillValues refresh it, giving -1 when the entry is not in the registry.
     */
    public volatile int index = 0;
    public volatile String proxyHost = "";
    public volatile String proxyUser = "";
    /**
     * filterByGroup selects on this value: group 0 entries take part in host matching, group 1
     * entries in findByPrefix.
     */
    public volatile int group = 0;
    public volatile String userAgent = "";
    public volatile String altName = "";

    public HostEntry() {
    }

    /**
     * Cursor position n holds column key n from HostDatabase.loadAll's projection, so position 8
     * is key8 and lands in index. Booleans are true only when the stored integer is exactly 1, the
     * value ContentValues writes for true.
     */
    public synchronized void loadFromCursor(Cursor cursor) {

        this.pattern = cursor.getString(2);
        this.folder = cursor.getString(3);
        this.title = cursor.getString(4);
        this.label = cursor.getString(5);
        this.kind = cursor.getInt(6);
        this.speed = cursor.getInt(7);
        this.index = cursor.getInt(8);
        this.proxyHost = cursor.getString(9);
        this.proxyUser = cursor.getString(10);
        this.group = cursor.getInt(11);
        this.threads = cursor.getInt(12);
        this.userAgent = cursor.getString(13);
        this.mode = cursor.getInt(14);
        this.enabled = 1 == cursor.getInt(15);
        this.useProxy = 1 == cursor.getInt(16);
        this.hidden = 1 == cursor.getInt(17);
        this.silent = 1 == cursor.getInt(18);
        this.shared = 1 == cursor.getInt(19);
        this.priority = cursor.getInt(20);
        this.pinned = 1 == cursor.getInt(21);
        this.altName = cursor.getString(22);
    }

    /**
     * The first six pieces are required, and a line with fewer throws
     * ArrayIndexOutOfBoundsException; later pieces are optional, so a shorter line leaves the
     * remaining fields at their defaults. For example a line of eight pieces sets fields up to
     * proxyHost and leaves proxyUser, group and the rest unchanged. A non-numeric piece where a
     * number is expected throws NumberFormatException.
     */
    public synchronized void parseFields(String line) {
        String[] s = AppUtils.split(line, "<l>", true);
        this.pattern = s[0];
        this.folder = s[1];
        this.title = s[2];
        this.label = s[3];
        this.kind = Integer.parseInt(s[4]);
        this.speed = Integer.parseInt(s[5]);
        // Each check of length at least n + 1 guards the read of piece s[n].
        if (s.length >= 7) {
            this.index = Integer.parseInt(s[6]);
        }
        if (s.length >= 8) {
            this.proxyHost = s[7];
        }
        if (s.length >= 9) {
            this.proxyUser = s[8];
        }
        if (s.length >= 10) {
            this.group = Integer.parseInt(s[9]);
        }
        if (s.length >= 11) {
            this.threads = Integer.parseInt(s[10]);
        }
        if (s.length >= 12) {
            this.userAgent = s[11];
        }
        if (s.length >= 13) {
            this.mode = Integer.parseInt(s[12]);
        }
        if (s.length >= 14) {
            // Boolean.parseBoolean yields true only for "true" in any letter case, so any other
            // text reads as false.
            this.enabled = Boolean.parseBoolean(s[13]);
        }
        if (s.length >= 15) {
            this.useProxy = Boolean.parseBoolean(s[14]);
        }
        if (s.length >= 16) {
            this.hidden = Boolean.parseBoolean(s[15]);
        }
        if (s.length >= 17) {
            this.silent = Boolean.parseBoolean(s[16]);
        }
        if (s.length >= 18) {
            this.shared = Boolean.parseBoolean(s[17]);
        }
        if (s.length >= 19) {
            this.priority = Integer.parseInt(s[18]);
        }
        if (s.length >= 20) {
            this.pinned = Boolean.parseBoolean(s[19]);
        }
        if (s.length >= 21) {
            this.altName = s[20];
        }
    }

    /**
     * Writes the fields in the same order parseFields reads them; booleans concatenate as "true"
     * or "false", which parseBoolean reads back, and the string ends with a trailing separator.
     */
    public synchronized String serialize() {
        // Refreshing index first makes the stored position match the entry's current place in the
        // registry.
        this.index = HostRegistry.indexOfEntry(this);
        return pattern + "<l>" + folder + "<l>" + title + "<l>" + label + "<l>" + kind + "<l>" + speed + "<l>" + index + "<l>" + proxyHost + "<l>" + proxyUser + "<l>" + group + "<l>" + threads + "<l>" + userAgent + "<l>" + mode + "<l>" + enabled + "<l>" + useProxy + "<l>" + hidden + "<l>" + silent + "<l>" + shared + "<l>" + priority + "<l>" + pinned + "<l>" + altName + "<l>";
    }

    @Override
    public final int compareTo(Object o) {
        // Ascending by index: an entry at index 3 compared with one at index 5 gives -1. The
        // argument must be a HostEntry, or the cast throws ClassCastException.
        return this.index > ((HostEntry) o).index ? 1 : (this.index < ((HostEntry) o).index ? -1 : 0);
    }

    /**
     * Column key n receives the field that loadFromCursor reads from cursor position n, so the two
     * methods must change together.
     */
    public final synchronized void fillValues(ContentValues contentValues) {
        this.index = HostRegistry.indexOfEntry(this);
        // An empty line makes HostDatabase.loadAll read this row per column instead of parsing a
        // joined string.
        contentValues.put("line", "");
        contentValues.put("key2", pattern);
        contentValues.put("key3", folder);
        contentValues.put("key4", title);
        contentValues.put("key5", label);
        contentValues.put("key6", kind);
        contentValues.put("key7", speed);
        contentValues.put("key8", index);
        contentValues.put("key9", proxyHost);
        contentValues.put("key10", proxyUser);
        contentValues.put("key11", group);
        contentValues.put("key12", threads);
        contentValues.put("key13", userAgent);
        contentValues.put("key14", mode);
        contentValues.put("key15", enabled);
        contentValues.put("key16", useProxy);
        contentValues.put("key17", hidden);
        contentValues.put("key18", silent);
        contentValues.put("key19", shared);
        contentValues.put("key20", priority);
        contentValues.put("key21", pinned);
        contentValues.put("key22", altName);
    }

    /**
     * Writes the pinned flag, which is stored in key21 and at piece 19 of the joined string.
     */
    public final void setLocal(boolean b) {
        this.pinned = b;
    }

    public final boolean isLocal() {
        return this.pinned;
    }

    /**
     * Writes the hidden flag, which is stored in key17 and at piece 15 of the joined string.
     */
    public final void setReadOnly(boolean b) {
        this.hidden = b;
    }

    public final boolean isReadOnly() {
        return this.hidden;
    }
}
