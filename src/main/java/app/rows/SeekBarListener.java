/*
 * Updates the row's label on each progress change and freezes the holder's host adapter while a
 * drag runs. When the drag ends, it reports the final progress to the DrawerListener.
 */
package app.rows;

import android.widget.SeekBar;
import android.widget.TextView;

import com.app.get.R;

import app.ui.AppUtils;
import ui.listeners.DrawerListener;

/**
 * Needs three seek bar tags: about1 the label TextView, about2 a LabelProvider, about3 a
 * DrawerListener.
 */
final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final RowHolder owner;

    SeekBarListener(final RowHolder rowHolder) {
        this.owner = rowHolder;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        AppUtils.setLabel((TextView) seekBar.getTag(R.id.about1), ((LabelProvider) seekBar.getTag(R.id.about2)).labelFor(progress), true);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        this.owner.host.frozen = true;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Unfreezing before onIndex runs means rebuilds requested from that callback are not
        // skipped.
        this.owner.host.frozen = false;
        ((DrawerListener) seekBar.getTag(R.id.about3)).onIndex(seekBar.getProgress());
    }
}
