package com.app.get;

import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import app.rows.Counter;
import app.ui.AppUtils;
import com.dv.get.all.view.ViewRadio;

/**
 * One list-choice setting of Pref, a row whose summary is the chosen label. A tap opens
 * a dialog of radio buttons; the chosen position is stored as decimal text under the key, which is
 * how loadPreferences reads every key built here. The source gives the position now in force.
 */
final class PrefChoices extends Preference {

    final Pref pref;
    private String[] labels;
    private Counter source;
    private String key;
    // Labels keep their case in the summary; otherwise the summary is lower case, like the check
    // groups.
    private boolean keepCase;

    PrefChoices(Pref pref) {
        super(pref.activity);
        this.pref = pref;
    }

    public final void markInitialized() {
        keepCase = true;
    }

    public final void addIntChoices(int titleRes, String key, Counter source, int... labelRes) {
        addResourceChoices(pref.defaultPref, titleRes, key, source, labelRes);
    }

    public final void addStringChoices(int titleRes, String key, Counter source, String... labels) {
        build(pref.defaultPref, titleRes, key, source, labels);
    }

    public final void addResourceChoices(PrefHost host, int titleRes, String key, Counter source, int... labelRes) {
        String[] labels = new String[labelRes.length];
        for (int i = 0; i < labelRes.length; ++i) labels[i] = AppUtils.getString(labelRes[i]);
        build(host, titleRes, key, source, labels);
    }

    /**
     * The row goes under the host's screen; its key is the setting's key, so change callbacks
     * registered for the key reach it.
     */
    public final void build(PrefHost host, int titleRes, String key, Counter source, String... labels) {
        this.key = key;
        this.source = source;
        this.labels = labels;
        setKey(key);
        setTitle(titleRes);
        setSummary(buildSummary());
        setOnPreferenceClickListener(new PrefArgClickListener(this, titleRes, 1));
        host.getScreen().addPreference(this);
    }

    @Override
    protected final View onCreateView(ViewGroup parent) {
        // The view built by super is discarded; the row uses the pref_acc layout instead.
        super.onCreateView(parent);
        return pref.inflater.inflate(R.layout.pref_acc, parent, false);
    }

    /**
     * A position outside the labels (such as -1, no choice) shows the s076 text.
     */
    private String buildSummary() {
        int index = source.getCount();
        if (index < 0 || index >= labels.length) return AppUtils.getString(R.string.s076);
        return keepCase ? labels[index] : labels[index].toLowerCase();
    }

    public final void refreshSummary() {
        setSummary(buildSummary());
    }

    public final void setSummaryText(String text) {
        setSummary(text);
    }

    public final void refreshItems() {
        Pref.registerPreferenceListener(pref, this, new DelayedAction(this, 2));
    }

    public final void refreshWith(Callback callback) {
        // Code 2 makes ChainedAction refresh this summary before it runs the callback.
        Pref.registerPreferenceListener(pref, this, new ChainedAction(this, callback, 2));
    }

    public final void dependOn(String key) {
        Pref.bindDependency(pref, this, key);
    }

    public final void setActive(boolean active) {
        setEnabled(active);
    }

    /**
     * The radio group carries the radios id, which makes Pref.showDialog drop the button bar: a
     * tap on a radio chooses and closes.
     */
    public static void showDialog(PrefChoices choices, int captionRes) {
        Pref pref = choices.pref;
        ScrollView scroll = new ScrollView(pref.activity);
        RadioGroup group = new RadioGroup(pref.activity);
        group.setId(R.id.radios);
        int padding = AppUtils.getDimension(R.dimen.size_large);
        group.setPadding(padding, padding, padding, padding);
        int checked = choices.source.getCount();
        for (int i = 0; i < choices.labels.length; ++i) {
            ViewRadio radio = new ViewRadio(pref.activity, null);
            radio.setText(choices.labels[i]);
            radio.setChecked(i == checked);
            radio.setOnClickListener(new ChoiceClickListener(choices, i));
            group.addView(radio);
        }
        scroll.addView(group);
        Pref.showDialog(pref, captionRes, scroll);
    }

    /**
     * Storing the text fires the change listener of Pref, which reloads the settings and runs the
     * callbacks registered for the key.
     */
    public static void choose(PrefChoices choices, int index) {
        choices.pref.dismissDialog();
        AppUtils.putString(choices.key, "" + index);
    }
}
