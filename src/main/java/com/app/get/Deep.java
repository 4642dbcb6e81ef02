/*
 * Serves both as a home-screen widget provider and as a broadcast hub. onReceive holds a partial
 * wake lock while it branches on the intent action: boot, battery level, charger plug and unplug,
 * Wi-Fi state, exact-alarm permission, widget tap, widget refresh, and scheduled start or stop.
 * The battery and Wi-Fi branches pause queued tasks and mark each one with a flag
 * (stoppedByBattery, stoppedByWifi, stoppedByLimit), then later restart only the marked tasks. The
 * static wifiActive and batteryAlerted flags keep the last seen state between broadcasts, so these
 * branches act only on transitions. onUpdate redraws every widget instance with up to five rows
 * for tasks in state 1.
 */
package com.app.get;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import app.ui.AppUtils;
import download.DownloadQueue;
import download.DownloadTask;

import java.text.DateFormat;

public class Deep extends AppWidgetProvider {
//  ---------------------   VARIABLES   ---------------------
                                      // WIDGET IDS
  private static       int[]          barIds     =
       new int[]{R.id.widBar1,  R.id.widBar2,  R.id.widBar3,  R.id.widBar4,  R.id.widBar5};

  /**
   * Used in place of barIds when a widget's dark background option is set. Index i of all three
   * arrays belongs to the same widget row, and onUpdate indexes them 0 to 4, so each needs at
   * least five entries.
   */
  private static       int[]          barDimIds  =
       new int[]{R.id.widBar1d, R.id.widBar2d, R.id.widBar3d, R.id.widBar4d, R.id.widBar5d};

  private static       int[]          textIds    =
       new int[]{R.id.widText1, R.id.widText2, R.id.widText3, R.id.widText4, R.id.widText5};
                                      // FLAGS
  public static        boolean        wifiActive = false;
  /**
   * Like wifiActive, this is kept across broadcasts. It is true while the scaled battery level is
   * above Pref.powerStopTime and changes only when the level crosses that threshold.
   */
  public static        boolean        batteryAlerted   = false;

  /**
   * Lives only for a single onReceive call. It is null when creating or acquiring the lock failed,
   * so every release path checks for null first.
   */
  private              PowerManager.WakeLock wake;
//  ---------------------   METHODS   -----------------------
//  -------------------   AppWidgetProvider   ---------------

  @Override public final void onDisabled(Context context) {
    // Updates are stopped only while the background service runs, matching onEnabled, which starts
    // them only in that case. onUpdate also calls this when no widget ids remain.
    if (Back.running) AppUtils.stopWidgetUpdates(false);
    AppUtils.widgetEnabled = false;
    super.onDisabled(context);
  }

//-------------------------------------------------------------------

  @Override public final void onEnabled(Context context) {
    super.onEnabled(context);
    AppUtils.widgetEnabled = true;
    // widgetEnabled records that a widget exists even when the service is not running and nothing
    // is started.
    if (Back.running) AppUtils.startWidgetUpdates();
  }

//-------------------------------------------------------------------

