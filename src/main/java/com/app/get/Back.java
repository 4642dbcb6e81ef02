/*
 * Runs a foreground service around the download queue. onCreate posts the ongoing notification and
 * saves seven Pref values before zeroing them. It registers the Deep receiver for widget, battery,
 * power, Wi-Fi and alarm-permission broadcasts, starts MonitorTask, and hands the saved values to
 * RestorePrefsTask on a new thread. onStartCommand maps the int extra "pos" to commands on
 * Main.editList, the whole queue, a filtered part of it or one item. onDestroy undoes the setup
 * and passes the queue snapshot to DownloadQueue.updateAll.
 */
package com.app.get;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.ActionTask;
import app.ui.AppUtils;
import ui.RestorePrefsTask;
import com.dv.get.all.ReceiverExit;
import com.dv.get.all.ReceiverPlan;
import com.dv.get.all.ReceiverStart;
import com.dv.get.all.ReceiverStop;
import download.DownloadQueue;
import download.DownloadTask;
import download.TorrentSessionManager;
import torrent.TorrentEntry;

import java.util.ArrayList;

public class Back extends Service { 

	/**
	 * Null until buildTempNote runs; onDestroy clears it, so the next updateNotification builds a
	 * fresh one.
	 */
	Notification.Builder notificationBuilder;

	private Deep receiver;


	 
	private MonitorTask updateTask; 

	public static volatile boolean wifiOn;
	public static volatile boolean ready; 

	private boolean foregroundStarted;
	
	/**
	 * True from receiver registration in onCreate until the start of onDestroy.
	 */
	public static volatile boolean running;
	/**
	 * APath.onResume sets this back to 0.
	 */
	public static volatile int resumeCount; 

	public static boolean stopRequested;  
	public static boolean overlayEnabled; 

	/**
	 * Marks the given service's overlay as shown.
	 */
	static void access$1200(Back back){
		back.overlayShown=true;
		}

	@Override
	public final IBinder onBind(Intent intent){
		return null;
		}
	@Override
	public final void onCreate(){ 

		AppUtils.appContext=getApplicationContext();

		super.onCreate();
		AppUtils.serviceRunning = true; 
		
	 //main (app) prefs 
		if(Pref.defaultFolder==null) Pref.reload();

		// The channel exists before updateNotification builds a notification on it.
		AppUtils.createChannel();

		appName=AppUtils.getString(R.string.app_main);
		title=AppUtils.getString(R.string.s026);

		//startForeground in onCreate 
		 updateNotification();

		overlayShown=false;
		stopRequested = false;  

		// These seven values are kept in locals before the fields are zeroed, then passed to
		// RestorePrefsTask at the end of onCreate.
		boolean wifiFlag=Pref.wifiFlag;
		boolean syncEnabled=Pref.syncEnabled;
		boolean useNewUi=Pref.useNewUi;
		boolean largeAutoStart=Pref.largeAutoStart;
		int largeLimit=Pref.largeLimit;
		boolean powerAutoSwitch=Pref.powerAutoSwitch;
		int powerStopTime=Pref.powerStopTime;

		// Read before the battery threshold is zeroed below.
		Deep.batteryAlerted= Pref.powerStopTime!=0 && AppUtils.isBatteryAboveStop();

		Pref.wifiFlag=false;
		Pref.syncEnabled=false;
		Pref.useNewUi=false;
		Pref.largeAutoStart=false;
		Pref.largeLimit=0;
		Pref.powerAutoSwitch=false;
		Pref.powerStopTime=0;

		// Wi-Fi state is sampled once so the receiver starts from the current value.
		Deep.wifiActive = AppUtils.isWifiConnected();
		  

			receiver=new Deep();
			IntentFilter _filter=new IntentFilter();
			_filter.addAction("com.dv.get.ACTION_WIDGET_UPDATE");
			_filter.addAction(Intent.ACTION_BATTERY_CHANGED);
			_filter.addAction(Intent.ACTION_POWER_CONNECTED);
			_filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
			_filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

			// The exact-alarm permission broadcast exists only from API 31.
			if(Build.VERSION.SDK_INT>=31){
				_filter.addAction(AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED) ;
				}

			registerReceiver(receiver, _filter);

			running=true;
			AppUtils.startWidgetUpdates();


			AppUtils.updateTiles();

			updateTask=new MonitorTask(this);
			// The thread pool executor keeps MonitorTask from queueing behind other AsyncTasks on
			// the default serial executor.
			updateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{null, null});

