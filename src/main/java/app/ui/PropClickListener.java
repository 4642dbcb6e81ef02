/*
 * Maps clicks on AProp controls to actions by a fixed code: reset, toggle reverse, open in the
 * editor, next, and previous.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.app.get.AEditor;
import com.app.get.AProp;

public final class PropClickListener implements View.OnClickListener {
    public final int action;
    public final AProp prop;

    public PropClickListener(AProp prop, int action) {
        this.action = action;
        this.prop = prop;
    }

    @Override
    public final void onClick(View v) {
        int action = this.action;
        AProp self = this.prop;
        switch (action) {
            case 0:
                AProp.reset(self);
                break;
            case 1:
                AProp.toggleReverse(self);
                break;
            case 2:
                // Hands the current position and list hash to AEditor through its static fields.
                // These are set before this screen finishes and the editor starts with the hash
                // mode as the 'hash' extra, so they are in place when it opens.
                int idx = AProp.position;
                AEditor.listIndex = AProp.position;
                AEditor.listHash = AProp.listHash;
                self.finish();
                AppUtils.launch(new Intent(AppUtils.appContext, AEditor.class).putExtra("hash", AProp.hashMode));
                break;
            case 3:
                AProp.goNext(self);
                break;
            // Any code other than 0 to 3 moves to the previous item.
            default:
                AProp.goPrevious(self);
                break;
        }
    }
}
