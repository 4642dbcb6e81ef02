/*
 * A broadcast receiver that runs one Main action, chosen by the id given at construction.
 */
package com.app.get;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MainReceiver extends BroadcastReceiver {
    public final int action;
    final Main main;

    public MainReceiver(Main main, int id) {
        super();
        this.action = id;
        this.main = main;
    }

    /**
     * One receiver class serves several broadcasts. Any id above 5 goes to processNextQueued.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        // The context and intent are not read, so which action a broadcast triggers depends only
        // on the id the receiver was registered with.
        switch (action) {
            case 0:
                main.updateCounts();
                break;
            case 1:
                main.refreshList();
                break;
            case 2:
                Main.updateBarLayout(main);
                break;
            case 3:
                Main.reloadList(main);
                break;
            case 4:
                Main.cancelSelection(main);
                break;
            case 5:
                Main.finishHost(main);
                break;
            default:
                Main.processNextQueued(main);
        }
    }
}
