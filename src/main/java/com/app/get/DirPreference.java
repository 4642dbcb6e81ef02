/*
 * A dialog preference that lets the user browse to a folder and stores the chosen path as its
 * persisted string. showDialog builds the dialog through DialogBinding, wires its buttons to
 * DirClickListener instances and calls updateDisplay, which redraws the subtitle and list for the
 * folder held in current. Row clicks change current. Okay persists current into savedValue, and
 * cancel restores current from savedValue, so savedValue is the last committed path. setupWithHost
 * must run first: it adds the preference to a screen and derives mode from path, and mode then
 * selects how the subtitle and summary are built.
 */
package com.app.get;

import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import java.io.File;

import app.binding.DialogBinding;
import app.ui.AppUtils;
import app.ui.Dialogs;
import app.ui.FileBrowserAdapter;
import app.ui.FilePickerLauncher;
import download.DownloadQueue;

final class DirPreference extends DialogPreference {
    /**
     * Extra path segment shown with the folder; an empty value gives mode 0.
     */
    private String path;
    /**
     * Last committed folder; revertSelection copies it back into current.
     */
    private String savedValue;
    /**
     * Folder the dialog currently shows; an empty value is replaced with Pref.defaultFolder before
     * it is used.
     */
    private String current;
    /**
     * 0 when path is empty, 2 when path starts with the R.string.app_main text, otherwise 1.
     */
    private int mode;
    /**
     * Set only on API 30 and above with type 15 when a download directory exists; it lets
     * updateDisplay show or hide the third button.
     */
    private boolean enabled;
    /**
     * Indexes AppUtils.uriKeys() in confirmSelection; 11 and 13 give the list adapter the path and
     * okay button, and 15 changes what the third button does.
     */
    private int type;
    private String defaultValue;
    /**
     * Key of a stored URI string; while that string is non-empty, the summary shows the URI's last
     * path segment instead of the folder.
     */
    private String key;
    private DialogBinding dialogView;

    private int titleRes;
    /**
     * Set through setResultListener; confirmSelection calls it only in mode 2, and clickAndDismiss
     * calls it with a null view.
     */
    private View.OnClickListener clickListener;
    final Pref owner;

    public DirPreference(Pref pref) {
        super(pref.activity, null, 0);
        this.savedValue = "";
        this.current = "";
        this.defaultValue = "";
        this.owner = pref;
    }

    /**
     * The adapter stores each row's folder path in the row view's tag under R.id.root, which
     * becomes the new current folder.
     */
    public static void onViewPicked(DirPreference view, View folderView) {
        view.current = (String)folderView.getTag(R.id.root);
        view.updateDisplay();
    }

    /**
     * Jumps to AppUtils.downloadDir, creates it and any missing parents with mkdirs, redraws the
     * dialog and reloads the download queue.
     */
    public static void createFolder(DirPreference view) {
        view.current = AppUtils.downloadDir.substring(0);
        new File(view.current).mkdirs();
        view.updateDisplay();
        DownloadQueue.reload();
    }

    /**
     * Clears the stored URI for this type first, so summaries fall back to the folder path, then
     * persists the chosen folder as the new committed value.
     */
    public static void confirmSelection(DirPreference view) {
        AppUtils.putString(AppUtils.uriKeys()[view.type], "");
        view.persistString("");
        view.persistString(view.current);
        view.savedValue = view.current;
        // In mode 2 the result listener is notified, with the list view as the clicked view.
        if (view.mode == 2) {
            view.clickListener.onClick((ListView)view.dialogView.list);
        }

        view.owner.dismissDialog();
    }

    /**
     * Drops the browsed folder by restoring the last committed one.
     */
    public static void revertSelection(DirPreference view) {
        view.current = view.savedValue;
        view.owner.dismissDialog();
    }

    /**
     * Starts a FilePickerLauncher for this type on a new thread without closing the dialog.
     */
    public static void runDownload(DirPreference view) {
        Pref activity = view.owner.activity;
        int type = view.type;
        boolean flag = AppUtils.debugFlag;
        new Thread(new FilePickerLauncher(activity, type, 0)).start();
    }

