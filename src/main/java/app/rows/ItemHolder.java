/*
 * Base row holder whose viewFor returns null unless a subclass overrides it.
 */
package app.rows;

import android.view.View;

public class ItemHolder {
    public View viewFor(Object item) {
        return null;
    }
}
