/*
 * Drives a home-screen app widget and reacts to system and app broadcasts. onUpdate builds one
 * RemoteViews and pushes it to every widget id. It shows up to three downloads from
 * Links.listStat(1) with progress bars and three counters. When no download is listed, it shows
 * either the schedule line or a background view. onReceive handles boot, Wi-Fi state changes and
 * the schedule broadcast, then a refresh request or a tap that opens Main. onEnabled and
 * onDisabled keep Cont.WIDG_FLAG in step with whether a widget exists, and every entry point
 * stores its context in Cont.This if none is set yet.
 */
package com.dv.get;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.dv.get.down.Link;
import com.dv.get.down.Links;

import java.util.Date;

public class Widg extends AppWidgetProvider {

	/**
	 * Custom action strings; the tap PendingIntent built in onUpdate carries
	 * ACTION_WIDGET_RECEIVER back into onReceive.
	 */
	public static String ACTION_WIDGET_RECEIVER = "ACTION_WIDGET_RECEIVER";
	public static String ACTION_WIDGET_UPDATE = "ACTION_WIDGET_UPDATE";
	public static String ACTION_SERVICE_SCHD = "ACTION_SERVICE_SCHD";
	
	private static String BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";
	private static String CONNECTION_CHANGE = "android.net.wifi.WIFI_STATE_CHANGED";
	
	/**
	 * Latches that make a start or stop time act once per matching minute, even if
	 * ACTION_SERVICE_SCHD arrives several times within it; each one resets as soon as the current
	 * minute no longer matches.
	 */
	private static boolean	SCHD_START = false;
	private static boolean	SCHD_STOP = false;

	/**
	 * Parallel slot arrays: index i holds the bar, name text and counter view ids for slot i, so
	 * the display loop must stop at three.
	 */
	private static int[]	Bars = { R.id.widBar1, R.id.widBar2, R.id.widBar3 },
							Texts = { R.id.widText1, R.id.widText2, R.id.widText3 },
							Stats = { R.id.widStat1, R.id.widStat2, R.id.widStat3 };
	
	@Override
	public void onUpdate(Context context, AppWidgetManager widman,
			int[] widids) {

		super.onUpdate(context, widman, widids);
		
		if (Cont.This == null) Cont.This = context;		
		if (context == null) return;
		
		// An empty id array means no widgets remain, so it is handled as disabling.
		if (widids.length == 0) {
			onDisabled(context); return;
		}

		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);

/*-----------------------------------------------------------------------*/

		views.setOnClickPendingIntent(R.id.widLayout,
			PendingIntent.getBroadcast(context, 0,
			new Intent(context, Widg.class).setAction(ACTION_WIDGET_RECEIVER), 0));

/*-----------------------------------------------------------------------*/
		
		for (int i = 0; i < 3; i++) {
			// 4 is View.INVISIBLE and 0 is View.VISIBLE; every slot is hidden first so only the
			// slots filled below become visible.
			views.setViewVisibility(Bars[i], 4);
			views.setViewVisibility(Texts[i], 4);
		}
		
/*-----------------------------------------------------------------------*/

		int show = 0;
		for (Link down : Links.listStat(1)) {
			if (down == null) continue;			
			// An unknown size or a fileflag other than -1 gets an empty bar (max 1, progress 0);
			// the single | evaluates both tests.
			if (down.size == 0 | down.fileflag != -1) {
				views.setProgressBar(Bars[show], 1, 0, false);
			} else {
				// Progress on a 0..960 scale; the long multiply avoids int overflow on large
				// files, e.g. seek 500 of size 1000 gives 960*500/1000 = 480.
				views.setProgressBar(Bars[show], 960, (int)(960L * down.seek / down.size), false);
			}
			views.setTextViewText(Texts[show], " " + down.name);
			views.setViewVisibility(Bars[show], 0);
			views.setViewVisibility(Texts[show], 0);
			if (++show == 3) break;
		}

		views.setTextViewText(Stats[0], "" + Links.getSize());
		views.setTextViewText(Stats[1], "" + Links.countFlag(2));
		views.setTextViewText(Stats[2], "" + Links.countFlag(4));

		// With no listed download, the schedule line shows if both Back.Flag and Pref.SCHD_FLAG
		// are true, otherwise the background view; with any listed download both are hidden.
		if (show == 0) {
			if ((Back.Flag & Pref.SCHD_FLAG) == true) {
				// Date.toString() has the form "EEE MMM dd HH:mm:ss zzz yyyy", so characters 11 to
				// 16 are the current HH:mm, shown before the start and stop times.
				views.setTextViewText(R.id.widSchdText, new StringBuilder().append(new Date().toString().substring(11, 16)).
					append(" / ").append(Pref.SCHD_START).append(" / ").append(Pref.SCHD_STOP).toString());
				views.setViewVisibility(R.id.widSchd, 0);
				views.setViewVisibility(R.id.widFon, 4);
			} else {
				views.setViewVisibility(R.id.widSchd, 4);
				views.setViewVisibility(R.id.widFon, 0);
			}
		} else {
			views.setViewVisibility(R.id.widSchd, 4);
			views.setViewVisibility(R.id.widFon, 4);
		}
		
