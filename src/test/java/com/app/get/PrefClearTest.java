/*
 * Checks the three clearing rows, each of which first shows a dialog whose title asks the
 * question. A cache file and a cookie are planted before the rows are tapped. Both are polled
 * after OK, because the clearing can finish later. The all-settings reset runs last because it
 * finishes the screen: it must remove BROW_USEM and turn Pref.categoriesFlag off.
 */
package com.app.get;

import static com.app.get.PrefScreen.*;
import static com.app.get.launch.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.webkit.CookieManager;
import android.widget.ListView;
import android.widget.TextView;
import app.ui.AppUtils;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The clearing rows: cookies and the cache in the browser section, all settings in the data section; each asks first. */
@RunWith(RobolectricTestRunner.class)
public class PrefClearTest {

    /**
     * Taps the row titled by row's string and asserts that the dialog's title is question's
     * string, so a row that opens the wrong dialog fails here.
     */
    static Dialog asks(ListView list, Pref pref, int row, int question) {
        Dialog d = tapTitle(list, pref.getString(row), 0);
        assertEquals(pref.getString(question), ((TextView) d.findViewById(R.id.title)).getText().toString());
        return d;
    }

    @Test
    public void cookiesCacheAndSettings() throws Exception {
        // A 1000-byte file in the cache directory gives the cache row something to delete.
        File cached = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "page.bin");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[1000]);
        // Opens the screen on section 8, where asks then finds the cookie and cache rows by title.
        Pref pref = open(8, null);
        ListView list = openList();
        CookieManager.getInstance().setCookie("http://example.org/", "id=1");

        okay(asks(list, pref, R.string.s816, R.string.s817));
        assertTrue(waitFor(() -> CookieManager.getInstance().getCookie("http://example.org/") == null, 9000));

        okay(asks(list, pref, R.string.s356, R.string.s357));
        assertTrue(waitFor(() -> !cached.exists(), 9000));
        // The latest dialog is closed before section 9 is opened for the reset row.
        ShadowDialog.getLatestDialog().dismiss();

        // all settings reset, the screen closes
        AppUtils.getEditor().putString("BROW_USEM", "Mine").putBoolean("CATS_FLAG", true).commit();
        // The reset is checked right after OK with no waiting: the key is gone, the static flag is
        // off and the screen is finishing.
        list = section(pref, 9);
        okay(asks(list, pref, R.string.s354, R.string.s355));
        assertNull(AppUtils.getPrefs().getString("BROW_USEM", null));
        assertFalse(Pref.categoriesFlag);
        assertTrue(pref.isFinishing());
    }
}
