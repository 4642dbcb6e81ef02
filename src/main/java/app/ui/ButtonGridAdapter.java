/*
 * Supplies rows for a list dialog whose content and look come from static state in Dialogs: the
 * item array, the inflater, the dialog type and the selected index. getView builds or reuses a
 * LineItemBinding and tags its layout with the row position. It then fills the row by dialog type:
 * a radio row for type 0, a label and icon from fixed resource tables for types 2 and 3, or a row
 * with its own listener for type 4.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.binding.LineItemBinding;
import com.app.get.Pref;
import com.app.get.R;

public final class ButtonGridAdapter extends BaseAdapter {
    private View.OnClickListener[] listeners;

    public ButtonGridAdapter(View.OnClickListener[] listeners) {
        this.listeners = listeners;
    }

    public final int getCount() {
        // When Dialogs.items is empty the count falls back to eight, the number of entries the
        // type 2 sort rows are clamped to.
        return Dialogs.items.length != 0 ? Dialogs.items.length : 8;
    }

    public final Object getItem(int position) {
        return Dialogs.items[position];
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    public final View getView(int position, View view, ViewGroup viewGroup) {
        boolean selected;
        LineItemBinding binding;
        if (view == null) {
            binding = LineItemBinding.inflate(Dialogs.inflater);
            // With at most two listeners, the first one is shared by every newly inflated row.
            // With more, only type 4 attaches listeners, one per row, further down.
            if (listeners.length <= 2) {
                binding.layout.setOnClickListener(listeners[0]);
            }
            if (Dialogs.dialogType == 2 || Dialogs.dialogType == 3) {
                // 0 is View.VISIBLE, so icons show only in sort (2) and type (3) dialogs.
                binding.icon.setVisibility(0);
            }
            view = binding.getRoot();
            view.setTag(binding);
        } else {
            binding = (LineItemBinding) view.getTag();
        }
        // The position stored under R.id.root tells a shared listener which row was clicked. It is
        // reset on every bind because rows are recycled.
        binding.layout.setTag(R.id.root, Integer.valueOf(position));
        if (Dialogs.selectedIndex == position) {
            selected = true;
        } else {
            selected = false;
        }
        // The radio is checked only for type 0 with a selection; otherwise it is hidden (8 is
        // View.GONE).
        if (Dialogs.selectedIndex != -1 && Dialogs.dialogType == 0) {
            binding.radio.setChecked(selected);
        } else {
            binding.radio.setVisibility(8);
        }
        if (Dialogs.dialogType != 4) {
            if (Dialogs.dialogType == 2) {
                // Positions past the end of the table are clamped, so in a type 2 dialog position
                // 9 reads entry 7 of both the label and icon tables. Type 3 clamps to 6 in the
                // same way.
                if (position >= 8) {
                    position = 7;
                }
                binding.title.setText(Dialogs.sortLabelIds[position]);
                position = position < 8 ? position : 7;
                AppUtils.setIconRes(binding.icon, Dialogs.sortIconIds[position], selected);
            } else if (Dialogs.dialogType == 3) {
                if (position >= 7) {
                    position = 6;
                }
                binding.title.setText(Dialogs.typeLabelIds[position]);
                position = position < 7 ? position : 6;
                AppUtils.setIconRes(binding.icon, Dialogs.typeIconIds[position], selected);
            } else {
                binding.title.setText(Dialogs.items[position]);
            }
            // Selected rows use the accent color and the selected typeface; other rows use the
            // current text color.
            AppUtils.setTextColor(binding.title, selected ? Pref.accentColor : Pref.getTextColor());
            AppUtils.applyTypefaceStyle(binding.title, selected);
            view.setActivated(selected);
        } else {
            // each row carries its own click listener in this mode
            binding.title.setText(Dialogs.items[position]);
            // The listener is taken by position, so in type 4 the listener array needs at least as
            // many entries as there are items.
            binding.layout.setOnClickListener(this.listeners[position]);
        }
        return view;
    }
}
