/*
 * A touch listener that forwards events to one of several handlers chosen by its id, casting the
 * target to the type that id expects.
 */
package com.app.get;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import app.ui.AppUtils;

public final class TouchDispatcher implements View.OnTouchListener {
    public final int action;
    public final Object target;

    public TouchDispatcher(Object target, int id) {
        this.action = id;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (action) {
            case 0:
                return FileListController.onClearTouch((FileListController) target, event);
            case 1:
                // Id 1 clears URL focus on press and release but returns false, so the list still
                // handles the touch.
                Web web = ((WebSelectionHelper) target).web;
                int touch = event.getAction();
                if (touch == MotionEvent.ACTION_DOWN || 
                        touch == MotionEvent.ACTION_UP) {
                    Web.clearUrlFocus(web);
                }
                return false;
            case 2:
                // Id 2 closes the popup on any touch and consumes the event.
                PopupWindow window = (PopupWindow) target;
                boolean flag = AppUtils.debugFlag;
                window.dismiss();
                return true;
            default:
                return Web.onUrlFieldTouch((Web) target, event);
        }
    }
}
