/*
 * Inflates the list item layout that carries a button, a check and a radio, and keeps those views
 * with the title. inflate looks them up in a fixed order and throws a NullPointerException naming
 * the first one missing. The root FrameLayout fills both root and layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import app.finder.CrashReport;
import com.app.get.R;
import com.dv.get.all.view.ViewCheck;
import com.dv.get.all.view.ViewRadio;

public final class MoreItemBinding {
  private final FrameLayout root;

  public final FrameLayout getRoot() {
    return root;
  }

  /**
   * Found under R.id.butt.
   */
  public final ImageButton button;

  public final ViewCheck check;

  public final ViewRadio radio;

  /**
   * Holds the same FrameLayout as root.
   */
  public final FrameLayout layout;

  public final TextView title;

  private MoreItemBinding(final FrameLayout root, final ImageButton button, final ViewCheck check,
  final ViewRadio radio, final FrameLayout layout, final TextView title) {
    this.root = root;
    this.button = button;
    this.check = check;
    this.radio = radio;
    this.layout = layout;
    this.title = title;
  }

  public static MoreItemBinding inflate(final LayoutInflater inflater) {
    View rootView;
    int id;
    rootView = inflater.inflate(R.layout.item_more, null, false);
    // Lookups run butt, check, radio, title; id is updated before each, so the exception reports
    // the one that failed.
    id = R.id.butt;
    ImageButton button = (ImageButton) CrashReport.findChildView(id, rootView);
    if (button != null) {
      id = R.id.check;
      ViewCheck check = (ViewCheck) CrashReport.findChildView(id, rootView);
      if (check != null) {
        id = R.id.radio;
        ViewRadio radio = (ViewRadio) CrashReport.findChildView(id, rootView);
        if (radio != null) {
          FrameLayout root = (FrameLayout)rootView;
          id = R.id.title;
          TextView title = (TextView) CrashReport.findChildView(id, rootView);
          if (title != null) {
            return new MoreItemBinding(root, button, check, radio, root, title);
          }
        }
      }
    }
    // For example, if check is absent the message ends with the resource name of R.id.check.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
