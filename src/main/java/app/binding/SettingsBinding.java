/*
 * Resolves thirty-seven required child views of a settings layout by resource id, casts each to
 * its widget class, and stores them with the root in public final fields of a new instance. bind
 * is the only entry point, since the constructor is private. bind walks the ids in a fixed order
 * (checks, edits, rows, seeks, texts) and throws a NullPointerException naming the first id whose
 * lookup gives null. The views form eleven ViewCheck and LinearLayout pairs that share digit
 * suffixes, plus eight ViewEdit, three ViewSeek and four TextView fields. Nothing is cached
 * between calls, so each bind repeats every lookup.
 */
package app.binding;

import app.finder.CrashReport;
import com.app.get.R;

/** View binding holding the required child views of a LinearLayout root. */
public final class SettingsBinding {
    /**
     * The view passed to bind, stored after a cast to LinearLayout and exposed through getRoot.
     * Unlike every other field, it is private and is not looked up by id.
     */
    private final android.widget.LinearLayout root;

    /**
     * Eleven LinearLayouts bound from the l-prefixed ids. Each shares its digits with a ViewCheck
     * bound from the matching c-prefixed id; for example, l1043 pairs with c1043.
     */
    public final android.widget.LinearLayout row1043;
    public final android.widget.LinearLayout row1163;
    public final android.widget.LinearLayout row2003;
    public final android.widget.LinearLayout row2153;
    public final android.widget.LinearLayout row2173;
    public final android.widget.LinearLayout row2503;
    public final android.widget.LinearLayout row2703;
    public final android.widget.LinearLayout row6043;
    public final android.widget.LinearLayout row7003;
    public final android.widget.LinearLayout row7113;
    public final android.widget.LinearLayout row9333;

    /**
     * Bound from the text_ ids, which are looked up last in bind. Their suffixes match the seek_
     * ids for speed, threads and upload, and the path suffix also appears on edit_path, but this
     * class keeps them as unrelated fields.
     */
    public final android.widget.TextView pathText;
    public final android.widget.TextView speedText;
    public final android.widget.TextView threadsText;
    public final android.widget.TextView uploadText;

    /**
     * Bound from the c-prefixed ids in ascending digit order, the same order the constructor takes
     * them.
     */
    public final com.dv.get.all.view.ViewCheck check1043;
    public final com.dv.get.all.view.ViewCheck check1163;
    public final com.dv.get.all.view.ViewCheck check2003;
    public final com.dv.get.all.view.ViewCheck check2153;
    public final com.dv.get.all.view.ViewCheck check2173;
    public final com.dv.get.all.view.ViewCheck check2503;
    public final com.dv.get.all.view.ViewCheck check2703;
    public final com.dv.get.all.view.ViewCheck check6043;
    public final com.dv.get.all.view.ViewCheck check7003;
    public final com.dv.get.all.view.ViewCheck check7113;
    public final com.dv.get.all.view.ViewCheck check9333;

    /**
     * Each edit field takes its name from its id's suffix, except that edit_prox is bound to
     * proxyEdit.
     */
    public final com.dv.get.all.view.ViewEdit autoEdit;
    public final com.dv.get.all.view.ViewEdit downEdit;
    public final com.dv.get.all.view.ViewEdit hashEdit;
    public final com.dv.get.all.view.ViewEdit pathEdit;
    public final com.dv.get.all.view.ViewEdit planEdit;
    public final com.dv.get.all.view.ViewEdit proxyEdit;
    public final com.dv.get.all.view.ViewEdit typeEdit;
    public final com.dv.get.all.view.ViewEdit userEdit;

    /**
     * The fields are declared as speed, upload, threads, while the constructor and bind use speed,
     * threads, upload. All three are ViewSeek, so swapping two arguments in the positional call
     * would compile and silently cross the fields.
     */
    public final com.dv.get.all.view.ViewSeek speedSeek;
    public final com.dv.get.all.view.ViewSeek uploadSeek;
    public final com.dv.get.all.view.ViewSeek threadsSeek;

