/*
 * Forwards a view's focus changes to one of two static hooks by the index fixed at construction: 0
 * casts the owner to AEditor for focusExtension, any other value casts it to Web for
 * updateUrlFieldFor, so the owner must be that subclass.
 */
package app.ui;

import android.view.View;

import com.app.get.AEditor;
import com.app.get.Web;
import com.dv.get.all.MyActivity;

public final class FocusChangeHandler implements View.OnFocusChangeListener {
    public final int index;
    public final MyActivity owner;

    public FocusChangeHandler(MyActivity owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        switch (this.index) {
            case 0:
                AEditor.focusExtension((AEditor) this.owner, z);
                return;
            default:
                Web.updateUrlFieldFor((Web) this.owner, z);
                return;
        }
    }
}
