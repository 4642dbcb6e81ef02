package com.app.get;

import static com.app.get.APathTest.openFolder;
import static com.app.get.PrefScreen.*;
import static com.app.get.launch.Host.nextActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import com.app.get.launch.Host;
import download.SiteStore;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** APath's rules: recent folders (once each, never the default folder), picking and clearing them, cancel. */
@RunWith(RobolectricTestRunner.class)
public class APathRulesTest {

    static APath pick(AEditor editor) {
        editor.findViewById(R.id.name_file).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(0, 0);
        idle(300);
        APath path = Robolectric.buildActivity(APath.class, nextActivity(APath.class)).setup().get();
        idle(300);
        return path;
    }

    @Test
    public void recentFoldersAndCancel() {
        Host.startProcess();
        String base = Pref.defaultFolder;
        File a = new File(base, "A");
        a.mkdirs();
        AEditor editor = Robolectric.buildActivity(AEditor.class, new Intent(RuntimeEnvironment.getApplication(), AEditor.class)
                .putExtra(Intent.EXTRA_TEXT, "http://127.0.0.1:1/f.bin")).setup().get();
        idle(300);

        // a folder picked twice (the picker opens where it was left) is remembered once; the
        // download folder itself is not remembered
        APath path = pick(editor);
        openFolder(path, "A");
        press(path.findViewById(R.id.okay));
        path = pick(editor);
        assertEquals(a.getPath(), APath.currentPath);
        press(path.findViewById(R.id.okay));
        path = pick(editor);
        openFolder(path, "..");
        press(path.findViewById(R.id.okay));
        assertEquals(1, SiteStore.countKind(2));
        assertEquals(base + "/f.bin", AEditor.savePath);

        // the recent folders list: a pick moves there; cancel sends nothing
        path = pick(editor);
        press(path.findViewById(R.id.dirs));
        Dialog list = ShadowDialog.getLatestDialog();
        ListView rows = list.findViewById(R.id.list);
        assertEquals(2, rows.getAdapter().getCount()); // the download folder, then A
        clickListRow(list, 1);
        assertTrue(((TextView) path.findViewById(R.id.subtitle)).getText().toString().contains("/A"));
        press(path.findViewById(R.id.cancel));
        assertTrue(path.isFinishing());
        assertEquals(base + "/f.bin", AEditor.savePath);

        path = pick(editor);
        // the recent folders cleared after the question
        press(path.findViewById(R.id.dirs));
        press(ShadowDialog.getLatestDialog().findViewById(R.id.button));
        okay(ShadowDialog.getLatestDialog());
        assertEquals(0, SiteStore.countKind(2));
    }
}
