/*
 * Runs one download on its own thread. It holds Wi-Fi and wake locks, opens the target file, and
 * may probe the link with a short task or preallocate the file. It then starts the link's worker
 * tasks and polls them once a second for progress, speed and remaining time until the link's flag
 * leaves 1. The link object is the shared state: it is passed to every worker started here, and
 * this loop reads and writes its flag, seek and message fields. Save writes a buffer at a task's
 * position under a lock on the file.
 */
package com.dv.get.down;

import android.app.Notification;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;

import com.dv.get.AEditor;
import com.dv.get.ANote;
import com.dv.get.Back;
import com.dv.get.Cont;
import com.dv.get.Main;
import com.dv.get.Pref;
import com.dv.get.R;

import java.io.File;
import java.io.RandomAccessFile;

public class Load extends Thread {

	/**
	 * The link this thread drives; its flag, seek, size and noti fields are read and changed both
	 * here and by the workers it is handed to.
	 */
	private Link down;

	private File folder, file;
	/**
	 * Opened in "rw" mode by run and set to null by Close; once it is null, Save's synchronized
	 * block throws and the chunk is dropped.
	 */
	public RandomAccessFile save;

	private PowerManager.WakeLock wakelock;
	private WifiManager.WifiLock wifilock;

	/**
	 * Notification created without ticker text on a later post; reused as the progress
	 * notification while the link's flag is 1.
	 */
	private Notification noti;
	private String text;

	/**
	 * Builds or refreshes the status-bar notification from the link's state, and only when
	 * Pref.NOTE_FLAG is set; failures in creating or posting are swallowed. The first notification
	 * of a run carries the link name as ticker unless one was already showing before the run
	 * (noteflag); later ones carry none.
	 */
	private void Note() {
		if (Pref.NOTE_FLAG) {
			if (down.noti == null) {
				try {
					if (!down.noteflag) {
						down.noti = new Notification(R.drawable.stat_start,
								down.name, System.currentTimeMillis());
						down.noteflag = true;
					} else
						down.noti = noti = new Notification(
								R.drawable.stat_start, null,
								System.currentTimeMillis());
				} catch (final Throwable thr) {
				}
			}
			// While the main screen has focus nothing is posted.
			if (Main.Focus)
				down.noti = null;
			if (down.noti != null)
				try {
					// Each optional part is added with a two-space separator and the result is
					// trimmed, so a disabled first part leaves no gap.
					text = "";
					if (down.flag == 4) {
						down.noti = new Notification(R.drawable.stat_error,
								down.name, System.currentTimeMillis());
						text = down.mess;
					} else if (down.flag == 2) {
						down.noti = new Notification(R.drawable.stat_full,
								down.name, System.currentTimeMillis());
						if (Pref.NOTE_WINO2)
							text = Cont.Mkb(down.kbps) + "b/s";
						if (Pref.NOTE_WINO3 | Pref.NOTE_WINO4)
							text += "  "
									+ Cont.Mkb(down.size != 0 ? down.size
											: down.peer.Seek());
						if (Pref.NOTE_WINO5)
							text += "  " + Cont.Hms(down.elap);
					} else if (down.fileflag == 10) {
						down.noti = new Notification(R.drawable.stat_size,
								null, System.currentTimeMillis());
						text = Cont.String(down.waitflag ? R.string.s2511
								: R.string.s2496);
					} else if (down.fileflag == 11) {
						down.noti = new Notification(R.drawable.stat_create,
								null, System.currentTimeMillis());
						text = Cont.String(R.string.down8);
					} else if (down.flag == 1) {
						down.noti = noti;
						if (down.waitflag)
							text = Cont.String(R.string.s2511);
						else {
							if (Pref.NOTE_WINO1 & down.size != 0)
								text = 100 * down.seek / down.size + "%";
							if (Pref.NOTE_WINO2)
								text += "  " + Cont.Mkb(down.kbps) + "b/s";
							if (Pref.NOTE_WINO3)
								text += "  "
										+ Cont.Mkb(Long.valueOf(down.peer
												.Seek()));
							if (Pref.NOTE_WINO4 & down.size != 0)
								text += (Pref.NOTE_WINO3 ? "/" : "  ")
										+ Cont.Mkb(down.size);
							if (Pref.NOTE_WINO5)
								text += "  " + Cont.Hms(down.elap);
							if (Pref.NOTE_WINO6 & down.size != 0)
								text += (Pref.NOTE_WINO5 ? "/" : "  ")
										+ Cont.Hms(down.left);
						}
					}
					Cont.NotificationManager();
					down.noti.setLatestEventInfo(Cont.This, down.name,
							text.trim(), Cont.Pending);
					// down.note is the notification id, so each link updates its own entry.
					Cont.Notification.notify(down.note, down.noti);
				} catch (final Throwable thr) {
				}
		}
	}

