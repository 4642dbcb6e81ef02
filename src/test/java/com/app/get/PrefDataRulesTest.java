package com.app.get;

import static com.app.get.PrefScreen.*;
import static com.app.get.launch.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import app.ui.AppUtils;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The data section's error paths: no file to import, a settings file with foreign content, a broken backup. */
@RunWith(RobolectricTestRunner.class)
public class PrefDataRulesTest {

    @Test
    public void importsRefuseMissingForeignAndBrokenFiles() throws Exception {
        Pref pref = open(10, null);
        ListView list = openList();
        AppUtils.getEditor().putString("BROW_USEM", "Kept").commit();
        File folder = new File(Pref.defaultFolder);
        folder.mkdirs();

        // no settings file in the folder: the import cannot be confirmed
        Dialog d = tapTitle(list, pref.getString(R.string.s353), 0);
        assertFalse(d.findViewById(R.id.okay).isClickable());
        d.findViewById(R.id.cancel).performClick();
        idle(200);

        // a broken backup: the restore reports it and adds nothing
        Files.write(new File(folder, AppUtils.defaultFileName(".db")).toPath(), "not a database".getBytes());
        okay(tapTitle(list, pref.getString(R.string.s351), 0));
        assertTrue(waitFor(() -> pref.getString(R.string.s361).equals(ShadowToast.getTextOfLatestToast()), 9000));

        // a settings file holding a class other than the stored kinds is refused, the settings stay
        HashMap<String, Object> map = new HashMap<>();
        map.put("BROW_USEM", "Taken");
        map.put("WHEN", new java.util.Date());
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(folder, AppUtils.defaultFileName(".xml"))))) {
            out.writeObject(map);
        }
        ShadowToast.reset();
        okay(tapTitle(list, pref.getString(R.string.s353), 0));
        assertEquals(pref.getString(R.string.s361), ShadowToast.getTextOfLatestToast());
        assertEquals("Kept", AppUtils.getPrefs().getString("BROW_USEM", ""));
    }
}
