/*
 * Keeps a link's byte-range tasks behind one lock and derives the link's state from them: Seek
 * sums bytes done, Save serialises the list, View draws each range, and Next decides after a task
 * ends whether to resume a waiting task or mark the link complete or failed. Start and Stop move
 * tasks between running (1) and idle (0 or 4); Set ends the last range just before a new one.
 */
package com.dv.get.down;

import com.dv.get.Main;

import java.util.ArrayList;

public class Tasks {

	private Link down;
	private ArrayList<Task> List = new ArrayList<Task>();

	Tasks(Link link) {
		down = link;
	}

	public void Add(Task peer) {
		synchronized (List) {
			List.add(peer);
		}
	}

	public void Clear() {
		synchronized (List) {
			List.clear();
		}
	}

	public int Size() {
		synchronized (List) {
			return List.size();
		}
	}

	public long Seek() {
		long seek = 0;
		synchronized (List) {
			for (Task peer : List)
				seek += peer.seek - peer.start;
		}
		return seek;
	}

	/**
	 * Each task becomes "flag<i>number<i>start<i>seek<i>end<t>".
	 */
	public String Save() {
		String save = "";
		synchronized (List) {
			for (Task peer : List)
				save += peer.flag + "<i>" + peer.number + "<i>" + peer.start
						+ "<i>" + peer.seek + "<i>" + peer.end
						+ "<t>";
		}
		return save;
	}

	public void View(Main.AdapterItem view) {
		synchronized (List) {
			for (Task peer : List)
				if (down.size != 0)
					view.canvas.drawRect(view.width * peer.start
							/ down.size, 0, view.width * peer.seek
							/ down.size, 1, view.paintp);
		}
	}

	/**
	 * A finished task resumes the first task in state 4 unless a running task comes first in list
	 * order; the link is marked complete only when neither exists, or in silent mode.
	 */
	public void Next(Load load, Task peer) {
		boolean next = true;
		if (peer.flag == 2) {
			synchronized (List) {
				for (Task peerX : List)
					if (peerX.flag == 4) {
						peerX.flag = 1;
						new Thrd(down, load, peerX).start();
						next = false;
						break;
					} else if (peerX.flag == 1) {
						next = false;
						break;
					}
			}
			if (down.silentflag | next)
				down.flag = 2;

		} else if (peer.flag == 4) {
			synchronized (List) {
				for (Task peerX : List)
					if (peerX.flag == 1) {
						next = false;
						break;
					}
			}
			if (down.silentflag | next)
				down.flag = 4;
		}
	}

	public void Start(Load load) {
		synchronized (List) {
			for (Task peer : List)
				if ((peer.flag == 0) | (peer.flag == 4)) {
					peer.flag = 1;
					new Thrd(down, load, peer).start();
				}
		}
	}

	public void Stop() {
		synchronized (List) {
			for (Task peer : List)
				if (peer.flag == 1)
					peer.flag = 0;
		}
	}

	public void Set(Task peer) {
		synchronized (List) {
			List.get(List.size() - 1).end = peer.start - 1;
			List.add(peer);
		}
	}
}