	/**
	 * Creates, without acquiring, a full Wi-Fi lock and a partial CPU wake lock; a lock whose
	 * creation fails stays null and is skipped by acquire and release.
	 */
	private void lockload() {
		try {
			wifilock = ((WifiManager) Cont.This
					.getSystemService(Context.WIFI_SERVICE)).createWifiLock(
					WifiManager.WIFI_MODE_FULL, "Download");
		} catch (final Throwable thr) {
			wifilock = null;
		}
		try {
			wakelock = ((PowerManager) Cont.This
					.getSystemService(Context.POWER_SERVICE))
					.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Download");
		} catch (final Throwable thr) {
			wakelock = null;
		}
	}

	private void acquire() {
		if (wakelock != null)
			try {
				wakelock.acquire();
			} catch (final Throwable thr) {
			}
		if (wifilock != null)
			try {
				wifilock.acquire();
			} catch (final Throwable thr) {
			}
	}

	/**
	 * Releases the Wi-Fi lock before the wake lock; every return path of run calls this once.
	 */
	private void release() {
		if (wifilock != null)
			try {
				wifilock.release();
			} catch (final Throwable thr) {
			}
		if (wakelock != null)
			try {
				wakelock.release();
			} catch (final Throwable thr) {
			}
	}

	public Load(Link down) {
		super();
		this.down = down;
	}

	/**
	 * Close errors are ignored; save is cleared in every case.
	 */
	private void Close() {
		try {
			save.close();
		} catch (final Throwable thr) {
		}
		save = null;
	}

	/**
	 * Writes count bytes of buffer at task.seek and advances it. Seek and write share one file
	 * pointer, so both run under the lock on the file; if the write fails the method returns
	 * without moving task.seek.
	 */
	public void Save(Task task, byte[] buffer, int count) {
		try {
			synchronized (save) {
				save.seek(task.seek);
				save.write(buffer, 0, count);
			}
		} catch (final Throwable thr) {
			return;
		}
		task.seek += count;
		// end of -1 means an open-ended range; otherwise end is the last byte. E.g. end 99, seek
		// 90, count 20 gives seek 110, 109 >= 99, so seek is clamped to 99 and the task marked
		// done (flag 2).
		if ((task.end != -1) & (task.seek - 1 >= task.end)) {
			task.seek = task.end;
			task.flag = 2;
			down.mess = Cont.String(R.string.down6);
		}
	}

