/*
 * Inflates the activity_editor layout and gathers its views into one holder of final fields, so
 * callers reach each view through a typed field instead of repeated lookups. The constructor is
 * private, so the static inflate method is the only way to build an instance. It inflates the
 * layout without a parent, looks up each required id in a fixed order, and passes the views it
 * found to the constructor by position. If any lookup returns null, no instance is made and
 * inflate throws a NullPointerException naming the first missing id in that order. A caller takes
 * the inflated tree from getRoot and must attach it to a window or parent itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.finder.CrashReport;

import com.app.get.R;
import com.dv.get.all.view.ViewCheck;
import com.dv.get.all.view.ViewEdit;
import com.dv.get.all.view.ViewEditAuto;

/**
 * The class is final and its only constructor is private, so it cannot be extended and every
 * instance comes from inflate. Because inflate checks each view before construction, each public
 * field of an instance refers to a view found in the inflated layout, and none is null.
 */
public final class ActivityEditorBinding {
    /**
     * Holds the top view of the inflated layout. It is private and exposed only through getRoot.
     * Its type is LinearLayout because inflate casts the inflated root to that class, and a layout
     * whose root is another class makes that cast throw ClassCastException.
     */
    private final LinearLayout rootView;
    /**
     * Each public field from here on holds one view from the layout, named after its id and
     * assigned once in the constructor. The fields are final, so a binding never switches to
     * another view, although the views themselves stay mutable.
     */
    public final Button append;
    /**
     * Holds the ViewStub itself, not whatever it later inflates. Once a ViewStub is inflated it
     * removes itself from its parent and its layout takes its place. After that, this field still
     * refers to the detached stub, and the inflated content must be taken from the value returned
     * by ViewStub.inflate.
     */
    public final ViewStub batchStub;
    /**
     * Typed as the custom ViewCheck class, so the view under R.id.c618 must be that class or a
     * subclass, or the cast in inflate fails.
     */
    public final ViewCheck c618;
    public final Button changeAll;
    public final Button close;
    public final LinearLayout duplFile;
    public final LinearLayout duplLoad;
    public final ImageView expaIcon;
    /**
     * Like batchStub, this refers only to the stub view. Its inflated layout is not bound here and
     * must be obtained separately.
     */
    public final ViewStub expaStub;
    public final LinearLayout expandable;
    /**
     * fileRemoveOld, fileRenameNew and fileRenameOld come from inflate's button4, button5 and
     * button6 in that order. Here the local names and the parameter names happen to match.
     */
    public final Button fileRemoveOld;
    public final Button fileRenameNew;
    public final Button fileRenameOld;
    /**
     * Set from the fourth LinearLayout that inflate finds (local linearLayout4), which the
     * constructor receives as linearLayout5. The names shift by one because the root fills the
     * constructor's first LinearLayout parameter, linearLayout.
     */
    public final LinearLayout l618;
    /**
     * Typed as the custom ViewEdit class. inflate casts the view under R.id.link to it, so a view
     * of another class there fails with ClassCastException rather than a missing-view error.
     */
    public final ViewEdit link;
    public final ImageButton linkFile;
    public final TextView linkHost;
    public final ImageButton linkList;
    public final TextView linkStrm;
    public final TextView linkTorr;
    public final RelativeLayout links;
    /**
     * loadRemoveOld, loadRenameNew and loadRenameOld come from button7, button8 and button9, whose
     * local and parameter names again match. load_remove_old is checked before the two rename ids.
     */
    public final Button loadRemoveOld;
    public final Button loadRenameNew;
    public final Button loadRenameOld;
    /**
     * The image buttons menuBrow, menuHelp, menuLeft, menuOver, menuProp, menuRight and menuShow
     * arrive as imageButton3 through imageButton9. menuExpa, a RelativeLayout, is fetched between
     * menuBrow and menuHelp, and the parameter numbers of both ImageButton and RelativeLayout
     * follow that order.
     */
    public final ImageButton menuBrow;
    public final RelativeLayout menuExpa;
    public final ImageButton menuHelp;
    public final ImageButton menuLeft;
    public final ImageButton menuOver;
    public final ImageButton menuProp;
    public final ImageButton menuRight;
    public final ImageButton menuShow;
    /**
     * Typed as ViewEditAuto, a different custom class from the ViewEdit used for link. The view
     * under R.id.name must match this class for inflate to succeed.
     */
    public final ViewEditAuto name;
    public final ImageButton nameFile;
    public final ImageButton nameList;
    public final ImageButton namePart;
    public final TextView nameSize;
    public final ProgressBar nameWait;
    public final RelativeLayout names;
    /**
     * Comes from inflate's local textView8, which is passed into the constructor's textView7 slot.
     * inflate numbers its TextView locals differently from the constructor's parameters, so only
     * argument position links a local to a field.
     */
    public final TextView position;
    public final ScrollView scroll;
    public final RelativeLayout selectAll;
    public final Button start;
    public final Button startAll;
    public final TextView strmSize;
    public final TextView title;
    /**
     * Filled from the last constructor parameter, textView10, which receives inflate's textView11
     * from R.id.torr_size, the final id checked before construction.
     */
    public final TextView torrSize;

