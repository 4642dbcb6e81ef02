/*
 * Routes a button click to one of many handlers, chosen by mode. Each case casts first and second
 * to the types that mode expects and passes them to a static handler on the owning class. Modes 10
 * and 12 also pass the clicked view. The construction site must supply the pair of types its mode
 * expects, because a mismatch fails with ClassCastException only when the button is clicked. Any
 * mode outside 0 to 12 falls to the default, which treats first as a DialogBinding and second as a
 * path string.
 */
package com.app.get;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import app.binding.ConfirmBarBinding;
import app.binding.DialogBinding;
import app.binding.RangeFormBinding;
import app.ui.AppUtils;
import app.ui.FileBrowserAdapter;

public final class ActionClickListener2 implements View.OnClickListener {

    /**
     * Selects the case in onClick and is fixed at construction.
     */
    public final int mode;
    public final Object first;
    public final Object second;


    public ActionClickListener2(Object first, Object second, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {

            case 0: {
                HeaderPromptHolder holder = (HeaderPromptHolder) first;
                ConfirmBarBinding bar = (ConfirmBarBinding) second;
                // OK on Main's help banner: the banner closes for good, then the help menu opens.
                ((Button) bar.cancel).performClick();
                holder.mainActivity.showHelpMenu();
                break;
            }

            case 1: {
                PrefHost owner = (PrefHost) first;
                Runnable action = (Runnable) second;
                // The dialog is dismissed first, then the Runnable runs on a fresh thread, off the
                // UI thread that delivers the click.
                owner.pref.dismissDialog();
                Thread worker = new Thread(action);
                worker.start();
                break;
            }

            case 2: {
                ColorPref pref = (ColorPref) first;
                ImageButton button = (ImageButton) second;
                ColorPref.handleImageClick(pref, button);
                break;
            }

            case 3: {
                ColorPref pref = (ColorPref) first;
                DialogBinding binding = (DialogBinding) second;
                ColorPref.handleDialogClick(pref, binding);
                break;
            }

            case 4: {
                IntEditPreference pref = (IntEditPreference) first;
                DialogBinding binding = (DialogBinding) second;
                IntEditPreference.handleSelection(pref, binding);
                break;
            }

            case 5: {
                MelodyPreference pref = (MelodyPreference) first;
                DialogBinding binding = (DialogBinding) second;
                MelodyPreference.handleSelection(pref, binding);
                break;
            }

            // Used by AccountEditPreference's OK button to save the entered text.
            case 6: {
                AccountEditPreference pref = (AccountEditPreference) first;
                DialogBinding binding = (DialogBinding) second;
                AccountEditPreference.applyText(pref, binding);
                break;
            }

            case 7: {
                AEditor editor = (AEditor) first;
                DialogBinding binding = (DialogBinding) second;
                AEditor.inflateProgress(editor, binding);
                break;
            }

            case 8: {
                AEditor editor = (AEditor) first;
                RangeFormBinding form = (RangeFormBinding) second;
                AEditor.startBatch(editor, form);
                break;
            }

            case 9: {
                ANote note = (ANote) first;
                String id = (String) second;
                Intent intent;
                // Only the two known ids open a system settings screen; any other id goes straight
                // to the delayed task. equals is called on id, so a null id throws.
                if (id.equals("NOTE_POWERMD")) {
                    intent = new Intent("android.settings.BATTERY_SAVER_SETTINGS");
                    AppUtils.launch(intent);
                } else if (id.equals("NOTE_BATTERY")) {
                    intent = new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
                    AppUtils.launch(intent);
                }
                // A Handler made with no arguments binds to the calling thread's looper, here the
                // UI thread, so DeferredTask mode 2 runs there about 50 ms later.
                new Handler().postDelayed(new DeferredTask(note, 2), 50L);
                break;
            }

            case 10: {
                APath owner = (APath) first;
                String[] path = (String[]) second;
                APath.onFolderSelected(owner, path, view);
                break;
            }

            case 11: {
                APath owner = (APath) first;
                EditText text = (EditText) second;
                APath.createFolder(owner, text);
                break;
            }

            case 12: {
                FileBrowserAdapter adapter = (FileBrowserAdapter) first;
                View.OnClickListener listener = (View.OnClickListener) second;
                FileBrowserAdapter.handleEntryClick(adapter, listener, view);
                break;
            }

            default: {
                DialogBinding binding = (DialogBinding) first;
                String path = (String) second;
                // Copies the chosen path into the dialog's first edit field.
                binding.edit1.setText(path);
                break;
            }
        }
    }

}
