package com.app.get;

import static com.app.get.launch.ServiceHost.add;
import static com.app.get.PrefScreen.*;
import static com.app.get.launch.Host.nextActivity;
import static com.app.get.launch.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;
import app.ui.AppUtils;
import com.app.get.launch.TestServer;
import download.DownloadTask;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Sounds, colours and theme, categories in the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SoundColourCategoryTest {

    /** Taps the row of a list dialog whose title is the text. */
    static void row(Dialog d, String text) {
        ListView list = d.findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (text.contentEquals(((TextView) row.findViewById(R.id.title)).getText())) {
                row.performClick();
                idle(100);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The media source a raw resource gives (file descriptors are told apart by their offset). */
    static DataSource rawSound(int id) throws Exception {
        try (android.content.res.AssetFileDescriptor fd = AppUtils.appContext.getResources().openRawResourceFd(id)) {
            return DataSource.toDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
        }
    }

    @Test
    public void soundsColoursAndCategories() throws Exception {
        DataSource.setFileDescriptorTransform((fd, offset) -> "raw@" + offset);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        java.util.List<ShadowMediaPlayer> players = new java.util.ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Pref pref = open(2, "SOND_FLAG");
        ListView list = openList();
        tap(list, "SOND_FLAG");
        Dialog d = tap(list, "SOND_FUL");
        row(d, "Error.mp3");
        // the built-in id plays the app's own sound resource, not a file path
        assertEquals(1, players.size());
        assertEquals(rawSound(R.raw.error), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        okay(d);
        assertEquals("com.dv.get.Error.mp3", AppUtils.getPrefs().getString("SOND_FUL", ""));
        assertEquals("com.dv.get.Error.mp3", Pref.soundFull);
        assertEquals("Error.mp3", find(list, "SOND_FUL").getSummary().toString());
    
        ShadowDialog.getLatestDialog().dismiss();

        // categories: sorting on, programs left out; a finished archive goes to its folder, a program stays
        list = section(pref, 4);
        tap(list, "CATS_FLAG");
        d = tap(list, "CATS_ARCHIVE");
        for (android.widget.CheckBox c : checkBoxes(d)) {
            if (c.getText().toString().equalsIgnoreCase(Pref.catProgramName)) c.setChecked(false);
        }
        assertEquals(false, AppUtils.getPrefs().getBoolean("CATS_PROGRAM", true));
        d.dismiss();
        ShadowDialog.getLatestDialog().dismiss();
        try (TestServer server = new TestServer().serve("/pack.zip", new byte[3000], "application/zip")
                .serve("/setup.exe", new byte[2000], "application/octet-stream")) {
            DownloadTask zip = add(server.url("/pack.zip"), "pack.zip");
            DownloadTask exe = add(server.url("/setup.exe"), "setup.exe");
            startService(-2);
            assertTrue(waitFor(() -> zip.state == 2 && exe.state == 2, 30000));
            assertEquals(new File(Pref.defaultFolder + "/" + Pref.archiveName, "pack.zip"), new File(zip.localUri));
            assertEquals(new File(Pref.defaultFolder, "setup.exe"), new File(exe.localUri));
            assertEquals(3000, new File(zip.localUri).length());
        }

        // colours: Material You is on here (the system accent differs from the stock one), its
        // accent is the system's and the own accent is locked; switched off, a picked accent is
        // stored, the screen reopens and the theme uses it
        assertTrue(Pref.colorYou);
        int systemAccent = AppUtils.getColor(android.R.color.system_accent1_600);
        assertEquals(systemAccent, Pref.accentColor);
        list = section(pref, 7);
        assertEquals(false, find(list, "COLR_ACCENT_LIGHT").isEnabled());
        tap(list, "COLR_YOU");
        assertEquals(false, AppUtils.getPrefs().getBoolean("COLR_YOU", true));
        assertTrue(pref.isFinishing());
        pref = org.robolectric.Robolectric.buildActivity(Pref.class, nextActivity(Pref.class)).setup().get();
        idle(300);
        list = openList();
        assertEquals(Pref.lightAccentColor, Pref.accentColor);
        d = tap(list, "COLR_ACCENT_LIGHT");
        ((TextView) d.findViewById(R.id.aw_newColor)).setText("FF123456");
        okay(d);
        assertEquals(0xFF123456, AppUtils.getPrefs().getInt("COLR_ACCENT_LIGHT", 0));
        pref = org.robolectric.Robolectric.buildActivity(Pref.class, nextActivity(Pref.class)).setup().get();
        idle(300);
        assertEquals(0xFF123456, Pref.accentColor);
        assertEquals("#FF123456", find(openList(), "COLR_ACCENT_LIGHT").getSummary().toString());
    }
}
