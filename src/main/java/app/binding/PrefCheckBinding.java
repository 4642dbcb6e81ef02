/*
 * Holds a preference list made of a scroll container and the LinearLayout of checks inside it.
 * inflate builds it from pref_check with variant 0 and passes the ScrollView root as both root and
 * scroll, while the public constructor lets a caller supply other roots and variants. Neither
 * accessor checks variant before casting root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.finder.CrashReport;
import com.app.get.R;

public final class PrefCheckBinding {
  private final ViewGroup root;

  public PrefCheckBinding(final ViewGroup root, final View checkList, final ViewGroup scroll, final int variant) {
    this.variant = variant;
    this.root = root;
    this.checkList = checkList;
    this.scroll = scroll;
  }

  /**
   * Works only when the constructor got a LinearLayout root; an inflated binding holds a
   * ScrollView, and this cast throws ClassCastException.
   */
  public final LinearLayout asLinearLayout() {
      return (LinearLayout) root;
  }

  public final ScrollView asScrollView() {
      int variant = this.variant;
      ViewGroup root = this.root;
      switch (variant) {
        // Both branches perform the same cast, so variant does not change the result.
        case 0:
          return (ScrollView)root;

        default:
          return (ScrollView)root;
      }
    }

  public final View checkList;

  public final ViewGroup scroll;

  public final int variant;

  public static PrefCheckBinding inflate(final LayoutInflater inflater) {
    View rootView;
    int id;
    rootView = inflater.inflate(R.layout.pref_check, null, false);
    id = R.id.checks;
    LinearLayout checkList = (LinearLayout) CrashReport.findChildView(id, rootView);
    // Only R.id.checks is required; if it is absent the exception names it.
    if (checkList != null)
      return new PrefCheckBinding((ScrollView) rootView, checkList, (ScrollView) rootView, 0);
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
