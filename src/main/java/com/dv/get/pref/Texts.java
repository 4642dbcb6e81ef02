package com.dv.get.pref;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.PreferenceScreen;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.dv.get.Main;
import com.dv.get.R;

public final class Texts extends EditTextPreference {
    public Texts(final Context c) {
        super(c);
    }

    private Button buttonok;
    private EditText edittext;

    @Override
    protected View onCreateView(final ViewGroup parent) {
        final LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return li.inflate(R.layout.pref_item, parent, false);
    }

    @Override
    protected void showDialog(final Bundle state) {
        // Buttons exist only once super has shown the dialog, and onBindDialogView runs inside it,
        // so edittext is already set for the first check below.
        super.showDialog(state);
        try {
            final Dialog d = getDialog();
            // OK starts disabled when the text is empty or only whitespace.
            if (d instanceof AlertDialog)
                if (edittext != null) {
                    (buttonok = ((AlertDialog) d).getButton(Dialog.BUTTON_POSITIVE)).setEnabled(edittext.getText().toString().trim().length() != 0);
                } else
                    buttonok = ((AlertDialog) d).getButton(Dialog.BUTTON_POSITIVE);
        } catch (final Throwable ignored) {
            buttonok = null;
        }
    }

    @Override
    protected void onBindDialogView(final View view) {
        super.onBindDialogView(view);
        edittext = getEditText();
        try {
            // Puts the cursor after the existing text.
            edittext.setSelection(edittext.length());
        } catch (final Throwable ignored) {
        }
        edittext.setOnKeyListener(new Main.OnKeyListener());
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(final Editable s) {
                if (buttonok != null)
                    try {
                        // This keeps OK in step with the text on every edit. If it fails, the
                        // button is dropped so later edits stop touching it.
                        buttonok.setEnabled(s.toString().trim().length() != 0);
                    } catch (final Throwable ignored) {
                        buttonok = null;
                    }
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }
        });
    }

    public Texts setData(final PreferenceScreen parent, final Integer title, final String key, final String defValue) {
        // The row title shows the default value, while the dialog uses the title resource; title
        // must be non-null.
        setTitle(defValue);
        setDialogTitle(title.intValue());
        setKey(key);
        setDefaultValue(defValue);
        parent.addPreference(this);
        return this;
    }
}
