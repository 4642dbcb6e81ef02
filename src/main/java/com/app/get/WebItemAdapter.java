/*
 * Feeds a list of web tabs to a list view, one row per tab with an icon, a label, a row click
 * listener and a menu button. notifyDataSetChanged refreshes the rows from web.tabs, in reverse
 * order when Pref.isWebBottomEnabled is true. Each row stores its tab in view tags so that the
 * shared click listeners can find it.
 */
package com.app.get;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.binding.PageItemBinding;
import app.ui.AppUtils;
import app.ui.WebButtonClickListener;
import download.BookEntry;

import java.util.ArrayList;
import java.util.Collections;

final class WebItemAdapter extends BaseAdapter {
    final Web web;
    /**
     * Empty until the first notifyDataSetChanged call, so getCount returns 0 until then.
     */
    private ArrayList items = new ArrayList();
    public View.OnClickListener playListener;
    public View.OnClickListener menuListener;

    WebItemAdapter(Web web, WebButtonClickListener playListener, WebButtonClickListener menuListener) {
        this.web = web;
        this.playListener = playListener;
        this.menuListener = menuListener;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.items.size();
    }

    @Override // android.widget.Adapter
    public final Object getItem(int item) {
        // Returns the position itself, not the tab.
        return Integer.valueOf(item);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int item) {
        return item;
    }

    @Override // android.widget.Adapter
    public final View getView(int item, View convertView, ViewGroup viewGroup) {
        PageItemBinding binding;

        // Listeners are attached only when a row is inflated. Recycled rows keep them and recover
        // their binding from the tag.
        if (convertView == null) {
            binding = PageItemBinding.inflate(web.inflater);
            binding.layout.setOnClickListener(this.playListener);
            binding.button.setOnClickListener(this.menuListener);
            binding.button.setFocusable(false);

            AppUtils.styleButton(binding.button);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else
            binding = (PageItemBinding) convertView.getTag();

        BookEntry ch = (BookEntry) this.items.get(item);

        // In either order, the hidden button belongs to the first entry of web.tabs: position 0
        // normally, the last position when the list is reversed.
        int endIdx = Pref.isWebBottomEnabled() ? this.items.size() - 1 : 0;
        binding.button.setTag(R.id.butt, ch);
        binding.button.setVisibility(item == endIdx ? View.GONE : View.VISIBLE);
        binding.layout.setTag(R.id.root, ch);
        // A tab counts as selected when it holds the current WebView and is not busy, or when it
        // is busy and its name matches a non-empty current URL, ignoring case.
        boolean isSelected = web.webView == ch.webView && !ch.busy
            || (ch.busy && web.currentUrl.length() != 0 && ch.name.compareToIgnoreCase(web.currentUrl) == 0);

        Web.loadItemIcon(web, binding.icon, ch);

        AppUtils.setLabel(binding.title, ch.path, isSelected);
        convertView.setActivated(isSelected);

        return convertView;
    }

    @Override // android.widget.BaseAdapter
    public final void notifyDataSetChanged() {
        boolean reversedOrder = Pref.isWebBottomEnabled();

        if (reversedOrder) {
            // The reversed list is a copy, so later changes to web.tabs appear only after the next
            // call. In normal order the adapter shares web.tabs itself.
            this.items = new ArrayList(web.tabs);
            Collections.reverse(this.items);
        } else {
            this.items = web.tabs;
        }

        super.notifyDataSetChanged();
    }
}
