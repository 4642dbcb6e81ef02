/*
 * Inflates the path list item layout and keeps its icon and title. inflate requires both, icon
 * first, and throws a NullPointerException naming the missing one; the root FrameLayout serves as
 * both root and layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.finder.CrashReport;
import com.app.get.R;

public final class PathItemBinding {
  private final FrameLayout root;

  public final FrameLayout getRoot() {
    return root;
  }

  public final ImageView icon;

  /**
   * Holds the same FrameLayout as root.
   */
  public final FrameLayout layout;

  public final TextView title;

  private PathItemBinding(final FrameLayout root, final ImageView icon, final FrameLayout layout,
  final TextView title) {
    this.root = root;
    this.icon = icon;
    this.layout = layout;
    this.title = title;
  }

  public static PathItemBinding inflate(final LayoutInflater inflater) {
    View rootView;
    int id;
    rootView = inflater.inflate(R.layout.item_path, null, false);
    id = R.id.icon;
    ImageView icon = (ImageView) CrashReport.findChildView(id, rootView);
    if (icon != null) {
      // A root that is not a FrameLayout throws ClassCastException here, before title is checked.
      FrameLayout root = (FrameLayout)rootView;
      id = R.id.title;
      TextView title = (TextView) CrashReport.findChildView(id, rootView);
      if (title != null) {
        return new PathItemBinding(root, icon, root, title);
      }
    }
    // id is R.id.icon or R.id.title, whichever lookup came back null.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
