/*
 * Inflates the back_topwin layout, a LinearLayout root with five numbered slots, each with a
 * RelativeLayout, an ImageView bar and a TextView, and exposes all fifteen views as fields.
 * inflate looks up the ids in a fixed order: bars first, then layouts, then texts. It keeps the
 * current id so the first missing one becomes a NullPointerException carrying its resource name.
 * The binding is built only when every lookup succeeds.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.finder.CrashReport;
import com.app.get.R;

/**
 * All fields are final and set once, through the private constructor called by inflate.
 */
public final class TopWindowBinding {
  /**
   * The inflated view itself, which inflate casts to LinearLayout.
   */
  private final LinearLayout rootView;

  /**
   * Fields with the same digit come from ids with that digit; for example topBar3, topLayout3 and
   * topText3 form slot 3.
   */
  public final ImageView topBar1;

  public final ImageView topBar2;

  public final ImageView topBar3;

  public final ImageView topBar4;

  public final ImageView topBar5;

  public final RelativeLayout topLayout1;

  public final RelativeLayout topLayout2;

  public final RelativeLayout topLayout3;

  public final RelativeLayout topLayout4;

  public final RelativeLayout topLayout5;

  public final TextView topText1;

  public final TextView topText2;

  public final TextView topText3;

  public final TextView topText4;

  public final TextView topText5;

  /**
   * Private, so inflate is the only way to build an instance. Within each group of five the
   * arguments share a type, so swapping two of them still compiles.
   */
  private TopWindowBinding(
      LinearLayout rootView, 
      ImageView topBar1, 
      ImageView topBar2, 
      ImageView topBar3, 
      ImageView topBar4, 
      ImageView topBar5, 
      RelativeLayout topLayout1, 
      RelativeLayout topLayout2, 
      RelativeLayout topLayout3, 
      RelativeLayout topLayout4, 
      RelativeLayout topLayout5, 
      TextView topText1, 
      TextView topText2, 
      TextView topText3, 
      TextView topText4, 
      TextView topText5) {
    this.rootView = rootView;
    this.topBar1 = topBar1;
    this.topBar2 = topBar2;
    this.topBar3 = topBar3;
    this.topBar4 = topBar4;
    this.topBar5 = topBar5;
    this.topLayout1 = topLayout1;
    this.topLayout2 = topLayout2;
    this.topLayout3 = topLayout3;
    this.topLayout4 = topLayout4;
    this.topLayout5 = topLayout5;
    this.topText1 = topText1;
    this.topText2 = topText2;
    this.topText3 = topText3;
    this.topText4 = topText4;
    this.topText5 = topText5;
  }

  /**
   * Inflates without a parent; the caller attaches getRoot() itself.
   */
  public static TopWindowBinding inflate(LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.back_topwin, null, false);
    // id is set before each lookup, so after a break it names the missing view; for example, a
    // missing topLayout2 leaves R.id.topLayout2 here.
    int id;
    missingId: {
      id = R.id.topBar1;
      ImageView topBar1 = (ImageView) CrashReport.findChildView(id, rootView);
      if (topBar1 == null) {
        break missingId;
      }

      id = R.id.topBar2;
      ImageView topBar2 = (ImageView) CrashReport.findChildView(id, rootView);
      if (topBar2 == null) {
        break missingId;
      }

      id = R.id.topBar3;
      ImageView topBar3 = (ImageView) CrashReport.findChildView(id, rootView);
      if (topBar3 == null) {
        break missingId;
      }

      id = R.id.topBar4;
      ImageView topBar4 = (ImageView) CrashReport.findChildView(id, rootView);
      if (topBar4 == null) {
        break missingId;
      }

      id = R.id.topBar5;
      ImageView topBar5 = (ImageView) CrashReport.findChildView(id, rootView);
      if (topBar5 == null) {
        break missingId;
      }

      // The root cast sits between the bars and the layouts. A root of another class throws
      // ClassCastException before topLayout1 is checked, without reaching the missing-id message.
      LinearLayout top = (LinearLayout) rootView;

      id = R.id.topLayout1;
      RelativeLayout topLayout1 = (RelativeLayout) CrashReport.findChildView(id, rootView);
      if (topLayout1 == null) {
        break missingId;
      }

      id = R.id.topLayout2;
      RelativeLayout topLayout2 = (RelativeLayout) CrashReport.findChildView(id, rootView);
      if (topLayout2 == null) {
        break missingId;
      }

      id = R.id.topLayout3;
      RelativeLayout topLayout3 = (RelativeLayout) CrashReport.findChildView(id, rootView);
      if (topLayout3 == null) {
        break missingId;
      }

      id = R.id.topLayout4;
      RelativeLayout topLayout4 = (RelativeLayout) CrashReport.findChildView(id, rootView);
      if (topLayout4 == null) {
        break missingId;
      }

      id = R.id.topLayout5;
      RelativeLayout topLayout5 = (RelativeLayout) CrashReport.findChildView(id, rootView);
      if (topLayout5 == null) {
        break missingId;
      }

      id = R.id.topText1;
      TextView topText1 = (TextView) CrashReport.findChildView(id, rootView);
      if (topText1 == null) {
        break missingId;
      }

      id = R.id.topText2;
      TextView topText2 = (TextView) CrashReport.findChildView(id, rootView);
      if (topText2 == null) {
        break missingId;
      }

      id = R.id.topText3;
      TextView topText3 = (TextView) CrashReport.findChildView(id, rootView);
      if (topText3 == null) {
        break missingId;
      }

      id = R.id.topText4;
      TextView topText4 = (TextView) CrashReport.findChildView(id, rootView);
      if (topText4 == null) {
        break missingId;
      }

      id = R.id.topText5;
      TextView topText5 = (TextView) CrashReport.findChildView(id, rootView);
      if (topText5 == null) {
        break missingId;
      }

      // top is the cast root and is passed as rootView.
      return new TopWindowBinding(top, topBar1, topBar2, topBar3, topBar4,
          topBar5, topLayout1, topLayout2, topLayout3, topLayout4, topLayout5, topText1, topText2,
          topText3, topText4, topText5);
    }
    // Reached only by a break; resolves the saved id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Returns the same LinearLayout that inflate cast from the inflated view.
   */
  public final LinearLayout getRoot() {
    return rootView;
  }
}
