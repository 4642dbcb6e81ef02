/*
 * Saves browsing data for tabs from three intent actions on the service worker thread.
 * SAVE_HISTORY has RecentTabSaver write URL and TITLE into the tab's folder under
 * AssetReader.baseDir and add to HistoryStore; SAVE_ICON copies an icon into the folder named by
 * callid and then runs the Runnable waiting in AnimConstants.pendingCallbacks under the token;
 * SAVE_SUGGESTION has SearchTermSaver rewrite the recent-search file. Folders built from the token
 * and callid extras pass isInside before anything is written to them, and AppFlags.saveDisabled
 * turns both savers off.
 */
package com.dv.get.downloadService;

import app.common.core.AppFlags;
import app.common.core.AnimConstants;
import app.common.core.AssetReader;
import app.common.core.HistoryStore;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;

import v.a.n.d.o;

import kotlin.jvm.internal.Intrinsics;

public final class TabFinishedService extends IntentService {

    public TabFinishedService() {
        super("TabFinishedService");
    }

    private static boolean isInside(File base, File file) throws IOException {
        // A null base stands for the working directory, which an empty File resolves to.
        String basePath = (base != null ? base : new File("")).getCanonicalPath();
        String path = file.getCanonicalPath();
        // Canonical paths drop . and .. parts and resolve links; the trailing separator keeps a
        // sibling such as base2 from matching base, and the base itself counts as inside.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return path.equals(basePath) || path.startsWith(prefix);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if(intent == null) return;


            // The action checks are separate ifs, but one action string matches at most one of
            // them.
            if (Intrinsics.areEqual(intent.getAction(), "SAVE_HISTORY")) {
                try {
                    // Each missing extra throws on checkNotNull, which the catch prints; nothing
                    // is saved then.
                    Bundle extras = intent.getExtras();
                    Intrinsics.checkNotNull(extras);
                    String xtitle = extras.getString("title");
                    extras = intent.getExtras();
                    Intrinsics.checkNotNull(extras);
                    String xurl = extras.getString("url");
                    extras = intent.getExtras();
                    Intrinsics.checkNotNull(extras);
                    String RecentsTabFolder = extras.getString("token");
                    Intrinsics.checkNotNull(xtitle);
                    Intrinsics.checkNotNull(xurl);
                    Intrinsics.checkNotNull(RecentsTabFolder);
                    new RecentTabSaver(xtitle, xurl, RecentsTabFolder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (Intrinsics.areEqual(intent.getAction(), "SAVE_ICON")) {
                try {
                    Bundle extras = intent.getExtras();
                    Intrinsics.checkNotNull(extras);
                    String xurl = extras.getString("url");
                    extras = intent.getExtras();
                    Intrinsics.checkNotNull(extras);
                    String domain = extras.getString("domain");
                    extras = intent.getExtras();
                    Intrinsics.checkNotNull(extras);
                    String RecentsTabFolder = extras.getString("token");
                    // ICON_FILE is the destination folder; it stays null unless callid names a
                    // folder inside baseDir, and then no icon is copied though the callback still
                    // runs.
                    File ICON_FILE = null;
                    extras = intent.getExtras();
                    Intrinsics.checkNotNull(extras);
                    if (extras.containsKey("callid")) {
                        Bundle extras1 = intent.getExtras();
                        Intrinsics.checkNotNull(extras1);
                        String callid = extras1.getString("callid");
                        File callFolder = new File(callid);
                        if (isInside(AssetReader.baseDir, callFolder)) {
                            ICON_FILE = callFolder;
                        }
                    }
                    // A null url throws to the outer catch before the callback, so that callback
                    // is not run.
                    Intrinsics.checkNotNull(xurl);
                    Intrinsics.checkNotNull(RecentsTabFolder);
                    Intrinsics.checkNotNullParameter(xurl, "xurl");
                    iconSaved:
                    {
                        try {
                            File baseDir = AssetReader.baseDir;
                            Intrinsics.checkNotNull(RecentsTabFolder);
                            File recentsFolder = new File(baseDir, RecentsTabFolder);
                            // The token folder must lie inside baseDir and exist, or no icon is
                            // looked up.
                            if (isInside(baseDir, recentsFolder) && recentsFolder.exists()) {
                                try {
                                    // a quoted icon url was given
                                    if (xurl.length() > 4 && o.C0(xurl, "\"http", false, 2)) {
                                        String iconUrl = xurl.substring(1, xurl.length() - 1);
                                        Intrinsics.checkNotNullExpressionValue(iconUrl,
                                                "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                                        File iconFile = AssetReader.findIconFile(domain, iconUrl);
                                        if (ICON_FILE != null) {
                                            File target = new File(ICON_FILE, "ICON");
                                            Intrinsics.checkNotNull(iconFile);
                                            AssetReader.copyFile(iconFile, target);
                                        }
                                        // Leaving the label skips the default icon; an exception
                                        // above instead falls through to it.
                                        break iconSaved;
                                    }
                                } catch (Exception e) {
                                }
                                // domain may be null here, as nothing checks it.
                                File iconFile = AssetReader.findDefaultIcon(domain);
                                if (iconFile != null && ICON_FILE != null) {
                                    File target = new File(ICON_FILE, "ICON");
                                    Intrinsics.checkNotNull(iconFile);
                                    AssetReader.copyFile(iconFile, target);
                                }
                            }
                        } catch (Exception ee) {
                        }
                    }

                    // The callback runs on this worker thread; anything stored under the token
                    // that is not a Runnable fails the cast and is printed.
                    if (AnimConstants.pendingCallbacks.containsKey(RecentsTabFolder)) {
                        Object callback = AnimConstants.pendingCallbacks.get(RecentsTabFolder);
                        Intrinsics.checkNotNull(callback);
                        ((Runnable) callback).run();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (Intrinsics.areEqual(intent.getAction(), "SAVE_SUGGESTION")) {
                try {
                    Bundle extras = intent.getExtras();
                    Intrinsics.checkNotNull(extras);
                    String xurl = extras.getString("url");
                    Intrinsics.checkNotNull(xurl);
                    new SearchTermSaver(xurl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
    }

    public static final class SearchTermSaver {
        public SearchTermSaver(String xurl) {
            Intrinsics.checkNotNullParameter(xurl, "xurl");
            // Disabled saving or a term of one character or fewer writes nothing.
            if (AppFlags.saveDisabled) {
            } else if (xurl.length() > 1) {
                String line = xurl + "\n";
                try {
                    File RECENT_SEARCH_FILE = AssetReader.getRecentSearchFile();
                    if (!RECENT_SEARCH_FILE.exists())
                        RECENT_SEARCH_FILE.createNewFile();
                    // The file is rewritten whole: line first, then o.j0's result for the old
                    // contents, line and an empty string.
                    String prev = AssetReader.readFile(RECENT_SEARCH_FILE);
                    Intrinsics.checkNotNullExpressionValue(prev,
                            "XFile.readFile(recentSearchTerms)");
                    // move the term to the top of the list
                    AssetReader.overwriteFile(RECENT_SEARCH_FILE, line + o.j0(prev, line, "", false, 4));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static final class RecentTabSaver {
        public RecentTabSaver(String xtitle, String xurl, String RecentsTabFolder) {
            Intrinsics.checkNotNullParameter(xtitle, "xtitle");
            Intrinsics.checkNotNullParameter(xurl, "xurl");
            Intrinsics.checkNotNullParameter(RecentsTabFolder, "RecentsTabFolder");
            // With saving disabled nothing is written, history included.
            if (AppFlags.saveDisabled) {
            } else {
                try {
                    File tabFolder = new File(AssetReader.baseDir,
                            RecentsTabFolder);
                    // URL, TITLE and ICON are the same names XGridLayout's adapter reads for each
                    // folder; ICON is created empty so it exists even before SAVE_ICON fills it.
                    if (isInside(AssetReader.baseDir, tabFolder) && tabFolder.exists()) {
                        AssetReader.writeFile(new File(tabFolder, "URL"), xurl, false);
                        AssetReader.writeFile(new File(tabFolder, "TITLE"), xtitle, false);
                        File file = new File(tabFolder, "ICON");
                        if (!file.exists())
                            file.createNewFile();
                    }

                    // History is added even when the folder check fails, as long as nothing threw
                    // before it.
                    HistoryStore.add(xtitle, xurl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
