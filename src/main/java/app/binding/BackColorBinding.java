/*
 * Inflates the back_color layout, requires its aw_color child, and keeps both the RelativeLayout
 * root and that child. A missing aw_color becomes a NullPointerException that names the resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import app.finder.CrashReport;
import com.app.get.R;

public final class BackColorBinding {
  private final RelativeLayout rootView;

  public final View awColor;

  private BackColorBinding(RelativeLayout rootView, View awColor) {
    this.rootView = rootView;
    this.awColor = awColor;
  }

  public static BackColorBinding inflate(LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.back_color, null, false);
    View awColor = CrashReport.findChildView(R.id.aw_color, rootView);
    if (awColor == null) {
      String missingId = rootView.getResources().getResourceName(R.id.aw_color);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast only after the child check, so a root of another class throws
    // ClassCastException here.
    return new BackColorBinding((RelativeLayout) rootView, awColor);
  }

  public final RelativeLayout getRoot() {
    return rootView;
  }
}
