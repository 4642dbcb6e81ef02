/*
 * Creates and migrates three SQLite stores for the download package, one file and one table per
 * kind code: books.sqlite3 with table books, links.sqlite3 with links, and hosts.sqlite3 with
 * hosts. The constructor picks the file from kind. SQLiteOpenHelper later calls onCreate for a
 * file with no schema, or onUpgrade for a file whose stored version is below 2, and each of these
 * switches on the same kind to choose the table. Every table starts with an autoincrement _id and
 * a line text column, followed by numbered keyN columns that readers such as BookStore select by
 * name.
 */
package download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.ui.Helpers;

/**
 * Opening is lazy: the constructor touches no file, and the first getWritableDatabase or
 * getReadableDatabase call creates, upgrades or simply opens it.
 */
final class BookDbHelper extends SQLiteOpenHelper {
    /**
     * Kind code fixed at construction. onCreate and onUpgrade read it to pick the table, so it has
     * to agree with the file name chosen in the constructor, which holds for 0, 1 and 2.
     */
    public final int kind;

    public BookDbHelper(Context context, int kind) {
        // Kind 1 maps to links.sqlite3, kind 2 to hosts.sqlite3, and every other value to
        // books.sqlite3. The null cursor factory gives default cursors, and 2 is the schema
        // version compared against the version stored in the file.
        super(context, kind == 1 ? "links.sqlite3" : kind == 2 ? "hosts.sqlite3" : "books.sqlite3", null, 2);
        this.kind = kind;
    }

    /**
     * Runs once for a file with no schema yet, inside the transaction that SQLiteOpenHelper opens
     * around it. If a statement fails, the file gets no version and creation is tried again on the
     * next open.
     */
    @Override
    public final void onCreate(SQLiteDatabase database) {
        switch (this.kind) {
            case 0:
                // Books rows have eight columns: _id, line and key2 to key7. BookStore.loadBooks
                // selects exactly these by name and orders them by _id.
                database.execSQL("CREATE TABLE books (_id INTEGER PRIMARY KEY AUTOINCREMENT, line TEXT NOT NULL, key2 INTEGER, key3 TEXT NOT NULL, key4 TEXT NOT NULL, key5 INTEGER, key6 INTEGER, key7 TEXT NOT NULL);");
                return;
            case 1:
                // Links rows have _id, line and key2 to key111, with key83 and key84 stored as
                // FLOAT. Each TEXT column here is NOT NULL, so an insert must supply a string for
                // every one of them or SQLite rejects the row.
                database.execSQL("CREATE TABLE links (_id INTEGER PRIMARY KEY AUTOINCREMENT, line TEXT NOT NULL, key2 TEXT NOT NULL, key3 TEXT NOT NULL, key4 TEXT NOT NULL, key5 INTEGER, key6 INTEGER, key7 INTEGER, key8 INTEGER, key9 INTEGER, key10 INTEGER, key11 TEXT NOT NULL, key12 TEXT NOT NULL, key13 TEXT NOT NULL, key14 INTEGER, key15 INTEGER, key16 INTEGER, key17 TEXT NOT NULL, key18 INTEGER, key19 INTEGER, key20 TEXT NOT NULL, key21 INTEGER, key22 TEXT NOT NULL, key23 INTEGER, key24 TEXT NOT NULL, key25 INTEGER, key26 INTEGER, key27 INTEGER, key28 INTEGER, key29 INTEGER, key30 INTEGER, key31 INTEGER, key32 INTEGER, key33 INTEGER, key34 INTEGER, key35 INTEGER, key36 TEXT NOT NULL, key37 TEXT NOT NULL, key38 INTEGER, key39 INTEGER, key40 INTEGER, key41 INTEGER, key42 TEXT NOT NULL, key43 TEXT NOT NULL, key44 TEXT NOT NULL, key45 TEXT NOT NULL, key46 INTEGER, key47 TEXT NOT NULL, key48 TEXT NOT NULL, key49 INTEGER, key50 INTEGER, key51 INTEGER, key52 INTEGER, key53 INTEGER, key54 INTEGER, key55 INTEGER, key56 INTEGER, key57 INTEGER, key58 TEXT NOT NULL, key59 INTEGER, key60 INTEGER, key61 TEXT NOT NULL, key62 INTEGER, key63 TEXT NOT NULL, key64 INTEGER, key65 INTEGER, key66 INTEGER, key67 INTEGER, key68 INTEGER, key69 INTEGER, key70 INTEGER, key71 INTEGER, key72 INTEGER, key73 INTEGER, key74 TEXT NOT NULL, key75 TEXT NOT NULL, key76 INTEGER, key77 INTEGER, key78 INTEGER, key79 INTEGER, key80 INTEGER, key81 INTEGER, key82 INTEGER, key83 FLOAT, key84 FLOAT, key85 TEXT NOT NULL, key86 INTEGER, key87 INTEGER, key88 INTEGER, key89 TEXT NOT NULL, key90 INTEGER, key91 TEXT NOT NULL, key92 TEXT NOT NULL, key93 TEXT NOT NULL, key94 TEXT NOT NULL, key95 TEXT NOT NULL, key96 TEXT NOT NULL, key97 TEXT NOT NULL, key98 TEXT NOT NULL, key99 INTEGER, key100 TEXT NOT NULL, key101 TEXT NOT NULL, key102 TEXT NOT NULL, key103 TEXT NOT NULL, key104 TEXT NOT NULL, key105 TEXT NOT NULL, key106 TEXT NOT NULL, key107 TEXT NOT NULL, key108 TEXT NOT NULL, key109 TEXT NOT NULL, key110 TEXT NOT NULL, key111 TEXT NOT NULL);");
                return;
            // Kind 2 lands here, and so does any value other than 0 and 1.
            default:
                // Hosts rows have _id, line and key2 to key22.
                database.execSQL("CREATE TABLE hosts (_id INTEGER PRIMARY KEY AUTOINCREMENT, line TEXT NOT NULL, key2 TEXT NOT NULL, key3 TEXT NOT NULL, key4 TEXT NOT NULL, key5 TEXT NOT NULL, key6 INTEGER, key7 INTEGER, key8 INTEGER, key9 TEXT NOT NULL, key10 TEXT NOT NULL, key11 INTEGER, key12 INTEGER, key13 TEXT NOT NULL, key14 INTEGER, key15 INTEGER, key16 INTEGER, key17 INTEGER, key18 INTEGER, key19 INTEGER, key20 INTEGER, key21 INTEGER, key22 TEXT NOT NULL);");
                return;
        }
    }