	/**
	 * Locks are taken first and released on every return path; the file is opened before the size
	 * probe, and the size is known before preallocation needs it.
	 */
	public void run() {
		lockload();
		acquire();
		// A link without address or name is reset to flag 0 with no transfer.
		if (down.link == null | down.name == null) {
			down.flag = 0;
			release();

		} else {
			down.mess = "";
			down.resume = 0;
			down.webflag = false;
			// Records whether a notification was showing from an earlier run, so Note omits the
			// ticker text this time.
			down.noteflag = down.noti != null;
			down.noti = null;

			// Silent mode fetches only bytes 0 to 255 through a worker run synchronously on this
			// thread, without opening the file or polling, then refreshes the editor if it shows
			// this link.
			if (down.silentflag) {
				Task peerX = new Task();
				peerX.flag = 5;
				peerX.number = 0;

				peerX.start = 0;
				peerX.seek = 0;
				peerX.end = 255;
				// runs in this thread, not as a separate one
				new Thrd(down, this, peerX).run();

				if (AEditor.Focus & AEditor.downNew == down)
					AEditor.asyncUpdate();
				release();

			} else {

				folder = new File(Hosts.getPath(down));
				try {
					folder.mkdirs();
				} catch (final Throwable thr) {
				}
				file = new File(folder, down.name);
				down.path = file.getAbsolutePath();
				// Length of any partial file on disk; a new single task resumes from it.
				down.length = file.length();

				// Flag 5 probes a 256-byte range starting at the existing length, polling every
				// 250 ms while the probe task keeps flag 5; if the link's flag changes meanwhile
				// the probe is abandoned.
				if (down.flag == 5) {
					Task peerX = new Task();
					peerX.flag = 5;
					peerX.number = 0;

					peerX.start = 0;
					peerX.seek = down.length;
					peerX.end = peerX.seek + 255;

					down.fileflag = 10;
					new Thrd(down, this, peerX).start();

					do {
						Cont.Sleep(250);
						if (down.flag != 5) {
							down.fileflag = -1;
							down.waitflag = false;
							release();
							return;
						}
						// waitflag is set while Cont.ConnB reports false and drives the waiting
						// text in Note.
						down.waitflag = !Cont.ConnB();
					} while (peerX.flag == 5);

					down.flag = 0;
					down.fileflag = -1;
					down.waitflag = false;

					down.seek = down.length;
					release();
					return;
				}

				try {
					save = new RandomAccessFile(file, "rw");
				} catch (final Throwable thr) {
					down.mess = Cont.String(R.string.down1);
					down.flag = 4;
					save = null;
				}
				if (save != null) {
					Note();

					// With no known size a 256-byte probe runs first, polled every 250 ms until it
					// leaves flag 5; if the link stops being active (flag not 1) the size is reset
					// and the file closed, which skips the task start below.
					if (down.size == 0) {
						Task peerX = new Task();
						peerX.flag = 5;
						peerX.number = 0;

						peerX.start = 0;
						peerX.seek = 0;
						peerX.end = 255;

						down.fileflag = 10;
						new Thrd(down, this, peerX).start();

						do {
							Note();
							Cont.Sleep(250);
							if (down.flag != 1) {
								down.size = 0L;
								Close();
								break;
							}
							down.waitflag = !Cont.ConnB();
						} while (peerX.flag == 5);

						down.fileflag = -1;
						down.waitflag = false;
					}

					// 2147483648 is 2^31 bytes; such sizes show the big-size note, and on SDK 10
					// or older the download fails.
					if (down.size >= 2147483648L) {
						ANote.Start(NOTE_BIGSIZE);
						if (Build.VERSION.SDK_INT <= 10) {
							down.mess = Cont.String(R.string.new03);
							down.flag = 4;
							Close();
						}

					} else {
						// Preallocation is considered only above 10485760 bytes (10 MiB) with more
						// than one thread, when the preference allows it and no tasks exist yet.
						boolean filesize = down.size > 10485760L
								& Hosts.getThreads(down) > 1;
						boolean filenew = Pref.DOWN_FILENEW & filesize
								& down.peer.Size() == 0;

						// preallocate the file by writing one byte per step
						if (down.length == 0 & filenew) {
							byte[] buff = new byte[1];
							down.fileseek = 0L;
							down.fileflag = 11;

							Note();
							// Steps of 294912 bytes, the last clamped to size: size 600000 writes
							// at 294912, 589824 and 600000. On a write error or when the link
							// stops, the partial file is deleted and fileflag set to 12.
							while (down.fileseek != down.size) {
								if ((down.fileseek += 294912L) > down.size)
									down.fileseek = down.size;
								try {
									save.seek(down.fileseek);
									save.write(buff, 0, buff.length);
								} catch (final Throwable thr) {
									down.mess = Cont.String(R.string.down1);
									down.flag = 4;
								}
								if (down.flag != 1) {
									down.fileflag = 12;
									file.delete();
									Close();
									break;
								}
								Cont.Sleep(10);
							}
							down.fileflag = -1;
						}
					}
				}

				if (save != null) {
					// With no saved tasks one open-ended task resumes from the on-disk length;
					// otherwise saved tasks in state 0 or 4 are restarted.
					if (down.peer.Size() == 0) {
						Task peerX = new Task();
						peerX.flag = 1;
						peerX.number = 0;

						peerX.start = 0;
						peerX.seek = down.length;
						peerX.end = -1;

						down.seek = down.length;
						down.peer.Add(peerX);
						new Thrd(down, this, peerX).start();

					} else
						down.peer.Start(this);

					// seekx and elapx are the byte count and elapsed time at the start of this
					// run, the base for the averages; seek1 and time1 hold the previous tick.
					long delt1 = 0, delt2 = 0;
					long time1 = SystemClock.elapsedRealtime(), time2, time3;
					long seek1 = down.seek, seek2, lseek;
					long elapx = down.elap;
					long seekx = down.seek;
					do {
						Note();
						Cont.Sleep(1000);

						// When Back.Flag is cleared, tasks are stopped and the thread exits at
						// once, skipping the completion handling below.
						if (!Back.Flag) {
							down.peer.Stop();
							Close();
							release();
							return;
						}
						if (Cont.ConnB()) {
							time2 = SystemClock.elapsedRealtime();
							time3 = time2 - time1;
							time1 = time2;
							// Elapsed time grows only while fileflag is -1.
							if (down.fileflag == -1)
								down.elap += time3;

							down.seek = down.peer.Seek();

							seek2 = down.seek;
							// If the total falls below the previous tick, both byte baselines
							// restart from zero.
							if (seek2 < seek1)
								seek1 = seekx = 0;
							lseek = seek2 - seek1;
							seek1 = seek2;
							delt1 = down.seek - seekx;
							delt2 = down.elap - elapx;
							// Without a size, speed is the average since this run began (bytes per
							// ms times 1000). With a size it is the last tick's rate, e.g. 50000
							// bytes in 1000 ms gives 50000 per second, and time left is remaining
							// bytes times elapsed over downloaded: 750000 * 10000 / 250000 = 30000
							// ms.
							if (down.size == 0) {
								if (0 != delt2)
									down.kbps = 1000 * delt1 / delt2;
							} else {
								if (0 != time3)
									down.kbps = 1000 * lseek / time3;
								if (0 != delt1)
									down.left = (down.size - down.seek)
											* delt2 / delt1;
							}
							down.waitflag = false;
						} else
							down.waitflag = true;
					} while (down.flag == 1);
					down.waitflag = false;

					// On exit with a known size the shown speed becomes the run's average.
					if ((0 != delt2) & (down.size != 0))
						down.kbps = 1000 * delt1 / delt2;
					down.peer.Stop();
					Close();
				}

				down.remNote();
				// Completion and error post a final notification, a message with the link name,
				// and the chosen vibration and sound.
				if ((down.flag == 2) | (down.flag == 4)) {
					Note();
					Cont.Mess(down.mess + " " + down.name);

					if (down.flag == 2) {
						Cont.Vibrate(Pref.VIBR_FUL);
						Cont.Sound(Pref.SOND_FUL);
					} else {
						Cont.Vibrate(Pref.VIBR_ERR);
						Cont.Sound(Pref.SOND_ERR);
					}
				}

				// DOWN_NEXT picks what follows a completed download: 1 calls Open, 2 remLink, 3
				// Links.moveEnd, 4 clears Main.Flag when no link has flag 1 or 3.
				if (down.flag == 2) {
					Cont.Scan(down, true);
					if (Pref.DOWN_NEXT == 1)
						down.Open();
					else if (Pref.DOWN_NEXT == 2)
						down.remLink();
					else if (Pref.DOWN_NEXT == 3)
						Links.moveEnd(down);
					else if (Pref.DOWN_NEXT == 4
							&& (Links.countFlag(1)
									+ Links.countFlag(3) == 0))
						Main.Flag = false;
				}

				// fileflag 14 skips Links.listNext.
				if (down.fileflag != 14)
					Links.listNext();
				release();
			}
		}
	}

	public ANote.Note NOTE_BIGSIZE = new ANote.Note(1);
	public ANote.Note NOTE_BADLINK = new ANote.Note(4);
}
