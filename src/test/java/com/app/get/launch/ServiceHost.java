package com.app.get.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

/**
 * The system's part for services and pending intents that Robolectric leaves out: a service the
 * program starts (startService/startForegroundService) is created and handed its start command, a
 * service that stopped itself or was stopped is destroyed.
 */
public final class ServiceHost {
    private static final Map<String, ServiceController<? extends Service>> RUNNING = new HashMap<>();
    private static int startId;

    private ServiceHost() {}

    /** Runs every start the program asked for since the last call; returns the service of the last. */
    @SuppressWarnings("unchecked")
    public static <T extends Service> T runStarted() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Service last = null;
        Intent intent;
        while ((intent = app.getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = RUNNING.get(name);
            if (controller == null) {
                try {
                    controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                RUNNING.put(name, controller);
            }
            last = controller.withIntent(intent).startCommand(0, ++startId).get();
        }
        return (T) last;
    }

    /** Destroys the services that called stopSelf or were stopped with stopService. */
    public static void reapStopped() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent stopped;
        while ((stopped = app.getNextStoppedService()) != null) {
            ServiceController<? extends Service> c = RUNNING.remove(stopped.getComponent().getClassName());
            if (c != null) c.destroy();
        }
        RUNNING.entrySet().removeIf(e -> {
            if (!shadowOf(e.getValue().get()).isStoppedBySelf()) return false;
            e.getValue().destroy();
            return true;
        });
    }
}
