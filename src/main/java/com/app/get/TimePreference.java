/*
 * Stores a time of day as an hours:minutes string, edited through a 24-hour TimePicker in a custom
 * dialog. configure registers the preference on owner.defaultPref's screen. showDialog seeds the
 * picker from the persisted string; saveTime formats and persists the picked time, while
 * revertTime discards it. value holds the last committed string and time holds the working copy,
 * which revertTime resets from value.
 */
package com.app.get;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TimePicker;

import app.binding.DialogBinding;
import app.ui.AppUtils;

final class TimePreference extends DialogPreference {

    public static final int MODE_TIME = 0;

    final Pref owner;
    private int titleRes;
    private String value = "";
    private String time = "";
    /**
     * Fallback used by showDialog when no string is persisted; set by configure or
     * setDefaultValue.
     */
    private String defaultTime = "";
    private TextSupplier summaryProvider;
    private TimePicker picker;

    public TimePreference(Pref owner) {
        super(owner.activity, null, 0);
        this.owner = owner;
    }

    public void configure(int titleRes, PrefValueProvider provider, String key, String defaultValue) {

        // Update instance data

        PrefHost sections = owner.defaultPref;
        this.titleRes = titleRes;
        // Assigned before refreshSummary, which reads it.
        summaryProvider = provider;

        // Update UI and preferences

        refreshSummary();
        setTitle(titleRes);
        setKey(key);
        this.defaultTime = defaultValue;

        // Add to preference group

        sections.getScreen().addPreference(this);
    }

    public void refreshSummary() {
        setSummary(summaryProvider.getText());
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        return owner.inflater.inflate(R.layout.pref_acc, parent, false);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray source, int index) {
        return source.getString(index);
    }

    @Override
    protected void showDialog(Bundle state) {

        final DialogBinding binding = DialogBinding.inflate(owner.inflater);
        binding.title.setText(titleRes);

        Button cancel = (Button) binding.cancel;
        AppUtils.setButtonText(cancel, R.string.s017, true);
        Button okay = (Button) binding.okay;
        AppUtils.setButtonText(okay, R.string.s016, true);

        View.OnClickListener action = new TimePickerClickListener(this, 0);
        cancel.setOnClickListener(action);
        action = new TimePickerClickListener(this, 1);
        okay.setOnClickListener(action);

        time = getPersistedString(defaultTime);
        picker = new TimePicker(owner.activity);
        picker.setIs24HourView(Boolean.TRUE);

        // For "07:30", the parts "07" and "30" give hour 7 and minute 30. Text without a colon or
        // with non-digits throws inside the try and is ignored, leaving the picker at its own
        // starting time.
        String[] components = time.split(":");
        try {
            int hour = Integer.parseInt(components[0]);
            int minute = Integer.parseInt(components[1]);
            picker.setCurrentHour(hour);
            picker.setCurrentMinute(minute);
        }
        catch (Throwable ignored) {
        }

        owner.dialog = AppUtils.buildDialog(owner.activity, binding, picker);
        AppUtils.setMargins(picker, -1, 0, -1, 0);
    }

    @Override
    protected void onSetInitialValue(boolean restore, Object defaultValue) {
        // On restore the persisted string wins, with the current value (empty at first) as
        // fallback; otherwise the supplied default is used. time follows value either way.
        if (restore) {
            value = getPersistedString(value);
        }
        else {
            value = (String) defaultValue;
        }
        time = value;
    }


    @Override
    public void setDefaultValue(Object value) {
        // Only records the fallback read by showDialog and does not call the superclass.
        defaultTime = (String) value;
    }

    /**
     * Reads the picker that showDialog created and zero-pads both fields, so hour 7 and minute 5
     * become "07:05". The string is persisted first, and then value is updated so that a later
     * cancel reverts to it.
     */
    public static void saveTime(TimePreference target) {

        // Get input data


        String stamp = String.format("%02d:%02d", target.picker.getCurrentHour(), target.picker.getCurrentMinute());
        target.time = stamp;

        // Apply to preference

        target.persistString(stamp);
        target.value = target.time;

        // Cleanup UI components

        target.owner.dismissDialog();
    }

    public static void revertTime(TimePreference target) {

        // Discards the working copy; nothing is persisted.
        target.time = target.value;
        target.owner.dismissDialog();
    }

}
