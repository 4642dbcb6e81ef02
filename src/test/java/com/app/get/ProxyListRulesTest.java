package com.app.get;

import static com.app.get.PrefScreen.*;
import static com.app.get.ProxyListTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.PopupMenu;
import app.ui.AppUtils;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** The proxy list's rules: cancel keeps the choice, removing the chosen proxy, export without the placeholder, an empty import, emptying the list. */
@RunWith(RobolectricTestRunner.class)
public class ProxyListRulesTest {

    @Test
    public void proxyListRules() throws Exception {
        Pref pref = open(-1, null);
        String off = pref.getString(R.string.s076);
        ListView section = section(pref, 0);
        Dialog d = tap(section, "DOWN_PROXY");
        press(d.findViewById(R.id.third));
        enter("1.1.1.1:80");
        press(d.findViewById(R.id.third));
        enter("2.2.2.2:80");
        okay(d);
        assertEquals("2.2.2.2:80", AppUtils.getPrefs().getString("DOWN_PROXY", ""));

        // a tap on another row, then cancel: the stored choice stays
        d = tap(section, "DOWN_PROXY");
        ListView list = d.findViewById(R.id.list);
        list.getAdapter().getView(1, null, list).performClick();
        press(d.findViewById(R.id.cancel));
        assertEquals("2.2.2.2:80", AppUtils.getPrefs().getString("DOWN_PROXY", ""));

        // the chosen proxy removed: no proxy is stored and the row shows the placeholder
        d = tap(section, "DOWN_PROXY");
        menu(rowButton(d, 2), R.string.s104);
        assertEquals("", AppUtils.getPrefs().getString("DOWN_PROXY", "x"));
        assertEquals(off, find(section, "DOWN_PROXY").getSummary().toString());
        assertEquals("", AEditor.proxy);

        // the menu: checking sources is for the ad-block list only; export leaves the placeholder out
        d.findViewById(R.id.more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertFalse(popup.getMenu().findItem(R.string.s019).isEnabled());
        popup.dismiss();
        menu(d.findViewById(R.id.more), R.string.s1045);
        okay(ShadowDialog.getLatestDialog());
        File file = new File(Pref.dataImport0Path, "proxy.txt");
        assertEquals(List.of("1.1.1.1:80"), Files.readAllLines(file.toPath()));

        // an empty file imports nothing
        Files.write(file.toPath(), new byte[0]);
        menu(d.findViewById(R.id.more), R.string.s1046);
        okay(ShadowDialog.getLatestDialog());
        assertEquals(pref.getString(R.string.s361), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(off, "1.1.1.1:80"), rows(d));

        // emptied after the question: only the placeholder is left, nothing stored
        menu(d.findViewById(R.id.more), R.string.s021);
        okay(ShadowDialog.getLatestDialog());
        assertEquals(List.of(off), rows(d));
        assertEquals("", AppUtils.getPrefs().getString("DOWN_PROXY_LIST", "x"));
    }
}