    /**
     * Stores each argument in the field at the matching position and checks nothing, so it relies
     * on inflate to pass only non-null views in exactly this order. Parameter names do not follow
     * field names: textView2 becomes linkHost and textView4 becomes linkTorr. Adding or moving a
     * view therefore means editing this signature, the assignments and the call in inflate
     * together.
     */
    private ActivityEditorBinding(LinearLayout linearLayout, Button button, ViewStub viewStub, ViewCheck viewCheck, Button button2, Button button3, LinearLayout linearLayout2, LinearLayout linearLayout3, ImageView imageView, ViewStub viewStub2, LinearLayout linearLayout4, Button button4, Button button5, Button button6, LinearLayout linearLayout5, ViewEdit viewEdit, ImageButton imageButton, TextView textView2, ImageButton imageButton2, TextView textView3, TextView textView4, RelativeLayout relativeLayout3, Button button7, Button button8, Button button9, ImageButton imageButton3, RelativeLayout relativeLayout4, ImageButton imageButton4, ImageButton imageButton5, ImageButton imageButton6, ImageButton imageButton7, ImageButton imageButton8, ImageButton imageButton9, ViewEditAuto viewEditAuto, ImageButton imageButton10, ImageButton imageButton11, ImageButton imageButton12, TextView textView6, ProgressBar progressBar, RelativeLayout relativeLayout5, TextView textView7, ScrollView scrollView, RelativeLayout relativeLayout8, Button button10, Button button11, TextView textView8, TextView textView9, TextView textView10) {
        this.rootView = linearLayout;
        this.append = button;
        this.batchStub = viewStub;
        this.c618 = viewCheck;
        this.changeAll = button2;
        this.close = button3;
        this.duplFile = linearLayout2;
        this.duplLoad = linearLayout3;
        this.expaIcon = imageView;
        this.expaStub = viewStub2;
        this.expandable = linearLayout4;
        this.fileRemoveOld = button4;
        this.fileRenameNew = button5;
        this.fileRenameOld = button6;
        this.l618 = linearLayout5;
        this.link = viewEdit;
        this.linkFile = imageButton;
        this.linkHost = textView2;
        this.linkList = imageButton2;
        this.linkStrm = textView3;
        this.linkTorr = textView4;
        this.links = relativeLayout3;
        this.loadRemoveOld = button7;
        this.loadRenameNew = button8;
        this.loadRenameOld = button9;
        this.menuBrow = imageButton3;
        this.menuExpa = relativeLayout4;
        this.menuHelp = imageButton4;
        this.menuLeft = imageButton5;
        this.menuOver = imageButton6;
        this.menuProp = imageButton7;
        this.menuRight = imageButton8;
        this.menuShow = imageButton9;
        this.name = viewEditAuto;
        this.nameFile = imageButton10;
        this.nameList = imageButton11;
        this.namePart = imageButton12;
        this.nameSize = textView6;
        this.nameWait = progressBar;
        this.names = relativeLayout5;
        this.position = textView7;
        this.scroll = scrollView;
        this.selectAll = relativeLayout8;
        this.start = button10;
        this.startAll = button11;
        this.strmSize = textView8;
        this.title = textView9;
        this.torrSize = textView10;
    }

