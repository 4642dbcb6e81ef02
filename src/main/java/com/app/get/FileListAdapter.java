package com.app.get;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.binding.FileItemBinding;
import app.ui.AppUtils;

import java.util.ArrayList;

/**
 * Rows of the editor's torrent file list. FileListController fills items with ListItem rows:
 * the up row, folders, then files. A row click and a checkbox click both go to the given click
 * listener; the row carries its position under R.id.root and its checkbox under R.id.layout, the
 * checkbox its position under R.id.check. A long press on a row opens its file.
 */
final class FileListAdapter extends BaseAdapter {
    /** Icon per file type as AppUtils.getFileType numbers them, 0 being "other". */
    private static final int[] TYPE_ICONS = { R.drawable.file_other, R.drawable.file_archive, R.drawable.file_program,
            R.drawable.file_video, R.drawable.file_music, R.drawable.file_image, R.drawable.file_text };
    final FileListController owner;
    final ArrayList items = new ArrayList();
    private final View.OnClickListener clickListener;
    private final View.OnLongClickListener longClickListener;

    FileListAdapter(FileListController owner, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        this.owner = owner;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FileItemBinding holder;
        if (convertView == null) {
            holder = FileItemBinding.inflate(owner.editor.inflater);
            holder.layout.setOnClickListener(clickListener);
            holder.layout.setOnLongClickListener(longClickListener);
            holder.check.setOnClickListener(clickListener);
            // Each row draws its own progress strip, one pixel high and as wide as the screen.
            Bitmap bitmap = Bitmap.createBitmap(AppUtils.progressWidth + 1, 1, Bitmap.Config.ARGB_8888);
            holder.progress.setTag(R.id.progress, bitmap);
            convertView = holder.getRoot();
            convertView.setTag(holder);
        } else {
            holder = (FileItemBinding) convertView.getTag();
        }

        final ListItem item = (ListItem) items.get(position);
        holder.layout.setTag(R.id.root, Integer.valueOf(position));
        holder.layout.setTag(R.id.layout, holder.check);
        holder.check.setTag(R.id.check, Integer.valueOf(position));

        // The up row has no name: it shows the folder it leads out of and no checkbox.
        boolean up = item.isFolder && item.name.length() == 0;
        holder.check.setVisibility(up ? View.INVISIBLE : View.VISIBLE);
        holder.check.setChecked(item.selected);
        int type = AppUtils.getFileType(item.name, false);
        AppUtils.setImage(holder.icon, item.isFolder ? R.drawable.menu_folder
                : type < TYPE_ICONS.length ? TYPE_ICONS[type] : R.drawable.file_other);
        AppUtils.setText(holder.title, up ? ".." : item.name);
        AppUtils.setText(holder.info, up ? "" : item.progress != 0
                ? AppUtils.formatSize(item.progress) + " / " + AppUtils.formatSize(item.size) : AppUtils.formatSize(item.size));

        // Track in the divider colour, the downloaded share in the accent colour.
        Bitmap bitmap = (Bitmap) holder.progress.getTag(R.id.progress);
        Canvas canvas = new Canvas(bitmap);
        AppUtils.drawTrack(holder.progress, canvas, AppUtils.progressWidth + 16, owner.editor.dividerPaint);
        if (item.size != 0 && item.progress != 0) {
            AppUtils.drawProgress(holder.progress, canvas, 0, (Math.min(item.progress, item.size) * AppUtils.progressWidth) / item.size, owner.editor.accentPaint);
        }
        AppUtils.setBitmap(holder.progress, bitmap);
        holder.progress.setVisibility(up ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }
}
