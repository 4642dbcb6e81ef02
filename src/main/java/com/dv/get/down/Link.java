/*
 * Holds one download's state and moves it between memory, the database and the UI. Each Link gets
 * a notification id and a Tasks peer, and the two-argument constructor also adds it to the Links
 * list and starts its database insert. Save and Load convert the whole state to and from one
 * "<l>"-delimited text line, which Linkd stores. Start and Size set flag and launch a Load thread
 * under the Pref and per-host limits. Back and Open hand the entry to the editor or to a viewer
 * app.
 */
package com.dv.get.down;

import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.dv.get.AEditor;
import com.dv.get.Cont;
import com.dv.get.Pref;
import com.dv.get.R;

public class Link implements Comparable<Object> {
	
	//конструктор с полностью пустыми данными
	public Link() {
		// Every Link, including the ones restored from the database, takes the next global counter
		// value, so notification ids are unique within a run.
		Cont.NOTE_ID++;
		note = Cont.NOTE_ID;
		peer = new Tasks(this);
	}
	
	//конструктор данных для скачивания
	public Link(String link, String name) {
		Cont.Stop = 0;
		Cont.NOTE_ID++;
		note = Cont.NOTE_ID;
		Edit(link, name);
		// peer must exist before the list and database inserts, because the background insert
		// calls Save, which reads peer.Save() and Links.getPos(this).
		peer = new Tasks(this);
		Links.linkInsert(this);
		Linkd.dataInsert(this);
	}
	
	//основные переменные данных
	public volatile Integer flag = 0, extn = 0;  //состояние, формат файла
	public volatile Integer number = 0, referer = 0;  //номер в списке, реферер
	public volatile String link, name, path = "", mess = "";  //линк, имя файла, путь, ошибка
	public volatile Long size = 0L, seek = 0L, kbps = 0L, elap = 0L, left = 0L, length = 0L, id = -1L;  //размер, закачено, скорость, время, остаток, длина, ид базы
	public volatile Integer resume = 0;  //нет или да окачки
	
	//второстепенные переменные данных
	public volatile boolean noteflag = false, itemflag = false, silentflag = false, webflag = false, waitflag = false;  //нотиф, лист, алерт, сайт, вэйт
	/**
	 * Start, Size, Back and Open act only while fileflag is -1. The value 15 is turned into 17
	 * before that check.
	 */
	public volatile Integer note, fileflag = -1;  //идентификатор ноты, тип файла загрузки
	public volatile Long fileseek = 0L;
	
	//третьестепенные переменные данных
	public volatile String catalog = "", useragent = "", httpname = "";  //разделение в папки, ютэшка, фикс имени
	public volatile Integer loads = 0, threads = 0;  //ресурсы для скачивания
	
	//измененяемые переменные данных
	public Tasks peer = null;  //потоки, связанные со ссылкой
	public Notification noti = null;  //нотиф ссылки
	
	//установка ссылки и имени файла
	public synchronized void Edit(String linked, String named) {
		link = linked;
		name = named;
		// extn is recomputed from the name on every edit; Hosts.getPath uses it to pick the
		// category subfolder.
		extn = Cont.Extn(name);
	}
	
	//удаление записи из списка
	public synchronized void remThis() {
		remNote();
		// Active or queued states are cleared, so anything still holding this Link sees it as no
		// longer running.
		if (flag == 1 | flag == 3 | flag == 5) flag = 0;
		if (fileflag == 15) fileflag = 17;
		// The database row is kept; only remLink also deletes it.
		Links.linkRemove(this);
	}
	
	//удаление записи из списка и базы
	public synchronized void remLink() {
		remThis();
		Linkd.dataRemove(this);
	}
	
	//чистка нотификатора
	public synchronized void remNote() {
		if (Cont.Notification != null) {
			try {
				Cont.Notification.cancel(note);
			} catch (Throwable e) {}
			// noti is cleared only when a notification manager exists; a failed cancel still
			// clears it.
			noti = null;
		}
	}
	
