/*
 * Callback that receives the view on which a click happened.
 */
package ui.listeners;

import android.view.View;

public interface ClickHandler {
    void handleClick(View view);
}
