package com.app.get;

import android.view.View;

import app.rows.ItemHolder;
import app.rows.ListController;
import download.BookEntry;
import download.DownloadQueue;
import download.DownloadTask;
import download.SiteStore;

import java.util.ArrayList;

/**
 * Rows of Main's download list: the tasks of the list on screen (queue or finished) that pass the
 * type, date and search filters, in the chosen order. reload takes a fresh copy from the queue;
 * the rows are TaskViewHolder cards. Built for Web instead, it lists the browser's bookmarks
 * (kind 0, one group at a time) or its history (kind 1) as BookHolder rows; refresh reads them
 * again from SiteStore.
 */
final class ItemAdapter extends app.rows.ItemAdapter {
    final Main main;
    final Web web;
    public final int mode;
    /**
     * Web only: the SiteStore kind listed, 0 bookmarks or 1 history.
     */
    public int kind;
    /**
     * The list controller this adapter is attached through; told after each reload.
     */
    public ListController controller;
    /**
     * Returned for a position past the end, which can happen while the list shrinks.
     */
    public View emptyView;
    private final ArrayList items = new ArrayList();

    ItemAdapter(Main main, int mode) {
        this.main = main;
        this.web = null;
        this.mode = mode;
    }

    ItemAdapter(Web web, int kind) {
        this.main = null;
        this.web = web;
        this.mode = kind;
        this.kind = kind;
    }

    @Override
    public final int itemCount() {
        synchronized (items) {
            return items.size();
        }
    }

    @Override
    public final Object getItemAt(int index) {
        synchronized (items) {
            return index < items.size() ? items.get(index) : null;
        }
    }

    @Override
    public final ItemHolder createHolder() {
        if (web != null) return new BookHolder(web, web.inflater.inflate(R.layout.item_task, controller.getList(), false));
        return new TaskViewHolder(main, main.inflater.inflate(R.layout.item_task, controller.getList(), false));
    }

    @Override
    public final View viewAt(ItemHolder holder, int index) {
        Object task = getItemAt(index);
        return task == null ? emptyView : holder.viewFor(task);
    }

    /**
     * Collects the tasks of the list on screen again; the date filter and the status filters are
     * applied by the queue itself.
     */
    public final void reload() {
        synchronized (items) {
            DownloadQueue.collectMatching(Main.actionMode, Main.fileType, main.searchFilter, items);
            DownloadQueue.sortListBy(Main.sortMode, items);
        }
        notifyDataSetChanged();
        if (controller != null) controller.onItemsChanged();
    }

    public final int indexOfFile(DownloadTask task) {
        synchronized (items) {
            return items.indexOf(task);
        }
    }

    /**
     * Seeding torrents change their upload figures without changing the list, so their rows are
     * drawn again.
     */
    public final void updateTorrents() {
        boolean seeding = false;
        synchronized (items) {
            for (Object item : items) {
                DownloadTask task = (DownloadTask) item;
                if (task.isUseSpecial() && task.pausedFlag) {
                    seeding = true;
                    break;
                }
            }
        }
        if (seeding) notifyDataSetChanged();
    }

    /**
     * Web: the bookmarks of the open group (with a row back to all groups first) or of no group,
     * or the whole history, read again from SiteStore.
     */
    public final void refresh() {
        synchronized (items) {
            items.clear();
            if (kind == 1) {
                items.addAll(SiteStore.listByKind(1));
            } else {
                if (web.category != null) {
                    // the row that leads back: hidden, its path naming the open group
                    BookEntry back = new BookEntry();
                    back.hidden = true;
                    back.path = web.category;
                    items.add(back);
                }
                items.addAll(SiteStore.listMatching(0, web.category));
            }
        }
        notifyDataSetChanged();
        if (controller != null) controller.onItemsChanged();
    }

    /**
     * Web: binds the rows on screen again (titles, icons, selection) without rebuilding the list.
     */
    public final void loadTitles() {
        if (controller == null || controller.getList() == null) return;
        int last = controller.getLastVisible();
        for (int i = controller.getFirstVisible(); i <= last; i++) {
            View view = controller.getChildAtPosition(i);
            if (view != null && view.getTag() instanceof ItemHolder) {
                viewAt((ItemHolder) view.getTag(), i);
            }
        }
    }

    public final int indexOfBook(BookEntry entry) {
        synchronized (items) {
            return items.indexOf(entry);
        }
    }
}
