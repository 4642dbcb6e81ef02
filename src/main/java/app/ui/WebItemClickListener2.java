/*
 * Binds a Web screen and a list of values to a click. Code 0 passes the list to
 * Web.applyFolderSelection, and any other code passes it, with the clicked view, to
 * Web.pickFromDialog. The list is held by reference.
 */
package app.ui;

import android.view.View;

import com.app.get.Web;

import java.util.ArrayList;

public final class WebItemClickListener2 implements View.OnClickListener {
    public final int action;
    public final ArrayList items;
    public final Web web;

    public WebItemClickListener2(Web web, ArrayList values, int action) {
        this.action = action;
        this.web = web;
        this.items = values;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        ArrayList items = this.items;
        Web web = this.web;
        switch (action) {
            case 0:
                Web.applyFolderSelection(web, items);
                break;
            default:
                Web.pickFromDialog(web, items, view);
                break;
        }
    }
}
