package com.app.get;

import android.view.View;

/**
 * Buttons and rows of the dialog of a ProxyListPreference, and the follow-ups it hands to other
 * dialogs: 0 OK, 1 Cancel, 2 add an entry, 3 a row tap, 4 the export file chosen, 5 emptying
 * confirmed, 6 the import file chosen.
 */
public final class ListAction implements View.OnClickListener {
    public final int code;
    public final ProxyListPreference list;

    public ListAction(int code, ProxyListPreference list) {
        this.code = code;
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 0:
                ProxyListPreference.commitEdit(list);
                break;
            case 1:
                // Edits live in the dialog only, so closing it keeps the stored choice.
                list.pref.dismissDialog();
                break;
            case 2:
                Pref.addNewItem(list.pref, list);
                break;
            case 3:
                ProxyListPreference.onItemToggle(list, view);
                break;
            case 4:
                ProxyListPreference.writeList(list);
                break;
            case 5:
                ProxyListPreference.addEntry(list);
                break;
            default:
                ProxyListPreference.importFile(list);
        }
    }
}
