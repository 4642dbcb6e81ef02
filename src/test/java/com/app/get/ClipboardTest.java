package com.app.get;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import app.ui.AppUtils;
import com.app.get.launch.Host;
import com.app.get.launch.ServiceHost;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The clipboard catcher of the service's monitor: a copied link opens the editor with it, once. */
@RunWith(RobolectricTestRunner.class)
public class ClipboardTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void endService() {
        AppUtils.serviceRunning = false;
    }

    @Test
    public void copiedLinkOpensTheEditorOnce() {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "http://127.0.0.1/before/start.mp4"));
        Host.startProcess();
        AppUtils.startService(null);
        ServiceHost.runStarted();
        // The catcher is offered up to API 28 (the load turns it off from API 29 on, where apps
        // in the background cannot read the clipboard); the host is API 35, so the test sets the
        // setting as it stands on those devices.
        Pref.interruptFlag = true;
        Host.waitUntil(() -> false, 1500);
        assertNull(shadowOf(app).peekNextStartedActivity());

        String link = "http://127.0.0.1/files/movie.mp4";
        clipboard.setPrimaryClip(ClipData.newPlainText("", link));
        assertTrue(Host.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 12000));
        Intent editor = shadowOf(app).getNextStartedActivity();
        assertEquals(AEditor.class.getName(), editor.getComponent().getClassName());
        assertEquals(link, editor.getStringExtra(Intent.EXTRA_TEXT));
        Host.waitUntil(() -> false, 1500);
        assertNull(shadowOf(app).peekNextStartedActivity());

        clipboard.setPrimaryClip(ClipData.newPlainText("", "some words, not a link"));
        Host.waitUntil(() -> false, 2500);
        assertNull(shadowOf(app).peekNextStartedActivity());
    }
}
