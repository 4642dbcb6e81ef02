/*
 * Chrome client for one browser tab that copies the page icon and title into that tab's BookEntry
 * for the top bar. It also caches the icon under the page's host.
 */
package com.app.get;

import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import download.BookEntry;
import app.ui.AppUtils;

final class TabChromeClient extends WebClientHolder
{
	final Web owner;
	final BookEntry tab;

	TabChromeClient(Web web, BookEntry entry)
	{
		super(web);
		owner = web;
		tab = entry;
	}

	@Override
	public final void onReceivedIcon(WebView view, Bitmap icon)
	{
		// The host is taken from tab.name, so the cache key follows the URL stored on the entry.
		String host = AppUtils.extractHost(tab.name);
		// Apply top-bar icon
		tab.cover = icon;
		Web.cacheIcon(owner, host, icon);
		super.onReceivedIcon(view, icon);
	}

	@Override
	public final void onReceivedTitle(WebView view, String title)
	{
		// Empty titles are ignored, so the previous label stays.
		if (title.length() != 0)
		{
			// Apply top-bar label
			tab.path = title;
		}
		super.onReceivedTitle(view, title);
	}
}
