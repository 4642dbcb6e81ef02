/*
 * Checks that both share paths send a finished file: the share item in Main's overflow menu, and
 * ANote's share list. installShareTarget registers one ACTION_SEND resolver with the shadow
 * package manager, so each path offers the single target "Chat". assertSendsFile then checks the
 * action, the target class, and that EXTRA_STREAM is a list holding the file's Uri. ANote is built
 * the way a finished download opens it, with the task's queue position in "pos".
 */
package com.app.get;

import static com.app.get.MainScreen.*;
import static com.app.get.launch.Host.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Menu;
import android.widget.ListView;
import android.widget.PopupMenu;
import download.DownloadQueue;
import download.DownloadTask;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

/** Job 5: the share menu and ANote's share list offer the ACTION_SEND activities and send the file. */
@RunWith(RobolectricTestRunner.class)
public class MainShareTest {
    /** A messenger on the device that takes ACTION_SEND of any type. */
    private static void installShareTarget() {
        // The resolver carries a package, a class name and a label, which are what the share menu
        // and list show and what the sent intent names.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "org.example.chat";
        info.activityInfo.name = "org.example.chat.SendActivity";
        info.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = "org.example.chat";
        info.nonLocalizedLabel = "Chat";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("*/*"), info);
    }

    private static void assertSendsFile(Intent send, DownloadTask task) {
        assertNotNull("a share intent is sent", send);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("org.example.chat.SendActivity", send.getComponent().getClassName());
        // The stream is read as an array list, so a single file must still come as a one-element
        // list.
        ArrayList<Uri> stream = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(asList(Uri.parse(task.localUri)), stream);
    }

    @Test
    public void shareMenuAndShareListSendTheFile() throws Exception {
        installShareTarget();
        Main main = start(finishedWithFile("song.mp3", new byte[] {7, 7})).get();
        main.findViewById(R.id.action_fin).performClick();
        awaitRows(main, asList("song.mp3"));
        DownloadTask task = DownloadQueue.findByTitle("song.mp3");

        // Main: selection, overflow, share: the targets come in a menu; picking one sends the file.
        longPress(main, "song.mp3");
        main.findViewById(R.id.action_over).performClick();
        idle();
        PopupMenu overflow = ShadowPopupMenu.getLatestPopupMenu();
        popupItem(R.string.s110);
        // The target menu comes up after the overflow popup. Waiting for a different popup with
        // exactly one item keeps the test from reading the overflow menu itself.
        assertTrue(waitFor(() -> ShadowPopupMenu.getLatestPopupMenu() != overflow
                && ShadowPopupMenu.getLatestPopupMenu().getMenu().size() == 1, 9000));
        Menu targets = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        assertEquals("Chat", targets.getItem(0).getTitle().toString());
        popupItem(targets.getItem(0).getItemId());
        // This path starts the send from Main, so the intent is read from Main's shadow.
        assertSendsFile(shadowOf(main).getNextStartedActivity(), task);

        // ANote's share list, as a finished download opens it with its position.
        ANote note = Robolectric.buildActivity(ANote.class,
                new Intent(main, ANote.class).putExtra("pos", DownloadQueue.indexOf(task))).setup().get();
        ListView list = note.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        // texts joins only visible TextViews in brackets, so the row must show the label and
        // nothing else.
        assertEquals("[Chat]", texts(row));
        row.performClick();
        Intent[] send = new Intent[1];
        // Started activities are drained until an ACTION_SEND turns up, and any other start is
        // skipped. The one-element array lets the lambda hand the found intent out.
        waitFor(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && Intent.ACTION_SEND.equals(i.getAction())) send[0] = i;
            return send[0] != null;
        }, 9000);
        assertSendsFile(send[0], task);
        // ANote finishes itself once the file is sent.
        assertTrue(note.isFinishing());
    }
}
