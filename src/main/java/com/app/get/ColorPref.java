package com.app.get;

import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import app.binding.DialogBinding;
import app.ui.AppUtils;

/**
 * Color setting of Pref, stored as an ARGB int under its key. A tap on the row opens a dialog
 * holding a ColorPickerView; OK stores the picked color, the third button puts the default back
 * in the picker and the image button switches between the palette and the swatch grid.
 */
final class ColorPref extends Preference {

    final Pref activity;
    private TextSupplier summary;
    private int titleRes;
    private int defaultColor;
    // The stored color when the picker opens, and the picker's current color and alpha byte.
    int initialColor, color, alpha;
    private ColorPickerView picker;

    ColorPref(Pref pref) {
        super(pref.activity);
        this.activity = pref;
    }

    /**
     * Like the other Pref widgets, the row goes under the current section (defaultPref).
     */
    public final void setup(int titleRes, TextSupplier summary, String key, int value, int defaultColor) {
        this.titleRes = titleRes;
        this.summary = summary;
        this.initialColor = value;
        this.defaultColor = defaultColor;
        refresh();
        setTitle(titleRes);
        setKey(key);
        setDefaultValue(defaultColor);
        activity.defaultPref.getScreen().addPreference(this);
    }

    public final void refresh() {
        setSummary(summary.getText());
    }

    public final void setResetAction(Callback callback) {
        // Code 0 makes ChainedAction refresh this summary before it runs the callback.
        Pref.registerPreferenceListener(activity, this, new ChainedAction(this, callback, 0));
    }

    public final void setActive(boolean active) {
        setEnabled(active);
    }

    @Override
    protected final View onCreateView(ViewGroup parent) {
        // The view built by super is discarded; the row uses the pref_acc layout instead.
        super.onCreateView(parent);
        return activity.inflater.inflate(R.layout.pref_acc, parent, false);
    }

    @Override
    protected final void onBindView(View view) {
        super.onBindView(view);
        // A disabled row (see setEnabled) takes no clicks.
        view.setOnClickListener(new DualClickListener(this, 1));
    }

    public static void pickColor(ColorPref pref) {
        Pref activity = pref.activity;
        if (activity.activity == null || activity.activity.isFinishing()) return;
        DialogBinding binding = DialogBinding.inflate(activity.inflater);
        binding.title.setText(pref.titleRes);
        Button cancel = (Button) binding.cancel;
        AppUtils.setButtonText(cancel, R.string.s017, true);
        cancel.setOnClickListener(new ClickAction(pref, 10));
        Button okay = (Button) binding.okay;
        AppUtils.setButtonText(okay, R.string.s016, true);
        okay.setOnClickListener(new ActionClickListener2(pref, binding, 3));
        Button third = (Button) binding.third;
        third.setVisibility(View.VISIBLE);
        AppUtils.setButtonText(third, R.string.s823, true);
        third.setOnClickListener(new DualClickListener(pref, 0));
        ImageButton more = binding.more;
        more.setVisibility(View.VISIBLE);
        AppUtils.setImageButtonRes(more, R.drawable.menu_list);
        more.setOnClickListener(new ActionClickListener2(pref, more, 2));
        // The alpha byte must be known before the picker is built: swatch taps keep it.
        pref.color = pref.initialColor;
        pref.alpha = pref.initialColor >>> 24;
        pref.picker = new ColorPickerView(pref, activity);
        pref.picker.setColor(pref.initialColor);
        activity.dialog = AppUtils.buildDialog(activity.activity, binding, pref.picker);
    }

    /**
     * Puts the default color in the picker; nothing is stored until OK.
     */
    public static void resetColor(ColorPref pref) {
        pref.picker.setColor(pref.defaultColor);
    }

    /**
     * Switches between the palette and the swatch grid; the button shows the view it leads to.
     */
    public static void handleImageClick(ColorPref pref, ImageButton button) {
        pref.picker.toggleGrid();
        AppUtils.setImageButtonRes(button, pref.picker.gridVisible ? R.drawable.menu_colors : R.drawable.menu_list);
    }

    /**
     * Stores the picked color; the change listener of Pref then reloads the settings and runs
     * the callbacks registered for the key, which refresh the summary.
     */
    public static void handleDialogClick(ColorPref pref, DialogBinding binding) {
        pref.initialColor = pref.color;
        pref.persistInt(pref.color);
        pref.activity.dismissDialog();
    }
}
