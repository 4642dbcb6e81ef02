/*
 * Binds one list row to a BookEntry and turns taps on it into actions on the owning Web page. The
 * constructor looks up the row's views once and registers this holder on the touch and content
 * areas. viewFor then rebinds those views to each entry as the row is reused. Both click handlers
 * act on the entry last bound and on the owner's shared selection, and end with
 * owner.finishSelectionUpdate.
 */
package com.app.get;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import download.BookEntry;
import download.SiteStore;
import app.rows.ItemHolder;
import app.ui.AppUtils;

import java.util.ArrayList;

final class BookHolder extends ItemHolder implements View.OnClickListener, View.OnLongClickListener {
    final Web owner;
    public BookEntry item;
    public View itemView;
    public ViewGroup contentView;
    public TextView nameView, infoView;
    public ImageView iconView;
    
    private StringBuilder textBuilder = new StringBuilder();
    private ArrayList itemList = new ArrayList();

    public BookHolder(Web ownerPage, final View view) {
		owner = ownerPage;
        itemView = view;
		view.setTag(this);
		view.findViewById(R.id.stat_touch).setOnClickListener(this);
        view.findViewById(R.id.stat_touch).setOnLongClickListener(this);
        nameView = (TextView)view.findViewById(R.id.stat_name);
        infoView = (TextView)view.findViewById(R.id.stat_info);
        iconView = (ImageView)view.findViewById(R.id.stat_icon);
        contentView = (ViewGroup)view.findViewById(R.id.stat_cont);
        contentView.setOnClickListener(this);
        contentView.setOnLongClickListener(this);
        if(ownerPage.showBookOver) {
            AppUtils.tintOverlay((ImageView) view.findViewById(R.id.stat_over));
            view.findViewById(R.id.stat_over).setVisibility(View.VISIBLE);
        }
        // An item color other than the theme's default text color (black on a light theme, white
        // on a dark one) is used as is. Otherwise black or white is picked against the main color,
        // so a light theme with item color black and a light main color gives black.
        int color = Pref.itemColor != (Pref.isLightTheme() ? Color.BLACK : Color.WHITE)
                ? Pref.itemColor
                : (AppUtils.isLightColor(Pref.mainColor) ? Color.BLACK : Color.WHITE);
        infoView.setTextColor(color);
        nameView.setTextColor(color);
    }

	@Override
    public final View viewFor(Object m) {
		item = (BookEntry) m;
        // Set on every bind, so a reused row never keeps the activated state of the entry it
        // showed before.
        itemView.setActivated(owner.selected.contains(item));
		AppUtils.setText(nameView, item.hidden ? AppUtils.getString(R.string.s156) : item.path);
		if (item.hidden) {
            AppUtils.setText(infoView, item.path);
        } else if (item.selected) {
            // group summary: the entry count followed by up to four shortened names
            textBuilder.setLength(0);
            SiteStore.collectByGroup(item.path, itemList);
            int size = itemList.size();
            if (size != 0) {
                textBuilder.append(" \u2022 " + size + " \u2022 ");
                if (size > 4) size = 4;
                for (int i = 0; i < size; i++) {
                    String name = ((BookEntry) itemList.get(i)).path;
                    // Names over 18 characters are cut to their first 18 and trimmed, and "..."
                    // follows every name, short or long.
                    textBuilder.append(name.length() > 18 ? name.substring(0, 18).trim() : name);
                    textBuilder.append("... \u2022 ");
                }
                // With entries named a and b the builder holds " • 2 • a... • b... • ", and
                // dropping the last three characters leaves " • 2 • a... • b...". With no entries
                // nothing is appended and only the s1036 text shows.
                textBuilder.delete(textBuilder.length() - 3, textBuilder.length());
            }
            AppUtils.setText(infoView, AppUtils.getString(R.string.s1036) + textBuilder);
        } else {
            AppUtils.setText(infoView, item.name);
        }
        Web.loadItemIcon(owner, iconView, item);
		return itemView;
	}

	@Override
    public final void onClick(final View view) {
        // With the overlay shown, each click stores the counter's current value under
        // BOOK_OVER_FLAG and then increments it, even when no entry is bound yet.
        if(owner.showBookOver) AppUtils.putInt((owner.bookOverCount++), "BOOK_OVER_FLAG");
		if(item == null) return;
		// A tap on the content area, or any tap while something is selected, only toggles
		// selection. Otherwise a hidden entry clears the category, an entry without the selected
		// flag loads its name as a URL, and an entry with the flag opens its path as the category.
		if(view.getId() == R.id.stat_cont || owner.selected.size() != 0) {
			Web.toggleSelection(owner, item);
		}
		else if (item.hidden) {
            owner.category = null;
		}
		else if (!item.selected) {
            owner.loadUrl(item.name);
		}
		else {
            owner.category = item.path;
		}
		owner.finishSelectionUpdate();
    }

	@Override
    public final boolean onLongClick(View view) {
        if(owner.showBookOver) AppUtils.putInt((owner.bookOverCount++), "BOOK_OVER_FLAG");
        if(item == null) return true;
        // Returning true consumes the long press, so no click follows it.
        Web.toggleSelection(owner, item);
		owner.finishSelectionUpdate();
        return true;
    }
}
