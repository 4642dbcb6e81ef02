/*
 * Looks up thirteen required views under a footer LinearLayout by resource id and stores them in
 * public final fields that are set once. bind is the only way to get an instance, because the
 * constructor is private. bind resolves each id in turn through CrashReport.findChildView and
 * casts the result to the expected widget class. It throws a NullPointerException naming the first
 * id whose lookup gives null. The rootView passed in is used only for the lookups and for resource
 * names, and is not kept on the instance.
 */
package app.binding;

import app.finder.CrashReport;
import com.app.get.R;

/** View binding for the footer's action buttons. */
public final class FooterBinding {
    // The "actions" container found inside the given layout, not the layout itself
    public final android.widget.LinearLayout actions;

    /**
     * The button groups each take three fields: a RelativeLayout, an ImageView and a TextView.
     * This browser group is bound from ids beginning with footer_brow.
     */
    public final android.widget.RelativeLayout browserButton;
    public final android.widget.ImageView browserIcon;
    public final android.widget.TextView browserText;

    public final android.widget.RelativeLayout exitButton;
    public final android.widget.ImageView exitIcon;
    public final android.widget.TextView exitText;

    public final android.widget.RelativeLayout homeButton;
    public final android.widget.ImageView homeIcon;
    public final android.widget.TextView homeText;

    public final android.widget.RelativeLayout prefButton;
    public final android.widget.ImageView prefIcon;
    public final android.widget.TextView prefText;

    /**
     * Private, so bind is the only caller; bind has already rejected null for every argument.
     * Parameter order matches field declaration order, and the call in bind passes them
     * positionally.
     */
    private FooterBinding(
        android.widget.LinearLayout actions,
        android.widget.RelativeLayout browserButton,
        android.widget.ImageView browserIcon,
        android.widget.TextView browserText,
        android.widget.RelativeLayout exitButton,
        android.widget.ImageView exitIcon,
        android.widget.TextView exitText,
        android.widget.RelativeLayout homeButton,
        android.widget.ImageView homeIcon,
        android.widget.TextView homeText,
        android.widget.RelativeLayout prefButton,
        android.widget.ImageView prefIcon,
        android.widget.TextView prefText
    ) {
        this.actions = actions;
        this.browserButton = browserButton;
        this.browserIcon = browserIcon;
        this.browserText = browserText;
        this.exitButton = exitButton;
        this.exitIcon = exitIcon;
        this.exitText = exitText;
        this.homeButton = homeButton;
        this.homeIcon = homeIcon;
        this.homeText = homeText;
        this.prefButton = prefButton;
        this.prefIcon = prefIcon;
        this.prefText = prefText;
    }

    /**
     * Resolves the ids against rootView in a fixed order: actions first, then the browser, exit,
     * home and pref groups, each as button, icon and text. The first null lookup stops binding, so
     * any later missing views stay unreported until that one exists. Example: if footer_exit_icon
     * is absent, actions, the three browser views and exitButton resolve, then the exception names
     * footer_exit_icon.
     */
    public static FooterBinding bind(android.widget.LinearLayout rootView) {
        // A single variable is reused for every lookup so the error branch can pass the current id
        // to getResourceName.
        int id;

        id = R.id.actions;
        // The cast runs before the null check. A null result passes the cast and reaches the
        // check, but a view of a different class under this id throws ClassCastException here
        // instead.
        android.widget.LinearLayout actions = (android.widget.LinearLayout) CrashReport.findChildView(id, rootView);
        if (actions == null) {
            // getResourceName turns the integer id into its package:type/entry name, so the
            // message says which layout id is missing rather than showing a bare number.
            String resName = rootView.getResources().getResourceName(id);
            // An unchecked exception, so callers need no throws clause, and an incomplete layout
            // fails at bind time instead of on first use of a field.
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resName));
        }

        id = R.id.footer_brow;
        android.widget.RelativeLayout browserButton = (android.widget.RelativeLayout) CrashReport.findChildView(id, rootView);
        if (browserButton == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resName));
        }

        id = R.id.footer_brow_icon;
        android.widget.ImageView browserIcon = (android.widget.ImageView) CrashReport.findChildView(id, rootView);
        if (browserIcon == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resName));
        }

        id = R.id.footer_brow_text;
        android.widget.TextView browserText = (android.widget.TextView) CrashReport.findChildView(id, rootView);
        if (browserText == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resName));
        }

        id = R.id.footer_exit;
        // The exit group starts here and is checked only after all three browser views were found.
        android.widget.RelativeLayout exitButton = (android.widget.RelativeLayout) CrashReport.findChildView(id, rootView);
        if (exitButton == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resName));
        }

        id = R.id.footer_exit_icon;
        android.widget.ImageView exitIcon = (android.widget.ImageView) CrashReport.findChildView(id, rootView);
        if (exitIcon == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resName));
        }

        id = R.id.footer_exit_text;
        android.widget.TextView exitText = (android.widget.TextView) CrashReport.findChildView(id, rootView);
        if (exitText == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resName));
        }

        id = R.id.footer_home;
        android.widget.RelativeLayout homeButton = (android.widget.RelativeLayout) CrashReport.findChildView(id, rootView);
        if (homeButton == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resName));
        }

        id = R.id.footer_home_icon;
        android.widget.ImageView homeIcon = (android.widget.ImageView) CrashReport.findChildView(id, rootView);
        if (homeIcon == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resName));
        }

        id = R.id.footer_home_text;
        android.widget.TextView homeText = (android.widget.TextView) CrashReport.findChildView(id, rootView);
        if (homeText == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resName));
        }

        id = R.id.footer_pref;
        android.widget.RelativeLayout prefButton = (android.widget.RelativeLayout) CrashReport.findChildView(id, rootView);
        if (prefButton == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resName));
        }

        id = R.id.footer_pref_icon;
        android.widget.ImageView prefIcon = (android.widget.ImageView) CrashReport.findChildView(id, rootView);
        if (prefIcon == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resName));
        }

        id = R.id.footer_pref_text;
        android.widget.TextView prefText = (android.widget.TextView) CrashReport.findChildView(id, rootView);
        if (prefText == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resName));
        }

        // Reached only when all thirteen lookups succeeded, so every field of the result is
        // non-null.
        return new FooterBinding(
            actions, browserButton, browserIcon, browserText, exitButton, exitIcon, exitText, homeButton, homeIcon, homeText, prefButton, prefIcon, prefText
        );
    }
}
