package app;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.app.get.Pref;
import com.app.get.PrefRunnable;

/**
 * Result of the data files chosen in the data section of Pref. The folder dialog calls this and
 * then closes the dialog of the settings screen, so the follow-up is posted and opens its own
 * dialog afterwards. Code 0 exports the database (the export choice dialog), 1 imports it on a
 * worker thread, 2 imports the settings.
 */
public final class ImportPickListener implements View.OnClickListener {
    public final int code;
    public final Pref pref;

    public ImportPickListener(Pref pref, int code) {
        this.code = code;
        this.pref = pref;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 0:
                new Handler(Looper.getMainLooper()).post(new PrefRunnable(pref, 4));
                break;
            case 1:
                new Thread(new PrefRunnable(pref, 6)).start();
                break;
            default:
                new Handler(Looper.getMainLooper()).post(new PrefRunnable(pref, 5));
        }
    }
}
