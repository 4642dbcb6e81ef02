/*
 * Dialog-styled activity with three modes, chosen from its launch intent. A nonzero appWidgetId
 * opens the widget setup screen, which saves dark-mode and transparency choices per widget and
 * returns the result to the launcher. Without an id, a missing name plus a valid queue position or
 * non-empty text opens a share-target list. Otherwise a known note name shows a one-button notice.
 * showNoteOnce launches that notice, guarded by a process flag and a stored per-note flag. Static
 * helpers take the activity as a parameter so that listeners can call them.
 */
package com.app.get;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.binding.DialogBinding;
import app.binding.WidgetBinding;
import download.DownloadQueue;
import app.ui.AppUtils;
import app.ui.Dialogs;
import app.ui.NoteClickListener;
import app.ui.ShareClickListener;
import app.ui.ShareTargetAdapter;

import com.dv.get.all.MyActivity;

public class ANote extends MyActivity {

    /**
     * Static, so it lives for the process: showNoteOnce launches at most one note per process.
     */
    private static boolean firstRun    = true;

    AlertDialog    dialog;
    ANote host;
    LayoutInflater inflater;
    /**
     * Static and shared by all instances; it keeps its old value when an intent has no extras.
     */
    static int      widgetId;
    public static final int DEFAULT_ID = 0;

    private DialogBinding noteBinding;
    WidgetBinding widgetBinding;

    /**
     * Dismisses any open dialog and clears the field, so a second call does nothing.
     */
    static void dismissDialog(ANote paramNote) {
        if (paramNote.dialog != null) {
            paramNote.dialog.dismiss();
        }
        paramNote.dialog = null;
    }

/////////////////////////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////// WIDGET ////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////////////////

    static String buildWidgetSummary() {
         // Joins the labels of each enabled WIDG flag for the current widgetId with " • ", in the
         // order 1, 3, 4, 2, 5, 6.
         String widgetSummary = "";
         if (AppUtils.getBoolean("WIDG1" + ANote.widgetId, false)) {
             widgetSummary = app.ui.Helpers.appendString(R.string.s233, new StringBuilder(widgetSummary), " • ");
         }

         if (AppUtils.getBoolean("WIDG3" + ANote.widgetId, false)) {
             widgetSummary = app.ui.Helpers.appendString(R.string.s234, app.ui.Helpers.builderOf(widgetSummary), " • ");
         }

         if (AppUtils.getBoolean("WIDG4" + ANote.widgetId, false)) {
             widgetSummary = app.ui.Helpers.appendString(R.string.s119, app.ui.Helpers.builderOf(widgetSummary), " • ");
         }

         if (AppUtils.getBoolean("WIDG2" + ANote.widgetId, false)) {
             widgetSummary = app.ui.Helpers.appendString(R.string.s236, app.ui.Helpers.builderOf(widgetSummary), " • ");
         }

         if (AppUtils.getBoolean("WIDG5" + ANote.widgetId, false)) {
             widgetSummary = app.ui.Helpers.appendString(R.string.s237, app.ui.Helpers.builderOf(widgetSummary), " • ");
         }

         if (AppUtils.getBoolean("WIDG6" + ANote.widgetId, false)) {
             widgetSummary = app.ui.Helpers.appendString(R.string.s238, app.ui.Helpers.builderOf(widgetSummary), " • ");
         }

         // Cuts a trailing separator, if any.
         if (widgetSummary.endsWith(" • ")) {
             widgetSummary = widgetSummary.substring(0, widgetSummary.length() - " • ".length());
         }

         // With no flags set, it shows the fallback text s076; otherwise the joined text is
         // lowercased.
         return widgetSummary.length() == 0 ? AppUtils.getString(R.string.s076) : widgetSummary.toLowerCase();
    }

   public static void cancelWidget(ANote note) {
       // Result code 0 is RESULT_CANCELED; the widget id is returned so the launcher can match it.
       note.setResult(0, new Intent().putExtra("appWidgetId", widgetId));
       note.finish();
    }

    public static void confirmWidget(ANote note) {
        // Saves the checkbox and seek bar values under keys ending in widgetId. This happens
        // before RESULT_OK (-1) is set and before the update broadcast to Deep, so the update can
        // use the new values.
        AppUtils.getEditor().putBoolean("WDARK" + widgetId, note.widgetBinding.check.isChecked()).putInt("WTRAN" + widgetId, note.widgetBinding.seek.getProgress()).apply();
        note.setResult(-1, new Intent().putExtra("appWidgetId", widgetId));
        AppUtils.appContext.sendBroadcast(new Intent(AppUtils.appContext, Deep.class).setAction("com.dv.get.ACTION_WIDGET_UPDATE"));
        note.finish();
    }    
    
   public static void showNoteOnce(String paramString) {
       // Both the process flag and the stored flag (default true) must still be set. Both are
       // cleared before the launch, so each note key is shown at most once.
       if ((firstRun) && (AppUtils.getBoolean(paramString, true))) {
           firstRun = false;
           AppUtils.putBoolean(paramString, false);
           AppUtils.launch(new Intent(AppUtils.appContext, ANote.class).putExtra("name", paramString));
       }
   }
   
