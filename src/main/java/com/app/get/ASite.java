/*
 * Edits the download settings stored for one site, keyed by the host taken from AEditor's current
 * input. loadSite copies a matching HostRegistry entry, or Pref defaults when none matches, into
 * static fields and then into the bound views. Edits update those fields and set the static
 * changed flag. saveSite then adds, updates or removes the entry, and additions and removals are
 * persisted by a DbTask on a new thread. updateMenuIcon reposts updateTask every 200 ms for as
 * long as handler and updateTask are set, and onPause clears both, which stops the repeats.
 */
package com.app.get;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.binding.DialogBinding;
import app.finder.CrashReport;
import core.BackgroundTask;
import app.ui.AppUtils;
import app.ui.Dialogs;
import app.ui.FilePickerLauncher;
import app.ui.KeyFilter;
import app.ui.SiteClickListener;
import app.ui.SiteItemClickListener;
import app.ui.SiteTask;
import app.ui.SiteTextWatcher;
import com.dv.get.all.MyActivity;
import com.dv.get.all.view.ViewEdit;
import com.dv.get.all.view.ViewSeek;
import download.DbTask;
import download.HostEntry;
import download.HostRegistry;

import java.util.ArrayList;

/**
 * Settings live in static fields so the static handlers below can read and write them; the
 * instance passed to those handlers as site supplies the views.
 */
public class ASite extends MyActivity implements SeekBar.OnSeekBarChangeListener {
	public static int connectionType;
	public static boolean downProxyEnabled;
	public static String folderUri = "";
	/**
	 * Loads per site, 1 to 5 from a seek bar with max 4; 0 means the Pref default is shown
	 * instead.
	 */
	public static int loads;
	public static String proxyName = "";
	/**
	 * Threads, 1 to 16 from a seek bar with max 15; 0 falls back to Pref.getDownThreads() when
	 * shown.
	 */
	public static int threads;
	public static boolean secure;
	/**
	 * Speed, 16 to 961 from a seek bar with max 945 offset by 16; 961 is labelled "MAX".
	 */
	public static int downloadSpeed;
	public static String protocol = "";
	public static String siteName = "";
	public static String sitePath = "";
	/**
	 * Set from AEditor in onCreate, and overwritten by loadSite only when an entry matches.
	 */
	private static boolean readOnly;
	private static boolean local;
	/**
	 * Read from the intent extra "text", which defaults to true; when true, finishEdit sends
	 * "editor-path".
	 */
	private static boolean fromEditor;
	/**
	 * Registry entry matching sitePath, or null when none matches; saveSite creates one, and
	 * removal or clearing sets it back to null.
	 */
	private static HostEntry currentEntry;
	/**
	 * Set by any edit or seek-bar release, and cleared by loadSite and finishEdit; saveSite and
	 * onSaveClick branch on it.
	 */
	static boolean changed;
	public static boolean uploadLimited;
    public static boolean downloadLimited;
    /**
     * Upload speed uses the same 16 to 961 range as downloadSpeed; with uploadSlots (1 to 32) it
     * is loaded and saved only when the site is local.
     */
    public static int uploadSpeed;
    public static int uploadSlots;
    private BroadcastReceiver receiver;
    DialogBinding binding;
    LayoutInflater inflater;
    AlertDialog dialog;
    ASite activity;
    private Handler handler;
	/**
	 * Repeating icon task; onResume creates it and onPause removes and nulls it.
	 */
	private SiteTask updateTask;

	/**
	 * The receiver is registered for "site-path" at the end of onCreate and unregistered in
	 * onDestroy.
	 */
	public ASite() {
		receiver = new SiteReceiver(this, 5);
	}

	public static boolean isReadOnly() {
		return readOnly;
	}

	public static boolean isLocal() {
		return local;
	}

	static void resetState() {
		changed = true;
	}

