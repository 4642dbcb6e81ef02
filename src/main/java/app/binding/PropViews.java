package app.binding;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Holds the views of activity_prop. AProp looks them up itself and passes them in, so this class
 * only keeps them; the root must be a LinearLayout.
 */
public final class PropViews {
  private final LinearLayout rootView;

  public final Button dismiss;

  public final ListView list;

  public final ImageButton menuEdit;

  public final ImageButton menuLeft;

  public final ImageButton menuRight;

  public final ImageButton menuShow;

  public final TextView position;

  public final TextView title;

  public PropViews(LinearLayout rootView, Button dismiss, ListView list, ImageButton menuEdit,
      ImageButton menuLeft, ImageButton menuRight, ImageButton menuShow, TextView position,
      TextView title) {
    this.rootView = rootView;
    this.dismiss = dismiss;
    this.list = list;
    this.menuEdit = menuEdit;
    this.menuLeft = menuLeft;
    this.menuRight = menuRight;
    this.menuShow = menuShow;
    this.position = position;
    this.title = title;
  }

  public LinearLayout getRoot() {
    return rootView;
  }
}
