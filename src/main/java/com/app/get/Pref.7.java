package com.app.get;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import binding.DialogBinding;
import app.ui.AppUtils;
import ui.CancelListener;
import ui.DialogClickListener;
import app.ui.InputValidator;
import app.ui.KeyFilter;
import ui.PrefClickListener;
import app.ui.SiteTextWatcher;

import com.dv.get.all.MyActivityPref;
import com.dv.get.all.view.ViewEdit;

public class Pref extends MyActivityPref implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static boolean clockFlag, serviceFlag, hasNotice, 
    		browserAuto, wasPaused, useNewUi, topWindow, downloadNext0, fullScreen, 
    		noteComment, notifyChanged, debugMode, isResumed, noteWindow4;
	public static int darkInfoColor, pageSize;

	private static int noteTextRes, defaultMode;
	
	private boolean isPaused, restartNeeded, pendingChange, resumedOnce = false;
	DirPreference cp, cp2;
	private DirPreference cp3, folderCachePref;
	private ImprovementsSection nh;
	private ListView listView;
	private AccountEditPreference checkPref;
	private IntEditPreference tabSortPref;
	AlertDialog cdl;
	FileBrowserDialog fs;
	private ProxyListPreference proxyPref;
	private ImprovementsSection sh;
	private SeekDialogPreference fontPref;
	private TogglePreference hostsPref, topWindowPref;
	private int tempSize, id, orientationState;
	private View.OnClickListener clickListener;
	private PreferenceScreen screen;
	Pref activity;
	LayoutInflater inflater;
	AlertDialog dialog;
	
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// Static settings are rebuilt before the key's callback runs, so the callback sees the new
		// values.
		updateSettings(this);
		AppUtils.refreshPrefs();
    	runCallback(key);
    }

    @Override
    protected final void onCreate(Bundle bundle) {
		AppUtils.context = getApplicationContext();
		AppUtils.setHandler(new Handler());
		AppUtils.initActivity(this);
		// remember the settings as they were when the screen opened
		orientationState = defaultMode;
		pendingChange = serviceFlag;
		isPaused = fullScreen;
		restartNeeded = noteComment;
		tempSize = pageSize;
		super.onCreate(bundle);
		activity = this;
		inflater = getLayoutInflater();
		AppUtils.loadPrefs();
		AppUtils.attachPref(activity);
		AppUtils.removeKey(AppUtils.prefs, "DISP_WID");
    }

    @Override
    protected final void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
    }
	
	@Override
    protected final void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle); 
		screen=getPreferenceManager().createPreferenceScreen(this);
        listView = wrapPreferenceScreen(null);
    	listView.post(new PrefTask(this, 0));
	}
	
	@Override
    protected final void onPause() {
		// Change callbacks stop while paused. Each callback re-runs updateSettings and
		// refreshPrefs, so settings changed elsewhere are not applied here until a resume.
		screen.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		// A failure in the base onPause closes the screen instead of propagating.
		try { super.onPause();
		} catch (Throwable t) { finish(); }
    }

	@Override
    protected final void onResume() {
		// On failure the screen closes and returns before a PrefTask is posted for a half-resumed
		// activity.
		try { super.onResume();
		} catch (Throwable t) { finish(); return; }
        
        // The first resume keeps the Handler made in onCreate; each later resume replaces it with
        // a new one.
        if (resumedOnce) AppUtils.setHandler(new Handler()); 
        else resumedOnce = true;
    	// Posted so step 1 runs on the UI thread after onResume returns, just as step 0 is posted
    	// from onPostCreate.
    	listView.post(new PrefTask(this, 1));
    } 
	
	private void handleServiceFlagChange(int flagType) {
		if (activity == null || activity.isFinishing()) return;
		
		final DialogBinding binding = DialogBinding.inflate(inflater);
		final TextView headerTitle = AppUtils.getTextView(binding), message = binding.message;
		final Button canceldialogBtn = (Button) binding.cancel;
		 
		AppUtils.setupButton(canceldialogBtn, R.string.s017, true);  
	    final Button okdialogBtn = (Button) binding.okay;
	    AppUtils.setupButton(okdialogBtn, R.string.s016, true);
	    canceldialogBtn.setOnClickListener(new PrefClickListener(this, 3));
		
		// Types below 11 are one-button notices: cancel is hidden and OK gets its own label and
		// action.
		if (flagType < 11) {
			AppUtils.getTitleView(binding).setText(R.string.s390);
			message.setVisibility(View.VISIBLE);
			canceldialogBtn.setVisibility(View.GONE);
			okdialogBtn.setText(R.string.s018);        
		    okdialogBtn.setOnClickListener(new PrefClickListener(this, 7));
		} 				
	    switch (flagType) {
		case 1: 
			// The stored flag is cleared while the dialog is built, not when the user presses OK.
			AppUtils.putBoolean("NOTE_NEWFILE", false);
			message.setText(R.string.s399);
			break;
		case 2: 
			AppUtils.putBoolean("NOTE_NOTICON", false);
			message.setText(R.string.s396);
			break;
		case 3: 
			AppUtils.putBoolean("NOTE_PLANING", false); 
			message.setText(R.string.s398);
			okdialogBtn.setOnClickListener(new PrefClickListener(this, 8));
			break;
		case 4: 
			AppUtils.putBoolean("NOTE_KITKATE", false); 
			message.setText(R.string.s394);
			break;
		case 11:
			headerTitle.setText(R.string.s355); 
			okdialogBtn.setOnClickListener(new PrefClickListener(this, 9));
			break;
		case 12:
			headerTitle.setText(R.string.s357);
			okdialogBtn.setOnClickListener(new PrefClickListener(this, 10)); 
			break; 
		case 13:
			headerTitle.setText(R.string.s817);
			okdialogBtn.setOnClickListener(new PrefClickListener(this, 11)); 
			break;
		case 14: 
			headerTitle.setText(R.string.s827);
			okdialogBtn.setOnClickListener(new PrefClickListener(this, 12)); 
			break;
		case 15:
			// Type 15 edits proxy entries and shows nothing without proxyPref.
			if (proxyPref == null) return;
			final ViewEdit com = binding.edit1;
			com.setVisibility(View.VISIBLE);
	    	com.setOnKeyListener(new KeyFilter());
			com.addTextChangedListener(new SiteTextWatcher(new InputValidator(binding, 1)));
	    	
	    	com.setHint(proxyPref.proxyMode ? "111.222.333.444:8080" : "http:\\\\ex.com\\path\\hosts.txt");
            // An id of -1 means a new entry: the field starts empty and the add title is used. Any
            // other id edits that entry.
            com.setText(id == -1 ? "" : proxyPref.getEntry(id));
            com.setMaxLines(AppUtils.getInteger(R.integer.pref_maxline));
            
	    	AppUtils.getTitleView(binding).setText(id == -1 ? R.string.s1044 : R.string.s013);
	    	
	    	okdialogBtn.setOnClickListener(new DialogClickListener(this, binding, 0));
	    	canceldialogBtn.setOnClickListener(new DialogClickListener(this, binding, 1));
	    	// The third button appears only when adding a new entry outside proxy mode.
	    	if (id == -1 && !proxyPref.proxyMode) AppUtils.showButton((Button)binding.third, R.string.s1049, 
	    			new PrefClickListener(this, 4));
	    	
			String info = AppUtils.getClipboardText(false);
			// The paste button is offered only for clipboard text containing ':' or '/'.
			if (info.length() != 0 && (info.contains(":") || info.contains("/"))) {
				AppUtils.setMargins(binding.header, -1, R.dimen.size_normal, R.dimen.size_medium, R.dimen.size_medium);
	    		AppUtils.setMargins(com, 0, R.dimen.size_medium, R.dimen.size_micro, 0);
	    		ActionClickListener2 l = new ActionClickListener2(binding, info, 13);	    		
				AppUtils.showButton(binding.button, R.string.s1051, l);
			}
			AppUtils.fullDialog = true;
			cdl = AppUtils.createDialog(activity, binding, null);
			AppUtils.showDialog(cdl);
			return;
		case 16:
			// Type 16 shows nothing without clickListener.
			if (clickListener == null) return;
			headerTitle.setText(R.string.s088);
			okdialogBtn.setOnClickListener(new PrefClickListener(this, 5));
			canceldialogBtn.setOnClickListener(new PrefClickListener(this, 6));
			
			AppUtils.fullDialog = true;
			cdl = AppUtils.createDialog(activity, binding, null);
			AppUtils.showDialog(cdl);
			return;
		}
	    dialog = AppUtils.openDialog(activity, binding, null);
	    // Notices (below 11) are not cancelable and close only through OK. Types 11 and up can be
	    // cancelled. Types 15 and 16 return before this.
	    dialog.setCancelable(flagType >= 11);
	}
 
	@Override
    protected final void onDestroy() {  
		dismissDialog();
		dismissSecondDialog();

		super.onDestroy();
    }
	 
 	@Override
	public final boolean onKeyLongPress(int keyCode, KeyEvent event) { 
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		    finish(); 
		    return true;
		}
		return super.onKeyLongPress(keyCode, event); 
	}
 
	@Override
    public final boolean onPreferenceTreeClick(final PreferenceScreen preferenceScreen, final Preference preference) {
		super.onPreferenceTreeClick(preferenceScreen, preference);

		if (preference instanceof PreferenceScreen) {
			PreferenceScreen prefScreen = (PreferenceScreen)preference;
			// Nested screens that open as dialogs are wrapped like the root and get the cancel
			// listener.
			if (prefScreen.getDialog() != null) {
				wrapPreferenceScreen(prefScreen);
				prefScreen.getDialog()		
			    .setOnCancelListener(new CancelListener(this));
			}
		} 
		return false;
	}
    
    
	@Override
	public final void onActivityResult(final int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		// Request 101 reads overlay permission directly and ignores resultCode.
		if (requestCode == 101) {
			if (AppUtils.canDrawOverlays()) { 
				if (topWindowPref != null)  topWindowPref.setChecked(true);
				topWindow = true;
				AppUtils.putBoolean("TOPW_FLAG", true);
			}
			return;
		}
		
		// All other requests need RESULT_OK and a result intent.
		if (resultCode != RESULT_OK || result == null) return;
		Uri uri = result.getData();   
		if (uri != null) { 
			// Requests 17 and 18 keep the dialog open and finish fs instead, below.
			if (requestCode != 17 && requestCode != 18) dismissDialog();
			AppUtils.takePermission(uri, result);

			// requestCode indexes getDirKeys, so it must lie within that array.
			String keyName = AppUtils.getDirKeys()[requestCode];
			
			AppUtils.putString(keyName, uri.toString());
			// Request 0 reports its change under "DOWN_DIRS" rather than its own key.
			String keyName2 = (requestCode == 0 ? "DOWN_DIRS" : keyName);
			runCallback(keyName2);
			
			if (requestCode == 10 && cp != null) cp.reload();
			else if (requestCode == 11 && cp2 != null) cp2.reload();
			else if (requestCode == 12 && cp3 != null) cp3.reload();
			else if (requestCode == 13 && folderCachePref != null) folderCachePref.reload(); 
			if (requestCode == 17 || requestCode == 18) {
				if (fs != null) fs.finish();
			}
		}    
	}

}
