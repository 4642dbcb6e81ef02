/*
 * Shows the properties of one download from the shared Main.editList, picked by the static
 * position, and lets the user page through the list when it holds more than one entry. onCreate
 * binds the required views, resets or keeps the paging state depending on whether the list looks
 * the same as last time, and fills actionMenu with rows whose value objects are built from this
 * activity. refreshData reads the current DownloadTask, caches formatted texts and counters in
 * fields, then rebuilds the menu; the many static getters and predicates return those cached
 * values or read the item directly. While the activity is resumed, a Handler and PropTask exist,
 * and scheduleRefresh refreshes and reposts the task every 1000 ms; onPause removes the pending
 * post and nulls both so the loop stops.
 */
package com.app.get;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.binding.PropViews;
import app.finder.CrashReport;
import app.rows.ListAdapter;
import app.ui.AppUtils;
import app.ui.PropAccessor;
import app.ui.PropClickListener;
import app.ui.PropTask;
import app.ui.PropValueSource;
import com.dv.get.all.MyActivity;
import download.DownloadTask;
import download.HostRegistry;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class AProp extends MyActivity {

    /**
     * View binding built in onCreate; all required views are non-null once it is assigned.
     */
    private PropViews views;
    /**
     * Download currently shown, replaced on every refreshData call by the entry of Main.editList
     * at position.
     */
    DownloadTask item;
    /**
     * Property rows; rebuilt at the end of each refreshData so they read the newly cached values.
     */
    ListAdapter actionMenu;

    /**
     * Non-null only between onResume and onPause; scheduleRefresh does nothing while either this
     * or refreshTask is null.
     */
    private Handler handler;
    private PropTask refreshTask;

    /**
     * Parts whose index is no longer in item.intListB, i.e. fileCount minus that list's size; 0
     * when the item has no part list.
     */
    private int doneFileCount;
    private int fileCount;
    /**
     * The texts below are recomputed by refreshData and returned unchanged by the static getters.
     */
    private String addedText;
    private String completedText;
    private String modifiedText;
    private String doneText;
    private String flagsText;
    private String hashesText;
    private String extraFlagsText;
    /**
     * Values from HostRegistry.getPriorityValue and getThreads; 961 is shown as "MAX" by
     * getMaxSpeed and getSpeedLimit.
     */
    private int maxIndex;
    private int sizeIndex;
    /**
     * remainder is totalBytes minus offset, and offset is the downloaded byte count, so both are
     * only valid after refreshData.
     */
    private long remainder;
    private long offset;

    /**
     * Identifies the list last shown, as the sum of the first and last elements' hash codes;
     * static so it survives closing and reopening the activity.
     */
    public static Long listHash = 0L;
    /**
     * Index into Main.editList of the entry shown, kept between 0 and size - 1 by the paging
     * methods and the check in onCreate.
     */
    public static int position = 0;
    /**
     * Copied from the "hash" intent extra on every onCreate, false when the extra is absent.
     */
    public static boolean hashMode = false;
    /**
     * Toggled by toggleReverse and cleared with position whenever the list changes or reset runs;
     * read through isReversed.
     */
    private static boolean reversed = false;
    private String statusText;

    /**
     * Stops at the first entry; a refresh happens only when position actually moves.
     */
    public static void goPrevious(AProp self) {
        if (position > 0) {
            position--;
            self.refreshData();
        }
    }

    /**
     * Does nothing when the list is gone or already at its last entry; with 3 entries and position
     * 2 it returns without refreshing.
     */
    public static void goNext(AProp self) {
        if (Main.editList == null || position >= Main.editList.size() - 1) {
            return;
        }
        position++;
        self.refreshData();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Global context and handler are set up before super.onCreate so anything it triggers can
        // use them.
        AppUtils.appContext = getApplicationContext();
        AppUtils.setHandler(new Handler());
        AppUtils.prepareActivity(this);
        super.onCreate(savedInstanceState);
        // Leaves at once when there is nothing to show; the return matters because later steps
        // read editList.get(0).
        if (Main.editList == null || Main.editList.size() == 0) {
            finish();
            return;
        }

        // Inflated without a parent; the root is attached later through setContentView.
        View root = getLayoutInflater().inflate(R.layout.activity_prop, null, false);
        // Tracks the ID being looked up, so the exception below names the first required view that
        // was not found.
        int missingId = R.id.dismiss;
        PropViews binding = null;
        // Lookups stop at the first required view that is missing
        bind:
        {
            Button dismiss = (Button) CrashReport.findChildView(R.id.dismiss, root);
            if (dismiss == null) {
                break bind;
            }
            missingId = R.id.list;
            ListView list = (ListView) CrashReport.findChildView(R.id.list, root);
            if (list == null) {
                break bind;
            }
            missingId = R.id.menu_edit;
            ImageButton menuEdit = (ImageButton) CrashReport.findChildView(R.id.menu_edit, root);
            if (menuEdit == null) {
                break bind;
            }
            missingId = R.id.menu_left;
            ImageButton menuLeft = (ImageButton) CrashReport.findChildView(R.id.menu_left, root);
            if (menuLeft == null) {
                break bind;
            }
            missingId = R.id.menu_right;
            ImageButton menuRight = (ImageButton) CrashReport.findChildView(R.id.menu_right, root);
            if (menuRight == null) {
                break bind;
            }
            missingId = R.id.menu_show;
            ImageButton menuShow = (ImageButton) CrashReport.findChildView(R.id.menu_show, root);
            if (menuShow == null) {
                break bind;
            }
            missingId = R.id.position;
            TextView positionView = (TextView) CrashReport.findChildView(R.id.position, root);
            if (positionView == null) {
                break bind;
            }
            // The two shadow views are only checked for presence; they are not stored in the
            // binding.
            missingId = R.id.shadow_end;
            if (CrashReport.findChildView(R.id.shadow_end, root) == null) {
                break bind;
            }
            missingId = R.id.shadow_top;
            if (CrashReport.findChildView(R.id.shadow_top, root) == null) {
                break bind;
            }
            missingId = R.id.title;
            TextView titleView = (TextView) CrashReport.findChildView(R.id.title, root);
            if (titleView == null) {
                break bind;
            }
            // Reached only when every lookup succeeded, so a null binding means some break left
            // the block early.
            binding = new PropViews((LinearLayout) root, dismiss, list, menuEdit, menuLeft, menuRight, menuShow,
                    positionView, titleView);
        }
        // Failing fast with the resource name, e.g. a missing title view reports the entry for
        // R.id.title.
        if (binding == null) {
            String resourceName = root.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        this.views = binding;
        setContentView(this.views.getRoot());

        // Both hash codes are added as int and only then widened to long, so a large sum wraps
        // before it is stored; a one-element list gives twice that element's hash.
        final int firstHash = Main.editList.get(0).hashCode();
        final long hash = Main.editList.get(Main.editList.size() - 1).hashCode() + firstHash;
        // A different list resets paging and the reverse flag. The same list keeps both from the
        // previous opening, since they are static, unless position is past the list's end.
        if (listHash != hash || position >= Main.editList.size()) {
            position = 0;
            reversed = false;
        }

        listHash = hash;
        hashMode = getIntent().getBooleanExtra("hash", false);

        // Starts with no adapter; the ListAdapter created below takes over the list.
        AppUtils.setAdapter((ListView) this.views.list, null);

        // Click listeners share one class and are told apart by the integer: 0 dismiss, 1 edit, 2
        // show, 3 left, 4 right.
        AppUtils.setButtonText((Button) this.views.dismiss, R.string.s018, true);
        ((Button) this.views.dismiss).setOnClickListener(new PropClickListener(this, 0));

        AppUtils.styleButton(this.views.menuEdit);
        AppUtils.styleButton(this.views.menuShow);
        this.views.menuEdit.setOnClickListener(new PropClickListener(this, 1));
        this.views.menuShow.setOnClickListener(new PropClickListener(this, 2));

        // Paging buttons are styled, made visible (0 is VISIBLE) and wired only when there is more
        // than one entry; otherwise they keep the visibility the layout gives them.
        if (Main.editList.size() > 1) {
            AppUtils.styleButton(this.views.menuLeft);
            AppUtils.styleButton(this.views.menuRight);
            this.views.menuLeft.setVisibility(0);
            this.views.menuRight.setVisibility(0);
            this.views.menuLeft.setOnClickListener(new PropClickListener(this, 3));
            this.views.menuRight.setOnClickListener(new PropClickListener(this, 4));
        }

        // Rows are appended in the order added; each pairs a key and a label resource with one or
        // two objects built from this activity and an index.
        this.actionMenu = new ListAdapter(this, (ListView) this.views.list, new PrefValues(25), new PropCallbackFactory(this, 0));
        ((ListView) this.views.list).setDividerHeight(AppUtils.getDimension(R.dimen.size_medium));
        this.actionMenu.addItem("S601", R.string.s601, new PropCallbackFactory(this, 11));
        this.actionMenu.addItem("S011", R.string.s011, new PropCallbackFactory(this, 22));
        this.actionMenu.addItem("S116", R.string.s116, new PropCallbackFactory(this, 24));
        this.actionMenu.addItem("S604", R.string.s604, new PropValueSource(this, 0));
        this.actionMenu.addItem("S010", R.string.s010, new PropValueSource(this, 1), new PropValueSource(this, 2));
        this.actionMenu.addItem("S1011", R.string.s1011, new PropValueSource(this, 3), new PropValueSource(this, 4));
        this.actionMenu.addItem("S1012", R.string.s1012, new PropValueSource(this, 5), new PropValueSource(this, 6));
        this.actionMenu.addItem("S233", R.string.s233, new PropValueSource(this, 7), new PropValueSource(this, 8));
        this.actionMenu.addItem("S119", R.string.s119, new PropValueSource(this, 9), new PropValueSource(this, 10));
        this.actionMenu.addItem("S974", R.string.s974, new PropValueSource(this, 11), new PropValueSource(this, 12));
        this.actionMenu.addItem("S234", R.string.s234, new PropValueSource(this, 13), new PropValueSource(this, 14));
        this.actionMenu.addItem("S608", R.string.s608, new PropValueSource(this, 15), new PropValueSource(this, 16));
        this.actionMenu.addItem("S981", R.string.s981, new PropValueSource(this, 17), new PropValueSource(this, 18));
        this.actionMenu.addItem("S983", R.string.s983, new PropValueSource(this, 19), new PropValueSource(this, 20));
        this.actionMenu.addItem("S236", R.string.s236, new PropValueSource(this, 21), new PropValueSource(this, 22));
        this.actionMenu.addItem("S905", R.string.s905, new PropValueSource(this, 23), new PropValueSource(this, 24));
        this.actionMenu.addItem("S237", R.string.s237, new PropValueSource(this, 25), new PropValueSource(this, 26));
        this.actionMenu.addItem("S238", R.string.s238, new PropValueSource(this, 27), new PropValueSource(this, 28));
        this.actionMenu.addItem("S982", R.string.s982, new PropValueSource(this, 29), new PropAccessor(this, 0));
        this.actionMenu.addItem("S980", R.string.s980, new PropAccessor(this, 1), new PropAccessor(this, 2));
        this.actionMenu.addItem("S984", R.string.s984, new PropAccessor(this, 3), new PropAccessor(this, 4));
        this.actionMenu.addItem("S976", R.string.s976, new PropAccessor(this, 5), new PropAccessor(this, 6));
        this.actionMenu.addItem("S977", R.string.s977, new PropAccessor(this, 7), new PropAccessor(this, 8));
        this.actionMenu.addItem("S975", R.string.s975, new PropAccessor(this, 9), new PropAccessor(this, 10));
        this.actionMenu.addItem("S979", R.string.s979, new PropAccessor(this, 11), new PropAccessor(this, 12));
        this.actionMenu.addItem("S979", R.string.s979, new PropAccessor(this, 13), new PropAccessor(this, 14));
        this.actionMenu.addItem("S978", R.string.s978, new PropAccessor(this, 15), new PropAccessor(this, 16));
        this.actionMenu.addItem("S2152", R.string.s215, new PropAccessor(this, 17), new PropAccessor(this, 18));
        this.actionMenu.addItem("S2172", R.string.s217, new PropAccessor(this, 19));
        this.actionMenu.addItem("S9332", R.string.s933, new PropAccessor(this, 20), new PropAccessor(this, 21));
        this.actionMenu.addItem("S617", R.string.s617, new PropAccessor(this, 22), new PropAccessor(this, 23));
        this.actionMenu.addItem("S200", R.string.s200, new PropAccessor(this, 24), new PropAccessor(this, 25));
        this.actionMenu.addItem("S2502", R.string.s250, new PropAccessor(this, 26), new PropAccessor(this, 27));
        this.actionMenu.addItem("S270", R.string.s270, new PropAccessor(this, 28), new PropAccessor(this, 29));
        this.actionMenu.addItem("S711", R.string.s711, new PropCallbackFactory(this, 1), new PropCallbackFactory(this, 2));
        this.actionMenu.addItem("S616", R.string.s616, new PropCallbackFactory(this, 3), new PropCallbackFactory(this, 4));
        this.actionMenu.addItem("S972", R.string.s972, new PropCallbackFactory(this, 5), new PropCallbackFactory(this, 6));
        this.actionMenu.addItem("S613", R.string.s990, new PropCallbackFactory(this, 7), new PropCallbackFactory(this, 8));
        this.actionMenu.addItem("S614", R.string.s614, new PropCallbackFactory(this, 9), new PropCallbackFactory(this, 10));
        this.actionMenu.addItem("S615", R.string.s615, new PropCallbackFactory(this, 12), new PropCallbackFactory(this, 13));
        this.actionMenu.addItem("S971", R.string.s971, new PropCallbackFactory(this, 14), new PropCallbackFactory(this, 15));
        this.actionMenu.addItem("S970", R.string.s970, new PropCallbackFactory(this, 16), new PropCallbackFactory(this, 17));
        this.actionMenu.addItem("S973", R.string.s973, new PropCallbackFactory(this, 18), new PropCallbackFactory(this, 19));
        this.actionMenu.addItem("S700", R.string.s700, new PropCallbackFactory(this, 20));
        this.actionMenu.addItem("S143", R.string.s1043, new PropCallbackFactory(this, 21), new PropCallbackFactory(this, 23));
    }

    @Override
    public final void onDestroy() {
        // No extra cleanup here; the refresh loop is already stopped in onPause.
        super.onDestroy();
    }

    @Override
    protected final void onPause() {
        // Removing the pending post first keeps a queued refresh from running after the pause.
        if (!(this.handler == null || this.refreshTask == null)) {
            this.handler.removeCallbacks(this.refreshTask);
        }
        // Nulling both makes any refresh still in flight a no-op in scheduleRefresh.
        this.handler = null;
        this.refreshTask = null;
        super.onPause();
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // Resets a shared counter each time this screen comes to the front.
        Back.resumeCount = 0;
        // A fresh Handler and task are created on each resume, and the task is run at once instead
        // of waiting for a delay.
        this.handler = new Handler();
        this.refreshTask = new PropTask(this, 0);
        this.refreshTask.run();
    }

    private void refreshData() {
        // The list may have been cleared by reset in the meantime, in which case nothing is
        // refreshed.
        if (Main.editList != null && Main.editList.size() != 0) {
            String str;
            // Relies on position being in range, which onCreate and the paging methods keep.
            this.item = (DownloadTask) Main.editList.get(position);
            // With several entries the title is hidden (8 is GONE) and a counter shown; position 0
            // of 4 reads "1 / 4".
            if (Main.editList.size() > 1) {
                ((TextView) this.views.title).setVisibility(8);
                ((TextView) this.views.position).setVisibility(0);
                AppUtils.setText((TextView) this.views.position, (position + 1) + " / " + Main.editList.size());
            } else {
                ((TextView) this.views.title).setVisibility(0);
                ((TextView) this.views.position).setVisibility(8);
            }
            // Example: totalBytes 1000 with 400 downloaded gives offset 400 and remainder 600.
            this.offset = this.item.segmentStore.downloadedBytes();
            this.remainder = this.item.totalBytes - this.offset;
            // Read once per refresh so getSpeedLimit and getMaxSpeed need no HostRegistry call.
            this.sizeIndex = HostRegistry.getThreads(this.item);
            this.maxIndex = HostRegistry.getPriorityValue(this.item);
            // Example: 10 parts with 3 still in intListB gives "7 / 10" in getFilesRatio.
            this.fileCount = this.item.safePartLists == null ? 0 : this.item.safePartLists.size();
            this.doneFileCount = this.item.safePartLists == null ? 0 : this.fileCount - this.item.intListB.size();
            // One Calendar is reused for all four timestamps, each formatted with the default
            // locale's date-time style.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(this.item.createdTime);
            this.addedText = DateFormat.getDateTimeInstance().format(calendar.getTime());
            calendar.setTimeInMillis(this.item.finishedTime);
            this.completedText = DateFormat.getDateTimeInstance().format(calendar.getTime());
            calendar.setTimeInMillis(this.item.lastAccessTime);
            this.modifiedText = DateFormat.getDateTimeInstance().format(calendar.getTime());
            calendar.setTimeInMillis(this.item.maxVolume);
            this.doneText = DateFormat.getDateTimeInstance().format(calendar.getTime());
            DownloadTask item = this.item;
            // Each flag comes from the item when flagC is set and from the global Pref value
            // otherwise; names present are joined with " • ".
            str = (item.flagC ? item.offerPlaylist : Pref.downloadNext1) ? AppUtils.getString(R.string.s111) + " • " : "";
            item = this.item;
            str = (item.flagC ? item.locked : Pref.downloadNext6) ? str + AppUtils.getString(R.string.s110) + " • " : str;
            item = this.item;
            str = (item.flagC ? item.HLSStream : Pref.downloadNext2) ? str + AppUtils.getString(R.string.s104) + " • " : str;
            item = this.item;
            str = (item.flagC ? item.obfuscated : Pref.downloadNext3) ? str + AppUtils.getString(R.string.s103) + " • " : str;
            item = this.item;
            str = (item.flagC ? item.isExternal : Pref.downloadNext4) ? str + AppUtils.getString(R.string.s273) + " • " : str;
            item = this.item;
            str = (item.flagC ? item.thirdPartyAPI : Pref.dataLoadFlag) ? str + AppUtils.getString(R.string.s274) + " • " : str;
            // The trailing separator is cut, then an empty result becomes the placeholder string
            // s076, which the isXxxDefault checks compare against; otherwise it is lowercased,
            // e.g. "A • B • " becomes "a • b".
            str = str.endsWith(" • ") ? str.substring(0, str.length() - 3) : str;
            str = str.length() == 0 ? AppUtils.getString(R.string.s076) : str.toLowerCase();
            this.statusText = str;
            item = this.item;
            // Here the text starts empty unless the item is not special and its HostRegistry
            // priority is exactly 1.
            str = (item.isUseSpecial() || HostRegistry.getPriority(item) != 1) ? "" : AppUtils.getString(R.string.s122) + " • ";
            // Further names are appended for the enabled, secure, locked and silent states, the
            // last two only for special items.
            str = (item.isUseSpecial() || !HostRegistry.isEnabled(item)) ? str : str + AppUtils.getString(R.string.s204) + " • ";
            str = HostRegistry.isSecure(item) ? str + AppUtils.getString(R.string.s290) + " • " : str;
            str = item.isUseSpecial() && HostRegistry.isLocked(item) ? str + AppUtils.getString(R.string.s911) + " • " : str;
            str = item.isUseSpecial() && HostRegistry.isSilent(item) ? str + AppUtils.getString(R.string.s912) + " • " : str;
            str = str.endsWith(" • ") ? str.substring(0, str.length() - 3) : str;
            str = str.length() == 0 ? AppUtils.getString(R.string.s076) : str.toLowerCase();
            this.flagsText = str;
            item = this.item;
            // Labels are added only for non-empty hashes; the final lowercasing also lowercases
            // the labels, so a lone SHA-1 shows as "sha-1: " plus the value.
            str = item.textE.length() == 0 ? "" : "MD5: " + item.textE + " • ";
            str = item.textF.length() != 0 ? str + "SHA-1: " + item.textF + " • " : str;
            str = item.textG.length() != 0 ? str + "SHA-256: " + item.textG + " • " : str;
            str = str.endsWith(" • ") ? str.substring(0, str.length() - 3) : str;
            str = str.length() == 0 ? AppUtils.getString(R.string.s076) : str.toLowerCase();
            this.hashesText = str;
            DownloadTask item2 = this.item;
            str = "";
            // The whole group is built only when the enabling flag is true, taken from the item
            // when flagO is set and from Pref otherwise; the first part is start and stop joined
            // by " / ".
            if (item2.flagO ? item2.playlistAudio : Pref.batteryNoteEnabled) {
                str = "" + (item2.flagO ? item2.textH : Pref.scheduleStart) + " / " + (item2.flagO ? item2.textI : Pref.scheduleStop) + " • ";
                str = (item2.flagO ? item2.playlistIFrame : Pref.scheduleMobi) ? str + AppUtils.getString(R.string.s255) + " • " : str;
                str = (item2.flagO ? item2.playlistOffered : Pref.scheduleWifi) ? str + AppUtils.getString(R.string.s256) + " • " : str;
                str = (item2.flagO ? item2.playlistHLS : Pref.scheduleMode) ? str + AppUtils.getString(R.string.s258) + " • " : str;
                str = (item2.flagO ? item2.playlistLinked : Pref.scheduleRepeat) ? str + AppUtils.getString(R.string.s260) + " • " : str;
                str = (item2.flagO ? item2.playlistExternal : Pref.scheduleExit) ? str + AppUtils.getString(R.string.s262) + " • " : str;
                str = (item2.flagO ? item2.playlistObfuscated : Pref.keepAwake) ? str + AppUtils.getString(R.string.s715) + " • " : str;
            }
            str = str.endsWith(" • ") ? str.substring(0, str.length() - 3) : str;
            str = str.length() == 0 ? AppUtils.getString(R.string.s076) : str.toLowerCase();
            this.extraFlagsText = str;
            // Rebuilt last so each row reads the values computed above.
            this.actionMenu.rebuild();
        }
    }

    /**
     * Static accessors take the activity explicitly; text getters return what the last refreshData
     * cached.
     */
    public static String getStatusText(AProp self) {
        return self.statusText;
    }

    public static String getFlagsText(AProp self) {
        return self.flagsText;
    }

    /**
     * Equal counts print once, e.g. "10"; otherwise "done / total", e.g. "7 / 10".
     */
    public static String getFilesRatio(AProp self) {
        return self.fileCount == self.doneFileCount ? self.fileCount + "" : self.doneFileCount + " / " + self.fileCount;
    }

    public static String getPieceProgress(AProp self) {
        // Segments in state 2 over all segments, read live from the segment store.
        return self.item.segmentStore.countByState(2) + " / " + self.item.segmentStore.getSegmentCount();
    }

    public static String getPieceSizeText(AProp self) {
        // The "~" prefix marks a multi-part item whose state is not 2.
        return (self.item.isMultiPart() && self.item.state != 2 ? "~" : "") + AppUtils.formatSize(self.remainder) + " • " + AppUtils.formatSize(self.remainder);
    }

    public static String getStartedLine(AProp self) {
        return AppUtils.formatSize(self.offset) + " • " + AppUtils.formatSize(self.offset);
    }

    public static String getLimitText(AProp self) {
        // Falls back to HostRegistry.getSpeed when the item has no segment store, no segments or
        // is multi-part; otherwise shows the segment count, each followed by the s216 text.
        return new StringBuilder().append((self.item.segmentStore == null || self.item.segmentStore.getSegmentCount() == 0 || self.item.isMultiPart()) ? HostRegistry.getSpeed(self.item) : self.item.segmentStore.getSegmentCount()).append(" ").append(AppUtils.getString(R.string.s216)).toString();
    }

    public static String getHashList(AProp self) {
        return self.hashesText;
    }

    public static String getModifiedText(AProp self) {
        return self.modifiedText;
    }

    public static String getSpeedLimit(AProp self) {
        // Non-max values are converted to bytes once per format and shown as bitrate and byte
        // speed.
        return self.sizeIndex == 961 ? "MAX" : AppUtils.formatBitrate(AppUtils.speedToBytes(self.sizeIndex)) + " • " + AppUtils.formatSpeedBytes(AppUtils.speedToBytes(self.sizeIndex));
    }

    public static String getMaxSpeed(AProp self) {
        return self.maxIndex == 961 ? "MAX" : AppUtils.formatBitrate(AppUtils.speedToBytes(self.maxIndex)) + " • " + AppUtils.formatSpeedBytes(AppUtils.speedToBytes(self.maxIndex));
    }

    public static String getHashes(AProp self) {
        return self.extraFlagsText;
    }

    public static String getAddedText(AProp self) {
        return self.completedText;
    }

    public static String getDoneText(AProp self) {
        return self.doneText;
    }

    public static String getDownloadedLine(AProp self) {
        return AppUtils.formatDuration(self.item.sizeB).toString();
    }

    public static String getSavePath(AProp self) {
        DownloadTask item = self.item;
        // Torrent targets use localUri with "/" plus the target name removed, or
        // Pref.torrentFolder when localUri is empty; e.g. "/a/b/name" with target "name" gives
        // "/a/b".
        if (AppUtils.isTorrentTarget(item.isUseSpecial(), item.isMultiPart())) {
            return item.localUri.length() == 0 ? Pref.torrentFolder : item.localUri.replace("/" + item.targetName, "");
        } else {
            String save;
            // cacheUri wins when set; otherwise the user path from HostRegistry is tried.
            if (item.cacheUri.length() != 0) {
                save = item.cacheUri;
            } else {
                save = HostRegistry.getUserPath(item);
            }
            // With neither path, a special item whose target name differs from textJ, ignoring
            // case, returns localUri; all others use HostRegistry.getSavePath.
            if (save.length() == 0) {
                if (item.isUseSpecial() && item.targetName.compareToIgnoreCase(item.textJ) != 0) {
                    return item.localUri;
                }
                return HostRegistry.getSavePath(item);
            }
            // Only the decoded last segment of the parsed URI is kept, with "/" plus the target
            // name removed.
            return Uri.parse(save).getLastPathSegment().replace("/" + item.targetName, "");
        }
    }

    public static String getFullPath(AProp self) {
        return self.item.textK;
    }

    public static String getMagnet(AProp self) {
        return self.item.getCurrentName();
    }

    public static String getLicense(AProp self) {
        return self.item.mimeType.length() == 0 ? AppUtils.getString(R.string.s076) : self.item.mimeType;
    }

    public static String getComment(AProp self) {
        return self.item.extraData.length() == 0 ? AppUtils.getString(R.string.s076) : self.item.extraData;
    }

    public static String getEncoding(AProp self) {
        return self.item.pathC;
    }

    public static String getTorrentName(AProp self) {
        return self.item.targetName;
    }

    public static String getTags(AProp self) {
        return self.item.pathD;
    }

    public static String getPiecesText(AProp self) {
        // Equal values print once; otherwise notifGid over startBeat.
        return self.item.startBeat == self.item.notifGid ? self.item.startBeat + "" : self.item.notifGid + " / " + self.item.startBeat;
    }

    public static String getSubtitle(AProp self) {
        return self.item.getCurrentString();
    }

    public static String getDateText(AProp self) {
        return self.addedText;
    }

    public static String getPath(AProp self) {
        return self.item.sourceUrl;
    }

    public static String getRatio(AProp self) {
        // Three decimals in the default locale, e.g. 1.5 prints as "1.500" where the decimal mark
        // is a dot.
        return String.format("%.3f", new Object[]{Double.valueOf(self.item.dimRatio)});
    }

    public static String getPercent(AProp self) {
        // An empty total shows "0%" without calling AppUtils.getPercent.
        return (self.item.totalBytes == 0 ? "0" : AppUtils.getPercent(self.item)) + "%";
    }

    public static String getPeersRatio(AProp self) {
        return self.item.winWidth + " / " + self.item.winHeight;
    }

    public static String getUploadLine(AProp self) {
        return self.item.ellipWidth + " / " + self.item.ellipHeight;
    }

    public static String getSeedPeers(AProp self) {
        return self.item.ellipY + " / " + self.item.ellipX;
    }

    public static String getPathString(AProp self) {
        return AppUtils.formatDuration(self.item.speedBytes).toString();
    }

    public static boolean isStatusDefault(AProp self) {
        // True when refreshData fell back to the s076 placeholder, since that is the only way the
        // text equals it.
        return self.statusText.compareTo(AppUtils.getString(R.string.s076)) == 0;
    }

    public static boolean isFlagsDefault(AProp self) {
        return self.flagsText.compareTo(AppUtils.getString(R.string.s076)) == 0;
    }

    public static boolean isDescDefault(AProp self) {
        return self.extraFlagsText.compareTo(AppUtils.getString(R.string.s076)) == 0;
    }

    public static boolean hasNoBlocks(AProp self) {
        return self.item.createdTime == 0;
    }

    public static boolean hasNoSize(AProp self) {
        return self.item.sizeB == 0;
    }

    public static boolean hasNoSubtitle(AProp self) {
        return !self.item.isUseSpecial() || self.item.pathC.length() == 0;
    }

    public static boolean hasNoComment(AProp self) {
        return !self.item.isUseSpecial() || self.item.textK.length() == 0;
    }

    public static boolean isOffsetEmpty(AProp self) {
        // True when nothing or everything has been downloaded, the two cases where no partial
        // figure is shown.
        return self.offset == self.item.totalBytes || self.offset == 0;
    }

    public static boolean isRemainingZero(AProp self) {
        return self.remainder == self.item.totalBytes || self.remainder == 0;
    }

    public static boolean hasNoPeers(AProp self) {
        return !self.item.isUseSpecial() || self.item.ellipX == 0;
    }

    public static boolean isNotDone(AProp self) {
        // && binds tighter than ||, so this holds for non-special items, or when sizeC is 0 and
        // HostRegistry does not report the item silent.
        return !self.item.isUseSpecial() || self.item.sizeC == 0 && !HostRegistry.isSilent(self.item);
    }

    public static boolean hasNoFailures(AProp self) {
        return self.item.finishedTime == 0;
    }

    public static boolean hasNoFiles(AProp self) {
        return !self.item.isUseSpecial() || self.fileCount == 0;
    }

    public static boolean hasNoErrors(AProp self) {
        return self.item.lastAccessTime == 0;
    }

    public static boolean hasNoPeersOk(AProp self) {
        return !self.item.isUseSpecial() || self.item.endBeat == 0;
    }

    public static boolean hasNoPieces(AProp self) {
        return !self.item.isUseSpecial() || self.item.startBeat == 0;
    }

    public static boolean isCommentEmpty(AProp self) {
        return self.item.mimeType.length() == 0 || self.item.isUseSpecial();
    }

    public static boolean isUnfinishedPending(AProp self) {
        return !self.item.isUseSpecial() || self.item.sizeA == 0 && !HostRegistry.isSilent(self.item);
    }

    public static boolean hasNoTrackers(AProp self) {
        return !self.item.isUseSpecial() || self.item.winHeight == 0;
    }

    public static String getPriorityName(AProp self) {
        // Indexes a five-entry array by item.state, so state must be 0 to 4 or an
        // ArrayIndexOutOfBoundsException is thrown; states 1 and 3 share a label.
        return new String[]{AppUtils.getString(R.string.s125), AppUtils.getString(R.string.s126), AppUtils.getString(R.string.s128), AppUtils.getString(R.string.s126), AppUtils.getString(R.string.s127)}[self.item.state].toLowerCase();
    }

    public static boolean hasNoLength(AProp self) {
        return self.item.totalBytes == 0;
    }

    public static boolean hasNoTags(AProp self) {
        return !self.item.isUseSpecial() || self.item.pathD.length() == 0;
    }

    public static boolean hasNoSeedersLeft(AProp self) {
        return !self.item.isUseSpecial() || self.item.ellipX == 0;
    }

    public static boolean hasNoSeeds(AProp self) {
        return self.item.speedBytes == 0;
    }

    public static boolean isProgressDone(AProp self) {
        // True when the item is not multi-part, when no segment is in state 2, or when all of them
        // are.
        return !self.item.isMultiPart() || self.item.segmentStore.countByState(2) == 0 || self.item.segmentStore.getSegmentCount() == self.item.segmentStore.countByState(2);
    }

    public static boolean isOffsetZero(AProp self) {
        return self.remainder == self.item.totalBytes || self.remainder == 0;
    }

    public static boolean isLicenseEmpty(AProp self) {
        return self.item.extraData.length() == 0;
    }

    public static boolean isTitleEqual(AProp self) {
        return !self.item.isMultiPart() || self.item.sourceUrl.compareToIgnoreCase(self.item.getCurrentString()) == 0;
    }

    public static boolean isHashNotSet(AProp self) {
        // True unless a multi-part item has a non-empty current name and its current int is 0.
        return !self.item.isMultiPart() || self.item.getCurrentName().length() == 0 || self.item.getCurrentInt().intValue() != 0;
    }

    public static boolean isSeeding(AProp self) {
        return self.item.isUseSpecial();
    }

    public static boolean isIdle(AProp self) {
        // No recorded addedTime and a state other than 1.
        return self.item.addedTime == 0 && self.item.state != 1;
    }

    public static boolean isReversed() {
        return reversed;
    }

    public static String getPrivacyText(AProp self) {
        // Priority 0 picks one label and any other value the second.
        return AppUtils.getString(self.item.priority == 0 ? R.string.s626 : R.string.s627);
    }

    public static String getVersionText(AProp self) {
        // For special items the version code is read from the package manager; any Throwable
        // leaves it 0, giving the app name followed by " 0".
        if (self.item.isUseSpecial()) {
            StringBuilder append = new StringBuilder().append(AppUtils.getString(R.string.app_main)).append(" ");
            int i = 0;
            try {
                i = AppUtils.appContext.getPackageManager().getPackageInfo(AppUtils.appContext.getPackageName(), 0).versionCode;
            } catch (Throwable th) {
            }
            return append.append(i).toString();
        }
        return HostRegistry.resolveTitle(self.item);
    }

    public static String getCreatedTime(AProp self) {
        return AppUtils.formatDuration(self.item.lastBytes).toString();
    }

    public static String getCreatedLine(AProp self) {
        return AppUtils.formatSize(self.item.endBeat) + " • " + AppUtils.formatSize(self.item.endBeat);
    }

    public static String getCompletedLine(AProp self) {
        return AppUtils.formatSize(self.item.minVolume) + " • " + AppUtils.formatSize(self.item.minVolume);
    }

    public static String getDownloadSpeed(AProp self) {
        return (self.item.isUseSpecial() ? "↓" : "") + AppUtils.formatBitrate(self.item.addedTime) + " • " + AppUtils.formatSpeedBytes(self.item.addedTime);
    }

    public static String getUploadSpeed(AProp self) {
        return (self.item.isUseSpecial() ? "↑" : "") + AppUtils.formatBitrate(self.item.sizeA) + " • " + AppUtils.formatSpeedBytes(self.item.sizeA);
    }

    public static String getTypeName(AProp self) {
        // groupId selects a row of the folder table and its first column is the name, so groupId
        // must be a valid row index.
        return AppUtils.getFolderTable()[self.item.groupId][0].toLowerCase();
    }

    public static String getSizeLine(AProp self) {
        return (self.item.isMultiPart() && self.item.state != 2 ? "~" : "") + AppUtils.formatSize(self.item.totalBytes) + " • " + AppUtils.formatSize(self.item.totalBytes);
    }

    public static String getAddedLine(AProp self) {
        return AppUtils.formatSize(self.item.sizeC) + " • " + AppUtils.formatSize(self.item.sizeC);
    }

    public static String getProgressFormatted(AProp self) {
        return String.format("%.3f", new Object[]{Double.valueOf(self.item.ellipSquare)});
    }

    public static boolean hasNoWebSeeds(AProp self) {
        return !self.item.isUseSpecial() || self.item.lastBytes == 0;
    }

    public static boolean isRatioZero(AProp self) {
        return !self.item.isUseSpecial() || self.item.dimRatio == 0.0d && !HostRegistry.isSilent(self.item);
    }

    public static boolean isProgressZero(AProp self) {
        return !self.item.isUseSpecial() || self.item.ellipSquare == 0.0d;
    }

    public static boolean isNotOpen(AProp self) {
        return !self.item.isUseSpecial();
    }

    public static boolean isHashDefault(AProp self) {
        return self.hashesText.compareTo(AppUtils.getString(R.string.s076)) == 0;
    }

    public static boolean isFullySeeded(AProp self) {
        return !self.item.isUseSpecial() || self.item.minVolume == 0 || self.item.minVolume == self.item.totalBytes;
    }

    public static boolean isComplete(AProp self) {
        return self.item.isUseSpecial();
    }

    public static boolean isZeroSize(AProp self) {
        return !self.item.isUseSpecial() || self.item.maxVolume == 0;
    }

    public static boolean isPrivate(AProp self) {
        return self.item.flagW;
    }

    /**
     * Runs only while resumed; each call refreshes and reposts the task 1000 ms later, and the
     * chain ends once onPause nulls handler and refreshTask.
     */
    public static void scheduleRefresh(AProp self) {
        if (self.handler != null && self.refreshTask != null) {
            self.refreshData();
            self.handler.postDelayed(self.refreshTask, 1000);
        }
    }

    public static void reset(AProp self) {
        // Clears all paging state and the shared list, so a later refreshData does nothing and the
        // next onCreate finishes at once.
        position = 0;
        reversed = false;
        Main.editList = null;
        AEditor.multiItems = false;
        // The follow-up task is posted 50 ms later on a new Handler bound to the calling thread's
        // looper.
        new Handler().postDelayed(new PropTask(self, 1), 50);
    }

    public static void toggleReverse(AProp self) {
        // The flag flips before the refresh so rows rebuilt by refreshData see the new value.
        reversed = !reversed;
        self.refreshData();
    }
}
