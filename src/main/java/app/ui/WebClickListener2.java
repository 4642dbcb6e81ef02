/*
 * Click listener that holds a Web instance, a dialog binding and an action number, and passes the
 * binding to one Web handler when clicked. Actions 0 to 6 each select one handler. Any other
 * number, such as 7, deletes a bookmark.
 */
package app.ui;

import android.view.View;

import app.binding.DialogBinding;
import com.app.get.Web;

public final class WebClickListener2 implements View.OnClickListener
{
    public final int action;
    public final Web web;
    public final DialogBinding binding;
    
    public WebClickListener2(final Web web, final DialogBinding binding, final int action) {
        this.action = action;
        this.web = web;
        this.binding = binding;
    }
    
    @Override
    public final void onClick(final View view) {
        final int action = this.action;
        final DialogBinding binding = this.binding;
        final Web web = this.web;
        switch (action) {
            default: {
                Web.deleteBookmark(web, binding);
                break;
            }
            case 5: {
                Web.dismissKeyboard(web, binding);
                break;
            }
            case 4: {
                Web.submitSearchQuery(web, binding);
                break;
            }
            case 3: {
                Web.submitHttpAuth(web, binding);
                break;
            }
            case 2: {
                Web.dismissEditDialog(web, binding);
                break;
            }
            case 1: {
                Web.applyDialogText(web, binding);
                break;
            }
            case 0: {
                Web.cancelLoading(web, binding);
                break;
            }
            case 6: {
                // The last case needs no break because nothing follows it.
                Web.saveBookmarkFromDialog(web, binding);
            }
        }
    }
}