    /**
     * Uses dialogView, so it can run only after showDialog has built the binding.
     */
    private void updateDisplay() {
        // A null path becomes the root folder, and an empty one becomes the default folder.
        if (this.current == null) {
            this.current = "/";
        }

        if (this.current.length() == 0) {
            this.current = Pref.defaultFolder.substring(0);
        }

        // Mode 0 shows the folder alone, mode 1 uses displayPath, and mode 2 joins the folder and
        // path.
        if (this.mode == 0) {
            this.dialogView.subtitle.setText(AppUtils.toPathSpan(this.current));
        } else if (this.mode == 1) {
            this.dialogView.subtitle.setText(AppUtils.toPathSpan(this.displayPath()));
        } else if (this.mode == 2) {
            this.dialogView.subtitle.setText(AppUtils.joinPath(this.current, this.path));
        }

        // Visibility 8 is GONE and 0 is VISIBLE, so the create-folder button hides while the
        // download directory itself is shown.
        if (this.enabled) {
            ((Button)this.dialogView.third).setVisibility(this.current.compareTo(AppUtils.downloadDir) == 0 ? 8 : 0);
        }

        // Okay is enabled only while the shown folder is writable.
        AppUtils.setButtonEnabled((Button)this.dialogView.okay, AppUtils.canWriteDir(this.current));
        ((ListView)this.dialogView.list).setAdapter(new FileBrowserAdapter(new DirClickListener(this, 4), this.current, this.type != 11 && this.type != 13 ? null : this.path, this.type != 11 && this.type != 13 ? null : (Button)this.dialogView.okay));
    }

    public final void setResultListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public final void finishSetup() {
        this.setClickListener(new DelayedAction(DirPreference.this, 1));
    }

    /**
     * Registers the same callback for changes of the stored URI key and for this preference
     * itself.
     */
    public final void setClickListener(Callback listener) {
        Pref.registerKeyListener(this.owner, this.key, listener);
        Pref.registerPreferenceListener(this.owner, this, listener);
    }

    /**
     * Builds the mode 1 label and, like updateDisplay, may replace an empty current with the
     * default folder. Example: with default folder /sdcard/App and path x, current /sdcard/App
     * (matched ignoring case) gives "/sdcard/App/ + x", and any other folder gives the folder
     * alone.
     */
    public final String displayPath() {
        if (this.current.length() == 0) {
            this.current = Pref.defaultFolder.substring(0);
        }

        StringBuilder builder = new StringBuilder();
        builder.append(this.current);
        builder.append(this.current.compareToIgnoreCase(Pref.defaultFolder) != 0 ? "" : "/ + " + this.path);
        return builder.toString();
    }

    /**
     * Notifies the result listener with a null view, then closes the dialog.
     */
    public final void clickAndDismiss() {
        clickListener.onClick(null);
        owner.dismissDialog();
    }

    public final void setupDir(int titleRes, String prefKey, String defaultValue, String path, String uriKey, int type) {
        this.setupWithHost(owner.defaultPref, titleRes, prefKey, defaultValue, path, uriKey, type);
    }

    /**
     * Must run before the preference is shown, because it fixes the mode, key and type that the
     * dialog and summaries depend on.
     */
    public final void setupWithHost(PrefHost host, int titleRes, String prefKey, String defaultValue, String path, String uriKey, int type) {
        this.titleRes = titleRes;
        this.setTitle(this.titleRes);
        this.setKey(prefKey);
        this.defaultValue = defaultValue;
        host.getScreen().addPreference(this);
        // Mode starts at 1: an empty path narrows it to 0, and a path starting with the app_main
        // string narrows it to 2.
        this.mode = 1;
        this.path = path;
        if (path.length() == 0) {
            this.mode = 0;
        } else if (this.path.startsWith(AppUtils.getString(R.string.app_main))) {
            this.mode = 2;
        }

        this.key = uriKey;
        this.type = type;
        // A path ending in .db switches the summary to the list of set improve flags.
        if (path.endsWith(".db")) {
            this.updateFlagSummary();
        }

    }

    /**
     * Sets up the download-folder preference. The empty path gives mode 0, with type 0 and keys
     * DOWN_DIRS and CARD_PATH.
     */
    public final void setDefaultPath(String defaultValue) {
        this.setupWithHost(owner.defaultPref, R.string.s201, "DOWN_DIRS", defaultValue, "", "CARD_PATH", 0);
    }

    /**
     * Shows the stored URI's last segment when one is stored, otherwise displayPath.
     */
    public final void reload() {
        String stored = AppUtils.getPrefString(this.key, "");
        this.setSummary(stored.length() == 0 ? this.displayPath() : Uri.parse(stored).getLastPathSegment());
    }

    @Override
    protected final View onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        View view = this.owner.inflater.inflate(R.layout.pref_acc, parent, false);
        this.current = this.getPersistedString(this.defaultValue);
        if (this.current.length() == 0) {
            this.current = Pref.defaultFolder.substring(0);
        }

        String stored;
        if (this.mode == 0) {
            stored = AppUtils.getPrefString(this.key, "");
            this.setSummary(stored.length() == 0 ? this.current : Uri.parse(stored).getLastPathSegment());
        } else {
            if (this.mode != 1) {
                return view;
            }

            stored = AppUtils.getPrefString(this.key, "");
            this.setSummary(stored.length() == 0 ? this.displayPath() : Uri.parse(stored).getLastPathSegment());
        }

