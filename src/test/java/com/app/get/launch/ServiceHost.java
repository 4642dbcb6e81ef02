package com.app.get.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import app.ui.AppUtils;
import download.DownloadTask;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

/**
 * The system's part for services and pending intents that Robolectric leaves out: a service the
 * program starts (startService/startForegroundService) is created and handed its start command, a
 * service that stopped itself or was stopped is destroyed. Also what the service tests share: the
 * service's notification, a download in its queue.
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
            // a service of an earlier test of the class belongs to another application
            if (controller == null || controller.get().getApplication() != RuntimeEnvironment.getApplication()) {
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

    /**
     * The next service start that carries a command ("pos"), passing over the plain starts that
     * keep the service up (Main starts it on resume); null if none.
     */
    public static Intent nextCommand() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.hasExtra("pos")) return intent;
        }
        return null;
    }

    /** The service's ongoing notification as the system shows it, or null. */
    public static Notification serviceNote() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(7895634);
    }

    /** A download put in the queue as the editor files it (its type from the name). */
    public static DownloadTask add(String url, String name) {
        DownloadTask task = new DownloadTask(url, name);
        task.groupId = AppUtils.getFileType(name, false);
        return task;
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
