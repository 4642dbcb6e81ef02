package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dv.get.all.view.ViewCheck;
import com.dv.get.all.view.ViewSwitchPanel;
import com.dv.get.all.view.ViewViewDivi;

/**
 * Holds the views of three layouts in the same fields: the filter row draw_type, the switch row
 * draw_swit and the about text. Callers must know which constructor built the binding before
 * casting a field.
 */
public final class AboutBinding {
  private final ViewGroup root;

  /**
   * draw_type: the clickable select area. draw_swit: the switch. About: the scroll view.
   */
  public final View extra;

  /**
   * draw_type: the icon. draw_swit: the clickable select area. About: the first line.
   */
  public final View main;

  public final TextView title;

  /**
   * draw_type: the count. draw_swit: the title. About: the third line.
   */
  public final TextView text;

  /**
   * draw_swit: the divider before the switch. About: the fourth line. Null for draw_type.
   */
  public final View divider;

  public final View check;

  // draw_type
  public AboutBinding(final LinearLayout root, final ViewCheck check, final TextView count,
  final ImageView icon, final RelativeLayout select, final TextView title) {
    this.root = root;
    this.check = check;
    this.text = count;
    this.main = icon;
    this.extra = select;
    this.title = title;
    this.divider = null;
  }

  // draw_swit
  public AboutBinding(final LinearLayout root, final ViewCheck check, final ViewViewDivi divid,
  final RelativeLayout select, final ViewSwitchPanel swit, final TextView title) {
    this.root = root;
    this.check = check;
    this.divider = divid;
    this.main = select;
    this.extra = swit;
    this.text = title;
    this.title = title;
  }

  // About text: four lines inside a scroll view
  public AboutBinding(final ScrollView root, final TextView about1, final TextView about2,
  final TextView about3, final TextView about4, final ScrollView scroll) {
    this.root = root;
    this.check = null;
    this.main = about1;
    this.title = about2;
    this.text = about3;
    this.divider = about4;
    this.extra = scroll;
  }

  public final ViewGroup getRoot() {
    return root;
  }
}
