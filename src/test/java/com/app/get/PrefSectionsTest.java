/*
 * Follows each link into the settings and checks where Pref opens. The links are drawer rows of
 * Main, the site screen's proxy button and the quick settings tile's intent. For each link,
 * nextActivity takes the intent that was started, and opensAt builds Pref from it. opensAt then
 * checks three things: a new section dialog is showing, it holds the key's row, and that row lies
 * in the list's visible range.
 */
package com.app.get;

import static com.app.get.PrefScreen.*;
import static org.junit.Assert.assertNotNull;
import static com.app.get.launch.Host.nextActivity;
import static com.app.get.launch.Host.waitFor;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.Preference;
import android.widget.EditText;
import android.widget.ListView;
import com.app.get.launch.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The program's links into the settings (GO section, IN key) open the section that holds the key, scrolled to it. */
@RunWith(RobolectricTestRunner.class)
public class PrefSectionsTest {

    /** Opens the settings as the intent asks; the key's row is in the open section and in view. */
    static void opensAt(Intent intent, String key) {
        // The latest dialog is kept from before the build, so an older dialog still showing cannot
        // pass for the section the intent opened.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        Robolectric.buildActivity(Pref.class, intent).setup();
        idle(300);
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(key + ": no section opened", d != before && d.isShowing());
        ListView list = d.findViewById(android.R.id.list);
        int at = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every adapter item is cast to Preference, so every row must be one. at keeps the
            // last matching index and stays -1 when none matches.
            if (key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) at = i;
        }
        assertTrue(key + " is not in the section opened", at >= 0);
        // At index 12, for example, the check passes only if the first visible position is at most
        // 12 and the last is at least 12.
        assertTrue(key + " out of view", list.getFirstVisiblePosition() <= at && at <= list.getLastVisiblePosition());
        // The section is closed before the next link is followed.
        d.dismiss();
    }

    static void drawerText(Main main, String row) {
        // The click goes to the row's select view, not to the row itself. Idling then lets the
        // started activity be recorded for nextActivity.
        MainScreen.drawerRow(main, row).findViewById(R.id.select).performClick();
        idle(300);
    }

    @Test
    public void linksOpenTheSectionOfTheirKey() {
        Host.startProcess();
        Main main = org.robolectric.Robolectric.buildActivity(Main.class).setup().get();
        // Allows up to 15000 for the drawers to be built before any row is clicked.
        waitFor(() -> MainScreen.ready(main), 15000);
        drawerText(main, "S299"); // categories
        opensAt(nextActivity(Pref.class), "CATS_FLAG");
        drawerText(main, "S250"); // schedule
        opensAt(nextActivity(Pref.class), "SCHD_FLAG");
        drawerText(main, "S910"); // torrents
        opensAt(nextActivity(Pref.class), "TORR_FLAG");
        drawerText(main, "S244"); // sound
        opensAt(nextActivity(Pref.class), "SOND_FLAG");

        // the site screen asks for proxies when there are none
        drawerText(main, "S672");
        // The site screen is built from the intent the drawer row started. The host name is filled
        // in before the proxy button is tapped.
        ASite site = Robolectric.buildActivity(ASite.class, nextActivity(ASite.class)).setup().get();
        ((EditText) site.findViewById(R.id.hname)).setText("h.example");
        site.findViewById(R.id.hprox).performClick();
        idle(300);
        opensAt(nextActivity(Pref.class), "DOWN_PROXY");

        // the quick settings tile's options
        opensAt(new Intent("android.service.quicksettings.action.QS_TILE_PREFERENCES")
                .setClass(RuntimeEnvironment.getApplication(), Pref.class), "TILE_FIRST");
    }
}
