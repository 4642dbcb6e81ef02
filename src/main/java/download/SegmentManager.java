/*
 * Keeps the byte-range segments of one DownloadTask and drives them: it starts DownloadThread2
 * workers for ready segments, splits a large slow segment in two, and gives an abandoned range
 * back to the segment it was cut from. It also counts, saves and draws their progress. Each access
 * to the list locks on the list itself, and that lock is reentrant, so methods such as rebalance
 * can call countByState while holding it. Segments are chained through nextSegment: a split or
 * appended segment points at the one whose trimEnd was shortened to make room, and removal walks
 * that chain to widen it again. Status 1 is set just before a worker thread is started.
 */
package download;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

import com.app.get.Main;
import com.app.get.Pref;
import com.app.get.R;
import com.app.get.TaskViewHolder;

import app.ui.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class SegmentManager
{
	/**
	 * Shared by worker threads and the UI; every method here that reads or changes it synchronizes
	 * on this list.
	 */
	private final ArrayList<Segment> segments;
	
	private DownloadTask task;
	private EntryComparator comparator;
	
	SegmentManager(DownloadTask task)
	{
		super();
		this.comparator = new EntryComparator(9);
		this.segments = new ArrayList<>();
		this.task = task;
	}
	
	/**
	 * Splits the largest active segment in two, but only when fewer segments are active than
	 * HostRegistry.getSpeed allows. Splits run one at a time, so the next one sees the segment
	 * that the last one added; the 100 ms sleep runs inside, so callers start this on its own thread.
	 */
	public static synchronized void splitSegment(final SegmentManager manager, final DownloadThread thread)
	{
		AppUtils.sleep(100L);
		final ArrayList active = new ArrayList();
		synchronized (manager.segments)
		{
			final Iterator iterator = manager.segments.iterator();
			while (iterator.hasNext())
			{
				final Segment segment = (Segment) iterator.next();
				if (segment.status == 1)
				{
					active.add(segment);
				}
			}
		}
		
		if (active.size() < HostRegistry.getSpeed(manager.task))
		{
			final long now = System.currentTimeMillis();
			// Segments with no more than this many bytes left are never split.
			final long minSize = Pref.getMinPartSize() * 2048L;
			final ArrayList candidates = new ArrayList();
			final Iterator iterator = active.iterator();
			
			while (iterator.hasNext())
			{
				final Segment segment = (Segment) iterator.next();
				final long remaining = segment.trimEnd - segment.trimStart;
				if (remaining <= minSize)
				{
					continue;
				}
				
				long speed;
				// bytesRead is compared with the wall clock here, so speed comes out in bytes per
				// second; equal values would divide by zero, so speed is taken as 0.
				if (now == segment.bytesRead)
				{
					speed = 0L;
				}
				else
				{
					speed = (segment.trimStart - segment.startOffset) * 1000L / (now - segment.bytesRead);
				}
				
				// Skips segments that would finish within 12 seconds at their current speed. For
				// example, at 100,000 B/s with 1,000,000 bytes left, 1,200,000 >= 1,000,000, so it
				// is not split.
				if (12L * speed >= remaining)
				{
					continue;
				}
				
				// keep candidates ordered by remaining size, largest first
				int index = 0;
				// Insertion sort on remaining size; a segment of equal size goes after those
				// already placed, so the first of equal ties wins.
				while (index < candidates.size() && remaining <= ((SegmentEntry) candidates.get(index)).position)
				{
					index++;
				}
				candidates.add(index, new SegmentEntry(segment, remaining));
			}
			
			if (candidates.size() == 0)
			{
				return;
			}
			
			final SegmentEntry entry = (SegmentEntry) candidates.get(0);
			final Segment split = new Segment();
			split.index = 1;
			split.status = 1;
			// The new segment takes the upper half of what is left. With trimStart 1000 and
			// trimEnd 5000, remaining is 4000, the new segment covers 3000..5000 and the old one
			// is cut to end at 2999.
			split.startOffset = entry.position / 2L + entry.segment.trimStart;
			split.trimStart = split.startOffset;
			split.trimEnd = entry.segment.trimEnd;
			// Links back to the segment it was cut from, so updateSegment and removeSegment can
			// return this range to it.
			split.nextSegment = entry.segment;
			entry.segment.trimEnd = split.startOffset - 1L;
			manager.task.segmentStore.addSegment(split);
			new DownloadThread2(manager.task, thread, split).start();
		}
	}
	
	/**
	 * Draws one slice of width progressWidth/count for each set bit of parentTask, using
	 * secondaryPaint when phase is 9. It returns false only when the task is not isUseSpecial or
	 * has no parentTask bits, which tells bindHolder to draw segment progress instead; it returns
	 * true even if no bit is set.
	 */
	public static boolean drawChunks(final DownloadTask task, final TaskViewHolder holder)
	{
		
			if (!task.isUseSpecial() || task.parentTask == null || task.parentTask.size() == 0)
			{
				return false;
			}
		
			final int count = task.parentTask.size();
			final float step = AppUtils.progressWidth / (float) count;
			for (int i = 0; i < count; ++i)
			{
				if (task.parentTask.getBit(i))
				{
					final ImageView view = holder.progressView;
					final Canvas canvas = holder.progressCanvas;
					final float start = i * step;
					final float end = (i + 1) * step;
					Paint color;
					if (task.phase == 9)
					{
						color = Main.secondaryPaint;
					}
					else
					{
						color = Main.paint;
					}
					
				
					AppUtils.drawProgress(view, canvas, start, end, color);
				}
			}
		
		return true;
	}
	
	public final void addSegment(final Segment segment)
	{
		synchronized (this.segments)
		{
			this.segments.add(segment);
		}
	}
	
	public final void clear()
	{
		synchronized (this.segments)
		{
			this.segments.clear();
		}
	}
	
	/**
	 * Returns a shallow copy, so callers can iterate without holding the lock, but the Segment
	 * objects are still shared.
	 */
	public final ArrayList getSegments()
	{
		synchronized (this.segments)
		{
			return (ArrayList) this.segments.clone();
		}
		
	}
	
	/**
	 * Counts segments whose status equals n. It is called from inside other synchronized blocks on
	 * the same list, which works because Java monitors are reentrant.
	 */
	public final int countByState(final int n)
	{
		synchronized (this.segments)
		{
			int n2 = 0;
			
			final Iterator iterator = this.segments.iterator();
			
			while (iterator.hasNext())
			{
				Object next = iterator.next();
				if (((Segment) next).status == n)
				{
					n2++;
				}
			}
			return n2;
		}
	}
	
	/**
	 * Moves every status 2 segment to status 4; other statuses are left unchanged.
	 */
	public final void resetAll()
	{
		synchronized (this.segments)
		{
			final Iterator iterator = this.segments.iterator();
			while (true)
			{
				if (!iterator.hasNext())
				{
					break;
				}
				
				final Segment segment = (Segment) iterator.next();
				if (segment.status == 2)
				{
					segment.status = 4;
				}
			}
		}
		
	}
	
	/**
	 * Throws IndexOutOfBoundsException for n outside 0..size-1.
	 */
	public final Segment getSegment(final int n)
	{
		synchronized (this.segments)
		{
			return (Segment) this.segments.get(n);
		}
	}
	
	/**
	 * Called when a segment's worker reports on it. For status 2 it restarts at most one waiting
	 * segment, then, if any segment is at status 1 and the host priority is 1, it either
	 * rebalances or splits.
	 */
	public final void updateSegment(final DownloadThread thread, final Segment current)
	{
		if (current.status == 2)
		{
			boolean finished = false;
			synchronized (this.segments)
			{
				boolean noneResumed = true;
				Iterator iterator = this.segments.iterator();
				
				while (iterator.hasNext())
				{
					final Segment segment = (Segment) iterator.next();
					// Only the first segment with status 4 or 3 is resumed per call; the break
					// stops after one.
					if (segment.status != 4 && segment.status != 3)
					{
						continue;
					}
					
					segment.status = 1;
					new DownloadThread2(task, thread, segment).start();
					noneResumed = false;
					break;
				}

				boolean anyActive = false;
				iterator = this.segments.iterator();
				
				while (iterator.hasNext())
				{
					final Segment segment = (Segment) iterator.next();
					if (segment.status != 1)
					{
						continue;
					}
					
					// Rebalancing is chosen while status 3 segments are waiting; splitting runs
					// only when none are, on its own thread because splitSegment sleeps and locks
					// on the class.
					if (HostRegistry.getPriority(task) == 1)
					{
						if (this.countByState(3) != 0)
						{
							this.rebalance(thread);
						}
						else
						{
							new Thread(() -> splitSegment(this, thread)).start();
						}
					}
					
					anyActive = true;
					break;
				}
				
				// The task is finished only when nothing was resumed and no segment is still at
				// status 1.
				finished = !anyActive && noneResumed;
			}
			
			if (finished || this.task.wifiOnly)
			{
				this.task.state = 2;
			}
		}
		else if (current.status == 4)
		{
			boolean noneActive = true;
			synchronized (this.segments)
			{
				final Iterator iterator = this.segments.iterator();
				
				while (iterator.hasNext())
				{
					if (((Segment) iterator.next()).status == 1)
					{
						noneActive = false;
						break;
					}
				}
			}
			
			if (noneActive || this.task.wifiOnly)
			{
				this.task.state = 4;
				return;
			}
			
			// A status 4 segment that never read a byte (startOffset equals trimStart) and was cut
			// from another segment gives its whole range back by extending that segment's trimEnd,
			// then drops out of the list.
			if (HostRegistry.getPriority(task) == 1 && current.nextSegment != null && current.startOffset == current.trimStart)
			{
				current.nextSegment.trimEnd = current.trimEnd;
				synchronized (this.segments)
				{
					this.segments.remove(current);
				}
				
			}
		}
		
	}
	
	/**
	 * Removes the segment and hands its end to the segment it was cut from. A trimEnd of -1 means
	 * it ran to the end of the file, so totalBytes-1 is used. If that earlier segment is not at
	 * status 1, it is removed too, so the range passes down the chain until it reaches a segment
	 * at status 1 or one with no nextSegment.
	 */
	public final void removeSegment(final Segment segment)
	{
		synchronized (this.segments)
		{
			this.segments.remove(segment);
			if (segment.nextSegment != null)
			{
				if (segment.trimEnd == -1L)
				{
					segment.trimEnd = this.task.totalBytes - 1L;
				}
				
				segment.nextSegment.trimEnd = segment.trimEnd;
				if (segment.nextSegment.status != 1)
				{
					this.removeSegment(segment.nextSegment);
				}
				
			}
		}
	}
	
	/**
	 * Writes eleven fields per segment separated by "<i>", with each record ending in "<t>"; the
	 * sixth field is always written empty. A reader must split on these markers in this exact
	 * field order.
	 */
	public final String serialize()
	{
		final StringBuilder builder = new StringBuilder();
		synchronized (this.segments)
		{
			for (final Segment segment : this.segments)
			{
				builder.append(segment.status);
				builder.append("<i>");
				builder.append(segment.index);
				builder.append("<i>");
				builder.append(segment.startOffset);
				builder.append("<i>");
				builder.append(segment.trimStart);
				builder.append("<i>");
				builder.append(segment.trimEnd);
				builder.append("<i>");
				builder.append("");
				builder.append("<i>");
				builder.append(segment.title);
				builder.append("<i>");
				builder.append(segment.filePath);
				builder.append("<i>");
				builder.append(segment.length);
				builder.append("<i>");
				builder.append(segment.hasRange);
				builder.append("<i>");
				builder.append(segment.isAudio);
				builder.append("<t>");
			}
		}
		
		return builder.toString();
	}
	
	
	public final long downloadedBytes()
	{
		synchronized (this.segments)
		{
			long total = 0L;
			
			Segment segment;
			// Adds trimStart - startOffset for each segment, plus 1 per segment unless the task is
			// isUseSpecial or isMultiPart. With startOffset 0 and trimStart 99, a plain task
			// counts 100 bytes and the other kinds count 99.
			for (final Iterator iterator = this.segments.iterator(); iterator.hasNext(); total += segment.trimStart - segment.startOffset + (long) (this.task.isUseSpecial() ? 0 : (this.task.isMultiPart() ? 0 : 1)))
			{
				segment = (Segment) iterator.next();
			}
			
			return total;
		}
	}
	
	/**
	 * The list must not be empty, or get(-1) throws. The current last segment is cut to end just
	 * before the new one: a new startOffset of 5000 sets its trimEnd to 4999.
	 */
	public final void appendSegment(final Segment segment)
	{
		synchronized (this.segments)
		{
			segment.nextSegment = (Segment) this.segments.get(this.segments.size() - 1);
			segment.nextSegment.trimEnd = segment.startOffset - 1L;
			this.segments.add(segment);
		}
	}
	
	public final int getSegmentCount()
	{
		synchronized (this.segments)
		{
			return this.segments.size();
		}
	}
	
	/**
	 * Brings the number of status 1 segments toward HostRegistry.getSpeed, then splits a
	 * per-thread slot size among the running segments.
	 */
	public final void rebalance(final DownloadThread thread)
	{
		final int maxActive;
		synchronized (this.segments)
		{

			int activeCount = 0;
			int queuedCount = 0;
			for (final Segment segment : segments) {
				if (segment.status == 1) {
					++activeCount;
				} else if (segment.status == 3) {
					++queuedCount;
				}
			}
			
			maxActive = HostRegistry.getSpeed(task);
			
			if (activeCount < maxActive && queuedCount != 0)
			{

				ArrayList<Segment> sorted = (ArrayList<Segment>) this.segments.clone();
				Collections.sort(sorted, this.comparator);
				// Status 3 segments are started in comparator order until the live count reaches
				// the limit; countByState is rechecked after each start.
				for (final Segment segment : sorted) {
					if (segment.status == 3) {
						if (this.countByState(1) >= maxActive) {
							break;
						}
						segment.status = 1;
						new DownloadThread2(task, thread, segment).start();
					}
				}
			}
			else if (activeCount > maxActive)
			{
				// Demotes status 1 segments from the end of the list, not in comparator order.
				// Only the status changes here; no thread is stopped in this method.
				for (int i = this.segments.size() - 1; i != -1; --i) {
					final Segment segment = (Segment) this.segments.get(i);
					if (segment.status == 1) {
						if (this.countByState(1) <= maxActive) {
							break;
						}
						segment.status = 3;
					}
				}
			}
			
			int running = 0;
	
			for (final Segment segment : segments) {
				if (segment.status == 1) running++;
			}

			// Slot sizing is skipped when nothing is running and for multipart tasks.
			if (running == 0 || task.isMultiPart()) return;


			final int threads = HostRegistry.getThreads(task);
			final int limitBytes = AppUtils.speedToBytes(threads);


			for (final Segment segment : segments)
			{

                if (segment.status == 1) // active segments
                {
					// Shares 128*threads among the running segments, clamped to 768..16384. With
					// threads 64 and 4 running, the slot is 2048; with 40 running it would be 204,
					// which is raised to 768.
					segment.slot = 128 * threads / running;

					if (segment.slot < 768)
                    {
                        segment.slot = 768;
                    }

					if (segment.slot > 16384)
                    {
                        segment.slot = 16384;
                    }

					// For a threads value of 961, attempts is 0. Otherwise, with slot 2048, 4
					// running and limitBytes 819200, attempts is 2048*1000*4/819200 = 10.
					segment.attempts = threads != 961 ? (segment.slot * 1000 * running / limitBytes) : 0;

				}
			}
		}
	}
	
	/**
	 * Starts a worker for each status 0 or 4 segment and returns how many started. If starting
	 * throws, the segment is set to status 3 and is not counted.
	 */
	public final int startAll(final DownloadThread thread)
	{

		synchronized (this.segments)
		{

            int started = 0;

			for (final Segment segment : segments)
			{
				if (segment.status == 0 || segment.status == 4)
				{
					++started;
					try
					{
						segment.status = 1;
						new DownloadThread2(task, thread, segment).start();
					}
					catch (Throwable e)
					{
						segment.status = 3;
						--started;
					}

                }
			}

			return started;
		}
	}
	
	/**
	 * Puts segments at status 1, 3 or 5 back to 0, so a later startAll picks them up together with
	 * status 4 ones.
	 */
	public final void resetActive()
	{
		synchronized (this.segments)
		{
			final Iterator iterator = this.segments.iterator();
			
			while (true)
			{
				if (!iterator.hasNext())
				{
					break;
				}
				final Segment segment = (Segment) iterator.next();
				if (segment.status == 1 || segment.status == 3 || segment.status == 5)
				{
					segment.status = 0;
				}
			}
		}
		
	}
	
	/**
	 * Runs once per task, guarded by incompleteReported, for plain downloads that reached state 2.
	 * Every segment whose trimStart has not reached trimEnd is set to status 4, and the task is
	 * moved to state 4 with its mimeType replaced by the s063 string.
	 */
	public final void release()
	{
		if (this.task.state == 2 && !this.task.isUseSpecial() && !this.task.isMultiPart() && !this.task.incompleteReported)
		{
			synchronized (this.segments)
			{
				final Iterator iterator = this.segments.iterator();
				
				while (true)
				{
					if (!iterator.hasNext())
					{
						break;
					}
					
					final Segment segment = (Segment) iterator.next();
					if (segment.trimStart != segment.trimEnd)
					{
						this.task.mimeType = AppUtils.getString(R.string.s063);
						final DownloadTask owner = this.task;
						segment.status = 4;
						owner.state = 4;
						this.task.incompleteReported = true;
					}
				}
			}
		}
		
	}
	
	/**
	 * Uses chunk bits if drawChunks draws them. Otherwise a multipart task with more than one
	 * group gets equal slots by segment index, and any other task gets segments placed by byte
	 * offset within totalBytes.
	 */
	public final void bindHolder(final TaskViewHolder holder)
	{
		synchronized (this.segments)
		{
			if (!drawChunks(this.task, holder))
			{
				if (this.task.isMultiPart() && this.task.getCurrentGroups().size() != 1 && this.segments.size() != 0)
				{
					final float step = (float) AppUtils.progressWidth / this.segments.size();
					
					for (final Segment segment : this.segments)
					{
						// index is treated as 1-based: index 1 starts at x 0.
						final float start = (segment.index - 1) * step;
						final ImageView view = holder.progressView;
						final Canvas canvas = holder.progressCanvas;
						float width;
						if (segment.length == 0L)
						{
							width = 0.0F;
						}
						else
						{
							long done;
							if (segment.hasRange)
							{
								// With a range, progress counts from startOffset; without one,
								// trimStart is already the byte count. With step 100, length 1000
								// and 250 bytes done, the bar is 25 wide.
								done = segment.trimStart - segment.startOffset;
							}
							else
							{
								done = segment.trimStart;
							}
							width = done * step / segment.length;
						}
						AppUtils.drawProgress(view, canvas, start, width + start, segment.status == 3 ? Main.secondaryPaint : Main.paint);
					}
				}
				else if (this.task.totalBytes != 0L)
				{
					// Guarded by totalBytes != 0, because the scaling divides by it. With
					// progressWidth 500 and totalBytes 1000, a segment from 200 to trimStart 400
					// is drawn from 100 to 200.
					for (final Segment segment : this.segments)
					{
						AppUtils.drawProgress(holder.progressView, holder.progressCanvas,
								(float) (AppUtils.progressWidth * segment.startOffset) / this.task.totalBytes,
								(float) (AppUtils.progressWidth * segment.trimStart) / this.task.totalBytes,
								segment.status == 3 ? Main.secondaryPaint : Main.paint);
					}
				}
			}
		}

	}
}
