/*
 * Keeps the parent from intercepting a gesture from finger down until finger up, while the view
 * itself still gets every event.
 */
package app.rows;

import android.view.MotionEvent;
import android.view.View;

public final class TouchParentListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == 0) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == 1) {
            v.getParent().requestDisallowInterceptTouchEvent(false);
        }
        v.onTouchEvent(event);
        return true;
    }
}
