/*
 * Handles seek bar changes for three kinds of owner chosen by type: 0 for an AEditor, 1 for an
 * ANote and any other value for a SeekDialogPreference. Each branch turns the raw progress into a
 * stored value and a label.
 */
package com.app.get;

import android.widget.Button;
import android.widget.SeekBar;

import app.ui.AppUtils;

import com.dv.get.all.view.ViewEdit;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	public final int type;
	final Object owner;

	public SeekBarListener(Object owner, int type) {
		this.type = type;
		this.owner = owner;
	}

	@Override
	public final void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
		String mStr;
		switch(type) {
			case 0:
				// Changes are ignored while the editor is still initializing, so setting the bars'
				// starting positions does not overwrite stored values.
				if(!((AEditor) owner).initializing) {
					switch(seek.getId()) {
						case R.id.seek_speed:
							// Progress is offset by 16, so 0 stores 16; a stored 961 is labeled
							// "MAX".
							AEditor.threadCount = progress + 16;
							AppUtils.setLabel(((AEditor) owner).settings.speedText, (" " + (AEditor.threadCount == 961 ? "MAX" : AppUtils.formatSpeed(AEditor.threadCount))), true);
							break;
						case R.id.seek_threads:
							// Offset by 1, so progress 0 stores 1.
							AEditor.secureLoads = progress + 1;
							AppUtils.setLabel(((AEditor) owner).settings.threadsText, (" " + AEditor.secureLoads), true);
							break;
						case R.id.seek_upload:
							AEditor.pieceSize = progress + 16;
							AppUtils.setLabel(((AEditor) owner).settings.uploadText, (" " + (AEditor.pieceSize == 961 ? "MAX" : AppUtils.formatSpeed(AEditor.pieceSize))), true);
							break;
					}
				}
				break;
			case 1:
				mStr = progress + "%";
				AppUtils.setLabel(((ANote) owner).widgetBinding.count, mStr, true);
				break;
			default:
				SeekDialogPreference mInstance = (SeekDialogPreference) owner;
				// The bar starts at 0, so minimum is added back and the result clamped: minimum 5,
				// progress 10 gives 15.
				progress += mInstance.minimum;
				if(progress > mInstance.maximum) progress = mInstance.maximum;
				else if(progress < mInstance.minimum) progress = mInstance.minimum;
				// If the change listener rejects the value, the bar is moved back to the stored
				// value on its 0-based scale.
				if(mInstance.getOnPreferenceChangeListener() != null && !mInstance.getOnPreferenceChangeListener().onPreferenceChange(mInstance, progress))
					seek.setProgress(mInstance.currentValue - mInstance.minimum);
				else {
					mInstance.currentValue = progress;
					// Marks the text writes below as coming from the bar.
					mInstance.updating = true;
					if(!mInstance.isFloat) {
						if(mInstance.hasMax) {
							if(mInstance.currentValue == mInstance.maximum) mStr = "MAX";
							else {
								if(mInstance.useFormatter) mStr = AppUtils.formatSpeed(mInstance.currentValue);
								else mStr = mInstance.currentValue + "";
							}
							((ViewEdit) mInstance.seekBinding.count).setText(mStr);
						}else if(mInstance.hasOff) {
							if(mInstance.currentValue == 0) mStr = "OFF";
							else mStr = mInstance.currentValue + "";
							((ViewEdit) mInstance.seekBinding.count).setText(mStr);
						}else ((ViewEdit) mInstance.seekBinding.count).setText(mInstance.currentValue + "");
					}else {
						// Float mode shows tenths: 25 shows "2.5", and 0 shows "OFF".
						if(mInstance.currentValue != 0) mStr = (float) mInstance.currentValue / 10.0f + "";
						else mStr = "OFF";
						((ViewEdit) mInstance.seekBinding.count).setText(mStr);
					}
					((ViewEdit) mInstance.seekBinding.count).setSelection(((ViewEdit) mInstance.seekBinding.count).getText().length());
					// Any accepted change enables the OK button.
					AppUtils.setButtonEnabled((Button) mInstance.dialogBinding.okay, true);
					mInstance.updating = false;
				}
				break;
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seek) {
		switch(type) {
			case 0:
				((AEditor) owner).seekTracking = true;
				((AEditor) owner).clearFocusAndHide();
				break;
			default:
		}
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seek) {
		switch(type) {
			case 0:
				((AEditor) owner).seekTracking = false;
				// Marks the editor's settings as changed once the drag ends.
				AEditor.dirty = true;
				break;
			default:
		}
	}
}
