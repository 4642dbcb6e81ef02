package com.app.get;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import com.app.get.launch.Device;
import com.app.get.launch.Host;
import download.DownloadQueue;
import download.DownloadTask;
import download.PlaylistManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** A download edited in the editor keeps its stored record, with the edit, for the next start of the program. */
@RunWith(RobolectricTestRunner.class)
public class EditSaveTest {
    @Test
    public void editedDownloadIsStored() {
        Host.startProcess();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        DownloadTask task = new DownloadTask("http://127.0.0.1:9/old.bin", "old.bin");
        task.groupId = 0;
        assertTrue("stored", Device.waitUntil(() -> task.checkedAt > 0, 9000));

        Device.row(main.findViewById(R.id.list), "old.bin").findViewById(R.id.stat_touch).performLongClick();
        main.onOptionsItemSelected(new RoboMenuItem(R.string.s107)); // edit
        AEditor editor = Robolectric.buildActivity(AEditor.class, Host.nextActivity(AEditor.class)).setup().get();
        ((EditText) editor.findViewById(R.id.name)).setText("new.bin");
        editor.findViewById(R.id.append).performClick(); // save
        assertEquals("new.bin", task.targetName);

        // what the next start reads, once the store has the change
        assertTrue(Device.waitUntil(() -> {
            PlaylistManager.loadLinks();
            return DownloadQueue.findByTitle("new.bin") != null;
        }, 15000));
    }
}
