/*
 * Serves one list or menu row whose behaviour depends on an action number. It supplies a folder
 * label, opens the list settings screen, reports a fixed count of four, and answers call by
 * testing the shared Main and Pref fields that the chosen action relates to. The answer is
 * computed each time call runs, so it always reflects the current filter, mode and preference
 * values.
 */
package app.ui;

import android.net.Uri;

import app.rows.Action;
import com.app.get.TextSupplier;
import app.rows.Command;
import app.rows.Counter;
import com.app.get.Main;
import com.app.get.Pref;

public final class PrefState implements Action, TextSupplier, Command, Counter
{
    public final int action;
    
    public PrefState(final int action) {
        this.action = action;
    }
    
    @Override
    public final int getCount() {
        return 4;
    }
    
    @Override
    public final String getText() {
        // A non-empty card path is treated as a URI and only its last path segment is shown. An
        // empty path falls back to the default folder string.
        final String cardPath = Pref.getCardPath();
        if (cardPath.length() != 0) {
            return Uri.parse(cardPath).getLastPathSegment();
        }
        return Pref.defaultFolder;
    }
    
    @Override
    public final void perform() {
        AppUtils.openSettings(7, "LIST_BOTT", true);
    }
    
    /**
     * Starts from true and clears it when the action's condition fails. Actions 0, 1, 6 and any
     * number not listed go to default and test dateFilter == 1; action 28 tests dateFilter == 0.
     */
    @Override
    public final boolean call() {
        final int action = this.action;
        boolean b = true;
        switch (action) {
            default: {
                if (Main.dateFilter != 1) {
                    b = false;
                    break;
                }
                break;
            }
            case 28: {
                if (Main.dateFilter != 0) {
                    b = false;
                    break;
                }
                break;
            }
            case 27: {
                // Needs torrent support, and also either tab mode or action mode 1.
                if (!AppUtils.hasTorrentSupport() || (!Pref.listTabs && Main.actionMode != 1)) {
                    b = false;
                    break;
                }
                break;
            }
            case 26: {
                // True in tab mode or mode 0 when the first filter is 5. Otherwise it falls back
                // to mode 1 with the second filter at 5. Example: listTabs false, actionMode 1,
                // secondStatusFilter 5 passes the inner check and stays true.
                if ((!Pref.listTabs && Main.actionMode != 0) || Main.firstStatusFilter != 5) {
                    if (Main.actionMode == 1 && Main.secondStatusFilter == 5) {
                        break;
                    }
                    b = false;
                    break;
                }
                break;
            }
            case 25: {
                if (!Pref.listTabs && Main.actionMode != 1) {
                    b = false;
                    break;
                }
                break;
            }
            case 24: {
                if ((!Pref.listTabs && Main.actionMode != 0) || Main.firstStatusFilter != 4) {
                    if (Main.actionMode == 1 && Main.secondStatusFilter == 4) {
                        break;
                    }
                    b = false;
                    break;
                }
                break;
            }
            // Action 23 is always true.
            case 23: {
                break;
            }
            case 22: {
                if (!Pref.listTabs && Main.actionMode != 1) {
                    b = false;
                    break;
                }
                break;
            }
            case 21: {
                if ((!Pref.listTabs && Main.actionMode != 0) || Main.firstStatusFilter != 3) {
                    if (Main.actionMode == 1 && Main.secondStatusFilter == 3) {
                        break;
                    }
                    b = false;
                    break;
                }
                break;
            }
            case 20: {
                if (!Pref.listTabs && Main.actionMode != 0) {
                    b = false;
                    break;
                }
                break;
            }
            case 19: {
                // Unlike actions 16, 21, 24 and 26, actions 19 and 17 have no second-filter
                // fallback for action mode 1.
                if ((!Pref.listTabs && Main.actionMode != 0) || Main.firstStatusFilter != 2) {
                    b = false;
                    break;
                }
                break;
            }
            case 18: {
                if (!Pref.listTabs && Main.actionMode != 0) {
                    b = false;
                    break;
                }
                break;
            }
            case 17: {
                if ((!Pref.listTabs && Main.actionMode != 0) || Main.firstStatusFilter != 1) {
                    b = false;
                    break;
                }
                break;
            }
            case 16: {
                // The first filter must be 0 in tab mode or mode 0; otherwise mode 1 with the
                // second filter at 0 also qualifies.
                if ((Pref.listTabs || Main.actionMode == 0) && Main.firstStatusFilter == 0) {
                    break;
                }
                if (Main.actionMode != 1 || Main.secondStatusFilter != 0) {
                    b = false;
                    break;
                }
                break;
            }
            case 15: {
                b = Pref.torrentFlag;
                break;
            }
            // Actions 7 to 13 match file types 0 to 6 in order, but action 14 matches type 8, not
            // 7.
            case 14: {
                b = (Main.fileType == 8);
                break;
            }
            case 13: {
                b = (Main.fileType == 6);
                break;
            }
            case 12: {
                b = (Main.fileType == 5);
                break;
            }
            case 11: {
                b = (Main.fileType == 4);
                break;
            }
            case 10: {
                b = (Main.fileType == 3);
                break;
            }
            case 9: {
                b = (Main.fileType == 2);
                break;
            }
            case 8: {
                b = (Main.fileType == 1);
                break;
            }
            case 7: {
                b = (Main.fileType == 0);
                break;
            }
            case 5: {
                b = Pref.listInvert;
                break;
            }
            case 4: {
                b = Pref.listColoredIcons;
                break;
            }
            case 3: {
                b = Pref.listTop;
                break;
            }
            // Actions 2 and 3 are opposites, so exactly one of them is true at any time.
            case 2: {
                b = !Pref.listTop;
                break;
            }
        }
        return b;
    }
}
