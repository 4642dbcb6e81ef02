package app.ui;

import com.app.get.Callback;
import com.app.get.ProxyListPreference;

/**
 * Items of the menu button in the dialog of a ProxyListPreference: 0 checks the chosen sources,
 * 1 asks before emptying the list, 2 exports and 3 imports the list.
 */
public final class ItemAction implements Callback {
    public final int item;
    public final ProxyListPreference list;

    public ItemAction(int item, ProxyListPreference list) {
        this.item = item;
        this.list = list;
    }

    @Override
    public final void call() {
        switch (item) {
            case 0:
                ProxyListPreference.checkEntry(list);
                break;
            case 1:
                ProxyListPreference.shareList(list);
                break;
            case 2:
                ProxyListPreference.exportList(list);
                break;
            default:
                ProxyListPreference.importList(list);
        }
    }
}
