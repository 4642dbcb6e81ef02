/*
 * Keeps the shared list of per-host download rules and resolves the settings a download should
 * use. A download's host name is matched against each rule's comma-separated patterns by getHost.
 * getPath, getCatalog, getUseragent, getLoads and getThreads then apply one order of precedence: a
 * non-empty or non-zero value on the Link wins, then the matching host rule, then the global Pref
 * default. All list access locks on the list itself, and lookups work on a snapshot.
 */
package com.dv.get.down;

import android.webkit.WebView;

import com.dv.get.Cont;
import com.dv.get.Pref;

import java.util.ArrayList;

public class Hosts {
	
	/**
	 * Lookups read a snapshot from listClone, so matching never iterates the live list while other
	 * threads add or remove hosts.
	 */
	private static ArrayList<Host> List = new ArrayList<Host>();  //список всех хостов
	
	//эти функции используются при работе со списком
	
	public static ArrayList<Host> listClone() {  //получить список для просмотра
		ArrayList<Host> list;
		synchronized (List) {
			// The copy is shallow: the Host objects stay shared with the live list, and only the
			// list structure is separate.
			list = (ArrayList<Host>) List.clone();
		}
		return list;
	}
	
	public static void listClear() {  //очистить список перед загрузкой
		// listClear and listAdd lock separately, so another thread can see an empty list between a
		// clear and the following add.
		synchronized (List) {
			List.clear();
		}
	}
	
	public static void listAdd(ArrayList<Host> list) {  //список при загрузке
		synchronized (List) {
			List.addAll(list);
		}
	}
	
	public static void hostInsert(Host st) {  //добавить новый хост
		synchronized (List) {
			List.add(st);
		}
	}
	
	public static void hostRemove(Host st) {  //удалить хост
		synchronized (List) {
			List.remove(st);
		}
	}
	
	public static int getPos(Host st) {  //получить позицию хоста
		int pos;
		synchronized (List) {
			pos = List.indexOf(st);
		}
		return pos;
	}
	
	//эти функции используются при скачивании файлов
	
	public static Host getHost(String host) {  //получить хост по имени хоста файла
		// Requested names are the outer loop, so the first comma-separated name that matches any
		// rule wins; within a name, list order decides. The result is null when nothing matches.
		Host st = null;
		for (String name : host.split(",")) {
			for (Host item : listClone()) {
				if (item != null) {
					for (String check : item.host.split(","))  {
						boolean left = check.startsWith("*");
						boolean right = check.endsWith("*");
						// The pattern is recorded as left- or right-anchored first, and then every
						// asterisk is stripped, including any in the middle.
						check = check.replace("*", "");
						// With name "dl.cdn.net": "*cdn*" matches anywhere, "*.net" matches the
						// suffix, "dl*" matches the prefix, and a pattern without stars must equal
						// the name exactly.
						if ((left & right) ? (name.indexOf(check) != -1) : (left) ? (name.endsWith(check)) : (right) ? (name.startsWith(check)) : (name.compareTo(check) == 0)) {
							st = item;
							return st;
						}
					}
				}
			}
		}
		return st;
	}
	
	public static String getPath(Link job) {  //получить папку для загрузки
		String path = Pref.DOWN_DIRS.substring(0);
		if (job.path.length() != 0) {
			// A file path already stored on the job overrides everything, and its directory is
			// used: "/sdcard/Download/a.zip" gives "/sdcard/Download".
			path = job.path.substring(0, job.path.lastIndexOf("/"));
		} else {
			Host st = getHost(Cont.Host(job.link));
			if (st != null) path = st.path.substring(0);
			if (getCatalog(job)) {
				// Cont.Folders() is indexed by the extension category that Link.Edit computed from
				// the file name.
				path += "/" + Cont.Folders()[job.extn];
			}
		}
		return path;
	}
	
	public static boolean getCatalog(Link job) {  //создавать ли папки
		// A catalog string of exactly four characters forces folders on, any longer one forces
		// them off, and a shorter one (such as the default "") defers to the host rule and then to
		// Pref.CATS_FLAG.
		if (job.catalog.length() == 4) {
			return true;  //разрешить
		}
		if (job.catalog.length() >= 4) {
			return false;  //запретить
		}
		Host st = getHost(Cont.Host(job.link));
		if (st != null) {
			if (st.catalog.length() == 4) return true;
			if (st.catalog.length() >= 4) return false;
		}
		return Pref.CATS_FLAG;
	}
	
	public static String getUseragent(Link job) {  //получить ютэшку загрузки
		String useragent;
		// Links containing this fixed substring get a fixed agent, whatever the job or host
		// settings say.
		if (job.link.indexOf("dimonvideo") != -1) {
			useragent = "DVGet";
		} else if (job.useragent.length() != 0) {
			useragent = job.useragent; 
		} else {
			Host st = getHost(Cont.Host(job.link));
			if (st != null) {
				useragent = st.useragent; 
			} else {
				// The system WebView agent is built once and cached in Cont.User; if creating the
				// WebView throws, the first entry of Cont.Useragents() is cached instead.
				if (Cont.User == null) {
					try {
						WebView web = new WebView(Cont.This);
						Cont.User = web.getSettings().getUserAgentString();
					} catch (Throwable e) {
						Cont.User = Cont.Useragents()[0];
					}
				}
				useragent = Cont.User; 
			}
		}
		return useragent;
	}
	
	public static Integer getLoads(Link job) {  //получить максимально возможную загрузку
		Integer loads;
		// Zero on the job means "not set", so the host rule or the Pref default applies;
		// getThreads follows the same rule.
		if (job.loads != 0) {
			loads = job.loads;
		} else {
			Host st = getHost(Cont.Host(job.link));
			if (st != null) {
				loads = st.loads;
			} else {
				loads = Pref.DOWN_LOADS();
			}
		}
		return loads;
	}
	
	public static Integer getThreads(Link job) {  //получить потоки для загрузки
		Integer threads;
		if (job.threads != 0) {
			threads = job.threads;
		} else {
			Host st = getHost(Cont.Host(job.link));
			if (st != null) {
				threads = st.threads;
			} else {
				threads = Pref.DOWN_THREADS();
			}
		}
		return threads;
	}

}