  @Override public final void onReceive(Context context, Intent intent) {

    //  WAKE LOCK
    try { super.onReceive(context, intent); }
    catch (Throwable e) { return; }
    // If the base class throws, handling ends before any lock is taken. If creating or acquiring
    // the lock throws, wake becomes null and the branches still run, just without the lock.
    try {
      wake = ((PowerManager) AppUtils.appContext.getSystemService(
             Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.dv.get:deep");
      if (!wake.isHeld()) wake.acquire();
    }
    catch (Throwable e) { wake = null; }

    // BOOT COMPLETED ---------------------------------------------
    String action = intent.getAction();
    if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
      // With SERV_AUTO unset (default false), the app's own process is killed at boot instead of
      // starting the service. Otherwise the service starts and a notification is shown.
      if (!AppUtils.getBoolean("SERV_AUTO", false)) {       // RUN SERVICE ON BOOT
        android.os.Process.killProcess(android.os.Process.myPid());
        Log.e(AppUtils.getString(R.string.app_main), AppUtils.getString(R.string.app_main)+": ADM KILLED");
        if (wake != null) { try { if (wake.isHeld()) wake.release(); } catch (Throwable e) {} }
        wake = null;
        return;
      }
      AppUtils.startService(null);
      AppUtils.showNotification(R.string.s264, R.string.s265);
    }

    // BATTERY CHANGED --------------------------------------------
    else if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
      // Level and scale both default to 100, so a missing extra reads as a full battery.
      int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 100);
      int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
      if (scale != 0) {
        // Normalises the level to percent; for example, level 37 with scale 50 gives 37*100/50 =
        // 74.
        level = level * 100 / scale;
        // Alert requires the level to be strictly above the threshold. With a threshold of 20,
        // level 25 is an alert and level 20 is not.
        boolean alert = level > Pref.powerStopTime;
        // A threshold of 0 turns off pausing and resuming, but the tracking after this block still
        // updates batteryAlerted.
        if (Pref.powerStopTime != 0) {
          // Rising above the threshold restarts only tasks in state 0 that this branch paused, and
          // only when powerAutoSwitch is on.
          if (alert && !batteryAlerted && Pref.powerAutoSwitch) {
            batteryAlerted = true;
            boolean match = false;
            for (DownloadTask task: DownloadQueue.getByState(0)) {
              match |= (task.stoppedByBattery && task.startDownload());
            }
            if (match) AppUtils.showNotification(R.string.s288, R.string.s743);
          }
          else if (!alert && batteryAlerted) {
            // Falling to or below the threshold resets every task regardless of powerAutoSwitch.
            // Each task's stoppedByBattery takes the result of resetState, so the next rise
            // resumes exactly the tasks that were reset.
            batteryAlerted = false;
            boolean match = false;
            for (DownloadTask task: DownloadQueue.getAll(0)) {
              task.stoppedByBattery = task.resetState();
              match |= task.stoppedByBattery;
            }
            if (match) AppUtils.showNotification(R.string.s294, R.string.s295);
          }
        }
        // Keeps batteryAlerted in step with the level even when the threshold is 0 or auto-switch
        // is off. A later setting change then reacts to the next real crossing.
        if (alert && !batteryAlerted) batteryAlerted = true;
        else if (!alert && batteryAlerted) batteryAlerted = false;
      }
    }

