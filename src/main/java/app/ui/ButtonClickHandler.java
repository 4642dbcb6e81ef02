package app.ui;

import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;

import app.graph.ProviderHandle;
import com.app.get.Callback;
import com.app.get.Pref;

/**
 * Opens the popup menu of a button set up by AppUtils.setPopupMenu. Item i has the label
 * labels[i] (also its id), the icon icons[i] and the group groups[i] (0 for all when groups is
 * null), is enabled by enabled[i], and runs actions[i] when picked.
 */
final class ButtonClickHandler implements View.OnClickListener {
    private final ImageButton button;
    private final Pref pref;
    private final int[] labels;
    private final int[] icons;
    private final int[] groups;
    private final boolean[] enabled;
    private final Callback[] actions;

    ButtonClickHandler(ImageButton button, Pref pref, int[] labels, int[] icons, int[] groups, boolean[] enabled, Callback[] actions) {
        this.button = button;
        this.pref = pref;
        this.labels = labels;
        this.icons = icons;
        this.groups = groups;
        this.enabled = enabled;
        this.actions = actions;
    }

    @Override
    public void onClick(View view) {
        ProviderHandle popup = new ProviderHandle(this.pref, this.button);
        Menu menu = popup.getMenu();
        for (int i = 0; i < this.labels.length; i++) {
            menu.add(this.groups == null ? 0 : this.groups[i], this.labels[i], 0, this.labels[i])
                    .setIcon(this.icons[i]).setEnabled(this.enabled[i]);
        }

        AppUtils.tintPopupMenu(menu);
        popup.setOnItemClick(new MenuItemActionMap(this.labels, this.actions, 0));
        popup.show();
    }
}
