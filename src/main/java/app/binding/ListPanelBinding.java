/*
 * Groups the views of a list panel: a LinearLayout root, a header, footer, icon, divider, label
 * and a body. The three constructors differ in what they pass as body (a ListView, a
 * ProviderHandle or a ViewCheck) and in the concrete types of divider and footer. No lookup
 * happens here; the caller supplies every reference already found.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.graph.ProviderHandle;
import com.dv.get.all.view.ViewCheck;
import com.dv.get.all.view.ViewViewDivi;

public final class ListPanelBinding {
  private final LinearLayout root;

  public ListPanelBinding(final LinearLayout root, final ListView body, final RelativeLayout header,
  final LinearLayout footer, final ImageView icon, final ImageView divider, final TextView label) {
    this.root = root;
    this.body = body;
    this.header = header;
    this.footer = footer;
    this.icon = icon;
    this.divider = divider;
    this.label = label;
  }

  public ListPanelBinding(final LinearLayout root, final ProviderHandle body, final TextView label,
  final ImageView icon, final TextView divider, final TextView footer, final RelativeLayout header) {
    this.root = root;
    this.body = body;
    this.label = label;
    this.icon = icon;
    this.divider = divider;
    this.footer = footer;
    this.header = header;
  }

  public ListPanelBinding(final LinearLayout root, final ViewCheck body, final ViewViewDivi divider,
  final LinearLayout footer, final ImageView icon, final RelativeLayout header, final TextView label) {
    this.root = root;
    this.body = body;
    this.divider = divider;
    this.footer = footer;
    this.icon = icon;
    this.header = header;
    this.label = label;
  }

  public final LinearLayout getRoot() {
    return root;
  }

  /**
   * Typed Object so all three constructors can store their body; a reader must cast it to the type
   * the chosen constructor passed.
   */
  public final Object body;

  /**
   * Typed View because the constructors pass an ImageView, a TextView or a ViewViewDivi here.
   */
  public final View divider;

  /**
   * Typed View because footer is a LinearLayout in two constructors and a TextView in one.
   */
  public final View footer;

  public final RelativeLayout header;

  public final ImageView icon;

  public final TextView label;
}
