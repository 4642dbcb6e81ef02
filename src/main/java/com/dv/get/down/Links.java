/*
 * Keeps one shared, ordered list of Link entries and provides static operations over it: filtered
 * views, reordering, lookup, counting, removal, and starting or stopping entries. Readers loop
 * over a clone taken under the list's lock. Writers such as insert, remove and the move methods
 * lock the list itself. Filters combine a category (extn, where 7 means any) with a flag value,
 * and flags 1, 3 and 5 are the ones that stopping resets to 0.
 */
package com.dv.get.down;

import com.dv.get.Cont;
import com.dv.get.Pref;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class Links {
	/**
	 * The shared list, which is also the lock for every structural change and clone; its order is
	 * the order that listNext and listRerun walk.
	 */
	private static ArrayList<Link> List = new ArrayList<Link>();

	/**
	 * This is a shallow copy, so field changes made on the returned Link objects are seen through
	 * the list.
	 */
	public static ArrayList<Link> listClone() {
		synchronized (List) {
			return (ArrayList<Link>) List.clone();
		}
	}

	/**
	 * full -1 keeps any flag, 0 drops flags 2 and 4, and 1 keeps only flags 2 and 4; for example,
	 * full 1 and stat 7 keep an entry with flag 4 and any extn.
	 */
	public static ArrayList<Link> listCopy(Integer full, int stat) {
		ArrayList<Link> temp = new ArrayList<Link>();
		for (Link down : listClone()) {
			if (down != null && (stat == 7 | down.extn == stat)) {
				if ((full == -1)
						| (full == 0 & down.flag != 2 & down.flag != 4)
						| (full == 1 & (down.flag == 2 | down.flag == 4)))
					temp.add(down);
			}
		}
		return temp;
	}

	public static ArrayList<Link> listStat(Integer stat) {
		ArrayList<Link> temp = new ArrayList<Link>();
		for (Link down : listClone()) {
			if (down != null && down.flag == stat) {
				temp.add(down);
			}
		}
		return temp;
	}

	/**
	 * Each position is stored in number before sorting, and the sorted selection is walked from
	 * its end. A selected entry swaps with the next entry in the filtered view unless that
	 * neighbour is also selected; for example, with view A,B,C and B and C selected, neither entry
	 * moves.
	 */
	public static void moveDown(Integer full, Integer stat,
			ArrayList<Link> sels) {
		ArrayList<Link> selt = (ArrayList<Link>) sels.clone();
		synchronized (List) {
			for (Link lin0 : selt) {
				lin0.number = getPos(lin0);
			}
			Collections.sort(selt);
			for (int i = selt.size() - 1; i != -1; i--) {
				Link lin0 = selt.get(i);
				// The view is rebuilt on each pass because earlier swaps change it; listCopy's
				// nested lock on the same list is reentrant.
				ArrayList<Link> temp = listCopy(full, stat);
				int inx0 = temp.indexOf(lin0);
				if (inx0 != -1 & inx0 != temp.size() - 1) {
					Link lin1 = temp.get(inx0 + 1);
					if (selt.indexOf(lin1) == -1) {
						// The swap uses indexes in the full list, so entries hidden by the filter
						// stay where they are.
						inx0 = List.indexOf(lin0);
						int inx1 = List.indexOf(lin1);
						List.set(inx1, lin0);
						List.set(inx0, lin1);
					}
				}
			}
		}
	}

	/**
	 * This mirrors moveDown, walking the selection from its start; for example, with view A,B,C
	 * and A and B selected, A is already first and B's neighbour A is selected, so nothing moves.
	 */
	public static void moveUp(Integer full, Integer stat, ArrayList<Link> sels) {
		ArrayList<Link> selt = (ArrayList<Link>) sels.clone();
		synchronized (List) {
			for (Link lin0 : selt) {
				lin0.number = getPos(lin0);
			}
			Collections.sort(selt);
			for (Link lin0 : selt) {
				ArrayList<Link> temp = listCopy(full, stat);
				int inx0 = temp.indexOf(lin0);
				if (inx0 != 0 & inx0 != -1) {
					Link lin1 = temp.get(inx0 - 1);
					if (selt.indexOf(lin1) == -1) {
						inx0 = List.indexOf(lin0);
						int inx1 = List.indexOf(lin1);
						List.set(inx1, lin0);
						List.set(inx0, lin1);
					}
				}
			}
		}
	}

	/**
	 * Does nothing when the link is absent or already last.
	 */
	public static void moveEnd(Link link) {
		synchronized (List) {
			int inx = List.indexOf(link);
			if (inx != -1 & inx != List.size() - 1) {
				List.remove(link);
				List.add(link);
			}
		}
	}

	/**
	 * A null name throws from compareTo.
	 */
	public static Link isName(String name) {
		for (Link down : listClone()) {
			if (down != null && name.compareTo(down.name) == 0) {
				return down;
			}
		}
		return null;
	}

	public static Link isLink(String link) {
		for (Link down : listClone()) {
			if (down != null && link.compareTo(down.link) == 0) {
				return down;
			}
		}
		return null;
	}

	public static int countFlag(int flag) {
		int count = 0;
		for (Link down : listClone()) {
			if (down != null && flag == down.flag)
				count++;
		}
		return count;
	}

	/**
	 * Counts flag-1 entries whose link host maps to the same Host object that Hosts returns for
	 * host, comparing by identity.
	 */
	public static int countHost(String host) {
		int count = 0;
		Host o = Hosts.getHost(host);
		for (Link down : listClone()) {
			if (down != null && down.flag == 1
					&& o == Hosts.getHost(Cont.Host(down.link)))
				count++;
		}
		return count;
	}

	public static void remItem() {
		for (Link down : listClone()) {
			if (down != null)
				down.itemflag = false;
		}
	}

	public static void remNote() {
		for (Link down : listClone()) {
			if (down != null)
				down.remNote();
		}
	}

	/**
	 * Calls remThis on each matching entry in the filtered view (flag -1 matches any flag), then
	 * passes the whole batch to Linkd.dataRemove at once.
	 */
	public static void remFlag(int full, int stat, int flag) {
		ArrayList<Link> temp = new ArrayList<Link>();
		for (Link down : listCopy(full, stat)) {
			if (down != null && (flag == -1 | down.flag == flag)) {
				down.remThis();
				temp.add(down);
			}
		}
		Linkd.dataRemove(temp);
	}

	public static void remLink(ArrayList<Link> sels) {
		if (sels.size() == 0)
			return;
		// The copy is needed because the caller's list is cleared afterwards.
		ArrayList<Link> selt = (ArrayList<Link>) sels.clone();
		for (Link link : selt) {
			link.remThis();
		}
		Linkd.dataRemove(selt);
		sels.clear();
	}

	public static void remFile(ArrayList<Link> sels) {
		remFileLoad(sels, false);
	}

	public static void remLoad(ArrayList<Link> sels) {
		remFileLoad(sels, true);
	}

	/**
	 * Works on a background thread and handles only entries whose fileflag is -1. It sets that
	 * flag to 14 or 12 while working and back to -1 when done. The caller's list is cleared as
	 * soon as the thread starts, which is why a copy is used.
	 */
	public static void remFileLoad(ArrayList<Link> sels,
			final boolean redown) {
		if (sels.size() == 0)
			return;
		final ArrayList<Link> selt = (ArrayList<Link>) sels.clone();
		final ArrayList<Link> temp = new ArrayList<Link>();
		new Thread() {
			public void run() {
				for (Link link : selt) {
					if (link.fileflag == -1) {
						temp.add(link);
						link.remNote();
						if (redown)
							link.fileflag = 14;
						else
							link.fileflag = 12;
						// Entries with flag 1, 3 or 5 are set to 0, then the thread waits 2000 ms
						// before deleting the file.
						if (link.flag == 1 | link.flag == 3 | link.flag == 5) {
							link.flag = 0;
							Cont.Sleep(2000L);
						}
						// Cont.Scan runs only when the delete succeeds.
						if (new File(link.path).delete()) {
							Cont.Scan(link, false);
						}
						link.fileflag = -1;
						if (redown) {
							link.seek = 0L;
							link.size = 0L;
							link.kbps = 0L;
							link.elap = 0L;
							link.left = 0L;
							link.peer.Clear();
							link.Start();
						} else
							Links.linkRemove(link);
					}
				}
				// Data removal is batched after the loop and applies only when nothing is being
				// restarted.
				if (!redown) {
					Linkd.dataRemove(temp);
				}
			}
		}.start();
		sels.clear();
	}

	public static void listStartAll() {
		for (Link down : listClone()) {
			if (down != null && (down.flag == 0 | down.flag == 4)) {
				down.Start();
			}
		}
	}

	/**
	 * Starts only flag-0 entries of the given category.
	 */
	public static void listStart(int stat) {
		for (Link down : listCopy(0, stat)) {
			if (down != null && down.flag == 0) {
				down.Start();
			}
		}
	}

	public static void listStart() {
		listStart(7);
	}

	/**
	 * Every entry except those with flag 2 or 4 gets flag 0, including entries that already have
	 * it.
	 */
	public static void listStopAll() {
		for (Link down : listClone()) {
			if (down != null && down.flag != 2 & down.flag != 4)
				down.flag = 0;
		}
	}

	public static void listStop(int stat) {
		for (Link down : listClone()) {
			if (down != null
					&& (stat == 7 | stat == down.extn)
					& (down.flag == 1 | down.flag == 3 | down.flag == 5))
				down.flag = 0;
		}
	}

	public static void listStop() {
		listStop(7);
	}

	/**
	 * The limit is Pref.DOWN_LOADS(), recounted on every step. For example, with a limit of 3, two
	 * flag-1 entries and four flag-3 entries, flag-3 entries are started in list order until the
	 * count reaches 3. With five flag-1 entries, the last ones in the list get flag 3 until the
	 * count drops to the limit.
	 */
	public static void listRerun() {
		if (countFlag(1) < Pref.DOWN_LOADS()
				& countFlag(3) != 0) {
			for (Link down : listClone()) {
				if (down != null && down.flag == 3) {
					if (countFlag(1) < Pref.DOWN_LOADS()) {
						down.Start();
					} else {
						break;
					}
				}
			}
		} else if (countFlag(1) > Pref.DOWN_LOADS()) {
			ArrayList<Link> temp1 = listClone();
			for (int i = temp1.size() - 1; i != -1; i--) {
				Link down = temp1.get(i);
				if (down != null && down.flag == 1) {
					if (countFlag(1) > Pref.DOWN_LOADS())
						down.flag = 3;
					else
						break;
				}
			}
		}
	}

	/**
	 * Stops at the first flag-3 entry whose Start returns true.
	 */
	public static void listNext() {
		for (Link down : listClone()) {
			if (down != null && down.flag == 3 && down.Start())
				break;
		}
	}

	public static void listClear() {
		synchronized (List) {
			List.clear();
		}
	}

	/**
	 * When Pref.DOWN_ADD is 0 the batch is put at the front and keeps its own order; otherwise it
	 * is appended.
	 */
	public static void listAdd(ArrayList<Link> temp) {
		synchronized (List) {
			if (Pref.DOWN_ADD == 0)
				List.addAll(0, temp);
			else
				List.addAll(temp);
		}
	}

	public static void linkInsert(Link link) {
		synchronized (List) {
			if (Pref.DOWN_ADD == 0)
				List.add(0, link);
			else
				List.add(link);
		}
	}

	public static void linkRemove(Link link) {
		synchronized (List) {
			List.remove(link);
		}
	}

	public static int getSize() {
		synchronized (List) {
			return List.size();
		}
	}

	public static int getPos(Link link) {
		synchronized (List) {
			return List.indexOf(link);
		}
	}

	/**
	 * Throws when pos is out of range.
	 */
	public static Link getLink(int pos) {
		synchronized (List) {
			return List.get(pos);
		}
	}

	/**
	 * Returns true when any directory holding an entry's file (the path before the last "/") has
	 * more than 32 entries. A directory that cannot be listed throws, and is skipped without being
	 * recorded.
	 */
	public static boolean getFiles() {
		ArrayList<String> temp = new ArrayList<String>();
		for (Link down : listClone()) {
			if (down != null) {
				Integer inx0 = down.path.lastIndexOf("/");
				if (inx0 != -1) {
					String str = down.path.substring(0, inx0);
					// skip directories already checked
					for (String st : temp) {
						if (str.compareTo(st) == 0) {
							str = null;
							break;
						}
					}
					if (str != null) {
						try {
							if (new File(str).listFiles().length > 32)
								return true;
							else
								temp.add(str);
						} catch (Throwable f) {
							continue;
						}
					}
				}
			}
		}
		return false;
	}

	public static String[] getNames() {
		ArrayList<String> temp = new ArrayList<String>();
		for (Link down : listClone()) {
			if (down != null)
				temp.add(down.name);
		}
		return temp.toArray(new String[temp.size()]);
	}

}
