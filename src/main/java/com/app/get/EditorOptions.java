/*
 * Builds a settings dialog of seven check boxes for download and editor options. Each box reads
 * either the global preferences or the AEditor instance's local copies. Three boxes go to
 * DownloadOptionListener and four to EditorOptionListener, each listener given an index. Boxes 1
 * and 2 exclude each other: onFirstOptionChanged and onSecondOptionChanged each clear the other
 * box, and the shared updating flag makes both handlers ignore the changes they cause themselves.
 * Each handler writes to Pref and the stored preferences when the stream is editable and
 * downloadNext0 is on, otherwise to the editor's own fields, then refreshes the title label.
 */
package com.app.get;

import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import app.binding.DialogBinding;
import app.binding.PrefCheckBinding;
import app.ui.AppUtils;

final class EditorOptions {
    private DialogBinding format;
    final AEditor editor;
    /**
     * True only while a handler unchecks a box in code, so that any check-change callback fired by
     * that setChecked is ignored instead of re-entering.
     */
    private boolean updating;

    public EditorOptions(AEditor editor) {
        this.editor = editor;

        // No dialog is built for a missing or finishing activity; format then stays null and
        // editor.dialog is left unchanged.
        if (editor.activity != null && !editor.activity.isFinishing()) {
            format = DialogBinding.inflate(this.editor.inflater);
            format.title.setText(R.string.s270);
            ((Button) format.cancel).setVisibility(View.GONE);
            AppUtils.setButtonText((Button) format.okay, R.string.s018, true);
            ((Button) format.okay).setOnClickListener(new ButtonClickListener(this, 0));

            PrefCheckBinding checkBinding = PrefCheckBinding.inflate(editor.inflater);
            // Seven boxes are created, and the indices 0 to 6 used below refer to this array.
            CheckBox[] items = AppUtils.addCheckBoxes(this.editor.inflater, (LinearLayout) checkBinding.checkList, 7, true);
            // Box 0 and the view held in its tag are shown only when AEditor.isStreamEditable is true.
            items[0].setVisibility(AEditor.isStreamEditable(this.editor) ? View.VISIBLE : View.GONE);
            ((View) items[0].getTag()).setVisibility(AEditor.isStreamEditable(this.editor) ? View.VISIBLE : View.GONE);

            // Box 5 is labelled and wired like the others but is never shown.
            items[5].setVisibility(View.GONE);

            // From API 29 box 6 is hidden as well; below that level it stays visible.
            if (Build.VERSION.SDK_INT >= 29) {
                items[6].setVisibility(View.GONE);
            }

            items[0].setText(R.string.s637);
            items[1].setText(AppUtils.getString(R.string.s111));
            items[2].setText(AppUtils.getString(R.string.s110));
            items[3].setText(AppUtils.getString(R.string.s104));
            items[5].setText(AppUtils.getString(R.string.s273));
            items[6].setText(AppUtils.getString(R.string.s274));
            items[4].setText(AppUtils.getString(R.string.s103));

            // Box 0 always shows the global preference. The others show editor-local values
            // whenever localNext is set.
            items[0].setChecked(Pref.downloadNext0);
            items[1].setChecked(this.editor.localNext ? this.editor.next1 : Pref.downloadNext1);
            items[2].setChecked(this.editor.localNext ? this.editor.next6 : Pref.downloadNext6);
            items[3].setChecked(this.editor.localNext ? this.editor.next2 : Pref.downloadNext2);
            items[5].setChecked(this.editor.localNext ? this.editor.next4 : Pref.downloadNext4);
            items[6].setChecked(this.editor.localNext ? this.editor.next5 : Pref.dataLoadFlag);
            items[4].setChecked(this.editor.localNext ? this.editor.next3 : Pref.downloadNext3);

            items[0].setOnCheckedChangeListener(new DownloadOptionListener(this, items, 0));
            items[1].setOnCheckedChangeListener(new DownloadOptionListener(this, items, 1));
            items[2].setOnCheckedChangeListener(new DownloadOptionListener(this, items, 2));
            // From here the listener index differs from the box index: box 5 gets 1, box 6 gets 2
            // and box 4 gets 3.
            items[3].setOnCheckedChangeListener(new EditorOptionListener(this, 0));
            items[5].setOnCheckedChangeListener(new EditorOptionListener(this, 1));
            items[6].setOnCheckedChangeListener(new EditorOptionListener(this, 2));
            items[4].setOnCheckedChangeListener(new EditorOptionListener(this, 3));

            this.editor.hideKeyboard();
            // The dialog is stored on the editor, which holds it from here on.
            this.editor.dialog = AppUtils.buildDialog(this.editor.activity, this.format, checkBinding.asScrollView());
        }
    }

    /**
     * Handles box 2. In global mode it stores and persists downloadNext6, then clears
     * downloadNext1 and box 1 whenever that preference is set, even when box 2 was just unchecked.
     * In local mode it sets next6 and clears next1 and box 1 only when box 2 was checked. For
     * example, checking box 2 locally while next1 is true leaves next6 true, next1 false and box 1
     * unchecked.
     */
    public static void onSecondOptionChanged(EditorOptions options, CheckBox[] boxes, boolean checked) {
        if (!options.updating) {
            AEditor editor = options.editor;

            if (AEditor.isStreamEditable(editor) && Pref.downloadNext0) {
                Pref.downloadNext6 = checked;
                AppUtils.putBoolean("DOWN_NEXT6", checked);

                if (Pref.downloadNext1) {
                    // The programmatic uncheck is guarded so that its callback is dropped.
                    options.updating = true;
                    boxes[1].setChecked(false);
                    options.updating = false;
                    Pref.downloadNext1 = false;
                    AppUtils.putBoolean("DOWN_NEXT1", false);
                }
            } else {
                editor.next6 = checked;
                if (checked) {
                    editor.next1 = false;
                    options.updating = true;
                    boxes[1].setChecked(false);
                    options.updating = false;
                }
            }

            AEditor.updateTitleLabel(editor);
        }
    }

    /**
     * Mirror of onSecondOptionChanged for box 1: it sets downloadNext1 or next1, then clears
     * downloadNext6 or next6 together with box 2, under the same global or local choice.
     */
    public static void onFirstOptionChanged(EditorOptions options, CheckBox[] boxes, boolean checked) {
        if (!options.updating) {
            AEditor editor = options.editor;
            if (AEditor.isStreamEditable(editor) && Pref.downloadNext0) {
                Pref.downloadNext1 = checked;
                AppUtils.putBoolean("DOWN_NEXT1", checked);
                if (Pref.downloadNext6) {
                    options.updating = true;
                    boxes[2].setChecked(false);
                    options.updating = false;
                    Pref.downloadNext6 = false;
                    AppUtils.putBoolean("DOWN_NEXT6", false);
                }
            } else {
                editor.next1 = checked;
                if (checked) {
                    editor.next6 = false;
                    options.updating = true;
                    boxes[2].setChecked(false);
                    options.updating = false;
                }
            }

            AEditor.updateTitleLabel(editor);
        }
    }
}