    /**
     * Private, so bind is the only caller. Parameters run root, checks, edits, rows, seeks, texts,
     * which follows bind's lookup order rather than field declaration order. Many adjacent
     * parameters share a type, so the compiler cannot catch a misordered argument.
     */
    private SettingsBinding(
        android.widget.LinearLayout root,
        com.dv.get.all.view.ViewCheck check1043,
        com.dv.get.all.view.ViewCheck check1163,
        com.dv.get.all.view.ViewCheck check2003,
        com.dv.get.all.view.ViewCheck check2153,
        com.dv.get.all.view.ViewCheck check2173,
        com.dv.get.all.view.ViewCheck check2503,
        com.dv.get.all.view.ViewCheck check2703,
        com.dv.get.all.view.ViewCheck check6043,
        com.dv.get.all.view.ViewCheck check7003,
        com.dv.get.all.view.ViewCheck check7113,
        com.dv.get.all.view.ViewCheck check9333,
        com.dv.get.all.view.ViewEdit autoEdit,
        com.dv.get.all.view.ViewEdit downEdit,
        com.dv.get.all.view.ViewEdit hashEdit,
        com.dv.get.all.view.ViewEdit pathEdit,
        com.dv.get.all.view.ViewEdit planEdit,
        com.dv.get.all.view.ViewEdit proxyEdit,
        com.dv.get.all.view.ViewEdit typeEdit,
        com.dv.get.all.view.ViewEdit userEdit,
        android.widget.LinearLayout row1043,
        android.widget.LinearLayout row1163,
        android.widget.LinearLayout row2003,
        android.widget.LinearLayout row2153,
        android.widget.LinearLayout row2173,
        android.widget.LinearLayout row2503,
        android.widget.LinearLayout row2703,
        android.widget.LinearLayout row6043,
        android.widget.LinearLayout row7003,
        android.widget.LinearLayout row7113,
        android.widget.LinearLayout row9333,
        com.dv.get.all.view.ViewSeek speedSeek,
        com.dv.get.all.view.ViewSeek threadsSeek,
        com.dv.get.all.view.ViewSeek uploadSeek,
        android.widget.TextView pathText,
        android.widget.TextView speedText,
        android.widget.TextView threadsText,
        android.widget.TextView uploadText
    ) {
        // root is the only field bind never null-checks; it holds whatever rootView was, after the
        // cast.
        this.root = root;

        // Assignment is by name, so the difference between field order and parameter order has no
        // effect inside this constructor.
        this.row1043 = row1043;
        this.row1163 = row1163;
        this.row2003 = row2003;
        this.row2153 = row2153;
        this.row2173 = row2173;
        this.row2503 = row2503;
        this.row2703 = row2703;
        this.row6043 = row6043;
        this.row7003 = row7003;
        this.row7113 = row7113;
        this.row9333 = row9333;

        this.pathText = pathText;
        this.speedText = speedText;
        this.threadsText = threadsText;
        this.uploadText = uploadText;

        this.check1043 = check1043;
        this.check1163 = check1163;
        this.check2003 = check2003;
        this.check2153 = check2153;
        this.check2173 = check2173;
        this.check2503 = check2503;
        this.check2703 = check2703;
        this.check6043 = check6043;
        this.check7003 = check7003;
        this.check7113 = check7113;
        this.check9333 = check9333;

        this.autoEdit = autoEdit;
        this.downEdit = downEdit;
        this.hashEdit = hashEdit;
        this.pathEdit = pathEdit;
        this.planEdit = planEdit;
        this.proxyEdit = proxyEdit;
        this.typeEdit = typeEdit;
        this.userEdit = userEdit;

        // uploadSeek is assigned before threadsSeek here, in field order, but each still receives
        // the parameter of the same name.
        this.speedSeek = speedSeek;
        this.uploadSeek = uploadSeek;
        this.threadsSeek = threadsSeek;
    }

    /**
     * Returns the root stored at construction. This is the same object bind received, typed as
     * LinearLayout.
     */
    public android.widget.LinearLayout getRoot() {
        return root;
    }

