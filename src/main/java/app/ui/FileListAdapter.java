/*
 * Builds a one-level folder listing for picking .torrent files or a folder. The constructor fills
 * entries with name/path maps: a '..' row for the parent first, then subfolders, then .torrent
 * files, each group in case-insensitive name order through compare. getView marks a row activated
 * when its path is in selectedPaths; onClick edits that selection and hands the view, tagged with
 * the selection list, to the toolbar listener given at construction.
 */
package app.ui;

import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.binding.PathItemBinding;
import com.app.get.R;
import com.app.get.ToolbarClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public final class FileListAdapter extends BaseAdapter implements Comparator, View.OnClickListener {
    private String currentName;
    private String currentPath;
    private boolean currentIsTorrent = false;
    private ArrayList selectedPaths = new ArrayList();
    public ArrayList torrentPaths = new ArrayList();
    private View.OnClickListener clickListener;
    private String torrentSuffix;
    public Vector entries;

    /**
     * Copies the paths of selectedPaths2 into the adapter's own list, so clicks change only that
     * copy. Anything that is neither a folder nor a .torrent file is left out, and torrentPaths
     * gathers the absolute paths of the listed torrent files.
     */
    public FileListAdapter(ToolbarClickListener clickListener, String currentPath, ArrayList selectedPaths2) {
        this.clickListener = clickListener;
        this.torrentSuffix = ".torrent";
        selectedPaths.clear();
        selectedPaths.addAll(selectedPaths2);
        torrentPaths.clear();
        entries = new Vector();
        HashMap map = new HashMap();
        // The parent is cut at the last slash: '/sdcard/Download' gives '/sdcard', while '/sdcard'
        // (slash at 0) and a path with no slash both give '/'.
        int index = currentPath.lastIndexOf("/");
        String parentPath = index > 0 ? currentPath.substring(0, index) : "/";
        map.put("name", "..");
        map.put("path", parentPath);
        entries.add(map);
        // listFiles returns null for a folder that can't be read or a path that isn't a folder;
        // the listing then holds only the '..' row.
        File[] files = new File(currentPath).listFiles();
        if (files != null && files.length != 0) {
            Arrays.sort(files, this);
            for (File file : files) {
                if (file.isDirectory()) {
                    boolean enabled = AppUtils.debugFlag;
                    int sdkInt = Build.VERSION.SDK_INT;
                    // Without all-files access on Android 11+, only accessible folders are listed
                    boolean restricted = sdkInt >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager();
                    if (!restricted || AppUtils.isAccessible(file.getAbsolutePath())) {
                        HashMap map2 = new HashMap();
                        map2.put("name", file.getName());
                        map2.put("path", file.getAbsolutePath());
                        entries.add(map2);
                    }
                }
            }
            for (File file2 : files) {
                if (file2.isFile()) {
                    // The suffix match is case-sensitive, so a file named 'A.TORRENT' is not
                    // listed.
                    if (file2.getName().endsWith(".torrent")) {
                        HashMap map3 = new HashMap();
                        map3.put("name", file2.getName());
                        map3.put("path", file2.getAbsolutePath());
                        entries.add(map3);
                        torrentPaths.add(file2.getAbsolutePath());
                    }
                }
            }
        }
    }

    @Override
    public int compare(Object o1, Object o2) {
        return ((File)o1).getName().compareToIgnoreCase(((File)o2).getName());
    }

    @Override
    public int getCount() {
        return this.entries.size();
    }

    @Override
    public Object getItem(int position) {
        return this.entries.get(position);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        PathItemBinding b;
        if (convertView == null) {
            b = PathItemBinding.inflate(Dialogs.inflater);
            b.layout.setOnClickListener(this);
            view = b.getRoot();
            view.setTag(b);
        } else {
            view = convertView;
            b = (PathItemBinding) view.getTag();
        }
        this.currentName = (String) ((Map)entries.get(position)).get("name");
        this.currentPath = (String) ((Map)entries.get(position)).get("path");
        b.layout.setTag(R.id.root, this.currentPath);
        this.currentIsTorrent = this.currentName.endsWith(this.torrentSuffix);

        AppUtils.setLabel(b.title, this.currentName, this.currentIsTorrent);
        int icon = this.currentIsTorrent ? R.drawable.file_torr : R.drawable.menu_folder;
        AppUtils.setIcon(b.icon, icon);
        view.setActivated(this.selectedPaths.contains(this.currentPath));
        return view;
    }

    @Override
    public void onClick(View v) {
        String path = (String) v.getTag(R.id.root);
        if (path.endsWith(this.torrentSuffix)) {
            if (this.selectedPaths.contains(path)) {
                this.selectedPaths.remove(path);
            } else {
                this.selectedPaths.add(path);
            }
            notifyDataSetChanged();
            // Deselecting the last torrent selects its folder instead: removing '/d/a.torrent'
            // from ['/d/a.torrent'] gives ['/d'].
            if (this.selectedPaths.size() == 0) {
                ArrayList arrayList = this.selectedPaths;
                arrayList.add(path.substring(0, path.lastIndexOf("/")));
            }
        } else {
            this.selectedPaths.clear();
            this.selectedPaths.add(path);
        }
        // The tag key that held the row's path String now carries the selection list for the
        // toolbar listener; getView sets the path again when it next binds this row.
        v.setTag(R.id.root, this.selectedPaths);
        clickListener.onClick(v);
    }
}
