package com.dv.get;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.widget.Toast;

import com.dv.get.down.Link;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.Date;

/** Общие функции, константы и переменные */
public class Cont {

	/** Контекст приложения */
	public volatile static Context This = null;
	public volatile static Integer Stop;
	public volatile static String User = null;

	/** Расширение для любого файла */
	public static final int EXTS_OTH = 0;
	/** Расширение для файла тип zip, rar, etc */
	public static final int EXTS_ARCHIVE = 1;
	/** Расширение для файла тип txt, inf, etc */
	public static final int EXTS_TEXT = 6;
	/** Расширение для файла тип avi, mp4, etc */
	public static final int EXTS_VIDEO = 3;
	/** Расширение для файла тип gif, jpeg, etc */
	public static final int EXTS_IMAGE = 5;
	/** Расширение для файла тип mp3, wma, etc */
	public static final int EXTS_MUSIC = 4;
	/** Расширение для файла тип exe, apk, etc */
	public static final int EXTS_PROGRAM = 2;
	/** Расширение для списка ссылок */
	public static final int EXTS_ALL = 7;

	/** Нет файла */
	public static final int FILE_NONE = -1;
	public static final int FILE_CREATE = 11;
	public static final int FILE_REMOVE = 12;
	public static final int FILE_RENAME = 13;
	public static final int FILE_RELOAD = 14;
	public static final int FILE_REPATH = 15;
	public static final int FILE_REMATH = 16;
	public static final int FILE_RENATH = 17;
	/** Ссылка закачивается */
	public static final int LINK_START = 1;
	/** Ссылка остановлена */
	public static final int LINK_STOP = 0;
	/** Ссылка закачана полностью */
	public static final int LINK_FULL = 2;
	/** Возникла ошибка при закачке ссылки */
	public static final int LINK_ERROR = 4;
	/** Закачка ссылки приостановлена */
	public static final int LINK_PAUSE = 3;
	/** Файл закачки ссылки слишком большой */
	public static final int LINK_SIZE = 5;
	/**
	 * LINK_END, LINK_NEW and LINK_ALL share -1, so a comparison with one of them also matches the
	 * other two.
	 */
	public static final int LINK_END = -1;
	public static final int LINK_NEW = -1;
	public static final int LINK_ALL = -1;
	/** Максимально допустимый размер файла в байтах: 2G */
	public static final long LEN_MAX = 2147483648L;
	/** Запрещено использование таких символов, как: */
	public static String Patt1[] = { ">", "<", "|", "?", "*", ":", "\"", "\\", "\r", "\n", "\t", "'", "\"" };
	/** Не рекомендуется использовать такие символы, как: */
	public static String Patt2[] = { " ", "#", "%", "&", "~", "{", "}", "+", "=", "[", "]", ";", "`", "!", "@", "№", "$", "^" };
	/** Префиксы */
	public static final String ST = "<t>";
	public static final String SL = "<l>";
	public static final String SI = "<i>";

	/** Список папок по умолчанию */
	public static String[] Folders() {
		// The order matches the EXTS_ codes, 0 to 6, so a folder name can be picked with the code
		// from Extn.
		String[] list = {
			Pref.NAME_OTH, Pref.NAME_ARCHIVE, Pref.NAME_PROGRAM,
			Pref.NAME_VIDEO, Pref.NAME_MUSIC, Pref.NAME_IMAGE, Pref.NAME_TEXT
		};
		return list;
	}

	/** Список браузеров по умолчанию */
	public static String[] Browers() {
		// Entries pair by index with Useragents, so both lists must keep the same order and
		// length.
		String[] list = { "Android Stock",
			"Internet Explorer", "Google Chrome", "Mozilla Firefox",
			"Opera", "Safari"
		};
		return list;
	}

