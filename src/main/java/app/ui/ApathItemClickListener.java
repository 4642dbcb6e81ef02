/*
 * Forwards a click on a search-bar row to APath, together with that row's binding, so the handler
 * can read that row's state.
 */
package app.ui;

import android.view.View;

import app.binding.SearchBarBinding;
import com.app.get.APath;

public final class ApathItemClickListener implements View.OnClickListener {
    public final int action;
    public final APath path;
    public final SearchBarBinding item;

    public ApathItemClickListener(APath activity, SearchBarBinding item, int action) {
        this.action = action;
        this.path = activity;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        int action = this.action;
        SearchBarBinding item = this.item;
        APath self = this.path;
        // Only code 0 reaches onEditorCheckChanged. Every other code, not just 1, goes to
        // onCatsCheckChanged.
        switch (action) {
            case 0:
                APath.onEditorCheckChanged(self, item);
                break;
            default:
                APath.onCatsCheckChanged(self, item);
                break;
        }
    }
}
