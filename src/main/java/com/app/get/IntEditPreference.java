/*
 * An integer preference with its own entry dialog. showDialog builds a numeric text field and
 * buttons, and handleSelection parses the typed text, persists it as a string and closes the
 * dialog. The summary comes from a TextSupplier, not from the value. initPreference, or setup,
 * must run first to set the title, key, default and screen.
 */
package com.app.get;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dv.get.all.view.ViewEdit;
import app.binding.DialogBinding;
import app.ui.AppUtils;
import app.ui.KeyFilter;
import app.ui.SiteTextWatcher;

final class IntEditPreference extends EditTextPreference {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }
    final Pref owner;

    private int titleRes;
    /**
     * Starts as the default and changes only when typed text parses.
     */
    private int value;
    private TextSupplier titleSource;

    public IntEditPreference(Pref owner) {
        super(owner.activity);
        this.owner = owner;
    }

    /**
     * Text that does not parse, such as an empty field, leaves the earlier value, which is then
     * persisted again.
     */
    public static void handleSelection(IntEditPreference pref, DialogBinding binding) {
        try {
            pref.value = Integer.parseInt(binding.number.getText().toString().trim());
        } catch (Throwable e) {
        }
        // Stored as a decimal string, matching the string default set in initPreference.
        pref.persistString("" + pref.value);
        pref.owner.dismissDialog();
    }

    /**
     * Registers a DelayedAction with id 0 for this preference.
     */
    public final void showEditor() {
        DelayedAction listener = new DelayedAction(this, 0);
        Pref.registerPreferenceListener(this.owner, this, listener);
    }

    public final void enable(boolean enabled) {
        setEnabled(enabled);
    }

    public final void setup(int titleRes, TextSupplier titleSource, String prefKey, int defaultValue) {
        initPreference(this.owner.defaultPref, titleRes, titleSource, prefKey, defaultValue);
    }

    /**
     * The summary is set first, so titleSource must already be non-null when this runs.
     */
    public final void initPreference(PrefHost host, int titleRes, TextSupplier titleSource, String prefKey, int defaultValue) {
        this.titleRes = titleRes;
        this.value = defaultValue;
        this.titleSource = titleSource;
        updateSummary();
        setTitle(titleRes);
        setDialogTitle(titleRes);
        setKey(prefKey);
        setDefaultValue("" + defaultValue);
        host.getScreen().addPreference(this);
    }

    public final void updateSummary() {
        setSummary(this.titleSource.getText());
    }

    @Override
    protected final View onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        return this.owner.inflater.inflate(R.layout.pref_acc, parent, false);
    }

    @Override
    protected final void showDialog(Bundle state) {
        Pref host = this.owner;

        DialogBinding binding = DialogBinding.inflate(host.inflater);

        binding.title.setText(titleRes);

        Button cancelButton = (Button) binding.cancel;

        AppUtils.setButtonText(cancelButton, R.string.s017, true);
        Button applyButton = (Button) binding.okay;

        AppUtils.setButtonText(applyButton, R.string.s016, true);

        cancelButton.setOnClickListener(new ClickAction(this, 8));
        // The okay listener is given the binding so it can read the typed number.
        applyButton.setOnClickListener(new ActionClickListener2(this, binding, 4));

        // The text of an int is never empty, so the button starts enabled.
        AppUtils.setButtonEnabled(applyButton, (value + "").length() != 0);


        ViewEdit textEntry = binding.number;

        textEntry.setVisibility(View.VISIBLE);
        textEntry.setText(value + "");
        textEntry.setSelection(textEntry.length());
        textEntry.setOnKeyListener(new KeyFilter());

        SiteTextWatcher watcher = new SiteTextWatcher(applyButton);
        textEntry.addTextChangedListener(watcher);
        textEntry.setInputType(InputType.TYPE_CLASS_NUMBER);

        // At most 9 digits, so 999999999 is the largest entry and Integer.parseInt stays within
        // int range.
        textEntry.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});

        host.dialog = AppUtils.buildDialog(host.activity, binding, null);
        AppUtils.showDialog(host.dialog);
    }
}
