/*
 * Opens the help popup twice. The first time it shows the about dialog, whose title and text come
 * from string resources. The second time it opens the help page, which must start a view intent
 * with the page address resource. It then shows the big-size notice, checks its text and that its
 * stored flag is cleared, and confirms that further calls open no notice.
 */
package com.app.get;

import static com.app.get.MainScreen.*;
import static com.app.get.launch.Host.nextActivity;
import static com.app.get.launch.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import app.ui.AppUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 7: the help menu's about dialog and help page; the one-time notices show once. */
@RunWith(RobolectricTestRunner.class)
public class MainHelpTest {
    @Test
    public void helpMenuAboutAndOneTimeNotices() {
        Main main = start().get();
        toolbarMenu(main).performIdentifierAction(R.id.menu_help, 0);
        idle();
        popupItem(R.string.s362);
        assertTrue(dialog().isShowing());
        assertEquals(main.getString(R.string.s362), ((TextView) dialog().findViewById(R.id.title)).getText().toString());
        assertEquals(main.getString(R.string.str01), ((TextView) dialog().findViewById(R.id.about2)).getText().toString());
        dialogButton(R.id.okay);

        toolbarMenu(main).performIdentifierAction(R.id.menu_help, 0);
        idle();
        popupItem(R.string.s916);
        Intent[] page = new Intent[1];
        // Started intents are drained one by one and only a view intent is kept, so other
        // activities started on the way do not end the wait.
        waitFor(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && Intent.ACTION_VIEW.equals(i.getAction())) page[0] = i;
            return page[0] != null;
        }, 9000);
        assertNotNull("the help page opens", page[0]);
        assertEquals(main.getString(R.string.str05), page[0].getDataString());

        // A notice opens once: the second call, and a later other notice, open nothing.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        ANote.showNoteOnce("NOTE_BIGSIZE");
        Intent note = nextActivity(ANote.class);
        assertNotNull(note);
        // The flag is already false while the notice is open, before its OK is pressed.
        assertFalse(AppUtils.getBoolean("NOTE_BIGSIZE", true));
        ANote shown = Robolectric.buildActivity(ANote.class, note).setup().get();
        assertEquals(shown.getString(R.string.s391), ((TextView) shown.findViewById(R.id.message)).getText().toString());
        shown.findViewById(R.id.okay).performClick();
        idle();
        ANote.showNoteOnce("NOTE_BIGSIZE");
        ANote.showNoteOnce("NOTE_BADLINK");
        assertNull(nextActivity(ANote.class));
    }
}
