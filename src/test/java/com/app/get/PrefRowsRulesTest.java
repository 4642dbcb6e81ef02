package com.app.get;

import static com.app.get.PrefScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import app.ui.AppUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The download rows' rules: typed values, cancel, the MAX label, separate profiles for mobile data and Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class PrefRowsRulesTest {

    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void downloadRowsRules() {
        Pref pref = open(-1, null);
        ListView list = section(pref, 0);

        // a typed value moves the bar; cancel stores nothing; an empty field cannot be confirmed
        Dialog d = tap(list, "DOWN_LOADS_3GWF");
        ((TextView) d.findViewById(R.id.count)).setText("4");
        assertEquals(3, ((SeekBar) d.findViewById(R.id.seek)).getProgress());
        press(d.findViewById(R.id.cancel));
        assertEquals(1, AppUtils.getPrefs().getInt("DOWN_LOADS_3GWF", 1));
        d = tap(list, "DOWN_LOADS_3GWF");
        assertEquals(0, ((SeekBar) d.findViewById(R.id.seek)).getProgress());
        ((TextView) d.findViewById(R.id.count)).setText("");
        assertFalse(d.findViewById(R.id.okay).isClickable());
        press(d.findViewById(R.id.cancel));

        // the speed at its top is no limit
        d = tap(list, "_DOWN_SPEED_3GWF");
        SeekBar seek = d.findViewById(R.id.seek);
        seek.setProgress(seek.getMax());
        assertEquals("MAX", ((TextView) d.findViewById(R.id.count)).getText().toString());
        okay(d);
        assertEquals(961, AppUtils.getPrefs().getInt("_DOWN_SPEED_3GWF", 0));

        // separate profiles: the rows follow the profile chosen for editing (Wi-Fi first), the
        // limit in force follows the network
        tap(list, "DOWN_PROFLAG");
        d = tap(list, "DOWN_LOADS_WF");
        ((SeekBar) d.findViewById(R.id.seek)).setProgress(3);
        okay(d);
        d = tap(list, "DOWN_PROFILE");
        ((RadioGroup) d.findViewById(R.id.radios)).getChildAt(0).performClick(); // mobile data
        idle(300);
        d = tap(list, "DOWN_LOADS_3G");
        ((SeekBar) d.findViewById(R.id.seek)).setProgress(1);
        okay(d);
        assertEquals(4, AppUtils.getPrefs().getInt("DOWN_LOADS_WF", 0));
        assertEquals(2, AppUtils.getPrefs().getInt("DOWN_LOADS_3G", 0));
        network(ConnectivityManager.TYPE_WIFI);
        assertEquals(4, Pref.getDownloadLimit());
        network(ConnectivityManager.TYPE_MOBILE);
        assertEquals(2, Pref.getDownloadLimit());
    }
}