	//загрузка данных
	public synchronized void Load(String linked) {
		// Java's split drops trailing empty fields, so a record ending right after "left" with an
		// empty task list yields only nine parts; the length checks guard every field from index 9
		// onward.
		String[] categories = linked.split("<l>");
		Edit(categories[0], categories[1]);
		path = categories[2];
		flag = Integer.parseInt(categories[3]);
		seek = Long.parseLong(categories[4]);
		size = Long.parseLong(categories[5]);
		kbps = Long.parseLong(categories[6]);
		elap = Long.parseLong(categories[7]);
		left = Long.parseLong(categories[8]);
		// A download that was running, queued or size-checking when saved comes back as 0, so
		// loading never resumes activity by itself.
		if (flag == 1 | flag == 3 | flag == 5) flag = 0;
		if (categories.length >= 10 && categories[9].length() != 0) {
			// Each task entry is "flag<i>number<i>start<i>seek<i>end", and task entries are joined
			// by "<t>".
			for (String item : categories[9].split("<t>")) {
				String[] positions = item.split("<i>");
				Task pic = new Task();
				pic.flag = Integer.parseInt(positions[0]);
				pic.number = Integer.parseInt(positions[1]);
				pic.start = Long.parseLong(positions[2]);
				pic.seek = Long.parseLong(positions[3]);
				pic.end = Long.parseLong(positions[4]);
				if (pic.flag == 1) pic.flag = 0;
				peer.Add(pic);
			}
		}
		if (categories.length >= 14) {
			catalog = categories[10];
			useragent = categories[11];
			loads = Integer.parseInt(categories[12]);
			threads = Integer.parseInt(categories[13]);
		}
		// number comes from the list position written by Save; Linkd.dataLoad sorts on it to
		// restore the saved list order.
		if (categories.length >= 15) number = Integer.parseInt(categories[14]);
		if (categories.length >= 16) mess = categories[15];
		if (categories.length >= 17) resume = Integer.parseInt(categories[16]);
		if (categories.length >= 18) referer = Integer.parseInt(categories[17]);
	}
	
	//сохранение данных
	public synchronized String Save() {
		String line = "";
		line += link;
		line += "<l>";
		line += name;
		line += "<l>";
		line += path;
		line += "<l>";
		line += flag;
		line += "<l>";
		line += seek;
		line += "<l>";
		line += size;
		line += "<l>";
		line += kbps;
		line += "<l>";
		line += elap;
		line += "<l>";
		line += left;
		line += "<l>";
		line += peer.Save();
		line += "<l>";
		line += catalog;
		line += "<l>";
		line += useragent;
		line += "<l>";
		line += loads;
		line += "<l>";
		line += threads;
		line += "<l>";
		// The current list position is stored rather than the number field, so the saved order
		// follows the list as it is now.
		line += Links.getPos(this);
		line += "<l>";
		line += mess;
		line += "<l>";
		line += resume;
		line += "<l>";
		line += referer;
		return line;
	}
	
	//сортировка по номеру в списке
	public int compareTo(Object cat) {
		return (number > ((Link) cat).number) ? 1:(number < ((Link) cat).number) ? -1:0;
	}
	
	//запуск файла
	public synchronized void Open() {
		if (fileflag == 15) fileflag = 17;
		if (fileflag == -1) {
			try {
				MimeTypeMap map = MimeTypeMap.getSingleton();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// If the path has no dot, lastIndexOf gives -1 and the whole path is used as the
				// extension. The MIME type may then be null.
				String extn = path.substring(path.lastIndexOf(".") + 1);
				String type = map.getMimeTypeFromExtension(extn);
				intent.setDataAndType(Uri.parse("file://" + path), type);
				// Needed so the viewer can be started from a context that is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Cont.This.startActivity(intent);
			} catch (Throwable e) {
				Cont.Mess(Cont.String(R.string.act38) + " " + name);
			}
		}
	}
	
	//проверка на предмет запуска загрузки
	public synchronized boolean Start() {
		boolean swing = false;
		if (this != null) {
			if (fileflag == 15) fileflag = 17;
			if (fileflag == -1) {
				// Both conditions are evaluated, since & does not short-circuit. Example: with a
				// per-host limit of 2 and two downloads from that host already running, load is
				// false, so flag becomes 3 and no thread starts.
				boolean flow = Links.countFlag(1) < Pref.DOWN_LOADS();
				boolean load = Links.countHost(Cont.Host(link)) < Hosts.getLoads(this);
				if (flow & load) {
					flag = 1;
					(new Load(this)).start();
					swing = true;
				} else {
					flag = 3;
				}
			}
		}
		return swing;
	}
	
	//проверка на предмет запуска развеса
	public synchronized boolean Size() {
		boolean swing = false;
		if (this != null && fileflag == -1) {
			// The size check runs only when nothing is known yet: no size, no resume information
			// and an empty task list.
			boolean became = size == 0 & resume == 0 & peer.Size() == 0;
			boolean early = flag == 0 | flag == 4;
			if ((early) & (became)) {
				flag = 5;
				(new Load(this)).start();
				swing = true;
			}
		}
		return swing;
	}
	
	//проверка на предмет запуска редактора
	public synchronized boolean Back() {
		boolean swing = false;
		if (fileflag == -1) {
			boolean Back = flag == 0 | flag == 4 | flag == 2;
			if (Back) {
				Intent intent = new Intent(Cont.This, AEditor.class);
				// The editor receives the entry's current list position, not its database id.
				intent.putExtra("pos", Links.getPos(this));
				Cont.Activity(intent);
				swing = true;
			}
		}
		return swing;
	}
	
}
