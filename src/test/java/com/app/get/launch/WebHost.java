package com.app.get.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import java.util.Map;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

/**
 * The host's part for the built-in browser: Robolectric's WebView loads nothing, so this does what
 * the engine does for a page (client and chrome callbacks, resources, history entry, progress and
 * title), and finds what the program hands to the system (started activities, buttons).
 * Test classes that load pages name {@link Page} in @Config(shadows = WebHost.Page.class).
 */
public final class WebHost {
    private WebHost() {}

    /**
     * For tests of one class after the first: a new process holds no settings store cached from
     * the last application and has not run its start-up load yet.
     */
    public static void freshProcess() {
        try {
            app.ui.AppUtils.prefs = null;
            java.lang.reflect.Field editor = app.ui.AppUtils.class.getDeclaredField("editor");
            editor.setAccessible(true);
            editor.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        com.app.get.Back.ready = false;
    }

    /** WebView with the page's progress and title, which the engine reports and the shadow lacks. */
    @Implements(WebView.class)
    public static class Page extends ShadowWebView {
        public int progress = 100;
        public String title;

        @Implementation
        protected int getProgress() {
            return progress;
        }

        @Implementation
        @Override
        protected String getTitle() {
            return title != null ? title : super.getTitle();
        }
    }

    /** The engine's store of sign-ins per host and realm (Robolectric's keeps nothing). */
    @Implements(android.webkit.WebViewDatabase.class)
    public static class Logins extends org.robolectric.shadows.ShadowWebViewDatabase {
        static final Map<String, String[]> saved = new java.util.HashMap<>();
        static final android.webkit.WebViewDatabase store = new android.webkit.WebViewDatabase() {
            public boolean hasUsernamePassword() { return false; }
            public void clearUsernamePassword() {}
            public boolean hasHttpAuthUsernamePassword() { return !saved.isEmpty(); }
            public void clearHttpAuthUsernamePassword() { saved.clear(); }
            public void setHttpAuthUsernamePassword(String host, String realm, String user, String password) {
                saved.put(host + "/" + realm, new String[]{user, password});
            }
            public String[] getHttpAuthUsernamePassword(String host, String realm) { return saved.get(host + "/" + realm); }
            public boolean hasFormData() { return false; }
            public void clearFormData() {}
        };

        @Implementation
        protected static android.webkit.WebViewDatabase getInstance(android.content.Context context) {
            return store;
        }
    }

    /** The engine's page settings that Robolectric leaves as no-ops: algorithmic darkening. */
    @Implements(android.webkit.WebSettings.class)
    public static class Settings extends org.robolectric.shadows.ShadowWebSettings {
        boolean dark;

        @Implementation
        protected void setAlgorithmicDarkeningAllowed(boolean allow) {
            dark = allow;
        }

        @Implementation
        protected boolean isAlgorithmicDarkeningAllowed() {
            return dark;
        }
    }

    public static Page page(WebView view) {
        return (Page) Shadow.extract(view);
    }

    /** One page load as the engine runs it: start, resources, history entry, title, end. */
    public static void load(WebView view, String url, String title, String... resources) {
        WebViewClient client = shadowOf(view).getWebViewClient();
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        Page page = page(view);
        page.progress = 10;
        client.onPageStarted(view, url, null);
        for (String resource : resources) {
            WebResourceResponse response = client.shouldInterceptRequest(view, request(resource));
            if (response == null) client.onLoadResource(view, resource);
        }
        shadowOf(view).pushEntryToHistory(url);
        page.title = title;
        if (chrome != null) {
            chrome.onReceivedTitle(view, title);
            chrome.onProgressChanged(view, 100);
        }
        page.progress = 100;
        client.onPageFinished(view, url);
        Host.waitUntil(() -> true, 0);
    }

    /** A long press on the page at that hit (the engine reports it to the view's long-click listener). */
    public static boolean longPress(WebView view, int type, String extra) {
        page(view).setHitTestResult(ShadowWebView.createHitTestResult(type, extra));
        boolean taken = shadowOf(view).getOnLongClickListener().onLongClick(view);
        Host.waitUntil(() -> true, 0);
        return taken;
    }

    /** A sub-resource request of the page, as the engine asks the client on its own thread. */
    public static WebResourceResponse intercept(WebView view, String url) {
        return shadowOf(view).getWebViewClient().shouldInterceptRequest(view, request(url));
    }

    public static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
    }

    /** The next activity the program starts of that class (others are passed over), or null. */
    public static Intent nextStarted(Class<? extends Activity> cls) {
        Intent[] found = new Intent[1];
        Host.waitUntil(() -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        }, 9000);
        return found[0];
    }

    /** The view under root whose content description is that string resource. */
    public static View byDescription(View root, int stringRes) {
        String text = root.getContext().getString(stringRes);
        if (text.contentEquals(root.getContentDescription() == null ? "" : root.getContentDescription())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = byDescription(g.getChildAt(i), stringRes);
                if (v != null) return v;
            }
        }
        return null;
    }
}
