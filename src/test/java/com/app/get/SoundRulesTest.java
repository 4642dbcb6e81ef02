/*
 * Runs real downloads against a local TestServer and records every MediaPlayer the app creates
 * through the shadow's create listener. It then compares their data sources with those rawSound
 * builds from the app's raw resources. The descriptor transform names each descriptor "raw@" plus
 * its offset, so two sources for the same resource compare equal. Later direct playSound calls
 * check the cases that create no player, by counting the recorded list.
 */
package com.app.get;

import static com.app.get.launch.ServiceHost.add;
import static com.app.get.PrefScreen.*;
import static com.app.get.launch.Host.waitFor;
import static com.app.get.SoundColourCategoryTest.rawSound;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import app.ui.AppUtils;
import com.app.get.launch.Host;
import com.app.get.launch.TestServer;
import download.DownloadTask;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Which sound plays: done, then finish for the last of the queue, error for a failure; none, off, quiet schedule; the channel. */
@RunWith(RobolectricTestRunner.class)
public class SoundRulesTest {

    /**
     * Commits one boolean or string (any non-Boolean value is cast to String), then Pref.reload so
     * the cached settings take the new value.
     */
    static void settings(String key, Object value) {
        if (value instanceof Boolean) AppUtils.getEditor().putBoolean(key, (Boolean) value).commit();
        else AppUtils.getEditor().putString(key, (String) value).commit();
        Pref.reload();
    }

    /** The player is made before its sound is set, on the thread that plays it. */
    static boolean sounded(List<ShadowMediaPlayer> players, int count) {
        // Requires the exact count and a set source on the newest player, so a player that has
        // been created but not yet given its sound does not count.
        return players.size() == count && players.get(count - 1).getDataSource() != null;
    }

    @Test
    public void soundsFollowTheOutcomeAndTheSettings() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("SOND_FLAG", true).putString("SOND_CHAN", "0").commit();
        DataSource.setFileDescriptorTransform((fd, offset) -> "raw@" + offset);
        // A 10 ms duration keeps each sound short.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(10, 0));
        // Synchronized, because the listener is called from the threads that play the sounds.
        List<ShadowMediaPlayer> players = Collections.synchronizedList(new ArrayList<>());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Host.startProcess();

        try (TestServer server = new TestServer().serve("/a.bin", new byte[2000], "application/octet-stream")
                .serve("/b.bin", new byte[2000], "application/octet-stream")) {
            DownloadTask a = add(server.url("/a.bin"), "a.bin");
            DownloadTask b = add(server.url("/b.bin"), "b.bin");
            startService(-2);
            // Two finished downloads give two sounds: done for the first and finish for the last
            // of the queue.
            assertTrue(waitFor(() -> a.state == 2 && b.state == 2 && sounded(players, 2), 30000));
            assertEquals(rawSound(R.raw.done), players.get(0).getDataSource());
            assertEquals(rawSound(R.raw.finish), players.get(1).getDataSource());
            assertEquals(4, players.get(0).getTheAudioStreamType()); // channel 0: the alarm stream

            DownloadTask missing = add(server.url("/missing.bin"), "missing.bin");
            missing.startDownload();
            // A path the server lacks ends in state 4 and plays the error sound.
            assertTrue(waitFor(() -> missing.state == 4 && sounded(players, 3), 30000));
            assertEquals(rawSound(R.raw.error), players.get(2).getDataSource());
        }

        // a sound picked from the device plays from its path
        AppUtils.playSound("/sdcard/Ringtones/bell.ogg");
        assertEquals(DataSource.toDataSource("/sdcard/Ringtones/bell.ogg"), players.get(3).getDataSource());
        // no sound: "none", sounds off, or the schedule's quiet mode while it is on
        AppUtils.playSound("none");
        AppUtils.playSound("");
        settings("SCHD_MODE", true);
        // Exact alarms are allowed before SCHD_FLAG is turned on.
        org.robolectric.shadows.ShadowAlarmManager.setCanScheduleExactAlarms(true);
        settings("SCHD_FLAG", true);
        AppUtils.playSound("com.dv.get.Add.mp3");
        settings("SCHD_FLAG", false);
        settings("SOND_FLAG", false);
        AppUtils.playSound("com.dv.get.Add.mp3");
        // None of the five calls since the bell created a player: "none", an empty string, quiet
        // mode while the schedule is on, and sounds off.
        assertEquals(4, players.size());
        settings("SOND_FLAG", true);
        AppUtils.playSound("com.dv.get.Add.mp3");
        // With sounds back on, the built-in id plays the add resource as the fifth player.
        assertEquals(rawSound(R.raw.add), players.get(4).getDataSource());
    }
}