	/**
	 * The two upload rows are shown only for a local site with uploadLimited set, and the summary
	 * in edit0 is then rebuilt from the flags.
	 */
	static void refreshButtons(ASite site) {
		changed = true;
			final int visibility = local && uploadLimited ? View.VISIBLE : View.GONE;
			((LinearLayout)site.binding.third).setVisibility(visibility);
			((LinearLayout)site.binding.string).setVisibility(visibility);
		site.binding.edit0.setText(describeFlags());
	}

	/**
	 * Clearing changed here is what lets a later resume or save treat the settings as untouched.
	 */
	private static void finishEdit() {
		if (fromEditor) {
			AppUtils.sendAction("editor-path");
		}
		changed = false;
	}

	/**
	 * Joins one label per active flag with " • " and strips a trailing three-character separator
	 * if one is left. An empty result becomes the s076 label; otherwise the text is lowercased.
	 * For example, a non-local site with secure set and no other flags gives only the s290 label.
	 */
	private static String describeFlags() {
		String result = "";

		// The connection-type label applies only to a site that is neither local nor read-only,
		// with connectionType 1; it starts a fresh builder because result is still empty here.
		if (!local && !readOnly && connectionType == 1) {
			result = app.ui.Helpers.appendString(R.string.s122, new StringBuilder(""), " • ");
		}

		if (!local && downProxyEnabled) {
			result = app.ui.Helpers.appendString(R.string.s204, app.ui.Helpers.builderOf(result), " • ");
		}

		if (secure) {
			result = app.ui.Helpers.appendString(R.string.s290, app.ui.Helpers.builderOf(result), " • ");
		}

		if (local && downloadLimited) {
			result = app.ui.Helpers.appendString(R.string.s911, app.ui.Helpers.builderOf(result), " • ");
		}

		if (local && uploadLimited) {
			result = app.ui.Helpers.appendString(R.string.s912, app.ui.Helpers.builderOf(result), " • ");
		}

		if (result.endsWith(" • ")) {
			result = result.substring(0, result.length() - 3);
		}

		return result.length() == 0 ? AppUtils.getString(R.string.s076) : result.toLowerCase();
	}

	/**
	 * Falls back from the site proxy to the global Pref.downProxy, then to the s076 label. The
	 * site proxy is cleared once it no longer appears in the saved proxy list. That test is a
	 * substring match on the whole list string.
	 */
	private static String currentProxy() {
		final String proxies;
		if (proxyName.length() != 0) {
			proxies = AppUtils.getPrefString("DOWN_PROXY_LIST", "");
			if (!proxies.contains(proxyName)) proxyName = "";
		}
		return proxyName.length() != 0 ? proxyName : Pref.downProxy.length() == 0 ?
				AppUtils.getString(R.string.s076) : Pref.downProxy;
	}

	public static void onDismissClick(ASite site) {
		site.dismissDialog();
	}

	/**
	 * The clicked row's root tag indexes items, and the chosen pattern replaces the site text in
	 * edit1.
	 */
	public static void setSelectedText(ASite site, String[] items, View v) {
		site.dismissDialog();
		String s = items[Dialogs.getRootTag(v)];
		changed = true;
		site.binding.edit1.setText(s);
	}

	/**
	 * The index mapping is the reverse of showSiteDialog case 2: 0 is AppUtils.contUser, 6 is
	 * Pref.customUserAgent, and any other index reads userAgents()[i]. The chosen value is stored
	 * in protocol as well as shown.
	 */
	public static void onTypeChosen(ASite site, View item) {
		site.dismissDialog();
		int i = Dialogs.getRootTag(item);
		changed = true;
		site.binding.number.setText(protocol = i == 0 ? AppUtils.contUser :
				i == 6 ? Pref.customUserAgent : AppUtils.userAgents()[i]);
	}

