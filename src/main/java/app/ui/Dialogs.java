/*
 * Builds and shows the app's list-style alert dialogs and holds the lookup tables used to fill
 * sort and file-type choices. Each public show method turns its title and labels into strings and
 * passes them to buildDialog. buildDialog first copies the dialog type, item strings and selected
 * index into static fields, then inflates a DialogBinding, fills the title, optional extra button
 * and list, and shows the result. Those static fields are shared and are overwritten by every
 * call, so they always describe the most recent request, including calls that return null.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.binding.DialogBinding;
import com.app.get.R;
import com.dv.get.all.MyActivity;

public final class Dialogs
{
    /**
     * Parallel to sortLabelIds and sortKeys: the entry at one index in all three arrays describes
     * the same sort choice.
     */
    static int[] sortIconIds;
    /**
     * One key per sort choice, read by the same index as the label and icon arrays; all three hold
     * eight entries.
     */
    public static int[] sortKeys;
    static int dialogType;
    public static LayoutInflater inflater;
    static String[] items;
    /**
     * Each label appears twice in a row, paired with a down icon and then an up icon in
     * sortIconIds.
     */
    static int[] sortLabelIds;
    /**
     * Parallel to typeIconIds; both hold seven entries.
     */
    static int[] typeLabelIds;
    static int[] typeIconIds;
    static int selectedIndex;
    
    static {
        Dialogs.sortLabelIds = new int[] { R.string.s118, R.string.s118, R.string.s119, R.string.s119, R.string.s011, R.string.s011, R.string.s116, R.string.s116 };
        Dialogs.sortIconIds = new int[] { R.drawable.sort_time_down, R.drawable.sort_time_up, R.drawable.sort_size_down, R.drawable.sort_size_up, R.drawable.sort_name_down, R.drawable.sort_name_up, R.drawable.sort_type_down, R.drawable.sort_type_up };
        Dialogs.sortKeys = new int[] { 6, 7, 2, 3, 4, 5, 8, 9 };
        Dialogs.typeLabelIds = new int[] { R.string.s303, R.string.s304, R.string.s305, R.string.s306, R.string.s307, R.string.s308, R.string.s309 };
        Dialogs.typeIconIds = new int[] { R.drawable.file_other, R.drawable.file_archive, R.drawable.file_program, R.drawable.file_video, R.drawable.file_music, R.drawable.file_image, R.drawable.file_text };
    }
    
    /**
     * Looks up the title from resource n2 and shows a list with the caller's dialog type and
     * initial selection, without an extra button.
     */
    public static AlertDialog showChoice(final Activity activity, final int n, final int n2, final String[] array, final int n3, final View.OnClickListener... array2) {
        return buildDialog(activity, n, AppUtils.getString(n2), array, n3, 0, array2);
    }
    
    /**
     * The statics are assigned before the guards, so they change even when no dialog is shown.
     * Returns null for a missing or finishing activity, and for types 0 and 1 when there are no
     * items. Types above 1 skip the item check.
     */
    private static AlertDialog buildDialog(final Activity activity, final int dialogType, final String text, final String[] items, final int selectedIndex, final int text2, final View.OnClickListener... array) {
        Dialogs.dialogType = dialogType;
        Dialogs.items = items;
        Dialogs.selectedIndex = selectedIndex;
        if (activity == null) {
            return null;
        }
        if (activity.isFinishing()) {
            return null;
        }
        if (Dialogs.dialogType <= 1 && (items == null || items.length == 0)) {
            return null;
        }
        Dialogs.inflater = activity.getLayoutInflater();
        final DialogBinding inflate = DialogBinding.inflate(Dialogs.inflater);
        // Titles of 32 characters or more go to the long title view
        android.widget.TextView textView;
        if (text.length() < 32) {
            textView = inflate.title;
        }
        else {
            textView = AppUtils.dialogMessage(inflate);
        }
        textView.setText((CharSequence)text);
        ((RelativeLayout)inflate.buttons).setVisibility(8);
        // The extra button appears only when there are at least two listeners, at least two items
        // and a nonzero text resource. array[1] is its listener. Example: two items, one listener
        // and any text gives no button, and the header keeps its default margins.
        if (array.length > 1 && items.length > 1 && text2 != 0) {
            AppUtils.setMargins(inflate.header, -1, R.dimen.size_normal, R.dimen.size_medium, R.dimen.size_normal);
            final Button button = inflate.button;
            AppUtils.setButtonText(button, text2, true);
            button.setVisibility(0);
            button.setOnClickListener(array[1]);
        }
        else {
            AppUtils.setMargins(inflate.header, -1, -1, -1, -1);
        }
        // All click listeners go to the adapter, so each list row can reach them.
        final ButtonGridAdapter adapter = new ButtonGridAdapter(array);
        final ListView list = (ListView)inflate.list;
        AppUtils.setAdapter(list, adapter);
        AppUtils.setAdapter(list, null);
        adapter.notifyDataSetChanged();
        // A value of -1 means no initial selection. showResList always passes it, so those lists
        // start at the top.
        if (selectedIndex != -1) {
            list.setSelection(selectedIndex);
        }
        return AppUtils.showDialog(activity, inflate, null);
    }
    
    /**
     * Resolves the title from a resource and hands the item resource ids on to showResList.
     */
    public static AlertDialog showResIdList(final MyActivity activity, final int n, final int[] array, final View.OnClickListener... array2) {
        return showResList(activity, AppUtils.getString(n), array, array2);
    }
    
    public static AlertDialog showWithType(final MyActivity myActivity, final int n, final String[] array, final int n2, final int n3, final View.OnClickListener... array2) {
        // Type 1 requires items. n3 is the extra button's text resource.
        return buildDialog(myActivity, 1, AppUtils.getString(n), array, n2, n3, array2);
    }
    
    /**
     * Converts each item resource id to its string in order, then builds a type 4 dialog with no
     * selection and no extra button.
     */
    public static AlertDialog showResList(final MyActivity myActivity, final String s, final int[] array, final View.OnClickListener... array2) {
        final String[] array3 = new String[array.length];
        for (int i = 0; i < array.length; ++i) {
            array3[i] = AppUtils.getString(array[i]);
        }
        return buildDialog(myActivity, 4, s, array3, -1, 0, array2);
    }
    
    /**
     * Expects an Integer tag stored under R.id.root and unboxes it.
     */
    public static int getRootTag(final View view) {
        return (Integer)view.getTag(R.id.root);
    }
}
