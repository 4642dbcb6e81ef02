package com.app.get;

import static com.app.get.PrefScreen.*;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;
import app.ui.AppUtils;
import download.DownloadTask;
import download.HostRegistry;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Where a file of a type is saved: renamed category folders, a category's own folder, other types, torrents' own set, sorting off. */
@RunWith(RobolectricTestRunner.class)
public class CategoryRulesTest {

    /** The folder a new download of the name would be saved in. */
    static String folderFor(String name, boolean torrent) {
        DownloadTask task = new DownloadTask();
        task.setPathAndHash("http://127.0.0.1:1/" + name, name);
        task.groupId = AppUtils.getFileType(name, false);
        task.setUseSpecial(torrent);
        return HostRegistry.getSavePath(task);
    }

    /** Opens a category's own screen from the categories section. */
    static ListView category(ListView section, String title) {
        return tapTitle(section, title, 0).findViewById(android.R.id.list);
    }

    @Test
    public void filesGoWhereTheirCategorySays() {
        Pref pref = open(5, null);
        String base = Pref.defaultFolder;
        ListView section = openList();
        tap(section, "CATS_FLAG");

        // the video folder renamed
        Dialog d = tap(category(section, Pref.catVideoName), "NAME_VIDEO");
        ((TextView) d.findViewById(R.id.string)).setText("Clips");
        okay(d);
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("Clips", Pref.catVideoName);

        // the archives given a folder of their own
        File zips = new File(base, "Zips");
        zips.mkdirs();
        d = tap(category(section, Pref.archiveName), "PATH_ARCHIVE");
        ListView folders = d.findViewById(R.id.list);
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            android.view.View row = folders.getAdapter().getView(i, null, folders);
            if ("Zips".equals(row.getTag(R.id.name))) row.performClick();
        }
        okay(d);
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(zips.getPath(), AppUtils.getPrefs().getString("PATH_ARCHIVE", ""));

        assertEquals(base + "/Clips", folderFor("film.mp4", false));
        assertEquals(zips.getPath(), folderFor("pack.zip", false));
        assertEquals(base + "/" + Pref.catOtherName, folderFor("data.qqq", false));

        // torrents with their own folder and categories off keep to that folder
        AppUtils.getEditor().putBoolean("TORR_MYPATH", true).putBoolean("TORR_MYCATS", false).commit();
        assertEquals(Pref.torrentFolder, folderFor("film.mp4", true));

        // sorting off: everything in the download folder
        tap(section, "CATS_FLAG");
        assertEquals(base, folderFor("film.mp4", false));
    }
}
