/*
 * Shows an integer setting as a preference whose dialog pairs a seek bar with an editable count
 * field. savedValue mirrors what is persisted, currentValue tracks the open dialog, and saveValue
 * or restoreValue either writes currentValue back or reverts it before dismissing. Seek progress
 * is the value minus minimum, and float mode stores tenths, so 15 appears as 1.5. setRange, the
 * mark methods and useFloatFormat must run before showDialog, which reads them to build the
 * labels.
 */
package com.app.get;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.binding.DialogBinding;
import app.binding.OverlayBinding;
import app.ui.AppUtils;
import app.ui.KeyFilter;
import app.ui.SiteTextWatcher;
import app.finder.CrashReport;
import com.dv.get.all.view.ViewEdit;
import com.dv.get.all.view.ViewSeek;

final class SeekDialogPreference extends DialogPreference {
	private TextSupplier source;
	final Pref pref;
	private int titleRes, defaultValue, savedValue;
	int minimum, maximum, currentValue;

	OverlayBinding seekBinding;
	DialogBinding dialogBinding;
	boolean isFloat, useFormatter, hasMax, hasOff;
	boolean updating;

	public static final int UNSET = 0;
	
	public SeekDialogPreference(final Pref screen) {
		super(screen.activity, null, 0);
		pref = screen;
	}

	public static void restoreValue(final SeekDialogPreference preference) {
		preference.currentValue = preference.savedValue;
		preference.pref.dismissDialog();
	}

	public static void decreaseMaximum(final SeekDialogPreference preference) {
		final int title = preference.titleRes;
		// only these two settings allow changing the upper bound
		if (title == R.string.s213 || title == R.string.s215) {
			// The bound stops at 4; the right label, seek range and count field are updated
			// together, and the count shows the new maximum.
			if (preference.maximum > 4) {
				preference.maximum--;
				preference.seekBinding.right.setText("" + preference.maximum);
				preference.seekBinding.seek.setMax(preference.maximum - preference.minimum);
				preference.seekBinding.count.setText("" + preference.maximum);
			}
		}
	}

	/**
	 * Handles text in the count field: does nothing while updating is set, enables OK only for
	 * non-empty text, and converts the text to progress, so in float mode with minimum 0 the text
	 * "1.5" gives 15. Text that fails to parse is ignored and the bar stays where it was.
	 */
	public static void applyText(final SeekDialogPreference preference, final String text) {
		if (!preference.updating) {
			AppUtils.setButtonEnabled((Button) preference.dialogBinding.okay, text.length() != 0);
			if (text.length() != 0) {
				try {
					final int progress;
					if (preference.isFloat)
						progress = (int) (Float.parseFloat(text) * 10.0F - preference.minimum);
					else
						progress = Integer.parseInt(text) - preference.minimum;
					preference.seekBinding.seek.setProgress(progress);
				} catch (Throwable ignored) {
				}
			}
		}
	}

	public static void increaseMaximum(final SeekDialogPreference preference) {
		final int title = preference.titleRes;
		// only these two settings allow changing the upper bound
		if (title == R.string.s213 || title == R.string.s215) {
			// The bound stops at 32, the counterpart of the floor of 4 in decreaseMaximum.
			if (preference.maximum < 32) {
				preference.maximum++;
				preference.seekBinding.right.setText("" + preference.maximum);
				preference.seekBinding.seek.setMax(preference.maximum - preference.minimum);
				preference.seekBinding.count.setText("" + preference.maximum);
			}
		}
	}

	/**
	 * Persisting before syncing savedValue means a later restoreValue reverts to the stored value.
	 */
	public static void saveValue(final SeekDialogPreference preference) {
		preference.persistInt(preference.currentValue);
		preference.savedValue = preference.currentValue;
		preference.pref.dismissDialog();
	}

	/**
	 * source must be assigned before updateSummary, which reads it; the preference is added to the
	 * screen only after title, key and default are set.
	 */
	public final void bindPreference(final PrefHost section, final int text, final TextSupplier $callback, final String key, final int defaultValue) {
		titleRes = text;
		source = $callback;
		updateSummary();
		setTitle(text);
		setKey(key);
		setDefaultValue(defaultValue);
		section.getScreen().addPreference(this);
	}

	public final void updateSummary() {
		setSummary(source.getText());
	}

	@Override
	protected final View onCreateView(ViewGroup container) {
		// The parent's view is discarded and the pref_acc layout is returned in its place.
		super.onCreateView(container);
		return pref.inflater.inflate(R.layout.pref_acc, container, false);
	}

	@Override
	protected final Object onGetDefaultValue(TypedArray attrs, int index) {
		return attrs.getInt(index, defaultValue);
	}

	@Override
	protected final void onSetInitialValue(final boolean again, final Object restored) {
		// When restoring, the persisted int is read with the previous savedValue as fallback;
		// otherwise the supplied default is unboxed, which requires an Integer.
		savedValue = again ? getPersistedInt(savedValue) : (Integer) restored;
		currentValue = savedValue;
	}

