/*
 * View client for one tab's WebView that keeps the browser's tab list, address bar and controls in
 * step with page loads, and decides how requests and links are handled. Page start, page finish,
 * auth requests and link handling act only while tabView is the owner's current webView. Page
 * start binds the load to a BookEntry, and page finish refreshes history, the hint and the tab
 * label. Resource requests feed the video sniffer and can be answered empty for blocked hosts. SSL
 * errors and renderer loss are passed to Web helpers.
 */
package com.app.get;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import download.BookEntry;
import download.HostEntry;
import download.HostRegistry;
import app.ui.AppUtils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

final class WebTabViewClient extends WebViewClient
{

	final Web owner;
	/**
	 * The WebView this client serves; it is compared by reference with owner.webView and with each
	 * tab entry's webView.
	 */
	final WebView tabView;

	WebTabViewClient(Web web, WebView view)
	{
		super();
		owner = web;
		tabView = view;
	}

	private void syncHistoryItem()
	{
		// With a current history item, history is saved if enabled, the hint shows the page title,
		// and the matching tab takes that title and URL; without one, only the host of currentUrl
		// is shown. Controls are updated in both cases.
		WebHistoryItem current = tabView.copyBackForwardList().getCurrentItem();
		if (current != null)
        {
			if (Pref.browseHistory)
			{
				Web.saveHistory(owner);
			}
			// Update address bar
			owner.urlEdit.setText("");
			owner.urlEdit.setHint(owner.titleOf(current));
			// Update tab label
			BookEntry matched = null;
			// The tab is found by reference to tabView; if no entry holds it, tab labels stay
			// unchanged.
			for (BookEntry e : (ArrayList<BookEntry>) owner.tabs)
			{
				if (e.webView != null && e.webView == tabView)
				{
					matched = e;
					break;
				}
			}
			if (matched != null)
			{
				matched.path = owner.titleOf(current);
				matched.name = current.getUrl();
				owner.refreshTabs();
			}
        }
        else
        {
			// No history entry: show the host of the current URL
			owner.urlEdit.setText("");
			owner.urlEdit.setHint(AppUtils.extractHost(owner.currentUrl));
        }
		Web.updateControls(owner);
	}

	// Bind this page load to its tab entry, adding a new entry if none matches
	public final void registerTab(WebView view, String url, Bitmap icon)
	{
		BookEntry matched = null;
		for (BookEntry e : (ArrayList<BookEntry>) owner.tabs)
		{
			// An entry matches if it already holds this view, or if it is busy and its name equals
			// the URL ignoring case; a busy match is then claimed by attaching the view and
			// clearing busy.
			if ((e.webView != null && e.webView == tabView) ||
				(e.busy && e.name.compareToIgnoreCase(url) == 0))
			{
				matched = e;
				break;
			}
		}
		if (matched != null)
		{
			if (matched.busy)
			{
				matched.busy = false;
				matched.webView = view;
			}
		}
		else // New untracked tab
		{
			// Reset address bar
			owner.urlEdit.setText("");
			// The hint and the new entry use owner.currentUrl, not the url argument.
			owner.urlEdit.setHint(AppUtils.extractHost(owner.currentUrl));
			// Register new active tab
			BookEntry entry = new BookEntry();
			entry.setNameAndHash(owner.currentUrl, AppUtils.extractHost(owner.currentUrl));
			entry.webView = owner.webView;
			entry.cover = icon;
			// The new entry goes in at index 1 when tabs exist, right after the first, or at index
			// 0 when the list is empty; e.g. with 3 tabs it becomes the second of 4.
			owner.tabs.add((owner.tabs.size() > 0) ? 1 : 0, entry);
			owner.refreshTabs();
		}
	}

	@Override
	public final void onLoadResource(WebView view, String url)
	{
		// Sniffing runs for every resource, with no current-tab check.
		Web.sniffVideo(owner, view, url);
		super.onLoadResource(view, url);
	}