    /**
     * Takes a plain View, unlike FooterBinding.bind, so its type is checked only by the cast at
     * the end. Lookups run c1043 to c9333, then edit_auto to edit_user, l1043 to l9333,
     * seek_speed, seek_threads, seek_upload, and finally text_path to text_upload. The first null
     * lookup aborts binding. Example: if only c2153 and edit_plan are missing, c1043, c1163 and
     * c2003 resolve, then the exception names c2153, and edit_plan is not reported until c2153
     * exists.
     */
    public static SettingsBinding bind(android.view.View rootView) {
        // One variable is reused for all thirty-seven lookups so that the error branch always
        // names the id that just failed.
        int id;

        id = R.id.c1043;
        // The cast happens before the null check. A view of a class other than ViewCheck under
        // this id throws ClassCastException here rather than the missing-view
        // NullPointerException.
        com.dv.get.all.view.ViewCheck check1043 = (com.dv.get.all.view.ViewCheck) CrashReport.findChildView(id, rootView);
        if (check1043 == null) {
            // getResourceName gives the package:type/entry form of the id, so the message
            // identifies the layout id rather than an integer.
            String resName = rootView.getResources().getResourceName(id);
            // Unchecked, so it propagates through callers without a throws clause and stops
            // construction before any instance exists.
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resName));
        }

        id = R.id.c1163;
        com.dv.get.all.view.ViewCheck check1163 = (com.dv.get.all.view.ViewCheck) CrashReport.findChildView(id, rootView);
        if (check1163 == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resName));
        }

        id = R.id.c2003;
        com.dv.get.all.view.ViewCheck check2003 = (com.dv.get.all.view.ViewCheck) CrashReport.findChildView(id, rootView);
        if (check2003 == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resName));
        }

        id = R.id.c2153;
        com.dv.get.all.view.ViewCheck check2153 = (com.dv.get.all.view.ViewCheck) CrashReport.findChildView(id, rootView);
        if (check2153 == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resName));
        }

        id = R.id.c2173;
        com.dv.get.all.view.ViewCheck check2173 = (com.dv.get.all.view.ViewCheck) CrashReport.findChildView(id, rootView);
        if (check2173 == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resName));
        }

        id = R.id.c2503;
        com.dv.get.all.view.ViewCheck check2503 = (com.dv.get.all.view.ViewCheck) CrashReport.findChildView(id, rootView);
        if (check2503 == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resName));
        }

        id = R.id.c2703;
        com.dv.get.all.view.ViewCheck check2703 = (com.dv.get.all.view.ViewCheck) CrashReport.findChildView(id, rootView);
        if (check2703 == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resName));
        }

        id = R.id.c6043;
        com.dv.get.all.view.ViewCheck check6043 = (com.dv.get.all.view.ViewCheck) CrashReport.findChildView(id, rootView);
        if (check6043 == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resName));
        }

        id = R.id.c7003;
        com.dv.get.all.view.ViewCheck check7003 = (com.dv.get.all.view.ViewCheck) CrashReport.findChildView(id, rootView);
        if (check7003 == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resName));
        }

        id = R.id.c7113;
        com.dv.get.all.view.ViewCheck check7113 = (com.dv.get.all.view.ViewCheck) CrashReport.findChildView(id, rootView);
        if (check7113 == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resName));
        }

        // c9333 is the last of the eleven checks. Once it resolves, every c-prefixed id has been
        // confirmed present.
        id = R.id.c9333;
        com.dv.get.all.view.ViewCheck check9333 = (com.dv.get.all.view.ViewCheck) CrashReport.findChildView(id, rootView);
        if (check9333 == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resName));
        }

        // The eight ViewEdit lookups start here, reached only if all eleven checks were found.
        id = R.id.edit_auto;
        com.dv.get.all.view.ViewEdit autoEdit = (com.dv.get.all.view.ViewEdit) CrashReport.findChildView(id, rootView);
        if (autoEdit == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resName));
        }

        id = R.id.edit_down;
        com.dv.get.all.view.ViewEdit downEdit = (com.dv.get.all.view.ViewEdit) CrashReport.findChildView(id, rootView);
        if (downEdit == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resName));
        }

        id = R.id.edit_hash;
        com.dv.get.all.view.ViewEdit hashEdit = (com.dv.get.all.view.ViewEdit) CrashReport.findChildView(id, rootView);
        if (hashEdit == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resName));
        }

        // pathEdit and the later pathText come from different ids, edit_path and text_path, and
        // both must be present.
        id = R.id.edit_path;
        com.dv.get.all.view.ViewEdit pathEdit = (com.dv.get.all.view.ViewEdit) CrashReport.findChildView(id, rootView);
        if (pathEdit == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resName));
        }

        id = R.id.edit_plan;
        com.dv.get.all.view.ViewEdit planEdit = (com.dv.get.all.view.ViewEdit) CrashReport.findChildView(id, rootView);
        if (planEdit == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resName));
        }

        // The local and field name proxyEdit comes from the id edit_prox; a search for the field
        // by id name needs this spelling.
        id = R.id.edit_prox;
        com.dv.get.all.view.ViewEdit proxyEdit = (com.dv.get.all.view.ViewEdit) CrashReport.findChildView(id, rootView);
        if (proxyEdit == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resName));
        }

        id = R.id.edit_type;
        com.dv.get.all.view.ViewEdit typeEdit = (com.dv.get.all.view.ViewEdit) CrashReport.findChildView(id, rootView);
        if (typeEdit == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resName));
        }

        id = R.id.edit_user;
        com.dv.get.all.view.ViewEdit userEdit = (com.dv.get.all.view.ViewEdit) CrashReport.findChildView(id, rootView);
        if (userEdit == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resName));
        }

        // The eleven row lookups follow the edits and reuse the same digit suffixes as the checks,
        // from l1043 to l9333.
        id = R.id.l1043;
        android.widget.LinearLayout row1043 = (android.widget.LinearLayout) CrashReport.findChildView(id, rootView);
        if (row1043 == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resName));
        }

        id = R.id.l1163;
        android.widget.LinearLayout row1163 = (android.widget.LinearLayout) CrashReport.findChildView(id, rootView);
        if (row1163 == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resName));
        }

        id = R.id.l2003;
        android.widget.LinearLayout row2003 = (android.widget.LinearLayout) CrashReport.findChildView(id, rootView);
        if (row2003 == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resName));
        }

        id = R.id.l2153;
        android.widget.LinearLayout row2153 = (android.widget.LinearLayout) CrashReport.findChildView(id, rootView);
        if (row2153 == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resName));
        }

        id = R.id.l2173;
        android.widget.LinearLayout row2173 = (android.widget.LinearLayout) CrashReport.findChildView(id, rootView);
        if (row2173 == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resName));
        }

        id = R.id.l2503;
        android.widget.LinearLayout row2503 = (android.widget.LinearLayout) CrashReport.findChildView(id, rootView);
        if (row2503 == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resName));
        }

        id = R.id.l2703;
        android.widget.LinearLayout row2703 = (android.widget.LinearLayout) CrashReport.findChildView(id, rootView);
        if (row2703 == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resName));
        }

        id = R.id.l6043;
        android.widget.LinearLayout row6043 = (android.widget.LinearLayout) CrashReport.findChildView(id, rootView);
        if (row6043 == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resName));
        }

        id = R.id.l7003;
        android.widget.LinearLayout row7003 = (android.widget.LinearLayout) CrashReport.findChildView(id, rootView);
        if (row7003 == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resName));
        }

        id = R.id.l7113;
        android.widget.LinearLayout row7113 = (android.widget.LinearLayout) CrashReport.findChildView(id, rootView);
        if (row7113 == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resName));
        }

        // l9333 is the last row. After it resolves, every c-prefixed id has a matching l-prefixed
        // view.
        id = R.id.l9333;
        android.widget.LinearLayout row9333 = (android.widget.LinearLayout) CrashReport.findChildView(id, rootView);
        if (row9333 == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resName));
        }

        // The three ViewSeek lookups come next, reached after all eleven checks, eight edits and
        // eleven rows resolved.
        id = R.id.seek_speed;
        com.dv.get.all.view.ViewSeek speedSeek = (com.dv.get.all.view.ViewSeek) CrashReport.findChildView(id, rootView);
        if (speedSeek == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resName));
        }

        // seek_threads is resolved before seek_upload, the same order as the constructor
        // parameters, although the fields declare upload first.
        id = R.id.seek_threads;
        com.dv.get.all.view.ViewSeek threadsSeek = (com.dv.get.all.view.ViewSeek) CrashReport.findChildView(id, rootView);
        if (threadsSeek == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resName));
        }

        id = R.id.seek_upload;
        com.dv.get.all.view.ViewSeek uploadSeek = (com.dv.get.all.view.ViewSeek) CrashReport.findChildView(id, rootView);
        if (uploadSeek == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resName));
        }

        // The four TextView lookups come last. A missing text_upload is reported only after the
        // thirty-six earlier lookups all succeeded.
        id = R.id.text_path;
        android.widget.TextView pathText = (android.widget.TextView) CrashReport.findChildView(id, rootView);
        if (pathText == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resName));
        }

        id = R.id.text_speed;
        android.widget.TextView speedText = (android.widget.TextView) CrashReport.findChildView(id, rootView);
        if (speedText == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resName));
        }

        id = R.id.text_threads;
        android.widget.TextView threadsText = (android.widget.TextView) CrashReport.findChildView(id, rootView);
        if (threadsText == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resName));
        }

        // text_upload is the final lookup; passing it means every child field will be non-null.
        id = R.id.text_upload;
        android.widget.TextView uploadText = (android.widget.TextView) CrashReport.findChildView(id, rootView);
        if (uploadText == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resName));
        }

        // rootView is cast to LinearLayout only here, after all thirty-seven child lookups. A root
        // of another class passes every lookup and then throws ClassCastException. Arguments must
        // follow parameter order: checks, edits, rows, then seeks as speed, threads, upload, then
        // texts.
        return new SettingsBinding(
            (android.widget.LinearLayout) rootView, check1043, check1163, check2003, check2153, check2173, check2503, check2703, check6043, check7003, check7113, check9333, autoEdit, downEdit, hashEdit, pathEdit, planEdit, proxyEdit, typeEdit, userEdit, row1043, row1163, row2003, row2153, row2173, row2503, row2703, row6043, row7003, row7113, row9333, speedSeek, threadsSeek, uploadSeek, pathText, speedText, threadsText, uploadText
        );
    }
}
