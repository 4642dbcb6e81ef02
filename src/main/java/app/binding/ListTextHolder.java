/*
 * Pairs one view with a line view; getListView and getTextView cast the same view, so only the
 * accessor matching its class works.
 */
package app.binding;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

public final class ListTextHolder {
  private final View view;

  public final View line;

  public ListTextHolder(View view, View line) {
    this.view = view;
    this.line = line;
  }

  public final ListView getListView() {
    return (ListView) view;
  }

  public final TextView getTextView() {
    return (TextView) view;
  }
}
