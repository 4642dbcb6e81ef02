/*
 * Keeps one process-wide list of download tasks and provides every operation on it: adding,
 * removing, reordering, filtering, counting and starting or stopping groups of tasks. Methods that
 * touch the list directly lock on it, while the filter and count helpers work on a shallow copy
 * from snapshot(). Filtering combines three tests: a type or group test (matchesType), a status
 * test driven by Main and Pref (matchesFilter), and an age window (isRecentEnough). Each change to
 * the list's order is followed by reindex(), which writes each task's position into its rank
 * field.
 */
package download;

import com.app.get.Main;
import com.app.get.Pref;
import com.app.get.R;

import app.ui.AppUtils;
import app.ui.ListProcessor;

import java.util.ArrayList;
import java.util.Collections;

public final class DownloadQueue
{
	public static final int NONE       = 0;
	/**
	 * The one shared list of DownloadTask objects; every method that reads or changes it directly
	 * holds its monitor, and Java monitors are reentrant, so nested calls such as indexOf inside
	 * moveUp do not deadlock.
	 */
	private static final ArrayList entries= new ArrayList();
	public static void restartTasks(ArrayList list)
	{
		// Passes doFilter true; startTask sorts the list, hands a copy to a ListProcessor thread
		// and empties the caller's list.
		startTask(list, true);
	}
	public static void stopAll()
	{
		// The channel is created before cancelAll, and any error from cancelAll is swallowed so
		// the task loop below still runs.
		AppUtils.createChannel();
		try {AppUtils.notificationManager.cancelAll();} catch (Throwable ignore) {}
		synchronized (entries)
		{
			int size = entries.size()-1;
			for (int i = size; i != -1;i--)
			{
				DownloadTask entry = ((DownloadTask) entries.get(i));
				entry.notification= null;
			}
		}
	}
	/**
	 * getFiltered passes type as the tab and age as the group filter, and the date window comes
	 * from Main.dateFilter; a state of -1 keeps every filtered task, any other value keeps only
	 * tasks in that state.
	 */
	public static void setStatus(int type,int age,int state)
	{
		ArrayList items= new ArrayList();
		ArrayList list = (ArrayList) getFiltered(type,age);
		int size = list.size();
		for (int i = 0; i < size; i++)
		{
			DownloadTask entry = (DownloadTask) list.get(i);
			
			if(state!=-1&&entry.state!=state)
				continue;
			
			entry.clearAll();
			items.add(entry);
		}
		// clearAll may change what the filters and order depend on, so ranks are rebuilt before
		// the async link update sees the tasks.
		reindex();
		PlaylistManager.updateLinksAsync(items);
	}
	public static void resumeItem(DownloadTask entry)
	{
		entry.flagAb= false;
		// Clears flagAb and passes the task's segment list to a DbTask with code 4 on a new
		// thread, so the caller does not wait for it.
		ArrayList ranges= entry.segmentStore.getSegments();
		new Thread(new DbTask(ranges,4)).start();
	}
	public static void removeItems(ArrayList list)
	{
		synchronized (entries)
		{
			entries.removeAll(list);
			// Removing leaves gaps in rank, so positions are rewritten while the lock is still
			// held.
			reindex();
		}
	}
	public static void removeItem(DownloadTask entry)
	{
		synchronized (entries)
		{
			entries.remove(entry);
			reindex();
			// For tasks with isUseSpecial, the session handle is flushed and the cache and resume
			// files named by textK are deleted; otherwise, a multi-part task goes through
			// resumeItem.
			if (entry.isUseSpecial())
			{
				TorrentSessionManager.flushHandle(entry);
				AppUtils.getCacheFile(entry.textK).delete();
				AppUtils.getResumeFile(entry.textK).delete();
				return;
			}
			else if (entry.isMultiPart())
				resumeItem(entry);
		}
	}
	/**
	 * -1 means no limit seen yet; the first applyLimits call only records the limit and changes no
	 * task.
	 */
	private static int lastPref = -1;
	// Starts waiting downloads or puts running ones back to waiting when the download limit changes
	public static void applyLimits()
	{
		int downloadLimit = Pref.getDownloadLimit();
		if(lastPref==-1)
		{
			lastPref=downloadLimit;
			return;
		}
		if(lastPref!=downloadLimit)
		{
			lastPref=downloadLimit;
			// A rise in the limit only matters if some task is in state 3; a fall only matters if
			// more tasks are in state 1 than the new limit.
			int inProgressCount = countByState(1);
			if (inProgressCount < lastPref && countByState(3)!=0)
			{
				ArrayList list = (ArrayList) snapshot();
				int size= list.size();
				for (int i = 0; i < size; ++i)
				{
					DownloadTask task= (DownloadTask) list.get(i);
					if (task.state == 3)
					{
						// The count is taken again before each start, so any change that
						// startDownload makes to states is seen before the next task is tried.
						int inProgress = countByState(1);
						if (inProgress < lastPref)
							task.startDownload();
						else break;
					}
				}
				
			}
			else if (inProgressCount > lastPref)
			{
				ArrayList list = snapshot();
				int size= list.size();
				// Walking from the end puts the tasks furthest down the list back into state 3
				// first; for example, with a new limit of 2 and four tasks in state 1, the last
				// two become state 3 and the loop stops when the count reaches 2.
				for (int i = size-1; i !=-1; i--)
				{
					DownloadTask task = (DownloadTask) list.get(i);
					if (task.state == 1)
					{
						int inProgress = countByState(1);
						if (inProgress > lastPref)
							task.state = 3;
						else break;
					}
				}
			}
		}
	}
	public static void startPending(ArrayList list)
	{
		TorrentSessionManager.startSession();

		final int size= list.size();
		for (int i = 0; i < size; i++)
		{
			DownloadTask entry= (DownloadTask) list.get(i);
			// pausedFlag is set before DownloadTask2 starts, so a repeated call skips this task;
			// if the start throws, the error is swallowed and the flag stays set.
			if (entry.isUseSpecial()&&entry.state == 2 && !entry.pausedFlag)
			{
				entry.pausedFlag = true;
				synchronized (entry)
				{
					try {
						new DownloadTask2(entry).start();
					} catch (Throwable ignore) {}
				}
			}
		}

	}
	/**
	 * Selects tasks by pausedFlag alone, whatever their state; countActive counts the same set.
	 */
	public static ArrayList<DownloadTask> getActiveItems()
	{
		synchronized (entries)
		{
			ArrayList list = new ArrayList();
			int size = entries.size();
			for (int i = 0; i < size; ++i)
			{
				DownloadTask entry = (DownloadTask) entries.get(i);
				if (entry.pausedFlag)
					list.add(entry);
			}
			return list;
		}
	}
	public static int countActive()
	{
		synchronized (entries)
		{
			int counter = 0;
			int size = entries.size();
			for (int i = 0; i < size; ++i)
			{
				DownloadTask entry = (DownloadTask) entries.get(i);
				if (entry.pausedFlag)
					counter++;
			}
			return counter;
		}
	}
	public static int size()
	{
		synchronized (entries)
		{
			return entries.size();
		}
	}
	public static void sortItems(int mode)
	{
		synchronized (entries)
		{
			// Sorts the shared list in place under the lock, then reindex makes rank match the new
			// order.
			sortListBy(mode, entries);
			reindex();
		}
	}
	/**
	 * Modes 1 to 9 map to comparator keys 0 to 8 (mode 3 uses EntryComparator(2)); an empty list
	 * or any other mode leaves the list untouched.
	 */
	public static void sortListBy(int mode,ArrayList list)
	{
		if (list.size() == 0)
			return;
		EntryComparator comparator;
		switch (mode)
		{
			case 1:
			comparator = new EntryComparator(0);
			break;
			case 2:
			comparator = new EntryComparator(1);
			break;
			case 3:
			comparator = new EntryComparator(2);
			break;
			case 4:
			comparator = new EntryComparator(3);
			break;
			case 5:
			comparator = new EntryComparator(4);
			break;
			case 6:
			comparator = new EntryComparator(5);
			break;
			case 7:
			comparator = new EntryComparator(6);
			break;
			case 8:
			comparator = new EntryComparator(7);
			break;
			case 9:
			comparator = new EntryComparator(8);
			break;
			default:
			return;
		}
		Collections.sort(list, comparator);
	}
	public static boolean anyStartable(ArrayList list)
	{
		boolean any = false;
		int size = list.size();
		for (int i = 0; i < size; ++i)
		{
			DownloadTask entry = (DownloadTask) list.get(i);
			// Because && short-circuits, startDownload runs only for tasks in state 0 or 4; |=
			// does not short-circuit, so every such task is started even after one returns true.
			boolean ok = entry.state == NONE || entry.state == 4;
			any |= ok && entry.startDownload();
		}
		return any;
	}
	public static ArrayList<DownloadTask> getByState(int state)
	{
		synchronized (entries)
		{
			ArrayList list = new ArrayList();
			int size = entries.size();
			for (int i = 0; i < size; ++i)
			{
				DownloadTask entry = (DownloadTask) entries.get(i);
				if (entry.state == state)
					list.add(entry);
			}
			return list;
		}
	}
	public static boolean updateAll(ArrayList list)
	{
		boolean b= false;
		int size = list.size();
		for (int i = 0;i < size;++i)
		{
			DownloadTask entry = (DownloadTask) list.get(i);
			// The non-short-circuit |= makes resetState run on every task; the result is true if
			// any call returned true.
			b|= entry.resetState();
		}
		return b;
	}
	public static void stopSeeding()
	{
		synchronized (entries)
		{
			int size = entries.size();
			for (int i = 0; i < size; ++i)
			{
				DownloadTask entry = (DownloadTask) entries.get(i);
				// Only tasks with isUseSpecial have pausedFlag cleared; the others keep theirs.
				if (entry.isUseSpecial())
					entry.pausedFlag = false;
			}
		}
	}
	/**
	 * lang, dups, pdd and pds are parallel lists indexed by where names[pos] sits in lang; the
	 * result is "" if names is empty, the name is empty, the name is not in lang, or its pds entry
	 * is empty.
	 */
	public static String resolvePath(ArrayList names,int pos,ArrayList lang,ArrayList dups,ArrayList pdd,ArrayList pds)
	{
		 
		if(names.size()==0)return "";
		
		String name=(String) names.get(pos);
		
		if(name.length()==0)return "";
		
		int indexOf = lang.indexOf(name);
		
		if(indexOf==-1)return "";
		
		if(((String)pds.get(indexOf)).length()==0)
			return "";
		
		String t1="";
		boolean eq=true;
		int size=dups.size();
		// Checks whether all dups values are equal; a leading empty string only resets t1, while
		// an empty value after a non-empty one counts as different, and an empty list counts as
		// all equal.
		for(int i=0;i<size;++i)
		{
			String s= (String) dups.get(i);
			if(t1.length()==0)
				t1=s;
			else
			{
				if(t1.compareTo(s)==0)
				{
					eq=true;
				}
				else {eq=false; break;}
			}
		}
		// Different dups values win. If they are all equal, pdd is checked the same way; for
		// example, with lang ["fr","en"], name "en", equal dups and pdd ["p.m3u8","q.m3u8"], the
		// result is "q".
		if(eq==false)
		{
			return (String) dups.get(indexOf);
		}
		if(eq!=false)
		{
			t1="";
			size=pdd.size();
			for(int i=0;i<size;++i)
			{
				String s= (String) pdd.get(i);
				
				if(t1.length()==0)
					t1=s;
				else
				{
					if(t1.compareTo(s)==0)
					{
						eq=true;
					}
					else {eq=false; break;}
				}
			}
		}
		if(eq==false)
		{
			String t2= (String) pdd.get(indexOf);
			// replace removes every ".m3u8" in the string, not only a trailing one.
			if(t2.contains(".m3u8"))
				t2=t2.replace(".m3u8","");
			return t2;
		}
		// When both dups and pdd are all equal, the result is the lang entry, which is the name
		// itself.
		return (String) lang.get(indexOf);
	}
	public static DownloadTask findByKey(String key)
	{
		synchronized (entries)
		{
			int size = entries.size();
			for (int i = 0; i < size; ++i)
			{
				DownloadTask entry = (DownloadTask) entries.get(i);
				// Only tasks with isUseSpecial are compared, by exact textK, and the first match
				// is returned.
				if (entry.isUseSpecial() && entry.textK.compareTo(key) == 0)
					return entry;
			}
			return null;
		}
	}
	public static ArrayList<DownloadTask> getFinished()
	{
		synchronized (entries)
		{
			ArrayList list = new ArrayList();
			int size = entries.size();
			for (int i = 0; i < size; ++i)
			{
				DownloadTask entry = (DownloadTask) entries.get(i);
				// Collects every task with isUseSpecial, whatever its state; countFinished counts
				// the same set.
				if (!entry.isUseSpecial())
					continue;
				list.add(entry);
			}
			return list;
		}
	}
	public static int countFinished()
	{
		synchronized (entries)
		{
			int counter = 0;
			int size = entries.size();
			for (int i = 0; i < size; ++i)
			{
				DownloadTask entry = (DownloadTask) entries.get(i);
				if (!entry.isUseSpecial())
					continue;
				counter++;
			}
			return counter;
		}
	}
	public static ArrayList<DownloadTask> getFiltered(int type,int age)
	{
		ArrayList result= new ArrayList();
		collectMatching(type,age,null,result);
		return result;
	}
	public static int count(int type,int age)
	{
		// Builds the full filtered list just to count it, under the same rules as getFiltered.
		return getFiltered(type,age).size();
	}
	// age is 1 (last day), 2 (day before), 7, 31 or 365 days; other values match everything
	private static boolean isRecentEnough(int age,DownloadTask entry)
	{
		// r is the time in ms since getBestTime. Age 2 keeps tasks between one and two days old,
		// and a time in the future gives a negative r, which passes every window except age 2.
		final long r = System.currentTimeMillis() - entry.getBestTime();
		if (age == 1 && r > 24 * 60 * 60 * 1000)
			return false;
		if (age == 2 && (r < 24 * 60 * 60 * 1000 || r > 24 * 60 * 60 * 1000 * 2))
			return false;
		if (age == 7 && r > 24 * 60 * 60 * 1000 * 7)
			return false;
		// 31 days is 2,678,400,000 ms, more than int can hold, so the long literal is needed here
		// and for 365; 7 days is 604,800,000 ms and fits in int.
		if (age == 31 && r > 24 * 60 * 60 * 1000L * 31)
			return false;
		if (age == 365 && r > 24 * 60 * 60 * 1000L * 365)
			return false;
		return true;
	}
	public static boolean reload()
	{
		synchronized (entries)
		{
			int counter = 0;
			int size = entries.size();
			String prefix = AppUtils.getString(R.string.s035);
			for (int i = 0; i < size; ++i)
			{
				DownloadTask entry = (DownloadTask) entries.get(i);
				if ((entry.state == 4) && entry.mimeType.startsWith(prefix))
				{
					// The trailing space marks a task as done, so calling this again changes
					// nothing and returns false.
					if (!entry.mimeType.endsWith(" "))
					{
						entry.mimeType = entry.mimeType + " ";
						counter++;
					}
				}
			}
			return counter != 0;
		}
	}
	private static boolean matchesFilter(int tab,DownloadTask entry)
	{
		// With Pref.listTabs, tab is ignored and firstStatusFilter picks 0 all, 1 state 0, 2
		// states 1 or 3, 3 state 4, 4 or 5 state 2 without or with pausedFlag. Without it, tab 0
		// covers states other than 2 and 4 under firstStatusFilter 0, 1 or 2, and tab 1 covers
		// states 2 and 4 under secondStatusFilter 0, 3, 4 or 5; any other combination matches
		// nothing.
		return (Pref.listTabs && ((Main.firstStatusFilter == 0) || (Main.firstStatusFilter == 1 && entry.state == 0) 
				|| (Main.firstStatusFilter == 2 && (entry.state == 1 || entry.state == 3)) 
				|| (Main.firstStatusFilter == 3 && entry.state == 4) 
				|| (Main.firstStatusFilter == 4 && entry.state == 2 && !entry.pausedFlag) 
				|| (Main.firstStatusFilter == 5 && entry.state == 2 && entry.pausedFlag))
				||(!Pref.listTabs && ((tab == 0 && (Main.firstStatusFilter == 1 && entry.state == 0 
				|| (Main.firstStatusFilter == 2 && (entry.state == 1 || entry.state == 3)) 
				|| (Main.firstStatusFilter == 0 && (entry.state != 2 && entry.state != 4))))
				||tab == 1 && ((Main.secondStatusFilter == 3 && entry.state == 4) 
				|| (Main.secondStatusFilter == 4 && entry.state == 2 && !entry.pausedFlag)
				|| (Main.secondStatusFilter == 5 && entry.state == 2 && entry.pausedFlag) 
				|| (Main.secondStatusFilter == 0 && (entry.state == 2 || entry.state == 4))))))
;
	}
	public static void clear()
	{
		synchronized (entries)
		{
			entries.clear();
		}
	}
	public static void appendError(DownloadTask entry,Throwable e)
	{
		String message = e.getMessage();
		if (message != null && message.length() != 0)
		{
			// Takes the text between the last "(" and the next ")"; for example, "failed
			// (timeout)" adds " (timeout)" to mimeType, and a message with no "(" leaves last at
			// -1 and adds nothing.
			int index = message.lastIndexOf("(");
			int last = -1;
			if (index >= 0)
				last = message.indexOf(")", index);
			if (last > index)
			{
				entry.mimeType = entry.mimeType + " (" + message.substring(index + 1, last) + ")";
			}
		}
	}
	public static ArrayList<DownloadTask> snapshot()
	{
		synchronized (entries)
		{
			// The copy is shallow, so callers can loop over it without the lock, but they see the
			// same task objects, whose fields may still change.
			return (ArrayList) entries.clone();
		}
	}
	private static boolean matchesType(int type,DownloadTask entry)
	{
		// -1 means the type is derived from targetName; 7 matches every task, 8 matches
		// isUseSpecial tasks, and any other value must equal groupId.
		if (type == -1)
		{
			type = AppUtils.getFileType(entry.targetName, false);
		}
		return (type == 7) || (type == 8 && entry.isUseSpecial()) || (entry.groupId == type);
	}
	public static boolean contains2(DownloadTask entry)
	{
		synchronized (entries)
		{
			return entries.contains(entry);
		}
	}
	public static int countByStatus(int type,int state,int age)
	{
		synchronized (entries)
		{
			int counter = 0;
			int size = entries.size();
			for (int i = 0; i < size; ++i)
			{
				DownloadTask entry = (DownloadTask) entries.get(i);
				// Unlike matchesType, -1 is not derived from the file name and no status filter is
				// applied; state -1 matches any state, 6 also matches tasks with pausedFlag, and
				// age 0 skips the date test.
				if ((type == 7 || ((type == 8 && entry.isUseSpecial()) || type == entry.groupId)) && (state == -1 || state == entry.state || (state == 6 && entry.pausedFlag)) && (age == 0 || (isRecentEnough(age, entry))))
				{
					counter++;
				}
			}
			return counter;
		}
	}
	public static int countByDate(int tab,int type,int age)
	{
		int counter = 0;
		ArrayList snapshot = snapshot();
		int size = snapshot.size();
		for (int i = 0; i < size; ++i)
		{
				DownloadTask entry = (DownloadTask) snapshot.get(i);
				// Uses the age passed in, where collectMatching uses Main.dateFilter.
				if (!matchesType(type,entry) || !matchesFilter(tab,entry) || !isRecentEnough(age,entry))
					continue;
				counter++;
		}
		return counter;
	}
	public static int countByState(int state)
	{
		synchronized (entries)
		{
			int counter = 0;
			int size = entries.size();
			for (int i = 0; i < size; ++i)
			{
				DownloadTask entry = (DownloadTask) entries.get(i);

				if ((entry.state == state))
				{
					counter++;
				}
			}
			return counter;
		}
	}
	public static ArrayList<DownloadTask> getAll(int category)
	{
		synchronized (entries)
		{
			ArrayList list = new ArrayList();
			int size = entries.size();
			for (int i = 0; i < size; ++i)
			{
				DownloadTask entry = (DownloadTask) entries.get(i);
				// Category 0 is every state but 2 and 4 and category 1 is exactly 2 and 4, the
				// same split as tab 0 and tab 1 in matchesFilter; any other category gives an
				// empty list.
				if ((category == 0 && entry.state != 2 && entry.state != 4) ||(category == 1 && (entry.state == 2 || entry.state == 4)))
				{
					list.add(entry);

				}
			}
			return list;
		}
	}
	public static int countByCategory(int category)
	{
		synchronized (entries)
		{
			int counter = 0;
			int size = entries.size();
			for (int i = 0; i < size; ++i)
			{
				DownloadTask entry = (DownloadTask) entries.get(i);

				if ((category == 0 && entry.state != 2 && entry.state != 4) ||(category == 1 && (entry.state == 2 || entry.state == 4)))
				{
					counter++;
				}
			}
			return counter;
		}
	}
	public static int indexOf(DownloadTask entry)
	{
		synchronized (entries)
		{
			return entries.indexOf(entry);
		}
	}
	public static void addAllItems(ArrayList list)
	{
		synchronized (entries)
		{
			// When downloadAdd is 0, new tasks go to the front in their given order; otherwise,
			// they go to the end. Either way ranks are rebuilt.
			if (Pref.downloadAdd == 0)
				entries.addAll(0, list);
			else
				entries.addAll(list);
			reindex();
		}
	}
	public static void addItem(DownloadTask entry)
	{
		synchronized (entries)
		{
			if (Pref.downloadAdd == 0)
				entries.add(0, entry);
			else
				entries.add(entry);
			reindex();
		}
	}
	public static void clearPlaceholders()
	{
		synchronized (entries)
		{
			int size = entries.size();
			for (int i = 0; i < size; ++i)
			{
				DownloadTask entry = (DownloadTask) entries.get(i);
				// Only tasks in state 4 whose mimeType equals string s079 exactly have localUri
				// set to "".
				if (entry.state == 4 && entry.mimeType.compareTo(AppUtils.getString(R.string.s079))==0)
				{
					entry.localUri = "";
				}
			}
		}
	}
	public static DownloadTask getItem(int index)
	{
		synchronized (entries)
		{
			return (DownloadTask) entries.get(index);
		}
	}
	public static DownloadTask findByName(String name)
	{
		synchronized (entries)
		{
			int size = entries.size();
			for (int i = 0; i < size; ++i)
			{
				DownloadTask entry = (DownloadTask) entries.get(i);
				// Compares with sourceUrl, ignoring case, and returns the first match; findByTitle
				// does the same with targetName.
				if (name.compareToIgnoreCase(entry.sourceUrl) == 0)
					return entry;
			}
			return null;
		}
	}
	public static void moveDown(int type,int age,ArrayList list,boolean forward)
	{
		if (list.size() == 0)
			return;

		ArrayList list2;

		synchronized (entries)
		{
			list2 = new ArrayList();
			// The selection is cloned, so sorting and reversing never reorder the caller's list;
			// rank is set from each task's current position before the natural-order sort.
			list = (ArrayList) list.clone();
			int size = list.size();
			for (int i = 0; i < size;i++)
			{
				DownloadTask e= ((DownloadTask)list.get(i));
				e.rank = indexOf(e);
			}
			Collections.sort(list);
			if (!forward)
			{
				Collections.reverse(list);
				for (int i = 0; i < size;i++)
				{
					DownloadTask entry=((DownloadTask)list.get(i));
					list2.clear();
					// The filtered view is rebuilt at each step because earlier swaps change it. A
					// task swaps with the next visible task unless it is last, not visible, or
					// that neighbour is also selected, and tasks hidden by the filter stay where
					// they are.
					list2.addAll(getFiltered(type,age));
					int indexOf = list2.indexOf(entry);
					if (indexOf != -1 && indexOf != list2.size() - 1)
					{
						int idx= indexOf +1;
						entry = (DownloadTask) list2.get(idx);
						if (!list.contains(entry))
						{
							int i1 = entries.indexOf(((DownloadTask)list.get(i)));
							int i2 = entries.indexOf(entry);
							entries.set(i2, (DownloadTask)list.get(i));
							entries.set(i1, entry);
						}
					}
				}
			}
			else
			{
				list2.addAll(getFiltered(type,age));
				if (list2.size() == 0)
					return;
				// Each selected task is removed and inserted at the last visible task's index; for
				// example, with [A,B,C,D] and A and B selected, position 3 gives [B,C,D,A] and
				// then [C,D,A,B], keeping the selection's order.
				int position = entries.indexOf(list2.get(list2.size() - 1));
				for (int i = 0; i < size;i++)
				{
					DownloadTask entry= ((DownloadTask)list.get(i));
					entries.remove(entry);
					entries.add(position, entry);
				}
			}
			reindex();
		}
	}
	public static void moveUp(int type,int age,ArrayList list,boolean forward)
	{
		if (list.size() == 0)
			return;

		ArrayList list2;

		synchronized (entries)
		{
			list2 = new ArrayList();
			list = (ArrayList) list.clone();
			int size = list.size();
			for (int i = 0; i < size;i++)
			{
				DownloadTask e= ((DownloadTask)list.get(i));
				e.rank = indexOf(e);
			}
			Collections.sort(list);
			if (!forward)
			{
				for (int i = 0; i < size;i++)
				{
					DownloadTask entry=((DownloadTask)list.get(i));

					list2.clear();
					list2.addAll(getFiltered(type,age));
					int indexOf = list2.indexOf(entry);
					if (indexOf != -1 && indexOf != 0)
					{
						int idx= indexOf -1;
						entry = (DownloadTask) list2.get(idx);
						if (!list.contains(entry))
						{
							int i1 = entries.indexOf(((DownloadTask)list.get(i)));
							int i2 = entries.indexOf(entry);
							entries.set(i2, (DownloadTask)list.get(i));
							entries.set(i1, entry);
						}
					}
				}
			}
			else
			{
				list2.addAll(getFiltered(type,age));
				if (list2.size() == 0)
					return;
				// Inserting each task at the first visible index in reverse order keeps the
				// selection's order at the top; for example, with [A,B,C,D] and C and D selected,
				// the list becomes [D,A,B,C] and then [C,D,A,B].
				int position = entries.indexOf(list2.get(0));
				Collections.reverse(list);
				for (int i = 0; i < size;i++)
				{
					DownloadTask entry= ((DownloadTask)list.get(i));
					entries.remove(entry);
					entries.add(position, entry);
				}
			}
			reindex();
		}
	}
	public static DownloadTask findByTitle(String title)
	{
		synchronized (entries)
		{
			int size = entries.size();
			for (int i = 0; i < size; ++i)
			{
				DownloadTask entry = (DownloadTask) entries.get(i);
				if (title.compareToIgnoreCase(entry.targetName) == 0)
					return entry;
			}
			return null;
		}
	}
	public static void collectMatching(int tabType,int groupFilter,String query,ArrayList out)
	{
		// out is cleared first, so it holds only this call's matches; the query is matched against
		// the lower-cased targetName, so it must already be lower case to match.
		out.clear();

		ArrayList snapshot = snapshot();
		int size = snapshot.size();
		for (int i = 0; i < size; ++i)
		{
			DownloadTask entry = (DownloadTask) snapshot.get(i);
			if (!matchesType(groupFilter, entry))
				continue;
			if (!matchesFilter(tabType, entry))
				continue;
			// The date test uses Main.dateFilter, not a parameter. countByStatus(query,...) must apply the
			// same tests so that counts match this list.
			if (!isRecentEnough(Main.dateFilter, entry))
				continue;
			if (query != null && !entry.targetName.toLowerCase().contains(query))
				continue;

			out.add(entry);
		}
	}
	/**
	 * Counts matches without building a list, which collectMatching would need.
	 */
	public static int countByStatus(String query,int tabType,int groupFilter)
	{
		int counter = 0;

		ArrayList snapshot = snapshot();
		int size = snapshot.size();
		for (int i = 0; i < size; ++i)
		{
			DownloadTask entry = (DownloadTask) snapshot.get(i);
			if (!matchesType(groupFilter, entry))
				continue;
			if (!matchesFilter(tabType, entry))
				continue;
			if (!isRecentEnough(Main.dateFilter, entry))
				continue;
			if (query != null && !entry.targetName.toLowerCase().contains(query))
				continue;

			counter++;
		}
		return counter;
	}
	public static String[] getNames()
	{
		synchronized (entries)
		{
			ArrayList list = new ArrayList();
			int size = entries.size();
			for (int i = 0; i < size; ++i)
			{
				DownloadTask entry = (DownloadTask) entries.get(i);
				list.add(entry.targetName);
			}
			return (String[]) list.toArray(new String[list.size()]);
		}
	}
	/**
	 * Tasks in state 3 are tried in list order until one startDownload returns true, so at most
	 * one start succeeds per call.
	 */
	public static void resumeFirstReady()
	{
		synchronized (entries)
		{
			int size = entries.size();
			for (int i = 0; i < size; ++i)
			{
				DownloadTask entry = (DownloadTask) entries.get(i);
				if (entry.state == 3)
				{
					if (entry.startDownload())
						break;
				}
			}
		}
	}
	public static ArrayList<DownloadTask> getExpired()
	{
		synchronized (entries)
		{
			ArrayList list = new ArrayList();
			int size = entries.size();
			// The cutoff is bufferSize days before now. Only tasks in state 4 or 2 with a non-zero
			// lastAccessTime older than that cutoff are returned.
			long threshold = System.currentTimeMillis() - Pref.bufferSize * 24 * 60 * 60 * 1000L;
			for (int i = 0; i < size; ++i)
			{
				DownloadTask entry = (DownloadTask) entries.get(i);
				if (entry.state == 4 || entry.state == 2)
				{
					if (entry.lastAccessTime != 0 && entry.lastAccessTime < threshold)
					{
						list.add(entry);
					}
				}
			}
			return list;
		}
	}
	/**
	 * After this runs, rank equals each task's index in the list, which moveUp and moveDown rely
	 * on after any change to the order.
	 */
	public static void reindex()
	{
		synchronized (entries)
		{
			int size = entries.size();
			for (int i = 0; i < size; ++i)
			{
				((DownloadTask) entries.get(i)).rank = i;
			}
		}
	}
	public static void removeTasks(ArrayList list)
	{
		startTask(list, false);
	}
	/**
	 * The caller's list is sorted in place and then cleared; the worker thread gets a clone, so
	 * clearing does not empty what it processes.
	 */
	private static void startTask(ArrayList list,boolean doFilter)
	{
		if (list.size() == 0)
			return;
		Collections.sort(list);
		ArrayList copy = (ArrayList) list.clone();
		new Thread(new ListProcessor(copy,new ArrayList(),doFilter,1)).start();
		list.clear();
	}
	public static void removeEntries(ArrayList list)
	{
		if (list.size() == 0)
			return;

		// The clone is what updateLinksAsync receives, so clearing the caller's list afterwards
		// does not affect the async update; the tasks themselves stay in the shared list.
		ArrayList copy = (ArrayList) list.clone();
		int size = copy.size();
		for (int i = 0; i < size; ++i)
		{
			DownloadTask entry = (DownloadTask) copy.get(i);
			entry.clearAll();
		}
		reindex();
		PlaylistManager.updateLinksAsync(copy);
		list.clear();
	}
}
