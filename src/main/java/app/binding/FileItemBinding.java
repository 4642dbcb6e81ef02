/*
 * Inflates the file list item layout and gathers its check, icon, info, progress and title views
 * into one immutable holder. inflate looks the children up one at a time in a fixed order, going
 * on only while each lookup returns non-null, and throws a NullPointerException naming the first
 * missing id. The private constructor leaves inflate as the only way to get an instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.finder.CrashReport;
import com.app.get.R;
import com.dv.get.all.view.ViewCheck;

public final class FileItemBinding {
  private final FrameLayout root;

  public final FrameLayout getRoot() {
    return root;
  }

  public final ViewCheck check;

  public final ImageView icon;

  public final TextView info;

  public final ImageView progress;

  /**
   * Filled with the same FrameLayout as root, not with the child found under R.id.layout.
   */
  public final FrameLayout layout;

  public final TextView title;

  private FileItemBinding(final FrameLayout root, final ViewCheck check, final ImageView icon,
  final TextView info, final ImageView progress, final FrameLayout layout, final TextView title) {
    this.root = root;
    this.check = check;
    this.icon = icon;
    this.info = info;
    this.progress = progress;
    this.layout = layout;
    this.title = title;
  }

  public static FileItemBinding inflate(final LayoutInflater inflater) {
    View rootView;
    int id;
    // With a null parent and attachToRoot false the view comes back detached; the caller must add
    // getRoot() to a container.
    rootView = inflater.inflate(R.layout.item_file, null, false);
    id = R.id.check;
    ViewCheck check = (ViewCheck) CrashReport.findChildView(id, rootView);
    if (check != null) {
      id = R.id.icon;
      ImageView icon = (ImageView) CrashReport.findChildView(id, rootView);
      if (icon != null) {
        id = R.id.info;
        TextView info = (TextView) CrashReport.findChildView(id, rootView);
        if (info != null) {
          id = R.id.layout;
          // This lookup only gates the return: the child must exist, and must be a LinearLayout or
          // the cast throws ClassCastException.
          LinearLayout layout = (LinearLayout) CrashReport.findChildView(R.id.layout, rootView);
          if (layout != null) {
            id = R.id.prog;
            ImageView progress = (ImageView) CrashReport.findChildView(id, rootView);
            if (progress != null) {
              // Cast once so the same reference can fill both root and layout.
              FrameLayout root = (FrameLayout)rootView;
              id = R.id.title;
              TextView title = (TextView) CrashReport.findChildView(id, rootView);
              if (title != null) {
                return new FileItemBinding(root, check, icon, info, progress, root, title);
              }
            }
          }
        }
      }
    }
    // id holds the last id tried; for example, when info is absent the message ends with info's
    // resource name from getResourceName.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
