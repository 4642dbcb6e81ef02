package com.app.get.launch;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.app.get.Back;
import com.dv.get.all.custom.CustomProvider;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/** The host's part of a run under Robolectric, shared by the launcher and the tests. */
public final class Host {
    private Host() {}

    /**
     * What the system does at process start and Robolectric leaves out: an external storage
     * volume, and the manifest's content provider (the program's start-up hook), whose load
     * thread is given the time it has on a device before the first screen opens.
     */
    public static void startProcess() {
        ShadowEnvironment.addExternalDir("storage");
        Robolectric.setupContentProvider(CustomProvider.class);
        waitUntil(() -> Back.ready, 5000);
    }

    /** Runs the main looper's work (the program's handlers) until the condition holds. */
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
}
