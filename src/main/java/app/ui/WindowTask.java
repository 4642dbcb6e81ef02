/*
 * Runs window-level steps for the ad-block overlay and its hosts list. Actions 0 and 1 hand the
 * window to Web to download or load the hosts file. Action 2 and the default branch both find the
 * overlay, inflating its ViewStub the first time, apply toolbar and text colors, and then switch
 * between a waiting state (spinner shown) and a finished state (close button shown).
 */
package app.ui;

import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.binding.OverlayBinding;
import com.app.get.ClickAction;
import com.app.get.Pref;
import com.app.get.R;
import com.app.get.Web;

public final class WindowTask implements Runnable
{
    public final int action;
    public final Window window;
    
    public WindowTask(final Window window, final int action) {
        this.action = action;
        this.window = window;
    }
    
    @Override
    public final void run() {
        final int action = this.action;
        final Window window = this.window;
        switch (action) {
            case 2: {
                View view;
                // Once inflated, the ViewStub is replaced by the overlay view, so later runs find
                // R.id.adblock directly and skip the inflate.
                if ((view = window.findViewById(R.id.adblock)) == null) {
                    view = ((ViewStub)window.findViewById(R.id.adblockStub)).inflate();
                }
                final OverlayBinding bind = OverlayBinding.bind(view);
                bind.asFrameLayout().setBackgroundColor(Pref.toolbarColor);
                bind.title.setTextColor(Pref.getBlackTextColor());
                final ImageButton imageButton = (ImageButton)bind.close;
                AppUtils.styleButton(imageButton);
                ((View)bind.asFrameLayout()).setVisibility(8);
                // The overlay is hidden above. If the spinner is not GONE, the title, spinner and
                // close button are switched to the finished state, but the overlay itself stays
                // hidden.
                final ProgressBar progressBar = (ProgressBar)bind.wait;
                if (progressBar.getVisibility() != 8) {
                    bind.title.setText(R.string.s1034);
                    ((View)progressBar).setVisibility(8);
                    ((View)imageButton).setVisibility(0);
                    break;
                }
                break;
            }
            case 1: {
                Web.loadHostsFile(window);
                break;
            }
            case 0: {
                Web.downloadHostsList(window);
                break;
            }
            default: {
                View view2;
                if ((view2 = window.findViewById(R.id.adblock)) == null) {
                    view2 = ((ViewStub)window.findViewById(R.id.adblockStub)).inflate();
                }
                final OverlayBinding bind2 = OverlayBinding.bind(view2);
                bind2.asFrameLayout().setBackgroundColor(Pref.toolbarColor);
                bind2.title.setTextColor(Pref.getBlackTextColor());
                final ImageButton imageButton2 = (ImageButton)bind2.close;
                AppUtils.styleButton(imageButton2);
                final ProgressBar progressBar2 = (ProgressBar)bind2.wait;
                // Works as a toggle: a visible spinner means waiting is already shown, so the
                // overlay is hidden. Otherwise the overlay opens in the waiting state.
                if (progressBar2.getVisibility() == 0) {
                    bind2.asFrameLayout().setVisibility(8);
                    break;
                }
                bind2.asFrameLayout().setVisibility(0);
                bind2.title.setText(R.string.s1035);
                ((View)progressBar2).setVisibility(0);
                ((View)imageButton2).setVisibility(8);
                // The touch area gets a click handler only when the window contains R.id.top.
                if (window.findViewById(R.id.top) != null) {
                    ((RelativeLayout)bind2.touch).setOnClickListener(new ClickAction(bind2, 12));
                }
                break;
            }
        }
    }
}
