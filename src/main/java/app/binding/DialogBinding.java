/*
 * Holds typed references to the views of the activity_dialog layout, so callers reach them without
 * repeated lookups. The static inflate builds that layout with no parent, looks up each required
 * child by ID in a fixed order, and passes the results to the first constructor. The first child
 * that cannot be found stops the sequence and raises a NullPointerException naming its resource. A
 * second public constructor fills the same fields from a different set of views. That is why many
 * fields are declared as plain View or ViewGroup rather than the widget type inflate finds. All
 * fields are final, so a binding never changes after construction.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.finder.CrashReport;
import com.app.get.R;
import com.dv.get.all.view.ViewCheck;
import com.dv.get.all.view.ViewEdit;
import com.dv.get.all.view.ViewSeek;

public final class DialogBinding {
  /**
   * Kept private and typed as LinearLayout; it is exposed only through getRoot, and inflate casts
   * the inflated root to this type before storing it.
   */
  private final LinearLayout rootView;

  /**
   * Typed as View so both constructors can store here: inflate passes a ViewStub, while the second
   * constructor passes an ImageButton.
   */
  public final View adblockStub;

  /**
   * Declared as ViewGroup because inflate stores a RelativeLayout here and the second constructor
   * stores a LinearLayout.
   */
  public final ViewGroup addeds;

  public final Button button;

  public final View buttons;

  public final View cancel;

  public final View checkbox;

  public final View content;

  public final View downloadStub;

  public final View dupl;

  public final ViewEdit edit0;

  public final ViewEdit edit1;

  public final ViewEdit edit2;

  public final ViewEdit edit3;

  public final LinearLayout header;

  public final View list;

  public final TextView message;

  public final ImageButton more;

  public final ViewEdit number;

  public final TextView okay;

  public final View optsStub;

  public final View ratingStub;

  public final TextView sort;

  public final View string;

  public final TextView subtitle;

  public final View third;

  public final TextView title;

  /**
   * Takes the views inflate has already resolved, in the order inflate passes them, and stores
   * each one as given with no null check. Non-null fields are therefore guaranteed by inflate
   * alone, not by this constructor.
   */
  public DialogBinding(LinearLayout rootView, ViewStub adblockStub, RelativeLayout addeds,
      Button button, RelativeLayout buttons, Button cancel, ViewCheck checkbox,
      FrameLayout content, ViewStub downloadStub, Button dupl, ViewEdit edit0, ViewEdit edit1,
      ViewEdit edit2, ViewEdit edit3, LinearLayout header, ListView list, TextView message,
      ImageButton more, ViewEdit number, Button okay, ViewStub optsStub, ViewStub ratingStub,
      Button sort, ViewEdit string, TextView subtitle, Button third, TextView title) {
    this.rootView = rootView;
    this.adblockStub = adblockStub;
    this.addeds = addeds;
    this.button = button;
    this.buttons = buttons;
    this.cancel = cancel;
    this.checkbox = checkbox;
    this.content = content;
    this.downloadStub = downloadStub;
    this.dupl = dupl;
    this.edit0 = edit0;
    this.edit1 = edit1;
    this.edit2 = edit2;
    this.edit3 = edit3;
    this.header = header;
    this.list = list;
    this.message = message;
    this.more = more;
    this.number = number;
    this.okay = okay;
    this.optsStub = optsStub;
    this.ratingStub = ratingStub;
    this.sort = sort;
    this.string = string;
    this.subtitle = subtitle;
    this.third = third;
    this.title = title;
  }
  
  // Binds a second layout's views onto the shared fields.
  public DialogBinding(LinearLayout linear3, Button button, ViewEdit viewEdit, ImageButton imageButton, ImageButton imageButton2, ViewEdit viewEdit2, ViewEdit viewEdit3, LinearLayout linear2, ViewEdit viewEdit4, LinearLayout linearLayout, ViewEdit viewEdit5, TextView textView, ViewSeek viewSeek, ScrollView scrollView, TextView textView2, LinearLayout addendum, ViewSeek viewSeek2, TextView textView3, LinearLayout linear6, ViewSeek viewSeek3, TextView textView4, TextView textView5, LinearLayout linear5, ViewSeek viewSeek4, TextView textView6, LinearLayout linear4, ViewSeek viewSeek5) {
    // Each argument is stored by its position, not its name: viewSeek goes to optsStub and
    // scrollView goes to ratingStub, for example. Callers must pass the views in exactly this
    // order.
    this.rootView = linear3;
    this.button = button;
    this.edit0 = viewEdit;
    this.more = imageButton;
    this.adblockStub = imageButton2;
    this.edit1 = viewEdit2;
    this.edit2 = viewEdit3;
    this.header = linear2;
    this.edit3 = viewEdit4;
    this.downloadStub = linearLayout;
    this.number = viewEdit5;
    this.message = textView;
    this.optsStub = viewSeek;
    this.ratingStub = scrollView;
    this.subtitle = textView2;
    this.addeds = addendum;
    this.buttons = viewSeek2;
    this.title = textView3;
    this.cancel = linear6;
    this.dupl = viewSeek3;
    this.okay = textView4;
    this.sort = textView5;
    this.third = linear5;
    this.checkbox = viewSeek4;
    this.content = textView6;
    this.string = linear4;
    this.list = viewSeek5;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Either returns a binding in which every field is non-null or throws; it never returns a partly
   * filled binding.
   */
  public static DialogBinding inflate(LayoutInflater inflater) {
    // Inflated with a null parent and attachToRoot false, so the caller decides where the root is
    // attached. The root's layout parameters are not resolved against any parent here.
    View rootView = inflater.inflate(R.layout.activity_dialog, null, false);
    // Must be set before each lookup so that, after a break, it still holds the ID of the view
    // that was missing.
    int id;
    // Each lookup breaks out of this labeled block on null, and only when every lookup succeeds
    // does the return inside it run. Reaching the code after the block therefore always means a
    // view was missing.
    missingId: {
      id = R.id.adblockStub;
      // If the view with this ID has a different type, the cast throws ClassCastException instead
      // of taking the missing-view path; the same holds for every later cast.
      ViewStub adblockStub = (ViewStub) CrashReport.findChildView(id, rootView);
      if (adblockStub == null) {
        break missingId;
      }

      id = R.id.addeds;
      RelativeLayout addeds = (RelativeLayout) CrashReport.findChildView(id, rootView);
      if (addeds == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = (Button) CrashReport.findChildView(id, rootView);
      if (button == null) {
        break missingId;
      }

      id = R.id.buttons;
      RelativeLayout buttons = (RelativeLayout) CrashReport.findChildView(id, rootView);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.cancel;
      Button cancel = (Button) CrashReport.findChildView(id, rootView);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.checkbox;
      ViewCheck checkbox = (ViewCheck) CrashReport.findChildView(id, rootView);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = (FrameLayout) CrashReport.findChildView(id, rootView);
      if (content == null) {
        break missingId;
      }

      id = R.id.downloadStub;
      ViewStub downloadStub = (ViewStub) CrashReport.findChildView(id, rootView);
      if (downloadStub == null) {
        break missingId;
      }

      id = R.id.dupl;
      Button dupl = (Button) CrashReport.findChildView(id, rootView);
      if (dupl == null) {
        break missingId;
      }

      id = R.id.edit0;
      ViewEdit edit0 = (ViewEdit) CrashReport.findChildView(id, rootView);
      if (edit0 == null) {
        break missingId;
      }

      id = R.id.edit1;
      ViewEdit edit1 = (ViewEdit) CrashReport.findChildView(id, rootView);
      if (edit1 == null) {
        break missingId;
      }

      id = R.id.edit2;
      ViewEdit edit2 = (ViewEdit) CrashReport.findChildView(id, rootView);
      if (edit2 == null) {
        break missingId;
      }

      id = R.id.edit3;
      ViewEdit edit3 = (ViewEdit) CrashReport.findChildView(id, rootView);
      if (edit3 == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = (LinearLayout) CrashReport.findChildView(id, rootView);
      if (header == null) {
        break missingId;
      }

      id = R.id.list;
      ListView list = (ListView) CrashReport.findChildView(id, rootView);
      if (list == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = (TextView) CrashReport.findChildView(id, rootView);
      if (message == null) {
        break missingId;
      }

      id = R.id.more;
      ImageButton more = (ImageButton) CrashReport.findChildView(id, rootView);
      if (more == null) {
        break missingId;
      }

      id = R.id.number;
      ViewEdit number = (ViewEdit) CrashReport.findChildView(id, rootView);
      if (number == null) {
        break missingId;
      }

      id = R.id.okay;
      Button okay = (Button) CrashReport.findChildView(id, rootView);
      if (okay == null) {
        break missingId;
      }

      id = R.id.optsStub;
      ViewStub optsStub = (ViewStub) CrashReport.findChildView(id, rootView);
      if (optsStub == null) {
        break missingId;
      }

      id = R.id.ratingStub;
      ViewStub ratingStub = (ViewStub) CrashReport.findChildView(id, rootView);
      if (ratingStub == null) {
        break missingId;
      }

      // shadow_end and shadow_top are checked only for presence: inflate fails if either is
      // absent, but the binding keeps no reference to them.
      id = R.id.shadow_end;
      View shadowEnd = CrashReport.findChildView(id, rootView);
      if (shadowEnd == null) {
        break missingId;
      }

      id = R.id.shadow_top;
      View shadowTop = CrashReport.findChildView(id, rootView);
      if (shadowTop == null) {
        break missingId;
      }

      id = R.id.sort;
      Button sort = (Button) CrashReport.findChildView(id, rootView);
      if (sort == null) {
        break missingId;
      }

      id = R.id.string;
      ViewEdit string = (ViewEdit) CrashReport.findChildView(id, rootView);
      if (string == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = (TextView) CrashReport.findChildView(id, rootView);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.third;
      Button third = (Button) CrashReport.findChildView(id, rootView);
      if (third == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) CrashReport.findChildView(id, rootView);
      if (title == null) {
        break missingId;
      }

      // The cast requires the root element of activity_dialog to be a LinearLayout.
      return new DialogBinding((LinearLayout) rootView, adblockStub, addeds, button, buttons,
          cancel, checkbox, content, downloadStub, dupl, edit0, edit1, edit2, edit3, header, list,
          message, more, number, okay, optsStub, ratingStub, sort, string, subtitle, third, title);
    }
    // Turns the numeric ID into its full package:id/name form for the message. For example, if
    // edit2 is absent, id still equals R.id.edit2 and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
