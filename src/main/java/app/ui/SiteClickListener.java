package app.ui;

import android.view.View;

import com.app.get.ASite;
import com.app.get.OptionDialogBuilder;

/**
 * One listener type serves the ASite buttons and dialog buttons. The action code fixed at
 * construction picks what runs on click: 0 folder, 1 flags, 2 user agent, 3 proxy, 4 stored
 * sites, 5 save or remove the entry, 6 close, 7 ask to clear all sites, 8 agent chosen, 9 and 11
 * dismiss, 10 save and close, 12 clear all sites, 13 open the proxy settings.
 */
public final class SiteClickListener implements View.OnClickListener {
    public final int action;
    public final ASite site;

    public SiteClickListener(ASite activity, int action) {
        this.action = action;
        this.site = activity;
    }

    @Override
    public final void onClick(View v) {
        ASite self = this.site;
        switch (this.action) {
            case 0:
                ASite.browsePath(self);
                break;
            case 1:
                // The options dialog stores itself in the site's dialog field.
                new OptionDialogBuilder(self);
                break;
            case 2:
                self.showSiteDialog(2);
                break;
            case 3:
                self.showSiteDialog(5);
                break;
            case 4:
                self.showSiteDialog(1);
                break;
            case 5:
                ASite.saveSite(self);
                break;
            case 6:
                ASite.onSaveClick(self);
                break;
            case 7:
                ASite.onClearClick(self);
                break;
            case 8:
                ASite.onTypeChosen(self, v);
                break;
            case 9:
                ASite.onDismissClick(self);
                break;
            case 10:
                // Confirmation of the close button: the changes are saved, then the screen closes.
                ASite.saveSite(self);
                ASite.scheduleUpdate(self);
                break;
            case 11:
                ASite.onCancelClick(self);
                break;
            case 12:
                ASite.clearSites(self);
                break;
            default:
                ASite.enableDownProxy(self);
                break;
        }
    }
}