        return view;
    }

    @Override
    protected final Object onGetDefaultValue(TypedArray array, int index) {
        return array.getString(index);
    }

    @Override
    protected final void onSetInitialValue(boolean restore, Object value) {
        // With restore, the persisted value is used, falling back to savedValue; otherwise the
        // supplied default is used. Both savedValue and current take the result.
        String initial;
        if (restore) {
            initial = this.getPersistedString(this.savedValue);
        } else {
            initial = (String)value;
        }

        this.savedValue = initial;
        this.current = this.savedValue;
    }

    /**
     * Replaces the path and recomputes the summary as reload does; mode keeps the value set in
     * setupWithHost.
     */
    public final void updatePath(String path) {
        this.path = path;
        String stored = AppUtils.getPrefString(this.key, "");
        this.setSummary(stored.length() == 0 ? this.displayPath() : Uri.parse(stored).getLastPathSegment());
    }

    /**
     * Joins the labels of the set improve flags with " • " separators and lowercases the result;
     * with no flag set it shows R.string.s076.
     */
    public final void updateFlagSummary() {
        String summary = "";
        if (Pref.improveFlag1) {
            summary = app.ui.Helpers.appendString(R.string.s027, new StringBuilder(summary), " • ");
        }

        if (Pref.improveFlag2) {
            summary = app.ui.Helpers.appendString(R.string.s028, app.ui.Helpers.builderOf(summary), " • ");
        }

        if (Pref.improveFlag3) {
            summary = app.ui.Helpers.appendString(R.string.s156, app.ui.Helpers.builderOf(summary), " • ");
        }

        if (Pref.improveFlag4) {
            summary = app.ui.Helpers.appendString(R.string.s157, app.ui.Helpers.builderOf(summary), " • ");
        }

        if (Pref.improveFlag5) {
            summary = app.ui.Helpers.appendString(R.string.s672, app.ui.Helpers.builderOf(summary), " • ");
        }

        if (Pref.improveFlag6) {
            summary = app.ui.Helpers.appendString(R.string.s705, app.ui.Helpers.builderOf(summary), " • ");
        }

        // Drops the final three-character " • " left after the last label.
        String trimmed = summary;
        if (summary.endsWith(" • ")) {
            trimmed = summary.substring(0, summary.length() - 3);
        }

        String text;
        if (trimmed.length() == 0) {
            text = AppUtils.getString(R.string.s076);
        } else {
            boolean flag = AppUtils.debugFlag;
            text = trimmed.toLowerCase();
        }

        this.setSummary(text);
    }

    @Override
    public final void setDefaultValue(Object value) {
        this.defaultValue = (String)value;
    }

    @Override
    protected final void showDialog(Bundle state) {
        Pref pref = this.owner;

        this.dialogView = DialogBinding.inflate(owner.inflater);
        AppUtils.setButtonText((Button)this.dialogView.cancel, R.string.s017, true);
        AppUtils.setButtonText((Button)this.dialogView.okay, R.string.s016, true);
        ((Button)this.dialogView.cancel).setOnClickListener(new DirClickListener(this, 0));
        ((Button)this.dialogView.okay).setOnClickListener(new DirClickListener(this, 1));
        // API level 30 is Android 11.
        boolean atLeastR = false;
        if (Build.VERSION.SDK_INT >= 30) {
            atLeastR = true;
        }

        // On API 30 and above with type 15, the third button creates the download folder and is
        // wired only when hasDownloadDir is true. Otherwise it is made visible and starts the file
        // picker.
        if (atLeastR && this.type == 15) {
            if (AppUtils.hasDownloadDir()) {
                this.enabled = true;
                ((Button)this.dialogView.third).setOnClickListener(new DirClickListener(this, 3));
                AppUtils.setButtonText((Button)this.dialogView.third, R.string.s501, true);
            }
        } else {
            ((Button)this.dialogView.third).setVisibility(0);
            ((Button)this.dialogView.third).setOnClickListener(new DirClickListener(this, 2));
            AppUtils.setButtonText((Button)this.dialogView.third, R.string.s501, true);
        }

        // Starts each opening from the persisted folder, not from one browsed earlier.
        this.current = this.getPersistedString(this.defaultValue);
        if (this.current.length() == 0) {
            this.current = Pref.defaultFolder.substring(0);
        }

        AppUtils.setMargins(this.dialogView.header, -1, -1, -1, -1);
        AppUtils.setAdapter((ListView)this.dialogView.list, null);
        Dialogs.inflater = owner.inflater;
        this.dialogView.title.setText(this.titleRes);
        this.dialogView.subtitle.setVisibility(0);
        pref.dialog = AppUtils.buildDialog(pref.activity, this.dialogView, null);
        (new File(this.current)).mkdirs();
        // The folder is created just above, if missing, before updateDisplay lists it.
        this.updateDisplay();
    }
}
