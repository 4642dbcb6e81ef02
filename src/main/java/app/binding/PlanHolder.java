/*
 * Keeps the views of either the colour picker or the schedule-options layout, which a caller
 * looked up and passed in; nothing is inflated or searched for here. Which constructor built the
 * holder decides which group of fields a caller may read.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dv.get.all.view.ViewCheck;
import com.dv.get.all.view.ViewEdit;
import com.dv.get.all.view.ViewSeek;

import palette.PaletteBinding;

/**
 * Holds the views of two layouts: dialog_color (the colour picker: its fields are typed View and
 * cast back by ColorPickerView) and dialog_plan (the schedule options). Each constructor fills its
 * own fields and leaves the other layout's fields null.
 */
public final class PlanHolder {
  /**
   * Typed ViewGroup so that both the RelativeLayout root of the colour picker and the ScrollView
   * root of the plan fit in one field.
   */
  private final ViewGroup rootView;

  // dialog_color
  public final View alphaBaru;
  public final View alphaLama;
  public final View arrow;
  public final View container;
  public final View cursor;
  public final View grid;
  public final View hue;
  public final View newColor;
  public final View oldColor;
  /**
   * The only colour field that keeps its own binding type instead of plain View.
   */
  public final PaletteBinding palette;
  public final View seek;
  public final View target;
  public final View warnaBaru;
  public final View warnaLama;

  // dialog_plan
  public final ViewCheck check0;
  public final ViewCheck check3;
  public final ViewCheck check4;
  public final ViewCheck check5;
  public final ViewCheck check6;
  public final ViewCheck check7;
  public final ViewCheck check8;
  public final ViewCheck check9;
  public final View divid0;
  public final ViewEdit estart;
  public final ViewEdit estop;
  public final ScrollView scroll;
  public final TextView tstart;
  public final TextView tstop;

  /**
   * Builds the dialog_color holder. Each view arrives with its concrete type but is stored as
   * View, so a reader casts it back to the type given here, e.g. grid to GridView and seek to
   * ViewSeek.
   */
  public PlanHolder(RelativeLayout rootView, ImageView alphaBaru, ImageView alphaLama,
      ImageView arrow, RelativeLayout container, ImageView cursor, GridView grid, ImageView hue,
      ViewEdit newColor, ViewEdit oldColor, PaletteBinding palette, ViewSeek seek,
      ImageView target, LinearLayout warnaBaru, LinearLayout warnaLama) {
    this.rootView = rootView;
    this.alphaBaru = alphaBaru;
    this.alphaLama = alphaLama;
    this.arrow = arrow;
    this.container = container;
    this.cursor = cursor;
    this.grid = grid;
    this.hue = hue;
    this.newColor = newColor;
    this.oldColor = oldColor;
    this.palette = palette;
    this.seek = seek;
    this.target = target;
    this.warnaBaru = warnaBaru;
    this.warnaLama = warnaLama;
    // In a colour holder every plan field reads as null, so touching one of them on this holder
    // fails at the call site.
    this.check0 = null;
    this.check3 = null;
    this.check4 = null;
    this.check5 = null;
    this.check6 = null;
    this.check7 = null;
    this.check8 = null;
    this.check9 = null;
    this.divid0 = null;
    this.estart = null;
    this.estop = null;
    this.scroll = null;
    this.tstart = null;
    this.tstop = null;
  }

  /**
   * Builds the dialog_plan holder. A ScrollView is a FrameLayout, so getRoot's cast succeeds only
   * for a holder built here.
   */
  public PlanHolder(ScrollView rootView, ViewCheck check0, ViewCheck check3, ViewCheck check4,
      ViewCheck check5, ViewCheck check6, ViewCheck check7, ViewCheck check8, ViewCheck check9,
      View divid0, ViewEdit estart, ViewEdit estop, ScrollView scroll, TextView tstart,
      TextView tstop) {
    this.rootView = rootView;
    this.check0 = check0;
    this.check3 = check3;
    this.check4 = check4;
    this.check5 = check5;
    this.check6 = check6;
    this.check7 = check7;
    this.check8 = check8;
    this.check9 = check9;
    this.divid0 = divid0;
    this.estart = estart;
    this.estop = estop;
    this.scroll = scroll;
    this.tstart = tstart;
    this.tstop = tstop;
    // The colour fields, palette included, are null in a plan holder.
    this.alphaBaru = null;
    this.alphaLama = null;
    this.arrow = null;
    this.container = null;
    this.cursor = null;
    this.grid = null;
    this.hue = null;
    this.newColor = null;
    this.oldColor = null;
    this.palette = null;
    this.seek = null;
    this.target = null;
    this.warnaBaru = null;
    this.warnaLama = null;
  }

  /**
   * Only the dialog_plan holder has a FrameLayout (ScrollView) root; the colour picker never asks
   * for its root.
   */
  public FrameLayout getRoot() {
    // The precondition is a plan holder. The colour holder's root is a RelativeLayout, which is
    // not a FrameLayout, so on that holder this cast throws ClassCastException.
    return (FrameLayout) rootView;
  }
}
