/*
 * Drives two list dialogs: the proxy list behind DOWN_PROXY in section 0, and the ad-block source
 * list behind BROW_SORC in section 8. The helpers read the row titles, type into the entry dialog,
 * pick popup menu items and find a row's butt view. Stored lists put "<l>" after each entry. The
 * steps share state, since each dialog opened again reads back what the earlier steps stored.
 * ProxyListRulesTest reuses these helpers.
 */
package com.app.get;

import static com.app.get.PrefScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import app.ui.AppUtils;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** The proxy list and the ad-block source list (ProxyListPreference): add, edit, remove, import, stored and read back. */
@RunWith(RobolectricTestRunner.class)
public class ProxyListTest {

    /**
     * A fresh view is built for each row and its title text is read, so the result shows what the
     * adapter would display. Row 0 is the placeholder.
     */
    static List<String> rows(Dialog d) {
        ListView list = d.findViewById(R.id.list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title)).getText().toString());
        }
        return out;
    }

    /** Types the text into the entry dialog the "add"/"edit" opens, and confirms. */
    static void enter(String text) {
        // The entry dialog has to be the latest dialog shown. okay fails if its OK button takes no
        // tap.
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edit1)).setText(text);
        okay(edit);
    }

    /** Picks an item of the popup menu of the row's "more" button (or of the dialog's). */
    static void menu(View button, int item) {
        // The popup is the latest one created by the click. performIdentifierAction with flags 0
        // runs the item's handler, and idling runs the work it posts.
        button.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        popup.getMenu().performIdentifierAction(item, 0);
        idle(300);
    }

    static View rowButton(Dialog d, int pos) {
        ListView list = d.findViewById(R.id.list);
        // pos counts the placeholder row, so 1 is the first proxy.
        return list.getAdapter().getView(pos, null, list).findViewById(R.id.butt);
    }

    @Test
    public void proxiesAreAddedEditedRemovedImportedAndStored() throws Exception {
        Pref pref = open(-1, null);
        ListView section = section(pref, 0);
        Dialog d = tap(section, "DOWN_PROXY");
        // An empty list shows only the placeholder row.
        assertEquals(List.of(pref.getString(R.string.s076)), rows(d));

        d.findViewById(R.id.third).performClick();
        idle(300);
        enter("127.0.0.1:8080");
        d.findViewById(R.id.third).performClick();
        idle(300);
        enter("10.0.0.1:3128");
        assertEquals(List.of(pref.getString(R.string.s076), "127.0.0.1:8080", "10.0.0.1:3128"), rows(d));
        assertEquals("127.0.0.1:8080<l>10.0.0.1:3128<l>", AppUtils.getPrefs().getString("DOWN_PROXY_LIST", ""));
        okay(d); // the last added is the chosen one
        assertEquals("10.0.0.1:3128", AppUtils.getPrefs().getString("DOWN_PROXY", ""));
        // After OK, the choice is shown as the row's summary and copied to AEditor.proxy as well.
        assertEquals("10.0.0.1:3128", find(section, "DOWN_PROXY").getSummary().toString());
        assertEquals("10.0.0.1:3128", AEditor.proxy);

        // read back from storage; edit the chosen one, remove the other
        d = tap(section, "DOWN_PROXY");
        assertEquals(List.of(pref.getString(R.string.s076), "127.0.0.1:8080", "10.0.0.1:3128"), rows(d));
        menu(rowButton(d, 2), R.string.s013);
        enter("10.0.0.2:3128");
        assertEquals("10.0.0.2:3128", AppUtils.getPrefs().getString("DOWN_PROXY", ""));
        menu(rowButton(d, 1), R.string.s104);
        assertEquals("10.0.0.2:3128<l>", AppUtils.getPrefs().getString("DOWN_PROXY_LIST", ""));

        // import from a file: new lines only
        File file = new File(Pref.defaultFolder, "proxy.txt");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "10.0.0.2:3128\n192.168.1.1:80\n\n".getBytes());
        menu(d.findViewById(R.id.more), R.string.s1046);
        okay(ShadowDialog.getLatestDialog());
        assertEquals(List.of(pref.getString(R.string.s076), "10.0.0.2:3128", "192.168.1.1:80"), rows(d));
        assertEquals("10.0.0.2:3128<l>192.168.1.1:80<l>", AppUtils.getPrefs().getString("DOWN_PROXY_LIST", ""));
    
        okay(d);

        // the ad-block sources: a hosts file is added as a file:// source, sources are ticked in or out
        ShadowDialog.getLatestDialog().dismiss();
        section = section(pref, 8);
        d = tap(section, "BROW_SORC");
        String builtIn = pref.getString(R.string.alive_hosts);
        assertEquals(List.of(builtIn), rows(d));
        File hosts = new File(Pref.defaultFolder, "hosts.txt");
        Files.write(hosts.toPath(), "0.0.0.0 ads.example\n".getBytes());
        d.findViewById(R.id.third).performClick();
        idle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.third).performClick();
        idle(300);
        okay(ShadowDialog.getLatestDialog());
        String source = "file://" + hosts.getPath();
        assertEquals(List.of(builtIn, source), rows(d));
        ListView list = d.findViewById(R.id.list);
        // A tap on row 0 unticks the built-in source. BROW_SORC and Pref.browserSources then hold
        // only the ticked sources, while BROW_SORC_LIST keeps every row.
        list.getAdapter().getView(0, null, list).performClick(); // built-in out
        okay(d);
        assertEquals(source + "<l>", AppUtils.getPrefs().getString("BROW_SORC", ""));
        assertEquals(source + "<l>", Pref.browserSources);
        assertEquals(builtIn + "<l>" + source + "<l>", AppUtils.getPrefs().getString("BROW_SORC_LIST", ""));
    }
}
