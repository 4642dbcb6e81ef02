/*
 * Holds typed references to the drawer views of a layout that has already been inflated, whose
 * root is a RelativeLayout. The static bind looks up each required child by ID in a fixed order
 * and hands the results to the private constructor. The first child that cannot be found stops the
 * sequence and raises a NullPointerException naming its resource. Because the constructor is
 * private, bind is the only way to get an instance, so every field of a returned binding is
 * non-null.
 */
package app.binding;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.finder.CrashReport;
import com.app.get.R;

public final class DrawerBinding {
  private final RelativeLayout rootView;

  public final LinearLayout drawerBottom;

  public final ListView drawerList;

  public final RelativeLayout drawerPages;

  public final LinearLayout drawerTools;

  public final ViewStub footerStub;

  public final RelativeLayout optsExpand;

  public final ImageView optsOpen;

  public final ListView optsScroll;

  public final ImageButton optsShow;

  public final TextView optsTitle;

  public final ImageButton pagesCloses;

  public final ImageButton pagesPastes;

  public final TextView pagesTitle;

  /**
   * Stores each view as given with no checks; it can only be reached from bind, which has already
   * verified every argument.
   */
  private DrawerBinding(RelativeLayout rootView, LinearLayout drawerBottom,
      ListView drawerList, RelativeLayout drawerPages, LinearLayout drawerTools,
      ViewStub footerStub, RelativeLayout optsExpand, ImageView optsOpen, ListView optsScroll,
      ImageButton optsShow, TextView optsTitle, ImageButton pagesCloses, ImageButton pagesPastes,
      TextView pagesTitle) {
    this.rootView = rootView;
    this.drawerBottom = drawerBottom;
    this.drawerList = drawerList;
    this.drawerPages = drawerPages;
    this.drawerTools = drawerTools;
    this.footerStub = footerStub;
    this.optsExpand = optsExpand;
    this.optsOpen = optsOpen;
    this.optsScroll = optsScroll;
    this.optsShow = optsShow;
    this.optsTitle = optsTitle;
    this.pagesCloses = pagesCloses;
    this.pagesPastes = pagesPastes;
    this.pagesTitle = pagesTitle;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Creates no views: it searches a hierarchy the caller already owns. rootView must be the root
   * of the matching layout, because the final cast needs a RelativeLayout.
   */
  public static DrawerBinding bind(View rootView) {
    int id;
    // Any lookup returning null breaks out with id still set to that view's ID, which skips the
    // return and falls through to the throw below.
    missingId: {
      id = R.id.drawer_bottom;
      LinearLayout drawerBottom = (LinearLayout) CrashReport.findChildView(id, rootView);
      if (drawerBottom == null) {
        break missingId;
      }

      id = R.id.drawer_list;
      ListView drawerList = (ListView) CrashReport.findChildView(id, rootView);
      if (drawerList == null) {
        break missingId;
      }

      id = R.id.drawer_pages;
      RelativeLayout drawerPages = (RelativeLayout) CrashReport.findChildView(id, rootView);
      if (drawerPages == null) {
        break missingId;
      }

      id = R.id.drawer_tools;
      LinearLayout drawerTools = (LinearLayout) CrashReport.findChildView(id, rootView);
      if (drawerTools == null) {
        break missingId;
      }

      id = R.id.footerStub;
      ViewStub footerStub = (ViewStub) CrashReport.findChildView(id, rootView);
      if (footerStub == null) {
        break missingId;
      }

      // The resource opts_expa is stored in the field optsExpand; field names do not always match
      // resource names, so trace a layout change by the resource name.
      id = R.id.opts_expa;
      RelativeLayout optsExpand = (RelativeLayout) CrashReport.findChildView(id, rootView);
      if (optsExpand == null) {
        break missingId;
      }

      id = R.id.opts_open;
      ImageView optsOpen = (ImageView) CrashReport.findChildView(id, rootView);
      if (optsOpen == null) {
        break missingId;
      }

      id = R.id.opts_scroll;
      ListView optsScroll = (ListView) CrashReport.findChildView(id, rootView);
      if (optsScroll == null) {
        break missingId;
      }

      id = R.id.opts_show;
      ImageButton optsShow = (ImageButton) CrashReport.findChildView(id, rootView);
      if (optsShow == null) {
        break missingId;
      }

      id = R.id.opts_title;
      TextView optsTitle = (TextView) CrashReport.findChildView(id, rootView);
      if (optsTitle == null) {
        break missingId;
      }

      // pages_butts is checked only for presence; bind fails if it is absent, but no field keeps
      // it.
      id = R.id.pages_butts;
      LinearLayout pagesButts = (LinearLayout) CrashReport.findChildView(id, rootView);
      if (pagesButts == null) {
        break missingId;
      }

      id = R.id.pages_closes;
      ImageButton pagesCloses = (ImageButton) CrashReport.findChildView(id, rootView);
      if (pagesCloses == null) {
        break missingId;
      }

      id = R.id.pages_pastes;
      ImageButton pagesPastes = (ImageButton) CrashReport.findChildView(id, rootView);
      if (pagesPastes == null) {
        break missingId;
      }

      id = R.id.pages_title;
      TextView pagesTitle = (TextView) CrashReport.findChildView(id, rootView);
      if (pagesTitle == null) {
        break missingId;
      }

      return new DrawerBinding((RelativeLayout) rootView, drawerBottom, drawerList, drawerPages,
          drawerTools, footerStub, optsExpand, optsOpen, optsScroll, optsShow, optsTitle,
          pagesCloses, pagesPastes, pagesTitle);
    }
    // Resolves the last ID assigned before the break, so the message names the first required view
    // that was missing in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
