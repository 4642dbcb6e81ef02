/*
 * Manages a list of boolean preferences shown as one preference-screen entry whose summary joins
 * the labels of checked items. create or addGroup must run before the other methods, since they
 * set the parallel labels, keys and checkers arrays and the screen. showDialog builds one checkbox
 * per item. onItemChecked stores a change, can reset items sharing a group id, refreshes the
 * summary and can enforce a maximum count.
 */
package com.app.get;

import android.os.Build;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import app.ui.AppUtils;
import app.binding.PrefCheckBinding;

import java.util.ArrayList;

/** Grup kotak centang di Pref yang ditampilkan sebagai satu layar preferensi. */
final class PrefCheckGroup {

    final Pref pref;

    /** Menandai perubahan centang yang dibuat oleh kode sendiri. */
    private boolean updating;

    /** Kotak centang di dialog; null untuk item yang disembunyikan. */
    private ArrayList checkBoxes;

    /**
     * An item is hidden when its sdkVersions entry is nonzero and SDK_INT is at least that value;
     * a null groupIds array gives every item group 0, which links nothing.
     */
    private int[    ] sdkVersions,
                                            groupIds;

    private String[ ] labels,
                                            keys;

    private PrefCondition[ ] checkers;

    /**
     * With showDivider, item 0 is set apart: it is left out of the summary and out of the
     * max-count check.
     */
    private boolean showDivider, forceAll, toastPending, keepCase;
              private int maxChecked;

    private PreferenceScreen screen;
    private Pref             context;

    PrefCheckGroup(Pref iref) { pref =  iref; updating = false; checkBoxes = new ArrayList(); context = iref.activity; }

    /** Tampilkan dialog berisi kotak centang grup ini. */
    public static void showDialog(final PrefCheckGroup obj, int captionRes) {
        final Pref pref = obj.pref;
        PrefCheckBinding dialog = PrefCheckBinding.inflate(pref.inflater);
        obj.checkBoxes.clear();
        boolean dividerAdded = false, hiddenFound = false;
        // checkBoxes gets exactly one entry per label, null when hidden, so its indexes line up
        // with keys and checkers.
        for(int i = 0; i < obj.labels.length; ++i) {
            View container = dialog.checkList;
            if(!(obj.sdkVersions != null && obj.sdkVersions[i] != 0
            && Build.VERSION.SDK_INT >= obj.sdkVersions[i])) {
                ViewGroup list = (LinearLayout) container;
                CheckBox box = (CheckBox) pref.inflater.inflate(R.layout.pref_check_item, list, false);
                box.setText(obj.keepCase? obj.labels[i] : obj.labels[i].toLowerCase());
                box.setChecked(obj.checkers[i].call());
                box.setOnCheckedChangeListener(new CheckChangeHandler(obj, i, obj.groupIds == null? 0 : obj.groupIds[i]));
                list.addView(box);
                obj.checkBoxes.add(box);
            } else {
                // Item disembunyikan pada versi Android ini
                obj.checkBoxes.add(null);
                hiddenFound = true;
            }
            // Pembatas setelah item pertama
            if(obj.showDivider && !dividerAdded && !hiddenFound) {
                // Only reachable after item 0: if item 0 is shown the divider follows it, and if
                // item 0 is hidden hiddenFound stays true, so no divider is added at all.
                ViewGroup list = (LinearLayout) container;
                list.addView(pref.inflater.inflate(R.layout.pref_check_divi, list, false));
                dividerAdded = true;
            }
        }
        Pref.showDialog(pref, captionRes, dialog.asScrollView());
    }

    public final void dependOn(String key) { Pref.bindDependency(pref, screen, key); }

    public final void enableDivider() {showDivider = true;}

    public final void bindAll(Callback action) {
        // Bind daftar kunci untuk bertindak
        for(String key: keys) Pref.registerKeyListener(pref, key, action);
    }

    public final void setActive(boolean shall) {
        screen.setEnabled(shall);
    }

    public final String buildSummary() {
        // Gabungkan label yang tercentang
        final StringBuilder selections = new StringBuilder();
        // An item counts when it is shown on this SDK, is checked, and is not item 0 while the
        // divider is on.
        for(int i = 0; i < labels.length; ++i)
            if(  !(sdkVersions != null && sdkVersions[i] != 0
            && Build.VERSION.SDK_INT >= sdkVersions[i])    &&checkers[i].call()      && (!showDivider || i != 0))
                selections.append(keepCase? labels[i] : labels[i].toLowerCase()  ).append(" • ");

                         // With nothing checked a fixed string is returned; otherwise the trailing
                         // three-character separator is cut, e.g. "a • b • " becomes "a • b".
                         if(selections.length() == 0) return AppUtils.getString(R.string.s076);
        else selections.delete( selections.   length() - 3,
                                selections.   length()    );
            return             selections.toString(  );
    }

