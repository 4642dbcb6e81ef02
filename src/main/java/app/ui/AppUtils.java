/*
 * Static helpers and process-wide state shared by the app's screens, background service and
 * alarms. Nearly every method reads appContext, so it must be set first; preferences, the shared
 * editor, system services and typefaces are fetched on first use and then kept in static fields.
 * View helpers remember the last value they applied in view tags about1 to about4 and skip the
 * framework call when it is unchanged. Toasts from any thread travel as Messages to
 * messageHandler. Plan alarms flow from updateScheduleState through schedulePlan and cancelAlarm.
 * Names and hosts derived from URLs are memoized in static maps that nothing here clears.
 */
package app.ui;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import android.os.StatFs;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.storage.StorageManager;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.system.Os;
import android.system.StructStatVfs;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import app.binding.DialogBinding;
import app.binding.ListTextHolder;
import androidx.documentfile.provider.DocumentFile;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.app.get.Back;
import com.app.get.DeferredTask;
import com.app.get.Deep;
import com.app.get.Main;
import com.app.get.PollingTask;
import com.app.get.Pref;
import com.app.get.R;
import com.app.get.TouchDispatcher;
import com.dv.get.all.MyActivity;
import androidx.core.content.FileProvider;
import com.dv.get.all.view.ViewEdit;
import download.DownloadQueue;
import download.DownloadTask;
import download.HostRegistry;
import com.app.get.Callback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public final class AppUtils {
   /**
    * One editor shared by every put helper; getEditor creates it on first use and each helper
    * commits through it at once.
    */
   private static SharedPreferences.Editor editor;
   /**
    * Set by checkStartup after its first pass that finds the storage permission missing, so the
    * permission request is made at most once per process.
    */
   private static boolean permissionRequested;
   /**
    * Both typefaces are created lazily by applyTypefaceStyle and then shared by every view it
    * styles.
    */
   private static Typeface regularTypeface;
   private static Typeface mediumTypeface;
   /**
    * The six layout flags from here to isTablet are derived only by updateMetrics, from the
    * edit_maxline integer resource, and keep their old values until it runs again.
    */
   public static boolean isPortrait;
   public static boolean compactMode;
   public static boolean lineMode5;
   public static boolean limitedMode;
   public static boolean lineMode4;
   public static boolean isTablet;
   public static boolean navigationLocked;
   /**
    * Set true by startService and false by stopBackService; updateScheduleState arms plan alarms
    * only while it is true. Volatile, so a write on one thread is seen by reads on any other.
    */
   public static volatile boolean serviceRunning;
   /**
    * Application context used by almost every method, including the lazy service lookups; it must
    * be assigned before the first of them runs.
    */
   public static Context appContext;
   /**
    * Cached user agent, loaded once by initActivity from the CONT_USER preference;
    * getDefaultUserAgent returns it for mode 0 whenever it is not null.
    */
   public static String contUser;
   /**
    * Filled once by hasDownloadDir from the second external files directory; null means none was
    * found yet.
    */
   public static String downloadDir;
   public static volatile int taskCounter = 7895634;
   /**
    * The vibrator, clipboard and connectivity services below are looked up on first use and kept;
    * networkInfo holds the last active network that isNetworkAvailable read.
    */
   private static Vibrator vibrator;
   private static NetworkInfo networkInfo;
   private static ClipboardManager clipboard;
   private static ConnectivityManager connectivityManager;
   /**
    * Filled by registerActivity from the real display metrics.
    */
   public static float screenDensity;
   public static int graphWidth;
   public static int progressWidth;
   /**
    * Set by registerActivity from a system setting that must read exactly "true".
    */
   public static boolean debugFlag;
   /**
    * A non-null widgetAlarmManager marks a pending one-shot widget alarm; startWidgetUpdates arms
    * it, and stopWidgetUpdates cancels it and clears both fields.
    */
   public static boolean widgetEnabled;
   public static AlarmManager widgetAlarmManager;
   public static PendingIntent widgetPendingIntent;
   /**
    * Filled by updateScheduleState and set back to null there when exact alarms are refused.
    * planStartIntent and planStopIntent keep the plan-wide alarms so cancelAlarm(null) can cancel
    * them later.
    */
   public static AlarmManager alarmManager;
   public static PendingIntent planStartIntent;
   public static PendingIntent planStopIntent;
   /**
    * Set together with notificationManager by createChannel, with request code 6.
    */
   public static PendingIntent launcherIntent;
   /**
    * Non-null once createChannel has run; it keeps a second run from doing anything.
    */
   public static NotificationManager notificationManager;
   /**
    * Both ids stay empty until createChannel names the channels from string resources.
    */
   public static String channelId = "";
   public static String channelId2 = "";
   /**
    * The player of the sound now playing; playSound stops and releases it before making a new one.
    */
   public static MediaPlayer mediaPlayer;
   public static boolean suppressNotify;
   /**
    * Default SharedPreferences, cached by getPrefs.
    */
   public static SharedPreferences prefs;
   /**
    * Target of every postToast; setHandler swaps it for one bound to another looper.
    */
   public static Handler messageHandler;
   /**
    * Removed outright by sanitizeFileName.
    */
   public static String[] fileNameStrip;
   /**
    * Replaced with "_" by sanitizeFileChars.
    */
   public static String[] forbiddenNameChars;
   /**
    * Endings that make getFileName keep a path piece as its fallback name.
    */
   public static String[] htmlExtensions;
   /**
    * Query parameters searched by getFileName, in this order, against the lowercased URL when no
    * path piece has a known extension.
    */
   public static String[] fileNameParams;
   /**
    * Regular expressions, hence the escaped "?", by which getFileName splits each path segment,
    * one after another.
    */
   public static String[] urlSeparators;
   /**
    * Memo maps keyed by the full input string; none of the three is ever cleared, so they grow
    * with every distinct name or URL seen.
    */
   private static HashMap<String, Integer> extensionTypeCache;
   private static HashMap<String, String> fileNameCache;
   private static HashMap<String, String> hostCache;
   /**
    * When true, the next showDialog uses 88 percent of the width instead of 94; both showDialog
    * overloads reset it, so it affects one dialog only.
    */
   public static boolean largeDialog;
   /**
    * Filled by loadShareTargets while it holds this list's lock.
    */
   public static final ArrayList shareTargets;
   private static final double logOffset;
   private static final double logSlope;

   static {
      new HashMap<>();
      // Handler(Callback) binds to the looper of the thread that first loads this class, so that
      // thread needs a looper, such as the main thread, or the constructor throws.
      messageHandler = new Handler(new MessageHandler());
      fileNameStrip = new String[]{"/", "|", "\\", "<", ">", "\"", "\r", "\n", "\t", ":", ";", ",", "+", "=", "~", "*", "`", "^", "!", "$", "?", "{", "}"};
      forbiddenNameChars = new String[]{"'", "&", "%", "@", "\u2116", "#", "(", ")", "[", "]", " "};
      htmlExtensions = new String[]{".htm", ".html", ".shtm", ".xhtml", ".shtml", ".phtml", ".yhtml", ".php", ".mht", ".nhn", ".cms", ".cgi", ".mcgi", ".axdx", ".ashx", ".aspx", ".asp", ".ash", ".axd", ".gne", ".pwml", ".wiml", ".wml", ".jsf", ".jsp", ".js", ".do", ".pl"};
      fileNameParams = new String[]{"&filename=", "&title=", "&file=", "&name=", "&f="};
      urlSeparators = new String[]{"\\?", "&", "#", ";", ":", "="};
      extensionTypeCache = new HashMap<>();
      fileNameCache = new HashMap<>();
      hostCache = new HashMap<>();
      largeDialog = false;
      shareTargets = new ArrayList<>();
      // speedToBytes maps levels onto a log scale: level 16 gives exp(logOffset) = 16384, and
      // level 961 (16 + 945) gives 9840640. Each step in between multiplies the value by the same
      // factor.
      logOffset = Math.log(16384.0);
      logSlope = (Math.log(9.84064E06) - logOffset) / 945.0;
   }

   /**
    * Icons take the accent color when listColoredIcons is on, else the disabled color. setImage
    * goes first because a changed resource clears the about1 tint tag, which makes applyTint
    * filter the new drawable instead of skipping it.
    */
   public static void setImageButtonRes(ImageButton button, int resId) {
      int color;
      if (Pref.listColoredIcons) {
         color = Pref.accentColor;
      } else {
         color = Pref.getDisableColor();
      }

      setImage(button, resId);
      applyTint(button, color);
   }

   public static boolean isHttpUrl(String url) {
      if (!url.startsWith("http://") && !url.startsWith("https://")) {
         try {
            if (Patterns.WEB_URL.matcher(url).matches()) {
               return true;
            }
         } catch (Throwable e) {
         }

         return false;
      } else {
         return true;
      }
   }

   /**
    * With maxLines 5, lineMode5, isPortrait and isTablet are true and the other three false; a
    * value outside 2 to 5 clears all six flags. The flags change only here, so this must run again
    * after the configuration changes.
    */
   public static void updateMetrics() {
      int maxLines = getIntRes(R.integer.edit_maxline);
      compactMode = maxLines == 3;
      lineMode5 = maxLines == 5;
      isPortrait = compactMode || lineMode5;
      limitedMode = maxLines == 2;
      lineMode4 = maxLines == 4;
      // edit_maxline gives the screen class: 2 and 3 are a phone in landscape and portrait, 4 and
      // 5 a tablet in landscape and portrait.
      isTablet = lineMode4 || lineMode5;
   }

   /**
    * commit writes synchronously, so the value is stored when the call returns; any other edit
    * left pending on the shared editor is written with it.
    */
   public static void putString(String key, String value) {
      getEditor().putString(key, value).commit();
   }

   /**
    * The tag is the drawable's hash plus the color, so the filter is applied again only when one
    * of them changes. mutate() gives this view its own drawable state, so the filter does not
    * reach other users of the same resource. SRC_ATOP paints the color over the drawable's own
    * shape. The view must already hold a drawable.
    */
   private static void applyTint(ImageView view, int color) {
      Drawable drawable = view.getDrawable().mutate();
      int tagValue = drawable.hashCode() + color;
      Integer tag = (Integer) view.getTag(R.id.about1);
      if (tag == null || tag != tagValue) {
         view.setTag(R.id.about1, tagValue);
         drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
         view.setImageDrawable(drawable);
      }

   }

   /**
    * Lowercase scheme only, and only while torrentFlag is on.
    */
   public static boolean isMagnetLink(String url) {
      return Pref.torrentFlag && url.startsWith("magnet:");
   }

   /**
    * Creates the file or truncates an existing one; a missing or unwritable folder raises
    * FileNotFoundException.
    */
   public static FileOutputStream openOutputStream(File file) throws FileNotFoundException {
      return new FileOutputStream(file);
   }

   public static String getPrefString(String key, String defValue) {
      return getPrefs().getString(key, defValue);
   }

   public static void setTintedImage(ImageView view, int resId, int color) {
      setImage(view, resId);
      applyTint(view, color);
   }

   /**
    * Looks for the token "content-range:" in a flat token list and reads the total size after it.
    * With tokens "content-range:", "bytes", "0-99/5000000" the total 5000000 exceeds 2097151, so
    * the answer is true; a missing header, an unparsable value or any exception gives a total of 0
    * and false.
    */
   public static boolean hasFileHeaders(ArrayList headers) {
      int index = headers.indexOf("content-range:");
      long total;
      if (index != -1) {
         try {
            // A "bytes" unit token shifts the range value one place further, so it sits one or two
            // tokens after the header.
            int offset = ((String) headers.get(index + 1)).compareTo("bytes") != 0 ? 1 : 2;
            String[] parts = ((String) headers.get(index + offset)).split("/");
            if (parts.length > 1) {
               if (parts[1].charAt(0) != '*') {
                  total = Long.parseLong(parts[1]);
               } else {
                  total = Long.parseLong(parts[0].split("-")[1]) + 1L;
               }
            } else {
               total = 0L;
            }
         } catch (Throwable e) {
            total = 0L;
         }
      } else {
         total = 0L;
      }

      // Strictly above 2097151 means at least 2097152 bytes, which is 2 MiB.
      return total > 2097151L;
   }

   /**
    * With a tree URI the file goes through the storage access framework and null is returned when
    * it cannot be created. Without one, an existing file of that name is deleted and a new one
    * opened in folder.
    */
   public static OutputStream openOutputStream(String folder, String treeUri, String name) throws FileNotFoundException {
      if (treeUri.length() != 0) {
         // getDocumentFile deletes any document with this name before creating it, so the stream
         // always starts an empty file.
         DocumentFile document = getDocumentFile(treeUri, name);
         if (document != null) {
            Uri uri = document.getUri();
            return appContext.getContentResolver().openOutputStream(uri);
         }

         return null;
      }

      File file = new File(folder, name);
      if (file.exists()) {
         file.delete();
      }

      return new FileOutputStream(file);
   }

   /**
    * A disabled field also stops taking clicks, and its text turns to the main disabled color.
    */
   public static void setEditEnabled(ViewEdit edit, boolean enabled) {
      edit.setEnabled(enabled);
      edit.setClickable(enabled);
      int color;
      if (enabled) {
         color = Pref.accentColor;
      } else {
         color = Pref.getMainDisableColor();
      }

      setTextColor(edit, color);
   }

   public static void tintOverlay(ImageView view) {
      applyTint(view, Pref.getDisableColor());
   }

   /**
    * Either the raw URL or the name getFileName derives must end in m3u8 or mpd; the raw test has
    * no dot, so a query ending in "m3u8" counts too. Always false while streamFlag is off.
    */
   public static boolean isStreamPlaylist(String url) {
      return Pref.streamFlag && (url.endsWith("m3u8") || getFileName(url, false).endsWith(".m3u8") || url.endsWith("mpd") || getFileName(url, false).endsWith(".mpd"));
   }

   /**
    * Three checks in turn: the platform permission, then the app op (0 is MODE_ALLOWED;
    * getCallingUid gives this process's own uid outside a binder call), and only if the app-op
    * lookup throws, a trial overlay window. A non-zero mode returns false without the trial.
    */
   public static boolean canDrawOverlays() {
      if (Settings.canDrawOverlays(appContext)) {
         return true;
      }

      try {
         AppOpsManager appOps = (AppOpsManager) appContext.getSystemService("appops");
         return appOps.checkOp("android:system_alert_window", Binder.getCallingUid(), appContext.getPackageName()) == 0;
      } catch (Throwable e) {
         // Fallback: try to add an overlay view directly
         try {
            // A 0 by 0 TYPE_APPLICATION_OVERLAY window (2038), not touchable or focusable (24 is
            // 16 plus 8), with the transparent format (-2); if adding it succeeds the overlay
            // right is in effect and the view is removed at once.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(0, 0, 2038, 24, -2);
            View view = new View(appContext);
            view.setLayoutParams(params);
            ViewManager windowManager = (WindowManager) appContext.getSystemService("window");
            windowManager.addView(view, params);
            windowManager.removeView(view);
            return true;
         } catch (Throwable e2) {
            return false;
         }
      }
   }

   /**
    * A count below 2 shows the bare label; from 2 on a bullet and the count follow, so 3 gives the
    * label, a bullet and 3. With updateEnabled only a count of 0 disables the button, so 1 enables
    * it without a number.
    */
   public static void setButtonCount(Button button, int textRes, int count, boolean updateEnabled) {
      StringBuilder builder = new StringBuilder();
      builder.append(getString(textRes));
      String suffix;
      if (count < 2) {
         suffix = "";
      } else {
         suffix = " \u2022 " + count;
      }

      builder.append(suffix);
      setText(button, builder.toString());
      if (updateEnabled) {
         setButtonEnabled(button, count != 0);
      }

   }

   public static void setIconTintDefault(ImageView view, int resId) {
      int color = Pref.getDisableColor();
      setImage(view, resId);
      applyTint(view, color);
   }

   /**
    * Case-sensitive suffix test, so ".TORRENT" does not match; always false while torrentFlag is
    * off.
    */
   public static boolean isTorrentFile(String url) {
      return Pref.torrentFlag && url.endsWith(".torrent");
   }

   /**
    * The hint color depends on the theme, and the hint is shown in the regular typeface.
    */
   public static void setHintText(TextView view, String text) {
      int colorRes;
      if (Pref.isLightTheme()) {
         colorRes = R.color.light_hint;
      } else {
         colorRes = R.color.black_hint;
      }

      setTextWithColor(view, text, getColor(colorRes), false);
   }

   public static void setButton(Button button, int textRes, View.OnClickListener listener) {
      // The listener goes on before setButtonText because setOnClickListener makes the view
      // clickable again; in this order setButtonEnabled sets the final clickable state.
      button.setVisibility(0);
      button.setOnClickListener(listener);
      setButtonText(button, textRes, true);
   }

   /**
    * Active icons take the accent color, inactive ones the disabled color.
    */
   public static void setIconRes(ImageView view, int resId, boolean active) {
      int color;
      if (active) {
         color = Pref.accentColor;
      } else {
         color = Pref.getDisableColor();
      }

      setImage(view, resId);
      applyTint(view, color);
   }

   /**
    * Plain substring test, so the host fragments count wherever they appear, also inside a path or
    * query.
    */
   public static boolean isYoutubeUrl(String url) {
      return url.contains("youtube.com") || url.contains("youtu.be");
   }

   /**
    * Same as setImageButtonRes, except that uncolored icons take the disabled button color.
    */
   public static void setButtonImage(ImageButton button, int resId) {
      int color;
      if (Pref.listColoredIcons) {
         color = Pref.accentColor;
      } else {
         color = Pref.getDisableButtonColor();
      }

      setImage(button, resId);
      applyTint(button, color);
   }

   /**
    * Buttons with the ids okay, start, dismiss or button are main buttons: enabled, they get the
    * accent color and the medium typeface. Other enabled buttons get the theme's enable color, and
    * every disabled button the main disabled color. Only clickable changes, not the enabled state.
    */
   public static void setButtonEnabled(Button button, boolean enabled) {
      boolean mainButton = button.getId() == R.id.okay || button.getId() == R.id.start || button.getId() == R.id.dismiss || button.getId() == R.id.button;
      button.setClickable(enabled);
      int color;
      if (enabled) {
         if (mainButton) {
            color = Pref.accentColor;
         } else {
            color = getColor(Pref.isLightTheme() ? R.color.light_enable_button : R.color.black_enable_button);
         }
      } else {
         color = Pref.getMainDisableColor();
      }

      setTextColor(button, color);
      applyTypefaceStyle(button, mainButton && enabled);
   }

   /**
    * The tag compares hash codes, so handing in the same ShapeDrawable instance again does
    * nothing, even if it was altered since.
    */
   public static void setBackground(TextView view, ShapeDrawable drawable) {
      Integer tag = (Integer) view.getTag(R.id.about4);
      if (tag == null || tag != drawable.hashCode()) {
         view.setTag(R.id.about4, drawable.hashCode());
         view.setBackground(drawable);
      }

   }

   /**
    * Substring test over a fixed list of host fragments; any fragment anywhere in the text gives
    * true.
    */
   public static boolean isVkUrl(String url) {
      return url.contains("vk.me") || url.contains("vk.com") || url.contains("vk-cdn.net") || url.contains("userapi.com") || url.contains("vkontakte.ru") || url.contains("mycdn.me") || url.contains("vkuser.net") || url.contains("vkuservideo.net");
   }

   /**
    * No tag cache here, so the filter is set on every call. SRC_IN, through applyColorFilter,
    * keeps only the drawable's alpha and fills it with the color. A null view or a view with no
    * drawable is left alone.
    */
   public static void tintIcon(ImageView view) {
      if (view != null) {
         Drawable drawable = view.getDrawable();
         if (drawable != null) {
            drawable = drawable.mutate();
            if (Pref.listColoredIcons) {
               applyColorFilter(drawable, Pref.accentColor);
            } else {
               applyColorFilter(drawable, Pref.getDisableButtonColor());
            }

            view.setImageDrawable(drawable);
         }
      }

   }

   /**
    * Enabled text uses the normal text color, disabled text the main disabled color.
    */
   public static void setCheckEnabled(TextView view, boolean enabled) {
      view.setEnabled(enabled);
      view.setClickable(enabled);
      int color;
      if (enabled) {
         color = Pref.getTextColor();
      } else {
         color = Pref.getMainDisableColor();
      }

      setTextColor(view, color);
   }

   public static void setTextRes(TextView view, int textRes) {
      setText(view, getString(textRes));
   }

   public static boolean hasTorrentSupport() {
      return Pref.torrentFlag && Pref.torrentUpload;
   }

   public static void setIconWithGray(ImageView view, int resId) {
      int color = Pref.getDisableButtonColor();
      setImage(view, resId);
      applyTint(view, color);
   }

   /**
    * The icon drawable is kept in about4 and its resource id in about3, so a field that already
    * shows menu_stop reuses the same drawable; an icon cached for another id, or none, makes a new
    * one sized to icon_small and tinted. Hiding clears only the compound drawables and keeps the
    * tags, so showing again reuses the cached icon.
    */
   public static void setEditClearIcon(ViewEdit edit, boolean show) {
      if (edit != null) {
         if (show) {
            Integer iconTag = (Integer) edit.getTag(R.id.about3);
            Drawable icon = (Drawable) edit.getTag(R.id.about4);
            if (icon == null || iconTag != null && iconTag != R.drawable.menu_stop) {
               icon = getDrawable(R.drawable.menu_stop);
               int size = getDimension(R.dimen.icon_small);
               icon.setBounds(0, 0, size, size);
               tintDrawable(icon);
            }

            edit.setCompoundDrawables(null, null, icon, null);
            edit.setTag(R.id.about4, icon);
            edit.setTag(R.id.about3, R.drawable.menu_stop);
         } else {
            edit.setCompoundDrawables(null, null, null, null);
         }

      }
   }

   /**
    * Null text leaves the view alone. The last text sits in about1 and is compared by hash code,
    * so the view is reset only when the new text's hash differs from the stored one's.
    */
   public static void setText(TextView view, String text) {
      if (text != null) {
         String tag = (String) view.getTag(R.id.about1);
         if (tag == null || tag.hashCode() != text.hashCode()) {
            view.setTag(R.id.about1, text);
            view.setText(text);
         }

      }
   }

   /**
    * With byCategory on and exportPath empty, the category row from getFolderTable decides. A
    * custom category path that differs, ignoring case, from Pref.getFolderPath(primary) is
    * returned as it is; otherwise the category name is appended, so basePath "/sdcard/Dl",
    * separator "/" and an empty video path give "/sdcard/Dl/" plus catVideoName. category must be
    * 0 to 6.
    */
   public static String formatPath(boolean byCategory, String basePath, int category, String separator, boolean primary) {
      if (byCategory && Pref.exportPath.length() == 0) {
         String[] folder = getFolderTable()[category];
         if (folder[1].length() != 0 && folder[1].compareToIgnoreCase(Pref.getFolderPath(primary)) != 0) {
            return folder[1].substring(0);
         }

         return basePath + separator + folder[0];
      }

      return basePath.substring(0);
   }

   /**
    * Tints with the theme's active color, on every call.
    */
   public static void tint(ImageView view) {
      if (view != null) {
         Drawable drawable = view.getDrawable();
         if (drawable != null) {
            drawable = drawable.mutate();
            int colorRes;
            if (Pref.isLightTheme()) {
               colorRes = R.color.light_active;
            } else {
               colorRes = R.color.black_active;
            }

            applyColorFilter(drawable, getColor(colorRes));
            view.setImageDrawable(drawable);
         }
      }

   }

   /**
    * The first icon stored in about4 is reused on every later call whatever resId is passed; only
    * a view without a cached icon loads resId, sized to icon_medium and tinted with the disabled
    * color.
    */
   public static void setEndIcon(ViewEdit edit, int resId) {
      if (edit != null) {
         Drawable icon = (Drawable) edit.getTag(R.id.about4);
         if (icon == null) {
            icon = getDrawable(resId);
            int size = getDimension(R.dimen.icon_medium);
            icon.setBounds(0, 0, size, size);
            applyColorFilter(icon, Pref.getDisableColor());
         }

         edit.setCompoundDrawables(null, null, icon, null);
         edit.setTag(R.id.about4, icon);
      }

   }

   public static void setTextDefaultWithColor(TextView view, String text, int color) {
      setTextWithColor(view, text, color, true);
   }

   private static String getGigaUnitLower() {
      return Pref.lowerUnits ? "g" : "G";
   }

   /**
    * Active icons take the accent color, inactive ones the disabled button color.
    */
   public static void setStateIcon(ImageView view, int resId, boolean active) {
      int color;
      if (active) {
         color = Pref.accentColor;
      } else {
         color = Pref.getDisableButtonColor();
      }

      setImage(view, resId);
      applyTint(view, color);
   }

   /**
    * Integer.toHexString of an opaque color gives eight digits and substring(2) drops the alpha
    * pair: 0xFF2196F3 gives "ff2196f3" and then "2196f3". The second part is shown underlined,
    * bold and in the accent color after the plain prefix.
    */
   private static Spanned buildHighlightedText(String prefix, String highlighted) {
      String hexColor = Integer.toHexString(Pref.accentColor).substring(2);
      StringBuilder builder = new StringBuilder();
      builder.append(prefix);
      builder.append("<font color=#");
      builder.append(hexColor);
      builder.append("><u><b>");
      builder.append(highlighted);
      builder.append("</b></u></font>");
      return Html.fromHtml(builder.toString());
   }

   /**
    * Text, color and typeface each go through their tag-cached setter, so repeating the same
    * values costs no framework call.
    */
   private static void setTextWithColor(TextView view, String text, int color, boolean bold) {
      setText(view, text);
      setTextColor(view, color);
      applyTypefaceStyle(view, bold);
   }

   /**
    * The page, input and back flag travel as the extras GO, IN and BK; launch starts the activity
    * from a new thread, so this returns at once.
    */
   public static void openSettings(int page, String input, boolean back) {
      Intent intent = new Intent(appContext, Pref.class);
      intent = intent.putExtra("GO", page);
      intent = intent.putExtra("IN", input);
      launch(intent.putExtra("BK", back));
   }

   public static void styleFooterLabel(TextView view) {
      setTextColor(view, Pref.getMainTextColor());
      applyTypefaceStyle(view, true);
   }

   /**
    * The cut is after the last "/ + " that joinPath inserts, or else after the last "/", so only
    * the final part is highlighted: "/a/b/c.txt" highlights "c.txt" and "/a/ + x" highlights "x".
    * Without any slash lastIndexOf gives -1, the prefix is empty and the whole path is
    * highlighted.
    */
   public static Spanned toPathSpan(String path) {
      int split = path.lastIndexOf("/ + ");
      if (split != -1) {
         split += 4;
      } else {
         split = path.lastIndexOf("/") + 1;
      }

      return buildHighlightedText(path.substring(0, split), path.substring(split));
   }

   /**
    * Highlighted labels are bold in the accent color, others regular in the normal text color.
    */
   public static void setLabel(TextView view, String text, boolean highlighted) {
      int color;
      if (highlighted) {
         color = Pref.accentColor;
      } else {
         color = Pref.getTextColor();
      }

      setTextWithColor(view, text, color, highlighted);
   }

   /**
    * 3725000 ms is 3725 s, which splits into 1 h, 2 min and 5 s and prints "01:02:05"; 59000 ms
    * prints "00:59". The hour part appears only when it is not zero, and more than 99 hours prints
    * all digits.
    */
   public static StringBuilder formatDuration(long millis) {
      StringBuilder builder = new StringBuilder();
      long totalSeconds = millis / 1000L;
      long seconds = totalSeconds % 60L;
      long totalMinutes = totalSeconds / 60L;
      long minutes = totalMinutes % 60L;
      long hours = totalMinutes / 60L;
      if (hours > 0L) {
         if (hours <= 9L) {
            builder.append("0");
         }

         builder.append(hours);
         builder.append(":");
      }

      if (minutes > 9L) {
         builder.append(minutes);
      } else if (minutes <= 0L) {
         builder.append("00");
      } else {
         builder.append("0");
         builder.append(minutes);
      }

      builder.append(":");
      // Seconds of 0 to 9 get a leading zero; exactly 0 appends "00" and returns early.
      if (seconds <= 9L) {
         if (seconds <= 0L) {
            builder.append("00");
            return builder;
         }

         builder.append("0");
      }

      builder.append(seconds);
      return builder;
   }

   public static void setExpandTitle(TextView view, String text) {
      setTextWithColor(view, text, Pref.getMainTextColor(), true);
   }

   /**
    * Adds the "/ + " marker, so toPathSpan and this method highlight the same part.
    */
   public static Spanned joinPath(String prefix, String highlighted) {
      return buildHighlightedText(prefix + "/ + ", highlighted);
   }

   /**
    * about3 holds the last flag as a Boolean, so a view changes typeface only when the flag flips.
    * Style 0 is Typeface.NORMAL; the medium weight comes from the sans-serif-medium family.
    */
   public static void applyTypefaceStyle(TextView view, boolean medium) {
      Boolean tag = (Boolean) view.getTag(R.id.about3);
      if (tag == null || tag != medium) {
         view.setTag(R.id.about3, medium);
         if (regularTypeface == null) {
            regularTypeface = Typeface.create("sans-serif", 0);
         }

         if (mediumTypeface == null) {
            mediumTypeface = Typeface.create("sans-serif-medium", 0);
         }

         view.setTypeface(medium ? mediumTypeface : regularTypeface);
      }
   }

   public static String extractHost(String url) {
      String cached = hostCache.get(url);
      if (cached != null) {
         return cached;
      }

      String host = url.toLowerCase();
      if (host.startsWith("http://")) {
         host = host.substring(7);
      } else if (host.startsWith("https://")) {
         host = host.substring(8);
      }

      int slash = host.indexOf("/");
      if (slash != -1) {
         host = host.substring(0, slash);
      }

      int colon = host.indexOf(":");
      if (colon != -1) {
         host = host.substring(0, colon);
      }

      hostCache.put(url, host);
      return host;
   }

   public static void setItemTitle(TextView view, String text) {
      setTextWithColor(view, text, Pref.getMainTextColor(), false);
   }

   /**
    * Only queues a rectangle command in the ListBuffer that drawTrack placed in about3; nothing is
    * painted until setBitmap.
    */
   public static void drawProgress(ImageView view, Canvas canvas, float left, float right, Paint paint) {
      ((ListBuffer) view.getTag(R.id.about3)).items.add(new DrawKey(canvas, left, right, paint));
   }

   /**
    * With a null receiver, registerReceiver registers nothing and just returns the last sticky
    * BATTERY_CHANGED intent. The integer percent must be strictly above powerStopTime: level 45 of
    * scale 50 is 90. Missing extras count as 100 of 100, and a scale of 0 gives false.
    */
   public static boolean isBatteryAboveStop() {
      Intent battery = appContext.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
      int level = battery.getIntExtra("level", 100);
      int scale = battery.getIntExtra("scale", 100);
      return scale != 0 && level * 100 / scale > Pref.powerStopTime;
   }

   public static String extractUrl(String text) {
      String lower = text.toLowerCase();
      int start = lower.indexOf("http://");
      if (start == -1) {
         start = lower.indexOf("https://");
      }

      if (start >= 0) {
         text = text.substring(start);
         int space = text.indexOf(" ");
         if (space != -1) {
            text = text.substring(0, space);
         }

         int bracket = text.indexOf("]");
         if (bracket != -1 && bracket == text.length() - 1) {
            text = text.substring(0, bracket);
         }
      }

      return text;
   }

   /**
    * Errors show bold in the error color, other titles regular in the main text color.
    */
   public static void setToolTitle(TextView view, String text, boolean error) {
      int color;
      if (error) {
         color = getColor(R.color.error);
      } else {
         color = Pref.getMainTextColor();
      }

      setTextWithColor(view, text, color, error);
   }

   /**
    * Must run before drawProgress and setBitmap, because both read the ListBuffer in
    * about3 without a null check. The first command always spans from 0 to right.
    */
   public static void drawTrack(ImageView view, Canvas canvas, float right, Paint paint) {
      ListBuffer buffer = (ListBuffer) view.getTag(R.id.about3);
      if (buffer == null) {
         // A new buffer starts empty, and an existing one is cleared so commands of the previous
         // frame do not pile up.
         view.setTag(R.id.about3, new ListBuffer(0));
      } else {
         buffer.items.clear();
      }

      drawProgress(view, canvas, 0.0F, right, paint);
   }

   /**
    * Repairs stored locations that no longer work. A default folder that cannot be created and
    * written resets the default and torrent folders to the default download folder and empties the
    * category and import paths, both in Pref and in storage. A card tree URI is probed by creating
    * a file, and failure empties every stored tree URI. From API 30 the torrent folder URI is
    * always emptied.
    */
   public static void reloadSettings() {
      SharedPreferences.Editor prefEditor = getEditor();
      String defaultPath = getDefaultDownloadDir();
      if (Pref.defaultFolder.length() != 0) {
         // The folder is created first, so canWriteDir tests a real directory.
         new File(Pref.defaultFolder).mkdirs();
         if (!canWriteDir(Pref.defaultFolder)) {
            Pref.defaultFolder = defaultPath;
            prefEditor.putString("DOWN_DIRS", defaultPath);
            Pref.exportPath = "";
            prefEditor.putString("REME_PATH", "");
            Pref.archivePath = "";
            prefEditor.putString("PATH_ARCHIVE", "");
            Pref.programPath = "";
            prefEditor.putString("PATH_PROGRAM", "");
            Pref.videoPath = "";
            prefEditor.putString("PATH_VIDEO", "");
            Pref.musicPath = "";
            prefEditor.putString("PATH_MUSIC", "");
            Pref.imagePath = "";
            prefEditor.putString("PATH_IMAGE", "");
            Pref.textPath = "";
            prefEditor.putString("PATH_TEXT", "");
            Pref.otherPath = "";
            prefEditor.putString("PATH_OTH", "");
            Pref.dataImport0Path = "";
            prefEditor.putString("DATA_IMP0", "");
            Pref.dataImport1Path = "";
            prefEditor.putString("DATA_IMP1", "");
            Pref.dataImport2Path = "";
            prefEditor.putString("DATA_IMP2", "");
            Pref.torrentFolder = defaultPath;
            prefEditor.putString("TORR_FOLDER", defaultPath);
            // DATA_IMP3 is emptied only in storage; no Pref value is reset with it.
            prefEditor.putString("DATA_IMP3", "");
            prefEditor.commit();
         }
      }

      String cardPath = Pref.getCardPath();
      if (cardPath.length() != 0) {
         // getDocumentFile deletes any file with this name and creates a new one, so a non-null
         // result proves the tree is writable; the probe is then deleted.
         DocumentFile probe = getDocumentFile(cardPath, "123456.789");
         if (probe != null) {
            probe.delete();
         } else {
            prefEditor.putString("CARD_PATH", "");
            prefEditor.putString("PATH_ARCHIVE_URI", "");
            prefEditor.putString("PATH_PROGRAM_URI", "");
            prefEditor.putString("PATH_VIDEO_URI", "");
            prefEditor.putString("PATH_MUSIC_URI", "");
            prefEditor.putString("PATH_IMAGE_URI", "");
            prefEditor.putString("PATH_TEXT_URI", "");
            prefEditor.putString("PATH_OTH_URI", "");
            prefEditor.putString("DATA_IMP0_URI", "");
            prefEditor.putString("DATA_IMP1_URI", "");
            prefEditor.putString("DATA_IMP2_URI", "");
            prefEditor.putString("TORR_FOLDER_URI", "");
            prefEditor.putString("TORR_WATCHPATH_URI", "");
            prefEditor.commit();
         }
      }

      if (Build.VERSION.SDK_INT >= 30) {
         prefEditor.putString("TORR_FOLDER_URI", "");
         prefEditor.commit();
      }

   }

   public static InputStream openInputStream(Uri uri) throws FileNotFoundException {
      return appContext.getContentResolver().openInputStream(uri);
   }

   /**
    * Active text is bold in the accent color, other text regular in the main text color.
    */
   public static void setStateText(TextView view, String text, boolean active) {
      int color;
      if (active) {
         color = Pref.accentColor;
      } else {
         color = Pref.getMainTextColor();
      }

      setTextWithColor(view, text, color, active);
   }

   public static void setButtonText(Button button, int textRes, boolean enabled) {
      setTextRes(button, textRes);
      setButtonEnabled(button, enabled);
   }

   /**
    * Each box is inflated and appended in order. With withDivider one divider follows the first
    * box and is stored as that box's tag, so only boxes[0] carries it: count 3 gives box, divider,
    * box, box. A count of 0 returns an empty array.
    */
   public static CheckBox[] addCheckBoxes(LayoutInflater inflater, LinearLayout layout, int count, boolean withDivider) {
      CheckBox[] boxes = new CheckBox[count];
      View divider = null;

      for (int i = 0; i < count; ++i) {
         boxes[i] = (CheckBox) inflater.inflate(R.layout.pref_check_item, layout, false);
         layout.addView(boxes[i]);
         if (withDivider && divider == null) {
            divider = inflater.inflate(R.layout.pref_check_divi, layout, false);
            boxes[i].setTag(divider);
            layout.addView(divider);
         }
      }

      return boxes;
   }

   /**
    * With a tree URI the name is looked up as given and then lowercased; without one, folder/name
    * is read only if it exists. null means not found, and nothing is deleted, unlike the output
    * variant.
    */
   public static InputStream openInputStreamAt(String folder, String treeUri, String name) throws FileNotFoundException {
      if (treeUri.length() != 0) {
         DocumentFile document = findDocFile(treeUri, name);
         if (document != null) {
            return openInputStream(document.getUri());
         }
      } else {
         File file = new File(folder, name);
         if (file.exists()) {
            return new FileInputStream(file);
         }
      }

      return null;
   }

   /**
    * 268435456 is FLAG_ACTIVITY_NEW_TASK, needed to start an activity from the application
    * context. From API 31 a PendingIntent must state its mutability, so FLAG_IMMUTABLE (67108864)
    * is added. requestCode keeps PendingIntents for the same class apart.
    */
   public static PendingIntent getActivityIntent(int requestCode, Class target) {
      Intent intent = intentFor(target).addFlags(268435456);
      return PendingIntent.getActivity(appContext, requestCode, intent, Build.VERSION.SDK_INT >= 31 ? 67108864 : 0);
   }

   /**
    * The title is hidden and the subtitle styled as body text; setTextSize(float) reads
    * size_subtitle in sp. The caller fills the returned view.
    */
   public static TextView dialogMessage(DialogBinding binding) {
      binding.title.setVisibility(8);
      TextView subtitle = binding.subtitle;
      subtitle.setVisibility(0);
      subtitle.setTextSize((float) getIntRes(R.integer.size_subtitle));
      subtitle.setLetterSpacing(0.02F);
      subtitle.setTextColor(Pref.getTextColor());
      return subtitle;
   }

   /**
    * Carriage returns are dropped before splitting on line feeds. Each trimmed, non-empty line is
    * kept at its first occurrence, so "a\r\n b\n\na" gives "a" and "b". The duplicate test is a
    * linear contains, so the work grows with the square of the line count.
    */
   public static String[] splitLines(String text) {
      ArrayList<String> lines = new ArrayList<>();
      String[] rawLines = text.replace("\r", "").split("\n");

      for (String rawLine : rawLines) {
         String line = rawLine.trim();
         if (line.length() > 0 && !lines.contains(line)) {
            lines.add(line);
         }
      }

      return lines.toArray(new String[0]);
   }

   public static int getIntRes(int resId) {
      return appContext.getResources().getInteger(resId);
   }

   /**
    * Broadcast form of getActivityIntent, without the new-task flag.
    */
   public static PendingIntent getBroadcastIntent(int requestCode, Class target) {
      Intent intent = intentFor(target);
      return PendingIntent.getBroadcast(appContext, requestCode, intent, Build.VERSION.SDK_INT >= 31 ? 67108864 : 0);
   }

   /**
    * setTheme applies to views inflated after it, so this belongs before setContentView. With
    * colorYou the window background is tinted with mainColor over its own shape.
    */
   public static void applyTheme(Activity activity) {
      Pref.applyThemeColors(activity);
      int theme;
      if (Pref.isLightTheme()) {
         theme = R.style.Theme_DialogLight;
      } else {
         theme = R.style.Theme_DialogDark;
      }

      activity.setTheme(theme);
      Drawable background = activity.getWindow().getDecorView().getBackground();
      if (Pref.colorYou) {
         background.setColorFilter(new PorterDuffColorFilter(Pref.mainColor, PorterDuff.Mode.SRC_ATOP));
      }

   }

   public static String getSelectedText(boolean linksOnly) {
      boolean hasText = false;
      try {
         hasText = getClipboard().hasText();
      } catch (Throwable e) {
      }

      if (hasText) {
         CharSequence text = null;
         try {
            text = getClipboard().getText();
         } catch (Throwable e) {
         }

         if (text != null && text.length() >= 7) {
            String trimmed = text.toString().trim();
            String firstLine = trimmed.replace("\r", "").split("\n")[0].trim();
            if (firstLine.length() > 7 && (!linksOnly || isHttpUrl(firstLine) || isTorrentFile(firstLine) || isMagnetLink(firstLine) || isContentUri(firstLine))) {
               return trimmed;
            }
         }
      }

      return "";
   }

   /**
    * The value comes first and the key second, the reverse of putString.
    */
   public static void putInt(int value, String key) {
      getEditor().putInt(key, value).commit();
   }

   /**
    * Request codes keep PendingIntents with the same action apart; the widget alarm uses 7.
    */
   public static PendingIntent deepPendingIntent(int requestCode, String action) {
      Intent intent = intentFor(Deep.class).setAction(action);
      return PendingIntent.getBroadcast(appContext, requestCode, intent, Build.VERSION.SDK_INT >= 31 ? 67108864 : 0);
   }

   /**
    * Only the theme is set, without the background tint that applyTheme adds.
    */
   public static void prepareActivity(Activity activity) {
      Pref.applyThemeColors(activity);
      int theme;
      if (Pref.isLightTheme()) {
         theme = R.style.Theme_MainLight;
      } else {
         theme = R.style.Theme_MainDark;
      }

      activity.setTheme(theme);
   }

   public static ClipboardManager getClipboard() {
      if (clipboard == null) {
         clipboard = (ClipboardManager) appContext.getSystemService("clipboard");
      }

      return clipboard;
   }

   /**
    * A missing key reads as 0.
    */
   public static int getInt(String key) {
      return getPrefs().getInt(key, 0);
   }

   /**
    * The MAIN action with the LAUNCHER category, the pair a launcher uses to start Main.
    */
   public static PendingIntent getContentIntent(int requestCode) {
      Intent intent = intentFor(Main.class).setAction("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER");
      return PendingIntent.getActivity(appContext, requestCode, intent, Build.VERSION.SDK_INT >= 31 ? 67108864 : 0);
   }

   /**
    * Local broadcasts reach only receivers registered through LocalBroadcastManager in this
    * process.
    */
   public static void updateTiles() {
      sendAction("TILE_FIRST");
      sendAction("TILE_SECOND");
   }

   public static int getColor(int resId) {
      return appContext.getResources().getColor(resId);
   }

   public static Intent intentFor(Class target) {
      return new Intent(appContext, target);
   }

   /**
    * getFlags() & 3 keeps only the read (1) and write (2) grant flags, the only ones
    * takePersistableUriPermission accepts. A URI without a persistable grant throws, which is
    * ignored.
    */
   public static void takePermission(Uri uri, Intent intent) {
      try {
         appContext.getContentResolver().takePersistableUriPermission(uri, intent.getFlags() & 3);
      } catch (Throwable e) {
      }

   }

   /**
    * The formatted text is cached on the item with the timestamp it came from, so formatting
    * reruns only when lastAccessTime changes. 0 means no time and gives "". Style 2 is
    * DateFormat.MEDIUM for date and time.
    */
   public static String addedTimeText(DownloadTask item) {
      if (item.lastAccessTime == 0L) {
         return "";
      } else if (item.lastAccessTime == item.cachedTime && item.cachedTimeText.length() != 0) {
         return item.cachedTimeText;
      } else {
         item.cachedTime = item.lastAccessTime;
         return item.cachedTimeText = DateFormat.getDateTimeInstance(2, 2).format(item.lastAccessTime);
      }
   }

   /**
    * SRC_IN keeps only the drawable's alpha and fills it with the color; a null drawable is
    * skipped.
    */
   private static void applyColorFilter(Drawable drawable, int color) {
      if (drawable != null) {
         drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
      }

   }

   public static boolean hasNetwork() {
      return isNetworkAvailable(false);
   }

   /**
    * -1 stands for size_large and 0 stays 0 pixels; anything else is read as a dimension resource
    * id. So setMargins(v, 0, 0, 0, R.dimen.size_medium) gives only a bottom margin.
    */
   private static int dimenOrDefault(int resId) {
      if (resId == -1) {
         resId = R.dimen.size_large;
      }

      return resId != 0 ? getDimension(resId) : resId;
   }

   /**
    * Current time in SHORT date and MEDIUM time styles; spaces become "_" and dots, colons and
    * slashes "-", so the text fits in a file name. The exact text follows the locale.
    */
   public static String getUniqueSuffix() {
      return "_" + DateFormat.getDateTimeInstance(3, 2).format(System.currentTimeMillis()).replace(" ", "_").replace(".", "-").replace(":", "-").replace("/", "-");
   }

   /**
    * Accent color when listColoredIcons is on, else the disabled color; used for menu and edit
    * icons.
    */
   private static void tintDrawable(Drawable drawable) {
      if (Pref.listColoredIcons) {
         applyColorFilter(drawable, Pref.accentColor);
      } else {
         applyColorFilter(drawable, Pref.getDisableColor());
      }

   }

   /**
    * The default is true, so the first call on an unset key stores false.
    */
   public static void runShortcut(String key) {
      putBoolean(key, !getBoolean(key, true));
   }

   /**
    * Same next-occurrence rule and calendar fields as schedulePlan, formatted with SHORT date and
    * time for display. Text without ":" or with non-numeric parts throws.
    */
   public static String scheduleText(String time) {
      String[] parts = time.split(":");
      Calendar calendar = Calendar.getInstance();
      Date now = calendar.getTime();
      calendar.set(11, Integer.parseInt(parts[0]));
      calendar.set(12, Integer.parseInt(parts[1]));
      calendar.set(13, 0);
      calendar.set(14, 0);
      if (calendar.getTime().before(now)) {
         calendar.add(5, 1);
      }

      return DateFormat.getDateTimeInstance(3, 3).format(calendar.getTime());
   }

   /**
    * Mirror of dialogMessage: shows the title and hides the subtitle.
    */
   public static TextView getTitleView(DialogBinding binding) {
      binding.subtitle.setVisibility(8);
      TextView title = binding.title;
      title.setVisibility(0);
      return title;
   }

   /**
    * Luma with the ITU-R BT.601 weights, scaled to 0 to 1; above 0.5 counts as light. Pure green
    * gives 0.587 and is light, pure red 0.299 and is dark; alpha is ignored.
    */
   public static boolean isLightColor(int color) {
      double red = Color.red(color) * 0.299;
      double redGreen = Color.green(color) * 0.587 + red;
      return (Color.blue(color) * 0.114 + redGreen) / 255.0 > 0.5;
   }

   public static String resolveUrl(String base, String link) {
      if (!link.startsWith("http://") && !link.startsWith("https://")) {
         StringBuilder builder = new StringBuilder();
         if (link.startsWith("/")) {
            // "://" is skipped so the search for the path's first "/" starts after the scheme; a
            // base without a path uses its whole length.
            int hostStart = base.indexOf("://");
            if (hostStart == -1) {
               hostStart = 0;
            } else {
               hostStart += 3;
            }

            int pathStart = base.indexOf("/", hostStart);
            if (pathStart == -1) {
               pathStart = base.length();
            }

            builder.append(base.substring(0, pathStart));
            builder.append(link);
         } else {
            int lastSlash = base.lastIndexOf("/");
            builder.append(base.substring(0, lastSlash + 1));
            builder.append(link.substring(link.startsWith("./") ? 2 : 0));
         }

         return builder.toString();
      }

      return link;
   }

   /**
    * AlarmManager.canScheduleExactAlarms exists from API 31; updateScheduleState calls it only
    * there.
    */
   public static boolean canScheduleExactAlarms() {
      return ((AlarmManager) appContext.getSystemService("alarm")).canScheduleExactAlarms();
   }

   /**
    * Internal files, under a torrents folder created on demand.
    */
   public static File getCacheFile(String name) {
      File filesDir = appContext.getFilesDir();
      File folder = new File(filesDir, "torrents");
      folder.mkdirs();
      return new File(folder, name);
   }

   /**
    * Accent color when listColoredIcons is on, else the disabled color, applied on every call.
    */
   public static void styleButton(ImageView view) {
      if (view != null) {
         Drawable drawable = view.getDrawable();
         if (drawable != null) {
            drawable = drawable.mutate();
            tintDrawable(drawable);
            view.setImageDrawable(drawable);
         }
      }

   }

   /**
    * From API 30 the path is read once from the second external files directory and kept. Below
    * API 30 only a path already stored in downloadDir is reported.
    */
   public static boolean hasDownloadDir() {
      if (Build.VERSION.SDK_INT >= 30 && downloadDir == null) {
         File[] dirs = appContext.getExternalFilesDirs(null);
         // getExternalFilesDirs lists the primary volume first; index 1 is the first secondary
         // volume, and its entry is null while that volume is unavailable.
         if (dirs != null && dirs.length > 1) {
            File card = dirs[1];
            if (card != null) {
               downloadDir = card.getAbsolutePath();
            }
         }
      }

      return downloadDir != null;
   }

   /**
    * null cancels the plan-wide start and stop alarms, an item cancels its own pair. The stored
    * PendingIntents remain in their fields. Nothing happens when alarmManager is null, as after
    * updateScheduleState found exact alarms refused.
    */
   public static void cancelAlarm(DownloadTask item) {
      if (alarmManager != null) {
         PendingIntent intent;
         if (item == null) {
            intent = planStartIntent;
            if (intent != null) {
               alarmManager.cancel(intent);
            }

            intent = planStopIntent;
            if (intent == null) {
               return;
            }
         } else {
            intent = item.startAlarmIntent;
            if (intent != null) {
               alarmManager.cancel(intent);
            }

            intent = item.stopAlarmIntent;
            if (intent == null) {
               return;
            }
         }

         alarmManager.cancel(intent);
      }
   }

   /**
    * Turns a tree document id "volume:relative" into a file path. With id "primary:Download/App"
    * and a primary volume at "/storage/emulated/0" the result is
    * "/storage/emulated/0/Download/App"; "1234-5678:" alone gives that volume's root. An unknown
    * volume or any reflection failure gives File.separator.
    */
   public static String getPathFromUri(Uri treeUri) {
      String[] idParts = DocumentsContract.getTreeDocumentId(treeUri).split(":");
      String volumePath = null;
      String volumeId;
      if (idParts.length > 0) {
         volumeId = idParts[0];
      } else {
         volumeId = null;
      }

      // StorageVolume is looked up by reflection
      try {
         StorageManager storageManager = (StorageManager) appContext.getSystemService("storage");
         Class<?> volumeClass = Class.forName("android.os.storage.StorageVolume");
         Method getVolumeList = storageManager.getClass().getMethod("getVolumeList");
         Method getUuid = volumeClass.getMethod("getUuid");
         Method getPath = volumeClass.getMethod("getPath");
         Method isPrimary = volumeClass.getMethod("isPrimary");
         Object volumes = getVolumeList.invoke(storageManager);
         int count = Array.getLength(volumes);
         for (int i = 0; i < count; i++) {
            Object volume = Array.get(volumes, i);
            String uuid = (String) getUuid.invoke(volume);
            // The primary volume is matched by the literal id "primary" rather than by UUID; every
            // other volume needs its UUID to equal the id.
            if ((Boolean) isPrimary.invoke(volume) && "primary".equals(volumeId)) {
               volumePath = (String) getPath.invoke(volume);
               break;
            }

            if (uuid != null && uuid.equals(volumeId)) {
               volumePath = (String) getPath.invoke(volume);
               break;
            }
         }
      } catch (Throwable e) {
      }

      if (volumePath == null) {
         return File.separator;
      }

      String separator = File.separator;
      if (volumePath.endsWith(separator)) {
         volumePath = volumePath.substring(0, volumePath.length() - 1);
      }

      String[] docParts = DocumentsContract.getTreeDocumentId(treeUri).split(":");
      String relative;
      // A missing relative part counts as the root, which the trailing-separator trim then turns
      // into "", so the volume path alone is returned.
      if (docParts.length < 2 || (relative = docParts[1]) == null) {
         relative = separator;
      }

      if (relative.endsWith(separator)) {
         relative = relative.substring(0, relative.length() - 1);
      }

      if (relative.length() > 0) {
         if (relative.startsWith(separator)) {
            return volumePath + relative;
         }

         return volumePath + separator + relative;
      }

      return volumePath;
   }

   /**
    * Icons are tinted in place without an inset, unlike in tintPopupMenu.
    */
   public static void tintMenuIcons(Menu menu) {
      for (int i = 0; i < menu.size(); ++i) {
         Drawable icon = menu.getItem(i).getIcon();
         if (icon != null) {
            tintDrawable(icon.mutate());
         }
      }

   }

   /**
    * The cast truncates. Level 488, halfway, gives the geometric mean of the two ends, about
    * 401,500. Levels below 16 are not clamped and fall under 16384.
    */
   public static int speedToBytes(int level) {
      return (int) Math.exp((level - 16) * logSlope + logOffset);
   }

   /**
    * Opens the system page for this package's exact-alarm right; the outcome is read later through
    * canScheduleExactAlarms.
    */
   public static void requestExactAlarmPermission() {
      launch(new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", Uri.parse("package:" + appContext.getPackageName())));
   }

   private static String getTeraUnit() {
      return Pref.lowerUnits ? "t" : "T";
   }

   /**
    * Each icon is wrapped in an InsetDrawable with size_small on the left and right, and the tint
    * goes on the wrapper read back from the item. A second call on the same menu nests another
    * inset.
    */
   public static void tintPopupMenu(Menu menu) {
      for (int i = 0; i < menu.size(); ++i) {
         Drawable icon = menu.getItem(i).getIcon();
         if (icon != null) {
            MenuItem item = menu.getItem(i);
            Drawable drawable = icon.mutate();
            tintDrawable(item.setIcon(new InsetDrawable(drawable, getDimension(R.dimen.size_small), 0, getDimension(R.dimen.size_small), 0)).getIcon().mutate());
         }
      }

   }

   /**
    * Level 16 gives 16384, times 8 while colorWini1 is off gives 131072, which formats as
    * "128KB/s" with both lowercase options off.
    */
   public static String formatSpeed(int level) {
      return formatBitrate(speedToBytes(level));
   }

   /**
    * time is "HH:mm". A time already past today is moved to tomorrow, so at 22:00 "07:30" fires at
    * 07:30 the next day. Calendar fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND,
    * and 5 is DAY_OF_MONTH. alarmManager must already be set, which updateScheduleState does.
    */
   public static PendingIntent schedulePlan(DownloadTask item, String time, String action) {
      Calendar calendar = Calendar.getInstance();
      Date now = calendar.getTime();
      String[] parts = time.split(":");
      calendar.set(11, Integer.parseInt(parts[0]));
      calendar.set(12, Integer.parseInt(parts[1]));
      calendar.set(13, 0);
      calendar.set(14, 0);
      if (calendar.getTime().before(now)) {
         calendar.add(5, 1);
      }

      // Plan-wide alarms use the action's hash as request code, so start and stop differ. Item
      // alarms share serial + 100000 for both, and the differing action still keeps the two
      // PendingIntents apart.
      int requestCode;
      if (item == null) {
         requestCode = action.hashCode();
      } else {
         requestCode = item.serial + 100000;
      }

      // Deep finds the item by "name" with DownloadQueue.findByName, which matches the source URL.
      Intent intent = intentFor(Deep.class).setAction(action).putExtra("name", item == null ? "" : item.sourceUrl);
      // From API 31 the broadcast is marked FLAG_MUTABLE (33554432); earlier versions need no
      // flag.
      PendingIntent broadcast = PendingIntent.getBroadcast(appContext, requestCode, intent, Build.VERSION.SDK_INT >= 31 ? 33554432 : 0);
      boolean useAlarmClock;
      // Plan-wide alarms follow keepAwake; an item follows a flag of its own.
      if (item == null) {
         useAlarmClock = Pref.keepAwake;
      } else {
         useAlarmClock = item.playlistObfuscated;
      }

      // setAlarmClock registers a user-visible alarm whose info opens Main; otherwise
      // setExactAndAllowWhileIdle with RTC_WAKEUP (0) fires on wall-clock time even in idle mode.
      if (useAlarmClock) {
         alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), getActivityIntent(10, Main.class)), broadcast);
      } else {
         alarmManager.setExactAndAllowWhileIdle(0, calendar.getTimeInMillis(), broadcast);
      }

      return broadcast;
   }

   public static int getFileType(String name) {
      return getFileType(name, false);
   }

   /**
    * Turns a postToast bundle into a long toast. "name" prefixes the app name only below API 31,
    * and "path" picks errorColor, else successColor. The default toast view is only touched below
    * API 30, where its background is filtered with the color and its text set dark. Any failure
    * drops the toast.
    */
   public static void handleMessage(Message message) {
      try {
         Bundle data = message.getData();
         StringBuilder builder = new StringBuilder();
         if (data.getBoolean("name") && Build.VERSION.SDK_INT < 31) {
            builder.append(getString(R.string.app_main));
            builder.append(": ");
         }

         builder.append(data.getString("text"));
         Toast toast = Toast.makeText(appContext, builder.toString(), 1);
         int color;
         if (data.getBoolean("path")) {
            color = Pref.errorColor;
         } else {
            color = Pref.successColor;
         }

         if (Build.VERSION.SDK_INT < 30 && color != 0 && data.getBoolean("name")) {
            View view = toast.getView();
            applyColorFilter(view.getBackground(), color);
            ((TextView) view.findViewById(android.R.id.message)).setTextColor(getColor(R.color.black_text));
         }

         toast.show();
      } catch (Throwable e) {
      }
   }

   /**
    * Only this screen's icon changes; the color comes from a resource id.
    */
   public static void tintIcon(PreferenceScreen screen, int colorRes) {
      if (screen != null) {
         Drawable icon = screen.getIcon();
         if (icon != null) {
            icon = icon.mutate();
            applyColorFilter(icon, getColor(colorRes));
            screen.setIcon(icon);
         }
      }

   }

   public static String getLowerString(int resId) {
      return appContext.getString(resId).toLowerCase();
   }

   /**
    * Cancels the plan-wide alarms and those of every queued item, taken from a snapshot of the
    * queue; the stored PendingIntents stay in their fields.
    */
   public static void cancelSchedule() {
      if (alarmManager != null) {
         cancelAlarm(null);
         for (DownloadTask item : (ArrayList<DownloadTask>) DownloadQueue.snapshot()) {
            cancelAlarm(item);
         }

      }
   }

   /**
    * The type is 1 plus the index of the first group in Pref.pendingItems that lists the
    * lowercased extension; 0 means no match. With mp4 in group 3, "clip.MP4" gives 4. streamsOnly
    * uses the single group m3u8 and mpd, so it yields 1 or 0 and bypasses the cache.
    */
   public static int getFileType(String name, boolean streamsOnly) {
      if (name.length() == 0) {
         return 0;
      }

      Integer cached = streamsOnly ? null : extensionTypeCache.get(name);
      if (cached != null) {
         return cached;
      }

      int type = 0;
      ArrayList groups = Pref.pendingItems;
      if (streamsOnly) {
         groups = new ArrayList<>();
         groups.add(new String[]{"m3u8", "mpd"});
      }

      int dot = name.lastIndexOf(".");
      // The extension needs at least two characters: "a.7z" is read, "a.c" is not and gives 0.
      // Null groups are skipped.
      if (dot != -1 && dot < name.length() - 2 && groups.size() > 0) {
         String extension = name.substring(dot + 1).toLowerCase();
         search:
         for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i) != null) {
               String[] group = (String[]) groups.get(i);
               for (String candidate : group) {
                  if (candidate.compareTo(extension) == 0) {
                     type = i + 1;
                     break search;
                  }
               }
            }
         }
      }

      // Results without streamsOnly are cached by full name, including names that give 0.
      if (!streamsOnly) {
         extensionTypeCache.put(name, type);
      }
      return type;
   }

   /**
    * startForegroundService requires the service to call startForeground soon after starting; an
    * exception while starting is ignored.
    */
   public static void startBackService() {
      Intent intent = new Intent(appContext, Back.class);
      try {
         appContext.startForegroundService(intent);
      } catch (Throwable e) {
      }

   }

   /**
    * An error while reading the active network counts as available. wifiOnly also requires type 1,
    * ConnectivityManager.TYPE_WIFI. The NetworkInfo read is kept in networkInfo.
    */
   private static boolean isNetworkAvailable(boolean wifiOnly) {
      if (connectivityManager == null) {
         connectivityManager = (ConnectivityManager) appContext.getSystemService("connectivity");
      }

      boolean available = true;
      NetworkInfo active;
      try {
         active = connectivityManager.getActiveNetworkInfo();
         networkInfo = active;
      } catch (Throwable e) {
         return available;
      }

      if (active == null || !active.isConnected() || wifiOnly && networkInfo.getType() != 1) {
         available = false;
      }

      return available;
   }

   /**
    * Each value goes through dimenOrDefault. The layout params must be MarginLayoutParams, or the
    * cast throws.
    */
   public static void setMargins(View view, int left, int top, int right, int bottom) {
      if (view != null) {
         ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
         params.setMargins(dimenOrDefault(left), dimenOrDefault(top), dimenOrDefault(right), dimenOrDefault(bottom));
         view.setLayoutParams(params);
      }

   }

   /**
    * Rearms every plan alarm from the current settings. The plan-wide pair exists only while
    * batteryNoteEnabled is on and the service runs. An item with playlistAudio and flagO gets a
    * start alarm in state 0 and a stop alarm unless its state is 2 or 4, and the alarm it does not
    * get is cancelled. Other items, and every item while the service is not running, lose both.
    */
   public static void updateScheduleState() {
      if (alarmManager == null) {
         alarmManager = (AlarmManager) appContext.getSystemService("alarm");
      }

      // Without the exact-alarm permission on API 31 and later, alarmManager is cleared.
      // cancelAlarm and cancelSchedule then do nothing, and no plan is armed.
      if (Build.VERSION.SDK_INT >= 31 && !canScheduleExactAlarms()) {
         alarmManager = null;
         return;
      }

      if (Pref.batteryNoteEnabled && serviceRunning) {
         // The returned PendingIntents are kept so cancelAlarm(null) can find them later.
         planStartIntent = schedulePlan(null, Pref.scheduleStart, "com.dv.get.ACTION_PLANNING_START");
         planStopIntent = schedulePlan(null, Pref.scheduleStop, "com.dv.get.ACTION_PLANNING_STOP");
      } else {
         cancelAlarm(null);
      }

      for (DownloadTask item : (ArrayList<DownloadTask>) DownloadQueue.snapshot()) {
         if (item.playlistAudio && item.flagO && serviceRunning) {
            PendingIntent intent;
            if (item.state == 0) {
               item.startAlarmIntent = schedulePlan(item, item.textH, "com.dv.get.ACTION_PLANNING_START");
            } else {
               intent = item.startAlarmIntent;
               if (intent != null) {
                  alarmManager.cancel(intent);
               }
            }

            if (item.state != 2 && item.state != 4) {
               item.stopAlarmIntent = schedulePlan(item, item.textI, "com.dv.get.ACTION_PLANNING_STOP");
            } else {
               intent = item.stopAlarmIntent;
               if (intent != null) {
                  alarmManager.cancel(intent);
               }
            }
         } else {
            cancelAlarm(item);
         }
      }

      // Runs after every rescheduling, but not when exact alarms were refused above.
      updateTiles();
   }

   public static void unregister(BroadcastReceiver receiver) {
      Context context = appContext;
      if (context != null) {
         LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
      }

   }

   /**
    * Grouping follows the default locale; the width of 11 only pads and trim removes the padding,
    * so 1234567 gives "1,234,567" in an English locale.
    */
   public static String formatNumber(long value) {
      return String.format("%,11d", value).trim();
   }

   /**
    * Bottom margin size_medium and the others 0, then the shadow_end found two levels up is
    * collapsed to height 0. The group must have a grandparent.
    */
   public static void fitFrame(ViewGroup group) {
      setMargins(group, 0, 0, 0, R.dimen.size_medium);
      ((ViewGroup) group.getParent().getParent()).findViewById(R.id.shadow_end).getLayoutParams().height = 0;
   }

   public static SharedPreferences getPrefs() {
      SharedPreferences preferences = prefs;
      if (preferences == null) {
         preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
         prefs = preferences;
      }

      return preferences;
   }

   /**
    * Falls back to "X.X" when the package info cannot be read. A name not ending in " Beta" gets "
    * Pro" appended, so the fallback becomes "X.X Pro".
    */
   public static String versionName() {
      String version = "X.X";
      try {
         version = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
      } catch (Throwable e) {
      }

      return !version.endsWith(" Beta") ? version.concat(" Pro") : version;
   }

   /**
    * Hands the intent to a DeferredTask on a new thread, so this returns at once.
    */
   public static void launch(Intent intent) {
      (new Thread(new DeferredTask(intent, 3))).start();
   }

   /**
    * Decodes twice: the first pass uses CP1251 when the URL holds one of two listed host
    * fragments, else UTF-8, and the second is always UTF-8, so "%2520" ends as a space. If a pass
    * throws, the text from before that pass is kept. "&amp;" is replaced last, so "&amp;quot;"
    * ends as "&quot;".
    */
   public static String urlDecode(String url) {
      try {
         boolean cyrillicSite = url.contains("4pda.") || url.contains("devapps.");
         url = URLDecoder.decode(url, cyrillicSite ? "CP1251" : "UTF-8");
         url = URLDecoder.decode(url, "UTF-8");
      } catch (Throwable e) {
      }

      return url.replace("%23", "#").replace("&#39;", "'").replace("&#039;", "'").replace("&quot;", "\"").replace("&amp;", "&");
   }

   /**
    * The arrays and callbacks all go to ButtonClickHandler, which becomes the click listener; the
    * button is tinted and made visible.
    */
   public static void setPopupMenu(ImageButton button, Pref pref, int[] firstValues, int[] secondValues, int[] thirdValues, boolean[] flags, Callback... actions) {
      ButtonClickHandler handler = new ButtonClickHandler(button, pref, firstValues, secondValues, thirdValues, flags, actions);
      if (button instanceof ImageView) {
         styleButton(button);
      }

      button.setVisibility(0);
      button.setOnClickListener(handler);
   }

   /**
    * Precision rises with (lastBytes + speedBytes) / 1000: above 2500 two decimals, above 250 one,
    * else whole percent. bytesDone 1234 of 10000 gives "12.34", "12.3" or "12", since integer
    * division truncates before the float division. An unknown total of 0 gives "".
    */
   public static String getPercent(DownloadTask item) {
      if (item.totalBytes == 0L) {
         return "";
      }

      long seconds = (item.lastBytes + item.speedBytes) / 1000L;
      if (seconds > 2500L) {
         return String.valueOf(item.bytesDone * 10000L / item.totalBytes / 100.0F);
      }

      if (seconds > 250L) {
         return String.valueOf(item.bytesDone * 1000L / item.totalBytes / 10.0F);
      }

      return String.valueOf(item.bytesDone * 100L / item.totalBytes);
   }

   /**
    * Skipped for 0 ms, while vibrateFlag is off, or when batteryNoteEnabled and scheduleMode are
    * both on. -1 is VibrationEffect.DEFAULT_AMPLITUDE; failures are ignored.
    */
   public static void vibrate(int duration) {
      if (duration != 0 && Pref.vibrateFlag && (!Pref.batteryNoteEnabled || !Pref.scheduleMode)) {
         try {
            if (vibrator == null) {
               vibrator = (Vibrator) appContext.getSystemService("vibrator");
            }

            vibrator.vibrate(VibrationEffect.createOneShot(duration, -1));
         } catch (Throwable e) {
         }

      }
   }

   /**
    * Mode 0 uses contUser when set, and mode 6 uses Pref.customUserAgent. Any other mode indexes
    * userAgents(), whose order must match agentLabels().
    */
   public static String getDefaultUserAgent() {
      int mode = Pref.browseUserMode;
      if (mode == 0) {
         // Browse mode 0 defers to the download user-agent setting, which may itself be 0.
         mode = Pref.getDownUserAgent();
      }

      if (mode == 0) {
         String user = contUser;
         if (user != null) {
            return user;
         }
      }

      if (mode == 6) {
         return Pref.customUserAgent;
      }

      return userAgents()[mode];
   }

   /**
    * From API 30 without all-files access the root is the public Download folder, else the storage
    * root; the app name is appended as a folder below it.
    */
   public static String getDefaultDownloadDir() {
      File root;
      if (Build.VERSION.SDK_INT >= 30 && !Environment.isExternalStorageManager()) {
         root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
      } else {
         root = Environment.getExternalStorageDirectory();
      }

      StringBuilder builder = new StringBuilder();
      builder.append(root.getAbsolutePath());
      builder.append("/");
      builder.append(getString(R.string.app_main));
      return builder.toString();
   }

   /**
    * Shown without the name flag, so handleMessage neither prefixes nor recolors it.
    */
   public static void showMessage(String text) {
      postToast(text.toString(), true, false, false);
   }

   public static boolean hasSavedPath() {
      return Build.VERSION.SDK_INT >= 30 && Pref.getCardPath().length() != 0;
   }

   public static void setWifiEnabled(boolean enabled) {
      ((WifiManager) appContext.getSystemService("wifi")).setWifiEnabled(enabled);
   }

   /**
    * contUser is loaded once; when the stored value is empty, SettingsTask runs with the activity
    * 3 s later. contUser is then non-null, possibly empty, so later calls do nothing.
    */
   public static void initActivity(Handler handler, MyActivity activity) {
      if (contUser == null && (contUser = getPrefString("CONT_USER", "")).length() == 0) {
         handler.postDelayed(new SettingsTask(activity, 0), 3000L);
      }

   }

   /**
    * -1 margins become size_large on every side through dimenOrDefault, and a scroll child gets
    * the shadow listener. show() comes before setContentView because AlertDialog installs its own
    * layout when first shown and the binding's root must replace it. Errors while showing are
    * swallowed, and the dialog is still returned.
    */
   public static AlertDialog buildDialog(Activity activity, DialogBinding binding, ViewGroup group) {
      AlertDialog dialog = (new AlertDialog.Builder(activity, Pref.isLightTheme() ? R.style.Theme_DialogLight : R.style.Theme_DialogDark)).setCancelable(true).create();
      if (group != null) {
         setMargins(binding.content, -1, -1, -1, -1);
         FrameLayout frame = (FrameLayout) binding.content;
         frame.setVisibility(0);
         frame.addView(group);
         if (group.findViewById(R.id.scroll) != null) {
            attachShadowListener((ViewGroup) group.findViewById(R.id.scroll));
         }
      }

      try {
         dialog.show();
         dialog.setContentView(binding.getRoot());
         dialog.getWindow().setBackgroundDrawableResource(R.drawable.back_dialog);
         Drawable background = dialog.getWindow().getDecorView().getBackground();
         if (Pref.colorYou) {
            background.setColorFilter(new PorterDuffColorFilter(Pref.mainColor, PorterDuff.Mode.SRC_ATOP));
         }
      } catch (Throwable e) {
      }

      return dialog;
   }

   public static void showMessage(int textRes) {
      postToast(getString(textRes), true, false, true);
   }

   /**
    * True only from API 30 with a stored card path and at least one flag set.
    */
   public static boolean isTorrentTarget(boolean first, boolean second) {
      return hasSavedPath() && (first || second);
   }

   public static boolean isWifiConnected() {
      return isNetworkAvailable(true);
   }

   /**
    * component is a class name under com.app.get. 1 and 2 are COMPONENT_ENABLED_STATE_ENABLED and
    * DISABLED, and flag 1 is DONT_KILL_APP, so the app keeps running. A failure shows error s063.
    */
   public static void setComponentEnabled(String component, boolean enabled) {
      try {
         appContext.getPackageManager().setComponentEnabledSetting(new ComponentName(appContext.getPackageName(), "com.app.get.".concat(component)), enabled ? 1 : 2, 1);
      } catch (Throwable e) {
         showError(R.string.s063);
      }

   }

   /**
    * Width is 94 percent of the activity's measured decor width, or 88 percent after largeDialog
    * was set, capped at dialog_large: 1080 px gives 1015 px unless dialog_large is smaller. The
    * height wraps the content (-2).
    */
   public static AlertDialog showDialog(Activity activity, DialogBinding binding, FrameLayout frame) {
      AlertDialog dialog = buildDialog(activity, binding, frame);
      int width = (int) (activity.getWindow().getDecorView().getMeasuredWidth() * (largeDialog ? 0.88F : 0.94F));
      int maxWidth = getDimension(R.dimen.dialog_large);
      int dialogWidth = width > maxWidth ? maxWidth : width;
      dialog.getWindow().setLayout(dialogWidth, -2);
      largeDialog = false;
      return dialog;
   }

   public static void showMessageLong(String text) {
      postToast(text, true, false, true);
   }

   /**
    * Local registration only; nothing happens before appContext is set.
    */
   public static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
      Context context = appContext;
      if (context != null) {
         LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
      }

   }

   /**
    * Arms one exact ELAPSED_REALTIME_WAKEUP (3) alarm 1 s ahead that broadcasts the widget update
    * to Deep. A non-null widgetAlarmManager means one is pending, so repeated calls do not stack.
    */
   public static void startWidgetUpdates() {
      if (widgetEnabled && widgetAlarmManager == null) {
         widgetAlarmManager = (AlarmManager) appContext.getSystemService("alarm");
         widgetPendingIntent = deepPendingIntent(7, "com.dv.get.ACTION_WIDGET_UPDATE");
         widgetAlarmManager.setExact(3, SystemClock.elapsedRealtime() + 1000L, widgetPendingIntent);
      }

   }

   public static String buildTitle(String text) {
      StringBuilder builder = new StringBuilder();
      builder.append(getString(R.string.app_main));
      builder.append(" - ");
      builder.append(text);
      return builder.toString();
   }

   /**
    * 131080 clears FLAG_NOT_FOCUSABLE (8) and FLAG_ALT_FOCUSABLE_IM (131072) so a field in the
    * dialog can raise the keyboard; soft input mode 4 is SOFT_INPUT_STATE_VISIBLE.
    */
   public static void adjustDialog(AlertDialog dialog) {
      dialog.getWindow().clearFlags(131080);
      dialog.getWindow().setSoftInputMode(4);
   }

   /**
    * Shown only while noteMessage is on; path picks the error color.
    */
   public static void showMessage(String text, boolean path) {
      postToast(text, Pref.noteMessage, path, true);
   }

   // Strips characters not allowed in file names and keeps the name within 128 characters
   public static String sanitizeFileName(String name) {
      if (name.length() == 0) {
         return name;
      }

      for (String forbidden : fileNameStrip) {
         name = name.replace(forbidden, "");
      }

      if (name.length() > 128) {
         int dot = name.lastIndexOf(".");
         // A suffix of up to 8 characters with its dot is kept: a 200-character name ending in
         // ".mp4" keeps its first 124 characters plus ".mp4". A longer suffix is cut with the
         // rest.
         if (dot != -1 && name.length() - dot < 9) {
            name = name.substring(0, 128 - (name.length() - dot)) + name.substring(dot);
         } else {
            name = name.substring(0, 128);
         }
      }

      return name;
   }

   /**
    * With updateNow, one last update goes straight to Deep before the pending alarm is cancelled;
    * both fields are cleared so startWidgetUpdates can arm again.
    */
   public static void stopWidgetUpdates(boolean updateNow) {
      if (widgetEnabled && widgetAlarmManager != null) {
         if (updateNow) {
            appContext.sendBroadcast(new Intent(appContext, Deep.class).setAction("com.dv.get.ACTION_WIDGET_UPDATE"));
         }

         widgetAlarmManager.cancel(widgetPendingIntent);
         widgetAlarmManager = null;
         widgetPendingIntent = null;
      }

   }

   /**
    * Same as tintDrawable, but uncolored drawables take the black text color.
    */
   private static void tintDefaultDrawable(Drawable drawable) {
      if (Pref.listColoredIcons) {
         applyColorFilter(drawable, Pref.accentColor);
      } else {
         applyColorFilter(drawable, Pref.getBlackTextColor());
      }

   }

   /**
    * The list is shown, its row children may take focus, dividers are removed and the shadows
    * linked; a null adapter keeps the current one.
    */
   public static void setAdapter(ListView view, BaseAdapter adapter) {
      view.setVisibility(0);
      view.setItemsCanFocus(true);
      view.setDividerHeight(0);
      attachShadowListener(view);
      if (adapter != null) {
         view.setAdapter(adapter);
      }

   }

   /**
    * The work goes to messageHandler, so any thread may call this; the keys text, path and name
    * are what handleMessage reads. With show false nothing happens.
    */
   public static void postToast(String text, boolean show, boolean path, boolean withName) {
      if (show) {
         Message message = new Message();
         Bundle bundle = new Bundle();
         bundle.putString("text", text);
         bundle.putBoolean("path", path);
         bundle.putBoolean("name", withName);
         message.setData(bundle);
         messageHandler.sendMessage(message);
      }

   }

   /**
    * Each listed character becomes "_", then one non-overlapping pass shortens "__" to "_": "a &
    * b" becomes "a___b" and then "a__b".
    */
   public static String sanitizeFileChars(String name) {
      for (String forbidden : forbiddenNameChars) {
         name = name.replace(forbidden, "_");
      }

      return name.replace("__", "_");
   }

   /**
    * Creates and deletes a probe file; any error, such as a missing folder or no permission, means
    * false. A file of that name already there is opened and then deleted.
    */
   public static boolean canWriteDir(String path) {
      try {
         File probe = new File(path, "123456.789");
         new RandomAccessFile(probe, "rw").close();
         probe.delete();
         return true;
      } catch (Throwable e) {
         return false;
      }
   }

   /**
    * Like setButton with enabled true, but only okay counts as a main button here, while
    * setButtonEnabled also counts start, dismiss and button.
    */
   public static void setButtonWithListener(Button button, int textRes, View.OnClickListener listener) {
      button.setVisibility(0);
      button.setOnClickListener(listener);
      setTextRes(button, textRes);
      boolean okButton = button.getId() == R.id.okay;
      button.setClickable(true);
      int color;
      if (okButton) {
         color = Pref.accentColor;
      } else {
         color = getColor(Pref.isLightTheme() ? R.color.light_enable_button : R.color.black_enable_button);
      }

      setTextColor(button, color);
      applyTypefaceStyle(button, okButton);
   }

   /**
    * The search starts at the group's grandparent and climbs until an ancestor holds shadow_end;
    * that ancestor also supplies shadow_top, which may be null. ListViews get a
    * ScrollSyncListener, ScrollViews a scroll listener that also reruns on layout changes. Other
    * groups, or a tree without shadow_end, get nothing.
    */
   public static void attachShadowListener(ViewGroup group) {
      View parent = (View) group.getParent();
      View shadowEnd = null;
      while (parent != null && shadowEnd == null) {
         parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
         shadowEnd = parent != null ? parent.findViewById(R.id.shadow_end) : null;
      }

      if (shadowEnd != null && parent != null) {
         View shadowTop = parent.findViewById(R.id.shadow_top);
         if (group instanceof ListView) {
            ((ListView) group).setOnScrollListener(new ScrollSyncListener(shadowTop, group, shadowEnd));
         } else if (group instanceof ScrollView) {
            View bottomShadow = shadowEnd;
            // -1 asks whether more content lies above, for the top shadow; 1 whether more lies
            // below, for the bottom one.
            ViewTreeObserver.OnScrollChangedListener listener = () -> {
               updateShadow(shadowTop, group, -1);
               updateShadow(bottomShadow, group, 1);
            };
            group.getViewTreeObserver().addOnScrollChangedListener(listener);
            group.addOnLayoutChangeListener(new ScrollLayoutListener(listener, 0));
         }
      }

   }

   /**
    * For special items the down arrow with the rate of addedTime is hidden in state 2 with
    * pausedFlag, and the up arrow with the rate of sizeA shows in state 1 or in state 2 with
    * pausedFlag, joined by a bullet when both appear. So state 1 shows both, state 2 paused only
    * the upload, state 0 only the download. Other items show addedTime as a rate.
    */
   public static String formatSpeed(DownloadTask item) {
      if (item.isUseSpecial()) {
         boolean hideDownload = item.isUseSpecial() && item.state == 2 && item.pausedFlag;
         StringBuilder builder = new StringBuilder();
         builder.append(hideDownload ? "" : "\u2193" + formatBitrate(item.addedTime));
         String upload = "";
         if (item.isUseSpecial() && (item.state == 1 || item.state == 2 && item.pausedFlag)) {
            upload = (hideDownload ? "" : " \u2022 ") + "\u2191" + formatBitrate(item.sizeA);
         }

         builder.append(upload);
         return builder.toString();
      }

      return formatBitrate(item.addedTime);
   }

   /**
    * Internal files, under a resume folder created on demand.
    */
   public static File getResumeFile(String name) {
      File filesDir = appContext.getFilesDir();
      File folder = new File(filesDir, "resume");
      folder.mkdirs();
      return new File(folder, name);
   }

   public static void styleFooterIcon(ImageView view) {
      if (view != null) {
         Drawable drawable = view.getDrawable();
         if (drawable != null) {
            drawable = drawable.mutate();
            tintDefaultDrawable(drawable);
            view.setImageDrawable(drawable);
         }
      }

   }

   /**
    * getDimensionPixelSize rounds to whole pixels and keeps a non-zero size at least 1 pixel.
    */
   public static int getDimension(int resId) {
      return appContext.getResources().getDimensionPixelSize(resId);
   }

   /**
    * Multiplies by 8 unless colorWini1 is set, then scales with formatSize: 1048576 becomes
    * 8388608, which formats as "8.00M", so the result is "8.00MB/s" when lowerUnits and
    * lowercaseBits are off.
    */
   public static String formatBitrate(long bytesPerSecond) {
      StringBuilder builder = new StringBuilder();
      builder.append(formatSize(bytesPerSecond * (Pref.colorWini1 ? 1L : 8L)));
      builder.append(Pref.lowercaseBits ? "b" : "B");
      builder.append("/s");
      return builder.toString();
   }

   /**
    * Divider color while more content lies in that direction, transparent (0) at the edge.
    */
   static void updateShadow(View shadow, View scrollable, int direction) {
      if (shadow != null) {
         int color;
         if (scrollable.canScrollVertically(direction)) {
            color = getColor(Pref.isLightTheme() ? R.color.light_divider : R.color.black_divider);
         } else {
            color = 0;
         }

         shadow.setBackgroundColor(color);
      }

   }

   /**
    * Uncolored icons here take the black text color instead of the disabled one.
    */
   public static void setIcon(ImageView view, int resId) {
      int color;
      if (Pref.listColoredIcons) {
         color = Pref.accentColor;
      } else {
         color = Pref.getBlackTextColor();
      }

      setImage(view, resId);
      applyTint(view, color);
   }

   /**
    * Depth first: children go before the folder, and a plain file skips the loop. Delete results
    * are not checked, so a folder with a child that cannot be deleted remains.
    */
   public static void deleteRecursive(File file) {
      if (file.exists()) {
         File[] children = file.listFiles();
         if (children != null) {
            for (File child : children) {
               if (child.isDirectory()) {
                  deleteRecursive(child);
               } else {
                  child.delete();
               }
            }
         }
      }

      file.delete();
   }

   /**
    * An exact grouped number instead of a scaled one: 1000 with the factor 8 gives "8,000 B/s" in
    * an English locale, with a space before the unit.
    */
   public static String formatSpeedBytes(long bytesPerSecond) {
      StringBuilder builder = new StringBuilder();
      builder.append(formatNumber(bytesPerSecond * (Pref.colorWini1 ? 1L : 8L)));
      builder.append(" ");
      builder.append(Pref.lowercaseBits ? "b" : "B");
      builder.append("/s");
      return builder.toString();
   }

   /**
    * The pos extra names the item for Back; startAll sends pos -1 with a type instead.
    */
   public static void startTask(int position) {
      Intent intent = new Intent(appContext, Back.class).putExtra("pos", position);
      try {
         appContext.startForegroundService(intent);
      } catch (Throwable e) {
      }

   }

   public static void setIconDefaultTintAlt(ImageView view, int resId) {
      int color = Pref.getBlackTextColor();
      setImage(view, resId);
      applyTint(view, color);
   }

   /**
    * Only for a button that is GONE (8). The popup stored in addeds by showHelpTip is dismissed
    * but the tag stays, so showHelpTip will not attach another tip to that button.
    */
   public static void dismissTip(ImageButton button) {
      if (button != null && button.getVisibility() == 8) {
         PopupWindow popup = (PopupWindow) button.getTag(R.id.addeds);
         if (popup != null) {
            popup.dismiss();
         }
      }

   }

   /**
    * Prefixed with "~" when isMultiPart.
    */
   public static String totalSizeText(DownloadTask item) {
      return (item.isMultiPart() ? "~" : "") + formatSize(item.totalBytes);
   }

   /**
    * When Back.running is already set, only resumeCount is reset and false is returned. Otherwise
    * settings are reloaded, ActionTask 6 runs on a new thread, and Back is started as a foreground
    * service when no handler is given, or ActionTask 7 is posted to the handler. serviceRunning is
    * set before the service has started.
    */
   public static boolean startService(Handler handler) {
      boolean started = false;
      Back.resumeCount = 0;
      if (!Back.running) {
         Pref.reload();
         (new Thread(new ActionTask(6))).start();
         started = true;
         serviceRunning = true;
         if (handler == null) {
            Intent intent = new Intent(appContext, Back.class);
            try {
               appContext.startForegroundService(intent);
            } catch (Throwable e) {
            }
         } else {
            handler.post(new ActionTask(7));
         }
      }

      return started;
   }

   /**
    * Same caching as setEditClearIcon, but for any resId and tinted by tintDefaultDrawable.
    */
   public static void setEditIconRes(AutoCompleteTextView view, int resId) {
      if (view != null) {
         Integer iconTag = (Integer) view.getTag(R.id.about3);
         Drawable icon = (Drawable) view.getTag(R.id.about4);
         if (icon == null || iconTag != null && iconTag != resId) {
            icon = getDrawable(resId);
            int size = getDimension(R.dimen.icon_small);
            icon.setBounds(0, 0, size, size);
            tintDefaultDrawable(icon);
         }

         view.setCompoundDrawables(null, null, icon, null);
         view.setTag(R.id.about4, icon);
         view.setTag(R.id.about3, resId);
      }

   }

   /**
    * An existing document of that name is deleted first so createFile does not meet it; the MIME
    * type comes from the extension, and null means creation failed.
    */
   public static DocumentFile getDocumentFile(String treeUri, String name) {
      DocumentFile tree = DocumentFile.fromTreeUri(appContext, Uri.parse(treeUri));
      DocumentFile existing = tree.findFile(name);
      if (existing != null) {
         existing.delete();
      }

      return tree.createFile(getMimeType(name), name);
   }

   /**
    * Binary units with about three significant digits: 500 gives "0.49K", 51200 "50.0K", 1572864
    * "1.50M", and 0 gives "0K". A value reaching 1000 of a unit moves to the next unit, so 1000 K
    * shows as "0.98M". Unit letters are lowercase when lowerUnits is set.
    */
   public static String formatSize(long bytes) {
      long kilo = bytes / 1024L;
      long mega = kilo / 1024L;
      long giga = mega / 1024L;
      long tera = giga / 1024L;
      String text;
      if (bytes == 0L) {
         return "0".concat(!Pref.lowerUnits ? "K" : "k");
      }

      if (tera > 99L) {
         return tera + getTeraUnit();
      } else if (tera > 9L) {
         return (Math.round(giga / 102.4) / 10.0F) + getTeraUnit();
      } else if (giga > 999L) {
         text = String.valueOf(Math.round(giga / 10.24) / 100.0F);
         // When the float prints a single decimal, a "0" is added so two decimals always show: 1.5
         // becomes "1.50".
         if (text.indexOf(".") < text.length() - 2) {
            return text.concat(getTeraUnit());
         }

         return text + "0" + getTeraUnit();
      } else if (giga > 99L) {
         return giga + getGigaUnitLower();
      } else if (giga > 9L) {
         return (Math.round(mega / 102.4) / 10.0F) + getGigaUnitLower();
      } else if (mega > 999L) {
         text = String.valueOf(Math.round(mega / 10.24) / 100.0F);
         if (text.indexOf(".") < text.length() - 2) {
            return text.concat(getGigaUnitLower());
         }

         return text + "0" + getGigaUnitLower();
      } else if (mega > 99L) {
         return mega + getMegaUnit();
      } else if (mega > 9L) {
         return (Math.round(kilo / 102.4) / 10.0F) + getMegaUnit();
      } else if (kilo > 999L) {
         text = String.valueOf(Math.round(kilo / 10.24) / 100.0F);
         if (text.indexOf(".") < text.length() - 2) {
            return text.concat(getMegaUnit());
         }

         return text + "0" + getMegaUnit();
      } else if (kilo > 99L) {
         return kilo + (!Pref.lowerUnits ? "K" : "k");
      } else if (kilo > 9L) {
         return (Math.round(bytes / 102.4) / 10.0F) + (!Pref.lowerUnits ? "K" : "k");
      } else {
         text = String.valueOf(Math.round(bytes / 10.24) / 100.0F);
         if (text.indexOf(".") < text.length() - 2) {
            return text.concat(!Pref.lowerUnits ? "K" : "k");
         }

         return text + "0" + (!Pref.lowerUnits ? "K" : "k");
      }
   }

   /**
    * Sends pos -1 and the type to Back, where startTask sends one item position.
    */
   public static void startAll(int type) {
      Intent intent = new Intent(appContext, Back.class).putExtra("pos", -1).putExtra("type", type);
      try {
         appContext.startForegroundService(intent);
      } catch (Throwable e) {
      }

   }

   public static void tintMenu(Menu menu) {
      for (int i = 0; i < menu.size(); ++i) {
         Drawable icon = menu.getItem(i).getIcon();
         if (icon != null) {
            tintDefaultDrawable(icon.mutate());
         }
      }

   }

   /**
    * Tries the exact name, then the lowercased name; null when neither exists. If the tree itself
    * is not a directory, the tree document is returned unchanged.
    */
   public static DocumentFile findDocFile(String treeUri, String name) {
      DocumentFile document = DocumentFile.fromTreeUri(appContext, Uri.parse(treeUri));
      if (document.isDirectory()) {
         DocumentFile found = document.findFile(name);
         if (found == null) {
            document = document.findFile(name.toLowerCase());
         } else {
            document = found;
         }
      }

      return document;
   }

   private static String getMegaUnit() {
      return Pref.lowerUnits ? "m" : "M";
   }

   /**
    * Below API 30 the service is stopped through the context; from 30 on only the two running
    * flags are cleared here.
    */
   public static void stopBackService() {
      if (Build.VERSION.SDK_INT < 30) {
         appContext.stopService(new Intent(appContext, Back.class));
      }

      Back.running = false;
      serviceRunning = false;
   }

   /**
    * Only direct ImageView children are tinted.
    */
   public static void tintToolbar(Toolbar toolbar) {
      for (int i = 0; i < toolbar.getChildCount(); ++i) {
         View child = toolbar.getChildAt(i);
         if (child instanceof ImageView) {
            styleFooterIcon((ImageView) child);
         }
      }

   }

   /**
    * The two strings are lowercased and joined by " - " in a toast with the name flag.
    */
   public static void showNotification(int firstRes, int secondRes) {
      postToast(getLowerString(firstRes) + " - " + getLowerString(secondRes), true, false, true);
   }

   public static String getFileName(String url) {
      return getFileName(url, false);
   }

   /**
    * PollingTask runs on the shared AsyncTask thread pool, so several may run at once.
    */
   public static void runTask(Main job) {
      (new PollingTask(job)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{null, null});
   }

   /**
    * Active text is medium in the toolbar hint color, inactive text regular in the toolbar
    * disabled color.
    */
   public static void setTextStatus(TextView view, boolean active) {
      int color;
      if (active) {
         color = Pref.getToolbarHintColor();
      } else {
         color = Pref.getToolbarDisableColor();
      }

      setTextColor(view, color);
      applyTypefaceStyle(view, active);
   }

   public static Drawable getDrawable(int resId) {
      return appContext.getResources().getDrawable(resId);
   }

   /**
    * Results for streamsOnly false are cached per URL in fileNameCache, and entries are never removed. Null or empty
    * input returns "" without touching the cache.
    */
   public static String getFileName(String url, boolean streamsOnly) {
      if (url != null && url.length() != 0) {
         String cached = streamsOnly ? null : fileNameCache.get(url);
         if (cached != null) {
            return cached;
         }

         String name = "";
         String fallback = "";
         // Decoding first lets encoded slashes and names be seen in clear.
         String decoded = urlDecode(url);
         int schemeEnd = decoded.indexOf("://");
         // A scheme is dropped only when "://" starts within the first 9 characters, so one deep
         // inside a query is not taken as the scheme.
         if (schemeEnd != -1 && schemeEnd < 9) {
            decoded = decoded.substring(schemeEnd + 3, decoded.length());
         }

         ArrayList<String> segments = new ArrayList<>(Arrays.asList(decoded.split("/")));
         // The first segment is the host and is skipped, unless it is the only one.
         if (segments.size() > 1) {
            segments.remove(0);
         }

         Collections.reverse(segments);
         // Walk the path from the end, looking for a piece with a known extension
         search:
         for (String segment : segments) {
            if (segment.length() != 0) {
               for (String separator : urlSeparators) {
                  for (String piece : segment.split(separator)) {
                     if (piece.length() != 0) {
                        name = piece.trim();
                        // A piece like "file=a.mp4" with a known extension is cut after its last
                        // "=" to "a.mp4"; the cut needs at least two characters after the "=".
                        if (getFileType(name, streamsOnly) != 0) {
                           int equals = name.lastIndexOf("=");
                           if (equals != -1 && equals < name.length() - 2) {
                              name = name.substring(equals + 1, name.length());
                           }

                           break search;
                        }

                        // The first piece ending in a page-like extension is kept as fallback for
                        // when no known type turns up.
                        if (fallback.length() == 0) {
                           for (String extension : htmlExtensions) {
                              if (name.endsWith(extension)) {
                                 fallback = name;
                                 break;
                              }
                           }
                        }
                     }
                  }
               }
            }

            // name is reset after each segment without a hit, so after the loop it is non-empty
            // only through the break.
            name = "";
         }

         // Next the query parameters are searched case-insensitively; the value runs to the next
         // "&" and must be at least 3 characters.
         if (name.length() == 0) {
            String lower = decoded.toLowerCase();
            for (String param : fileNameParams) {
               int paramIndex = lower.indexOf(param);
               if (paramIndex != -1) {
                  int start = param.length() + paramIndex;
                  int end = decoded.indexOf("&", start);
                  if (end == -1) {
                     end = decoded.length();
                  }

                  if (start < end - 2) {
                     name = decoded.substring(start, end).trim();
                     break;
                  }
               }
            }
         }

         // A name with none of ".", "-", "_" or space is treated as unusable; this is the same
         // test as isValidFileName.
         if (name.length() == 0 || !name.contains(".") && !name.contains("-") && !name.contains("_") && !name.contains(" ")) {
            if (fallback.length() == 0) {
               // Last resort: the text after the final "/", cut before "?"; a leading "?" is
               // dropped instead, and a lone "?" gives "".
               name = decoded.substring(decoded.lastIndexOf("/") + 1).trim();
               if (name.length() == 0) {
                  return "";
               }

               int query = name.indexOf("?");
               if (query != -1) {
                  if (query == 0 && name.length() > 1) {
                     name = name.substring(1, name.length());
                  } else {
                     if (query == 0) {
                        return "";
                     }

                     name = name.substring(0, query);
                  }
               }

               fallback = name;
            }
         } else {
            fallback = name;
         }

         int dot = fallback.lastIndexOf(".");
         // With more than 3 groups in pendingItems, a known extension is lowercased in the result:
         // "Song.MP3" becomes "Song.mp3" when mp3 is listed.
         if (dot != -1 && dot < fallback.length() - 2 && Pref.pendingItems.size() > 3) {
            int extensionStart = dot + 1;
            String extension = fallback.substring(extensionStart).toLowerCase();
            for (int i = 0; i < Pref.pendingItems.size(); i++) {
               if (Pref.pendingItems.get(i) != null) {
                  String[] group = (String[]) Pref.pendingItems.get(i);
                  for (String candidate : group) {
                     if (candidate.compareTo(extension) == 0) {
                        fallback = fallback.substring(0, extensionStart) + extension;
                        break;
                     }
                  }
               }
            }
         }

         // sanitizeFileName strips the forbidden characters and caps the length before the result
         // is cached.
         String result = sanitizeFileName(fallback);
         synchronized (fileNameCache) {
            if (!streamsOnly) {
               fileNameCache.put(url, result);
            }
            return result;
         }
      }

      return "";
   }

   /**
    * A tip is shown only when the button is visible, Pref.shouldShowTip(key) allows it, no tip is
    * attached yet and POPCRASH_KEY is not set. It is measured unspecified so its size is known,
    * and PopupShower is posted to the button's queue rather than run at once. The popup goes into
    * addeds, where dismissTip finds it.
    */
   public static void showHelpTip(MyActivity activity, ImageButton button, int textRes, String key) {
      if (button != null && button.getVisibility() != 8 && Pref.shouldShowTip(key) && button.getTag(R.id.addeds) == null && !getBoolean("POPCRASH_KEY", false)) {
         View root = activity.getLayoutInflater().inflate(R.layout.back_toptip, null, false);
         if (root == null) {
            throw new NullPointerException("rootView");
         }

         TextView textView = (TextView) root;
         TextView tipView = (new ListTextHolder(textView, textView)).getTextView();
         PopupWindow popup = new PopupWindow(tipView, -2, -2, false);
         textView.setTextColor(Pref.getTextColor());
         textView.setText(textRes);
         tipView.setOnTouchListener(new TouchDispatcher(popup, 2));
         popup.setOutsideTouchable(true);
         tipView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
         button.post(new PopupShower(activity, popup, button, tipView, key));
         button.setTag(R.id.addeds, popup);
      }
   }

   /**
    * True while the app is still subject to battery optimizations, that is, not on the ignore
    * list.
    */
   public static boolean isBatteryOptimized() {
      return !((PowerManager) appContext.getSystemService("power")).isIgnoringBatteryOptimizations(appContext.getPackageName());
   }

   /**
    * The single editor is shared by every put helper, and each commits at once, so an edit made on
    * it without a commit is written by the next helper call.
    */
   public static SharedPreferences.Editor getEditor() {
      SharedPreferences.Editor prefEditor = editor;
      if (prefEditor == null) {
         prefEditor = getPrefs().edit();
         editor = prefEditor;
      }

      return prefEditor;
   }

   /**
    * A new array on each call; getDefaultUserAgent returns customUserAgent for mode 6 before it
    * would index the empty last entry.
    */
   public static String[] userAgents() {
      return new String[]{"Mozilla/5.0 (Linux; U; Android 4.1; en-us; DV Build/Donut)", "Mozilla/5.0 (compatible; MSIE 10.0; Windows NT 6.1; Trident/6.0)", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/88.0.4298.5 Safari/537.36", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:54.0) Gecko/20100101 Firefox/54.0", "Opera/9.80 (Windows NT 6.1) Presto/2.12.388 Version/12.17", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_6) AppleWebKit/603.3.8 (KHTML, like Gecko) Version/10.1.2 Safari/603.3.8", ""};
   }

   /**
    * progressWidth holds the longer side whatever the orientation, while graphWidth holds the raw
    * height.
    */
   public static void registerActivity(Activity activity) {
      DisplayMetrics metrics = new DisplayMetrics();
      // getRealMetrics counts the system bars, so these are the full display size in pixels.
      activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
      screenDensity = metrics.density;
      progressWidth = Math.max(metrics.widthPixels, graphWidth = metrics.heightPixels);
      // True only when a system setting with that key reads exactly "true".
      debugFlag = "true".equals(Settings.System.getString(appContext.getContentResolver(), "firebase.test.lab"));
   }

   public static void putBoolean(String key, boolean value) {
      getEditor().putBoolean(key, value).commit();
   }

   /**
    * Error color and the app name prefix, through the path and name flags.
    */
   public static void showError(int textRes) {
      postToast(getString(textRes), true, true, true);
   }

   public static String[] agentLabels() {
      return new String[]{"Android Stock", "Desktop Internet Explorer", "Desktop Google Chrome", "Desktop Mozilla Firefox", "Desktop Opera 9.80", "Desktop Safari", getString(R.string.s701)};
   }

   /**
    * An interrupt ends the sleep early and is swallowed, which leaves the thread's interrupted
    * status cleared; 0 returns at once.
    */
   public static void sleep(long millis) {
      if (millis != 0L) {
         try {
            Thread.sleep(millis);
         } catch (InterruptedException e) {
         }

      }
   }

   public static boolean getBoolean(String key, boolean defValue) {
      return getPrefs().getBoolean(key, defValue);
   }

   /**
    * Returns the folder part of path. With byCategory and no exportPath it also strips a category
    * level: a parent equal to a custom category path is kept, and a parent whose last name equals
    * a category name is stepped up once, so "/sdcard/Dl/Video/a.mp4" with catVideoName "Video" and
    * no video path gives "/sdcard/Dl". A path without "/" comes back unchanged.
    */
   public static String toBaseFolder(String path, boolean byCategory) {
      int lastSlash = path.lastIndexOf("/");
      if (lastSlash == -1) {
         return path;
      }

      String parent = path.substring(0, lastSlash);
      if (byCategory && Pref.exportPath.length() == 0) {
         int parentSlash = parent.lastIndexOf("/");
         String folderName;
         if (parentSlash != -1) {
            folderName = parent.substring(parentSlash + 1);
         } else {
            folderName = null;
         }

         String[][] folders = getFolderTable();

         for (int i = 0; i < 7; ++i) {
            String[] folder = folders[i];
            if (folder[1].length() != 0 && parent.compareToIgnoreCase(folder[1]) == 0) {
               return parent;
            }

            if (folderName != null && folderName.compareToIgnoreCase(folder[0]) == 0) {
               return parent.substring(0, parentSlash);
            }
         }
      }

      return parent;
   }

   /**
    * The index order is fixed at 0 other, 1 archive, 2 program, 3 video, 4 music, 5 image and 6
    * text. toBaseFolder loops over exactly these seven, and scanFile uses 3, 4 and 5.
    */
   public static String[][] getFolderTable() {
      return new String[][]{{Pref.catOtherName, Pref.otherPath}, {Pref.archiveName, Pref.archivePath}, {Pref.catProgramName, Pref.programPath}, {Pref.catVideoName, Pref.videoPath}, {Pref.catMusicName, Pref.musicPath}, {Pref.catImageName, Pref.imagePath}, {Pref.catTextName, Pref.textPath}};
   }

   /**
    * The current player is always stopped and released first, so at most one sound plays, and null
    * only stops. An empty name or "none", soundFlag off, or batteryNoteEnabled with scheduleMode
    * skip playback.
    */
   public static void playSound(String sound) {
      MediaPlayer player = mediaPlayer;
      if (player != null) {
         try {
            if (player.isPlaying()) {
               mediaPlayer.stop();
            }
         } catch (Throwable e) {
         }

         try {
            mediaPlayer.release();
         } catch (Throwable e) {
         }

         mediaPlayer = null;
      }

      if (sound == null) {
         return;
      }

      if (sound.length() != 0 && sound.compareTo("none") != 0 && Pref.soundFlag && (!Pref.batteryNoteEnabled || !Pref.scheduleMode)) {
         try {
            mediaPlayer = new MediaPlayer();
            // screenDimCap 0 to 4 selects STREAM_ALARM (4), MUSIC (3), NOTIFICATION (5), RING (2)
            // or SYSTEM (1); other values keep the default stream.
            int stream = Pref.screenDimCap;
            if (stream == 0) {
               mediaPlayer.setAudioStreamType(4);
            } else if (stream == 1) {
               mediaPlayer.setAudioStreamType(3);
            } else if (stream == 2) {
               mediaPlayer.setAudioStreamType(5);
            } else if (stream == 3) {
               mediaPlayer.setAudioStreamType(2);
            } else if (stream == 4) {
               mediaPlayer.setAudioStreamType(1);
            }

            AssetFileDescriptor descriptor;
            // The four built-in names load raw resources; any other value is treated as a content
            // URI and its _data path is played, or the text itself when the lookup fails.
            if (sound.compareTo("com.dv.get.Add.mp3") == 0) {
               descriptor = appContext.getResources().openRawResourceFd(R.raw.add);
               mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            } else if (sound.compareTo("com.dv.get.Done.mp3") == 0) {
               descriptor = appContext.getResources().openRawResourceFd(R.raw.done);
               mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            } else if (sound.compareTo("com.dv.get.Error.mp3") == 0) {
               descriptor = appContext.getResources().openRawResourceFd(R.raw.error);
               mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            } else if (sound.compareTo("com.dv.get.Finish.mp3") != 0) {
               mediaPlayer.setDataSource(getDisplayName(sound, false));
               descriptor = null;
            } else {
               descriptor = appContext.getResources().openRawResourceFd(R.raw.finish);
               mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            }

            // The descriptor may be closed once setDataSource returns, since the player keeps its
            // own reference.
            if (descriptor != null) {
               descriptor.close();
            }

            mediaPlayer.setOnCompletionListener(new PlayerCompletionListener());
            mediaPlayer.setOnPreparedListener(new PlayerPreparedListener());
            // prepareAsync returns at once; the listeners set above take over when preparing ends.
            mediaPlayer.prepareAsync();
         } catch (Throwable e) {
            // On any failure the half-made player is released and dropped.
            try {
               mediaPlayer.release();
            } catch (Throwable e2) {
            }

            mediaPlayer = null;
         }
      }
   }

   /**
    * Local broadcast, and a no-op before appContext is set.
    */
   public static void sendBroadcast(Intent intent) {
      Context context = appContext;
      if (context != null) {
         LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
      }

   }

   /**
    * Runs at most once per process while WRITE_EXTERNAL_STORAGE is not granted (0 is
    * PERMISSION_GRANTED). The request goes out when RATIONALE is false, otherwise only while the
    * system says a rationale should be shown; request code 102. permissionRequested is set even
    * when no request was made.
    */
   public static void checkStartup(MyActivity activity) {
      if (!permissionRequested && activity != null && activity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
         String folder = Pref.defaultFolder;
         if (!getBoolean("RATIONALE", false) || activity.shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")) {
            try {
               activity.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 102);
            } catch (Throwable e) {
            }
         }

         permissionRequested = true;
      }

   }

   public static String[] searchEngines() {
      return new String[]{"Google", "Yahoo", "Bing", "Baidu", "Yandex"};
   }

   /**
    * Long.MAX_VALUE is returned when no location is given or the size cannot be read. A tree URI
    * is measured with fstatvfs on its root descriptor, a plain path with StatFs after the folder
    * is created; 1000 free blocks of 4096 bytes give 4096000.
    */
   public static Long getFreeSpace(String treeUri, String path) {
      long free = Long.MAX_VALUE;
      if (treeUri != null && treeUri.length() != 0) {
         try {
            DocumentFile document = DocumentFile.fromTreeUri(appContext, Uri.parse(treeUri));
            ParcelFileDescriptor descriptor = appContext.getContentResolver().openFileDescriptor(document.getUri(), "r");
            StructStatVfs stats = Os.fstatvfs(descriptor.getFileDescriptor());
            free = stats.f_bsize * stats.f_bavail;
            descriptor.close();
         } catch (Throwable e) {
         }
      } else if (path != null && path.length() != 0) {
         try {
            new File(path).mkdirs();
            StatFs stats = new StatFs(path);
            // The int block count is widened to long before the multiply, so large volumes do not
            // overflow.
            free = (long) stats.getAvailableBlocks() * stats.getBlockSize();
         } catch (Throwable e) {
         }
      }

      return free;
   }

   public static void sendAction(String action) {
      Context context = appContext;
      if (context != null) {
         LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
      }

   }

   public static String getMimeType(String name) {
      MimeTypeMap mimeTypes = MimeTypeMap.getSingleton();
      int dot = name.lastIndexOf(".");
      String extension;
      if (dot != -1) {
         extension = name.substring(dot + 1).toLowerCase(Locale.ROOT);
      } else {
         extension = "";
      }

      String mimeType = mimeTypes.getMimeTypeFromExtension(extension);
      return mimeType == null ? "*/*" : mimeType;
   }

   public static String[] weekdayNames() {
      return new String[]{getString(R.string.s303), getString(R.string.s304), getString(R.string.s305), getString(R.string.s306), getString(R.string.s307), getString(R.string.s308), getString(R.string.s309), getString(R.string.s908)};
   }

   /**
    * Any error from HostRegistry also maps to Long.MAX_VALUE.
    */
   public static Long getFreeSpaceOf(DownloadTask item) {
      try {
         return getFreeSpace(HostRegistry.getUserPath(item), HostRegistry.getSavePath(item));
      } catch (Throwable e) {
         return Long.MAX_VALUE;
      }
   }

   /**
    * A view intent started through launch, so it runs on a new thread.
    */
   public static void openUrl(String url) {
      launch(new Intent("android.intent.action.VIEW", Uri.parse(url)));
   }

   /**
    * Accepted only while torrent or stream support is on.
    */
   public static boolean isContentUri(String url) {
      return (Pref.torrentFlag || Pref.streamFlag) && (url.startsWith("content:") || url.startsWith("file://"));
   }

   public static String[] uriKeys() {
      return new String[]{"CARD_PATH", "PATH_ARCHIVE_URI", "PATH_PROGRAM_URI", "PATH_VIDEO_URI", "PATH_MUSIC_URI", "PATH_IMAGE_URI", "PATH_TEXT_URI", "PATH_OTH_URI", "DATA_IMP0_URI", "DATA_IMP0_URI", "DATA_IMP1_URI", "DATA_IMP1_URI", "DATA_IMP2_URI", "DATA_IMP2_URI", "TORR_WATCHPATH_URI", "TORR_FOLDER_URI", "TORR_MOVEPATH_URI", "DATA_IMP0_URI", "DATA_IMP0_URI", "DATA_IMP0_URI", "DATA_IMP0_URI"};
   }

   public static String[] split(String text, String separator) {
      return split(text, separator, true);
   }

   /**
    * Compares the queued commands in about3 with the last drawn set in about4, pair by pair on
    * cacheKey. Only when they differ, or either list is empty, are the commands copied to about4,
    * painted as 1-pixel-high rectangles from posX to posY, and the bitmap set again.
    */
   public static void setBitmap(ImageView view, Bitmap bitmap) {
      ListBuffer current = (ListBuffer) view.getTag(R.id.about3);
      ListBuffer drawn = (ListBuffer) view.getTag(R.id.about4);
      boolean unchanged = false;
      if (drawn == null) {
         drawn = new ListBuffer(0);
         view.setTag(R.id.about4, drawn);
      }

      // A different count always counts as a change, before any key is compared.
      if (drawn.items.size() != 0 && current.items.size() != 0 && drawn.items.size() == current.items.size()) {
         int i = 0;
         while (true) {
            if (i >= drawn.items.size()) {
               unchanged = true;
               break;
            }

            if (((DrawKey) drawn.items.get(i)).cacheKey != ((DrawKey) current.items.get(i)).cacheKey) {
               break;
            }

            i++;
         }
      }

      if (!unchanged) {
         drawn.items.clear();
         drawn.items.addAll(current.items);
      }

      // Redraw only when the commands changed
      if (!unchanged) {
         for (DrawKey command : (ArrayList<DrawKey>) drawn.items) {
            command.canvas.drawRect(command.posX, 0.0F, command.posY, 1.0F, command.paint);
         }

         view.setImageBitmap(bitmap);
      }

   }

   /**
    * "readme" fails and "read_me" passes.
    */
   public static boolean isValidFileName(String name) {
      return name.length() != 0 && (name.contains(".") || name.contains("-") || name.contains("_") || name.contains(" "));
   }

   /**
    * Runs once per process. Channels are created only while channelId is still empty. Importance
    * is 5 - noteImportanceS (or D), so 0 gives IMPORTANCE_MAX (5), and values outside 0 to 5 are
    * outside the valid range. Both channels are silent and show no badge.
    */
   public static void createChannel() {
      if (notificationManager != null) {
         return;
      }

      // Made only on the first run, with request code 6.
      launcherIntent = getContentIntent(6);
      notificationManager = (NotificationManager) appContext.getSystemService("notification");
      if (channelId.length() == 0) {
         channelId = getString(R.string.s227);
         NotificationChannel channel = new NotificationChannel(channelId, channelId, 5 - Pref.noteImportanceS);
         // An app cannot change a created channel's importance or sound, so the values chosen here
         // stick for these ids.
         channel.setSound(null, null);
         channel.setShowBadge(false);
         notificationManager.createNotificationChannel(channel);
         channelId2 = getString(R.string.s231);
         NotificationChannel channel2 = new NotificationChannel(channelId2, channelId2, 5 - Pref.noteImportanceD);
         channel2.setSound(null, null);
         channel2.setShowBadge(false);
         notificationManager.createNotificationChannel(channel2);
      }
   }

   /**
    * Literal split, unlike String.split, which takes a regex. Empty parts are kept, and
    * dropEmptyLast removes only one trailing empty part: "a,,b,," on "," gives "a", "", "b", "".
    * The buffer of text length + 1 is the most parts a non-empty separator can produce, so
    * separator must not be empty. An empty text with dropEmptyLast gives an empty array.
    */
   public static String[] split(String text, String separator, boolean dropEmptyLast) {
      int separatorLength = separator.length();
      CharSequence[] parts = new CharSequence[text.length() + 1];
      int position = text.indexOf(separator, 0);
      int count = 0;
      int start = 0;
      while (position >= 0) {
         parts[count] = text.substring(start, position);
         start = position + separatorLength;
         position = text.indexOf(separator, start);
         count++;
      }

      int total = count + 1;
      parts[count] = text.substring(start);
      if (dropEmptyLast) {
         int last = total - 1;
         if (parts[last].length() == 0) {
            total = last;
         }
      }

      String[] result = new String[total];
      System.arraycopy(parts, 0, result, 0, total);
      return result;
   }

   /**
    * about2 holds the last color; the framework call runs only on a change.
    */
   public static void setTextColor(TextView view, int color) {
      Integer tag = (Integer) view.getTag(R.id.about2);
      if (tag == null || tag != color) {
         view.setTag(R.id.about2, color);
         view.setTextColor(color);
      }

   }

   /**
    * Substring test over a fixed list of host fragments.
    */
   public static boolean isSocialUrl(String url) {
      return url.contains("facebook.com") || url.contains("fbcdn.net") || url.contains("instagram.com") || url.contains("cdninstagram.com");
   }

   /**
    * Any failure to start, such as no app for the type, shows error s066.
    */
   public static void openFile(String name, String path, String uri) {
      try {
         appContext.startActivity(buildOpenIntent(name, path, uri));
      } catch (Throwable e) {
         showError(R.string.s066);
      }
   }

   /**
    * Handles only groups 3, 4 and 5, the video, music and image rows of getFolderTable, and does
    * nothing when defaultFolder contains a dot. The file is announced with
    * MEDIA_SCANNER_SCAN_FILE, then a MediaStore row with its _data path and a wildcard MIME type
    * is inserted, or rows with that path are deleted. Failures are ignored.
    */
   public static void scanFile(DownloadTask item, boolean add) {
      if (item.groupId == 3 || item.groupId == 4 || item.groupId == 5) {
         if (Pref.defaultFolder.contains(".")) {
            return;
         }

         ContentValues values = new ContentValues();
         values.put("_data", item.localUri);
         Uri contentUri;
         if (item.groupId == 4) {
            // For each group, from API 29 the content URI comes from getContentUri("external").
            if (Build.VERSION.SDK_INT >= 29) {
               contentUri = MediaStore.Audio.Media.getContentUri("external");
            } else {
               contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            }

            if (add) {
               values.put("mime_type", "audio/*");
               values.put("is_music", Boolean.TRUE);
            }
         } else if (item.groupId == 3) {
            if (Build.VERSION.SDK_INT >= 29) {
               contentUri = MediaStore.Video.Media.getContentUri("external");
            } else {
               contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            }

            if (add) {
               values.put("mime_type", "video/*");
            }
         } else if (item.groupId != 5) {
            contentUri = null;
         } else {
            if (Build.VERSION.SDK_INT >= 29) {
               contentUri = MediaStore.Images.Media.getContentUri("external");
            } else {
               contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            }

            if (add) {
               values.put("mime_type", "image/*");
            }
         }

         try {
            appContext.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + item.localUri)));
         } catch (Throwable e) {
         }

         try {
            if (!add) {
               appContext.getContentResolver().delete(contentUri, "_data=?", new String[]{item.localUri});
            } else {
               appContext.getContentResolver().insert(contentUri, values);
            }
         } catch (Throwable e) {
         }
      }

   }

   /**
    * about2 holds the resource id; a new id clears about1 so applyTint refilters the fresh
    * drawable.
    */
   public static void setImage(ImageView view, int resId) {
      Integer tag = (Integer) view.getTag(R.id.about2);
      if (tag == null || tag != resId) {
         view.setTag(R.id.about2, resId);
         view.setImageResource(resId);
         view.setTag(R.id.about1, null);
      }

   }

   /**
    * Reads _display_name or _data from the first row; the input string is returned when there is
    * no cursor, no row, no such column or any error.
    */
   public static String getDisplayName(String uri, boolean displayName) {
      String result = uri.substring(0);
      try {
         Cursor cursor = appContext.getContentResolver().query(Uri.parse(uri), null, null, null, null);
         if (cursor != null) {
            try {
               if (cursor.moveToFirst()) {
                  result = cursor.getString(cursor.getColumnIndexOrThrow(displayName ? "_display_name" : "_data"));
               }
            } finally {
               cursor.close();
            }
         }
      } catch (Throwable e) {
      }

      return result;
   }

   /**
    * A folder, meaning no uri and a directory path, tries "resource/folder" and then
    * "vnd.android.document/directory", keeping the first an app handles (65536 is
    * MATCH_DEFAULT_ONLY); otherwise the VIEW_DIRECTORY action is returned whether or not anything
    * handles it. Files open with VIEW, or INSTALL_PACKAGE for .apk, with read access granted (flag
    * 1).
    */
   private static Intent buildOpenIntent(String name, String path, String uri) {
      Intent intent = new Intent("android.intent.action.VIEW").addFlags(268435456);
      if (uri.length() == 0 && new File(path).isDirectory()) {
         Uri folder = Uri.parse(path);
         PackageManager packageManager = appContext.getPackageManager();
         intent.setDataAndType(folder, "resource/folder");
         if (packageManager.queryIntentActivities(intent, 65536).size() > 0) {
            return intent;
         }

         intent.setDataAndType(folder, "vnd.android.document/directory");
         if (packageManager.queryIntentActivities(intent, 65536).size() > 0) {
            return intent;
         }

         intent.setAction("org.openintents.action.VIEW_DIRECTORY");
         intent.setData(folder);
         packageManager.queryIntentActivities(intent, 65536).size();
         return intent;
      }

      if (name.endsWith(".apk")) {
         intent.setAction("android.intent.action.INSTALL_PACKAGE");
      }

      intent.addFlags(1);
      // A plain path is served through FileProvider, whose authority is the package name plus
      // ".fileprovider"; a given uri is used as it is.
      return intent.setDataAndType(uri.length() == 0 ? FileProvider.getUriForFile(appContext, appContext.getPackageName() + ".fileprovider", new File(path)) : Uri.parse(uri), getMimeType(name));
   }

   /**
    * The toast handler is rebuilt on the looper of the given handler, so toasts posted from any
    * thread show on the thread of the screen that made it.
    */
   public static void setHandler(Handler handler) {
      messageHandler = new Handler(handler.getLooper(), new MessageHandler());
   }

   public static void showIf(View view, boolean show) {
      view.setVisibility(show ? View.VISIBLE : View.GONE);
   }

   /**
    * A select-only field takes no typing and shows no cursor; it changes through its click
    * listener.
    */
   public static void setSelectOnly(ViewEdit edit, boolean selectOnly) {
      edit.setFocusable(!selectOnly);
      edit.setFocusableInTouchMode(!selectOnly);
      edit.setCursorVisible(!selectOnly);
   }

   /**
    * Sizes a dialog from buildDialog as showDialog(Activity, ...) does, from the width of the
    * screen it shows on. largeDialog is reset afterwards.
    */
   public static void showDialog(AlertDialog dialog) {
      // The width comes from the display metrics, so no measured layout is needed first.
      int width = (int) (dialog.getContext().getResources().getDisplayMetrics().widthPixels * (largeDialog ? 0.88F : 0.94F));
      int maxWidth = getDimension(R.dimen.dialog_large);
      dialog.getWindow().setLayout(width > maxWidth ? maxWidth : width, -2);
      largeDialog = false;
   }

   /**
    * Uses a fresh editor on the given preferences, not the shared one, and commits at once.
    */
   public static void removeKey(SharedPreferences preferences, String key) {
      preferences.edit().remove(key).commit();
   }

   /**
    * Without all-files access a folder is listed only when its contents can be read.
    */
   public static boolean isAccessible(String path) {
      return new File(path).list() != null;
   }

   /**
    * An empty host, or one holding a space, cannot be connected to.
    */
   public static boolean isInvalidHost(String host) {
      return host.trim().length() == 0 || host.contains(" ");
   }

   /**
    * API 19 and 20 only.
    */
   public static boolean isKitKat() {
      return Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21;
   }

   public static boolean isServiceRunning() {
      return Back.running;
   }

   /**
    * Replaces the clip with plain text.
    */
   public static void copyText(String text) {
      getClipboard().setText(text);
   }

   /**
    * Marks the main list as changed; Main reloads it on its next resume or refresh tick.
    */
   public static void refreshViews() {
      Main.pendingRefresh = true;
   }

   /**
    * Ends the program's work: the main and browser screens are asked to close and the background
    * service is stopped.
    */
   public static void finishWork() {
      sendAction("main-exit");
      sendAction("web-exit");
      stopBackService();
   }

   /**
    * Export and import use the same name, so an import finds what an export wrote: the app name
    * without spaces, then the extension.
    */
   public static String defaultFileName(String extension) {
      return getString(R.string.app_main).replace(" ", "_").concat(extension);
   }

   /**
    * Collects every activity that takes ACTION_SEND for any type into shareTargets on a worker
    * thread, then runs done on the thread of messageHandler. A failed query leaves the list
    * partial or empty.
    */
   public static void loadShareTargets(app.rows.Action done) {
      new Thread(() -> {
         // The whole refill runs under the list's lock, and clear comes first, so old and new
         // entries never mix.
         synchronized (shareTargets) {
            shareTargets.clear();
            try {
               PackageManager packageManager = appContext.getPackageManager();
               for (ResolveInfo info : packageManager.queryIntentActivities(new Intent("android.intent.action.SEND").setType("*/*"), 0)) {
                  ShareTarget target = new ShareTarget();
                  target.icon = info.loadIcon(packageManager);
                  target.label = info.loadLabel(packageManager);
                  target.packageName = info.activityInfo.packageName;
                  target.className = info.activityInfo.name;
                  shareTargets.add(target);
               }
            } catch (Throwable e) {
            }
         }

         // done is posted after the lock is released, even when the query failed.
         messageHandler.post(done::perform);
      }).start();
   }

   public static String getString(int resId) {
      return appContext.getString(resId);
   }
}
