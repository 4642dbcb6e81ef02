/*
 * Inflates the import list item layout and gathers its check, details, info, progress and title
 * views into one immutable holder. inflate looks them up in a fixed order and stops at the first
 * missing one, throwing a NullPointerException that names it. The root must be a LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.finder.CrashReport;
import com.app.get.R;
import com.dv.get.all.view.ViewCheck;
import com.dv.get.all.view.ViewEdit;

public final class ImportItemBinding {
  private final LinearLayout root;

  public final LinearLayout getRoot() {
    return root;
  }

  public final ViewCheck check;

  public final TextView details;

  public final TextView info;

  public final ProgressBar progress;

  /**
   * Typed ViewEdit, so the cast in inflate requires that class at R.id.title.
   */
  public final ViewEdit title;

  private ImportItemBinding(final LinearLayout root, final ViewCheck check, final TextView details,
  final TextView info, final ProgressBar progress, final ViewEdit title) {
    this.root = root;
    this.check = check;
    this.details = details;
    this.info = info;
    this.progress = progress;
    this.title = title;
  }

  public static ImportItemBinding inflate(final LayoutInflater inflater) {
    View rootView;
    int id;
    // The inflated view is not attached to any parent; the caller adds getRoot() where it belongs.
    rootView = inflater.inflate(R.layout.item_import, null, false);
    id = R.id.check;
    ViewCheck check = (ViewCheck) CrashReport.findChildView(id, rootView);
    if (check != null) {
      id = R.id.details;
      TextView details = (TextView) CrashReport.findChildView(id, rootView);
      if (details != null) {
        id = R.id.info;
        TextView info = (TextView) CrashReport.findChildView(id, rootView);
        if (info != null) {
          id = R.id.prog;
          ProgressBar progress = (ProgressBar) CrashReport.findChildView(id, rootView);
          if (progress != null) {
            id = R.id.title;
            ViewEdit title = (ViewEdit) CrashReport.findChildView(id, rootView);
            if (title != null) {
              // Reached only after all five lookups return non-null; a root that is not a
              // LinearLayout throws ClassCastException here.
              return new ImportItemBinding((LinearLayout) rootView, check, details, info, progress, title);
            }
          }
        }
      }
    }
    // id was set just before the failed lookup, so the message names that view.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