    /**
     * keys needs at least one entry for the screen key, and checkers must already answer, because
     * the summary is computed here.
     */
    public final void create(PrefHost ref, int captionRes, String[] keys, PrefCondition[] checkers, String... labels) {

        this. labels   =    labels;
        this.   keys   =      keys;
        this.checkers  =   checkers;
        (screen  =   ref.getScreen().getPreferenceManager().
                         createPreferenceScreen      (  context)).
                setLayoutResource      (R.layout.pref_acc);
         screen. setKey        (keys[0]  );
         screen. setTitle      (captionRes);
         screen. setSummary    (buildSummary(              ));
         screen.setOnPreferenceClickListener(new PrefArgClickListener(this, captionRes, 0));

        ref.getScreen().addPreference(screen);

    }

    public final void setSdkVersions(int[] v) { this.sdkVersions = v; }

    public final void setDefaults(int[] groupIds, boolean forceAll) { this.groupIds = groupIds; this.forceAll = forceAll; }

    public final void addGroup(int captionRes, String[] keys, PrefCondition[] checkers, int... labelRes) {

        // keys and checkers are indexed by the same positions as the labels, so they need at least
        // as many entries as labelRes.
        String[] labels = new String[labelRes.length];
        for(int i = 0; i < labelRes.length; ++i) labels[i] = AppUtils.getString(labelRes[i]);

        create(pref.defaultPref, captionRes, keys, checkers, labels);

    }

    public final void setLimitToThree() {
        // Atur agar maksimal hanya tiga yang bisa dipilih
        maxChecked = 3;
    }

    public final void   requestWarning() {
        // Tampilkan peringatan sekali pada perubahan berikutnya
        toastPending = true;
    }

    public final void   setKeepCase() {
        // Jangan ubah huruf besar/kecil label ketika ditampilkan
        keepCase = true;
    }

    public final void updateSummary() {
        screen.setSummary(buildSummary());
    }

    /** Dipanggil saat item dicentang/dilepas. */
    public static void onItemChecked (final PrefCheckGroup obj, final int position, int value, boolean isChecked) {

        // While updating is true the whole change is ignored, including storing it.
        if(!obj.updating) {

            // The changed item's new value is persisted under its key before any group or limit
            // handling.
            AppUtils.putBoolean(obj.keys[position], isChecked);

            // Item lain dalam grup yang sama ikut diubah
            if       (value != 0)
                for (int i = 0; i < obj.checkBoxes.size(); ++i)

                    if     (obj.checkBoxes.get(i) != null  && i !=  position
                        && value == (obj.groupIds == null? 0 : obj.groupIds[i])
                        && (obj.forceAll || obj.checkers[i].call()))
             {
                 // For a nonzero group id, each other shown item with that id is set to forceAll
                 // && !isChecked. Without forceAll, checked peers are cleared; with forceAll,
                 // every peer takes the opposite of the changed item. E.g. groupIds {1,1,0} with
                 // item 0 ticked: item 1 is cleared and item 2 is left alone.
                 AppUtils.putBoolean(obj.keys[i], obj.forceAll && !isChecked);

                    // updating is raised around setChecked so that a resulting call back into
                    // onItemChecked does nothing.
                    obj.updating = true;
                    ((CheckBox) obj.checkBoxes.get(i)).setChecked   (obj.forceAll && !isChecked);
                    obj.updating = false;

            }

        obj.updateSummary();

            // Batasi jumlah pilihan
        if       (obj.maxChecked != 0
               && (obj.showDivider == false || position != 0)) {

            // The count reads the checkers, not the boxes, and skips item 0 when the divider is
            // on. The limit is not applied when item 0 itself changed with a divider.
            int checked = 0;
            for(int i = obj.showDivider? 1 : 0; i < obj.checkBoxes.size(); ++i)
                if(obj.checkBoxes.get(i) != null && obj.checkers[i].call()) ++checked;

            // Lepas satu centang: dulu dari akhir daftar, lalu dari awal
            if(checked > obj.maxChecked) {
                // Over the limit, one checked box is cleared. The search runs first from the last
                // index down to position + 2, then, if none is found, from the start up to
                // position - 2.
                boolean found = false;
                for(int i = obj.checkBoxes.size() - 1; i > position + 1; --i)
                    if(obj.checkBoxes.get(i) != null && ((CheckBox ) obj.checkBoxes.get(i)).isChecked(  )) {((CheckBox) obj.checkBoxes.
                       get(i)).setChecked(false) ; found = true; break;
                    }
                if(!found)
                    for(int i = obj.showDivider? 1 : 0; i < position - 1; ++i)
                        if(obj.checkBoxes.get(i) != null && ((CheckBox ) obj.checkBoxes.get(i)).isChecked(  )) {((CheckBox) obj.checkBoxes.
                           get(i)).setChecked(false) ; break;
                        }
            }
        }
                  // The pending warning is shown once and the flag is cleared, so later changes do
                  // not repeat it.
                  if(obj.toastPending) {obj.toastPending  = false; AppUtils.showMessage(R.string.s229);}
    }
    }

}