			new Thread(new RestorePrefsTask(wifiFlag, syncEnabled, useNewUi, largeAutoStart, largeLimit, powerAutoSwitch, powerStopTime)).start();

		}
	/**
	 * running goes false and the monitor is cancelled before the queue is stopped, only with
	 * Pref.noteClear, and saved.
	 */
	@Override
	public final void onDestroy() {
		running=false;

		if(updateTask!=null) updateTask.cancel(true);

		 if(Pref.noteClear) DownloadQueue.stopAll();
		DownloadQueue.updateAll(DownloadQueue.snapshot());

		AppUtils.stopWidgetUpdates(true);
		AppUtils.cancelSchedule();

		AppUtils.updateTiles();

		new Thread(new ActionTask(5)).start();

		// Foreground is stopped and notification 7895634, the id given to startForeground, is
		// cancelled only if a builder exists.
		if(notificationBuilder != null){

			if(foregroundStarted) stopForeground(true);
			AppUtils.notificationManager.cancel(7895634);
			}
		notificationBuilder=null;

		// Any error from removeView is swallowed and the reference cleared.
		if(overlayView!=null) try{ windowManager.removeView(overlayView); }catch(Throwable e){}
		overlayView=null;

		if(receiver != null) unregisterReceiver(receiver);
		receiver=null;
		Deep.wifiActive=false;
		Deep.batteryAlerted=false;

		// Each destroy adds one to both DESC_COUNT and DESCW_COUNT; putInt takes the value before
		// the key.
		AppUtils.putInt(AppUtils.getInt("DESC_COUNT")+1, "DESC_COUNT");
		AppUtils.putInt(AppUtils.getInt("DESCW_COUNT")+1, "DESCW_COUNT");



		AppUtils.serviceRunning=false;
		
		super.onDestroy();
		}
	/**
	 * Every call reposts the foreground notification before reading the intent; a null intent, as
	 * after a sticky restart, does nothing more.
	 */
	@Override
	public final int onStartCommand (Intent browseIntent, int arg1, int arg2){

		updateNotification();

		if(browseIntent==null) return START_STICKY;
		  
		// A missing "pos" reads as -5. -7 resumes and -6 pauses torrent handles of editList tasks
		// with isUseSpecial() and state 1; -5 and -4 start pending tasks; -3, -2 and -1 call
		// anyStartable. -4, -2 and -1 use the full snapshot or the list filtered by "type"
		// (default 7) and return at once, leaving Main.editList untouched.
		switch(browseIntent.getIntExtra("pos", -5 )){
			case -7:
				final ArrayList<DownloadTask> ar3=Main.editList;
				if(ar3==null) return START_STICKY;
				for(DownloadTask c: ar3){
					if(c.isUseSpecial() == false ||  c.state!=1) continue;

					TorrentEntry task= TorrentSessionManager.findHandle(c);

					if(task!=null) task.resume();
					}
				break;
			case -6:
				final ArrayList<DownloadTask> ar2=Main.editList;
				if(ar2==null) return START_STICKY;
				for(DownloadTask c: ar2){
					if(c.isUseSpecial() == false ||  c.state!=1) continue;

					TorrentEntry task= TorrentSessionManager.findHandle(c);

					if(task!=null) task.pause();
					}
				break;
			case -5:
				final ArrayList<DownloadTask> ar4=Main.editList;
				// Edit-list commands return early when there is no list.
				if(ar4==null) return START_STICKY;
				DownloadQueue.startPending(ar4);
				break;
			case -4: DownloadQueue.startPending(DownloadQueue.snapshot());return START_STICKY;
			case -3:
				final ArrayList<DownloadTask> aa1=Main.editList;
				if(aa1==null) return START_STICKY;
				DownloadQueue.anyStartable(aa1);
				break;
			case -2: DownloadQueue.anyStartable(DownloadQueue.snapshot());return START_STICKY;
			case -1: DownloadQueue.anyStartable(DownloadQueue.getFiltered(0, browseIntent.getIntExtra("type", 7)) );return START_STICKY;
			 
			default: 
				// Any other value is an index: with 5 items, pos 3 starts item 3 while pos 5 is
				// ignored; either way editList is left untouched.
				if(0<= browseIntent.getIntExtra("pos", -666) && browseIntent.getIntExtra("pos", -666) < DownloadQueue.size()){
					DownloadQueue.getItem(browseIntent.getIntExtra("pos", 0)).startDownload();
					}
				return START_STICKY;
				}
		// the edit list is consumed once a command has used it
		Main.editList=null;
		return START_STICKY;
		}
	/**
	 * Creates a new builder in the field and returns it: a tap opens content intent 1, visibility
	 * is public only in full-screen mode, priority is Pref.pageSize minus 2, and it is ongoing
	 * with no time shown.
	 */
	private Notification.Builder buildTempNote()
	{
		AppUtils.createChannel();
		notificationBuilder = new Notification.Builder(AppUtils.appContext, AppUtils.channelId);

		notificationBuilder.setContentIntent(AppUtils.getContentIntent(1))
		.setSmallIcon(R.drawable.icon_note)
		.setVisibility(Pref.fullScreen ? Notification.VISIBILITY_PUBLIC : Notification.VISIBILITY_SECRET)
		.setPriority(Pref.pageSize -2)
		.setOnlyAlertOnce(true)
		.setShowWhen(false)
		.setOngoing(true)
		.setWhen(0);


		notificationBuilder.setSubText(null).setContentTitle(title)
		.setContentText("");

		// Action buttons appear only with Pref.noteComment; each has its own Pref switch, and
		// labels appear only with showActionLabels.
		if(Pref.noteComment){
			if(Pref.showStartAction) notificationBuilder.addAction(R.drawable.stat_start, Pref.showActionLabels ? AppUtils.getString(R.string.s019) : null
			, AppUtils.getBroadcastIntent(10,ReceiverStart.class) );

			if(Pref.showStopAction) notificationBuilder.addAction(R.drawable.stat_stop, Pref.showActionLabels ? AppUtils.getString(R.string.s020) : null
			, AppUtils.getBroadcastIntent( 11, ReceiverStop.class )  );

			if(Pref.showNewAction) notificationBuilder.addAction(R.drawable.menu_new, Pref.showActionLabels ? AppUtils.getString(R.string.s012) : null
			, AppUtils.getActivityIntent(12,  AEditor.class)  );

			if(Pref.showPlanAction) notificationBuilder.addAction(R.drawable.menu_plan, Pref.showActionLabels ? AppUtils.getString(R.string.s250) : null
			, AppUtils.getBroadcastIntent( 13, ReceiverPlan.class )   );

			if(Pref.showPrefAction) notificationBuilder.addAction(R.drawable.menu_pref, Pref.showActionLabels ? AppUtils.getString(R.string.s001) : null
			, AppUtils.getActivityIntent(14, Pref.class)  );

			if(Pref.showBrowserAction) notificationBuilder.addAction(R.drawable.menu_brow, Pref.showActionLabels ? AppUtils.getString(R.string.s002) : null
			, AppUtils.getActivityIntent(15, Web.class)  );

			if(Pref.showExitAction) notificationBuilder.addAction(R.drawable.menu_exit, Pref.showActionLabels ? AppUtils.getString(R.string.s103) : null
			, AppUtils.getBroadcastIntent(16,  ReceiverExit.class)  );
			}
			return notificationBuilder;
			} 
	/**
	 * Reuses the existing builder, rebuilding only after onDestroy cleared it. foregroundStarted
	 * is set before the call, so it is true even when startForeground throws, and onDestroy then
	 * calls stopForeground.
	 */
	private void updateNotification() {

		final String downDir=	Pref.defaultFolder;

		//if notificationBuilder is not valid ( cleared ), rebuild
		if(notificationBuilder==null) buildTempNote();


		foregroundStarted=true;
		try{
			startForeground(7895634, notificationBuilder.build());
			}
		catch (Throwable e) { }

		}
	//overlay param
		String appName;
		String title;
		View overlayView;
		boolean overlayShown;
		/**
		 * Five slots each of text, image, layout, canvas and bitmap for the overlay.
		 */
		TextView[] textViews=new TextView[5];
		ImageView[] imageViews=new ImageView[5];
		RelativeLayout[] layouts=new RelativeLayout[5];
		Canvas[] canvases=new Canvas[5];
		Bitmap[] bitmaps=new Bitmap[5];
		Paint paint=new Paint();
		Paint textPaint=new Paint();

		RelativeLayout.LayoutParams rowParams;
		WindowManager.LayoutParams overlayParams;
		WindowManager windowManager;

	volatile     int completedCount;
	volatile int totalCount;
	}
