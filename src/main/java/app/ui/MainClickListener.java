/*
 * Maps clicks on Main's controls to five actions by index: 0 to 2 call static Main helpers, 3
 * posts MainRunnable action 10 on a Handler 150 ms later, and any other index runs MainRunnable
 * action 11 on a new thread.
 */
package app.ui;

import android.graphics.Paint;
import android.os.Handler;
import android.view.View;

import com.app.get.Main;
import com.app.get.MainRunnable;

public final class MainClickListener implements View.OnClickListener {
    public final int index;
    public final Main owner;

    public MainClickListener(Main owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                Main.saveSortOrder(this.owner);
                return;
            case 1:
                Main.clickQueueTab(this.owner);
                return;
            case 2:
                Main.clickFinishedTab(this.owner);
                return;
            case 3:
                Paint paint = Main.paint;
                Main main = this.owner;
                main.getClass();
                new Handler().postDelayed(new MainRunnable(main, 10), 150);
                return;
            default:
                paint = Main.paint;
                main = this.owner;
                main.getClass();
                // Action 11 runs off the main thread, so it must not touch views directly.
                new Thread(new MainRunnable(main, 11)).start();
                return;
        }
    }
}