    /**
     * Called inside a transaction when the file's stored version is below 2. SQLiteOpenHelper
     * records version 2 only after this returns, so if any ALTER fails, every column added so far
     * is rolled back and the whole migration runs again on the next open.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Each branch adds the columns a version 1 table lacks, in the order onCreate declares
        // them, so an upgraded table ends with the same column names and positions as a fresh one.
        switch (this.kind) {
            case 0:
                // Rows written before the upgrade get NULL in every added column but keep their
                // line text, which BookStore.loadBooks parses whenever it is non-empty instead of
                // reading the key columns.
                if (oldVersion < 2) {
                    // Added TEXT columns leave out the NOT NULL that onCreate uses, because SQLite
                    // refuses ADD COLUMN with NOT NULL unless a non-null default is given.
                    // Upgraded and fresh tables therefore differ only in constraints.
                    Helpers.execAll(database, "ALTER TABLE books ADD COLUMN key2 INTEGER;", "ALTER TABLE books ADD COLUMN key3 TEXT;", "ALTER TABLE books ADD COLUMN key4 TEXT;", "ALTER TABLE books ADD COLUMN key5 INTEGER;");
                    // This statement, the four grouped above and the one below add the six columns
                    // key2 to key7.
                    database.execSQL("ALTER TABLE books ADD COLUMN key6 INTEGER;");
                    database.execSQL("ALTER TABLE books ADD COLUMN key7 TEXT;");
                }
                return;
            case 1:
                // A version 1 links table needs 110 new columns, key2 to key111.
                if (oldVersion < 2) {
                    // Statements go four at a time through Helpers.execAll. The 27 grouped calls
                    // cover key2 to key109 (27 × 4 = 108 columns), and the two single execSQL
                    // calls after them add key110 and key111.
                    Helpers.execAll(database, "ALTER TABLE links ADD COLUMN key2 TEXT;", "ALTER TABLE links ADD COLUMN key3 TEXT;", "ALTER TABLE links ADD COLUMN key4 TEXT;", "ALTER TABLE links ADD COLUMN key5 INTEGER;");
                    Helpers.execAll(database, "ALTER TABLE links ADD COLUMN key6 INTEGER;", "ALTER TABLE links ADD COLUMN key7 INTEGER;", "ALTER TABLE links ADD COLUMN key8 INTEGER;", "ALTER TABLE links ADD COLUMN key9 INTEGER;");
                    Helpers.execAll(database, "ALTER TABLE links ADD COLUMN key10 INTEGER;", "ALTER TABLE links ADD COLUMN key11 TEXT;", "ALTER TABLE links ADD COLUMN key12 TEXT;", "ALTER TABLE links ADD COLUMN key13 TEXT;");
                    Helpers.execAll(database, "ALTER TABLE links ADD COLUMN key14 INTEGER;", "ALTER TABLE links ADD COLUMN key15 INTEGER;", "ALTER TABLE links ADD COLUMN key16 INTEGER;", "ALTER TABLE links ADD COLUMN key17 TEXT;");
                    Helpers.execAll(database, "ALTER TABLE links ADD COLUMN key18 INTEGER;", "ALTER TABLE links ADD COLUMN key19 INTEGER;", "ALTER TABLE links ADD COLUMN key20 TEXT;", "ALTER TABLE links ADD COLUMN key21 INTEGER;");
                    Helpers.execAll(database, "ALTER TABLE links ADD COLUMN key22 TEXT;", "ALTER TABLE links ADD COLUMN key23 INTEGER;", "ALTER TABLE links ADD COLUMN key24 TEXT;", "ALTER TABLE links ADD COLUMN key25 INTEGER;");
                    Helpers.execAll(database, "ALTER TABLE links ADD COLUMN key26 INTEGER;", "ALTER TABLE links ADD COLUMN key27 INTEGER;", "ALTER TABLE links ADD COLUMN key28 INTEGER;", "ALTER TABLE links ADD COLUMN key29 INTEGER;");
                    Helpers.execAll(database, "ALTER TABLE links ADD COLUMN key30 INTEGER;", "ALTER TABLE links ADD COLUMN key31 INTEGER;", "ALTER TABLE links ADD COLUMN key32 INTEGER;", "ALTER TABLE links ADD COLUMN key33 INTEGER;");
                    Helpers.execAll(database, "ALTER TABLE links ADD COLUMN key34 INTEGER;", "ALTER TABLE links ADD COLUMN key35 INTEGER;", "ALTER TABLE links ADD COLUMN key36 TEXT;", "ALTER TABLE links ADD COLUMN key37 TEXT;");
                    Helpers.execAll(database, "ALTER TABLE links ADD COLUMN key38 INTEGER;", "ALTER TABLE links ADD COLUMN key39 INTEGER;", "ALTER TABLE links ADD COLUMN key40 INTEGER;", "ALTER TABLE links ADD COLUMN key41 INTEGER;");
                    Helpers.execAll(database, "ALTER TABLE links ADD COLUMN key42 TEXT;", "ALTER TABLE links ADD COLUMN key43 TEXT;", "ALTER TABLE links ADD COLUMN key44 TEXT;", "ALTER TABLE links ADD COLUMN key45 TEXT;");
                    Helpers.execAll(database, "ALTER TABLE links ADD COLUMN key46 INTEGER;", "ALTER TABLE links ADD COLUMN key47 TEXT;", "ALTER TABLE links ADD COLUMN key48 TEXT;", "ALTER TABLE links ADD COLUMN key49 INTEGER;");
                    Helpers.execAll(database, "ALTER TABLE links ADD COLUMN key50 INTEGER;", "ALTER TABLE links ADD COLUMN key51 INTEGER;", "ALTER TABLE links ADD COLUMN key52 INTEGER;", "ALTER TABLE links ADD COLUMN key53 INTEGER;");
                    Helpers.execAll(database, "ALTER TABLE links ADD COLUMN key54 INTEGER;", "ALTER TABLE links ADD COLUMN key55 INTEGER;", "ALTER TABLE links ADD COLUMN key56 INTEGER;", "ALTER TABLE links ADD COLUMN key57 INTEGER;");
                    Helpers.execAll(database, "ALTER TABLE links ADD COLUMN key58 TEXT;", "ALTER TABLE links ADD COLUMN key59 INTEGER;", "ALTER TABLE links ADD COLUMN key60 INTEGER;", "ALTER TABLE links ADD COLUMN key61 TEXT;");
                    Helpers.execAll(database, "ALTER TABLE links ADD COLUMN key62 INTEGER;", "ALTER TABLE links ADD COLUMN key63 TEXT;", "ALTER TABLE links ADD COLUMN key64 INTEGER;", "ALTER TABLE links ADD COLUMN key65 INTEGER;");
                    Helpers.execAll(database, "ALTER TABLE links ADD COLUMN key66 INTEGER;", "ALTER TABLE links ADD COLUMN key67 INTEGER;", "ALTER TABLE links ADD COLUMN key68 INTEGER;", "ALTER TABLE links ADD COLUMN key69 INTEGER;");
                    Helpers.execAll(database, "ALTER TABLE links ADD COLUMN key70 INTEGER;", "ALTER TABLE links ADD COLUMN key71 INTEGER;", "ALTER TABLE links ADD COLUMN key72 INTEGER;", "ALTER TABLE links ADD COLUMN key73 INTEGER;");
                    Helpers.execAll(database, "ALTER TABLE links ADD COLUMN key74 TEXT;", "ALTER TABLE links ADD COLUMN key75 TEXT;", "ALTER TABLE links ADD COLUMN key76 INTEGER;", "ALTER TABLE links ADD COLUMN key77 INTEGER;");
                    Helpers.execAll(database, "ALTER TABLE links ADD COLUMN key78 INTEGER;", "ALTER TABLE links ADD COLUMN key79 INTEGER;", "ALTER TABLE links ADD COLUMN key80 INTEGER;", "ALTER TABLE links ADD COLUMN key81 INTEGER;");
                    // key83 and key84 are added as FLOAT, matching their type in onCreate.
                    Helpers.execAll(database, "ALTER TABLE links ADD COLUMN key82 INTEGER;", "ALTER TABLE links ADD COLUMN key83 FLOAT;", "ALTER TABLE links ADD COLUMN key84 FLOAT;", "ALTER TABLE links ADD COLUMN key85 TEXT;");
                    Helpers.execAll(database, "ALTER TABLE links ADD COLUMN key86 INTEGER;", "ALTER TABLE links ADD COLUMN key87 INTEGER;", "ALTER TABLE links ADD COLUMN key88 INTEGER;", "ALTER TABLE links ADD COLUMN key89 TEXT;");
                    Helpers.execAll(database, "ALTER TABLE links ADD COLUMN key90 INTEGER;", "ALTER TABLE links ADD COLUMN key91 TEXT;", "ALTER TABLE links ADD COLUMN key92 TEXT;", "ALTER TABLE links ADD COLUMN key93 TEXT;");
                    Helpers.execAll(database, "ALTER TABLE links ADD COLUMN key94 TEXT;", "ALTER TABLE links ADD COLUMN key95 TEXT;", "ALTER TABLE links ADD COLUMN key96 TEXT;", "ALTER TABLE links ADD COLUMN key97 TEXT;");
                    Helpers.execAll(database, "ALTER TABLE links ADD COLUMN key98 TEXT;", "ALTER TABLE links ADD COLUMN key99 INTEGER;", "ALTER TABLE links ADD COLUMN key100 TEXT;", "ALTER TABLE links ADD COLUMN key101 TEXT;");
                    Helpers.execAll(database, "ALTER TABLE links ADD COLUMN key102 TEXT;", "ALTER TABLE links ADD COLUMN key103 TEXT;", "ALTER TABLE links ADD COLUMN key104 TEXT;", "ALTER TABLE links ADD COLUMN key105 TEXT;");
                    Helpers.execAll(database, "ALTER TABLE links ADD COLUMN key106 TEXT;", "ALTER TABLE links ADD COLUMN key107 TEXT;", "ALTER TABLE links ADD COLUMN key108 TEXT;", "ALTER TABLE links ADD COLUMN key109 TEXT;");
                    // After the 27 groups of four, two of the 110 columns remain, so they are
                    // added one by one.
                    database.execSQL("ALTER TABLE links ADD COLUMN key110 TEXT;");
                    database.execSQL("ALTER TABLE links ADD COLUMN key111 TEXT;");
                }
                return;
            // The same fallthrough as onCreate, so kind 2 and any value besides 0 and 1 alter the
            // hosts table.
            default:
                if (oldVersion < 2) {
                    // Five grouped calls add key2 to key21 (5 × 4 = 20 columns), and the single
                    // call below adds key22. That gives the 21 key columns that onCreate declares.
                    Helpers.execAll(database, "ALTER TABLE hosts ADD COLUMN key2 TEXT;", "ALTER TABLE hosts ADD COLUMN key3 TEXT;", "ALTER TABLE hosts ADD COLUMN key4 TEXT;", "ALTER TABLE hosts ADD COLUMN key5 TEXT;");
                    Helpers.execAll(database, "ALTER TABLE hosts ADD COLUMN key6 INTEGER;", "ALTER TABLE hosts ADD COLUMN key7 INTEGER;", "ALTER TABLE hosts ADD COLUMN key8 INTEGER;", "ALTER TABLE hosts ADD COLUMN key9 TEXT;");
                    Helpers.execAll(database, "ALTER TABLE hosts ADD COLUMN key10 TEXT;", "ALTER TABLE hosts ADD COLUMN key11 INTEGER;", "ALTER TABLE hosts ADD COLUMN key12 INTEGER;", "ALTER TABLE hosts ADD COLUMN key13 TEXT;");
                    Helpers.execAll(database, "ALTER TABLE hosts ADD COLUMN key14 INTEGER;", "ALTER TABLE hosts ADD COLUMN key15 INTEGER;", "ALTER TABLE hosts ADD COLUMN key16 INTEGER;", "ALTER TABLE hosts ADD COLUMN key17 INTEGER;");
                    Helpers.execAll(database, "ALTER TABLE hosts ADD COLUMN key18 INTEGER;", "ALTER TABLE hosts ADD COLUMN key19 INTEGER;", "ALTER TABLE hosts ADD COLUMN key20 INTEGER;", "ALTER TABLE hosts ADD COLUMN key21 INTEGER;");
                    database.execSQL("ALTER TABLE hosts ADD COLUMN key22 TEXT;");
                }
                return;
        }
    }
}