    /**
     * Returns the LinearLayout produced by inflate. Because inflate does not attach the layout to
     * a parent, the caller must attach this view itself, for example by passing it to an
     * activity's setContentView, before any bound view is shown.
     */
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Builds the binding from a fresh inflation of R.layout.activity_editor. Each id is checked in
     * a fixed sequence of nested null tests, and each test is entered only when the previous view
     * was found. Reaching the innermost test means every view exists; any null drops control out
     * of the nesting to the throw at the end.
     */
    public static ActivityEditorBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the inflater returns the layout's own root
        // unattached. Since no parent is known, the root's layout parameters are not built for any
        // particular parent.
        View rootView = inflater.inflate(R.layout.activity_editor, null, false);
        // id always names the view about to be looked up, so when a lookup returns null the value
        // left here identifies that view for the error message. It starts as R.id.adLayoutEdit
        // because that is the first check below.
        int id = R.id.adLayoutEdit;
        // Some views are only required to exist and are not kept in the binding
        if ((RelativeLayout) CrashReport.findChildView(R.id.adLayoutEdit, rootView) != null) {
            // Each step updates id before its lookup, never after. If append is missing, id
            // already equals R.id.append when control falls out of the nesting, so the message
            // names append rather than the adLayoutEdit check that passed.
            id = R.id.append;
            Button button = (Button) CrashReport.findChildView(R.id.append, rootView);
            if (button != null) {
                id = R.id.batchStub;
                // The stub can be found by its own id because the layout was just inflated and the
                // stub has not been inflated yet, so it is still in the tree.
                ViewStub viewStub = (ViewStub) CrashReport.findChildView(R.id.batchStub, rootView);
                if (viewStub != null) {
                    id = R.id.c618;
                    // Casting a null result is legal in Java, so the cast never throws on a
                    // missing view. Only a present view of a class other than ViewCheck makes it
                    // throw ClassCastException.
                    ViewCheck viewCheck = (ViewCheck) CrashReport.findChildView(R.id.c618, rootView);
                    if (viewCheck != null) {
                        id = R.id.change_all;
                        Button button2 = (Button) CrashReport.findChildView(R.id.change_all, rootView);
                        if (button2 != null) {
                            id = R.id.close;
                            Button button3 = (Button) CrashReport.findChildView(R.id.close, rootView);
                            if (button3 != null) {
                                id = R.id.dupl_file;
                                // Stored in a local named linearLayout, although the field it
                                // fills is duplFile, which is set through the constructor's
                                // linearLayout2 parameter because the root takes the first
                                // LinearLayout slot.
                                LinearLayout linearLayout = (LinearLayout) CrashReport.findChildView(R.id.dupl_file, rootView);
                                if (linearLayout != null) {
                                    id = R.id.dupl_load;
                                    LinearLayout linearLayout2 = (LinearLayout) CrashReport.findChildView(R.id.dupl_load, rootView);
                                    if (linearLayout2 != null) {
                                        id = R.id.expa_icon;
                                        ImageView imageView = (ImageView) CrashReport.findChildView(R.id.expa_icon, rootView);
                                        if (imageView != null) {
                                            id = R.id.expaStub;
                                            ViewStub viewStub2 = (ViewStub) CrashReport.findChildView(R.id.expaStub, rootView);
                                            if (viewStub2 != null) {
                                                id = R.id.expa_text;
                                                // expa_text is checked only for presence and the
                                                // result is discarded. Later code that needs this
                                                // TextView must look it up again from getRoot(). The
                                                // cast still rejects a view that is not a TextView.
                                                if ((TextView) CrashReport.findChildView(R.id.expa_text, rootView) != null) {
                                                    id = R.id.expandable;
                                                    LinearLayout linearLayout3 = (LinearLayout) CrashReport.findChildView(R.id.expandable, rootView);
                                                    if (linearLayout3 != null) {
                                                        id = R.id.file_remove_old;
                                                        Button button4 = (Button) CrashReport.findChildView(R.id.file_remove_old, rootView);
                                                        if (button4 != null) {
                                                            id = R.id.file_rename_new;
                                                            Button button5 = (Button) CrashReport.findChildView(R.id.file_rename_new, rootView);
                                                            if (button5 != null) {
                                                                id = R.id.file_rename_old;
                                                                Button button6 = (Button) CrashReport.findChildView(R.id.file_rename_old, rootView);
                                                                if (button6 != null) {
                                                                    id = R.id.l618;
                                                                    LinearLayout linearLayout4 = (LinearLayout) CrashReport.findChildView(R.id.l618, rootView);
                                                                    if (linearLayout4 != null) {
                                                                        id = R.id.link;
                                                                        ViewEdit viewEdit = (ViewEdit) CrashReport.findChildView(R.id.link, rootView);
                                                                        if (viewEdit != null) {
                                                                            id = R.id.link_file;
                                                                            ImageButton imageButton = (ImageButton) CrashReport.findChildView(R.id.link_file, rootView);
                                                                            if (imageButton != null) {
                                                                                id = R.id.link_host;
                                                                                TextView textView2 = (TextView) CrashReport.findChildView(R.id.link_host, rootView);
                                                                                if (textView2 != null) {
                                                                                    id = R.id.link_list;
                                                                                    ImageButton imageButton2 = (ImageButton) CrashReport.findChildView(R.id.link_list, rootView);
                                                                                    if (imageButton2 != null) {
                                                                                        id = R.id.link_strm;
                                                                                        TextView textView3 = (TextView) CrashReport.findChildView(R.id.link_strm, rootView);
                                                                                        if (textView3 != null) {
                                                                                            id = R.id.link_title;
                                                                                            if ((TextView) CrashReport.findChildView(R.id.link_title, rootView) != null) {
                                                                                                id = R.id.link_torr;
                                                                                                // Stored as textView5 but passed in the
                                                                                                // constructor's textView4 slot, so it becomes
                                                                                                // linkTorr. The link_title check just above keeps no
                                                                                                // local, and from here on the local names no longer
                                                                                                // line up with the parameter names.
                                                                                                TextView textView5 = (TextView) CrashReport.findChildView(R.id.link_torr, rootView);
                                                                                                if (textView5 != null) {
                                                                                                    id = R.id.links;
                                                                                                    // relativeLayout2 here becomes the constructor's
                                                                                                    // relativeLayout3 and the field links. The
                                                                                                    // adLayoutEdit check at the top casts its result to
                                                                                                    // RelativeLayout but keeps nothing.
                                                                                                    RelativeLayout relativeLayout2 = (RelativeLayout) CrashReport.findChildView(R.id.links, rootView);
                                                                                                    if (relativeLayout2 != null) {
                                                                                                        id = R.id.load_remove_old;
                                                                                                        Button button7 = (Button) CrashReport.findChildView(R.id.load_remove_old, rootView);
                                                                                                        if (button7 != null) {
                                                                                                            id = R.id.load_rename_new;
                                                                                                            Button button8 = (Button) CrashReport.findChildView(R.id.load_rename_new, rootView);
                                                                                                            if (button8 != null) {
                                                                                                                id = R.id.load_rename_old;
                                                                                                                Button button9 = (Button) CrashReport.findChildView(R.id.load_rename_old, rootView);
                                                                                                                if (button9 != null) {
                                                                                                                    id = R.id.menu_brow;
                                                                                                                    ImageButton imageButton3 = (ImageButton) CrashReport.findChildView(R.id.menu_brow, rootView);
                                                                                                                    if (imageButton3 != null) {
                                                                                                                        id = R.id.menu_expa;
                                                                                                                        // Passed as the constructor's relativeLayout4 and
                                                                                                                        // stored in menuExpa. As with the other offsets, the
                                                                                                                        // match is by argument position, not by name.
                                                                                                                        RelativeLayout relativeLayout3 = (RelativeLayout) CrashReport.findChildView(R.id.menu_expa, rootView);
                                                                                                                        if (relativeLayout3 != null) {
                                                                                                                            id = R.id.menu_help;
                                                                                                                            ImageButton imageButton4 = (ImageButton) CrashReport.findChildView(R.id.menu_help, rootView);
                                                                                                                            if (imageButton4 != null) {
                                                                                                                                id = R.id.menu_left;
                                                                                                                                ImageButton imageButton5 = (ImageButton) CrashReport.findChildView(R.id.menu_left, rootView);
                                                                                                                                if (imageButton5 != null) {
                                                                                                                                    id = R.id.menu_over;
                                                                                                                                    ImageButton imageButton6 = (ImageButton) CrashReport.findChildView(R.id.menu_over, rootView);
                                                                                                                                    if (imageButton6 != null) {
                                                                                                                                        id = R.id.menu_prop;
                                                                                                                                        ImageButton imageButton7 = (ImageButton) CrashReport.findChildView(R.id.menu_prop, rootView);
                                                                                                                                        if (imageButton7 != null) {
                                                                                                                                            id = R.id.menu_right;
                                                                                                                                            ImageButton imageButton8 = (ImageButton) CrashReport.findChildView(R.id.menu_right, rootView);
                                                                                                                                            if (imageButton8 != null) {
                                                                                                                                                id = R.id.menu_show;
                                                                                                                                                ImageButton imageButton9 = (ImageButton) CrashReport.findChildView(R.id.menu_show, rootView);
                                                                                                                                                if (imageButton9 != null) {
                                                                                                                                                    id = R.id.name;
                                                                                                                                                    // A view under R.id.name that is not a ViewEditAuto
                                                                                                                                                    // makes this cast throw instead of being reported as
                                                                                                                                                    // missing. The NullPointerException at the end
                                                                                                                                                    // therefore covers only absent ids, never mistyped
                                                                                                                                                    // ones.
                                                                                                                                                    ViewEditAuto viewEditAuto = (ViewEditAuto) CrashReport.findChildView(R.id.name, rootView);
                                                                                                                                                    if (viewEditAuto != null) {
                                                                                                                                                        id = R.id.name_file;
                                                                                                                                                        ImageButton imageButton10 = (ImageButton) CrashReport.findChildView(R.id.name_file, rootView);
                                                                                                                                                        if (imageButton10 != null) {
                                                                                                                                                            id = R.id.name_list;
                                                                                                                                                            ImageButton imageButton11 = (ImageButton) CrashReport.findChildView(R.id.name_list, rootView);
                                                                                                                                                            if (imageButton11 != null) {
                                                                                                                                                                id = R.id.name_part;
                                                                                                                                                                ImageButton imageButton12 = (ImageButton) CrashReport.findChildView(R.id.name_part, rootView);
                                                                                                                                                                if (imageButton12 != null) {
                                                                                                                                                                    id = R.id.name_size;
                                                                                                                                                                    TextView textView6 = (TextView) CrashReport.findChildView(R.id.name_size, rootView);
                                                                                                                                                                    if (textView6 != null) {
                                                                                                                                                                        id = R.id.name_title;
                                                                                                                                                                        // Another presence-only TextView, like expa_text and
                                                                                                                                                                        // link_title. Removing name_title from the layout
                                                                                                                                                                        // makes inflate throw even though no field refers to
                                                                                                                                                                        // it.
                                                                                                                                                                        if ((TextView) CrashReport.findChildView(R.id.name_title, rootView) != null) {
                                                                                                                                                                            id = R.id.name_wait;
                                                                                                                                                                            ProgressBar progressBar = (ProgressBar) CrashReport.findChildView(R.id.name_wait, rootView);
                                                                                                                                                                            if (progressBar != null) {
                                                                                                                                                                                id = R.id.names;
                                                                                                                                                                                // relativeLayout4 becomes the constructor's
                                                                                                                                                                                // relativeLayout5 and the field names.
                                                                                                                                                                                RelativeLayout relativeLayout4 = (RelativeLayout) CrashReport.findChildView(R.id.names, rootView);
                                                                                                                                                                                if (relativeLayout4 != null) {
                                                                                                                                                                                    id = R.id.position;
                                                                                                                                                                                    TextView textView8 = (TextView) CrashReport.findChildView(R.id.position, rootView);
                                                                                                                                                                                    if (textView8 != null) {
                                                                                                                                                                                        id = R.id.scroll;
                                                                                                                                                                                        ScrollView scrollView = (ScrollView) CrashReport.findChildView(R.id.scroll, rootView);
                                                                                                                                                                                        if (scrollView != null) {
                                                                                                                                                                                            id = R.id.select_all;
                                                                                                                                                                                            // relativeLayout5 becomes the constructor's
                                                                                                                                                                                            // relativeLayout8 and selectAll. The constructor has
                                                                                                                                                                                            // no relativeLayout6 or relativeLayout7, which shows
                                                                                                                                                                                            // again that only order links the two lists.
                                                                                                                                                                                            RelativeLayout relativeLayout5 = (RelativeLayout) CrashReport.findChildView(R.id.select_all, rootView);
                                                                                                                                                                                            if (relativeLayout5 != null) {
                                                                                                                                                                                                id = R.id.shadow_end;
                                                                                                                                                                                                // shadow_end and shadow_top are tested with no cast,
                                                                                                                                                                                                // so a view of any class satisfies them. Only their
                                                                                                                                                                                                // absence stops inflate.
                                                                                                                                                                                                if (CrashReport.findChildView(R.id.shadow_end, rootView) != null) {
                                                                                                                                                                                                    id = R.id.shadow_top;
                                                                                                                                                                                                    if (CrashReport.findChildView(R.id.shadow_top, rootView) != null) {
                                                                                                                                                                                                        id = R.id.start;
                                                                                                                                                                                                        Button button10 = (Button) CrashReport.findChildView(R.id.start, rootView);
                                                                                                                                                                                                        if (button10 != null) {
                                                                                                                                                                                                            id = R.id.start_all;
                                                                                                                                                                                                            Button button11 = (Button) CrashReport.findChildView(R.id.start_all, rootView);
                                                                                                                                                                                                            if (button11 != null) {
                                                                                                                                                                                                                id = R.id.strm_size;
                                                                                                                                                                                                                TextView textView9 = (TextView) CrashReport.findChildView(R.id.strm_size, rootView);
                                                                                                                                                                                                                if (textView9 != null) {
                                                                                                                                                                                                                    id = R.id.title;
                                                                                                                                                                                                                    TextView textView10 = (TextView) CrashReport.findChildView(R.id.title, rootView);
                                                                                                                                                                                                                    if (textView10 != null) {
                                                                                                                                                                                                                        id = R.id.torr_size;
                                                                                                                                                                                                                        // torr_size is the last lookup. Reaching its
                                                                                                                                                                                                                        // non-null branch means every earlier check passed,
                                                                                                                                                                                                                        // and this is the only path that builds a binding.
                                                                                                                                                                                                                        TextView textView11 = (TextView) CrashReport.findChildView(R.id.torr_size, rootView);
                                                                                                                                                                                                                        if (textView11 != null) {
                                                                                                                                                                                                                            // Casts the root to LinearLayout and passes the
                                                                                                                                                                                                                            // locals in constructor order. For example,
                                                                                                                                                                                                                            // inflate's button is the second argument and
                                                                                                                                                                                                                            // becomes append, linearLayout becomes duplFile, and
                                                                                                                                                                                                                            // textView11 becomes torrSize. If the layout's root
                                                                                                                                                                                                                            // were not a LinearLayout, this cast would throw
                                                                                                                                                                                                                            // ClassCastException even after every lookup had
                                                                                                                                                                                                                            // succeeded.
                                                                                                                                                                                                                            return new ActivityEditorBinding((LinearLayout) rootView, button, viewStub, viewCheck, button2, button3, linearLayout, linearLayout2, imageView, viewStub2, linearLayout3, button4, button5, button6, linearLayout4, viewEdit, imageButton, textView2, imageButton2, textView3, textView5, relativeLayout2, button7, button8, button9, imageButton3, relativeLayout3, imageButton4, imageButton5, imageButton6, imageButton7, imageButton8, imageButton9, viewEditAuto, imageButton10, imageButton11, imageButton12, textView6, progressBar, relativeLayout4, textView8, scrollView, relativeLayout5, button10, button11, textView9, textView10, textView11);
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
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null, since the one successful path returns
        // above. getResourceName turns the numeric id into its full resource name, of the form
        // package:type/entry. A missing close button is therefore reported by a name ending in
        // id/close rather than by a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never receive a partial binding. concat
        // here always gets a non-null name, because getResourceName either returns a name or
        // throws Resources.NotFoundException for an unknown id.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