		/*-----------------------------------------------------------------------*/
		
		try {
			// The same views go to every widget id; any failure from the manager is ignored.
			for (int i = 0; i < widids.length; i++){
				widman.updateAppWidget(widids[i], views);
			}
		} catch (Throwable thr) { }
		
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		super.onReceive(context, intent);
		
		if (Cont.This == null) Cont.This = context;
		
		String action = intent.getAction();
		
/*-----------------------------------------------------------------------*/
		
		if (action.equals(BOOT_COMPLETED)) {
			// On boot the service starts only if the SERV_AUTO preference is true; otherwise the
			// process that received the broadcast ends itself.
			if (PreferenceManager
				.getDefaultSharedPreferences(context)
				.getBoolean("SERV_AUTO", false) == true) {
				Cont.Service(context);
			} else {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
	
/*-----------------------------------------------------------------------*/
		
		} else if (action.equals(CONNECTION_CHANGE)) {
			// Acts only when Back.Flag, Pref.WIFI_FLAG and Pref.WIFI_AUTO are all true: enabled
			// Wi-Fi starts the service and the list, disabling Wi-Fi stops the list, other states
			// do nothing; otherwise the process ends when Back.Flag is false.
			if ((Back.Flag & Pref.WIFI_FLAG & Pref.WIFI_AUTO) == true) {
				int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
				if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
					Cont.Service(context);
					Links.listStart();
				} else if (wifiState == WifiManager.WIFI_STATE_DISABLING) {
					Links.listStop();
				}
			} else {
				if (Back.Flag == false) {
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}
		
/*-----------------------------------------------------------------------*/
		
		} else if (action.equals(ACTION_SERVICE_SCHD)) {
			if (Pref.SCHD_FLAG == false) return;
			
			// Times are compared as HH:mm strings, so a match needs the broadcast to arrive during
			// that exact minute; any other minute rearms the latch.
			int time = Pref.SCHD_START.compareTo(new Date().toString().substring(11, 16));
			if (time == 0) {
				if (SCHD_START == false) {
					Links.listStart();
					SCHD_START = true;
					
					if (Pref.SCHD_MOBI == true) Cont.Mobi(true);
					if (Pref.SCHD_WIFI == true) Cont.WiFi(true);
				}
			} else {
				SCHD_START = false;
			}
			
			time = Pref.SCHD_STOP.compareTo(new Date().toString().substring(11, 16));
			if (time == 0) {
				if (SCHD_STOP == false) {
					Cont.aStop();
					Links.listStop();
					SCHD_STOP = true;

					if (Pref.SCHD_MOBI == true) Cont.Mobi(false);
					if (Pref.SCHD_WIFI == true) Cont.WiFi(false);
					
					// With SCHD_REPE set, the schedule turns itself off after this stop, both in
					// memory and in the stored preferences.
					if (Pref.SCHD_REPE == true) {
						Pref.SCHD_FLAG = false;
						SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
						editor.putBoolean("SCHD_FLAG", false);
						editor.commit();
					}
					if (Pref.SCHD_EXIT == true) Main.Flag = false;
				}
			} else {
				SCHD_STOP = false;
			}
		}
		
/*-----------------------------------------------------------------------*/
		
		if (action.equals(ACTION_WIDGET_UPDATE)) {
			try {
				ComponentName comp = new ComponentName(context.getPackageName(), Widg.class.getName());
				AppWidgetManager widman = AppWidgetManager.getInstance(context);
				onUpdate(context, widman, widman.getAppWidgetIds(comp));
			} catch (Throwable thr) { }
			
		} else if (action.equals(ACTION_WIDGET_RECEIVER)) {
			Cont.Activity(new Intent(Cont.This, Main.class));
			
		}
		
/*-----------------------------------------------------------------------*/
		
	}
	
	@Override
	public void onEnabled(Context context) {

		super.onEnabled(context);
		
		if (Cont.This == null) Cont.This = context;
		
		// Records that a widget exists; Cont.wStart runs only while Back.Flag is true.
		Cont.WIDG_FLAG = true;

		if (Back.Flag == true) Cont.wStart();
		
	}
	
	@Override
	public void onDisabled(Context context) {
		
    	if (Cont.This == null) Cont.This = context;
		
    	// Mirrors onEnabled: wStop runs before the flag is cleared, and only while Back.Flag is
    	// true.
    	if (Back.Flag == true) Cont.wStop(false);

		Cont.WIDG_FLAG = false;
    	
    	super.onDisabled(context);
    	
	}

}