	/**
	 * Without a match, every field comes from Pref, but local and readOnly keep their onCreate
	 * values. With a match, local and readOnly come from the entry, and the four upload fields are
	 * copied only when the entry is local; otherwise they keep whatever they held before.
	 */
	public static void loadSite(ASite site, String siteUri) {
		sitePath = siteUri;
		currentEntry = HostRegistry.findMatchingEntry(siteUri);
		if (currentEntry == null) {
			siteName = Pref.getFolderPath(local).substring(0);
			protocol = AppUtils.getDefaultUserAgent();
			loads = Pref.getDownloadLimit();
			threads = Pref.getDownThreads();
			downloadSpeed = Pref.getDownSpeed();
			folderUri = Pref.getCardPath();
			changed = false;
			connectionType = Pref.getDownloadAlgorithm();
			downProxyEnabled = Pref.downRestart;
			secure = Pref.wifiFlag;
			downloadLimited = Pref.torrentSequential;
			uploadLimited = Pref.torrentUpload;
			uploadSpeed = Pref.torrentMaxUploadSpeed;
			uploadSlots = Pref.torrentUploadMax;
			proxyName = Pref.downProxy.substring(0);
		} else {
			siteName = currentEntry.folder;
			protocol = currentEntry.label;
			loads = currentEntry.kind;
			threads = currentEntry.speed;
			downloadSpeed = currentEntry.threads;
			folderUri = currentEntry.userAgent;
			changed = false;
			connectionType = currentEntry.mode;
			downProxyEnabled = currentEntry.enabled;
			secure = currentEntry.useProxy;
			proxyName = currentEntry.altName;
			// The assignment inside the condition updates local before it is tested.
			if (local = currentEntry.isLocal()) {
				downloadLimited = currentEntry.silent;
				uploadLimited = currentEntry.shared;
				uploadSpeed = currentEntry.priority;
				uploadSlots = currentEntry.reserved;
			}
			readOnly = currentEntry.isReadOnly();
		}
        // The folder shows the last path segment of folderUri when one is set, else siteName, else
        // the Pref folder path.
        site.binding.edit2.setText(folderUri.length() == 0 ? siteName.length() == 0 ?
				Pref.getFolderPath(local).substring(0) : siteName : Uri.parse(folderUri).getLastPathSegment());
        site.binding.edit0.setText(describeFlags());
        site.binding.number.setText(protocol.length() == 0 ? AppUtils.getDefaultUserAgent() : protocol);
        site.binding.edit3.setText(currentProxy());
		// Each seek bar gets its value minus the offset that onProgressChanged adds back, with 0
		// replaced by the Pref default. For example, a speed of 116 sets progress 100.
		int keys = loads;
        if (keys == 0) keys = Pref.getDownloadLimit();
		((ViewSeek)site.binding.optsStub).setProgress(keys - 1);
		AppUtils.setLabel(site.binding.message, " " + keys, true);
		keys = threads;
		if (keys == 0) keys = Pref.getDownThreads();
		((ViewSeek)site.binding.dupl).setProgress(keys - 1);
		AppUtils.setLabel(site.binding.title, " " + keys, true);
		keys = downloadSpeed;
		if (keys == 0) keys = Pref.getDownSpeed();
		((ViewSeek)site.binding.buttons).setProgress(keys - 16);
		AppUtils.setLabel(site.binding.subtitle, " " + (keys == 961 ? "MAX" : AppUtils.formatSpeed(keys)), true);
		keys = uploadSpeed;
		if (keys == 0) keys = Pref.torrentMaxUploadSpeed;
		((ViewSeek)site.binding.checkbox).setProgress(keys - 16);
		AppUtils.setLabel(site.binding.sort, " " + (keys == 961 ? "MAX" : AppUtils.formatSpeed(keys)), true);
		keys = uploadSlots;
		if (keys == 0) keys = Pref.torrentUploadMax;
		((ViewSeek)site.binding.list).setProgress(keys - 1);
		AppUtils.setLabel((TextView)site.binding.content, " " + keys, true);
		// Three rows are hidden for a local site and shown otherwise.
		final int visibility = local ? View.GONE : View.VISIBLE;
		((LinearLayout)site.binding.cancel).setVisibility(visibility);
		((LinearLayout)site.binding.downloadStub).setVisibility(visibility);
		site.binding.header.setVisibility(visibility);
		final int bvisibility = local && uploadLimited ? View.VISIBLE : View.GONE;
			((LinearLayout) site.binding.third).setVisibility(bvisibility);
			((LinearLayout)site.binding.string).setVisibility(bvisibility);
		// The addeds row is hidden for read-only sites.
		final int fvisibility = readOnly ? View.GONE : View.VISIBLE;
		((LinearLayout)site.binding.addeds).setVisibility(fvisibility);
	}

