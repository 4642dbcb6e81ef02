/*
 * Holds the cancel, okay and title views of a confirmation bar, plus an int variant recording how
 * the binding was made: 1 from the LinearLayout constructor, 2 from the RelativeLayout constructor
 * with a progress bar as okay, 3 from bind. bind looks the three children up in a fixed order and
 * throws on the first one absent.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.finder.CrashReport;
import com.app.get.R;
import com.dv.get.all.view.ViewCheck;

public final class ConfirmBarBinding {
  /**
   * Typed as ViewGroup because the constructors accept both LinearLayout and RelativeLayout roots.
   */
  private final ViewGroup root;

  public ConfirmBarBinding(final ViewGroup root, final View cancel, final View okay,
  final TextView title, final int variant) {
    this.variant = variant;
    this.root = root;
    this.cancel = cancel;
    this.okay = okay;
    this.title = title;
  }

  public final RelativeLayout asRelativeLayout() {
    // variant tells which layout this binding was built for
    int variant = this.variant;
    ViewGroup root = this.root;
    // Both branches cast the same way, so this succeeds only when root really is a RelativeLayout,
    // as with variants 2 and 3; a variant 1 root throws ClassCastException.
    switch (variant) {
      case 3:
        return (RelativeLayout)root;

      default:
        return (RelativeLayout)root;
    }
  }

  public final View cancel;
  public final int variant;

  public final View okay;

  public final TextView title;

  public ConfirmBarBinding(final LinearLayout root, final ViewCheck cancel, final TextView title,
  final TextView okay) {
    this.variant = 1;
    this.root = root;
    this.cancel = cancel;
    this.title = title;
    this.okay = okay;
  }

  public ConfirmBarBinding(final RelativeLayout root, final TextView title, final TextView cancel,
  final ProgressBar okay) {
    this.variant = 2;
    this.root = root;
    this.title = title;
    this.cancel = cancel;
    this.okay = okay;
  }

  public static ConfirmBarBinding bind(final View rootView) {
    // id always holds the id looked up last, so the exception names the first missing view: if
    // cancel and okay exist but title does not, the message ends with the title's resource name.
    int id;
    id = R.id.cancel;
    Button cancel = (Button) CrashReport.findChildView(id, rootView);
    if (cancel != null) {
      id = R.id.okay;
      Button okay = (Button) CrashReport.findChildView(id, rootView);
      if (okay != null) {
        id = R.id.title;
        TextView title = (TextView) CrashReport.findChildView(id, rootView);
        if (title != null) {
          // Every lookup returned non-null; the root must also be a RelativeLayout or this cast
          // throws.
          return new ConfirmBarBinding((RelativeLayout) rootView, cancel, okay, title, 3);
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
