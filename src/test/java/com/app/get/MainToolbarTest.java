package com.app.get;

import static com.app.get.MainScreen.*;
import static com.app.get.launch.Host.nextActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The bar's buttons open the editor, the browser and the settings. (The drawers' opening is not
 * tested: DrawerLayout settles in computeScroll, which runs in a draw pass Robolectric does not make.)
 */
@RunWith(RobolectricTestRunner.class)
public class MainToolbarTest {
    @Test
    public void barButtonsOpenTheirScreens() {
        Main main = start(task("a.bin", 0, 0, 0)).get();
        Main.editList = new java.util.ArrayList();
        main.findViewById(R.id.action_add).performClick();
        assertNotNull("add opens the editor", nextActivity(AEditor.class));
        assertNull("the editor adds a new download", Main.editList);
        main.findViewById(R.id.action_brow).performClick();
        Intent web = nextActivity(Web.class);
        assertNotNull("the browser opens", web);
        assertEquals(1, web.getIntExtra("ModeWeb", 0));
        main.findViewById(R.id.action_pref).performClick();
        assertNotNull("settings open", nextActivity(Pref.class));
    }
}
