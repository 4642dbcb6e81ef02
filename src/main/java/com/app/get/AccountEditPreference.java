/*
 * Backs a text setting that is edited in a custom dialog. setup registers it on a screen and fills
 * in its title, key and summary; showDialog builds the dialog; the OK button's listener calls
 * applyText to save the text and close the dialog. A single value lives in defaultText: it seeds
 * the dialog input, and every save replaces it with the raw text. multiLine changes both the input
 * checks and the saving step, so enableMultiLine must run before the dialog opens.
 */
package com.app.get;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.binding.DialogBinding;
import app.ui.AppUtils;
import app.ui.InputValidator;
import app.ui.KeyFilter;
import app.ui.SiteTextWatcher;
import com.dv.get.all.view.ViewEdit;
import app.ui.Helpers;

final class AccountEditPreference extends EditTextPreference {

    public static final int MODE_TORRENT = 0;

    final Pref owner;
    /**
     * Text placed in the input when the dialog opens; setup also passes it to setDefaultValue.
     */
    private String defaultText;
    private String dialogMessage;
    private boolean multiLine;
    private TextSupplier summaryProvider;

    public AccountEditPreference(Pref owner) {
        super(owner.activity);
        this.owner = owner;
    }

    /**
     * The preference joins the screen of the PrefHost passed in, which shadows the owner field
     * inside this method. summaryProvider is assigned before refreshSummary because that call
     * reads it.
     */
    public void setup(PrefHost owner, int titleRes, TextSupplier provider, String key, String defaultText) {

        this.dialogMessage = AppUtils.getString(titleRes);
        this.defaultText = defaultText;
        this.summaryProvider = provider;

        refreshSummary();
        setTitle(dialogMessage);
        setDialogTitle(dialogMessage);
        setKey(key);
        setDefaultValue(defaultText);

        owner.getScreen().addPreference(this);
    }

    public void refreshSummary() {
        setSummary(summaryProvider.getText());
    }

    public void enableMultiLine() {
        multiLine = true;
    }

    public void setActive(boolean state) {
        setEnabled(state);
    }

    public void bindFlag() {
        Pref.bindDependency(owner, this, "TORR_FLAG");
    }

    public void bindAction() {
        DelayedAction listener = new DelayedAction(this, 4);
        Pref.registerPreferenceListener(owner, this, listener);
    }

    public void setResultListener(Callback callback) {
        // ChainedAction mode 4 refreshes this preference's summary and then runs the given
        // callback.
        ChainedAction listener = new ChainedAction(this, callback, 4);
        Pref.registerPreferenceListener(owner, this, listener);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        return owner.inflater.inflate(R.layout.pref_acc, parent, false);
    }

    @Override
    protected void showDialog(Bundle state) {

        final DialogBinding binding = DialogBinding.inflate(owner.inflater);
        binding.title.setText(dialogMessage);

        Button cancel = (Button) binding.cancel;
        AppUtils.setButtonText(cancel, R.string.s017, true);
        Button okay = (Button) binding.okay;
        AppUtils.setButtonText(okay, R.string.s016, true);

        View.OnClickListener action = new ClickAction(this, 9);
        cancel.setOnClickListener(action);
        // Mode 6 of ActionClickListener2 routes the OK click to applyText with this binding.
        action = new ActionClickListener2(this, binding, 6);
        okay.setOnClickListener(action);

        boolean multi = this.multiLine;
        final View input = binding.string;
        if (!multi) {

            // In single-line mode OK starts enabled only when the starting text is non-empty, so
            // an empty default leaves it disabled.
            boolean notEmpty = (defaultText.length() != 0) ? true : false;
            AppUtils.setButtonEnabled(okay, notEmpty);
            View.OnKeyListener listener = new KeyFilter();
            ((ViewEdit) input).setOnKeyListener(listener);
            ((ViewEdit) input).addTextChangedListener(new SiteTextWatcher(okay));
        }
        else {
            // Multi-line input starts with OK enabled and caps the visible rows at the
            // pref_maxline resource.
            AppUtils.setButtonEnabled(okay, true);

            ((ViewEdit) input).addTextChangedListener(new SiteTextWatcher(new InputValidator(binding, 0)));

            int rows = AppUtils.getIntRes(R.integer.pref_maxline);
            ((ViewEdit) input).setMaxLines(rows);
        }

        ((ViewEdit) input).setVisibility(View.VISIBLE);
        ((ViewEdit) input).setText(defaultText);


        ((ViewEdit) input).setSelection(((ViewEdit) input).length());

        // The dialog is kept in owner.dialog, and applyText closes it through owner.dismissDialog.
        owner.dialog = AppUtils.buildDialog(owner.activity, binding, null);
        AppUtils.adjustDialog(owner.dialog);
    }

    public static void applyText(AccountEditPreference target, DialogBinding binding) {

        String action = Helpers.textOf((ViewEdit) binding.string);
        // defaultText takes the raw text before normalization, so reopening the dialog shows what
        // was typed.
        target.defaultText = action;

        // Multi-line values are normalized to one entry per line before saving
        if (target.multiLine) {

            String[] lines = AppUtils.splitLines(action);
            String separator = "\n";
            action = TextUtils.join(separator, lines);
        }

        target.persistString(action);

        // Cleanup UI components

        target.owner.dismissDialog();
    }

}
