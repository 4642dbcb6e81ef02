/*
 * Intercepts each link the page opens and routes it by Pref.browserTabBehavior.
 */
package com.app.get;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ui.AppUtils;

final class WebUrlClient extends WebViewClient {
	final WebClientHolder owner;

	WebUrlClient(WebClientHolder owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		int mValue;
		WebClientHolder mInstance = owner;
		// With no active web view the link is dropped; true stops the WebView from loading it.
		if(mInstance.web.webView == null) return true;
		// 0 replaces the views and loads in a new one, 1 opens a tab, and any other value shows a
		// dialog without a message.
		if(Pref.browserTabBehavior == 0) {
			mInstance.web.clearWebViews();
			Web.attachNewWebView(mInstance.web);
			mInstance.web.loadUrl(url);
			mValue = R.string.s160;
		}else if(Pref.browserTabBehavior == 1) {
			mInstance.web.addTab(url);
			mValue = R.string.s1024;
		}else {
			Web.showDialogWith(mInstance.web, url);
			return true;
		}
		AppUtils.showMessage(AppUtils.getString(mValue));
		return true;
	}
}
