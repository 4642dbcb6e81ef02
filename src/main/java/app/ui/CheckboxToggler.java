/*
 * Handles clicks on a pair of radio buttons that choose between a numeric range and a symbol
 * range. After a click on either button, the other one is set to the opposite state. Only the
 * fields of the chosen range stay enabled: numbFrom, numbTo and numbStep for numbers, symbFrom and
 * symbTo for symbols.
 */
package app.ui;

import android.view.View;
import android.widget.CompoundButton;

import app.binding.RangeFormBinding;
import com.app.get.AEditor;
import download.DownloadTask;

/***
 * Keep the number and symbol range options mutually exclusive
 ***/
public final class CheckboxToggler implements View.OnClickListener {
	// Mode 0: Numeric, 1: Symbol
	public final int mode;
	public final RangeFormBinding holder;
	
	public CheckboxToggler(RangeFormBinding binding, int tag) {
		mode = tag; holder = binding;
	}
	
	@Override
	public void onClick(View v) {
		switch(mode) {
			case 0: {
				final DownloadTask item = AEditor.currentItem;
				final CompoundButton symbolRadio = holder.symbRadio, numericRadio = holder.numbRadio;
				// The numeric radio's state after the click decides everything here. If it is
				// checked, the symbol radio is cleared and only the three numeric fields stay
				// enabled.
				symbolRadio.setChecked(!numericRadio.isChecked());
				holder.numbFrom.setEnabled(numericRadio.isChecked());
				holder.numbTo.setEnabled(numericRadio.isChecked());
				holder.numbStep.setEnabled(numericRadio.isChecked());
				holder.symbFrom.setEnabled(!numericRadio.isChecked());
				holder.symbTo.setEnabled(!numericRadio.isChecked());
				break;
			}
			
			default: {
				final DownloadTask item = AEditor.currentItem;
				final CompoundButton symbolRadio = holder.symbRadio, numericRadio = holder.numbRadio;
				// This mirrors mode 0 but is driven by the symbol radio, and any mode other than 0
				// takes this path.
				numericRadio.setChecked(!symbolRadio.isChecked());
				holder.numbFrom.setEnabled(!symbolRadio.isChecked());
				holder.numbTo.setEnabled(!symbolRadio.isChecked());
				holder.numbStep.setEnabled(!symbolRadio.isChecked());
				holder.symbFrom.setEnabled(symbolRadio.isChecked());
				holder.symbTo.setEnabled(symbolRadio.isChecked());
			}
		}
	}
}
