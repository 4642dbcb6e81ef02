/*
 * Builds a folder picker for one directory, headed by a '..' entry that points to the parent. It
 * can also show files whose names equal filterName, ignoring case. The constructor fills entries
 * once, as maps with 'name' and 'path' keys: folders first, then any matching files. getView tags
 * each row with both values so the click listener can read them. handleEntryClick forwards clicks
 * except on the filtered file's row, and the set button is enabled only when such a file was
 * found.
 */
package app.ui;

import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import app.binding.PathItemBinding;
import com.app.get.ActionClickListener2;
import com.app.get.R;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public final class FileBrowserAdapter extends BaseAdapter implements Comparator {
    private ActionClickListener2 clickListener;
    private String currentName;
    /**
     * When non-null, the file name, compared ignoring case, whose files are listed after the
     * folders and count as the selection.
     */
    private String filterName;
    public Vector entries;
    /**
     * The constructor sets this once it finds a matching file; getView then overwrites it for each
     * row it binds.
     */
    private boolean hasSelection;

    public FileBrowserAdapter(View.OnClickListener listener, String path, String filterName, Button setBtn) {
        this.hasSelection = false;
        this.currentName = null;
        this.filterName = filterName;
        // Built once and attached to every row inflated in getView.
        this.clickListener = new ActionClickListener2(this, listener, 12);
        this.entries = new Vector();
        Map parentItem = new HashMap();
        File rootFile = new File(path);
        int lastSlashIndex = path.lastIndexOf("/");
        // The parent is everything before the last slash, so '/sdcard/Download' gives '/sdcard'. A
        // path whose only slash is at index 0, such as '/sdcard', gives '/', and so does a path
        // with no slash.
        String parentPath = lastSlashIndex > 0 ? path.substring(0, lastSlashIndex) : "/";
        parentItem.put("name", "..");
        parentItem.put("path", parentPath);
        this.entries.add(parentItem);
        this.hasSelection = false;
        // listFiles returns null for a path that is not a readable directory, and then only the
        // '..' entry is listed.
        File[] children = rootFile.listFiles();

        if (children != null && children.length != 0) {
            // Sorts by name ignoring case using compare below, so folders and matched files both
            // come out in alphabetical order.
            Arrays.sort(children, this);

            for (File child : children) {
                // without all-files access only accessible folders are listed
                boolean isHidden = Build.VERSION.SDK_INT >= 30 && !Environment.isExternalStorageManager();
                // Files are skipped in this pass and handled in the second loop, so every folder
                // comes before any matched file.
                if (child.isDirectory() && (!isHidden || AppUtils.isAccessible(child.getAbsolutePath()))) {
                    Map item = new HashMap();
                    item.put("name", child.getName());
                    item.put("path", child.getAbsolutePath());
                    this.entries.add(item);
                }
            }

            if (this.filterName != null) {
                for (File child : children) {
                    if (child.isFile() && child.getName().compareToIgnoreCase(this.filterName) == 0) {
                        Map item = new HashMap();
                        item.put("name", child.getName());
                        item.put("path", child.getAbsolutePath());
                        this.entries.add(item);
                        this.hasSelection = true;
                    }
                }
            }
        }

        if (this.filterName != null) {
            // Without a filter the button is left as it was.
            AppUtils.setButtonEnabled(setBtn, this.hasSelection);
        }
    }

    /**
     * Forwards the click unless the row's name tag, set in getView, equals filterName ignoring
     * case. Tapping the filtered file therefore does nothing, while '..' and folder rows still go
     * through. With no filter, every click is forwarded.
     */
    public static void handleEntryClick(FileBrowserAdapter fba, View.OnClickListener clickListener, View v) {
        if (fba.filterName == null || fba.filterName.compareToIgnoreCase((String) v.getTag(R.id.name)) != 0) {
            clickListener.onClick(v);
        }
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        String lName = ((File) lhs).getName();
        String rName = ((File) rhs).getName();
        return lName.compareToIgnoreCase(rName);
    }

    @Override
    public final int getCount() {
        return this.entries.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.entries.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        PathItemBinding binding;
        if (view == null) {
            binding = PathItemBinding.inflate(Dialogs.inflater);
            binding.layout.setOnClickListener(this.clickListener);
            view = binding.getRoot();
            view.setTag(binding);
        } else {
            binding = (PathItemBinding) view.getTag();
        }

        this.currentName = (String) ((Map) this.entries.get(position)).get("name");
        binding.layout.setTag(R.id.root, ((Map) this.entries.get(position)).get("path"));
        binding.layout.setTag(R.id.name, this.currentName);
        
        // Recomputed for each row so that a recycled view is styled for its own entry. Only a row
        // matching filterName gets the file icon and the activated state; every other row gets the
        // folder icon.
        this.hasSelection = this.filterName != null && this.filterName.compareToIgnoreCase(this.currentName) == 0;
        AppUtils.setLabel(binding.title, this.currentName, this.hasSelection);
        AppUtils.setIcon(binding.icon, this.hasSelection ? R.drawable.file_other : R.drawable.menu_folder);
        view.setActivated(this.hasSelection);
        
        return view;
    }
}
