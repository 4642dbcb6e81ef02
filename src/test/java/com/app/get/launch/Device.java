package com.app.get.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import com.app.get.Back;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/**
 * The host's part for started services: Robolectric records startService/startForegroundService
 * calls but runs no service, so this delivers them as the system would, one Back for the process.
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
            if (back == null) back = Robolectric.buildService(Back.class, intent).create();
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

    /** The running Back, or null. */
    public static Service back() {
        return back == null ? null : back.get();
    }

    /** Stops the service as the system does on stopSelf/stopService. */
    public static void destroy() {
        if (back != null) back.destroy();
        back = null;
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
                System.out.println("passed over: " + i);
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
