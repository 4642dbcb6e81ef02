/*
 * Runs one background job per instance, picked by the action number fixed in the constructor;
 * ButtonClick starts action 10 on a new Thread. Jobs take no arguments and instead read and change
 * static state in AEditor, Back, Pref, DownloadQueue and TorrentSessionManager, so the current
 * task, export paths and export flags must be set there before run is called. The export jobs
 * catch every Throwable into a success flag and report it through AppUtils.showMessage on success
 * or showError on failure. Case 4 loads stored data, and case 5 shuts down the torrent session and
 * then deletes leftover files.
 */
package app.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.net.Uri;
import android.webkit.CookieManager;

import com.app.get.AEditor;
import com.app.get.ANote;
import com.app.get.APath;
import com.app.get.ASite;
import com.app.get.Back;
import com.app.get.Main;
import com.app.get.Pref;
import com.app.get.R;

import download.BookEntry;
import download.BookStore;
import download.DatabaseImporter;
import download.DownloadQueue;
import download.DownloadTask;
import download.HostDatabase;
import download.HostEntry;
import download.HostRegistry;
import download.PlaylistManager;
import download.SiteStore;
import download.TorrentSessionManager;
import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public final class ActionTask implements Runnable {
	/**
	 * Selects the job in run. Values 0 to 12 each have their own case, and any other value falls
	 * through to the list refresh in default.
	 */
	public final int action;

	public ActionTask(int a) {
		action = a;
	}

	@Override
	public final void run() {
		switch (this.action) {
		case 0: {
			if (DatabaseImporter.exportLinksToText()) {
				AppUtils.showMessage(R.string.s358);
			} else {
				AppUtils.showError(R.string.s360);
			}

		}
			break;

		case 1: {

			DownloadTask task = AEditor.currentItem;

			// Blocks the calling thread for 3 s before startTask(-2) is called.
			AppUtils.sleep(3000L);
			AppUtils.startTask(-2);
		}
			break;

		case 2: {

			DownloadTask task = AEditor.currentItem;

			// When cancelState returns true, a 2.2 s wait comes before the resume file is deleted.
			// When it returns false, the deletion happens at once.
			if (task.cancelState())
				AppUtils.sleep(2200L);

			File f = AppUtils.getResumeFile(task.textK);

			// The delete result is not checked, so a resume file that is already absent does not
			// stop the restart below.
			f.delete();

			task.startDownload();
		}
			break;

		case 3: {

			boolean flag = APath.fromEditor;

			ANote.showNoteOnce("NOTE_KITKATE");
		}
			break;

		case 4: {
			boolean running = Back.running;

			Pref.reload();

			PlaylistManager.loadLinks();

			Back.ready = true;
			BookStore.loadBooks();

			Back.wifiOn = true;

			HostDatabase.loadAll();

			// Only finished tasks whose safePartLists is null are passed to loadTorrentInfo. Tasks
			// that already hold the list are left as they are.
			ArrayList<DownloadTask> tasks = DownloadQueue.getFinished();
			for (DownloadTask t : tasks) {
				if (t.safePartLists == null)
					TorrentSessionManager.loadTorrentInfo(t);
			}

			Pref.loadScheduleSettings();

			AppUtils.updateScheduleState();

		}
			break;

		case 5: {
			boolean running = Back.running;

			PlaylistManager.refresh();

			TorrentSessionManager.pauseStalled();

			TorrentSessionManager.shutdown();

			boolean flag = AppUtils.debugFlag;

			String[] list;

			// Remove stored torrent and resume files that no longer belong to a task
			File folder = new File(AppUtils.appContext.getFilesDir(), "torrents");
			// mkdirs makes sure the folder exists, but list() can still return null on an I/O
			// error, which the null check covers.
			folder.mkdirs();

			list = folder.list();

			if (list != null && list.length != 0) {
				for (String s : list) {
					boolean match = false;

					// The finished list is fetched again for each file name. A file is kept only
					// when its name exactly equals some task's textK; for example, files abc and
					// xyz with one task whose textK is abc keep abc and delete xyz.
					ArrayList<DownloadTask> tasks = DownloadQueue.getFinished();
					for (DownloadTask t : tasks) {
						if (t.textK.compareTo(s) == 0) {
							match = true;
							break;
						}

					}

					if (!match) {
						File check = new File(folder, s);
						check.delete();
					}
				}
			}

			// The same name match runs on the resume folder, so resume files with no finished task
			// of that textK are removed too.
			folder = new File(AppUtils.appContext.getFilesDir(), "resume");
			folder.mkdirs();

			list = folder.list();

			if (list != null && list.length != 0) {
				for (String s : list) {
					boolean match = false;

					ArrayList<DownloadTask> tasks = DownloadQueue.getFinished();
					for (DownloadTask t : tasks) {
						if (t.textK.compareTo(s) == 0) {
							match = true;
							break;
						}
					}

					if (!match) {
						File check = new File(folder, s);
						check.delete();
					}
				}
			}
		}
			break;

		case 6:
			AppUtils.refreshViews();
			break;

		case 7:
			AppUtils.startBackService();
			break;

		case 8: {
			Paint paint = Main.paint;

			// Opens ASite with the extra "text" set to false, while case 9 opens AEditor with it
			// set to true.
			AppUtils.launch(new Intent(AppUtils.appContext, ASite.class).putExtra("text", false));
		}
			break;

		case 9: {
			Paint paint = Main.paint;

			AppUtils.launch(new Intent(AppUtils.appContext, AEditor.class).putExtra("text", true));
		}
			break;

		case 10: {
			String folder = Pref.defaultFolder;

			boolean success = false;
			ObjectOutputStream writer = null;
			OutputStream os = null;
			try {
				// The target is taken from dataImport2Path or the DATA_IMP2_URI preference, with a
				// default file name ending in .xml. The content written is the Java-serialized Map
				// of all preferences.
				os = AppUtils.openOutputStream(Pref.dataImport2Path,
						AppUtils.getPrefString("DATA_IMP2_URI", ""), AppUtils.defaultFileName(".xml"));
				writer = new ObjectOutputStream(os);

				writer.writeObject(AppUtils.getPrefs().getAll());
				success = true;
			} catch (Throwable e) {
			} finally {
				// Closing the ObjectOutputStream also closes os. os is closed on its own only when
				// the writer was never built.
				try {
					if (writer != null)
						writer.close();
					else if (os != null)
						os.close();
				} catch (Throwable e) {
				}
			}
			if (success) {
				AppUtils.showMessage(R.string.s358);
			} else {
				AppUtils.showError(R.string.s360);
			}
		}
			break;

		case 11: {
			String folder = Pref.defaultFolder;

			boolean flag = AppUtils.debugFlag;
			boolean success = false;

			try {
				// removeAllCookies with a null callback, followed by flush, clears the WebView
				// cookie store. Any exception leaves success false and takes the toast branch.
				CookieManager.getInstance().removeAllCookies(null);
				CookieManager.getInstance().flush();
				success = true;
			} catch (Throwable e) {
			}

			if (success) {

				AppUtils.showMessage(AppUtils.getString(R.string.s075));
			} else {
				AppUtils.postToast(AppUtils.getString(R.string.s063), true, true, true);
			}
		}
			break;

		case 12: {
			String folder = Pref.defaultFolder;
			boolean success = false;
			File tempFile = null;
			SQLiteDatabase db = null;

			try {
				String fname = AppUtils.defaultFileName(".db");
				String savePath = Pref.dataImport1Path + "/" + fname;

				// With a document URI the database is built in the cache and copied afterwards
				String useUri = AppUtils.getPrefString("DATA_IMP1_URI", "");
				if (useUri.length() != 0) {
					tempFile = new File(AppUtils.appContext.getCacheDir(), fname);
					savePath = tempFile.getPath();
				}

				// Any file already at the path is deleted first, so each CREATE TABLE below runs
				// on an empty database instead of failing on an existing table.
				File check = new File(savePath);
				boolean del = check.delete();

				db = SQLiteDatabase.openOrCreateDatabase(savePath, null);
				final ArrayList<DownloadTask> tasks2 = new ArrayList<DownloadTask>();
				// Tasks from queue 0 and queue 1 are exported only when improveFlag1 and
				// improveFlag2 are set. The same list feeds the links, torrs and resus tables.
				if (Pref.improveFlag1)
					tasks2.addAll(DownloadQueue.getAll(0));
				if (Pref.improveFlag2)
					tasks2.addAll(DownloadQueue.getAll(1));

				ContentValues cv = new ContentValues();
				cv.clear();
				cv.put("line", "");

				String table = "links";
				String sql = "CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, line TEXT NOT NULL);";

				db.execSQL(sql);

				// Each table gets its own transaction. Its good flag is true only when the loop
				// ran without an exception and endTransaction did not throw.
				boolean good1 = false;
				try {
					db.beginTransaction();

					for (DownloadTask task : tasks2) {
						cv.clear();
						cv.put("line", task.serialize());
						db.insert(table, null, cv);
					}

					db.setTransactionSuccessful();

					good1 = true;
				} catch (Throwable e) {
				} finally {
					try {
						db.endTransaction();
					} catch (Throwable e) {
						good1 = false;
					}
				}

				final ArrayList<HostEntry> hosts = new ArrayList<HostEntry>();

				// Hosts are selected by improveFlag5 and improveFlag6, and null entries are
				// skipped in the loop below.
				if (Pref.improveFlag5)
					hosts.addAll(HostRegistry.filterByGroup(0));

				if (Pref.improveFlag6)
					hosts.addAll(HostRegistry.filterByGroup(1));

				cv.clear();
				cv.put("line", "");
				table = "hosts";
				sql = "CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, line TEXT NOT NULL);";

				db.execSQL(sql);

				boolean good2 = false;
				try {
					db.beginTransaction();

					for (HostEntry host : hosts) {
						if (host == null)
							continue;

						cv.clear();
						cv.put("line", host.serialize());

						db.insert(table, null, cv);
					}

					db.setTransactionSuccessful();

					good2 = true;
				} catch (Throwable e) {
				} finally {
					try {
						db.endTransaction();
					} catch (Throwable e) {
						good2 = false;
					}
				}

				final ArrayList<BookEntry> sites = new ArrayList<BookEntry>();

				// Books come from SiteStore kinds 0 and 1 under improveFlag3 and improveFlag4, and
				// they are written through toLine rather than serialize.
				if (Pref.improveFlag3)
					sites.addAll(SiteStore.listByKind(0));

				if (Pref.improveFlag4)
					sites.addAll(SiteStore.listByKind(1));

				cv.clear();
				cv.put("line", "");
				table = "books";
				sql = "CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, line TEXT NOT NULL);";

				db.execSQL(sql);

				boolean good3 = false;
				try {
					db.beginTransaction();

					for (BookEntry site : sites) {
						cv.clear();
						cv.put("line", site.toLine());
						db.insert(table, null, cv);
					}

					db.setTransactionSuccessful();

					good3 = true;
				} catch (Throwable e) {
				} finally {
					try {
						db.endTransaction();
					} catch (Throwable e) {
						good3 = false;
					}
				}

				cv.clear();
				cv.put("line", "");
				table = "torrs";
				sql = "CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, line TEXT NOT NULL, hash TEXT NOT NULL);";

				db.execSQL(sql);

				boolean good4 = false;
				try {
					db.beginTransaction();

					// Only tasks where isUseSpecial is true and whose cache file exists add a row.
					// That row holds the whole file as bytes, with textK in hash, and SQLite
					// stores the byte array as a BLOB even though line is declared TEXT.
					for (DownloadTask task : tasks2) {
						if (task.isUseSpecial()) {
							File f = AppUtils.getCacheFile(task.textK);
							if (f.exists()) {
								RandomAccessFile rand = null;
								byte[] bytes = null;

								rand = new RandomAccessFile(f, "r");
								try {
									bytes = new byte[(int) rand.length()];
									rand.readFully(bytes);
								} finally {
									rand.close();
								}

								cv.clear();
								cv.put("line", bytes);
								cv.put("hash", task.textK);

								db.insert(table, null, cv);
							}
						}
					}

					db.setTransactionSuccessful();

					good4 = true;
				} catch (Throwable e) {
				} finally {
					try {
						db.endTransaction();
					} catch (Throwable e) {
						good4 = false;
					}
				}

				cv.clear();
				cv.put("line", "");
				table = "resus";
				sql = "CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, line TEXT NOT NULL, hash TEXT NOT NULL);";

				db.execSQL(sql);

				boolean good6 = false;
				try {
					db.beginTransaction();

					// Follows the torrs pattern, but reads each task's resume file instead of its
					// cache file.
					for (DownloadTask task : tasks2) {
						if (task.isUseSpecial()) {
							File f = AppUtils.getResumeFile(task.textK);
							if (f.exists()) {
								RandomAccessFile rand = null;
								byte[] bytes = null;

								rand = new RandomAccessFile(f, "r");
								try {
									bytes = new byte[(int) rand.length()];
									rand.readFully(bytes);
								} finally {
									rand.close();
								}

								cv.clear();
								cv.put("line", bytes);
								cv.put("hash", task.textK);

								db.insert(table, null, cv);
							}
						}
					}

					db.setTransactionSuccessful();

					good6 = true;
				} catch (Throwable e) {
				} finally {
					try {
						db.endTransaction();
					} catch (Throwable e) {
						good6 = false;
					}
				}

				boolean success2 = false;

				// With a URI set, the cache copy is streamed into a DocumentFile in 1 KB chunks
				// until read returns no bytes, and a null DocumentFile leaves success2 false.
				// Without a URI, the database was written straight to its final path, so success2
				// is true.
				useUri = AppUtils.getPrefString("DATA_IMP1_URI", "");
				if (useUri.length() != 0) {
					Uri newUri = null;
					DocumentFile docFile = AppUtils.getDocumentFile(AppUtils.getPrefString("DATA_IMP1_URI", ""), fname);

					if (docFile != null) {
						newUri = docFile.getUri();
						OutputStream out = AppUtils.appContext.getContentResolver().openOutputStream(newUri);
						try {
							InputStream inp = new FileInputStream(tempFile);
							try {
								byte[] bb = new byte[1024];

								int len = 0;
								while ((len = inp.read(bb, 0, bb.length)) > 0)
									out.write(bb, 0, len);
							} finally {
								inp.close();
							}
							out.flush();
						} finally {
							out.close();
						}

						success2 = true;
					}
				} else {
					success2 = true;
				}

				// All six flags must be true for the sum to reach 6. For example, if only the
				// hosts transaction fails, the sum is 5 and showError runs. An exception thrown
				// before this line skips it and leaves success false.
				success = (good1 ? 1 : 0) + (good2 ? 1 : 0) + (good3 ? 1 : 0) + (good4 ? 1 : 0) + (good6 ? 1 : 0) + (success2 ? 1 : 0) == 6;

			} catch (Throwable e) {
			} finally {
				try {
					if (db != null)
						if (db.isOpen())
							db.close();

				} catch (Throwable e) {
					// A failed close turns an otherwise complete export into an error report.
					success = false;
				}

				// The cache copy is deleted whether or not the export worked.
				if (tempFile != null) {
					try {
						tempFile.delete();
					} catch (Throwable e) {
					}
				}

			}
			if (success) {
				AppUtils.showMessage(R.string.s358);
			} else {
				AppUtils.showError(R.string.s360);
			}

		}
			break;

		default:

			String folder = Pref.defaultFolder;

			DatabaseImporter.refreshLists();
			AppUtils.showMessage(R.string.s359);

		}

	}

}
