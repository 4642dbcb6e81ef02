/*
 * Shows one grid cell per download folder. setAdapter(List<File>) wraps the list in a FileAdapter,
 * whose getView builds a DownloadItemView from the folder's URL, ICON and TITLE files and starts a
 * ThumbnailLoader thread to fill it.
 */
package com.dv.get;

import app.common.core.DownloadItemView;
import app.common.core.ThumbnailLoader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.io.File;
import java.util.List;

public class XGridLayout extends GridView {

    public MainActivity activity;
    public FileAdapter adapter;

    public XGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.gridViewStyle);

        // The context must be a MainActivity; the adapter reads itemWidth and itemHeight from it.
        this.activity = (MainActivity) context;

        setNestedScrollingEnabled(true);
    }

    public void setAdapter(List<File> files) {
        this.adapter = new FileAdapter(activity, files);
        setAdapter(adapter);
    }

    /**
     * Without a call to super, GridView's own size-change handling never runs.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Size changes are ignored.
    }

    public class FileAdapter extends BaseAdapter {

        public MainActivity activity;
        public List<File> files;

        public FileAdapter(MainActivity activity, List<File> files){

            this.activity = activity;
            this.files = files;
        }

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int position) {
            // No item objects or ids are exposed; getView works from files directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view and a new thread are made on every call and convertView is unused, so
            // each rebind reloads the folder.
            File folder = files.get(position);
            DownloadItemView item = new DownloadItemView(folder, activity);
            File urlFile = new File(folder, "URL");
            File iconFile = new File(folder, "ICON");
            File titleFile = item.titleFile = new File(folder, "TITLE");
            item.urlFile = urlFile;
            item.iconFile = iconFile;
            item.setup(activity.itemWidth, activity.itemHeight);
            // Load the item's contents in the background
            new Thread(new ThumbnailLoader(activity, urlFile, titleFile, iconFile, item)).start();
            return item;
        }
    }
}