	/** Список юзер-агентов по умолчанию */
	public static String[] Useragents() {
		String[] list = {
			"Mozilla/5.0 (Linux; U; Android 2.1; ru-ru; DV Build/Donut) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1",
			"Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)",
			"Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.1 (KHTML, like Gecko) Chrome/22.0.1207.1",
			"Mozilla/5.0 (Windows; I; Windows NT 5.1; ru; rv:1.9.2.13) Gecko/20100101 Firefox/4.0",
			"Opera/9.80 (Windows NT 6.1; U; ru) Presto/2.8.131 Version/11.10",
			"Mozilla/5.0 (Macintosh; I; Intel Mac OS X 10_6_7; ru-ru) AppleWebKit/534.31+ (KHTML, like Gecko) Version/5.0.5 Safari/533.21.1"
		};
		return list;
	}

	public static Integer NOTE_SV = 1;
	public static Integer NOTE_ID = NOTE_SV;
	public static final int NOTE_BIGSIZE = 1; // большой размер файла
	public static final int NOTE_BADNAME = 2; // не правильное имя файла
	public static final int NOTE_BIGFILE = 3; // неверная длинна файла
	public static final int NOTE_BADLINK = 4; // ссылка содержит лишнее
	public static final int NOTE_SETBROW = 5; // необходимо установить браузер

