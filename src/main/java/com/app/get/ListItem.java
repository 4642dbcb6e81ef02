package com.app.get;

/**
 * One row of the editor's torrent file list (FileListController): a file of the torrent, or a
 * folder row that sums the selected files below it. A folder's path ends with "/"; the row that
 * leads one folder up has an empty name.
 */
final class ListItem {
    /** Position of the file in the torrent; -1 for folder rows. */
    final int index;
    final String path;
    final String name;
    final boolean isFolder;
    long size;
    /** Bytes already downloaded of this file, or of the selected files below a folder. */
    long progress;
    boolean selected = true;

    ListItem(int index, String path, String name, long size) {
        this.index = index;
        this.path = path;
        this.name = name;
        this.size = size;
        this.isFolder = false;
    }

    /** A folder row; it starts unselected with no size, and refreshList adds its files to it. */
    ListItem(String path, String name) {
        this.index = -1;
        this.path = path;
        this.name = name;
        this.isFolder = true;
        this.selected = false;
    }
}
