/*
 * Collects the input views of a range form: a numeric group with from, to and step fields and a
 * radio, and a symbol group with from and to fields and a radio. bind takes a view that is already
 * inflated and checks twelve ids in a fixed nested order, numeric group first, each text field
 * followed by its title. The first missing view ends the chain, and the exception names it.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.finder.CrashReport;
import com.app.get.R;
import com.dv.get.all.view.ViewEdit;
import com.dv.get.all.view.ViewRadio;

public final class RangeFormBinding {
  /**
   * The binding keeps no root reference; callers hold rootView themselves.
   */
  public final ViewEdit numbFrom;

  public final ViewRadio numbRadio;

  public final ViewEdit numbStep;

  public final ViewEdit numbTo;

  public final ViewEdit symbFrom;

  public final ViewRadio symbRadio;

  public final ViewEdit symbTo;

  private RangeFormBinding(final ViewEdit numbFrom, final ViewRadio numbRadio, final ViewEdit numbStep,
  final ViewEdit numbTo, final ViewEdit symbFrom, final ViewRadio symbRadio, final ViewEdit symbTo) {
    this.numbFrom = numbFrom;
    this.numbRadio = numbRadio;
    this.numbStep = numbStep;
    this.numbTo = numbTo;
    this.symbFrom = symbFrom;
    this.symbRadio = symbRadio;
    this.symbTo = symbTo;
  }

  public static RangeFormBinding bind(final View rootView) {
    int id;
    id = R.id.numb_from;
    ViewEdit numbFrom = (ViewEdit) CrashReport.findChildView(id, rootView);
    if (numbFrom != null) {
      id = R.id.numb_from_title;
      // Title views must exist for bind to succeed, but only the seven input and radio views reach
      // the constructor.
      TextView numbFromTitle = (TextView) CrashReport.findChildView(id, rootView);
      if (numbFromTitle != null) {
        id = R.id.numb_radio;
        ViewRadio numbRadio = (ViewRadio) CrashReport.findChildView(id, rootView);
        if (numbRadio != null) {
          id = R.id.numb_step;
          ViewEdit numbStep = (ViewEdit) CrashReport.findChildView(id, rootView);
          if (numbStep != null) {
            id = R.id.numb_step_title;
            TextView numbStepTitle = (TextView) CrashReport.findChildView(id, rootView);
            if (numbStepTitle != null) {
              id = R.id.numb_to;
              ViewEdit numbTo = (ViewEdit) CrashReport.findChildView(id, rootView);
              if (numbTo != null) {
                id = R.id.numb_to_title;
                TextView numbToTitle = (TextView) CrashReport.findChildView(id, rootView);
                if (numbToTitle != null) {
                  id = R.id.symb_from;
                  ViewEdit symbFrom = (ViewEdit) CrashReport.findChildView(id, rootView);
                  if (symbFrom != null) {
                    id = R.id.symb_from_title;
                    TextView symbFromTitle = (TextView) CrashReport.findChildView(id, rootView);
                    if (symbFromTitle != null) {
                      id = R.id.symb_radio;
                      ViewRadio symbRadio = (ViewRadio) CrashReport.findChildView(id, rootView);
                      if (symbRadio != null) {
                        id = R.id.symb_to;
                        ViewEdit symbTo = (ViewEdit) CrashReport.findChildView(id, rootView);
                        if (symbTo != null) {
                          id = R.id.symb_to_title;
                          TextView symbToTitle = (TextView) CrashReport.findChildView(id, rootView);
                          if (symbToTitle != null) {
                            // This cast requires rootView to be a RelativeLayout; any other root
                            // type throws ClassCastException after all twelve lookups have
                            // succeeded.
                            RelativeLayout view = (RelativeLayout)rootView;
                            return new RangeFormBinding(numbFrom, numbRadio, numbStep, numbTo, symbFrom, symbRadio, symbTo);
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // For example, if numb_to exists but numb_to_title does not, id is R.id.numb_to_title and its
    // resource name ends the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
