package com.app.get;

import app.ui.AppUtils;

import java.util.Comparator;

/**
 * Orders the rows of the editor's torrent file list (ListItem). Mode 0/1 torrent order
 * ascending/descending; 2/3 size descending/ascending; 4/5 name ignoring case ascending/
 * descending; 6/7 file type ascending/descending, by name within one type. FileListController
 * maps the shared sort keys onto these modes.
 */
final class SortComparator implements Comparator {
    final int mode;

    SortComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object first, Object second) {
        ListItem a = (ListItem) first;
        ListItem b = (ListItem) second;
        switch (mode) {
            case 0:
                return Integer.compare(a.index, b.index);
            case 1:
                return Integer.compare(b.index, a.index);
            case 2:
                return Long.compare(b.size, a.size);
            case 3:
                return Long.compare(a.size, b.size);
            case 4:
                return a.name.compareToIgnoreCase(b.name);
            case 5:
                return b.name.compareToIgnoreCase(a.name);
            case 6:
            case 7: {
                int typeA = AppUtils.getFileType(a.name, false);
                int typeB = AppUtils.getFileType(b.name, false);
                int result = typeA != typeB ? Integer.compare(typeA, typeB) : a.name.compareToIgnoreCase(b.name);
                return mode == 6 ? result : -result;
            }
            default:
                return 0;
        }
    }
}