	public static void enableDownProxy(ASite site) {
		site.dismissDialog();
		AppUtils.openSettings(1, "DOWN_PROXY", true);
	}

	/**
	 * Removes every group-0 entry. The loop walks a clone, and the same clone goes to DbTask mode
	 * 6, the mode saveSite uses for a removal, on a new thread. The current entry is then dropped
	 * and the edit is closed.
	 */
	public static void clearSites(ASite site) {
		site.dismissDialog();
		ArrayList<HostEntry> list = HostRegistry.filterByGroup(0);
        final int count = list.size();
		if (count != 0) {
			ArrayList<HostEntry> list2 = (ArrayList<HostEntry>)list.clone();
			for (HostEntry e:list2) HostRegistry.removeEntry(e);
			new Thread(new DbTask(list2, 6)).start();
			list.clear();
		}
		AppUtils.showMessage(R.string.s075);
		currentEntry = null;
		finishEdit();
	}

	public static void closeSite(ASite site) {
		finishEdit();
		site.finish();
	}

	/**
	 * Choice 0 is the s076 label, which is stored as an empty proxyName so that currentProxy falls
	 * back to Pref.downProxy.
	 */
	public static void onProxyChosen(ASite site, String[] items, View item) {
    	site.dismissDialog();
    	String s = items[Dialogs.getRootTag(item)];
    	changed = true;
		proxyName = s.compareTo(AppUtils.getString(R.string.s076)) == 0 ? "" : s;
    	site.binding.edit3.setText(proxyName.length() == 0 ? AppUtils.getString(R.string.s076) : proxyName);
	}

	/**
	 * The new Handler uses the calling thread's looper and runs SiteTask mode 2 after 50 ms.
	 */
	public static void scheduleUpdate(ASite site) {
    	site.dismissDialog();
		new Handler().postDelayed(new SiteTask(site, 2), 50L);
	}

	/**
	 * There are three outcomes. With no entry, a new one is filled, added to the registry,
	 * persisted with DbTask mode 7 and announced with s073. With an entry and changes, the entry's
	 * fields are overwritten in memory and s074 is shown. With an entry and no changes, the entry
	 * is removed with DbTask mode 6, s075 is shown and currentEntry is nulled. An empty sitePath
	 * returns before any of this, and finishEdit is skipped.
	 */
	public static void saveSite(ASite site) {
    	if (sitePath.length() == 0) return;
    	boolean nasty = currentEntry == null;
    	if (nasty || changed) {
			if (nasty) currentEntry = new HostEntry();
			currentEntry.pattern = sitePath.substring(0);
        	currentEntry.folder = siteName.substring(0);
        	currentEntry.label = protocol.substring(0);
        	currentEntry.kind = loads;
        	currentEntry.speed = threads;
        	currentEntry.threads = downloadSpeed;
        	currentEntry.userAgent = folderUri.substring(0);
        	currentEntry.mode = connectionType;
        	currentEntry.enabled = downProxyEnabled;
        	currentEntry.useProxy = secure;
        	currentEntry.altName = proxyName.substring(0);
        	currentEntry.setLocal(local);
        	// Upload fields are written only for local entries, matching what loadSite reads back.
        	if (currentEntry.isLocal()) {
        		currentEntry.silent = downloadLimited;
            	currentEntry.shared = uploadLimited;
            	currentEntry.priority = uploadSpeed;
            	currentEntry.reserved = uploadSlots;
        	}
        	currentEntry.setReadOnly(readOnly);
            if (nasty) {
                AppUtils.showMessage(R.string.s073);
                HostRegistry.addEntry(currentEntry);
                ArrayList<HostEntry> list = new ArrayList<>();
                list.add(currentEntry);
            	new Thread(new DbTask(list, 7)).start();
            } else {
                AppUtils.showMessage(R.string.s074);
            }
        } else {
			AppUtils.showMessage(R.string.s075);
			HostRegistry.removeEntry(currentEntry);
			ArrayList<HostEntry> list = new ArrayList<>();
			list.add(currentEntry);
			new Thread(new DbTask(list, 6)).start();
        	currentEntry = null;
    	}
    	finishEdit();
	}

