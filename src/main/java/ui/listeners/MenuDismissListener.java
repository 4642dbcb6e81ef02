/*
 * Releases the held ProviderHandle through ProviderHandle.release whenever the popup menu closes,
 * however it was dismissed.
 */
package ui.listeners;

import app.graph.ProviderHandle;

public final class MenuDismissListener implements android.widget.PopupMenu.OnDismissListener {

    public final ProviderHandle owner;

    public MenuDismissListener(ProviderHandle owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onDismiss(android.widget.PopupMenu menu) {
        ProviderHandle.release(owner);
    }

}
