package com.app.get;

import static com.app.get.MainScreen.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3: selection mode (long press, select all, invert, range) and the moves on a selection. */
@RunWith(RobolectricTestRunner.class)
public class MainSelectionTest {
    @Test
    public void selectionModeAndMoves() {
        Main main = start(task("a", 0, 1, 0), task("b", 0, 1, 0), task("c", 0, 1, 0), task("d", 0, 1, 0)).get();
        awaitRows(main, asList("a", "b", "c", "d"));

        // Long press starts selection mode: the selection bar shows, the title counts.
        longPress(main, "b");
        assertEquals(asList("b"), selected());
        assertTrue(main.findViewById(R.id.action_remove).isShown());
        assertEquals("1 / 4", ((TextView) main.findViewById(R.id.title)).getText().toString());
        // A tap while selecting adds; select all, invert, range.
        tap(main, "d");
        assertEquals(asList("b", "d"), selected());
        toolbarMenu(main).performIdentifierAction(R.string.s625, 0);
        idle();
        assertEquals(asList("b", "c", "d"), selected());
        toolbarMenu(main).performIdentifierAction(R.string.s113, 0);
        idle();
        assertEquals(asList("a"), selected());
        toolbarMenu(main).performIdentifierAction(R.string.s112, 0);
        idle();
        assertEquals(asList("a", "b", "c", "d"), selected());
        // Back leaves selection mode.
        main.onBackPressed();
        idle();
        assertEquals(asList(), selected());
        assertFalse(main.findViewById(R.id.action_remove).isShown());

        // Moves: down and up one place (selection bar), to the bottom and top (overflow menu).
        longPress(main, "a");
        main.findViewById(R.id.action_down).performClick();
        assertEquals(asList("b", "a", "c", "d"), awaitRows(main, asList("b", "a", "c", "d")));
        main.findViewById(R.id.action_up).performClick();
        assertEquals(asList("a", "b", "c", "d"), awaitRows(main, asList("a", "b", "c", "d")));
        main.findViewById(R.id.action_over).performClick();
        idle();
        popupItem(R.string.s115);
        assertEquals(asList("b", "c", "d", "a"), awaitRows(main, asList("b", "c", "d", "a")));
        main.findViewById(R.id.action_over).performClick();
        idle();
        popupItem(R.string.s114);
        assertEquals(asList("a", "b", "c", "d"), awaitRows(main, asList("a", "b", "c", "d")));
    }
}