    // AC CHARGER CONNECTED ---------------------------------------
    else if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
      if (Pref.powerAuto) {
        // Plugging in a charger starts nothing here; it only notifies when some task in state 0
        // could start.
        if (DownloadQueue.anyStartable(DownloadQueue.getByState(0))) AppUtils.showNotification(R.string.s292, R.string.s297);
      }
    }

    // AC CHARGER DISCONNECTED ------------------------------------
    else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
      if (Pref.powerAuto) {
        // Unplugging stops seeding and notifies only when updateAll reports a change across the
        // tasks.
        DownloadQueue.stopSeeding();
        if (DownloadQueue.updateAll(DownloadQueue.getAll(0))) AppUtils.showNotification(R.string.s292, R.string.s297);
      }
    }

    // WIFI STATE CHANGED -----------------------------------------
    else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
      // A missing NetworkInfo counts as disconnected. An in-between state such as CONNECTING is
      // neither connected nor disconnected, so neither transition fires.
      NetworkInfo wifi = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
      boolean wifiConnected   = (wifi != null) && wifi.isConnected(),
              wifiDisconnected= (wifi == null) || wifi.getState() == NetworkInfo.State.DISCONNECTED;
      // Two modes are tried in order: sync or Wi-Fi-only first, then the large-file limit. If
      // neither applies, only the tracking at the end of this branch runs.
      if (Pref.syncEnabled || Pref.wifiFlag) {   // SYNC detected or use of Wi-Fi only
        // A new connection is acted on only when sync is on or useNewUi is set. Otherwise the
        // closing lines still set wifiActive.
        if (wifiConnected && !wifiActive && (Pref.syncEnabled || Pref.useNewUi)) { // new Connected
          wifiActive = true;
          // Without sync, tasks earlier paused for lack of Wi-Fi are restarted. With sync, the
          // user is only told that tasks could start.
          if (!Pref.syncEnabled) {
            boolean match = false;
            for (DownloadTask task: DownloadQueue.getByState(0)) {
              match |= (task.stoppedByWifi && task.startDownload());
            }
            if (match) AppUtils.showNotification(R.string.s288, R.string.s742);
          }
          else if (DownloadQueue.anyStartable(DownloadQueue.getByState(0))) AppUtils.showNotification(R.string.s292, R.string.s293);
        }
        else if (wifiDisconnected && wifiActive) {    // new Disconnected
          wifiActive = false;
          // Without sync, every task is reset and stoppedByWifi records which ones were, so the
          // next connection resumes exactly those. With sync, seeding stops and the tasks are
          // updated instead.
          if (!Pref.syncEnabled) {
            boolean match = false;
            for (DownloadTask task: DownloadQueue.getAll(0)) {
              task.stoppedByWifi = task.resetState();
              match |= task.stoppedByWifi;
            }
            if (match) AppUtils.showNotification(R.string.s290, R.string.s291);
          }
          else {
            DownloadQueue.stopSeeding();
            if (DownloadQueue.updateAll(DownloadQueue.getAll(0))) AppUtils.showNotification(R.string.s292, R.string.s293);
          }
        }
      }
      else if (Pref.largeLimit != 0) {   // LARGE LIMIT active
        // Only tasks over the size limit are resumed on reconnect and paused on disconnect.
        if (wifiConnected && !wifiActive && Pref.largeAutoStart) {   // new Connected
          wifiActive = true;
          boolean match = false;
          for (DownloadTask task: DownloadQueue.getByState(0)) {
            match |= (task.stoppedByLimit && task.isOverLimit() && task.startDownload());
          }
          if (match) AppUtils.showNotification(R.string.s288, R.string.s742);
        }
        else if (wifiDisconnected && wifiActive) {     // new Disconnected
          wifiActive = false;
          boolean match = false;
          for (DownloadTask task: DownloadQueue.getAll(0)) {
            // Because && short-circuits, resetState runs only for tasks over the limit, and every
            // other task gets stoppedByLimit false.
            task.stoppedByLimit = task.isOverLimit() && task.resetState();
            match |= task.stoppedByLimit;
          }
          if (match) AppUtils.showNotification(R.string.s294, R.string.s731);
        }
      }
      // These final lines keep wifiActive accurate even when no branch above acted on the change.
      if (wifiConnected && !wifiActive) wifiActive = true;   // Wi-Fi connected
      else if (wifiDisconnected && wifiActive) wifiActive = false;
    }

    // CAN SCHEDULE EXACT ALARMS ----------------------------------
    else if (Build.VERSION.SDK_INT >= 31 &&
        action.equals(AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED)) {
      // On API 31 and later, regaining exact-alarm permission refreshes the schedule. Losing it
      // switches the schedule off in memory and in saved preferences, and cancels it.
      if (AppUtils.canScheduleExactAlarms()) AppUtils.updateScheduleState();
      else if (Pref.batteryNoteEnabled) {
        Pref.batteryNoteEnabled = false;
        AppUtils.putBoolean("SCHD_FLAG", false);
        AppUtils.cancelSchedule();
      }
    }

    // OPEN UI BY WIDGET ------------------------------------------
    if (action.compareTo("com.dv.get.ACTION_WIDGET_RECEIVER") == 0) {
      // The custom actions are tested with separate ifs outside the else-if chain, so each is
      // checked on every broadcast. A tap on the widget opens the main screen.
      AppUtils.launch(new Intent(AppUtils.appContext, Main.class));
    }

    // UPDATE WIDGET ----------------------------------------------
    if (action.compareTo("com.dv.get.ACTION_WIDGET_UPDATE") == 0) {
      // Redraws every instance of this provider. Then, if the alarm manager and pending intent
      // both exist, it schedules that intent again one second later on the elapsed-time clock.
      AppWidgetManager manager = AppWidgetManager.getInstance(AppUtils.appContext);
      onUpdate(context, manager, manager.getAppWidgetIds(
               new ComponentName(AppUtils.appContext.getPackageName(), Deep.class.getName())));
      if (AppUtils.widgetAlarmManager != null && AppUtils.widgetPendingIntent != null) {
        AppUtils.widgetAlarmManager.setExact(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, AppUtils.widgetPendingIntent);
      }
    }

    // START DOWNLOAD BY SCHEDULE ---------------------------------
    if (action.compareTo("com.dv.get.ACTION_PLANNING_START") == 0) {
      // A missing or empty name means the global schedule: when it is enabled, every task in state
      // 0 without flagO is started. A non-empty name targets one task, whose playlistOffered flag
      // decides whether Wi-Fi is switched on.
      final String name = intent.getStringExtra("name");
      if (name == null || name.length() == 0) {
        if (Pref.batteryNoteEnabled) {
          for (DownloadTask task: DownloadQueue.getAll(0)) {
            if (task.state == 0 && !task.flagO) {
              task.startDownload();
            }
          }
          if (Pref.scheduleMobi) { boolean debug = AppUtils.debugFlag; }
          if (Pref.scheduleWifi) AppUtils.setWifiEnabled(true);
        }
      }
      else {
        final DownloadTask task = DownloadQueue.findByName(name);
        if (task != null) {
          task.startDownload();
          if (task.playlistIFrame) { boolean debug = AppUtils.debugFlag; }
          if (task.playlistOffered) AppUtils.setWifiEnabled(true);
        }
      }
    }

    // STOP DOWNLOAD BY SCHEDULE ----------------------------------
    if (action.compareTo("com.dv.get.ACTION_PLANNING_STOP") == 0) {
      final String name = intent.getStringExtra("name");
      if (name == null || name.length() == 0) {
        if (Pref.batteryNoteEnabled) {
          for (DownloadTask task: DownloadQueue.getAll(0)) {
            if (task.state != 0 && !task.flagO) {
              task.resetState();
            }
          }
          // When scheduleRepeat is set, the global schedule is switched off after this stop, both
          // in memory and in SCHD_FLAG.
          if (Pref.scheduleRepeat) {
            Pref.batteryNoteEnabled = false;
            AppUtils.putBoolean("SCHD_FLAG", false);
          }
          if (Pref.scheduleMobi) { boolean debug = AppUtils.debugFlag; }
          if (Pref.scheduleWifi) AppUtils.setWifiEnabled(false);
          // With scheduleExit set, the app's work is finished once the global stop has run.
          if (Pref.scheduleExit) {
            AppUtils.finishWork();
          }
        }
      }
      else {
        final DownloadTask task = DownloadQueue.findByName(name);
        if (task != null) {
          task.resetState();
          if (task.playlistLinked) task.playlistAudio = false;
          // Counts tasks in states 1 and 3. The task's Wi-Fi and exit options apply only when both
          // counts are zero, so a single task still in state 3 keeps Wi-Fi on.
          int dlc = DownloadQueue.countByState(1);
          if (dlc + DownloadQueue.countByState(3) == 0) {   // nothing left running
            if (task.playlistIFrame) { boolean debug = AppUtils.debugFlag; }
            if (task.playlistOffered) AppUtils.setWifiEnabled(false);
            if (task.playlistExternal) AppUtils.finishWork();
          }
        }
      }
      // Runs after both the global stop and the per-task stop.
      AppUtils.updateScheduleState();
    }

    //  WAKE RELEASE
    if (wake != null) { try { if (wake.isHeld()) wake.release(); } catch (Throwable e) {} }
    // Every path that reaches the end releases the lock here; the boot branch releases its own
    // before returning early.
    wake = null;
  }