	@Override
	protected final void showDialog(Bundle state) {
		(dialogBinding = DialogBinding.inflate(pref.inflater)).title.setText(titleRes);
		AppUtils.setButtonText((Button) dialogBinding.cancel, R.string.s017, true);
		AppUtils.setButtonText((Button) dialogBinding.okay, R.string.s016, true);
		dialogBinding.cancel.setOnClickListener(new ViewClickListener(this, 0));
		dialogBinding.okay.setOnClickListener(new ViewClickListener(this, 1));

		// Reloaded from storage each time the dialog opens, so an unsaved edit from an earlier
		// opening is not carried over.
		currentValue = getPersistedInt(defaultValue);

		final View view = pref.inflater.inflate(R.layout.dialog_seek, null, false);
		// missingId always holds the view about to be looked up, so the exception below names the
		// first of count, left, right and seek that the layout lacks.
		int missingId = R.id.count;
		final ViewEdit count = (ViewEdit) CrashReport.findChildView(R.id.count, view);
		if (count != null) {
			missingId = R.id.left;
			final TextView left = (TextView) CrashReport.findChildView(R.id.left, view);
			if (left != null) {
				missingId = R.id.right;
				final TextView right = (TextView) CrashReport.findChildView(R.id.right, view);
				if (right != null) {
					missingId = R.id.seek;
					final ViewSeek seek = (ViewSeek) CrashReport.findChildView(R.id.seek, view);
					if (seek != null) {
						seekBinding = new OverlayBinding((LinearLayout) view, count, left, right, seek);

						AppUtils.setEditEnabled(seekBinding.count, true);
						// Progress is offset by minimum; minimum 1, maximum 32 and value 8 give a
						// bar of 31 steps positioned at 7.
						seekBinding.seek.setMax(maximum - minimum);
						seekBinding.seek.setOnSeekBarChangeListener(new SeekBarListener(this, 2));
						seekBinding.seek.setProgress(currentValue - minimum);

						// One label style applies, picked in this order: float mode shows tenths
						// with 0 as OFF (maximum 50 shows 5.0), hasMax shows the top value as MAX,
						// hasOff shows 0 as OFF, and otherwise plain numbers are used.
						if (isFloat) {
							seekBinding.left.setText("OFF");
							seekBinding.right.setText("" + (maximum / 10.f));
							seekBinding.count.setText(currentValue == 0 ? "OFF" : (currentValue / 10.f) + "");
						} else if (hasMax) {
							seekBinding.left.setText(useFormatter ? AppUtils.formatSpeed(minimum) : minimum + "");
							seekBinding.right.setText("MAX");
							seekBinding.count.setText(currentValue == maximum ? "MAX" : (useFormatter ? AppUtils.formatSpeed(currentValue) : currentValue + ""));
						} else if (hasOff) {
							seekBinding.left.setText("OFF");
							seekBinding.right.setText(maximum + "");
							seekBinding.count.setText(currentValue == 0 ? "OFF" : currentValue + "");
						} else {
							seekBinding.left.setText(minimum + "");
							seekBinding.right.setText(maximum + "");
							seekBinding.count.setText(currentValue + "");
						}

						seekBinding.left.setOnClickListener(new ViewClickListener(this, 2));
						seekBinding.right.setOnClickListener(new ViewClickListener(this, 3));

						// With a formatter the count field is made read-only instead of getting
						// the key filter and text watcher, and adjustDialog below runs only in the
						// editable case.
						if (!useFormatter) {
							seekBinding.count.setOnKeyListener(new KeyFilter());
							seekBinding.count.addTextChangedListener(new SiteTextWatcher(new CallbackDispatcher(this, 2)));
						} else {
							seekBinding.count.setFocusable(false);
							seekBinding.count.setFocusableInTouchMode(false);
							seekBinding.count.setEnabled(false);
							seekBinding.count.setClickable(false);
						}

						pref.dialog = AppUtils.buildDialog(pref.activity, dialogBinding, seekBinding.asLinearLayout());
						
						if (!useFormatter)
							AppUtils.adjustDialog(pref.dialog);
						return;
					}
				}
			}
		}
		final String resourceName = view.getResources().getResourceName(missingId);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}

	public final void dependOn(final String key) {
		Pref.bindDependency(pref, this, key);
	}

	public final void useDefaultListener() {
		DelayedAction delayed = new DelayedAction(this, 3);
		Pref.registerPreferenceListener(pref, this, delayed);
	}

	public final void useFloatFormat() {
		this.isFloat = true;
	}

	public final void init(final int id, final TextSupplier func, final String key, final int def) {
		bindPreference(pref.defaultPref, id, func, key, def);
	}

	public final void setRange(final int min, final int max) {
		minimum = min;
		maximum = max;
	}

	public final void setChangeListener(final Callback plus) {
		ChainedAction chained = new ChainedAction(this, plus, 3);
		Pref.registerPreferenceListener(pref, this, chained);
	}

	/**
	 * defaultValue is what showDialog falls back to when nothing has been persisted.
	 */
	@Override
	public final void setDefaultValue(Object value) {
/*it assumes that value is always a int*/
		defaultValue = (Integer) value; 
	}

	public final void markUseFormatter() {
		useFormatter = true;
	}

	public final void markHasOff() {
		hasOff = true;
	}

	public final void markHasMax() {
		hasMax = true;
	}
}
