/*
 * Inflates the video list item layout and gathers its button, details, icon, info, progress and
 * title views into one immutable holder. inflate checks seven ids in a fixed order, going on only
 * while each lookup returns non-null, and throws a NullPointerException naming the first one
 * missing. The RelativeLayout root is stored both as root and as layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.finder.CrashReport;
import com.app.get.R;

public final class VideoItemBinding {
  private final RelativeLayout root;

  public final RelativeLayout getRoot() {
    return root;
  }

  public final ImageButton button;

  public final TextView details;

  public final ImageView icon;

  public final TextView info;

  public final ProgressBar progress;

  /**
   * Holds the same RelativeLayout as root, not the child found under R.id.layout.
   */
  public final RelativeLayout layout;

  public final TextView title;

  private VideoItemBinding(final RelativeLayout root, final ImageButton button,
  final TextView details, final ImageView icon, final TextView info, final ProgressBar progress,
  final RelativeLayout layout, final TextView title) {
    this.root = root;
    this.button = button;
    this.details = details;
    this.icon = icon;
    this.info = info;
    this.progress = progress;
    this.layout = layout;
    this.title = title;
  }

  public static VideoItemBinding inflate(final LayoutInflater inflater) {
    View rootView;
    int id;
    rootView = inflater.inflate(R.layout.item_video, null, false);
    // Order of checks: butt, details, icon, info, layout, prog, title; id is set before each
    // lookup so the exception can name the one that failed.
    id = R.id.butt;
    ImageButton button = (ImageButton) CrashReport.findChildView(id, rootView);
    if (button != null) {
      id = R.id.details;
      TextView details = (TextView) CrashReport.findChildView(id, rootView);
      if (details != null) {
        id = R.id.icon;
        ImageView icon = (ImageView) CrashReport.findChildView(id, rootView);
        if (icon != null) {
          id = R.id.info;
          TextView info = (TextView) CrashReport.findChildView(id, rootView);
          if (info != null) {
            id = R.id.layout;
            // This lookup only gates the return: the child must exist and be a LinearLayout, or
            // the cast throws ClassCastException.
            LinearLayout layout = (LinearLayout) CrashReport.findChildView(R.id.layout, rootView);
            if (layout != null) {
              id = R.id.prog;
              ProgressBar progress = (ProgressBar) CrashReport.findChildView(id, rootView);
              if (progress != null) {
                // Cast once so the same reference fills both root and layout.
                RelativeLayout root = (RelativeLayout)rootView;
                id = R.id.title;
                TextView title = (TextView) CrashReport.findChildView(id, rootView);
                if (title != null) {
                  return new VideoItemBinding(root, button, details, icon, info, progress, root, title);
                }
              }
            }
          }
        }
      }
    }
    // For example, if every view up to info exists but layout does not, id is R.id.layout and its
    // resource name ends the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
