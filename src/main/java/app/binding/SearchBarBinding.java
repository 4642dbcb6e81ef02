/*
 * Holds the search bar's child views for layouts that share the adds, cats, dirs, rems, sear,
 * sear_edit and sear_icon ids but use different view classes and root types. bind looks up each id
 * under a root that is already inflated. It stops at the first missing id with a
 * NullPointerException naming it, and otherwise builds the binding through the first constructor.
 * The other two constructors take views the caller supplies. The root is kept as a ViewGroup and
 * read back through asLinearLayout or asRelativeLayout.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.finder.CrashReport;
import com.app.get.R;
import com.dv.get.all.view.ViewCheck;
import com.dv.get.all.view.ViewEdit;

// Shared by several layouts; the root may be a LinearLayout or a RelativeLayout.
public final class SearchBarBinding {
  /**
   * Either a LinearLayout or a RelativeLayout, fixed by which constructor ran.
   */
  private final ViewGroup rootView;

  /**
   * Field types are common supertypes of what the three constructors pass. For example, cats
   * receives a ViewCheck, an ImageView or a FrameLayout. The names are the ones callers use; the
   * layouts' ids are adds, cats, dirs, rems, sear, sear_edit and sear_icon.
   */
  public final View addButton;

  public final View catsCheck;

  public final ImageView dirsButton;

  public final TextView remsCheck;

  public final LinearLayout searchLayout;

  public final TextView searchEdit;

  public final View searchIcon;

  /**
   * bind uses this constructor. rems arrives as a ViewCheck and sear_edit as a ViewEdit, and the
   * TextView fields accept both.
   */
  public SearchBarBinding(
      LinearLayout rootView, 
      ImageButton adds, 
      ViewCheck cats, 
      ImageButton dirs, 
      ViewCheck rems, 
      LinearLayout sear, 
      ViewEdit sear_edit, 
      ImageView sear_icon) {
    this.rootView = rootView;
    this.addButton = adds;
    this.catsCheck = cats;
    this.dirsButton = dirs;
    this.remsCheck = rems;
    this.searchLayout = sear;
    this.searchEdit = sear_edit;
    this.searchIcon = sear_icon;
  }

  /**
   * Parameters come in a different order from the other constructors, so positional arguments must
   * follow this list; here adds is a LinearLayout.
   */
  public SearchBarBinding(
      LinearLayout rootView, 
      LinearLayout sear, 
      ImageView sear_icon, 
      ImageView cats, 
      ImageView dirs, 
      TextView rems, 
      TextView sear_edit, 
      LinearLayout adds) {
    this.rootView = rootView;
    this.searchLayout = sear;
    this.searchIcon = sear_icon;
    this.catsCheck = cats;
    this.dirsButton = dirs;
    this.remsCheck = rems;
    this.searchEdit = sear_edit;
    this.addButton = adds;
  }

  /**
   * The only constructor with a RelativeLayout root. Its sear_icon is also a RelativeLayout, so
   * searchIcon holds a ViewGroup rather than an image.
   */
  public SearchBarBinding(
      RelativeLayout rootView, 
      RelativeLayout sear_icon, 
      LinearLayout sear, 
      FrameLayout cats, 
      ImageButton dirs, 
      TextView rems, 
      TextView sear_edit, 
      LinearLayout adds) {
    this.rootView = rootView;
    this.searchIcon = sear_icon;
    this.searchLayout = sear;
    this.catsCheck = cats;
    this.dirsButton = dirs;
    this.remsCheck = rems;
    this.searchEdit = sear_edit;
    this.addButton = adds;
  }

  /**
   * Does not inflate: the caller passes a view already built from a layout. id tracks the lookup
   * in progress so the throw names the first missing view.
   */
  public static SearchBarBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.adds;
      ImageButton adds = (ImageButton) CrashReport.findChildView(id, rootView);
      if (adds == null) {
        break missingId;
      }

      id = R.id.cats;
      // The cast to ViewCheck means a layout whose cats is an ImageView or a FrameLayout fails
      // here with ClassCastException.
      ViewCheck cats = (ViewCheck) CrashReport.findChildView(id, rootView);
      if (cats == null) {
        break missingId;
      }

      id = R.id.dirs;
      ImageButton dirs = (ImageButton) CrashReport.findChildView(id, rootView);
      if (dirs == null) {
        break missingId;
      }

      id = R.id.rems;
      ViewCheck rems = (ViewCheck) CrashReport.findChildView(id, rootView);
      if (rems == null) {
        break missingId;
      }

      id = R.id.sear;
      LinearLayout sear = (LinearLayout) CrashReport.findChildView(id, rootView);
      if (sear == null) {
        break missingId;
      }

      id = R.id.sear_edit;
      ViewEdit sear_edit = (ViewEdit) CrashReport.findChildView(id, rootView);
      if (sear_edit == null) {
        break missingId;
      }

      id = R.id.sear_icon;
      ImageView sear_icon = (ImageView) CrashReport.findChildView(id, rootView);
      if (sear_icon == null) {
        break missingId;
      }

      // The root is cast last, after every child is found, so a RelativeLayout root throws
      // ClassCastException here.
      return new SearchBarBinding((LinearLayout) rootView, adds, cats, dirs, rems, sear, sear_edit,
                          sear_icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Throws ClassCastException when the binding was built with a RelativeLayout root.
   * asRelativeLayout throws likewise for a LinearLayout root.
   */
  public final LinearLayout asLinearLayout() {
    return (LinearLayout) rootView;
  }

  public final RelativeLayout asRelativeLayout() {
    return (RelativeLayout) rootView;
  }
}
