/*
 * Bundles either overlay views (close, title, touch, wait) or, for the seek dialog, a value field,
 * two end labels and a bar, and every constructor sets the other group to null. bind serves only
 * the overlay: it requires close, title, touch and wait in that order and returns a binding whose
 * root is a FrameLayout. asFrameLayout and asLinearLayout only cast root, so a caller must pick
 * the one that matches the constructor used.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.finder.CrashReport;
import com.app.get.R;
import com.dv.get.all.view.ViewCheck;
import com.dv.get.all.view.ViewEdit;
import com.dv.get.all.view.ViewSeek;

/**
 * Holds the views of an overlay layout (or of dialog_seek). The constructors take roots of different types, so
 * which root accessor works depends on how the binding was built.
 */
public final class OverlayBinding {
  private final ViewGroup root;

  public OverlayBinding(final ViewGroup root, final View close, final TextView title,
  final View touch, final ProgressBar wait) {
    this.root = root;
    this.close = close;
    this.title = title;
    this.touch = touch;
    this.wait = wait;
    // Null here so the seek-dialog fields read as absent on an overlay binding.
    this.count = null;
    this.left = null;
    this.right = null;
    this.seek = null;
  }

  // Same fields, reused for a layout with a LinearLayout root
  public OverlayBinding(final LinearLayout root, final ViewCheck close, final TextView title,
  final View wait, final TextView touch) {
    this.root = root;
    this.close = close;
    this.title = title;
    this.wait = wait;
    this.touch = touch;
    this.count = null;
    this.left = null;
    this.right = null;
    this.seek = null;
  }

  // dialog_seek: the value field, the two end labels and the bar; the overlay fields stay null
  public OverlayBinding(final LinearLayout root, final ViewEdit count, final TextView left,
  final TextView right, final ViewSeek seek) {
    this.root = root;
    this.count = count;
    this.left = left;
    this.right = right;
    this.seek = seek;
    this.close = null;
    this.title = null;
    this.touch = null;
    this.wait = null;
  }

  /**
   * Valid for bindings from bind, or from the first constructor when it gets a FrameLayout; a
   * LinearLayout root throws ClassCastException.
   */
  public final FrameLayout asFrameLayout() {
    return (FrameLayout)root;
  }

  /**
   * Matches the second and third constructors, whose roots are LinearLayouts.
   */
  public final LinearLayout asLinearLayout() {
    return (LinearLayout)root;
  }

  public final View close;

  public final TextView title;

  /**
   * Typed View so the first constructor can take a RelativeLayout and the second a TextView.
   */
  public final View touch;

  /**
   * Typed View because the second constructor passes a plain View here while the first passes a
   * ProgressBar.
   */
  public final View wait;

  public final ViewEdit count;

  public final TextView left;

  public final TextView right;

  public final ViewSeek seek;

  public static OverlayBinding bind(final View rootView) {
    int id;
    id = R.id.close;
    ImageButton close = (ImageButton) CrashReport.findChildView(id, rootView);
    if (close != null) {
      id = R.id.title;
      TextView title = (TextView) CrashReport.findChildView(id, rootView);
      if (title != null) {
        id = R.id.touch;
        // In this layout touch must be a RelativeLayout or the cast throws, although the
        // constructor accepts any View.
        RelativeLayout touch = (RelativeLayout) CrashReport.findChildView(id, rootView);
        if (touch != null) {
          id = R.id.wait;
          ProgressBar wait = (ProgressBar) CrashReport.findChildView(id, rootView);
          if (wait != null) {
            return new OverlayBinding((FrameLayout) rootView, close, title, touch, wait);
          }
        }
      }
    }
    // id was set just before the failed lookup; for example, a missing wait view puts its resource
    // name in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
