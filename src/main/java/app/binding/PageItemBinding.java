/*
 * Inflates the page list item layout and keeps its button, icon and title views. inflate checks
 * them in that order and throws a NullPointerException naming the first one missing; the
 * RelativeLayout root is stored both as root and as layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.finder.CrashReport;
import com.app.get.R;

public final class PageItemBinding {
  private final RelativeLayout root;

  public final RelativeLayout getRoot() {
    return root;
  }

  public final ImageButton button;

  public final ImageView icon;

  /**
   * Holds the same RelativeLayout as root.
   */
  public final RelativeLayout layout;

  public final TextView title;

  private PageItemBinding(final RelativeLayout root, final ImageButton button, final ImageView icon,
  final RelativeLayout layout, final TextView title) {
    this.root = root;
    this.button = button;
    this.icon = icon;
    this.layout = layout;
    this.title = title;
  }

  public static PageItemBinding inflate(final LayoutInflater inflater) {
    View rootView;
    int id;
    rootView = inflater.inflate(R.layout.item_page, null, false);
    id = R.id.butt;
    ImageButton button = (ImageButton) CrashReport.findChildView(id, rootView);
    if (button != null) {
      id = R.id.icon;
      ImageView icon = (ImageView) CrashReport.findChildView(id, rootView);
      if (icon != null) {
        // Cast before the title lookup so the same reference fills both root and layout.
        RelativeLayout root = (RelativeLayout)rootView;
        id = R.id.title;
        TextView title = (TextView) CrashReport.findChildView(id, rootView);
        if (title != null) {
          return new PageItemBinding(root, button, icon, root, title);
        }
      }
    }
    // For example, a missing icon leaves id at R.id.icon, so the message ends with that resource
    // name.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
