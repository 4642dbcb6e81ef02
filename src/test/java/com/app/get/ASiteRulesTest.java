package com.app.get;

import static com.app.get.PrefScreen.*;
import static com.app.get.launch.Host.nextActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;
import com.app.get.launch.Host;
import download.HostRegistry;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** ASite's rules: the proxy falls back to the global one and is dropped once gone from the list; closing asks to save changes; a blank name closes at once; from the editor the site is its link's host. */
@RunWith(RobolectricTestRunner.class)
public class ASiteRulesTest {

    static ASite openSite(Main main, String host) {
        MainScreen.drawerRow(main, "S672").findViewById(R.id.select).performClick();
        idle(300);
        ASite site = Robolectric.buildActivity(ASite.class, nextActivity(ASite.class)).setup().get();
        ((EditText) site.findViewById(R.id.hname)).setText(host);
        idle(300);
        return site;
    }

    static String proxy(ASite site) {
        return ((TextView) site.findViewById(R.id.hprox)).getText().toString();
    }

    @Test
    public void proxyFallbackAndClosing() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("DOWN_PROXY_LIST", "1.1.1.1:80<l>2.2.2.2:80<l>").putString("DOWN_PROXY", "1.1.1.1:80").commit();
        Host.startProcess();
        Main main = mainDrawer("S672");
        ASite site = Robolectric.buildActivity(ASite.class, nextActivity(ASite.class)).setup().get();
        ((EditText) site.findViewById(R.id.hname)).setText("h.example");
        idle(300);
        assertEquals("1.1.1.1:80", proxy(site)); // the global proxy

        // the site's own proxy; closing with a change asks, and OK saves
        site.findViewById(R.id.hprox).performClick();
        idle(200);
        clickListRow(ShadowDialog.getLatestDialog(), 2);
        assertEquals("2.2.2.2:80", proxy(site));
        press(site.findViewById(R.id.dismiss));
        okay(ShadowDialog.getLatestDialog());
        assertTrue(site.isFinishing());
        assertEquals("2.2.2.2:80", HostRegistry.findMatchingEntry("h.example").altName);

        // the proxy taken off the list: the site falls back to the global one again
        app.ui.AppUtils.putString("DOWN_PROXY_LIST", "1.1.1.1:80<l>");
        site = openSite(main, "h.example");
        assertEquals("1.1.1.1:80", proxy(site));

        // a blank name closes without asking
        ((EditText) site.findViewById(R.id.hname)).setText("  ");
        site.onStopTrackingTouch(site.findViewById(R.id.thrds)); // a change made
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        press(site.findViewById(R.id.dismiss));
        assertTrue(site.isFinishing());
        assertEquals(before, ShadowDialog.getLatestDialog());

        // from the editor's site button: the site is the editor's link's host
        AEditor editor = Robolectric.buildActivity(AEditor.class, new android.content.Intent(RuntimeEnvironment.getApplication(), AEditor.class)
                .putExtra(android.content.Intent.EXTRA_TEXT, "http://files.example.net/a/b.zip")).setup().get();
        idle(300);
        press(editor.findViewById(R.id.link_host));
        site = Robolectric.buildActivity(ASite.class, nextActivity(ASite.class)).setup().get();
        idle(300);
        assertEquals("files.example.net", ((TextView) site.findViewById(R.id.hname)).getText().toString());
    }
}