//-------------------------------------------------------------------

  @Override public final void onUpdate(Context context, AppWidgetManager manager, int[] ids) {
    super.onUpdate(context, manager, ids);
    // An empty id list is treated as all widgets removed, which turns updates off.
    if (ids.length == 0) { onDisabled(context); return; }   // OFF WIDGET updates if all items deleted
    final String packageName = AppUtils.appContext.getPackageName();

    for (final int id: ids) {   // UPDATE ALL ITEMS
      final RemoteViews view = new RemoteViews(packageName, R.layout.back_widget);

      // Tapping the widget sends the receiver action handled in onReceive.
      view.setOnClickPendingIntent(R.id.widLayout, AppUtils.deepPendingIntent(5, "com.dv.get.ACTION_WIDGET_RECEIVER"));

      boolean dark = AppUtils.getBoolean("WDARK" + id, false);                             // BLACK BACK WIDGET
      int tran = AppUtils.getInt("WTRAN" + id);   // TRANSPARENT WIDGET BACK
      // Alpha is round((100 - tran) * 2.55) placed in the top byte. For example, tran 0 gives 255
      // (opaque), and tran 50 gives 128, so a light background becomes 0x80FFFFFF and a dark one
      // 0x80000000. The arithmetic is done in long before the cast back to int.
      view.setInt(R.id.widLayout, "setBackgroundColor",         // DARK | LIGHT  BACK WIDGET
                  (int) ((dark ? 0 : 0xffffff) + Math.round((100 - tran) * 2.55) * 0x1000000L));

      // All five rows are hidden first, so rows left from an earlier redraw disappear when fewer
      // tasks are running.
      for (int i = 0; i < 5; i++) {      // HIDE DYNAMIC TEXTS AND BARS
        view.setViewVisibility(barIds[i], View.GONE);
        view.setViewVisibility(barDimIds[i], View.GONE);
        view.setViewVisibility(textIds[i], View.GONE);
      }
      int cnt = 0;
    // TEXT FORMAT

    for (DownloadTask task: DownloadQueue.getByState(1)) {
        // Option keys are per widget id. Each part is added with a " • " prefix, and the first
        // three characters are deleted afterwards, which removes the leading separator; the name
        // is always appended, so there is always something to delete.
        StringBuilder dat = new StringBuilder();

        if (AppUtils.getBoolean("WIDG1" + id, false) && task.totalBytes != 0) {   // PERCENT
          dat.append(" • ").append(AppUtils.getPercent(task)).append('%');
        }
        if (AppUtils.getBoolean("WIDG3" + id, false)) {   // SIZE
          dat.append(" • ").append(AppUtils.formatSize(task.segmentStore.downloadedBytes()));
        }
        if (AppUtils.getBoolean("WIDG4" + id, false) && task.totalBytes != 0) {   // SPEED
          dat.append(AppUtils.getBoolean("WIDG3" + id, false) ? " / " : " • ").append(AppUtils.totalSizeText(task));
        }
        if (AppUtils.getBoolean("WIDG2" + id, false)) { // ETA
          dat.append(" • ").append(AppUtils.formatSpeed(task));
        }
        if (AppUtils.getBoolean("WIDG5" + id, false)) {   // TIME SPENT
          dat.append(" • ").append(AppUtils.formatDuration(task.lastBytes));
        }
        if (AppUtils.getBoolean("WIDG6" + id, false) && task.totalBytes != 0) {   // TIME LEFT
          dat.append(AppUtils.getBoolean("WIDG5" + id, false) ? " / " : " • ").append(AppUtils.formatDuration(task.speedBytes));
        }
        dat.append(" • ").append(task.targetName);   // NAME
        dat.delete(0, 3);
        view.setTextViewText(textIds[cnt], dat);
     // PROGRESS BAR
        if (task.totalBytes != 0 && task.phase == 0) {   // BYTES
          // The bar's maximum is 480 and progress is bytesDone*480/totalBytes in long arithmetic.
          // For example, 3,000,000 of 12,000,000 bytes gives 120. An unknown size or a non-zero
          // phase shows an empty bar with maximum 1.
          view.setProgressBar(dark ? barDimIds[cnt] : barIds[cnt], 480, (int) (task.bytesDone * 480L / task.totalBytes), false);
        }
        else view.setProgressBar(dark ? barDimIds[cnt] : barIds[cnt], 1, 0, false);
        view.setViewVisibility(dark ? barDimIds[cnt] : barIds[cnt], View.VISIBLE);
        view.setViewVisibility(textIds[cnt], View.VISIBLE);
        // Stops after five rows, matching the length of the id arrays.
        if (++cnt == 5) break;
      }
     // PLACEHOLDER
      if (cnt == 0) {
        // With no running tasks, a placeholder is shown. When the service runs and the schedule is
        // on, the placeholder is the schedule text instead: current short time, start and stop.
        if (!Back.running || !Pref.batteryNoteEnabled) {
          view.setViewVisibility(R.id.widSchd, View.GONE);
          view.setViewVisibility(R.id.widFon, View.VISIBLE);
        }
        else {
          String holder = DateFormat.getTimeInstance(DateFormat.SHORT).format(System.currentTimeMillis()) +
                          " / " + Pref.scheduleStart + " / " + Pref.scheduleStop;
          view.setTextViewText(R.id.widSchd, holder);
          view.setViewVisibility(R.id.widSchd, View.VISIBLE);
          view.setViewVisibility(R.id.widFon, View.GONE);
        }
      }
      else {
        view.setViewVisibility(R.id.widSchd, View.GONE);
        view.setViewVisibility(R.id.widFon, View.GONE);
      }

      // Each instance gets its own RemoteViews built from its own per-id options.
      manager.updateAppWidget(id, view);
    }
  }

}
