/*
 * Binds a Web screen and an array of URLs to a click. Code 0 calls Web.openFromList with the
 * clicked view, and every other code passes the whole array to Web.addTabsFromUrls.
 */
package app.ui;

import android.view.View;

import com.app.get.Web;

public final class WebUrlClickListener implements View.OnClickListener {
    public final int action;
    public final Web web;
    public final String[] urls;

    public WebUrlClickListener(Web web, String[] list, int action) {
        this.action = action;
        this.web = web;
        this.urls = list;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        String[] urls = this.urls;
        Web web = this.web;
        switch (action) {
            case 0:
                Web.openFromList(web, urls, view);
                break;
            default:
                Web.addTabsFromUrls(web, urls);
                break;
        }
    }
}
