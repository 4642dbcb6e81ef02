/*
 * Inflates the activity_widget layout and requires nine ids to be present before building the
 * binding. It throws a NullPointerException that names the first missing one. Seven of the views
 * are kept as fields. buttons and header are looked up and required but not stored, so the binding
 * gives no direct access to them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.finder.CrashReport;
import com.app.get.R;
import com.dv.get.all.view.ViewCheck;
import com.dv.get.all.view.ViewEdit;
import com.dv.get.all.view.ViewSeek;

public final class WidgetBinding {
  private final LinearLayout rootView;

  public final Button cancel;

  public final ViewCheck check;

  public final TextView count;

  public final Button okay;

  public final ViewSeek seek;

  public final ViewEdit stat;

  public final TextView title;

  /**
   * Private, so instances come only from inflate, after every lookup has passed.
   */
  private WidgetBinding(
      LinearLayout rootView, 
      Button cancel, 
      ViewCheck check, 
      TextView count, 
      Button okay, 
      ViewSeek seek, 
      ViewEdit stat, 
      TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.check = check;
    this.count = count;
    this.okay = okay;
    this.seek = seek;
    this.stat = stat;
    this.title = title;
  }

  public static WidgetBinding inflate(LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.activity_widget, null, false);
    // Tracks the id being looked up so the throw below names the failing one; for example,
    // R.id.header when that view is absent.
    int id;
    missingId: {
      id = R.id.buttons;
      // buttons must exist and be a RelativeLayout, but it is not passed to the constructor.
      RelativeLayout buttons = (RelativeLayout) CrashReport.findChildView(id, rootView);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.cancel;
      Button cancel = (Button) CrashReport.findChildView(id, rootView);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.check;
      ViewCheck check = (ViewCheck) CrashReport.findChildView(id, rootView);
      if (check == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = (TextView) CrashReport.findChildView(id, rootView);
      if (count == null) {
        break missingId;
      }

      id = R.id.header;
      // header, like buttons, must exist as a LinearLayout but is not kept.
      LinearLayout header = (LinearLayout) CrashReport.findChildView(id, rootView);
      if (header == null) {
        break missingId;
      }

      id = R.id.okay;
      Button okay = (Button) CrashReport.findChildView(id, rootView);
      if (okay == null) {
        break missingId;
      }

      id = R.id.seek;
      ViewSeek seek = (ViewSeek) CrashReport.findChildView(id, rootView);
      if (seek == null) {
        break missingId;
      }

      id = R.id.stat;
      ViewEdit stat = (ViewEdit) CrashReport.findChildView(id, rootView);
      if (stat == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) CrashReport.findChildView(id, rootView);
      if (title == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a LinearLayout throws ClassCastException only
      // after all nine ids pass.
      return new WidgetBinding((LinearLayout) rootView, cancel, check, count, okay, seek, stat,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public final LinearLayout getRoot() {
    return rootView;
  }
}
