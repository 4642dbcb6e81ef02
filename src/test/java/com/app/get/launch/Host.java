package com.app.get.launch;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.app.get.Back;
import com.dv.get.all.custom.CustomProvider;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The host's part of a run under Robolectric, shared by the launcher and the tests. */
public final class Host {
    private Host() {}

    /**
     * What the system does at process start and Robolectric leaves out: an external storage
     * volume, and the manifest's content provider (the program's start-up hook), whose load
     * thread is given the time it has on a device before the first screen opens: it sets
     * Back.ready, then reads the bookmarks and hosts.
     */
    public static void startProcess() {
        ShadowEnvironment.addExternalDir("storage");
        Robolectric.setupContentProvider(CustomProvider.class);
        waitUntil(() -> Back.ready, 15000);
        settled("app.ui.ActionTask");
    }

    /** Runs the main looper's work (the program's handlers) until the condition holds; its clock stands still. */
    public static boolean waitUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /**
     * Like waitUntil, but the main looper's clock moves on by a frame each round, so that delayed
     * posts come due and animations (a list's smooth scroll) run to their end, as on a device.
     */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        return true;
    }

    /** Waits until no thread runs code of the class (the program's background work). */
    public static void settled(String className) {
        waitUntil(() -> false, 100); // a thread just started may not show its frames yet
        waitUntil(() -> Thread.getAllStackTraces().values().stream().noneMatch(st ->
                Arrays.stream(st).anyMatch(f -> f.getClassName().equals(className))), 15000);
    }

    /**
     * The next start of the activity class (AppUtils.launch starts it from a thread), waiting for
     * it; starts of other classes are passed over. Null if none comes.
     */
    public static Intent nextActivity(Class<?> cls) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        }, 15000);
        return found[0];
    }
}
