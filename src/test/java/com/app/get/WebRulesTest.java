package com.app.get;

import static com.app.get.WebTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.app.get.launch.Host;
import com.app.get.launch.WebHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rules, branches and error paths the browser's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WebHost.Page.class, WebHost.Logins.class, WebHost.Settings.class})
public class WebRulesTest {
    @Before
    public void freshProcess() {
        WebHost.freshProcess();
    }

    static void stored(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(key, value).commit();
    }

    static void stored(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean(key, value).commit();
    }

    /** A page opens a window, as the engine asks the chrome client; returns the window's view. */
    static WebView openWindow(WebView view) {
        WebView.WebViewTransport transport = view.new WebViewTransport();
        Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
        assertTrue(shadowOf(view).getWebChromeClient().onCreateWindow(view, false, true, message));
        return transport.getWebView();
    }

    @Test
    public void newWindowsFollowTheTabSetting() {
        // BROW_TABB 1: a window's link opens in a new tab beside the page
        stored("BROW_TABB", "1");
        Web web = startAt("http://127.0.0.1:9/a.html");
        WebView page = web.webView;
        WebView window = openWindow(page);
        assertTrue(shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, "http://127.0.0.1:9/popup.html"));
        assertNotSame(page, web.webView);
        assertFalse(shadowOf(page).wasDestroyCalled());
        assertEquals("http://127.0.0.1:9/popup.html", shadowOf(web.webView).getLastLoadedUrl());
        assertEquals(3, web.tabs.size());

        // BROW_TABB 2: the user is asked; "open" loads it in the current tab
        stored("BROW_TABB", "2");
        Pref.reload();
        window = openWindow(web.webView);
        shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, "http://127.0.0.1:9/ask.html");
        assertNotNull(web.dialog);
        web.dialog.findViewById(R.id.okay).performClick();
        assertEquals("http://127.0.0.1:9/ask.html", shadowOf(web.webView).getLastLoadedUrl());
        assertEquals(3, web.tabs.size());

        // BROW_TABB 0 (default): the window's page replaces all tabs
        stored("BROW_TABB", "0");
        Pref.reload();
        window = openWindow(web.webView);
        shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, "http://127.0.0.1:9/only.html");
        assertEquals(2, web.tabs.size());
        assertTrue(shadowOf(page).wasDestroyCalled());
        assertEquals("http://127.0.0.1:9/only.html", shadowOf(web.webView).getLastLoadedUrl());
    }
}
