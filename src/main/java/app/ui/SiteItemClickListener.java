package app.ui;

import android.view.View;

import com.app.get.ASite;

/**
 * Row listener of the two ASite list dialogs; the tapped row's tag indexes items. Action 0 (stored
 * sites) puts the chosen site into the name field, any other action (proxies) takes the chosen
 * proxy.
 */
public final class SiteItemClickListener implements View.OnClickListener {
    public final int action;
    public final ASite site;
    public final String[] items;

    public SiteItemClickListener(ASite activity, String[] items, int action) {
        this.action = action;
        this.site = activity;
        this.items = items;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                ASite.setSelectedText(this.site, this.items, v);
                break;
            default:
                ASite.onProxyChosen(this.site, this.items, v);
                break;
        }
    }
}
