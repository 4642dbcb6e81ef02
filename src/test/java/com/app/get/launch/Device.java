package com.app.get.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import com.app.get.Back;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The host's part of what a device does on its own: Robolectric records startService /
 * startForegroundService and startActivity calls but runs none of them, and its main looper's
 * clock stands still. This delivers service starts as the system would (one Back for the
 * process), finds the activity starts, and lets the clock follow real time while a test waits.
 */
public final class Device {
    private static ServiceController<Back> back;

    private Device() {}

    /** Delivers every service start the program asked for since the last call; true if any. */
    public static boolean deliver() {
        Application app = RuntimeEnvironment.getApplication();
        boolean any = false;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            any = true;
            if (!Back.class.getName().equals(intent.getComponent().getClassName())) continue;
            // a Back of an earlier test of the class belongs to another application
            if (back == null || back.get().getApplication() != app) back = Robolectric.buildService(Back.class, intent).create();
            back.withIntent(intent).startCommand(0, 1);
        }
        return any;
    }

    /**
     * Runs the main looper with its clock following real time (so postDelayed work comes due, as
     * on a device) and delivers service starts, until the condition holds.
     */
    public static boolean waitUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            deliver();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** The next start of the activity class, waiting for launches made from a thread; others are passed over. */
    public static Intent nextActivity(Class<?> cls, long millis) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent i;
            while ((i = shadowOf(app).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        }, millis);
        return found[0];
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
        }, 8000);
        return found[0];
    }
}