    @Override
	public final void onCreate(Bundle paramBundle) {
       // The context, handler and theme are set before super.onCreate, because the helpers used
       // below depend on them.
       AppUtils.appContext = getApplicationContext();
       AppUtils.setHandler(new Handler());
       AppUtils.applyTheme(this);
        super.onCreate(paramBundle);
        Intent localIntent = getIntent();
       // With no intent there is nothing to show, so the activity closes.
       if (localIntent == null) {
           finish();
            return;
        }
        host = this;
        inflater = getLayoutInflater();

        Bundle localBundle = localIntent.getExtras();
        // widgetId changes only when extras exist; without them, the value from an earlier launch
        // stays.
        if (localBundle != null) {
            widgetId = localBundle.getInt("appWidgetId", 0);
        }

        // A nonzero id selects the widget setup screen and blocks closing by an outside touch.
        if (widgetId != 0) {
            setContentView((widgetBinding = WidgetBinding.inflate(getLayoutInflater())).getRoot());
            setFinishOnTouchOutside(false);
            widgetBinding.title.setText(R.string.app_main);

           AppUtils.setButtonText(widgetBinding.cancel, R.string.s017, true);
           AppUtils.setButtonText(widgetBinding.okay, R.string.s016, true);


           widgetBinding.cancel.setOnClickListener(new NoteClickListener(this, 0));
           widgetBinding.okay.setOnClickListener(new NoteClickListener(this, 1));

            widgetBinding.check.setText(R.string.s806);
            widgetBinding.check.setChecked(AppUtils.getBoolean("WDARK" + widgetId, Pref.isDarkMode()));

            // The listener is attached before the progress changes. Setting 1 and then 0 makes it
            // fire even when the stored value is 0, because setting the same value again fires
            // nothing. The range is 0 to 100.
            widgetBinding.seek.setOnSeekBarChangeListener(new SeekBarListener(this, 1));
            widgetBinding.seek.setMax(100);
            widgetBinding.seek.setProgress(1);
            widgetBinding.seek.setProgress(0);
            widgetBinding.seek.setProgress(AppUtils.getInt("WTRAN" + widgetId));

            widgetBinding.stat.setOnClickListener(new NoteClickListener(this, 2));

            widgetBinding.stat.setText(buildWidgetSummary());
           AppUtils.setCheckEnabled(widgetBinding.stat, true);
        } else {
            String stringExtra = localIntent.getStringExtra("name");
            int selPos = localIntent.getIntExtra("pos", -1);
            String selTag = localIntent.getStringExtra("text");

            boolean selStatus = false;
            // A position counts only when it lies inside the current download queue.
            if (selPos >= 0 && selPos < DownloadQueue.size())
                selStatus = true;

            boolean selTagLen = false;
            if (selTag != null && selTag.length() != 0) {
                selTagLen = true;
            }

            // Share mode requires that no note name was given, plus a valid position or non-empty
            // text.
            if (stringExtra == null && (selStatus || selTagLen)) {
                setContentView((noteBinding = DialogBinding.inflate(getLayoutInflater())).getRoot());
                ShareTargetAdapter localShareTargetAdapter = new ShareTargetAdapter(new ShareClickListener(this, selStatus, selPos, selTag));
                noteBinding.title.setText(R.string.s110);
                ((RelativeLayout) noteBinding.buttons).setVisibility(8);
               // Each margin argument is -1.
               AppUtils.setMargins(noteBinding.header, -1, -1, -1, -1);
               AppUtils.setAdapter((ListView) noteBinding.list, localShareTargetAdapter);
                Dialogs.inflater = inflater;
               AppUtils.setAdapter((ListView) noteBinding.list, null);
            } else {
                // Note mode needs a non-empty name; otherwise the activity just closes.
                if ((stringExtra == null) || (stringExtra.length() == 0)) {
                    finish();
                    return;
                }

                setContentView((noteBinding = DialogBinding.inflate(getLayoutInflater())).getRoot());
                setFinishOnTouchOutside(false);
                int intNote;
                // Maps the name to an index, then the index to a message. For example,
                // "NOTE_BATTERY" gives 4 and then s661. An unknown name gives text 0, and the
                // activity closes.
                switch (stringExtra) {
                    case "NOTE_SMARTDL":
                        intNote = 0;
                        break;
                    case "NOTE_KITKATE":
                        intNote = 1;
                        break;
                    case "NOTE_POWERMD":
                        intNote = 2;
                        break;
                    case "NOTE_BADLINK":
                        intNote = 3;
                        break;
                    case "NOTE_BATTERY":
                        intNote = 4;
                        break;
                    case "NOTE_BIGSIZE":
                        intNote = 5;
                        break;
                    default:
                        intNote = -1;
                        break;
                }

                int text;
                switch (intNote) {
                    case 0:
                        text = R.string.s393;
                        break;
                    case 1:
                        text = R.string.s394;
                        break;
                    case 2:
                        text = R.string.s660;
                        break;
                    case 3:
                        text = R.string.s392;
                        break;
                    case 4:
                        text = R.string.s661;
                        break;
                    case 5:
                        text = R.string.s391;
                        break;
                    default:
                        text = 0;
                        break;
                }

                if (text == 0) {
                    finish();
                    return;
                }
                noteBinding.title.setText(R.string.s390);
                // Visibility 0 is VISIBLE and 8 is GONE, so the notice shows only the message and
                // the okay button.
                noteBinding.message.setVisibility(0);
                noteBinding.message.setText(text);
                ((Button) noteBinding.cancel).setVisibility(8);
                String str = stringExtra;
                // The okay button carries the note name to ActionClickListener2 along with the
                // value 9.
                AppUtils.setButtonText((Button) noteBinding.okay, R.string.s018, true);
                ((Button) noteBinding.okay).setOnClickListener(new ActionClickListener2(this, str, 9));
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();

    }

    @Override
    public final void onResume() {
        super.onResume();
         // Each resume resets Back.resumeCount to 0.
         Back.resumeCount = 0;
    }
}