	/**
	 * With no folder URI, APath's static state is reset and the in-app browser starts. Otherwise
	 * the picker launcher runs on a new thread with request code 21, and its result arrives in
	 * onActivityResult.
	 */
	public static void browsePath(ASite site) {
        if (folderUri.length() == 0) {
			APath.sdCardMode = false;
			APath.fromEditor = false;
			APath.currentPath = "";
			APath.setTorrentFlag(local);
            AppUtils.launch(new Intent(AppUtils.appContext, APath.class));
        } else {
            new Thread(new FilePickerLauncher(site.activity, 21, 0)).start();
        }
	}

	@Override
	public void onProgressChanged(SeekBar seeker, int value, boolean fromTouch) {
	    final int id = seeker.getId();
		switch (id) {
			case R.id.loads:
				loads = value + 1;
				AppUtils.setText(binding.message, " " + loads);
				break;
			case R.id.thrds:
				threads = value + 1;
				AppUtils.setText(binding.title, " " + threads);
				break;
			case R.id.speds:
				downloadSpeed = value + 16;
				AppUtils.setText(binding.subtitle, " " + (downloadSpeed == 961 ? "MAX" : AppUtils.formatSpeed(downloadSpeed)));
				break;
			case R.id.uplds:
				uploadSpeed = value + 16;
				AppUtils.setText(binding.sort, " " + (uploadSpeed == 961 ? "MAX" : AppUtils.formatSpeed(uploadSpeed)));
				break;
			case R.id.uplss:
				uploadSlots = value + 1;
				AppUtils.setText((TextView)binding.content, " " + uploadSlots);
				break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar arg0) {
		changed = true;
	}

	/**
	 * Returns without a dialog before onCreate sets activity or while finishing. Cases 1, 3, 2, 5
	 * and 4 build the site list, the save confirmation, the user-agent chooser, the proxy list and
	 * the clear confirmation. The built dialog is kept in dialog so dismissDialog can close it.
	 */
	public final void showSiteDialog(final int id) {
		if (this.activity == null || this.activity.isFinishing()) return;

		AlertDialog d = null;

		switch (id) {
			case 1:
				final ArrayList<String> items = new ArrayList<>();
				for (HostEntry e:HostRegistry.filterByGroup(0)) {
					items.add(e.pattern);
				}
				final String[] choices;
				choices = items.toArray(new String[items.size()]);
				final int csize = choices.length;
				if (csize == 0) {
					AppUtils.showError(R.string.s690);
					return;
				}

				// The preselection is the first pattern equal to sitePath ignoring case, or -1
				// when none matches.
				int selected = -1;
				for (int i = 0; i < csize; i++) {
					if (sitePath.compareToIgnoreCase(choices[i]) == 0) {
						selected = i;
						break;
					}
				}

				d = Dialogs.showWithType(activity, R.string.s714, choices,
						selected,
						R.string.s021,
						new SiteItemClickListener(this, choices, 0),
						new SiteClickListener(this, 7));
				break;

			case 3:
				DialogBinding db = DialogBinding.inflate(inflater);
				AppUtils.dialogMessage(db).setText(R.string.s619);
				AppUtils.setButtonText((Button)db.cancel, R.string.s017, true);
				AppUtils.setButtonText((Button)db.okay, R.string.s016, true);
				db.cancel.setOnClickListener(new SiteClickListener(this,9));
				db.okay.setOnClickListener(new SiteClickListener(this,10));
				d = AppUtils.buildDialog(this.activity, db, null);
				break;

			case 2:
				int type = -1;
				if (protocol.compareToIgnoreCase(AppUtils.contUser) == 0) {
					type = 0;
				} else if(protocol.compareToIgnoreCase(Pref.customUserAgent) == 0) {
					type = 6;
				} else {
					final String[] mt = AppUtils.userAgents();
					// Indexes userAgents() from 0 to 6, so that array needs at least seven
					// entries.
					for (int i = 0; i < 7; i++) {
						if (protocol.compareToIgnoreCase(mt[i]) == 0) {
							type = i;
							break;
						}
					}
				}
				d = Dialogs.showChoice(this.activity, 1, R.string.s700, AppUtils.agentLabels(), type,
						new SiteClickListener(this, 8));
				break;

			case 5:
				// With no saved proxies, settings open at DOWN_PROXY and s690 is shown instead of
				// a list.
				final String proxies = AppUtils.getPrefString("DOWN_PROXY_LIST", "");
				if (proxies.length() == 0) {
					AppUtils.openSettings(1, "DOWN_PROXY", true);
					AppUtils.showError(R.string.s690);
					return;
				}
				final String[] hostlist = AppUtils.split(proxies, "<l>", true);
				final int psize = hostlist.length;
				// The s076 label is prepended at index 0, so proxy i sits at i + 1. An unmatched
				// type of -1 preselects index 0, and with several case-insensitive matches the
				// last one wins.
				final String[] choices2 = new String[psize + 1];
				choices2[0]=AppUtils.getString(R.string.s076);
				type = -1;
				final String p = currentProxy();
				for (int i = 0; i < psize; i++) {
					choices2[i + 1] = hostlist[i];
					if(p.compareToIgnoreCase(hostlist[i]) == 0) {
						type = i;
					}
				}
				d = Dialogs.showWithType(activity, R.string.s1043, choices2,
						type + 1,
						R.string.s013,
						new SiteItemClickListener(this, choices2, 1),
						new SiteClickListener(this, 13));
				break;

			case 4:
				// The clear confirmation is skipped when group 0 has no entries.
				if (HostRegistry.countGroup(0) == 0) return;
				db = DialogBinding.inflate(inflater);
				AppUtils.setButtonText((Button)db.cancel, R.string.s017, true);
				AppUtils.setButtonText((Button)db.okay, R.string.s016, true);
				db.cancel.setOnClickListener(new SiteClickListener(this, 11));
				AppUtils.dialogMessage(db).setText(R.string.s088);
				db.okay.setOnClickListener(new SiteClickListener(this, 12));
				d = AppUtils.buildDialog(this.activity, db, null);
				break;

			default:
				return;
		}
		dialog = d;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A granted URI has its permission taken and is broadcast as "site-path", which reaches
		// this activity's own receiver.
		if (resultCode == Activity.RESULT_OK && data != null) {
			final Uri uri = data.getData();
			if (uri != null) {
				AppUtils.takePermission(uri, data);
				AppUtils.sendBroadcast(new Intent("site-path").putExtra("path", uri.toString()).putExtra("name", "name"));
			}
		}
	}

		/**
		 * finishEdit runs before the activity closes, so the editor is notified and changed is
		 * cleared.
		 */
		@Override
	public void onBackPressed() {
		finishEdit();
		super.onBackPressed();
	}

	// Looks up a child view and fails with the view's resource name when it is missing.
	private static View requireView(int id, View root) {
		View found = CrashReport.findChildView(id, root);
		if (found == null) {
			String resourceName = root.getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
		}
		return found;
	}

	/**
	 * The context, handler and theme are set before super.onCreate, and the layout is set up
	 * afterwards. When not opened from the editor, AEditor's input fields are reset; if either is
	 * null, the activity finishes without building views.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		AppUtils.appContext = this.getApplicationContext();
		AppUtils.setHandler(new Handler());
		AppUtils.applyTheme(this);
		super.onCreate(icicle);
		fromEditor = getIntent().getBooleanExtra("text", true);
		if (!fromEditor) {
			AEditor.inputPath = "";
			AEditor.fileName = "";
			AEditor.setSegmented(false);
			AEditor.encodedHash = "";
		}
		if (AEditor.fileName == null || AEditor.inputPath == null) {
			finish();
			return;
		}
		View view = getLayoutInflater().inflate(R.layout.activity_site, null, false);
		// Each requireView fails fast with the missing resource name. The two shadow views are
		// only checked, and the positional DialogBinding arguments must follow the constructor's
		// parameter order.
		Button button = (Button) requireView(R.id.dismiss, view);
		ViewEdit edit = (ViewEdit) requireView(R.id.hdown, view);
		ImageButton button1 = (ImageButton) requireView(R.id.hlist, view);
		ImageButton button2 = (ImageButton) requireView(R.id.hmenu, view);
		ViewEdit edit1 = (ViewEdit) requireView(R.id.hname, view);
		ViewEdit edit2 = (ViewEdit) requireView(R.id.hpath, view);
		LinearLayout layout = (LinearLayout) requireView(R.id.hprol, view);
		ViewEdit edit3 = (ViewEdit) requireView(R.id.hprox, view);
		LinearLayout layout1 = (LinearLayout) requireView(R.id.husel, view);
		ViewEdit edit4 = (ViewEdit) requireView(R.id.huser, view);
		TextView view1 = (TextView) requireView(R.id.loade, view);
		ViewSeek seek = (ViewSeek) requireView(R.id.loads, view);
		ScrollView view2 = (ScrollView) requireView(R.id.scroll, view);
		requireView(R.id.shadow_end, view);
		requireView(R.id.shadow_top, view);
		TextView view3 = (TextView) requireView(R.id.spede, view);
		LinearLayout layout2 = (LinearLayout) requireView(R.id.spedl, view);
		ViewSeek seek1 = (ViewSeek) requireView(R.id.speds, view);
		TextView view4 = (TextView) requireView(R.id.thrde, view);
		LinearLayout layout3 = (LinearLayout) requireView(R.id.thrdl, view);
		ViewSeek seek2 = (ViewSeek) requireView(R.id.thrds, view);
		TextView view5 = (TextView) requireView(R.id.title, view);
		TextView view6 = (TextView) requireView(R.id.uplde, view);
		LinearLayout layout4 = (LinearLayout) requireView(R.id.upldl, view);
		ViewSeek seek3 = (ViewSeek) requireView(R.id.uplds, view);
		TextView view7 = (TextView) requireView(R.id.uplse, view);
		LinearLayout layout5 = (LinearLayout) requireView(R.id.uplsl, view);
		ViewSeek seek4 = (ViewSeek) requireView(R.id.uplss, view);
		binding = new DialogBinding((LinearLayout) view, button, edit, button1, button2, edit1,
				edit2, layout, edit3, layout1, edit4, view1, seek, view2, view3, layout2,
				seek1, view4, layout3, seek2, view5, view6, layout4, seek3, view7, layout5,
				seek4);
		setContentView(binding.getRoot());
		this.activity = this;
		inflater = getLayoutInflater();
		AppUtils.initActivity(new Handler(), activity);
		AppUtils.attachShadowListener((ScrollView) binding.ratingStub);

		AppUtils.setEndIcon(binding.edit2, R.drawable.menu_folder);

		AppUtils.setEndIcon(binding.edit0, R.drawable.menu_drop);
		AppUtils.setEndIcon(binding.number, R.drawable.menu_drop);
		AppUtils.setEndIcon(binding.edit3, R.drawable.menu_drop);
		AppUtils.setSelectOnly(binding.edit2, true);
		AppUtils.setSelectOnly(binding.edit0, true);
		AppUtils.setSelectOnly(binding.number, true);
		AppUtils.setSelectOnly(binding.edit3, true);
		binding.edit1.setOnKeyListener(new KeyFilter());
		binding.edit2.setOnClickListener(new SiteClickListener(this, 0));
		binding.edit0.setOnClickListener(new SiteClickListener(this, 1));
		binding.number.setOnClickListener(new SiteClickListener(this, 2));
		binding.edit3.setOnClickListener(new SiteClickListener(this, 3));

		((ViewSeek)binding.optsStub).setMax(4);
		((ViewSeek)binding.dupl).setMax(15);
		((ViewSeek)binding.buttons).setMax(945);
		((ViewSeek)binding.checkbox).setMax(945);
    	((ViewSeek)binding.list).setMax(31);

    	AppUtils.styleButton(binding.more);
    	binding.more.setOnClickListener(new SiteClickListener(this,4));
    	((ImageButton)binding.adblockStub).setOnClickListener(new SiteClickListener(this,5));
		AppUtils.setButtonText(binding.button, R.string.s018, true);
    	binding.button.setOnClickListener(new SiteClickListener(this, 6));

		binding.edit1.addTextChangedListener(new SiteTextWatcher(new CallbackDispatcher(this,3)));

    	((ViewSeek)binding.optsStub).setOnSeekBarChangeListener(this);
    	((ViewSeek)binding.dupl).setOnSeekBarChangeListener(this);
    	((ViewSeek)binding.buttons).setOnSeekBarChangeListener(this);
    	((ViewSeek)binding.list).setOnSeekBarChangeListener(this);
		((ViewSeek)binding.checkbox).setOnSeekBarChangeListener(this);

		// A local site takes its host from AEditor.encodedHash, and any other site from
		// AEditor.inputPath. Because the text watcher is already attached to edit1, setting the
		// text here also reaches the watcher.
		local = AEditor.isStreamMode();
		readOnly = AEditor.isSegmented();
		final String path = sitePath = AppUtils.extractHost(local ?
				AEditor.encodedHash : AEditor.inputPath);
		binding.edit1.setText(path);
		app.ui.Helpers.registerLocal("site-path", receiver);
	}

	@Override
	public void onDestroy() {
		AppUtils.unregister(receiver);
		super.onDestroy();
	}

	/**
	 * Closing a missing dialog is a no-op, and the field is always nulled.
	 */
	final void dismissDialog() {
		if (dialog != null) dialog.dismiss();
		dialog = null;
	}

	@Override
	protected void onPause() {
		dismissDialog();
		if (handler != null && updateTask != null) handler.removeCallbacks(updateTask);
        handler=null;
        updateTask=null;
        new Thread(new BackgroundTask(2)).start();
		super.onPause();
	}

	/**
	 * The icon mirrors what saveSite would do: add when there is no entry, export when there are
	 * changes, and remove otherwise. The check is repeated every 200 ms while the activity is
	 * resumed.
	 */
	public static void updateMenuIcon(ASite site) {
    	if (site.handler == null || site.updateTask == null) return;
    	AppUtils.setIcon((ImageButton)site.binding.adblockStub, currentEntry == null ? R.drawable.menu_add :
			changed ? R.drawable.menu_export : R.drawable.menu_remove);
    	site.handler.postDelayed(site.updateTask, 200);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Back.resumeCount = 0;
		if (binding.edit3.getTag() == null) {
			binding.edit3.setTag(Boolean.TRUE);
		} else {
			final String p = currentProxy();
			if (binding.edit3.getText().toString().compareTo(p) != 0) {
				binding.edit3.setText(p);
				changed = true;
			}
		}
        handler = new Handler();
    	(updateTask = new SiteTask(this, 0)).run();
	}

	/**
	 * When nothing changed or the site text is blank, the activity closes; otherwise the save
	 * confirmation (case 3) is shown.
	 */
	public static void onSaveClick(ASite site) {
		if (!changed || site.binding.edit1.getText().toString().trim().length() == 0) {
			finishEdit();
			site.finish();
		} else {
			site.showSiteDialog(3);
		}
	}

	public static void onCancelClick(ASite site) {
		site.dismissDialog();
	}

	/**
	 * The open dialog is closed before the clear confirmation (case 4) replaces it.
	 */
	public static void onClearClick(ASite site) {
		site.dismissDialog();
    	site.showSiteDialog(4);
	}
}
