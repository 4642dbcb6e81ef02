/*
 * Keeps an editable list of strings behind a dialog preference and runs in one of two modes chosen
 * in init. In single-choice proxy mode a placeholder entry stands for no selection; in the
 * multi-choice mode the selection is the chosen entries, each followed by the "<l>" separator. The
 * committed selection lives in saved and is persisted as the preference value, while the whole
 * list is stored separately under the key plus "_LIST". showDialog copies saved into current,
 * loads the list into the adapter and wires buttons and menu items to ListAction and ItemAction,
 * and commitEdit writes current back. init must run before showDialog, and showDialog before any
 * method that touches binding or adapter.
 */
package com.app.get;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import app.binding.DialogBinding;
import app.ui.ConnectTask;
import app.ui.Dialogs;
import app.ui.ItemAction;
import app.ui.AppUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public final class ProxyListPreference extends DialogPreference {

    /**
     * Created in showDialog; refreshList, addEntries, removeEntry and addEntry all dereference it,
     * so they need the dialog to have been shown.
     */
    private DialogBinding binding;
    /**
     * Set to this at the end of init and handed to ConnectTask by checkEntry.
     */
    ProxyListPreference self;
    private int titleRes;
    final Pref pref;
    private PrefListAdapter adapter;
    /**
     * Committed selection. In proxy mode the placeholder emptyText stands for none and is
     * persisted as an empty string.
     */
    private String saved;
    /**
     * Selection being edited in the open dialog; copied from saved by showDialog and made
     * permanent only by commitEdit.
     */
    public String current;
    /**
     * Replaced in showDialog by the adapter's own item list, so each change here is what the
     * adapter shows after refreshList.
     */
    private ArrayList entries = new ArrayList();
    /**
     * Placeholder text, set in init: s076 in proxy mode, alive_hosts otherwise.
     */
    private String emptyText;
    /**
     * True only when init was given the s1043 title.
     */
    boolean proxyMode;

    public ProxyListPreference(Pref pref) {
        super(pref.activity, null, 0);
        this.pref = pref;
    }

    /**
     * Resets the list to the placeholder alone and makes it both the saved and the current
     * selection. Proxy mode persists an empty value; list mode persists the placeholder followed
     * by "<l>".
     */
    public static void addEntry(ProxyListPreference proxyListPreference) {
        proxyListPreference.entries.clear();
        String persisted = "";
        if (proxyListPreference.proxyMode) {
            proxyListPreference.entries.add(proxyListPreference.emptyText);
            proxyListPreference.saved = proxyListPreference.emptyText;
            proxyListPreference.current = proxyListPreference.emptyText;
        } else {
            proxyListPreference.entries.add(proxyListPreference.emptyText);
            persisted = proxyListPreference.emptyText + "<l>";
            proxyListPreference.saved = proxyListPreference.current = persisted;
        }
        proxyListPreference.persistString(persisted);
        proxyListPreference.refreshSummary();
        proxyListPreference.refreshList();
        if (proxyListPreference.proxyMode) {
            ((ListView) proxyListPreference.binding.list).setSelection(0);
        }
        // In proxy mode the stored list ends up empty, because persistList skips the placeholder.
        proxyListPreference.persistList();
        AppUtils.showMessage(R.string.s075);
    }

    /**
     * Merges the non-empty lines of the file picked in pref.fileSelector into the list, keeping
     * file order. A read error is swallowed, so lines read before it are still merged; if nothing
     * was read at all, s361 is reported.
     */
    public static void importFile(ProxyListPreference proxyListPreference) {
        BufferedReader bufferedReader = null;
        ArrayList arrayList = new ArrayList();
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(AppUtils.openInputStreamAt(Pref.dataImport0Path, Pref.getImportUri(), proxyListPreference.pref.fileSelector.
                    fileName)));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                } else if (readLine.length() != 0) {
                    arrayList.add(readLine);
                }
            }
        } catch (Throwable ignored) {
        }
        if (bufferedReader != null) {
            try {
                bufferedReader.close();
            } catch (Throwable ignored) {
            }
        }
        if (arrayList.size() != 0) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                String str = (String) it.next();
                // Duplicates inside the file are dropped too, since each added line is present for
                // the next check.
                if (!proxyListPreference.entries.contains(str)) {
                    proxyListPreference.entries.add(str);
                }
            }
            proxyListPreference.refreshList();
            proxyListPreference.persistList();
            AppUtils.showMessage(R.string.s359);
            return;
        }
        AppUtils.showError(R.string.s361);
    }

    /**
     * Commits the in-dialog selection: saved takes a copy of current and the proxy placeholder is
     * persisted as an empty string. Then the dialog closes and both the summary and AEditor.proxy
     * are refreshed.
     */
    public static void commitEdit(ProxyListPreference proxyListPreference) {
        proxyListPreference.saved = proxyListPreference.current.substring(0);
        proxyListPreference.persistString(proxyListPreference.proxyMode && proxyListPreference.saved.
                compareTo(proxyListPreference.emptyText) == 0 ? "" : proxyListPreference.saved);
        proxyListPreference.pref.dismissDialog();
        proxyListPreference.refreshSummary();
    }

    public static void exportList(ProxyListPreference proxyListPreference) {
        // More than one entry is required. In proxy mode entry 0 is the placeholder, so at least
        // one real entry must exist.
        if (proxyListPreference.entries.size() > 1) {
            ListAction action = new ListAction(4, proxyListPreference);
            String prefix = proxyListPreference.proxyMode ? "proxy" : "adblock";
            Pref pref = proxyListPreference.pref;
            // The selector carries ListAction kind 4 and a file-name prefix that names the list
            // type.
            pref.fileSelector = new PrefDialog(pref, R.string.s1045, action, prefix);
            return;
        }
        AppUtils.showError(R.string.s690);
    }

    /**
     * Tests the current selection on a background thread through ConnectTask with kind 1. It needs
     * a selection longer than one character and an open dialog, else it reports s690.
     */
    public static void checkEntry(ProxyListPreference proxyListPreference) {
        if (proxyListPreference.current.length() > 1 &&
                proxyListPreference.pref.dialog != null) {
            new Thread(new ConnectTask(proxyListPreference.pref.dialog.getWindow(),
                    proxyListPreference.current, proxyListPreference.self, 1)).
                    start();
        } else AppUtils.showError(R.string.s690);
    }

    public static void shareList(ProxyListPreference proxyListPreference) {
        if (proxyListPreference.entries.size() > 1) {
            Pref.setClickListener(proxyListPreference.pref, new ListAction(5,
                    proxyListPreference));
        } else AppUtils.showError(R.string.s690);
    }

    public static void importList(ProxyListPreference proxyListPreference) {
        String prefix = proxyListPreference.proxyMode ? "proxy" : "adblock";
        Pref pref = proxyListPreference.pref;
        pref.fileSelector = new PrefDialog(pref, R.string.s1046, new ListAction(6,
                proxyListPreference), prefix);
    }

    /**
     * Writes one entry per line to the file picked in pref.fileSelector, leaving out the proxy
     * placeholder. An exception while opening or writing reports s360; a failure on close is
     * ignored and still reports s358.
     */
    public static void writeList(ProxyListPreference proxyListPreference) {
        BufferedWriter bufferedWriter = null;
        boolean write = true;
        try {
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(AppUtils.openOutputStream(Pref.dataImport0Path,
                    Pref.getImportUri(), proxyListPreference.pref.fileSelector.fileName
            )));
            for (String entry : (ArrayList<String>) proxyListPreference.entries) {
                if (proxyListPreference.proxyMode && entry.compareTo(proxyListPreference.emptyText) == 0)
                    continue;
                bufferedWriter.write(entry);
                bufferedWriter.newLine();
            }
        } catch (Throwable ignored) {
            write = false;
        }
        if (bufferedWriter != null) {
            try {
                bufferedWriter.close();
            } catch (Throwable ignored) {
            }
        }
        if (write) AppUtils.showMessage(R.string.s358);else AppUtils.showError(R.string.s360);
    }

    /**
     * Applies a tap on a list row, found through the row's root tag. Proxy mode simply makes the
     * tapped entry current; list mode toggles it in or out of current.
     */
    public static void onItemToggle(ProxyListPreference proxyListPreference, View view) {
        String entry = (String) proxyListPreference.adapter.getItem(Dialogs.getRootTag(view));
        if (!proxyListPreference.proxyMode) {
            // non-proxy lists keep every selected entry, each followed by "<l>"
            entry = entry + "<l>";
            // Prefixing "<l>" to both sides makes the match cover a whole entry. Example: current
            // "a<l>b<l>", tap "a": "<l>a<l>b<l>" contains "<l>a<l>", so the replace gives
            // "<l>b<l>" and substring(3) drops the three-character prefix, leaving "b<l>". Tapping
            // "c" instead appends it, giving "a<l>b<l>c<l>".
            if (("<l>" + proxyListPreference.current).contains("<l>" + entry)) {
                entry = ("<l>" + proxyListPreference.current).replace("<l>" + entry, "<l>").substring(3);
            } else {
                entry = proxyListPreference.current + entry;
            }
        }
        proxyListPreference.current = entry;
        proxyListPreference.refreshList();
    }

    /**
     * Proxy mode shows the saved entry itself. List mode shows how many pieces AppUtils.split
     * finds in saved, followed by s1048.
     */
    private void updateSummary() {
        CharSequence charSequence;
        if (proxyMode) {
            charSequence = saved;
        } else {
            charSequence = AppUtils.split(saved, "<l>",
                    true).length + " " + AppUtils.getString(R.string.s1048);
        }
        setSummary(charSequence);
    }

    /**
     * Besides updating the summary, publishes the proxy choice to AEditor.proxy, with the
     * placeholder mapped to an empty string.
     */
    private void refreshSummary() {
        updateSummary();
        if (proxyMode) {
            AEditor.proxy = saved.compareTo(emptyText) == 0 ? "" : saved;
        }
    }

    /**
     * Adds each line of the text that is not already listed. In proxy mode the last new line
     * becomes current; in list mode every new line is also selected. Lines already listed are
     * neither added nor selected, yet the s073 message still shows.
     */
    public final void addEntries(String str) {
        for (String str2 : AppUtils.splitLines(str)) {
            if (!entries.contains(str2)) {
                if (proxyMode) {
                    current = str2;
                } else {
                    current = current + str2 + "<l>";
                }
                entries.add(str2);
            }
        }
        refreshList();
        if (proxyMode) {
            ((ListView) binding.list).setSelection(entries.size() - 1);
        }
        persistList();
        AppUtils.showMessage(R.string.s073);
    }

    public final void showBrowser() {
        Pref.bindDependency(pref, this, "BROW_ADSB");
    }

    /**
     * Renames the entry at index; an unchanged value returns at once with no message. Proxy mode
     * keeps saved and current on the renamed entry if either held the old text.
     */
    public final void editEntry(int index, String entry) {
        if (((String) entries.get(index)).compareTo(entry) == 0) {
            return;
        }
        if (proxyMode) {
            if (((String) entries.get(index)).compareTo(saved) == 0) {
                persistString(entry);
                saved = entry;
                refreshSummary();
            }
            if (current.compareTo((String) entries.get(index)) == 0) {
                current = entry;
                entries.set(index, entry);
            } else {
                entries.set(index, entry);
            }
        } else {
            // Must run before entries.set, because it reads the old text from entries.get(index).
            // Example: saved "a<l>b<l>", rename b to c: "<l>a<l>b<l>" becomes "<l>a<l>c<l>", and
            // substring(3) leaves "a<l>c<l>".
            saved = ("<l>" + saved).replace("<l>" + entries.get(index) + "<l>", "<l>" + entry + "<l>").substring(3);
            persistString(saved);
            current = ("<l>" + current).replace("<l>" + entries.get(index) + "<l>", "<l>" + entry + "<l>").substring(3);
            entries.set(index, entry);
            refreshSummary();
        }
        refreshList();
        persistList();
        AppUtils.showMessage(R.string.s074);
    }

    public final String getEntry(int i) {
        return (String) entries.get(i);
    }

    @Override
    protected final View onCreateView(ViewGroup viewGroup) {
        super.onCreateView(viewGroup);
        // The view built by super is discarded and pref_acc is inflated in its place.
        return pref.inflater.inflate(R.layout.pref_acc, viewGroup,
                false);
    }

    /**
     * Sets the mode from titleRes, picks the placeholder, seeds saved from defaultValue and adds
     * this preference to the host screen. It must come before showDialog, which reads saved and
     * titleRes.
     */
    public final void init(String key, int titleRes, String defaultValue) {
        Pref pref = this.pref;
        PrefHost prefHost = pref.defaultPref;
        proxyMode = titleRes == R.string.s1043;
        emptyText = AppUtils.getString(proxyMode ? R.string.s076 : R.string.alive_hosts);
        this.titleRes = titleRes;
        // In proxy mode an empty default is held as the placeholder, so it matches the list's
        // first row.
        saved = proxyMode && defaultValue.length() == 0 ? emptyText : defaultValue;
        updateSummary();
        setTitle(titleRes);
        setKey(key);
        setDefaultValue(defaultValue);
        prefHost.getScreen().addPreference(this);
        self = this;
    }

    public final void openEntry(int index) {
        String entry = (String) entries.get(index);
        Intent intent = new Intent("android.intent.action.VIEW").addFlags(268435456);
        try {
        if (entry.startsWith("file://")) {
            intent.addFlags(1);
            intent.setDataAndType(FileProvider.getUriForFile(AppUtils.appContext,
                    AppUtils.appContext.getPackageName() + ".fileprovider",
                    new File(entry.substring(7))
            ), "text/plain");
        } else {
            intent.setData(Uri.parse(entry));
        }
            AppUtils.appContext.startActivity(intent);
        } catch (Throwable ignored) {
            // No app able to open the entry, or a file the provider cannot share, reports s066.
            AppUtils.showError(R.string.s066);
        }
    }

    public final void removeEntry(int index) {
        if (proxyMode) {
            if (((String) entries.get(index)).compareTo(saved) == 0) {
                persistString("");
                saved = emptyText;
                refreshSummary();
            }
            // Removing the current entry moves the selection to the entry that slides into the
            // same index, or to the new last one. Example: [placeholder, x, y] with y current at
            // 2; after removal min(2, 1) is 1, so x becomes current.
            if (current.compareTo((String) entries.get(index)) == 0) {
                entries.remove(index);
                index = Math.min(index, entries.size() - 1);
                current = (String) entries.get(index);
            } else {
                entries.remove(index);
            }
        } else {
            // List mode strips the entry and its trailing separator from both saved and current,
            // persisting saved before the entry leaves the list.
            saved = saved.replace((String) entries.get(index) + "<l>", "");
            persistString(saved);
            current = current.replace((String) entries.get(index) + "<l>", "");
            entries.remove(index);
            refreshSummary();
        }
        refreshList();
        if (proxyMode) {
            ((ListView) binding.list).setSelection(index);
        }
        persistList();
        AppUtils.showMessage(R.string.s075);
    }

    public final void persistList() {
        // stored as entries joined by "<l>", without the proxy placeholder entry
        StringBuilder builder = new StringBuilder();
        for (String entry : (ArrayList<String>) entries) {
            if (!proxyMode || entry.compareTo(emptyText) != 0) {
                builder.append(entry + "<l>");
            }
        }
        // showDialog reads the list back under this same key.
        AppUtils.putString(getKey() + "_LIST", builder.toString());
    }

    @Override
    protected final void showDialog(Bundle state) {
        Pref pref = this.pref;
        binding = DialogBinding.inflate(pref.inflater);
        binding.title.setText(titleRes);
        AppUtils.setButton((Button) binding.okay, R.string.s016,
                new ListAction(0, this));
        AppUtils.setButton((Button) binding.cancel, R.string.s017,
                new ListAction(1, this));
        AppUtils.setButton((Button) binding.third, R.string.s1044,
                new ListAction(2, this));
        // Editing starts from a copy of saved, so closing without commitEdit leaves the committed
        // selection untouched.
        current = saved.substring(0);
        adapter = new PrefListAdapter(this, new ListAction(3, this));
        // From here on entries is the adapter's list, and whatever entries held before is dropped.
        entries = adapter.items;
        AppUtils.setMargins(binding.header,
                -1, R.dimen.size_normal, R.dimen.size_normal, R.dimen.size_normal);
        AppUtils.setAdapter((ListView) binding.list, adapter);
        // With no stored list, proxy mode keeps whatever the new adapter holds, while list mode
        // defaults to the placeholder followed by "<l>".
        String stored = AppUtils.getPrefString(getKey() + "_LIST", proxyMode ? "" : emptyText + "<l>");
        if (stored.length() > 0) {
            entries.clear();
            entries.addAll(Arrays.asList(AppUtils.split(stored, "<l>", true)));
        }
        if (proxyMode) {
            // Proxy mode re-inserts the placeholder at row 0 on every opening, because persistList
            // never stores it.
            entries.add(0, emptyText);
        }
        refreshList();
        ImageButton imageButton = binding.more;
        Pref activity = pref.activity;
        int[] labels = new int[]{R.string.s019, R.string.s021,
                R.string.s1045, R.string.s1046};
        int[] icons = new int[]{R.drawable.stat_start,
                R.drawable.menu_remove, R.drawable.menu_export, R.drawable.menu_import};
        // The export and import items get flag 1 only in list mode, and the first menu item is
        // enabled only in list mode.
        int[] flags = {0, 0, !proxyMode ? 1 : 0,
                !proxyMode ? 1 : 0};
        boolean[] enabled = new boolean[]{!proxyMode,
                true, true, true};
        ItemAction itemAction = new ItemAction(0,
                this);
        ItemAction itemAction2 = new ItemAction(1,
                this);
        ItemAction itemAction3 = new ItemAction(2,
                this);
        ItemAction itemAction4 = new ItemAction(3,
                this);
        int i = 0;
        AppUtils.setPopupMenu(imageButton, activity, labels, icons,
                flags, enabled, itemAction, itemAction2, itemAction3, itemAction4);
        // In proxy mode, scrolls to the row equal to current if one exists.
        if (proxyMode) {
            while (true) {
                if (i >= entries.size()) {
                    break;
                } else if (((String) entries.get(i)).compareTo(current) == 0) {
                    ((ListView) binding.list).setSelection(i);
                    break;
                } else {
                    i++;
                }
            }
        }
        pref.dialog = AppUtils.buildDialog(activity, binding, null);
        // Not cancelable, so the back key does not dismiss it.
        pref.dialog.setCancelable(false);
    }

    /**
     * In list mode the OK button shows how many entries are selected; an empty current counts as 0
     * without splitting.
     */
    public final void refreshList() {
        adapter.notifyDataSetChanged();
        if (!proxyMode) {
            AppUtils.setButtonCount((Button) binding.okay, R.string.s016,
                    current.length() == 0 ? 0 : AppUtils.split(current,
                    "<l>", true).length, true);
        }
    }
}
