/*
 * Supplies values for settings rows through interfaces that all switch on kind or ignore it.
 * getCount returns an index or a count, getText returns a label, and call returns the
 * reversed-order flag for every kind. The kinds listed in getCount and in getText do not overlap,
 * and each method sends every other kind to its default branch.
 */
package com.app.get;

import android.graphics.Paint;

import download.DatabaseImporter;
import download.DownloadQueue;
import download.HostRegistry;
import download.SiteStore;
import app.rows.Command;
import app.rows.Counter;
import app.ui.AppUtils;

public final class PrefValues implements TextSupplier, CountSource, Command, Counter {
    /**
     * Fixed at construction; each interface method switches on it separately.
     */
    public final int kind;

    public PrefValues(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean call() {
        // Ignores kind, so every instance gives the same answer.
        return AProp.isReversed();
    }

    // the unused static reads below only make sure Pref and Main are initialized
    @Override
    public final int getCount() {
		switch (kind) {
            case 3:
                return Pref.getListStyle();

            case 4:
                return Pref.getActionIndex();

            case 7:
                return Pref.getWidthIndex();

            case 8:
                return Pref.getViewIndex();

            case 11:
                return Pref.getQueueIndex();

            case 12:
                return Pref.getSortIndex();

            case 13: {
                // Kinds 13 to 24 come in pairs that call the same counter with argument 0 or 1;
                // for example, kind 17 counts host group 0 and kind 18 counts group 1.
                String folder = Pref.defaultFolder;
                return DownloadQueue.countByCategory(0);
            }

            case 14: {
                String folder = Pref.defaultFolder;
                return DownloadQueue.countByCategory(1);
            }

            case 15: {
                String folder = Pref.defaultFolder;
                return SiteStore.countKind(0);
            }

            case 16: {
                String folder = Pref.defaultFolder;
                return SiteStore.countKind(1);
            }

            case 17: {
                String folder = Pref.defaultFolder;
                return HostRegistry.countGroup(0);
            }

            case 18: {
                String folder = Pref.defaultFolder;
                return HostRegistry.countGroup(1);
            }

            case 19: {
                String folder = Pref.defaultFolder;
                return DatabaseImporter.countTorrents(0);
            }

            case 20: {
                String folder = Pref.defaultFolder;
                return DatabaseImporter.countTorrents(1);
            }

            case 21: {
                String folder = Pref.defaultFolder;
                return DatabaseImporter.countBooksOfType(0);
            }

            case 22: {
                String folder = Pref.defaultFolder;
                return DatabaseImporter.countBooksOfType(1);
            }

            case 23: {
                String folder = Pref.defaultFolder;
                return DatabaseImporter.countHosts(0);
            }

            case 24: {
                String folder = Pref.defaultFolder;
                return DatabaseImporter.countHosts(1);
            }

            case 26: {
                Paint paint = Main.paint;
                // One less than the limit, so a limit of 3 is reported as 2; kind 28 does the same
                // with the thread count.
                return Pref.getDownloadLimit() - 1;
            }

            case 27: {
                Paint paint = Main.paint;
                return 15;
            }

            case 28: {
                Paint paint = Main.paint;
                return Pref.getDownThreads() - 1;
            }

            // Kinds with no case here, such as 0, 1 or 10, get the fixed value 945.
            default: {
                Paint paint = Main.paint;
                return 945;
            }
		}
    }

	@Override
    public final String getText() {
		switch (kind) {
            case 0: {
                int speed = Pref.torrentMaxUploadSpeed;
                // A stored speed of exactly 961 shows as MAX; any other value goes through
                // formatSpeed.
                return speed == 961 ? "MAX" : AppUtils.formatSpeed(speed);
            }

            case 1:
            case 5:
            case 9:
                // Kinds 1, 5 and 9 all show the custom user agent.
                return Pref.customUserAgent;

            case 2:
                return Pref.getFolderLabel();

            case 6:
                return Pref.getPathLabel();

            // Any kind not listed above, including every kind that getCount handles, gets the mode
            // label.
            default: {
                return Pref.getModeLabel();
            }
		}
    }
}