	public static PendingIntent Pending = null;
	private static AlarmManager aAlarm = null;
	private static PendingIntent aPending = null;
	private static PendingIntent wPending = null;
	public static android.app.NotificationManager Notification = null;
	/**
	 * The handler binds to the Looper of the thread that loads Cont, so Mess can be called from
	 * any thread and the toast still shows there; errors such as a missing context are swallowed.
	 */
	public static Handler alertHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String s = msg.getData().getString("Text");
			try {
				Toast.makeText(This, String(R.string.app_main) + ": " + s, Toast.LENGTH_SHORT).show();
			} catch (Throwable t) {
			}
		}
	};

	public static boolean WIDG_FLAG = false;
	private static Vibrator mVibr = null;
	private static ConnectivityManager mConn = null;
	private static NetworkInfo nInfo;
	private static AlarmManager wAlarm = null;

	/** Создание объектов для проверки и/или отображения состояния */
	public static void NotificationManager() {
		// The non-short-circuit | rebuilds both objects when either of them is null.
		if (Notification == null | Pending == null) {
			Intent intent = new Intent(This, Main.class);
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			Pending = PendingIntent.getActivity(This, 0, intent, 0);
			Notification = (android.app.NotificationManager) This.getSystemService(Context.NOTIFICATION_SERVICE);
		}
	}

	/** Запуск активити в отдельном потоке с задержкой */
	public static void Activity(final Intent intent) {
		// The new-task flag is needed because This may be a non-activity context; the start then
		// waits 100 ms on its own thread.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		new Thread() {
			public void run() {
				Cont.Sleep(100);
				try {
					This.startActivity(intent);
				} catch (Throwable t) {
				}
			}
		}.start();
	}

	/** Получение строки ресурса */
	public static String String(final int id) {
		return This.getString(id);
	}

	/** Читает версию приложения */
	public static String Version() {
		// "X.X.X" is returned when the package info cannot be read.
		String name = "X.X.X";
		try {
			PackageManager pinfo = This.getPackageManager();
			PackageInfo info = pinfo.getPackageInfo(This.getPackageName(), 0);
			name = info.versionName;
		} catch (Throwable t) {
		}
		return name;
	}

	/** Читает путь к внешней станице, обычно это SD-карта */
	public static String External() {
		String path = Environment.getExternalStorageDirectory().getAbsolutePath();
		// The trailing "/" lets callers append a file name directly.
		return path + "/";
	}

	/** Перерыв для потока */
	public static void Sleep(long m) {
		try {
			Thread.sleep(m);
		} catch (Throwable t) {
		}
	}

	/** Отправка сообщения для тоста */
	public static void Mess(String text) {
		Message mess = new Message();
		Bundle bund = new Bundle();
		bund.putString("Text", text);
		mess.setData(bund);
		Cont.alertHandler.sendMessage(mess);
	}

	/** Отправка сообщений для тоста из ресурсов -R.string... */
	public static void Mess(Integer id) {
		Mess(String(id));
	}

	/** Запись в лог */
	public static void Log(String text) {
		android.util.Log.e(String(R.string.app_main), text);
	}

	/** Запись в лог */
	public static void LogE() {
		android.util.Log.e(String(R.string.app_main), "text");
	}

	/** Запись в вайл */
	public static void LogF(String text) {
		try {
			FileWriter  File = new FileWriter(new File(External() + String(R.string.app_main) + "_log.txt"), true);
			// Each entry is appended as the date, the text and a blank line.
			File.append((new Date()).toString() + "\r\n" + text + "\r\n\r\n").close();
		} catch (Throwable t) {
		}
	}

	/** Функция для запуска скачивания */
	public static boolean Service(Context cont) {
		// Stop is reset on every call; the service is started, and true returned, only when no
		// service intent exists yet or Back is not flagged as running.
		Stop = 0;
		if (Cont.This == null) {
			Cont.This = cont;
		}
		if (Main.Service == null | !Back.Flag) {
			Cont.This = cont;
			Pref.Loads();
			Main.Flag = true;
			Main.Service = new Intent(cont, Back.class);
			cont.startService(Main.Service);
			return true;
		}
		return false;
	}

	/** Получение строки из размера, кило или мега байт */
	public static String Mkb(Long len) {
		long kb = len / 1024;
		long mb = kb / 1024;
		String text = String.valueOf(kb) + "k";
		if (mb > 999) {
			text = String.valueOf(mb) + "m";
		} else if (mb > 99) {
			// Above 99 MB the size keeps one decimal: kb = 150000 gives mb = 146 and
			// round(1464.84) / 10 = 146.5, so "146.5m"; above 999 MB only whole megabytes are
			// shown.
			text = String.valueOf((float)Math.round(kb / 102.4) / 10) + "m";
		} else if (kb > 9999) {
			// From 10000 KB up to 99 MB two decimals are kept: kb = 20000 gives round(1953.125) /
			// 100 = 19.53, so "19.53m"; below 10000 KB the result stays in kilobytes, for example
			// "5120k".
			text = String.valueOf((float)Math.round(kb / 10.24) / 100);
			int p = text.indexOf(".");
			if (p != -1) {
				String end = text.substring(p);
				// A single digit after the point gets a trailing zero, so 19.5 becomes "19.50m"
				// and the width stays the same.
				if (end.length() == 2) {
					text += "0";
				}
			}
			text += "m";
		}
		return text;
	}

	/** Получение строки из часов, минут и секунд из милисекунд */
	public static String Hms (Long ms) {
		Long s = ms / 1000;
		Long ss = s % 60;
		Long m = s / 60;
		Long m1 = m % 60;
		Long h = m / 60;
		String ti = "XX:XX";
		try {
			if (h != 0) {
				// Hours appear only when non-zero: 3725000 ms gives s = 3725, ss = 5, m = 62, m1 =
				// 2, h = 1, so "01:02:05"; under an hour only "MM:SS" is shown.
				ti = String.format("%02d:%02d:%02d", h, m1, ss);
			} else {
				ti = String.format("%02d:%02d", m1, ss);
			}
		} catch (Throwable t) {
		}
		return ti;
	}

	/** Получение числа из расширения файла */
	public static Integer Extn(String name) {
		Integer p = name.lastIndexOf(".");
		if (p != -1) {
			String ext = name.substring(p + 1);
			if (Pref.EXTS_ARCHIVE.indexOf(ext) != -1) {
				return Cont.EXTS_ARCHIVE;
			} else if (Pref.EXTS_PROGRAM.indexOf(ext) != -1) {
				return Cont.EXTS_PROGRAM;
			} else if (Pref.EXTS_VIDEO.indexOf(ext) != -1) {
				return Cont.EXTS_VIDEO;
			} else if (Pref.EXTS_MUSIC.indexOf(ext) != -1) {
				return Cont.EXTS_MUSIC;
			} else if (Pref.EXTS_IMAGE.indexOf(ext) != -1) {
				return Cont.EXTS_IMAGE;
			} else if (Pref.EXTS_TEXT.indexOf(ext) != -1) {
				return Cont.EXTS_TEXT;
			}
		}
		return EXTS_OTH;
	}

	/** Возвращает имя ссылки без лишнего */
	public static String Name(String link) {
		String name = link.substring(link.lastIndexOf("/") + 1);
		if (name.length() != 0) {
			Integer p = name.indexOf("?");
			// Only p > 0 cuts the query, so a name that starts with "?" is kept whole until
			// Replace1 strips the mark.
			if (p > 0) {
				name = name.substring(0, p);
			}
			try {
				// Decoding comes before the "/" removal and Replace1, so encoded slashes and
				// forbidden characters are stripped too; if decoding fails the raw name is kept.
				name = URLDecoder.decode(name, "UTF-8");
			} catch (Throwable t) {
			}
			name = name.replace("/", "");
			name = Replace1(name);
			if (link.indexOf("files.example") != -1) {
				// отбрасывается числовой префикс вида "123_"
				p = name.indexOf("_");
				if (p != -1) {
					try {
						// The prefix is dropped only when the part before the first "_" parses as
						// a number; otherwise the name stays as it is.
						Long.parseLong(name.substring(0, p));
						name = name.substring(p + 1, name.length());
					} catch (Throwable t) {
					}
				}
			}
		}
		return name;
	}

	/** Возвращает домен ссылки без лишнего */
	public static String Host(String link) {
		String host = link.substring(0);
		if (link.startsWith("http://")) {
			host = link.substring(7);
		} else if (link.startsWith("https://")) {
			host = link.substring(8);
		}
		int pos = host.indexOf("/");
		if (pos != -1) {
			host = host.substring(0, pos);
		}
		pos = host.indexOf(":");
		if (pos != -1) {
			host = host.substring(0, pos);
		}
		return host;
	}

	/** Получение ссылки из произвольной строки */
	public static String Http(String info) {
		String link = info;
		int mpos = info.indexOf("http://");
		if (mpos == -1) {
			mpos = info.indexOf("https://");
		}
		if (mpos != -1) {
			link = info.substring(mpos);
			int npos = link.indexOf(" ");
			if (npos != -1) {
				link = link.substring(0, npos);
			}
		}
		return link;
	}

	/** Удаление из строки всех специальных символов нельзя*/
	public static String Replace1(String info) {
		String text = info.substring(0);
		for (String patt : Patt1) {
			text = text.replace(patt, "");
		}
		return text;
	}

	/** Удаление из строки всех специальных символов не рекомендуется*/
	public static String Replace2(String info) {
		String text = info.substring(0);
		for (String patt : Patt2) {
			text = text.replace(patt, "");
		}
		return text;
	}

	/** определяет является ли текст ссылкой на ВК:
	true - это ссылка на ВК, иначе нет */
	public static boolean VKontackte(String info) {
		boolean v1 = info.indexOf(".vkontakte.ru/") != -1;
		boolean v2 = info.indexOf(".userapi.com/") != -1;
		boolean v3 = info.indexOf(".vk.com/") != -1;
		boolean v4 = info.indexOf(".vk.me/") != -1;
		return v1 | v2 | v3 | v4;
	}

	/** Вызывает вибратор на заданное время в миллисекундах, 0 = без вибрации */
	public static void Vibrate (int len) {
		if (mVibr == null) {
			mVibr = (Vibrator)This.getSystemService(Context.VIBRATOR_SERVICE);
		}
		// A length of 0 still fetches the vibrator service but skips the vibration.
		if (len != 0) {
			try {
				mVibr.vibrate(len);
			} catch (Throwable t) {
			}
		}
    }

	/** Выясняет, имеется ли сейчас подключение к Интернет, в зависимости от настроек
	true - есть подключение, false - нет подключения */
	public static boolean ConnB() {
		boolean nConn = true;
		if (mConn == null) {
			mConn = (ConnectivityManager)This.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		try {
			nInfo = mConn.getActiveNetworkInfo();
		} catch (Throwable t) {
			// If the active network cannot be read, the connection is taken as present.
			return nConn;
		}
		if (nInfo != null) {
			// & binds tighter than |, so this reads as !WIFI_FLAG | (Wi-Fi & WIFI_FLAG): with the
			// flag off any active network counts, with it on only Wi-Fi does.
			if (!Pref.WIFI_FLAG | nInfo.getType() == ConnectivityManager.TYPE_WIFI & Pref.WIFI_FLAG) {
				nConn = true;
			} else {
				nConn = false;
			}
		} else {
			nConn = false;
		}
		return nConn;
	}

	/** Выясняет, подключено ли сейчас устройство через Wi-Fi
	и выдает результат в числе - 0=не Wi-Fi или нет сети, 1=Wi-Fi */
	public static Integer ConnI() {
		if (mConn == null) {
			mConn = (ConnectivityManager)This.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		Integer nConn = 0;
		try {
			nInfo = mConn.getActiveNetworkInfo();
		} catch (Throwable t) {
			return nConn;
		}
		if (nInfo != null) {
			// 1 only for Wi-Fi; no active network, another network type or a failed query all give
			// 0.
			if (nInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				nConn = 1;
			}
		}
		return nConn;
	}

	/** Разрешение или запрещение для мобильного подключения */
	public static void Mobi (boolean flag) {
		try {
			ConnectivityManager conman = (ConnectivityManager) This.getSystemService(Context.CONNECTIVITY_SERVICE);
			// The mobile data switch is reached through a non-public field and method by
			// reflection; where they do not exist, the call does nothing because every error is
			// swallowed.
			Field iConnectivityManagerField = Class.forName(conman.getClass().getName()).getDeclaredField("mService");
			iConnectivityManagerField.setAccessible(true);
			Object iConnectivityManager = iConnectivityManagerField.get(conman);
			Class<?> iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass().getName());
			Method setMobileDataEnabledMethod = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
			setMobileDataEnabledMethod.setAccessible(true);
			setMobileDataEnabledMethod.invoke(iConnectivityManager, flag);
		} catch (Throwable t) {
		}
	}

	/** Разрешение или запрещение для Wi-Fi подключения */
	public static void WiFi (boolean flag) {
		try {
			WifiManager WiFi = (WifiManager)This.getSystemService(Context.WIFI_SERVICE);
			WiFi.setWifiEnabled(flag);
		} catch (Throwable t) {
		}
	}

	/** Запуск таймера для обновления виджета, регулярность запуска работы = 1 сек */
	public static void wStart () {
		// The null check keeps repeated calls from stacking alarms; the first update fires after
		// 100 ms, then every second without waking the device.
		if (wAlarm == null & WIDG_FLAG) {
			wAlarm = (AlarmManager)This.getSystemService(Context.ALARM_SERVICE);
			wPending = PendingIntent.getBroadcast(This, 0, new Intent(This, Widg.class).setAction(Widg.ACTION_WIDGET_UPDATE), 0);
			wAlarm.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 100, 1000, wPending);
		}
	}

	/** Остановка таймера для обновления виджетов, при flag - с последним обновлением */
	public static void wStop (boolean flag) {
		if (wAlarm != null & WIDG_FLAG) {
			// With flag set, one last update is sent before the timer is cancelled.
			if (flag) {
				This.sendBroadcast(new Intent(This, Widg.class).setAction(Widg.ACTION_WIDGET_UPDATE));
			}
			wAlarm.cancel(wPending);
			wAlarm = null;
			wPending = null;
		}
	}

	/** Запуск таймера для проверки работы сервиса, регулярность запуска работы = 1 сек */
	public static void aStart () {
		if (aAlarm == null) {
			aAlarm = (AlarmManager)This.getSystemService(Context.ALARM_SERVICE);
			// The request code 0 is shared with the widget timer, but the differing action keeps
			// the two PendingIntents apart.
			aPending = PendingIntent.getBroadcast(This, 0, new Intent(This, Widg.class).setAction(Widg.ACTION_SERVICE_SCHD), 0);
			// The WAKEUP type lets this check run while the device sleeps.
			aAlarm.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 100, 1000, aPending);
		}
	}

	/** Остановка таймера для проверки работы сервиса */
	public static void aStop () {
		if (aAlarm != null) {
			aAlarm.cancel(aPending);
			aAlarm = null;
			aPending = null;
		}
	}

	/** Проигрывание звуков в параллельном классе */
	public static void Sound (String path) {
		try {
			new mPlay(path).start();
		} catch (Throwable t) {
		}
	}

	/** Добавление файла мелодии из ресурса в папку уведомлений */
	public static void Tune (int id, int Note) {
		String name = String(R.string.app_main) + " " + Cont.String(Note) + ".wav";
		String path = External() + "media/audio/notifications/";
		File Out = new File(path, name);
		// An existing file is left as it is, so the resource is copied only once.
		if (!Out.exists()) {
			try {
				new File(path).mkdirs();
				InputStream fIn = This.getResources().openRawResource(id);
				byte[] data;
				try {
					int len = fIn.available();
					data = new byte[len];
					fIn.read(data);
				} finally {
					fIn.close();
				}
				FileOutputStream File = new FileOutputStream(Out);
				try {
					File.write(data);
					File.flush();
				} finally {
					File.close();
				}

				// добавление в базу звуков
				ContentValues values = new ContentValues();
				values.put(MediaStore.MediaColumns.DATA, Out.getAbsolutePath());
				values.put(MediaStore.MediaColumns.TITLE, String(R.string.app_main));
				values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
				values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
				// The scan broadcast and the direct insert both register the tone in the media
				// store.
				This.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Out.getAbsolutePath())));
				This.getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(Out.getAbsolutePath()), values);
			} catch (Throwable t) {
			}
		}
	}

	/** Добавить или удалить загруженный файл в списке медиа файлов для быстрого доступа */
	public static void Scan(Link down, boolean add) {
		// Only video, music and image files are added to or removed from the media lists.
		if (down.extn == Cont.EXTS_VIDEO | down.extn == Cont.EXTS_MUSIC | down.extn == Cont.EXTS_IMAGE) {
			if (Pref.DOWN_DIRS.indexOf(".") == -1) { // только если в пути к папке нет точки
				Uri file = null;
				ContentValues values = new ContentValues();
				values.put(MediaStore.MediaColumns.DATA, down.path);
				if (down.extn == Cont.EXTS_MUSIC) {
					file = MediaStore.Audio.Media.getContentUriForPath(down.path);
					if (add) {
						values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
						values.put(MediaStore.Audio.Media.IS_MUSIC, true);
					}
				} else if (down.extn == Cont.EXTS_VIDEO) {
					file = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
					if (add) {
						values.put(MediaStore.MediaColumns.MIME_TYPE, "video/*");
					}
				} else if (down.extn == Cont.EXTS_IMAGE) {
					file = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
					if (add) {
						values.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
					}
				}
				try {
					This.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + down.path)));
					if (!add) {
						This.getContentResolver().delete(file, MediaStore.MediaColumns.DATA + "=?", new String[] { down.path });
					} else {
						This.getContentResolver().insert(file, values);
					}
				} catch (Throwable t) {
				}
			}
		}
	}

	/** Поиск имени файла в Content Resolver, иначе возвращается исходная строка */
	public static String Find(String path) {
		String name = path.substring(0);
        try {
        	Uri uri = Uri.parse(path);
        	Cursor cursor = This.getContentResolver().query(uri, null, null, null, null);
        	// On any failure, a null cursor included, the input string comes back unchanged.
        	try {
        		if (cursor.moveToFirst()) {
        			int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        			Uri filePathUri = Uri.parse(cursor.getString(column_index));
        			name = filePathUri.getLastPathSegment().toString();
        		}
        	} finally {
        		cursor.close();
        	}
        } catch (Throwable t) {
        }
        return name;
    }

	/** Параллельный класс для проигрывания звуков */
	public static class mPlay extends Thread {

		public String name;

		public mPlay(String n) {
			name = n;
		};

		public void run() {
			// An empty path plays nothing; the thread stays alive at least one second after the
			// start and until playback ends.
			if (name.length() != 0) {
				try {
					MediaPlayer mMediaPlayer = new MediaPlayer();
					try {
						mMediaPlayer.setDataSource(name);
						mMediaPlayer.prepare();
						mMediaPlayer.start();
						do {
							Thread.sleep(1000);
						} while (mMediaPlayer.isPlaying());
					} finally {
						mMediaPlayer.release();
					}
				} catch (Throwable t) {
				}
			}
		};
	}
}
