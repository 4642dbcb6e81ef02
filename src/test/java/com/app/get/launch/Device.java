package com.app.get.launch;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import java.util.function.BooleanSupplier;

/**
 * The host's part of what a device does on its own while a test waits: Robolectric records
 * startService / startForegroundService calls but runs none of them, and its main looper's clock
 * stands still. This delivers service starts as the system would and lets the clock move on.
 */
public final class Device {
    private Device() {}

    /**
     * Runs the main looper with its clock moving on (so postDelayed work comes due, as on a
     * device) and delivers service starts, until the condition holds.
     */
    public static boolean waitUntil(BooleanSupplier condition, long millis) {
        return Host.waitFor(() -> {
            ServiceHost.runStarted();
            return condition.getAsBoolean();
        }, millis);
    }

    /** The row of the list on screen whose name field shows the name, after the list has laid out; null if none. */
    public static View row(ListView list, String name) {
        View[] found = new View[1];
        waitUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView text = list.getChildAt(i).findViewById(com.app.get.R.id.stat_name);
                if (text != null && name.contentEquals(text.getText())) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        }, 24000);
        return found[0];
    }
}
