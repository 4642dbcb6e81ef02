/*
 * Inflates the single-line list item layout and keeps its icon, radio and title views. inflate
 * checks them in that order and throws a NullPointerException naming the first one missing; the
 * root FrameLayout serves as both root and layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.finder.CrashReport;
import com.app.get.R;
import com.dv.get.all.view.ViewRadio;

public final class LineItemBinding {
  private final FrameLayout root;

  public final FrameLayout getRoot() {
    return root;
  }

  public final ImageView icon;

  public final ViewRadio radio;

  /**
   * Holds the same FrameLayout as root.
   */
  public final FrameLayout layout;

  public final TextView title;

  private LineItemBinding(final FrameLayout root, final ImageView icon, final ViewRadio radio,
  final FrameLayout layout, final TextView title) {
    this.root = root;
    this.icon = icon;
    this.radio = radio;
    this.layout = layout;
    this.title = title;
  }

  public static LineItemBinding inflate(final LayoutInflater inflater) {
    View rootView;
    int id;
    rootView = inflater.inflate(R.layout.item_line, null, false);
    id = R.id.icon;
    ImageView icon = (ImageView) CrashReport.findChildView(id, rootView);
    if (icon != null) {
      id = R.id.radio;
      ViewRadio radio = (ViewRadio) CrashReport.findChildView(id, rootView);
      if (radio != null) {
        // Cast once so the same reference fills both root and layout.
        FrameLayout root = (FrameLayout)rootView;
        id = R.id.title;
        TextView title = (TextView) CrashReport.findChildView(id, rootView);
        if (title != null) {
          return new LineItemBinding(root, icon, radio, root, title);
        }
      }
    }
    // For example, a missing radio view leaves id at R.id.radio, whose resource name ends the
    // message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