	@Override
	public final void onPageFinished(WebView view, String url)
	{
		// Loads in background tabs are ignored, so they never rewrite the shared address bar.
		if (tabView != owner.webView)
		return;
		// urlEdit can be null; together with the empty catch, this keeps a failure in view updates
		// from reaching WebView.
		if (owner.urlEdit != null)
		{
			try // Handle history item to update views
			{
				syncHistoryItem();
			}
			catch (Throwable e) {}
		}
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap bitmap)
	{
		if (tabView != owner.webView)
		return;
		if (owner.urlEdit != null)
        {
			try
			{
				registerTab(view, url, bitmap);
			}
			catch (Throwable e) {}
        }
	}

	@Override
	public final void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm)
	{
		if (tabView != owner.webView)
		return;
		HostEntry resolved = HostRegistry.findByPrefix(host);
		// Stored credentials answer automatically only while owner.pendingTasks is below 4, and
		// each automatic answer adds one, e.g. from 0 the fifth request reaching here shows the
		// dialog. A host with no prefix match goes straight to the dialog.
		if (resolved != null && owner.pendingTasks < 4)
		{
			// Use stored credentials
			handler.proceed(resolved.proxyHost, resolved.proxyUser);
			owner.pendingTasks += 1;
			return;
		}
		Web.updateControls(owner);
		Web.showHttpAuth(owner, host, handler);
	}

	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
	{
		Web.showSslError(owner, error, handler);
	}

	@Override
	public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail)
	{
		// Finds the tab whose view lost its renderer, closes it and drops its videos, resetting
		// the browser view if it was the current one. Returning true tells WebView the loss is
		// handled, so the app process keeps running.
		for (BookEntry b : (ArrayList<BookEntry>) owner.tabs)
		{
			if (b.webView != null && b.webView == view)
			{
				if (!owner.pendingReload)
				{
					Web.onRendererGone(owner);
					AppUtils.showMessage(R.string.s1078);
				}
				owner.closeTab(b);
				owner.removeVideosFor(b.webView);
				if (owner.webView == b.webView)
				{
					Web.resetCurrentView(owner);
					owner.updateForUrl();
				}
				break;
			}
		}
		return true;
	}

	@Override
	public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request)
	{
		// The request-based variant forwards the URL string to the single handler below.
		return shouldInterceptRequest(view, request.getUrl().toString());
	}
	
	@Override
	public final WebResourceResponse shouldInterceptRequest(WebView view, String url)
	{
		if (Web.getSniffer(owner) != null)
        {
			if (!Web.getSniffer(owner).isPaused())
            {
				Web.sniffVideo(owner, view, url);
            }
			// Ad blocking also needs a sniffer, since it sits inside that check; it is skipped on
			// YouTube pages and for URLs of 7 characters or fewer.
			if (!AppUtils.isYoutubeUrl(owner.currentUrl) && Pref.browseAdsb && (url.length() > 7))
			{
				// Detect and block advertisement
				String checked = AppUtils.extractHost(url);
				if (Web.blockedHosts.contains(checked))
	            {
	            	// Answer blocked hosts with an empty response
	                return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream("".getBytes()));
	            }
			}
        }
		// Requests that are not blocked go to the default handling, which lets WebView load them
		// normally.
		return super.shouldInterceptRequest(view, url);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// Returning true cancels navigation, so links from non-current tabs, and every link while
		// navigationLocked is set, are dropped.
		if (tabView != owner.webView) return true;
		if (AppUtils.navigationLocked)
		{
			return true;
		}
		// Handle web formats
		if (AppUtils.isHttpUrl(url))
		{
			// HTTP links are loaded through owner.loadUrl, and returning true stops WebView from
			// loading them itself.
			owner.loadUrl(url);
			owner.invalidateOptionsMenu();
			return true;
		}
		if (AppUtils.isMagnetLink(url))
		{
			// Open via editor
			AppUtils.launch(new Intent(AppUtils.appContext, AEditor.class).putExtra(Intent.EXTRA_TEXT, url));
			return true;
		}
		// Hand other URIs to external apps
		if (url.contains("://"))
        {
			try
			{
				AppUtils.appContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(268435456));
				return true;
			}
			catch (Throwable e)
            {
				AppUtils.showMessage(R.string.s066);
            }
        }
		// Returning false lets WebView load the URL itself.
		return false;
	}
}
