/*
 * Runs the main list screen of a download queue: two lists of DownloadTask entries chosen by
 * actionMode (one list in tabs mode), filtered by status, type and date and optionally sorted.
 * Around the list sit a settings drawer, a filter drawer, top or bottom bars and a selection mode.
 * The filter state sits in public static fields that onPause saves to preferences and initMain
 * reads back. Each filter or sort change runs through a setter that updates the bar icons and
 * titles; refreshAll then reloads the list and rebuilds both drawer adapters, and a short delayed
 * MainRunnable follows. Start-up is split: onCreate inflates the layout and wires insets, initMain
 * sets up the toolbar and restores state, and pollStep builds the drawers in stages before
 * settling into periodic reloads. Many small static methods take the instance as their first
 * argument.
 */
package com.app.get;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dv.get.all.MyActivity;
import com.dv.get.all.custom.CustomGraph;
import com.dv.get.all.custom.CustomShadow;
import com.dv.get.all.view.ViewCheck;

import app.binding.ConfirmBarBinding;
import app.binding.DialogBinding;
import app.binding.FooterBinding;
import app.binding.ListTextHolder;
import app.binding.MainWebBinding;
import app.binding.PrefCheckBinding;
import download.DatabaseImporter;
import download.DbTask;
import download.DownloadQueue;
import download.DownloadTask;
import app.finder.CrashReport;
import app.graph.ProviderHandle;
import app.rows.Command;
import app.rows.ExpandableDrawerAdapter;
import app.rows.RowData;
import app.ui.ActionTask;
import app.ui.AppUtils;
import app.ui.CheckedChangeListener;
import app.ui.InsetsListener;
import app.ui.LabelFormatter;
import app.ui.BackgroundTask;
import app.ui.SettingsTask;
import app.ui.LongClickListener;
import app.ui.MainActionListener;
import app.ui.MainCallbackAdapter;
import app.ui.MainCallbacks;
import app.ui.MainClickListener;
import app.ui.MainMenuClickListener;
import app.ui.MenuCallbackHandler;
import app.ui.PaddingInsetsListener;
import app.ui.PrefState;
import app.ui.PrefSwitch;
import app.ui.PrefToggle;
import app.ui.ShareTarget;
import app.ui.RatingListener;
import app.ui.SaveClickListener;
import app.ui.SettingItem;
import app.ui.SettingsValueListener;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Activity for the main list. Filter state is static, so the static helpers work with an instance
 * passed in. The instance fields hold views, the two drawer adapters, badge scratch state and the
 * count cache that updateCounts fills.
 */
public class Main extends MyActivity {
	/**
	 * Task being run by processNextQueued. It is the linked copy of a queued task, and its linked
	 * field points back to the original entry, so results can be copied there when the next step
	 * runs.
	 */
	public static DownloadTask currentTask;
	/**
	 * Tasks waiting for processNextQueued, taken from index 0. It is set to null once a call finds
	 * it empty, so null means no batch is in progress and later calls only close out the current
	 * task.
	 */
	public static ArrayList queuedTasks;
	/**
	 * Snapshot of the selection handed to the editor, the properties screen and the startTask
	 * paths in onOptionsItemSelected. It is set to null before the editor opens for a new entry,
	 * and it is a clone, so later selection changes leave it alone.
	 */
	public static ArrayList editList;
	/**
	 * True from the end of a normal onResume until onPause. It stays false when onResume restarts
	 * the activity for changed settings.
	 */
	public static volatile boolean resumed;
	/**
	 * When set, onResumeLoaded reloads DownloadQueue. onCreate and onDrawerOpened set it and
	 * onDrawerClosed clears it, so the reload happens on the first resume and on a resume while a
	 * drawer is open.
	 */
	public static volatile boolean pendingRefresh;
	/**
	 * Which list is shown: 0 is the list titled s027 (the queue item) and 1 the list titled s028
	 * (the finished item). switchMode forces 0 in tabs mode. Saved as ACT_FULL in onPause and read
	 * back in initMain.
	 */
	public static volatile int actionMode;
	/**
	 * Status filter used for list 0 and in tabs mode. 0 means all, and 1 to 5 each pick one status
	 * row. Saved as ACT_FONE.
	 */
	public static volatile int firstStatusFilter;
	/**
	 * Status filter for list 1, with the same 0 to 5 range, saved as ACT_FTWO. The filter methods
	 * write whichever of the two belongs to the current actionMode.
	 */
	public static volatile int secondStatusFilter;
	/**
	 * Type filter. Values 0 to 6 index fileTypeIcons and the folder table. 7 means no type filter;
	 * it is the default and what resets go back to. 8 is the type set by filterTypeTorrent, and
	 * updateCounts drops it back to 7 when torrents are off. Saved as ACT_TYPE_2.
	 */
	public static volatile int fileType;
	/**
	 * Sort choice from 0 to 9. 0 keeps queue order and hides the sort icon. Any other value
	 * removes manual moves, range select and the move items from the menus. Saved as ACT_SORT_2.
	 */
	public static volatile int sortMode;
	/**
	 * Date filter, passed as 0, 1, 2, 7, 31 or 365 by the filterDate methods; 0 means no date
	 * limit. Saved as ACT_DATE.
	 */
	public static volatile int dateFilter;
	public static volatile boolean listBusy;
	/**
	 * The three shared paints are recoloured from Pref in onResumeLoaded, so a colour change
	 * reaches whatever draws with them after the next resume.
	 */
	public static Paint paint = new Paint();
	public static Paint secondaryPaint = new Paint();
	public static Paint tertiaryPaint = new Paint();
	/**
	 * Tasks selected in selection mode, sorted after each change made here. Select-all, invert and
	 * range select replace the list object rather than mutating it, so no code should keep an old
	 * reference to it.
	 */
	public static ArrayList selectedItems = new ArrayList<>();
	/**
	 * pollStep clears this while list 0 is shown. pendingFinishedTask is cleared the same way
	 * while list 1 is shown.
	 */
	public static volatile DownloadTask pendingQueueTask = null;
	public static volatile DownloadTask pendingFinishedTask = null;

	private View queueButton;
	private View finishedButton;
	private ImageView startAllButton;
	private ImageView stopAllButton;
	private ViewGroup secondaryBar;
	private ImageView downButton;
	private ImageView upButton;
	/**
	 * List holder. Its dialog member does the reloads and data-change notices used by pollStep,
	 * reloadList and refreshAll.
	 */
	HeaderPromptHolder mainList;
	private View customView;
	private ProviderHandle popup;
	private ImageView statusIcon;
	private ImageView sortIcon;
	private ImageView dateIcon;
	/**
	 * Set by showListDialog. processNextQueued refreshes it, so this dialog must exist before a
	 * queued batch runs.
	 */
	private ListDialogHandler listDialog;
	/**
	 * The two pref dialogs are kept so onActivityResult can finish them when request 8 or 9
	 * returns a folder URI.
	 */
	private PrefDialog queuePrefDialog;
	private PrefDialog settingsPrefDialog;
	private FrameLayout leftDrawerFrame;
	private CustomShadow shadowContainer;
	private ViewGroup.LayoutParams settingsPanelParams;
	/**
	 * Last queue size seen by pollStep; a change triggers invalidateOptionsMenu.
	 */
	private int taskCount;
	/**
	 * null while search is closed, empty once it opens, then the typed text in lower case. Several
	 * menu items and the selection-bar buttons test it against null.
	 */
	String searchFilter;
	private MenuItem searchItem;
	/**
	 * False only until the first onResume. Later resumes install a new handler with
	 * AppUtils.setHandler.
	 */
	private boolean resumedBefore;
	private boolean firstLoadDone;
	long lastActionTime;
	/**
	 * Set by markUpdateTime whenever the list is reloaded through refreshAll or reloadList.
	 */
	long lastUpdateTime;

	/**
	 * Snapshot of the layout and colour settings taken by cachePrefs. onResume compares each one
	 * against Pref and restarts the activity when any differs.
	 */
	private int cachedTheme;
	private int cachedAccentColor;
	private int cachedBarColor;
	private int cachedBackgroundColor;
	private int cachedItemColor;
	private boolean cachedTabs;
	private boolean cachedTabletDrawer;
	private boolean cachedFooterReversed;
	private boolean cachedBottomBar;
	private boolean cachedDrawerFooter;
	private boolean cachedListColored;
	private boolean cachedTopBar;
	private boolean cachedInvert;

	MainWebBinding binding;
	private PollingTask pollingTask;
	Main activity;
	LayoutInflater inflater;
	private ViewGroup leftDrawer;
	private FrameLayout rightDrawer;
	private PrefCheckBinding settingsBinding;
	private ListTextHolder filterBinding;
	/**
	 * Both flags are exposed through isFilterExpanded and isSettingsExpanded. Each filter, sort or
	 * date change collapses filterExpanded again.
	 */
	private boolean filterExpanded;
	private boolean settingsExpanded;
	/**
	 * True while a drawer is in any state other than 0. onResume resets it.
	 */
	boolean drawerDragging;
	/**
	 * The bottom frame while it hosts the primary bar. It is null in landscape without the top bar
	 * and whenever the bottom layout is off. Many methods test it to choose between bottom-bar
	 * buttons and toolbar items.
	 */
	FrameLayout bottomBar;
	/**
	 * Action bar moved into the bottom frame when listTop is set. Non-null means the move is done,
	 * and initViews won't repeat it.
	 */
	private ViewGroup movedActionBar;
	private ViewGroup primaryBar;

	private MenuItem queueItem;
	private MenuItem finishedItem;
	private MenuItem startAllItem;
	private MenuItem stopAllItem;
	private View searchView;
	/**
	 * Set once setupDrawers has built both adapters. Until then refreshList and updateCounts
	 * return without doing anything.
	 */
	private boolean drawersReady;
	/**
	 * Last system insets seen by applyDrawerInsets, kept so setupDrawers can apply them to drawers
	 * it inflates later.
	 */
	private int insetLeft;
	private int insetTop;
	private int insetRight;
	private int insetBottom;

	private ExpandableDrawerAdapter settingsAdapter;
	private ExpandableDrawerAdapter filterAdapter;
	/**
	 * Task counts per type: indexes 0 to 6, the total in slot 7 and the special tasks in slot 8.
	 * Replaced by updateCounts and read by the get...Count methods.
	 */
	private int[] typeCounts;
	/**
	 * Counts shown beside the filter rows. Each getter turns 0 into an empty string so empty rows
	 * show no number.
	 */
	private int visibleCount;
	private int stoppedCount;
	private int runningCount;
	private int errorCount;
	private int successCount;
	private int seedingCount;
	private int allDatesCount;
	private int dayCount;
	private int twoDayCount;
	private int weekCount;
	private int monthCount;
	private int yearCount;

	/**
	 * Scratch fields that updateMenuItems reuses for the queue badge and then the finished badge;
	 * their values carry no meaning between calls.
	 */
	private int badgeCount;
	private boolean badgeActive;
	private String countSuffix;
	private View badgeView;
	private ImageView badgeIcon;
	private TextView badgeText;
	private TextView badgeDesc;
	/**
	 * Resolved the first time the bottom badges are drawn and then kept. A colour change reaches
	 * them only through the restart onResume makes when accentColor differs.
	 */
	private int activeColor;
	private int inactiveColor;
	/**
	 * Rounded badge backgrounds, built once with popup_radius for all eight radii (an x and a y
	 * for each corner).
	 */
	private ShapeDrawable queueBadgeBackground;
	private ShapeDrawable finishedBadgeBackground;
	/**
	 * updateStarted is set only once, by markUpdateRequested; updateRequested is set there and by
	 * requestUpdate.
	 */
	private volatile boolean updateStarted;
	/**
	 * True while pollStep runs setupDrawers.
	 */
	volatile boolean initializing;
	volatile boolean updateRequested;

	/**
	 * Toolbar dimension read in onCreate. applyBottomBarInsets compares it plus the inset against
	 * getBottomOffset.
	 */
	int toolbarHeight;
	/**
	 * Reset to 0 whenever the selection is cleared.
	 */
	int selectionAnchor;
	/**
	 * topInset feeds getTopOffset. contentBottomInset is the list frame's bottom system inset,
	 * used as padding or margin when no footer is shown. barBottomInset is the inset taken by the
	 * bottom bar.
	 */
	private int topInset;
	private int barBottomInset;
	private int contentBottomInset;
	/**
	 * Confirmation dialog now shown, dismissed by closeDialog and onPause.
	 */
	AlertDialog dialog;
	/**
	 * Task the last confirmation dialog from onItemClick refers to; the static task methods act on
	 * it.
	 */
	private DownloadTask selectedTask;

	/**
	 * Whether the top and bottom bars are shown; only animateDrawer changes it.
	 */
	boolean barsVisible = true;
	/**
	 * 1 for the normal bar, 2 for selection mode. Mode 2 locks both drawers, swaps the home icon
	 * for back and replaces the menu with selection actions.
	 */
	int actionBarMode = 1;
	/**
	 * Raised to 200 in initMain on screens with a density below 2.
	 */
	int densityValue = 100;
	/**
	 * Last hasActiveFilter result seen by updateCounts, so the menu is rebuilt only when the
	 * filter icon must change.
	 */
	private boolean filterActive = false;
	/**
	 * The index given to MainReceiver tells the seven receivers apart; the key each one listens on
	 * is set in initMain.
	 */
	private BroadcastReceiver rightReceiver = new MainReceiver(this, 0);
	private BroadcastReceiver leftReceiver = new MainReceiver(this, 1);
	private BroadcastReceiver toolEndReceiver = new MainReceiver(this, 2);
	private BroadcastReceiver pagesReceiver = new MainReceiver(this, 3);
	private BroadcastReceiver closeActionsReceiver = new MainReceiver(this, 4);
	private BroadcastReceiver exitReceiver = new MainReceiver(this, 5);
	private BroadcastReceiver nextReceiver = new MainReceiver(this, 6);
	/**
	 * Start-up stage for pollStep. Stage 0 waits for Back.ready, the stages up to 5 each do one
	 * step, and 9 is the steady state.
	 */
	private volatile int pollStage = 0;
	/**
	 * Starts at 5, so in stage 9 the first full refresh comes on the fourth poll (6, 7, 8, 9).
	 * After the counter resets to 0 it comes every ninth poll.
	 */
	private int pollCounter = 5;
	View.OnLayoutChangeListener layoutChangeListener = new LayoutChangeHandler(this, 0);
	/**
	 * Both come from DOWN_OVER_FLAG in initMain.
	 */
	int overCount = 0;
	boolean showOverHint = false;
	/**
	 * Icon for each type index 0 to 7, in the same order as the type rows in the filter drawer.
	 */
	int[] fileTypeIcons = {
		R.drawable.file_other,
		R.drawable.file_archive,
		R.drawable.file_program,
		R.drawable.file_video,
		R.drawable.file_music,
		R.drawable.file_image,
		R.drawable.file_text,
		R.drawable.file_torr};
	/**
	 * While false, animateDrawer turns every hide request into a show, so the bars stay visible.
	 */
	boolean autoHideBars = false;

	public static void sortByDateDown(Main main) {
		main.setSortMode(6);
	}

	public static void filterDateAll(Main main) {
		main.setDateFilter(0);
	}

	/**
	 * Flips the flag, then updateCounts recounts and rebuilds the filter drawer.
	 */
	public static void toggleFilterExpanded(Main main) {
		main.filterExpanded ^= true;
		main.updateCounts();
	}

	/**
	 * Broadcasts three of the keys registered in initMain after a bulk action has removed or
	 * restarted tasks.
	 */
	private static void sendCloseNotices() {
		AppUtils.sendAction("main-right");
		AppUtils.sendAction("main-left");
		AppUtils.sendAction("main-pages");
	}

	/**
	 * Runs when the search view collapses. Clearing searchFilter before buildMenu brings back the
	 * items onSearchOpened hid, and setFileType restores the normal title and subtitle.
	 */
	public static void onSearchClosed(Main main, Menu menu) {
		main.searchItem = null;
		main.searchFilter = null;
		main.buildMenu(menu);
		main.setFileType(fileType);
	}

	/**
	 * Returns every filter to its neutral value: both status filters 0, type 7, sort 0 and date 0.
	 * The icon and menu updates run again after sortMode and dateFilter change, and refreshAll
	 * recounts, which also swaps the filter icon through updateCounts.
	 */
	public static void resetFilters(Main main) {
		firstStatusFilter = 0;
		secondStatusFilter = 0;
		main.updateStatusIcon();
		main.updateMenuItems();
		main.updateDateIcon();
		main.setFileType(7);
		sortMode = 0;
		main.updateSortIcon();
		dateFilter = 0;
		main.updateDateIcon();
		main.updateStatusIcon();
		main.updateMenuItems();
		main.refreshAll();
		main.scheduleRefreshDelayed(5);
	}

	/**
	 * Restarts only the task from the last dialog, wrapped in a one-item list.
	 */
	public static void restartTask(Main main) {
		main.scheduleRefresh();
		ArrayList items = new ArrayList<>();
		items.add(main.selectedTask);
		DownloadQueue.restartTasks(items);
	}

	/**
	 * The list's bottom padding is the footer height (or the plain bottom inset when no footer
	 * shows) plus the adding row's height when one of its children is visible. Example:
	 * getBottomOffset 168 with a 56-pixel adding row gives 224.
	 */
	final void updateNavButtons() {
		mainList.setBottomPadding((shouldShowFooter() ? getBottomOffset() : contentBottomInset)
			+ (hasVisibleChild() ? binding.addingOrEnd.getHeight() : 0));
		// The scroll shadows show only when the toolbar and main colours match (nothing else marks
		// the edge) and the list can move that way.
		binding.topshadow.setVisibility(Pref.isSameColorScheme() && mainList.canScrollList(-1) ? View.VISIBLE : View.INVISIBLE);
		binding.endshadow.setVisibility(!Pref.isSameColorScheme() || !mainList.canScrollList(1) ? View.INVISIBLE : View.VISIBLE);
	}

	public static void sortByDateUp(Main main) {
		main.setSortMode(7);
	}

	public static void filterTypeVideo(Main main) {
		main.setFileTypeAndRefresh(3);
	}

	public static void postDelayedActionNine(Main main) {
		new Handler().postDelayed(new ActionTask(9), 250L);
		main.scheduleRefreshDelayed(5);
	}

	/**
	 * Each sortMode from 1 to 9 has its own icon and 0 hides it. Any other value leaves the icon
	 * visible with its previous image.
	 */
	private void updateSortIcon() {
		if (sortIcon == null) return;
		if (sortMode == 0) {
			sortIcon.setVisibility(View.GONE);
		} else {
			sortIcon.setVisibility(View.VISIBLE);
			if (sortMode == 1) {
				AppUtils.setImage(sortIcon, R.drawable.sort_time_up);
			} else if (sortMode == 2) {
				AppUtils.setImage(sortIcon, R.drawable.sort_size_down);
			} else if (sortMode == 3) {
				AppUtils.setImage(sortIcon, R.drawable.sort_size_up);
			} else if (sortMode == 4) {
				AppUtils.setImage(sortIcon, R.drawable.sort_name_down);
			} else if (sortMode == 5) {
				AppUtils.setImage(sortIcon, R.drawable.sort_name_up);
			} else if (sortMode == 6) {
				AppUtils.setImage(sortIcon, R.drawable.sort_date_down);
			} else if (sortMode == 7) {
				AppUtils.setImage(sortIcon, R.drawable.sort_date_up);
			} else if (sortMode == 8) {
				AppUtils.setImage(sortIcon, R.drawable.sort_type_down);
			} else if (sortMode == 9) {
				AppUtils.setImage(sortIcon, R.drawable.sort_type_up);
			} else {
				return;
			}
		}
	}

	/**
	 * typeCounts index 0 is the first type row; the other type getters read their own index the
	 * same way.
	 */
	public static String getOtherCount(Main main) {
		return main.typeCounts[0] == 0 ? "" : String.valueOf(main.typeCounts[0]);
	}

	public static void toggleTopWindow(Main main) {
		// Turning the overlay on without permission starts a SettingsTask on a new thread instead of
		// flipping the flag. Otherwise the flag flips and is stored.
		if (!Pref.topWindow && !AppUtils.canDrawOverlays()) {
			new Thread(new SettingsTask(main.activity, 1)).start();
		} else AppUtils.putBoolean("TOPW_FLAG", Pref.topWindow ^= true);
		Back.stopRequested = false;
	}

	/**
	 * Waits 150 ms, loads entries from DatabaseImporter into a new list and posts a BackgroundTask
	 * with them to the top view, so the list is handled on the UI thread.
	 */
	public static void importList(Main main) {
		AppUtils.sleep(150L);
		ArrayList items = new ArrayList<>();
		DatabaseImporter.loadInto(items);
		((LinearLayout) main.binding.topOrProgress).post(new BackgroundTask(main, items, 2));
	}

	/**
	 * In tabs mode the status shows as subtitle text, otherwise as the status icon.
	 * firstStatusFilter counts in tabs mode or on list 0; secondStatusFilter is checked only for 3
	 * to 5 on list 1. Example: list 1 with filter 4 shows stat_success, while 1 or 2 hides the
	 * icon.
	 */
	private void updateStatusIcon() {
		if (statusIcon != null) {
			statusIcon.setVisibility(!Pref.listTabs ? View.VISIBLE : View.GONE);
		}
		boolean showAll = Pref.listTabs || actionMode == 0;

		if (!Pref.listTabs) {
			if (statusIcon == null) return;

			if (showAll && firstStatusFilter == 1) {
				AppUtils.setImage(statusIcon, R.drawable.stat_stop);
			} else if (showAll && firstStatusFilter == 2) {
				AppUtils.setImage(statusIcon, R.drawable.stat_start);
			} else if (showAll && firstStatusFilter == 3 || actionMode == 1 && secondStatusFilter == 3) {
				AppUtils.setImage(statusIcon, R.drawable.stat_error);
			} else if (showAll && firstStatusFilter == 4 || actionMode == 1 && secondStatusFilter == 4) {
				AppUtils.setImage(statusIcon, R.drawable.stat_success);
			} else if (showAll && firstStatusFilter == 5 || actionMode == 1 && secondStatusFilter == 5) {
				AppUtils.setImage(statusIcon, R.drawable.stat_upload);
			} else {
				statusIcon.setVisibility(View.GONE);
			}
		} else {
			if (showAll && firstStatusFilter == 1) {
				setBarSubtitleRes(R.string.s125);
			} else if (showAll && firstStatusFilter == 2) {
				setBarSubtitleRes(R.string.s126);
			} else if (showAll && firstStatusFilter == 3 || actionMode == 1 && secondStatusFilter == 3) {
				setBarSubtitleRes(R.string.s127);
			} else if (showAll && firstStatusFilter == 4 || actionMode == 1 && secondStatusFilter == 4) {
				setBarSubtitleRes(R.string.s128);
			} else if (showAll && firstStatusFilter == 5 || actionMode == 1 && secondStatusFilter == 5) {
				setBarSubtitleRes(R.string.s987);
			} else {
				setBarSubtitle("");
			}
		}
	}

	/**
	 * scheduleRefresh only posts a runnable 50 ms ahead, so the state set right after it is
	 * already in place when that refresh runs.
	 */
	public static void resetTaskStatus(Main main) {
		main.scheduleRefresh();
		main.selectedTask.state = 0;
	}

	public static String getVisibleCount(Main main) {
		return main.visibleCount == 0 ? "" : String.valueOf(main.visibleCount);
	}

	public static void filterDateDay(Main main) {
		main.setDateFilter(1);
	}

	/**
	 * Updates titles and tab controls for the current list. Toolbar items exist only in menus
	 * buildMenu made; otherwise the bottom bar's views are used; with neither, those controls are
	 * left as they are.
	 */
	private void updateMenuItems() {
		if (queueItem != null && finishedItem != null) {
			queueItem.setVisible(!Pref.listTabs && searchFilter == null);
			finishedItem.setVisible(!Pref.listTabs && searchFilter == null);
		} else if (Pref.listBottom && primaryBar != null) {
			queueButton.setVisibility(!Pref.listTabs ? View.VISIBLE : View.GONE);
			finishedButton.setVisibility(!Pref.listTabs ? View.VISIBLE : View.GONE);
		}

		if (startAllItem != null && stopAllItem != null) {
			startAllItem.setVisible(Pref.listTabs && searchFilter == null);
			stopAllItem.setVisible(Pref.listTabs && searchFilter == null);
		} else if (Pref.listBottom && primaryBar != null) {
			startAllButton.setVisibility(Pref.listTabs ? View.VISIBLE : View.GONE);
			stopAllButton.setVisibility(Pref.listTabs ? View.VISIBLE : View.GONE);
		}

		// Two-list mode: the title names the list. Without the bottom bar it is coloured and
		// followed by the matching count.
		if (!Pref.listTabs) {
			if (!Pref.listBottom) {
				int id = actionMode != 0 ? R.string.s028 : R.string.s027;
				int matching = DownloadQueue.countByStatus(searchFilter, actionMode, fileType);
				// The colour is the hex of an ARGB int without its first two digits, which are the
				// alpha. Example: 0xFF2196F3 gives ff2196f3, and substring(2) leaves 2196f3. The
				// count part is added only outside compact mode and when non-zero.
				setBarTitle(Html.fromHtml(
					"<font color=#"
					+ Integer.toHexString(Pref.listColoredIcons ? Pref.badgeColor : Pref.accentColor).substring(2)
					+ ">"
					+ AppUtils.getString(id)
					+ "</font>"
					+ (!AppUtils.compactMode && matching != 0
						? " \u2022 <font color=#e53935>" + matching + "</font>"
						: "")).toString());
			} else {
				setBarTitle(AppUtils.getString(actionMode != 0 ? R.string.s028 : R.string.s027));
			}

			// The subtitle names the type filter: empty for 7, a fixed string for 8, otherwise the
			// folder table's name for that type.
			if (fileType == 7) {
				setBarSubtitle("");
			} else if (fileType == 8) {
				setBarSubtitleRes(R.string.s908);
			} else {
				setBarSubtitle(AppUtils.getFolderTable()[fileType][0]);
			}

			// Bottom-bar badges: the queue badge shows DownloadQueue.count(0, fileType) and the
			// finished badge count(1, fileType). Only the badge of the list now shown uses
			// activeColor.
			if (Pref.listBottom) {
				if (activeColor == 0) {
					activeColor = Pref.accentColor;
				}

				if (inactiveColor == 0) {
					inactiveColor = Pref.listColoredIcons ? Pref.accentColor : Pref.getToolbarDisableColor();
				}

				if (queueBadgeBackground == null) {
					float radius = AppUtils.getDimension(R.dimen.popup_radius);
					float[] radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
					int color = Pref.badgeColor;
					queueBadgeBackground = new ShapeDrawable(new RoundRectShape(radii, null, null));
					queueBadgeBackground.getPaint().setColor(color);
					finishedBadgeBackground = new ShapeDrawable(new RoundRectShape(radii, null, null));
					finishedBadgeBackground.getPaint().setColor(color);
				}

				badgeCount = DownloadQueue.count(0, fileType);
				badgeActive = !Pref.listTabs && actionMode == 0;

				if (queueItem != null) {
					// Toolbar badges live in each item's action view; otherwise the primary bar's
					// views are used, and without either the badge is skipped.
					badgeView = queueItem.getActionView();
					badgeIcon = (ImageView) badgeView.findViewById(R.id.icon);
					badgeText = (TextView) badgeView.findViewById(R.id.title);
					badgeDesc = (TextView) badgeView.findViewById(R.id.desc);
				} else if (primaryBar == null) {
					badgeIcon = null;
					badgeText = null;
					badgeDesc = null;
				} else {
					badgeIcon = (ImageView) primaryBar.findViewById(R.id.action_que_icon);
					badgeText = (TextView) primaryBar.findViewById(R.id.action_que_badge);
					badgeDesc = (TextView) primaryBar.findViewById(R.id.action_que_desc);
				}

				if (badgeIcon != null) {
					AppUtils.setTintedImage(badgeIcon, actionMode == 0 ? R.drawable.stat_start_big : R.drawable.stat_start,
						badgeActive ? activeColor : inactiveColor);
				}

				if (badgeText != null) {
					AppUtils.setText(badgeText, "" + badgeCount);
					AppUtils.setBackground(badgeText, queueBadgeBackground);
				}

				if (badgeDesc != null) {
					// The description shows only on the active badge, and only while DESC_COUNT is
					// below 32; from 32 on it stays hidden.
					if (AppUtils.getInt("DESC_COUNT") < 32) {
						AppUtils.showIf(badgeDesc, badgeActive);
					} else badgeDesc.setVisibility(View.GONE);
				}

				badgeCount = DownloadQueue.count(1, fileType);
				badgeActive = actionMode == 1;

				if (finishedItem != null) {
					badgeView = finishedItem.getActionView();
					badgeIcon = (ImageView) badgeView.findViewById(R.id.icon);
					badgeText = (TextView) badgeView.findViewById(R.id.title);
					badgeDesc = (TextView) badgeView.findViewById(R.id.desc);
				} else if (primaryBar == null) {
					badgeIcon = null;
					badgeText = null;
					badgeDesc = null;
				} else {
					badgeIcon = (ImageView) primaryBar.findViewById(R.id.action_fin_icon);
					badgeText = (TextView) primaryBar.findViewById(R.id.action_fin_badge);
					badgeDesc = (TextView) primaryBar.findViewById(R.id.action_fin_desc);
				}

				if (badgeIcon != null) {
					AppUtils.setTintedImage(badgeIcon, actionMode == 1 ? R.drawable.stat_success_big : R.drawable.stat_success,
						badgeActive ? activeColor : inactiveColor);
				}

				if (badgeText != null) {
					AppUtils.setText(badgeText, "" + badgeCount);
					AppUtils.setBackground(badgeText, finishedBadgeBackground);
				}

				if (badgeDesc != null) {
					if (AppUtils.getInt("DESC_COUNT") < 32) {
						AppUtils.showIf(badgeDesc, badgeActive);
					} else badgeDesc.setVisibility(View.GONE);
				}
			}
		} else {
			// Tabs mode has one list, so the title is the type name plus " • N" for the matching
			// count. The count is left out in compact mode or when it is 0.
			badgeCount = DownloadQueue.countByStatus(searchFilter, actionMode, fileType);
			countSuffix = !AppUtils.compactMode && badgeCount != 0 ? " \u2022 " + badgeCount : "";
			if (fileType == 7) {
				setBarTitle(AppUtils.getString(R.string.s310) + countSuffix);
			} else if (fileType == 8) {
				setBarTitle(AppUtils.getString(R.string.s908) + countSuffix);
			} else {
				setBarTitle(AppUtils.getFolderTable()[fileType][0] + countSuffix);
			}
		}
	}

	public static void filterTypeProgram(Main main) {
		main.setFileTypeAndRefresh(2);
	}

	public static void clearTaskStatus(Main main) {
		main.scheduleRefresh();
		main.selectedTask.state = 0;
	}

	public static void requestUpdate(Main main) {
		main.updateRequested = true;
	}

	/**
	 * An empty queue shows an error instead of the dialog; the delayed refresh is posted either
	 * way.
	 */
	public static void showQueueDialog(Main main) {
		if (DownloadQueue.size() == 0) {
			AppUtils.showError(R.string.s690);
		} else main.queuePrefDialog = new PrefDialog(main, R.string.s657, new MainClickListener(main, 3));

		main.scheduleRefreshDelayed(5);
	}

	public static String getMonthCount(Main main) {
		return main.monthCount == 0 ? "" : String.valueOf(main.monthCount);
	}

	public static void filterDateYear(Main main) {
		main.setDateFilter(365);
	}

	public static void filterTypeArchive(Main main) {
		main.setFileTypeAndRefresh(1);
	}

	public static void confirmTask(Main main) {
		main.scheduleRefresh();
		main.selectedTask.confirmed = true;
	}

	/**
	 * Flips the setting, stores it and recreates the activity 100 ms later so the new colours
	 * apply. The other toggles below follow the same pattern.
	 */
	public static void toggleColorYou(Main main) {
		AppUtils.putBoolean("COLR_YOU", Pref.colorYou ^= true);
		main.scheduleRecreate();
	}

	public static String getDayCount(Main main) {
		return main.dayCount == 0 ? "" : String.valueOf(main.dayCount);
	}

	public static String getSeedingCount(Main main) {
		return main.seedingCount == 0 ? "" : String.valueOf(main.seedingCount);
	}

	public static void filterDateTwoDays(Main main) {
		main.setDateFilter(2);
	}

	public static String getTextCount(Main main) {
		return main.typeCounts[6] == 0 ? "" : String.valueOf(main.typeCounts[6]);
	}

	/**
	 * Takes the bottom inset for the bottom bar only when it looks like a navigation bar: the
	 * navigation_bar_height resource exists, the inset is under twice that height, and the toolbar
	 * plus the inset exceed the current offset. Since && binds tighter than ||, listTop alone is
	 * enough. Example: a bar height of 126 accepts an inset of 126 but not 800.
	 */
	public static void applyBottomBarInsets(Main main, View view, WindowInsets insets) {
		int identifier = AppUtils.appContext.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
		int bottom = insets.getSystemWindowInsetBottom();

		if (identifier != 0 && bottom < AppUtils.getDimension(identifier) * 2
				&& main.toolbarHeight + bottom > main.getBottomOffset() || Pref.listTop) {
			main.barBottomInset = bottom;

			if (Pref.listTop) {
				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) main.binding.endOrBotFrame.getLayoutParams();
				int bottomMargin = params.bottomMargin;
				// A negative bottom margin on the bottom frame is pushed further by the inset; for
				// example, -20 with an inset of 48 becomes -68.
				if (bottomMargin < 0) {
					int margin = bottomMargin - main.barBottomInset;
					if (bottomMargin != margin) {
						params.bottomMargin = margin;
						main.binding.endOrBotFrame.setLayoutParams(params);
					}
				}
			}

			// Padding is 0 in landscape without the top bar, where initViews drops the bottom bar.
			view.setPadding(view.getPaddingLeft(),
				view.getPaddingTop(),
				view.getPaddingRight(),
				!AppUtils.isPortrait && !Pref.listTop ? 0 : main.barBottomInset);
		}
	}

	public static String getErrorCount(Main main) {
		return main.errorCount == 0 ? "" : String.valueOf(main.errorCount);
	}

	/**
	 * Restarts the activity with its own intent and no transition animations. A failed start is
	 * ignored, which leaves the activity finished.
	 */
	public static void restartActivity(Main main) {
		Intent intent = main.getIntent();
		main.overridePendingTransition(0, 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		main.finish();
		main.overridePendingTransition(0, 0);
		try {
			main.startActivity(intent);
		} catch (Throwable e) {}
	}

	/**
	 * If finishedItem is null, onOptionsItemSelected takes the id from menuItemId instead.
	 */
	public static void clickFinishedTab(Main main) {
		main.onOptionsItemSelected(main.finishedItem);
	}

	/**
	 * Gives lock mode 0 to the drawer that did not open (onDrawerClosed gives it 1) and marks the
	 * queue for reload on the next resume. With reloadOnDrawer set, it also reloads now.
	 */
	public static void onDrawerOpened(Main main, View view) {
		ViewGroup left = main.leftDrawer;
		main.setDrawerLockMode(0, view == left ? main.rightDrawer : left);
		pendingRefresh = true;
		if (Pref.reloadOnDrawer) {
			DownloadQueue.reload();
		}
	}

	public static void postDelayedActionEight(Main main) {
		new Handler().postDelayed(new ActionTask(8), 250L);
		main.scheduleRefreshDelayed(5);
	}

	public static void filterTypeImage(Main main) {
		main.setFileTypeAndRefresh(5);
	}

	/**
	 * commit writes synchronously, unlike the apply calls elsewhere in this class.
	 */
	public static void saveRating(Main main, float rating) {
		main.scheduleRefresh();
		AppUtils.getEditor().putFloat("MAIN_APP1", rating).commit();
	}

	public static void filterTypeMusic(Main main) {
		main.setFileTypeAndRefresh(4);
	}

	/**
	 * Both status filters and actionMode return to 0, because tabs mode shows only list 0 and a
	 * filter left set for list 1 could no longer be changed.
	 */
	public static void toggleTabs(Main main) {
		AppUtils.putBoolean("LIST_TABS", Pref.listTabs ^= true);
		secondStatusFilter = 0;
		firstStatusFilter = 0;
		actionMode = 0;
		main.scheduleRecreate();
	}

	public static void refreshSettings(Main main) {
		main.refreshList();
	}

	public static String getTorrentCount(Main main) {
		return main.typeCounts[8] == 0 ? "" : String.valueOf(main.typeCounts[8]);
	}

	public static void toggleListColors(Main main) {
		AppUtils.putBoolean("LIST_COLI", Pref.listColoredIcons ^= true);
		main.scheduleRecreate();
	}

	/**
	 * The graph history is cleared only when the graph is turned off; refreshList then redraws the
	 * settings drawer.
	 */
	public static void toggleGraph(Main main) {
		AppUtils.putBoolean("SGRAPH", !AppUtils.getBoolean("SGRAPH", false));
		if (!AppUtils.getBoolean("SGRAPH", false)) CustomGraph.resetHistory();
		main.refreshList();
	}

	public static void postRefresh(Main main) {
		main.scheduleRefresh();
	}

	/**
	 * Pads the view's top by the system inset and stores it in topInset, which getTopOffset and
	 * the bar animation use.
	 */
	public static void applyTopInsets(Main main, View view, WindowInsets insets) {
		view.setPadding(view.getPaddingLeft(),
			main.topInset = insets.getSystemWindowInsetTop(),
			view.getPaddingRight(),
			view.getPaddingBottom());
		main.updateNavButtons();
	}

	public static void openSettings(Main main) {
		AppUtils.launch(new Intent(AppUtils.appContext, Pref.class));
		main.scheduleRefreshDelayed(500);
	}

	// Staged start-up on the first polls, then periodic list and counter refresh.
	static void pollStep(Main main) {
		if (main.pollStage != 9) {
			// Stage 0 repeats until Back.ready and then loads the list for the first time.
			if (main.pollStage == 0) {
				if (Back.ready) {
					main.pollStage++;
					main.mainList.dialog.reload();
				}
			} else if (main.pollStage == 1) {
				main.pollStage++;
				main.pollStage++;
			} else if (main.pollStage == 2) {
				main.pollStage++;
				listBusy = true;
				listBusy = false;
			} else if (main.pollStage == 3) {
				main.pollStage++;
				if (AppUtils.isTablet) {
					main.pollStage = 9;
				}
				main.mainList.dialog.notifyDataSetChanged();
			} else if (main.pollStage == 4) {
				main.pollStage++;
				main.initializing = true;
				main.setupDrawers();
				main.initializing = false;
			} else if (main.pollStage == 5) {
				main.pollStage = 9;
			}
		} else {
			// Steady state: the list is reloaded on every poll.
			main.mainList.dialog.reload();
			int size = DownloadQueue.size();
			// A change in queue size rebuilds the menu, since several items depend on the counts.
			if (main.taskCount != size) {
				main.taskCount = size;
				main.invalidateOptionsMenu();
			}
			// Only the pending task that belongs to the list now shown is dropped.
			if (actionMode == 0 && pendingQueueTask != null) {
				pendingQueueTask = null;
			} else if (actionMode == 1 && pendingFinishedTask != null) {
				pendingFinishedTask = null;
			}
			// The heavier work runs on every ninth poll: the settings drawer, the counts, the
			// status icons in two-list toolbar mode, and the torrent rows on list 1 when
			// torrentUpload is on.
			if (++main.pollCounter >= 9) {
				main.pollCounter = 0;
				main.refreshList();
				main.updateCounts();
				if (!Pref.listTabs && main.actionBarMode == 1) {
					main.updateStatusIcon();
					main.updateMenuItems();
					main.updateDateIcon();
				}
				if (Pref.torrentUpload && actionMode == 1) {
					main.mainList.dialog.updateTorrents();
				}
			}
		}
	}

	public static void toggleBottomBar(Main main) {
		AppUtils.putBoolean("LIST_BOTT", Pref.listBottom ^= true);
		main.scheduleRecreate();
	}

	/**
	 * A clone of selectedItems goes to the DbTask thread, so removeEntries and the close broadcast
	 * that follow don't change that snapshot.
	 */
	public static void removeEntriesWithFiles(Main main) {
		main.scheduleRefresh();
		ArrayList items = (ArrayList) selectedItems.clone();
		new Thread(new DbTask(items, 5)).start();
		DownloadQueue.removeEntries(selectedItems);
		AppUtils.sendAction("main-close-actions");
		sendCloseNotices();
	}

	public static void sortByNameUp(Main main) {
		main.setSortMode(5);
	}

	public static boolean hasFilter(Main main) {
		return hasActiveFilter();
	}

	/**
	 * Posts two refresh runnables, kinds 6 and 2, both 50 ms ahead.
	 */
	public static void refreshTwice(Main main) {
		main.scheduleRefresh();
		main.scheduleRefreshLater();
	}

	/**
	 * Sets status 2 in the filter of the list now shown, then refreshFilters updates icons, titles
	 * and counts. The other status filter methods differ only in the value.
	 */
	public static void filterRunning(Main main) {
		if (actionMode == 1) {
			secondStatusFilter = 2;
		} else {
			firstStatusFilter = 2;
		}
		main.refreshFilters();
	}

	/**
	 * Leaves selection mode: empties selectedItems, closes search and returns to bar mode 1. The
	 * refresh flag is passed to setActionMode, where it decides whether the menu is rebuilt.
	 */
	private void clearSelection(boolean refresh) {
		selectedItems.clear();
		searchFilter = null;
		setActionMode(1, refresh);
		selectionAnchor = 0;
	}

	public static void onLayoutReady(Main main) {
		main.initMain();
	}

	public static String getWeekCount(Main main) {
		return main.weekCount == 0 ? "" : String.valueOf(main.weekCount);
	}

	/**
	 * An empty string marks search as open. All menu items hide while the search view is expanded,
	 * and onSearchClosed brings them back.
	 */
	public static void onSearchOpened(Main main, Menu menu) {
		main.searchFilter = "";
		for (int i = 0; i < menu.size(); i++) {
			menu.getItem(i).setVisible(false);
		}
	}

	/**
	 * The title is the selection size over the list size, such as "3 / 12". The subtitle shows the
	 * summed totalBytes only when more than one task is selected and the sum is non-zero.
	 */
	private void updateSelectionTitle() {
		String title = selectedItems.size() + " / " + DownloadQueue.count(actionMode, fileType);
		long size = 0L;
		for (DownloadTask task : (ArrayList<DownloadTask>) selectedItems) {
			size += task.totalBytes;
		}
		String subtitle = selectedItems.size() > 1 && size != 0L ? AppUtils.formatSize(size) : "";
		setBarTitle(title);
		setBarSubtitle(subtitle);
	}

	public static String getStoppedCount(Main main) {
		return main.stoppedCount == 0 ? "" : String.valueOf(main.stoppedCount);
	}

	public static void filterStatusAll(Main main) {
		if (actionMode == 1) {
			secondStatusFilter = 0;
		} else {
			firstStatusFilter = 0;
		}
		main.refreshFilters();
	}

	/**
	 * Builds and shows the confirmation dialog for a type code; the title and the OK action (a
	 * MainMenuClickListener index) depend on it. Returns without a dialog when the host is gone or
	 * finishing, and, for types 3, 12 and 13, when the current list is empty.
	 */
	private void showConfirmDialog(int type) {
		Activity host = this.activity;
		if (host == null || host.isFinishing()) return;

		DialogBinding dialogBinding = DialogBinding.inflate(this.inflater);
		TextView title = AppUtils.getTitleView(dialogBinding);
		Button cancel = (Button) dialogBinding.cancel;
		AppUtils.setButtonText(cancel, R.string.s017, true);
		Button ok = (Button) dialogBinding.okay;
		AppUtils.setButtonText(ok, R.string.s016, true);
		cancel.setOnClickListener(new MainMenuClickListener(this, 7));
		ViewCheck check;

		switch (type) {
			case 1: {
				title.setText(R.string.s089);
				ok.setOnClickListener(new MainMenuClickListener(this, 16));
				AppUtils.setTextRes(ok, R.string.s016);
				Button neutral = (Button) dialogBinding.third;
				AppUtils.setButtonText(neutral, R.string.s105, true);
				neutral.setVisibility(View.VISIBLE);
				neutral.setOnClickListener(new MainMenuClickListener(this, 20));

				boolean showOptions = false;
				for (DownloadTask task : (ArrayList<DownloadTask>) selectedItems) {
					if (task.isUseSpecial() && task.sourceUrl.startsWith("file://")) {
						showOptions = true;
						break;
					}
				}

				if (showOptions) {
					((RelativeLayout) dialogBinding.addeds).setVisibility(View.VISIBLE);
					AppUtils.setButtonText((Button) dialogBinding.dupl, R.string.s967, true);
					AppUtils.setButtonText((Button) dialogBinding.sort, R.string.s968, true);
					((Button) dialogBinding.dupl).setOnClickListener(new MainMenuClickListener(this, 21));
					((Button) dialogBinding.sort).setOnClickListener(new MainMenuClickListener(this, 22));
				}
				break;
			}
			case 2:
				title.setText(R.string.s090);
				ok.setOnClickListener(new MainMenuClickListener(this, 23));
				break;
			case 3:
				if (DownloadQueue.count(actionMode, fileType) == 0) return;
				title.setText(R.string.s088);
				ok.setOnClickListener(new MainMenuClickListener(this, 24));
				break;
			case 4:
				title.setText(R.string.s091);
				ok.setOnClickListener(new MainMenuClickListener(this, 25));
				break;
			case 5:
				title.setText(R.string.s092);
				ok.setOnClickListener(new MainMenuClickListener(this, 26));
				break;
			case 6:
				title.setText(AppUtils.getString(R.string.s394)
					+ "\n\n" + AppUtils.getString(R.string.s201) + "\n"
					+ AppUtils.getDefaultDownloadDir());
				ok.setOnClickListener(new MainMenuClickListener(this, 27));
				break;
			case 7: {
				// Type 7 writes RATE_APP10 and SLEFT5 as soon as it is built, then shows a rating
				// bar and a single OK button.
				AppUtils.putInt(9, "RATE_APP10");
				AppUtils.putBoolean("SLEFT5", true);
				View ratingView = ((ViewStub) dialogBinding.ratingStub).inflate();
				if (ratingView == null) {
					throw new NullPointerException("rootView");
				}
				new ProviderHandle((RatingBar) ratingView).getRatingBar().setOnRatingBarChangeListener(new RatingListener(this));
				AppUtils.dialogMessage(dialogBinding).setText(R.string.s368);
				cancel.setVisibility(View.GONE);
				AppUtils.setTextRes(ok, R.string.s018);
				ok.setOnClickListener(new MainMenuClickListener(this, 8));
				AppUtils.setMargins(dialogBinding.buttons, -1, -1, -1, 0);
				break;
			}
			case 8:
				title.setText(R.string.s093);
				ok.setOnClickListener(new MainMenuClickListener(this, 9));
				break;
			case 9:
				title.setText(R.string.s729);
				ok.setOnClickListener(new MainMenuClickListener(this, 10));
				break;
			case 10:
				title.setText(R.string.s809);
				ok.setOnClickListener(new MainMenuClickListener(this, 11));
				AppUtils.setTextRes(ok, R.string.s710);
				AppUtils.setTextRes(cancel, R.string.s014);
				cancel.setOnClickListener(new MainMenuClickListener(this, 12));
				break;
			case 11:
				title.setText(R.string.s813);
				ok.setOnClickListener(new MainMenuClickListener(this, 13));
				AppUtils.setTextRes(ok, R.string.s111);
				AppUtils.setTextRes(cancel, R.string.s014);
				cancel.setOnClickListener(new MainMenuClickListener(this, 14));
				break;
			case 12:
				if (DownloadQueue.count(actionMode, fileType) == 0) return;
				title.setText(R.string.s019);
				ok.setOnClickListener(new MainMenuClickListener(this, 15));
				AppUtils.setMargins(dialogBinding.buttons, -1, -1, -1, 0);
				// The checkbox writes through CheckedChangeListener. While NOTASK is true,
				// onOptionsItemSelected skips this dialog and acts at once.
				check = (ViewCheck) dialogBinding.checkbox;
				check.setVisibility(View.VISIBLE);
				check.setChecked(AppUtils.getBoolean("NOTASK", false));
				check.setOnCheckedChangeListener(new CheckedChangeListener(0));
				break;
			case 13:
				if (DownloadQueue.count(actionMode, fileType) == 0) return;
				title.setText(R.string.s020);
				ok.setOnClickListener(new MainMenuClickListener(this, 17));
				AppUtils.setMargins(dialogBinding.buttons, -1, -1, -1, 0);
				check = (ViewCheck) dialogBinding.checkbox;
				check.setVisibility(View.VISIBLE);
				check.setChecked(AppUtils.getBoolean("NOTASK", false));
				check.setOnCheckedChangeListener(new CheckedChangeListener(1));
				break;
			case 14:
				AppUtils.setTextRes(title, R.string.s1082);
				AppUtils.setTextColor(title, AppUtils.getColor(R.color.error));
				AppUtils.applyTypefaceStyle(title, true);
				ok.setOnClickListener(new MainMenuClickListener(this, 18));
				cancel.setVisibility(View.GONE);
				break;
			case 15:
				AppUtils.setTextRes(title, R.string.s1083);
				AppUtils.setTextColor(title, AppUtils.getColor(R.color.error));
				AppUtils.applyTypefaceStyle(title, true);
				ok.setOnClickListener(new MainMenuClickListener(this, 19));
				cancel.setVisibility(View.GONE);
				break;
			default:
				break;
		}

		// The dialog is kept in dialog so closeDialog and onPause can dismiss it. Types 7, 14 and
		// 15, which also hide the cancel button, can't be dismissed by back or an outside touch.
		AlertDialog shown = dialog = AppUtils.showDialog(this.activity, dialogBinding, null);
		if (type == 7 || type == 14 || type == 15) {
			shown.setCancelable(false);
		}
	}

	/**
	 * Posts MainRunnable kind 9 100 ms ahead; the toggle methods call this after storing a
	 * setting.
	 */
	private void scheduleRecreate() {
		new Handler().postDelayed(new MainRunnable(this, 9), 100L);
	}

	/**
	 * Left and right insets become padding. The bottom inset is only stored, and
	 * updateBottomMargin turns it into a margin when no footer is shown.
	 */
	public static void applyContentInsets(Main main, View view, WindowInsets insets) {
		view.setPadding(insets.getSystemWindowInsetLeft(),
			view.getPaddingTop(),
			insets.getSystemWindowInsetRight(),
			view.getPaddingBottom());
		main.contentBottomInset = insets.getSystemWindowInsetBottom();
		main.updateBottomMargin();
	}

	public static void startAllFiltered(Main main) {
		main.scheduleRefresh();
		AppUtils.startAll(fileType);
	}

	/**
	 * new Handler() binds to the calling thread's looper, so this and the other schedule methods
	 * must run on a looper thread such as the UI thread.
	 */
	final void scheduleRefresh() {
		new Handler().postDelayed(new MainRunnable(this, 6), 50L);
	}

	private void scheduleRefreshLater() {
		new Handler().postDelayed(new MainRunnable(this, 2), 50L);
	}

	public static void removeSelected(Main main) {
		main.scheduleRefresh();
		DownloadQueue.removeTasks(selectedItems);
		AppUtils.sendAction("main-close-actions");
		sendCloseNotices();
	}

	/**
	 * Same as removeSelected, plus a DbTask of kind 5 on its own thread, given a copy of the
	 * selection taken before removal.
	 */
	public static void removeSelectedWithFiles(Main main) {
		main.scheduleRefresh();
		ArrayList items = (ArrayList) selectedItems.clone();
		new Thread(new DbTask(items, 5)).start();
		DownloadQueue.removeTasks(selectedItems);
		AppUtils.sendAction("main-close-actions");
		sendCloseNotices();
	}

	private void scheduleRefreshDelayed(int delay) {
		new Handler().postDelayed(new MainRunnable(this, 0), delay);
	}

	public static void openBrowser(Main main) {
		AppUtils.launch(new Intent(AppUtils.appContext, Web.class));
		main.scheduleRefreshDelayed(500);
	}

	public static void closeDialog(Main main) {
		if (main.dialog != null) {
			main.dialog.dismiss();
		}
		main.dialog = null;
	}

	static void updateBarLayout(Main main) {
		main.updateNavButtons();
		main.updateBottomMargin();
	}

	/**
	 * Inflates the settings drawer (left stub) and the filter drawer (right stub) once, fills both
	 * adapters and refreshes them. After the first complete build it returns at once.
	 */
	private void setupDrawers() {
		if (drawersReady) {
			return;
		}

		if (settingsBinding == null || filterBinding == null) {
			// missingId moves on as each required view is found, so the exception names the first
			// one that is missing.
			View rootView = binding.leftOrBottomStub.inflate();
			int missingId = R.id.footerStub;
			ViewStub footerStub = (ViewStub) CrashReport.findChildView(R.id.footerStub, rootView);
			ListView scroll = null;
			if (footerStub != null) {
				missingId = R.id.scroll;
				scroll = (ListView) CrashReport.findChildView(R.id.scroll, rootView);
			}
			if (footerStub == null || scroll == null) {
				String resourceName = rootView.getResources().getResourceName(missingId);
				throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
			}

			settingsBinding = new PrefCheckBinding((LinearLayout) rootView, footerStub, scroll, 2);
			View filterView = binding.rightStub.inflate();
			if (filterView == null) {
				throw new NullPointerException("rootView");
			}
			ListView filterList = (ListView) filterView;
			filterBinding = new ListTextHolder(filterList, filterList);
			settingsBinding.asLinearLayout().setBackgroundColor(Pref.mainColor);
			filterBinding.getListView().setBackgroundColor(Pref.mainColor);
			// On phones with listInvert the two panels trade drawers. The parent check stops a
			// second pass from swapping them back.
			if (!AppUtils.isTablet && Pref.listInvert) {
				View settingsView = settingsBinding.asLinearLayout();
				ListView filterRoot = filterBinding.getListView();
				ViewParent parent = settingsView.getParent();
				ViewGroup panel = binding.leftScrollOrDrawer;
				if (parent == panel) {
					panel.removeView(settingsView);
					binding.rightDrawerOrLeftScroll.removeView(filterRoot);
					binding.leftScrollOrDrawer.addView(filterRoot);
					binding.rightDrawerOrLeftScroll.addView(settingsView);
				}
			}
			// Insets may have arrived before the drawers existed, so the stored ones are applied
			// now.
			applyPadding(insetLeft, insetTop, insetRight, insetBottom);

			settingsAdapter = new ExpandableDrawerAdapter(this
				, (ListView) settingsBinding.scroll
				, new MainActionListener(this, 4)
				, new MainActionListener(this, 6)
				, new MainActionListener(this, 7));
			settingsAdapter.pendingItems.add(new RowData(6, "SGRAPH", 0, null, 0, null, null, null, null, null, null, null,
				null, null, null, null, null, null, null));
			settingsAdapter.addHeader(null, R.string.s200, "SRIGHT1"
				, new int[]{R.drawable.menu_graph, R.drawable.menu_show}
				, new Command[]{new SettingItem(18), new SettingItem(25)}
				, new View.OnClickListener[]{new MainMenuClickListener(this, 5), new MainMenuClickListener(this, 6)});
			settingsAdapter.addGraph(new PrefToggle(23), new PrefState(1));
			settingsAdapter.addRange("S213", R.string.s213, new PrefState(6), new ActionListener2(26), new LabelFormatter(0), new SettingsValueListener(0));
			settingsAdapter.addRange("S215", R.string.s215, new ActionListener2(27), new ActionListener2(28), new LabelFormatter(1), new SettingsValueListener(1));
			settingsAdapter.addRange("S217", R.string.s217, new ActionListener2(29), new SettingItem(0), new LabelFormatter(2), new SettingsValueListener(2));
			settingsAdapter.addSwitch("S122", R.string.s122, new SettingItem(1), new SettingItem(2), new SettingItem(3));
			settingsAdapter.addSwitch("S204", R.string.s204, new SettingItem(4), new SettingItem(5), new SettingItem(6));
			settingsAdapter.addSection("S909", R.string.s909, "SRIGHT7");
			settingsAdapter.addTimeRow(new SettingItem(7), new SettingItem(8), new SettingItem(9));
			settingsAdapter.addSwitch("S910", R.string.s910, new SettingItem(10), new SettingItem(11), new MainActionListener(this, 8));
			settingsAdapter.addOption("S911", R.string.s911, new SettingItem(12), new SettingItem(13), new SettingItem(14));
			settingsAdapter.addOption("S912", R.string.s912, new SettingItem(15), new MainActionListener(this, 9), new SettingItem(16));
			settingsAdapter.addSlider("S963", R.string.s963, new SettingItem(17), new SettingItem(19), new LabelFormatter(3), new SettingsValueListener(3),
				new SettingItem(20));
			settingsAdapter.addSlider("S933", R.string.s933, new SettingItem(21), new SettingItem(22), new LabelFormatter(4), new SettingsValueListener(4),
				new SettingItem(23));
			settingsAdapter.addSection("S224", R.string.s224, "SRIGHT2");
			settingsAdapter.addSwitch("S225", R.string.s225, new SettingItem(24), new SettingItem(26), new SettingItem(27));
			settingsAdapter.addSwitch("S231", R.string.s231, new SettingItem(28), new SettingItem(29), new PrefToggle(0));
			settingsAdapter.addSwitch("S239", R.string.s239, new PrefToggle(1), new PrefToggle(2), new PrefToggle(3));
			settingsAdapter.addSwitch("S244", R.string.s244, new PrefToggle(4), new PrefToggle(5), new PrefToggle(6));
			settingsAdapter.addSection("S121", R.string.s121, "SRIGHT3");
			settingsAdapter.addSwitch("S131", R.string.s131, new PrefToggle(7), new PrefToggle(8), new PrefToggle(9));
			settingsAdapter.addSwitch("S290", R.string.s290, new PrefToggle(10), new PrefToggle(11), new PrefToggle(12));
			settingsAdapter.addSwitch("S299", R.string.s299, new PrefToggle(13), new PrefToggle(14), new PrefToggle(15));
			settingsAdapter.addSwitch("S250", R.string.s250, new PrefToggle(16), new PrefToggle(17), new PrefToggle(18));
			settingsAdapter.addSwitchAction("S311", R.string.s311, new PrefToggle(19), new PrefToggle(20), new MainActionListener(this, 10),
				new MainActionListener(this, 11));
			settingsAdapter.addSection("S330", R.string.s330, "SRIGHT6");
			settingsAdapter.addSwitch("S1081", R.string.s1081, new PrefToggle(21), new PrefToggle(22), new MainActionListener(this, 12));
			settingsAdapter.addSwitchAction("S806", R.string.s806, new PrefToggle(24), new PrefToggle(25), new MainActionListener(this, 13),
				new PrefToggle(26));
			settingsAdapter.addSwitch("S130", R.string.s130, new PrefToggle(27), new PrefToggle(28), new MainActionListener(this, 14));
			// The rows below depend on isLimited and on not being a tablet, so row positions vary
			// with these conditions.
			if (!isLimited()) {
				settingsAdapter.addSwitchAction("S1062", R.string.s1062, new PrefToggle(29), new PrefState(0), new MainActionListener(this, 15),
					new PrefState(2));
				settingsAdapter.addButton("S1067", R.string.s1067, new PrefState(3), new MainActionListener(this, 16));
			}
			settingsAdapter.addButton("S1068", R.string.s1068, new PrefState(4), new MainActionListener(this, 17));
			if (!AppUtils.isTablet) {
				settingsAdapter.addButton("S1074", R.string.s1074, new PrefState(5), new MainActionListener(this, 18));
			}
			settingsAdapter.addSection("S670", R.string.s670, "SRIGHT4");
			settingsAdapter.addAction("S672", R.string.s672, new MainActionListener(this, 19));
			settingsAdapter.addAction("S683", R.string.s683, new MainActionListener(this, 20));
			settingsAdapter.addAction("S657", R.string.s657, new MainActionListener(this, 21));
			settingsAdapter.addAction("S349", R.string.s349, new MainActionListener(this, 5));

			// Filter drawer: a type section, a status section of paired rows, a date section and a
			// sort section, with each row wired to a callback by index.
			filterAdapter = new ExpandableDrawerAdapter(this
				, (ListView) filterBinding.line
				, new MainActionListener(this, 29)
				, new MainCallbacks(this, 6)
				, new MainCallbacks(this, 14));
			filterAdapter.addHeader(null, R.string.s116, "SLEFT1"
				, new int[]{R.drawable.menu_clear, R.drawable.menu_show}
				, new Command[]{new MainCallbacks(this, 20), new PrefState(23)}
				, new View.OnClickListener[]{new MainMenuClickListener(this, 28), new MainMenuClickListener(this, 29)});
			filterAdapter.addFilter("S310", R.string.s310, R.drawable.menu_alls, new PrefSwitch(6), new MainCallbackAdapter(this, 19), new MainCallbackAdapter(this, 24));
			filterAdapter.addFilter("S303", R.string.s303, R.drawable.file_other, new PrefState(7), new MainCallbacks(this, 0), new MainCallbacks(this, 1));
			filterAdapter.addFilter("S304", R.string.s304, R.drawable.file_archive, new PrefState(8), new MainCallbacks(this, 2), new MainCallbacks(this, 3));
			filterAdapter.addFilter("S305", R.string.s305, R.drawable.file_program, new PrefState(9), new MainCallbacks(this, 4), new MainCallbacks(this, 5));
			filterAdapter.addFilter("S306", R.string.s306, R.drawable.file_video, new PrefState(10), new MainCallbacks(this, 7), new MainCallbacks(this, 8));
			filterAdapter.addFilter("S307", R.string.s307, R.drawable.file_music, new PrefState(11), new MainCallbacks(this, 9), new MainCallbacks(this, 10));
			filterAdapter.addFilter("S308", R.string.s308, R.drawable.file_image, new PrefState(12), new MainCallbacks(this, 11), new MainCallbacks(this, 12));
			filterAdapter.addFilter("S309", R.string.s309, R.drawable.file_text, new PrefState(13), new MainCallbacks(this, 13), new MainCallbacks(this, 15));
			filterAdapter.addFilterPair("S908", R.string.s908, R.drawable.file_torr, new PrefState(14), new PrefState(15), new MainCallbacks(this, 16),
				new MainCallbacks(this, 17));
			filterAdapter.addSection("S129", R.string.s129, "SLEFT2");
			filterAdapter.addFilter("S3101", R.string.s310, R.drawable.menu_alls, new PrefState(16), new MainCallbacks(this, 18), new MainCallbacks(this, 19));
			filterAdapter.addFilterPair("S125", R.string.s125, R.drawable.stat_stop, new PrefState(17), new PrefState(18), new MainCallbacks(this, 21),
				new MainCallbacks(this, 22));
			filterAdapter.addFilterPair("S126", R.string.s126, R.drawable.stat_start, new PrefState(19), new PrefState(20), new MainCallbacks(this, 23),
				new MainCallbacks(this, 24));
			filterAdapter.addFilterPair("S127", R.string.s127, R.drawable.stat_error, new PrefState(21), new PrefState(22), new MainCallbacks(this, 25),
				new MainCallbacks(this, 26));
			filterAdapter.addFilterPair("S128", R.string.s128, R.drawable.stat_success, new PrefState(24), new PrefState(25), new MainCallbacks(this, 27),
				new MainCallbacks(this, 28));
			filterAdapter.addFilterPair("S987", R.string.s987, R.drawable.stat_upload, new PrefState(26), new PrefState(27), new MainCallbacks(this, 29),
				new MainCallbackAdapter(this, 0));
			filterAdapter.addSection("S6501", R.string.s650, "SLEFT3");
			filterAdapter.addFilter("S3102", R.string.s310, R.drawable.menu_alls, new PrefState(28), new MainCallbackAdapter(this, 1), new MainCallbackAdapter(this, 2));
			filterAdapter.addFilter("S6511", R.string.s651, R.drawable.sort_time1, new PrefState(29), new MainCallbackAdapter(this, 3), new MainCallbackAdapter(this, 4));
			filterAdapter.addFilter("S6521", R.string.s652, R.drawable.sort_time2, new PrefSwitch(0), new MainCallbackAdapter(this, 5), new MainCallbackAdapter(this, 6));
			filterAdapter.addFilter("S6531", R.string.s653, R.drawable.sort_time7, new PrefSwitch(1), new MainCallbackAdapter(this, 7), new MainCallbackAdapter(this, 8));
			filterAdapter.addFilter("S6541", R.string.s654, R.drawable.sort_time31, new PrefSwitch(2), new MainCallbackAdapter(this, 9), new MainCallbackAdapter(this, 10));
			filterAdapter.addFilter("S6551", R.string.s655, R.drawable.sort_time365, new PrefSwitch(3), new MainCallbackAdapter(this, 11), new MainCallbackAdapter(this, 12));
			filterAdapter.addHeader("S117", R.string.s117, "SLEFT4"
				, new int[]{R.drawable.menu_alls}
				, new Command[]{new PrefSwitch(4)}
				, new View.OnClickListener[]{new MainClickListener(this, 0)});
			filterAdapter.addSort("S1181", R.string.s118, R.drawable.sort_time_down, new PrefSwitch(5), new MainCallbackAdapter(this, 13));
			filterAdapter.addSort("S1182", R.string.s118, R.drawable.sort_time_up, new PrefSwitch(7), new MainCallbackAdapter(this, 14));
			filterAdapter.addSort("S1191", R.string.s119, R.drawable.sort_size_down, new PrefSwitch(8), new MainCallbackAdapter(this, 15));
			filterAdapter.addSort("S1192", R.string.s119, R.drawable.sort_size_up, new PrefSwitch(9), new MainCallbackAdapter(this, 16));
			filterAdapter.addSort("S0111", R.string.s011, R.drawable.sort_name_down, new PrefSwitch(10), new MainCallbackAdapter(this, 17));
			filterAdapter.addSort("S0112", R.string.s011, R.drawable.sort_name_up, new PrefSwitch(11), new MainCallbackAdapter(this, 18));
			filterAdapter.addSort("S6502", R.string.s650, R.drawable.sort_date_down, new PrefSwitch(12), new MainCallbackAdapter(this, 20));
			filterAdapter.addSort("S6503", R.string.s650, R.drawable.sort_date_up, new PrefSwitch(13), new MainCallbackAdapter(this, 21));
			filterAdapter.addSort("S1161", R.string.s116, R.drawable.sort_type_down, new PrefSwitch(14), new MainCallbackAdapter(this, 22));
			filterAdapter.addSort("S1162", R.string.s116, R.drawable.sort_type_up, new PrefSwitch(15), new MainCallbackAdapter(this, 23));
			// The footer needs settingsBinding, so it is set up only now.
			updateFooter();
			drawersReady = true;
		}

		// Reached only while drawersReady was false, including right after the first build.
		refreshList();
		updateCounts();
	}

	public static String getRunningCount(Main main) {
		return main.runningCount == 0 ? "" : String.valueOf(main.runningCount);
	}

	public static void filterError(Main main) {
		if (actionMode == 1) {
			secondStatusFilter = 3;
		} else {
			firstStatusFilter = 3;
		}
		main.refreshFilters();
	}

	/**
	 * Records the update time on the list's host and reloads the list without recounting.
	 */
	static void reloadList(Main main) {
		HeaderPromptHolder list = main.mainList;
		markUpdateTime(list.mainActivity);
		list.dialog.reload();
	}

	/**
	 * Pads the drawers by the system insets and widens each by its side inset, so the content
	 * keeps drawer_width. Example: drawer_width 840 with a left inset of 63 gives 903. Without the
	 * bottom bar, drawerFooter sends the bottom inset to the outer layout so the footer clears it;
	 * otherwise the inset goes to the list.
	 */
	private void applyPadding(int left, int top, int right, int bottom) {
		if (settingsBinding != null) {
			if (!Pref.listBottom) {
				settingsBinding.asLinearLayout().setPadding(left, settingsBinding.asLinearLayout().getPaddingTop()
					, settingsBinding.asLinearLayout().getPaddingRight()
					, Pref.drawerFooter ? bottom : settingsBinding.asLinearLayout().getPaddingBottom());
				ListView list = (ListView) settingsBinding.scroll;
				list.setPadding(list.getPaddingLeft(), top, list.getPaddingRight(),
					Pref.drawerFooter ? list.getPaddingBottom() : bottom);
			} else {
				ListView list = (ListView) settingsBinding.scroll;
				list.setPadding(left, top, list.getPaddingRight(), bottom);
			}

			ViewGroup.LayoutParams params = settingsBinding.asLinearLayout().getLayoutParams();
			params.width = AppUtils.getDimension(R.dimen.drawer_width) + left;
			settingsBinding.asLinearLayout().setLayoutParams(params);
			params = binding.leftDrawerOrEndFrame.getLayoutParams();
			params.width = AppUtils.getDimension(R.dimen.drawer_width) + left;
			binding.leftDrawerOrEndFrame.setLayoutParams(params);
		}

		if (filterBinding != null) {
			filterBinding.getListView().setPadding(filterBinding.getListView().getPaddingLeft(), top, right, bottom);
			ViewGroup.LayoutParams params = filterBinding.getListView().getLayoutParams();
			params.width = AppUtils.getDimension(R.dimen.drawer_width) + right;
			filterBinding.getListView().setLayoutParams(params);
			params = binding.rightDrawerOrLeftScroll.getLayoutParams();
			params.width = AppUtils.getDimension(R.dimen.drawer_width) + right;
			binding.rightDrawerOrLeftScroll.setLayoutParams(params);
		}
	}

	public static void postRefreshLater(Main main) {
		main.scheduleRefreshLater();
	}

	public static void sortBySizeUp(Main main) {
		main.setSortMode(3);
	}

	static void cancelSelection(Main main) {
		main.clearSelection(true);
	}

	/**
	 * True when any child of the adding row is visible; the row's height then adds to the list's
	 * bottom padding.
	 */
	final boolean hasVisibleChild() {
		for (int i = 0; i < binding.addingOrEnd.getChildCount(); i++) {
			if (binding.addingOrEnd.getChildAt(i).getVisibility() == View.VISIBLE) return true;
		}
		return false;
	}

	public static void filterSuccess(Main main) {
		if (actionMode == 1) {
			secondStatusFilter = 4;
		} else {
			firstStatusFilter = 4;
		}
		main.refreshFilters();
	}

	public static void scrollSelectionDown(Main main) {
		main.mainList.scrollToPage(selectedItems, true);
	}

	static void finishHost(Main main) {
		Activity host = main.activity;
		if (host != null) host.finish();
	}

	/**
	 * Visible height of the bottom frame above its own bottom padding, plus the bar inset.
	 * Example: height 200, padding 48 and inset 48 give 200.
	 */
	private int getBottomOffset() {
		return binding.endOrBotFrame.getHeight() - binding.endOrBotFrame.getPaddingBottom() + barBottomInset;
	}

	public static void sortByTypeDown(Main main) {
		main.setSortMode(8);
	}

	public static void showListDialog(Main main, ArrayList list) {
		main.listDialog = new ListDialogHandler(main, list);
	}

	// Finishes the current queued task and starts a linked copy of the next one.
	static void processNextQueued(Main main) {
		// First the current copy is closed out. State 4 disables the original; any other state
		// resets the copy to 0 and passes its size and server file name back to the original.
		DownloadTask task = currentTask;
		if (task != null) {
			if (task.state == 4) {
				currentTask.linked.enabled = false;
			} else {
				currentTask.state = 0;
				if (currentTask.totalBytes != 0L) {
					DownloadTask done = currentTask;
					done.linked.totalBytes = done.totalBytes;
				}
				// The server name replaces the target name only when groupId is 0 and getFileType
				// recognises the name (a non-zero result).
				if (currentTask.serverFileName.length() != 0 && currentTask.groupId == 0
						&& AppUtils.getFileType(currentTask.serverFileName, false) != 0) {
					DownloadTask done = currentTask;
					done.linked.targetName = done.serverFileName;
				}
			}
		}
		currentTask = null;

		// Then the head of the queue starts: a new linked copy is loaded from the original's
		// serialized form, the two are linked both ways, and the copy becomes currentTask and is
		// started.
		ArrayList list = queuedTasks;
		if (list != null) {
			if (list.size() != 0) {
				(currentTask = (DownloadTask) queuedTasks.get(0)).linked = new DownloadTask();
				DownloadTask first = currentTask;
				first.linked.loadFromString(first.serialize());
				DownloadTask source = currentTask;
				source.linked.linked = source;
				currentTask = source.linked;
				queuedTasks.remove(0);
				currentTask.startDownload();
			} else {
				// An empty list becomes null, so later calls skip this part.
				queuedTasks = null;
			}
		}

		// listDialog must have been set by showListDialog before this runs.
		main.listDialog.refresh();
	}

	/**
	 * Height the top bar takes above the list: its frame height minus top padding (nothing when
	 * listTop moved the bar down), plus the status bar inset.
	 */
	final int getTopOffset() {
		return (Pref.listTop ? 0 : binding.topOrMainFrame.getHeight() - binding.topOrMainFrame.getPaddingTop())
			+ topInset;
	}

	public static String getProgramCount(Main main) {
		return main.typeCounts[2] == 0 ? "" : String.valueOf(main.typeCounts[2]);
	}

	public static void clickQueueTab(Main main) {
		main.onOptionsItemSelected(main.queueItem);
	}

	/**
	 * The footer counts as shown when the bars are visible and, without listTop, a bottom bar
	 * exists.
	 */
	private boolean shouldShowFooter() {
		return Pref.listTop ? barsVisible : bottomBar != null && barsVisible;
	}

	public static void filterDateMonth(Main main) {
		main.setDateFilter(31);
	}

	/**
	 * Text is stored lower-cased, and only while search is open; while searchFilter is null it
	 * stays null.
	 */
	public static void onSearchText(Main main, String text) {
		main.searchFilter = main.searchFilter != null ? text.toLowerCase() : null;
	}

	/**
	 * With listInvert on a phone, the right drawer holds the settings panel (see setupDrawers), so
	 * the button that opens it uses the menu icon. Otherwise the icon shows whether any filter is
	 * active.
	 */
	private static int getMenuIconRes() {
		return (!AppUtils.isTablet && Pref.listInvert) ? R.drawable.menu_menu
			: hasActiveFilter() ? R.drawable.menu_check : R.drawable.menu_filter;
	}

	public static void filterTypeText(Main main) {
		main.setFileTypeAndRefresh(6);
	}

	public static void closeDrawers(Main main) {
		if (main.isDrawerOpen(main.leftDrawer)) main.drawerClose(main.leftDrawer);
		if (main.isDrawerOpen(main.rightDrawer)) main.drawerClose(main.rightDrawer);
	}

	/**
	 * Label paired with getMenuIconRes. Both possible values are case labels in
	 * onOptionsItemSelected that toggle the right drawer.
	 */
	private static int getMenuTitleRes() {
		return (!AppUtils.isTablet && Pref.listInvert) ? R.string.s670 : R.string.s656;
	}

	public static void triggerRefresh(Main main) {
		main.scheduleRefresh();
	}

	/**
	 * In tabs mode or on list 1, seeding is stopped first; then every task of the current list
	 * goes to updateAll.
	 */
	public static void stopAllFiltered(Main main) {
		main.scheduleRefresh();
		if (Pref.listTabs || actionMode == 1) {
			DownloadQueue.stopSeeding();
		}
		DownloadQueue.updateAll(DownloadQueue.getFiltered(actionMode, fileType));
	}

	/**
	 * The drawer footer, with browser, settings and exit buttons, appears only in compact mode
	 * with a left drawer, no bottom bar and drawerFooter set. In any other case an existing footer
	 * is hidden. The stub is inflated once and reused.
	 */
	private void updateFooter() {
		if (settingsBinding == null) {
			return;
		}

		LinearLayout layout = (LinearLayout) settingsBinding.asLinearLayout().findViewById(R.id.footer);

		if (!AppUtils.compactMode || leftDrawer == null || !(Pref.listBottom || Pref.drawerFooter)) {
			if (layout != null) {
				layout.setVisibility(View.GONE);
			}
			return;
		}

		if (!Pref.listBottom && Pref.drawerFooter) {
			if (layout == null) {
				layout = (LinearLayout) ((ViewStub) settingsBinding.checkList).inflate();
				FooterBinding footer = FooterBinding.bind(layout);
				View first = footer.browserButton;
				first.setOnClickListener(new MainMenuClickListener(this, 0));
				View second = footer.prefButton;
				second.setOnClickListener(new MainMenuClickListener(this, 1));
				View third = footer.exitButton;
				third.setOnClickListener(new MainMenuClickListener(this, 2));
				AppUtils.styleFooterIcon(footer.exitIcon);
				AppUtils.styleFooterIcon(footer.prefIcon);
				AppUtils.styleFooterIcon(footer.browserIcon);
				AppUtils.styleFooterLabel(footer.exitText);
				AppUtils.styleFooterLabel(footer.prefText);
				AppUtils.styleFooterLabel(footer.browserText);
				// listReverse puts the three buttons in reverse order.
				if (Pref.listReverse) {
					ViewGroup container = footer.actions;
					container.removeAllViews();
					container.addView(third);
					container.addView(second);
					container.addView(first);
				}
			}

			// The list gets weight 1 so it fills the space above the footer.
			layout.setVisibility(View.VISIBLE);
			((ListView) settingsBinding.scroll).setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
		}
	}

	public static void toggleSettingsExpanded(Main main) {
		main.settingsExpanded ^= true;
		main.refreshList();
	}

	/**
	 * Stores the insets so setupDrawers can apply them again if the drawers are inflated later.
	 */
	public static void applyDrawerInsets(Main main, View view, WindowInsets insets) {
		view.setPadding(insets.getSystemWindowInsetLeft(),
			view.getPaddingTop(),
			insets.getSystemWindowInsetRight(),
			view.getPaddingBottom());

		main.applyPadding(
			main.insetLeft = insets.getSystemWindowInsetLeft(),
			main.insetTop = insets.getSystemWindowInsetTop(),
			main.insetRight = insets.getSystemWindowInsetRight(),
			main.insetBottom = insets.getSystemWindowInsetBottom()
		);
	}

	final void refreshList() {
		if (settingsBinding != null) {
			settingsAdapter.rebuild();
		}
	}

	public static String getMusicCount(Main main) {
		return main.typeCounts[4] == 0 ? "" : String.valueOf(main.typeCounts[4]);
	}

	/**
	 * Finishes a resume. It shows the list prompt, refreshes the drawers if built, drops any
	 * selection, rebuilds the menu and recolours the paints. It then applies keep-screen-on and
	 * starts a new PollingTask on the thread pool. Nothing runs when the activity is finishing.
	 */
	public static void onResumeLoaded(Main main) {
		if (!main.isFinishing()) {
			main.mainList.showHeaderPrompt();

			if (main.drawersReady) {
				main.refreshList();
				main.updateCounts();
			}

			main.clearSelection(false);
			main.invalidateOptionsMenu();
			paint.setColor(Pref.progressColor);
			secondaryPaint.setColor(Pref.creditsColor);
			tertiaryPaint.setColor(Pref.backColor);

			// The overlay permission may have been revoked while paused.
			if (Pref.topWindow && !AppUtils.canDrawOverlays()) {
				Pref.topWindow = false;
				AppUtils.putBoolean("TOPW_FLAG", false);
			}
			AppUtils.checkStartup(main.activity);

			if (Pref.keepScreenOn) {
				main.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			} else {
				main.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}

			if (pendingRefresh) {
				DownloadQueue.reload();
			}

			(main.pollingTask = new PollingTask(main)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{null, null});
			if (!main.firstLoadDone) {
				main.firstLoadDone = true;
			}
		}
	}

	/**
	 * Full refresh: marks the update time, reloads the list, then recounts and rebuilds both
	 * drawers.
	 */
	final void refreshAll() {
		HeaderPromptHolder list = mainList;
		markUpdateTime(list.mainActivity);
		list.dialog.reload();
		updateCounts();
		refreshList();
	}

	public static void resetAllStatus(Main main) {
		main.scheduleRefresh();
		DownloadQueue.setStatus(actionMode, fileType, -1);
	}

	/**
	 * Turning upload on passes the finished tasks to startPending; turning it off stops seeding.
	 */
	public static void toggleTorrentUpload(Main main) {
		AppUtils.putBoolean("TORR_UPLOAD", Pref.torrentUpload ^= true);

		if (Pref.torrentUpload) {
			DownloadQueue.startPending(DownloadQueue.getFinished());
		} else {
			DownloadQueue.stopSeeding();
		}

		main.refreshList();
	}

	/**
	 * Rebuilds the toolbar menu in one of four layouts: bottom bar in portrait (search, help,
	 * filter), bottom bar in landscape (adds the badges and start/stop all), compact (items
	 * switched by the Pref.show flags), and the default set. Item references are cleared first so
	 * updateMenuItems can tell which ones this layout has.
	 */
	private void buildMenu(Menu menu) {
		menu.clear();
		finishedItem = null;
		queueItem = null;
		startAllItem = null;
		stopAllItem = null;
		if (Pref.listBottom) {
			if (AppUtils.isPortrait) {
				if (!isLimited()) {
					searchItem = menu.add(0, R.string.s100, 0, R.string.s100).setIcon(R.drawable.menu_search);
					searchItem.setActionView(createSearchView());
					searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
				}
				menu.add(0, R.id.menu_help, 0, R.string.s682).setIcon(R.drawable.menu_help).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				menu.add(0, getMenuTitleRes(), 0, getMenuTitleRes()).setIcon(getMenuIconRes()).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			} else {
				menu.add(0, R.string.s101, 0, R.string.s101).setIcon(R.drawable.menu_add).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

				if (!isLimited()) {
					// In landscape with the bottom bar, search is created hidden so the s100
					// action can still expand it.
					searchItem = menu.add(0, R.string.s100, 0, R.string.s100).setIcon(R.drawable.menu_search).setVisible(false);
					searchItem.setActionView(createSearchView());
					searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
				}

				menu.add(0, R.id.menu_help, 0, R.string.s682).setIcon(R.drawable.menu_help).setVisible(false).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				queueItem = menu.add(0, R.string.s027, 0, R.string.s027);
				queueItem.setActionView(R.layout.back_badge);
				queueItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				finishedItem = menu.add(0, R.string.s028, 0, R.string.s028);
				finishedItem.setActionView(R.layout.back_badge);
				finishedItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				// Clicks and long clicks on the badge views go to MainClickListener and
				// LongClickListener with indexes 1 and 2.
				View actionView = queueItem.getActionView();
				actionView.setOnClickListener(new MainClickListener(this, 1));
				actionView.setOnLongClickListener(new LongClickListener(1));
				actionView.setContentDescription(AppUtils.getString(R.string.s027));
				TextView desc = (TextView) actionView.findViewById(R.id.desc);
				desc.setText(R.string.s027);
				actionView = finishedItem.getActionView();
				actionView.setOnClickListener(new MainClickListener(this, 2));
				actionView.setOnLongClickListener(new LongClickListener(2));
				actionView.setContentDescription(AppUtils.getString(R.string.s028));
				desc = (TextView) actionView.findViewById(R.id.desc);
				desc.setText(R.string.s028);

				startAllItem = menu.add(0, R.id.action_start_all, 0, R.string.s019).setIcon(R.drawable.stat_start);
				startAllItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				stopAllItem = menu.add(0, R.id.action_stop_all, 0, R.string.s020).setIcon(R.drawable.stat_stop);
				stopAllItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				menu.add(0, R.id.menu_expa, 0, R.string.s102).setIcon(R.drawable.menu_list).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				menu.add(0, getMenuTitleRes(), 0, getMenuTitleRes()).setIcon(getMenuIconRes()).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				menu.add(0, R.string.s002, 0, R.string.s002).setIcon(R.drawable.menu_brow).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				menu.add(0, R.string.s001, 0, R.string.s001).setIcon(R.drawable.menu_pref).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				menu.add(0, R.string.s103, 0, R.string.s103).setIcon(R.drawable.menu_exit).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			}
		} else if (AppUtils.compactMode) {
			if (Pref.showAdd) {
				menu.add(0, R.string.s101, 0, R.string.s101).setIcon(R.drawable.menu_add).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			}
			if (!isLimited()) {
				searchItem = menu.add(0, R.string.s100, 0, R.string.s100).setIcon(R.drawable.menu_search).setVisible(Pref.showSearch);
				searchItem.setActionView(createSearchView());
				searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
			}
			menu.add(0, R.id.menu_help, 0, R.string.s682).setIcon(R.drawable.menu_help).setVisible(Pref.showHelp).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			if (Pref.showFilter) {
				menu.add(0, getMenuTitleRes(), 0, getMenuTitleRes()).setIcon(getMenuIconRes()).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			}
			if (Pref.showBrowser) {
				menu.add(0, R.string.s002, 0, R.string.s002).setIcon(R.drawable.menu_brow).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			}
			if (Pref.showSettings) {
				menu.add(0, R.string.s001, 0, R.string.s001).setIcon(R.drawable.menu_pref).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			}
			if (Pref.showExit) {
				menu.add(0, R.string.s103, 0, R.string.s103).setIcon(R.drawable.menu_exit).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			}
			menu.add(0, R.id.menu_expa, 0, R.string.s102).setIcon(R.drawable.menu_over).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		} else {
			menu.add(0, R.string.s101, 0, R.string.s101).setIcon(R.drawable.menu_add).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			if (!isLimited()) {
				searchItem = menu.add(0, R.string.s100, 0, R.string.s100).setIcon(R.drawable.menu_search);
				searchItem.setActionView(createSearchView());
				searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
			}
			menu.add(0, R.id.menu_help, 0, R.string.s682).setIcon(R.drawable.menu_help).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			menu.add(0, R.id.menu_expa, 0, R.string.s102).setIcon(R.drawable.menu_list).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			menu.add(0, getMenuTitleRes(), 0, getMenuTitleRes()).setIcon(getMenuIconRes()).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			menu.add(0, R.string.s002, 0, R.string.s002).setIcon(R.drawable.menu_brow).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			menu.add(0, R.string.s001, 0, R.string.s001).setIcon(R.drawable.menu_pref).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			menu.add(0, R.string.s103, 0, R.string.s103).setIcon(R.drawable.menu_exit).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		// updateMenuItems reads the items just created, so it must run after them.
		updateMenuItems();
		AppUtils.tintMenu(menu);

		// In limited mode no search item exists, so search setup is skipped.
		if (isLimited()) {
			return;
		}

		setupSearch(new MainActionListener(this, 27), searchItem, AppUtils.getString(R.string.s011));
		setSearchCallbacks(new MenuCallbackHandler(this, menu, 0), new MenuCallbackHandler(this, menu, 1), searchItem);
	}

	public static String getAllTypesCount(Main main) {
		return main.typeCounts[7] == 0 ? "" : String.valueOf(main.typeCounts[7]);
	}

	/**
	 * Clears placeholders, resets the default folder to the app default, stores it as DOWN_DIRS,
	 * then starts the selected task at its queue position.
	 */
	public static void resetFolderAndStart(Main main) {
		main.scheduleRefresh();
		DownloadQueue.clearPlaceholders();
		AppUtils.putString("DOWN_DIRS", Pref.defaultFolder = AppUtils.getDefaultDownloadDir().substring(0));
		AppUtils.startTask(DownloadQueue.indexOf(main.selectedTask));
	}

	public static void markUpdateRequested(Main main) {
		main.updateRequested = true;
		if (!main.updateStarted) {
			main.updateStarted = true;
		}
	}

	// SearchView is created through reflection.
	private View createSearchView() {
		// The view is cached. If loading fails it stays null, and the next call tries again.
		if (searchView == null) {
			Object view = null;
			try {
				Constructor<?> constructor = getClassLoader().loadClass("android.widget.SearchView")
					.getConstructor(Context.class);
				constructor.setAccessible(true);
				view = constructor.newInstance(this);
			} catch (Throwable e) {}
			searchView = (View) view;
		}
		return searchView;
	}

	public static String getYearCount(Main main) {
		return main.yearCount == 0 ? "" : String.valueOf(main.yearCount);
	}

	/**
	 * Applies the current sort to the stored queue order, then returns sortMode to 0 because the
	 * order itself now matches it.
	 */
	public static void saveSortOrder(Main main) {
		main.scheduleRefresh();
		DownloadQueue.sortItems(sortMode);
		sortMode = 0;
		main.updateSortIcon();
		AppUtils.showMessage(R.string.s074);
		sendCloseNotices();
		main.scheduleRefreshDelayed(5);
	}

	/**
	 * Returns the host activity; it is null after onDestroy.
	 */
	static MyActivity access$2300(Main main) {
		return main.activity;
	}

	/**
	 * Arranges the panels for the current size and settings; runs from initMain and on each
	 * configuration change. A null host finishes the activity instead.
	 */
	private void initViews() {
		Main host = this.activity;
		if (host == null) {
			finish();
			return;
		}

		AppUtils.prepareActivity(host);
		AppUtils.updateMetrics();
		dismissPopup();
		updateFooter();
		if (leftDrawerFrame == null) leftDrawerFrame = binding.leftDrawerOrEndFrame;
		if (shadowContainer == null) shadowContainer = binding.leftPanel.asShadow();
		if (settingsPanelParams == null) settingsPanelParams = binding.leftScrollOrDrawer.getLayoutParams();

		// On a tablet without listLeft, the settings panel sits inline in the shadow container and
		// there is no left drawer; otherwise it lives in the left drawer frame. The panel moves
		// only when it is in the other container.
		if (AppUtils.isTablet && !Pref.listLeft) {
			leftDrawer = null;
			leftDrawerFrame.setVisibility(View.GONE);
			shadowContainer.setVisibility(View.VISIBLE);
			if (leftDrawerFrame.indexOfChild(binding.leftScrollOrDrawer) != -1) {
				leftDrawerFrame.removeAllViews();
				drawerRemove(leftDrawerFrame);
				shadowContainer.addView(binding.leftScrollOrDrawer, settingsPanelParams);
			}
		} else {
			(leftDrawer = leftDrawerFrame).setVisibility(View.VISIBLE);
			shadowContainer.setVisibility(View.GONE);
			if (shadowContainer.indexOfChild(binding.leftScrollOrDrawer) != -1) {
				shadowContainer.removeAllViews();
				drawerAdd(leftDrawerFrame);
				leftDrawerFrame.addView(binding.leftScrollOrDrawer, settingsPanelParams);
			}
		}

		// Landscape without the top bar drops the bottom bar and its references.
		if (!AppUtils.isPortrait && !Pref.listTop && bottomBar != null) {
			setFooterVisible(false);
			primaryBar = null;
			secondaryBar = null;
			bottomBar = null;
			binding.endOrBotFrame.setPadding(binding.endOrBotFrame.getPaddingLeft(),
				binding.endOrBotFrame.getPaddingTop(),
				binding.endOrBotFrame.getPaddingRight(),
				0);
		} else if (AppUtils.isPortrait && Pref.listBottom && bottomBar == null || Pref.listTop && movedActionBar == null) {
			if (Pref.listTop) {
				ViewGroup actionBar = (ViewGroup) binding.endOrBotFrame.findViewById(R.id.actionbar);
				if (actionBar == null) {
					actionBar = (ViewGroup) binding.topOrMainFrame.findViewById(R.id.actionbar);
					((LinearLayout) binding.topOrProgress).setVisibility(View.GONE);
					binding.topOrMainFrame.removeView(actionBar);
					binding.endOrBotFrame.addView(actionBar);
				}
				movedActionBar = actionBar;
				binding.endOrBotFrame.setPadding(binding.endOrBotFrame.getPaddingLeft(),
					binding.endOrBotFrame.getPaddingTop(),
					binding.endOrBotFrame.getPaddingRight(),
					barBottomInset);
			} else {
				// The primary bar is inflated only if the frame has none, and its four buttons are
				// looked up then. A bar already in place keeps the earlier references.
				if ((primaryBar = (ViewGroup) binding.endOrTop.findViewById(R.id.primary)) == null) {
					attachBar(primaryBar = (ViewGroup) binding.primaryOrLeftStub.inflate());
					queueButton = primaryBar.findViewById(R.id.action_que);
					finishedButton = primaryBar.findViewById(R.id.action_fin);
					startAllButton = (ImageView) primaryBar.findViewById(R.id.action_start_all);
					stopAllButton = (ImageView) primaryBar.findViewById(R.id.action_stop_all);
				}
				binding.endOrBotFrame.setPadding(binding.endOrBotFrame.getPaddingLeft(),
					binding.endOrBotFrame.getPaddingTop(),
					binding.endOrBotFrame.getPaddingRight(),
					barBottomInset);
				bottomBar = binding.endOrBotFrame;
				if (shouldShowFooter()) {
					setFooterVisible(true);
				}
				setActionMode(1, false);
			}
		}

		// The bottom frame shows in portrait with listBottom, or whenever listTop is set.
		binding.endOrBotFrame.setVisibility((!AppUtils.isPortrait || !Pref.listBottom) && !Pref.listTop ? View.GONE : View.VISIBLE);

		updateNavButtons();
		updateBottomMargin();
	}

	public static void sortByTypeUp(Main main) {
		main.setSortMode(9);
	}

	public static void disableSchedule(Main main) {
		Pref.batteryNoteEnabled = false;
		AppUtils.putBoolean("SCHD_FLAG", false);
		AppUtils.cancelSchedule();
		main.scheduleRefresh();
		main.scheduleRefreshLater();
	}

	private void cachePrefs() {
		cachedTheme = Pref.themeId();
		cachedAccentColor = Pref.accentColor;
		cachedBarColor = Pref.toolbarColor;
		cachedBackgroundColor = Pref.mainColor;
		cachedItemColor = Pref.itemColor;
		cachedTabs = Pref.listTabs;
		cachedTabletDrawer = Pref.listLeft;
		cachedFooterReversed = Pref.listReverse;
		cachedBottomBar = Pref.listBottom;
		cachedDrawerFooter = Pref.drawerFooter;
		cachedListColored = Pref.listColoredIcons;
		cachedTopBar = Pref.listTop;
		cachedInvert = Pref.listInvert;
	}

	public static String getArchiveCount(Main main) {
		return main.typeCounts[1] == 0 ? "" : String.valueOf(main.typeCounts[1]);
	}

	/**
	 * Flips between the two lists; in tabs mode switchMode maps 1 back to 0.
	 */
	public static void toggleMode(Main main) {
		main.switchMode(actionMode == 0 ? 1 : 0);
	}

	private void dismissPopup() {
		if (popup != null) popup.dismiss();
		popup = null;
	}

	public static void filterStopped(Main main) {
		if (actionMode == 1) {
			secondStatusFilter = 1;
		} else {
			firstStatusFilter = 1;
		}
		main.refreshFilters();
	}

	/**
	 * Also enables or disables the AEditorTorr component to match the setting.
	 */
	public static void toggleTorrents(Main main) {
		AppUtils.putBoolean("TORR_FLAG", Pref.torrentEnabled ^= true);
		AppUtils.setComponentEnabled("AEditorTorr", Pref.torrentEnabled);
		main.refreshList();
	}

	/**
	 * Second half of set-up: toolbar, custom title icons, panel layout, saved filter state, drawer
	 * callbacks, a counted banner and the local receivers. Skipped when the activity is finishing.
	 */
	private void initMain() {
		if (isFinishing()) return;
		setToolbar(binding.actionbar);
		statusIcon = (ImageView) (customView = setCustomView(R.layout.back_custom).findViewById(R.id.custom))
			.findViewById(R.id.stating);
		sortIcon = (ImageView) customView.findViewById(R.id.sorting);
		dateIcon = (ImageView) customView.findViewById(R.id.dateing);
		if (!Pref.listTabs) binding.listframe.setListener(new MainActionListener(this, 22));
		rightDrawer = binding.rightDrawerOrLeftScroll;
		initViews();
		SharedPreferences prefs = AppUtils.getPrefs();
		SharedPreferences.Editor editor = AppUtils.getEditor();
		actionMode = prefs.getInt("ACT_FULL", 0);
		firstStatusFilter = prefs.getInt("ACT_FONE", 0);
		secondStatusFilter = prefs.getInt("ACT_FTWO", 0);
		// A stored type of 0 is read back as 7, so a saved filter on type 0 is not restored.
		fileType = prefs.getInt("ACT_TYPE_2", 7);
		if (fileType == 0) {
			fileType = 7;
		}
		sortMode = prefs.getInt("ACT_SORT_2", 0);
		dateFilter = prefs.getInt("ACT_DATE", 0);
		updateStatusIcon();
		updateMenuItems();
		updateSortIcon();
		updateDateIcon();
		setDrawer(binding.drawer);
		setDrawerCallbacks(new MainActionListener(this, 23), new MainActionListener(this, 24), new MainActionListener(this, 25));

		// The banner runs in rounds: TELE2_KEY counts starts within a round and TELE1_KEY counts
		// rounds. In each of the first two rounds the banner shows while the count is below 9.
		// Example: a count of 20 is stored as 21, then the round ends, TELE1_KEY rises and
		// TELE2_KEY restarts at 0, so a round lasts 21 starts.
		int bannerRounds = prefs.getInt("TELE1_KEY", 0);
		int bannerShows = prefs.getInt("TELE2_KEY", 0);

		if (bannerRounds < 2) {
			if (bannerShows < 9) {
				View view = ((ViewStub) binding.telegramStubOrWiewFrame).inflate();
				int missingId = R.id.close;
				ImageButton closeButton = (ImageButton) CrashReport.findChildView(R.id.close, view);
				ImageView icon = null;
				TextView title = null;
				if (closeButton != null) {
					missingId = R.id.icon;
					icon = (ImageView) CrashReport.findChildView(R.id.icon, view);
					if (icon != null) {
						missingId = R.id.title;
						title = (TextView) CrashReport.findChildView(R.id.title, view);
					}
				}
				if (closeButton == null || icon == null || title == null) {
					String resourceName = view.getResources().getResourceName(missingId);
					throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
				}
				RelativeLayout bannerLayout = new ConfirmBarBinding((RelativeLayout) view, closeButton, icon, title, 4).asRelativeLayout();
				bannerLayout.setVisibility(View.VISIBLE);
				title.setTextColor(Pref.getMainTextColor());
				// Closing goes through closeBanner, which sets the count to 9 and so hides the
				// banner for the rest of the round.
				closeButton.setOnClickListener(new SaveClickListener(this, bannerLayout, editor));
				AppUtils.styleButton(closeButton);
				bannerLayout.setOnClickListener(new ButtonClickListener(editor, 11));
			}

			editor.putInt("TELE2_KEY", bannerShows + 1).apply();

			if (bannerShows > 19) {
				editor.putInt("TELE1_KEY", bannerRounds + 1).apply();
				editor.putInt("TELE2_KEY", 0).apply();
			}
		}

		// The hint is on while DOWN_OVER_FLAG is below 29.
		int over = prefs.getInt("DOWN_OVER_FLAG", 0);
		overCount = over;
		showOverHint = over < 29;

		if (showOverHint) {
			overCount = over + 1;
			editor.putInt("DOWN_OVER_FLAG", over).apply();
		}

		if (AppUtils.getInt("INTER_CLICKS") <= 0) {
			AppUtils.getPrefs().getFloat("MAIN_APP1", 0.0F);
		}

		// densityValue doubles on screens with a density below 2.
		if (getResources().getDisplayMetrics().density < 2.0F) {
			densityValue = 200;
		}

		// These keys are the same strings sent through AppUtils.sendAction in this class.
		// onDestroy unregisters all seven receivers.
		app.ui.Helpers.registerLocal("main-right", rightReceiver);
		app.ui.Helpers.registerLocal("main-left", leftReceiver);
		app.ui.Helpers.registerLocal("main-pages", pagesReceiver);
		app.ui.Helpers.registerLocal("main-close-actions", closeActionsReceiver);
		app.ui.Helpers.registerLocal("main-exit", exitReceiver);
		app.ui.Helpers.registerLocal("main-next", nextReceiver);
		app.ui.Helpers.registerLocal("main-toolend", toolEndReceiver);
	}

	public static void queueRefresh(Main main) {
		main.scheduleRefresh();
	}

	public static String getVideoCount(Main main) {
		return main.typeCounts[3] == 0 ? "" : String.valueOf(main.typeCounts[3]);
	}

	/**
	 * Toggles the task at a queue position in the selection; positions outside the queue are
	 * ignored. The first selected task enters selection mode and shows the bars, and removing the
	 * last one leaves selection mode.
	 */
	static void toggleSelection(Main main, int position) {
		if (position >= 0 && position < DownloadQueue.size()) {
			DownloadTask task = DownloadQueue.getItem(position);
			if (!selectedItems.contains(task)) {
				if (selectedItems.size() == 0) {
					main.setActionMode(2, true);
					main.animateDrawer(true);
				}
				selectedItems.add(task);
				Collections.sort(selectedItems);
			} else {
				selectedItems.remove(task);
				Collections.sort(selectedItems);
				if (selectedItems.size() == 0) {
					main.clearSelection(true);
					return;
				}
			}
			main.updateSelectionTitle();
		}
	}

	/**
	 * Any non-neutral value in the five filter fields counts as an active filter; the result picks
	 * the filter icon.
	 */
	private static boolean hasActiveFilter() {
		return firstStatusFilter != 0
			|| secondStatusFilter != 0
			|| fileType != 7
			|| sortMode != 0
			|| dateFilter != 0;
	}

	public static void filterTypeAll(Main main) {
		main.setFileTypeAndRefresh(7);
	}

	public static boolean isSettingsExpanded(Main main) {
		return main.settingsExpanded;
	}

	/**
	 * Acts on a tap at a queue position. State 2 opens the task. State 0 or 4 starts it, unless
	 * mimeType matches s079 and the saved path differs from the default folder (dialog 6), or
	 * matches s713 (dialog 11). Of the other states only active tasks react: fasterStream 1 opens
	 * dialog 4, priority 0 or confirmed sets state 0, anything else opens dialog 10.
	 */
	static void onItemClick(Main main, int position) {
		if (position >= 0 && position < DownloadQueue.size()) {
			DownloadTask task = DownloadQueue.getItem(position);
			if (task.state == 2) {
				task.refreshPhase();
			} else {
				int dialogType = 4;
				if (task.state == 0 || task.state == 4) {
					if (task.mimeType.compareTo(AppUtils.getString(R.string.s079)) == 0 && AppUtils.hasSavedPath()
							&& AppUtils.getDefaultDownloadDir().compareTo(Pref.defaultFolder) != 0) {
						dialogType = 6;
					} else {
						if (task.mimeType.compareToIgnoreCase(AppUtils.getString(R.string.s713)) != 0) {
							AppUtils.startTask(DownloadQueue.indexOf(task));
							return;
						}
						dialogType = 11;
					}
				} else {
					if (!task.isActive()) {
						return;
					}
					if (task.fasterStream != 1) {
						if (task.priority == 0 || task.confirmed) {
							task.state = 0;
							return;
						}
						dialogType = 10;
					}
				}
				main.selectedTask = task;
				main.showConfirmDialog(dialogType);
			}
		}
	}

	/**
	 * Recounts tasks for the filter drawer and rebuilds it; returns before the drawers exist.
	 */
	final void updateCounts() {
		if (filterBinding == null) return;

		// A type or status filter that the current settings no longer offer falls back to all
		// before counting.
		if (!Pref.torrentEnabled && fileType == 8) {
			fileType = 7;
			setFileTypeAndRefresh(fileType);
		}

		if (!AppUtils.hasTorrentSupport()) {
			if (firstStatusFilter == 5) {
				firstStatusFilter = 0;
				refreshFilters();
			}

			if (secondStatusFilter == 5) {
				secondStatusFilter = 0;
				refreshFilters();
			}
		}

		// Types are counted over list actionMode with no type filter. Slot 7 gets every task and
		// slot 8 the special ones, and a groupId of -1 is computed once and kept on the task.
		// Example: three video tasks, one special, give [3]=3, [7]=3, [8]=1.
		typeCounts = new int[9];
		for (DownloadTask task : (ArrayList<DownloadTask>) DownloadQueue.getFiltered(actionMode, 7)) {
			typeCounts[7]++;
			if (task.groupId == -1) {
				task.groupId = AppUtils.getFileType(task.targetName, false);
			}
			typeCounts[task.groupId]++;
			if (task.isUseSpecial()) {
				typeCounts[8]++;
			}
		}

		// Status counts apply the type and date filters. Running adds statuses 1 and 3, and
		// successCount is the status-2 count minus seedingCount; for example, 10 and 3 give 7.
		stoppedCount = DownloadQueue.countByStatus(fileType, 0, dateFilter);
		int started = DownloadQueue.countByStatus(fileType, 1, dateFilter);
		runningCount = DownloadQueue.countByStatus(fileType, 3, dateFilter) + started;
		errorCount = DownloadQueue.countByStatus(fileType, 4, dateFilter);
		seedingCount = DownloadQueue.countByStatus(fileType, 6, dateFilter);
		successCount = DownloadQueue.countByStatus(fileType, 2, dateFilter) - seedingCount;
		// The all-statuses total counts every status in tabs mode; otherwise it sums the rows that
		// belong to the list shown.
		if (Pref.listTabs) {
			visibleCount = DownloadQueue.countByStatus(fileType, -1, dateFilter);
		} else if (actionMode == 0) {
			visibleCount = stoppedCount + runningCount;
		} else {
			visibleCount = errorCount + successCount + seedingCount;
		}

		// Date counts apply the list and type filters, for 1, 2, 7, 31, 365 and 0 (no limit).
		dayCount = DownloadQueue.countByDate(actionMode, fileType, 1);
		twoDayCount = DownloadQueue.countByDate(actionMode, fileType, 2);
		weekCount = DownloadQueue.countByDate(actionMode, fileType, 7);
		monthCount = DownloadQueue.countByDate(actionMode, fileType, 31);
		yearCount = DownloadQueue.countByDate(actionMode, fileType, 365);
		allDatesCount = DownloadQueue.countByDate(actionMode, fileType, 0);

		filterAdapter.rebuild();

		// The menu is rebuilt only when the active state flips, to swap the filter icon.
		boolean active = hasActiveFilter();
		if (filterActive != active) {
			invalidateOptionsMenu();
			filterActive = active;
		}
	}

	/**
	 * Hides the banner, recomputes the list padding and margin, and stores count 9 so initMain
	 * won't show the banner again this round.
	 */
	public static void closeBanner(Main main, View view, SharedPreferences.Editor editor) {
		view.setVisibility(View.GONE);
		main.updateNavButtons();
		main.updateBottomMargin();
		editor.putInt("TELE2_KEY", 9).apply();
	}

	public static void sortDefault(Main main) {
		main.setSortMode(0);
	}

	/**
	 * The filter setters share one sequence: collapse the filter drawer, store the value, update
	 * icons and titles, call refreshAll, then post one more refresh 5 ms later.
	 */
	private void setDateFilter(int days) {
		filterExpanded = false;
		dateFilter = days;
		updateDateIcon();
		updateStatusIcon();
		updateMenuItems();
		refreshAll();
		scheduleRefreshDelayed(5);
	}

	public static String getAllDatesCount(Main main) {
		return main.allDatesCount == 0 ? "" : String.valueOf(main.allDatesCount);
	}

	public static void scrollSelectionUp(Main main) {
		main.mainList.scrollToPage(selectedItems, false);
	}

	/**
	 * Shows the other list: collapses search, resets the list holder, drops the selection,
	 * recounts, restores titles and shows the bars.
	 */
	private void switchMode(int newMode) {
		actionMode = Pref.listTabs && newMode == 1 ? 0 : newMode;
		if (searchItem != null) searchItem.collapseActionView();
		mainList.refresh();
		clearSelection(true);
		refreshAll();
		setFileType(fileType);
		animateDrawer(true);
	}

	public static void restartSelected(Main main) {
		main.scheduleRefresh();
		DownloadQueue.restartTasks(selectedItems);
		AppUtils.sendAction("main-close-actions");
		sendCloseNotices();
	}

	public static void sortBySizeDown(Main main) {
		main.setSortMode(2);
	}

	private void setSortMode(int mode) {
		filterExpanded = false;
		sortMode = mode;
		updateSortIcon();
		refreshAll();
		scheduleRefreshDelayed(5);
	}

	public static void filterTypeTorrent(Main main) {
		main.setFileTypeAndRefresh(8);
	}

	public static void onDrawerClosed(Main main, View view) {
		ViewGroup left = main.leftDrawer;
		main.setDrawerLockMode(1, view == left ? main.rightDrawer : left);
		pendingRefresh = false;
	}

	static void access$3000(Main main) {
		main.updateRequested = false;
	}

	private void refreshFilters() {
		filterExpanded = false;
		updateStatusIcon();
		updateMenuItems();
		updateDateIcon();
		refreshAll();
		scheduleRefreshDelayed(5);
	}

	public static void sortByTimeUp(Main main) {
		main.setSortMode(1);
	}

	public static void filterSeeding(Main main) {
		if (actionMode == 1) {
			secondStatusFilter = 5;
		} else {
			firstStatusFilter = 5;
		}
		main.refreshFilters();
	}

	/**
	 * Shows or hides the top and bottom bars with a 300 ms margin animation. Selection mode, and
	 * autoHideBars being off, force a show. A call that matches barsVisible does nothing.
	 */
	final void animateDrawer(boolean show) {
		if (actionBarMode == 2 || !show && !autoHideBars) {
			show = true;
		}

		if (barsVisible == show) return;

		barsVisible = show;
		if (shouldShowFooter()) {
			setFooterVisible(true);
			updateNavButtons();
		}

		// The running animation is kept in the view's tag, so a new one cancels it first.
		if (binding.topOrMainFrame.getTag() != null) {
			((Animation) binding.topOrMainFrame.getTag()).cancel();
		}

		// Offsets run from minus the bar heights to 0 on show, and from 0 to the heights on hide.
		// For example, with a top offset of 200 a show animates from -200 to 0.
		Animation anim = new MarginAnimation(this, show,
			show ? -getTopOffset() : 0,
			show ? 0 : getTopOffset(),
			show ? -getBottomOffset() : 0,
			show ? 0 : getBottomOffset(),
			show ? -contentBottomInset : 0,
			!show ? contentBottomInset : 0);
		anim.setDuration(300L);
		// The top frame is animated when it has children, otherwise the other frame.
		anim.setAnimationListener(new MainAnimationListener(this));
		(binding.topOrMainFrame.getChildCount() != 0
			? binding.topOrMainFrame
			: binding.endOrTop)
			.startAnimation(anim);
	}

	public static void refreshCounts(Main main) {
		main.updateCounts();
	}

	public static void switchTab(Main main) {
		main.switchMode(actionMode == 0 ? 1 : 0);
	}

	static void markUpdateTime(Main main) {
		main.lastUpdateTime = System.currentTimeMillis();
	}

	/**
	 * Switches between the normal bar (1) and the selection bar (2). With a bottom bar, the
	 * primary bar shows in mode 1 and the secondary bar, inflated on first need, in mode 2. Both
	 * drawers get lock mode 1 in mode 2 and 0 otherwise.
	 */
	private void setActionMode(int mode, boolean refreshMenu) {
		actionBarMode = mode;

		if (bottomBar != null) {
			setFooterVisible(true);
			primaryBar.setVisibility(actionBarMode == 1 ? View.VISIBLE : View.GONE);

			if (actionBarMode == 2 && secondaryBar == null
				&& (secondaryBar = (ViewGroup) binding.endOrTop.findViewById(R.id.secondary)) == null) {
				attachBar(secondaryBar = (ViewGroup) ((ViewStub) binding.secondaryStubOrTopFrame).inflate());
				downButton = (ImageView) secondaryBar.findViewById(R.id.action_down);
				upButton = (ImageView) secondaryBar.findViewById(R.id.action_up);
			}

			if (secondaryBar != null) {
				secondaryBar.setVisibility(actionBarMode == 2 ? View.VISIBLE : View.GONE);
			}
		}

		setDrawerLockMode(actionBarMode == 2 ? 1 : 0, leftDrawer);
		setDrawerLockMode(actionBarMode == 2 ? 1 : 0, rightDrawer);

		if (refreshMenu) invalidateOptionsMenu();
	}

	public static void requestRefresh(Main main) {
		main.scheduleRefresh();
	}

	public static void showSettingsDialog(Main main) {
		main.settingsPrefDialog = new PrefDialog(main, R.string.s349, new MainClickListener(main, 4));
		main.scheduleRefreshDelayed(5);
	}

	/**
	 * Stores the type and refreshes titles and icons only; callers that also need new counts use
	 * setFileTypeAndRefresh.
	 */
	private void setFileType(int type) {
		fileType = type;
		updateMenuItems();
		updateStatusIcon();
		updateDateIcon();
	}

	/**
	 * Fills the share popup with one item per share target, under the targets' lock, and shows it.
	 * Does nothing when the popup is gone or no longer showing.
	 */
	public static void showShareMenu(Main main) {
		ProviderHandle handle = main.popup;
		if (handle == null || !handle.isShowing()) {
			return;
		}

		Menu menu = main.popup.getMenu();
		menu.clear();

		ArrayList targets = AppUtils.shareTargets;
		synchronized (targets) {
			for (ShareTarget target : (ArrayList<ShareTarget>) targets) {
				// Item ids -1, -2, ... stand for target 0, 1, ...; onOptionsItemSelected reads them back.
				menu.add(0, -targets.indexOf(target) - 1, 0, target.label).setIcon(target.icon);
			}
		}

		main.popup.show();
	}

	/**
	 * The web screen's invert setting is stored with the same value as the list's.
	 */
	public static void toggleInvert(Main main) {
		AppUtils.putBoolean("LIST_INVRT", Pref.listInvert ^= true);
		AppUtils.putBoolean("WEBL_INVRT", Pref.webInvert = Pref.listInvert);
		main.scheduleRecreate();
	}

	public static void filterTypeOther(Main main) {
		main.setFileTypeAndRefresh(0);
	}

	private void setFileTypeAndRefresh(int type) {
		filterExpanded = false;
		setFileType(type);
		refreshAll();
		scheduleRefreshDelayed(5);
	}

	public static String getImageCount(Main main) {
		return main.typeCounts[5] == 0 ? "" : String.valueOf(main.typeCounts[5]);
	}

	public static boolean isFilterExpanded(Main main) {
		return main.filterExpanded;
	}

	/**
	 * Any state other than 0 marks dragging. State 2 while both drawers are closed drops the
	 * selection.
	 */
	public static void onDrawerStateChanged(Main main, int state) {
		main.drawerDragging = state != 0;

		if (state == 2 && !main.isDrawerOpen(main.leftDrawer) && !main.isDrawerOpen(main.rightDrawer)) {
			main.clearSelection(true);
		}
	}

	/**
	 * Anchors the help popup to the help item or, failing that, the overflow item. With neither on
	 * screen, nothing is shown.
	 */
	final void showHelpMenu() {
		View anchor = activity.findViewById(R.id.menu_help);
		if (anchor == null) anchor = activity.findViewById(R.id.menu_expa);
		if (anchor == null) return;
		dismissPopup();

		(popup = new ProviderHandle(activity, anchor)).setOnItemClick(new MainActionListener(this, 28));

		Menu menu = popup.getMenu();
		menu.clear();
		menu.add(0, R.string.s916, 0, R.string.s916).setIcon(R.drawable.menu_help);
		menu.add(0, R.string.s917, 0, R.string.s917).setIcon(R.drawable.menu_chat);
		menu.add(0, R.string.s918, 0, R.string.s918).setIcon(R.drawable.menu_mail);
		menu.add(0, R.string.s362, 0, R.string.s362).setIcon(R.drawable.menu_prop);
		AppUtils.tintPopupMenu(menu);
		popup.show();
	}

	public static void filterDateWeek(Main main) {
		main.setDateFilter(7);
	}

	public static void showStopServiceDialog(Main main) {
		main.showConfirmDialog(9);
	}

	public static String getTwoDayCount(Main main) {
		return main.twoDayCount == 0 ? "" : String.valueOf(main.twoDayCount);
	}

	private void setFooterVisible(boolean visible) {
		if (bottomBar != null) bottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public static void sortByNameDown(Main main) {
		main.setSortMode(4);
	}

	public static void removeSelectedEntries(Main main) {
		main.scheduleRefresh();
		DownloadQueue.removeEntries(selectedItems);
		AppUtils.sendAction("main-close-actions");
		sendCloseNotices();
	}

	public static String getSuccessCount(Main main) {
		return main.successCount == 0 ? "" : String.valueOf(main.successCount);
	}

	/**
	 * The adding row gets the bottom inset as margin only when it has a visible child and no
	 * footer is shown.
	 */
	private void updateBottomMargin() {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.addingOrEnd.getLayoutParams();
		params.bottomMargin = hasVisibleChild() && !shouldShowFooter() ? contentBottomInset : 0;
		binding.addingOrEnd.setLayoutParams(params);
	}

	/**
	 * Theme mode 1 becomes 0 and any other value becomes 1, stored as a string. Locked themes are
	 * left alone.
	 */
	public static void toggleTheme(Main main) {
		if (!Pref.themeLocked()) {
			StringBuilder builder = new StringBuilder();
			int mode = 1;
			if (Pref.themeMode == 1) {
				mode = 0;
			}
			Pref.themeMode = mode;
			AppUtils.putString("COLR_THEM_3", builder.append(mode).append("").toString());
			main.scheduleRecreate();
		}
	}

	/**
	 * The top and bottom bar settings are kept opposite.
	 */
	public static void toggleTopBar(Main main) {
		AppUtils.putBoolean("LIST_TOPB", Pref.listTop ^= true);
		AppUtils.putBoolean("LIST_BOTT", Pref.listBottom = !Pref.listTop);
		main.scheduleRecreate();
	}

	public static void openTask(Main main) {
		main.scheduleRefresh();
		main.selectedTask.refreshPhase();
	}

	/**
	 * Icons exist for 1, 2, 7, 31 and 365. 0 hides the icon, and other values leave it as it was.
	 */
	private void updateDateIcon() {
		if (dateIcon == null) return;
		if (dateFilter == 0) {
			dateIcon.setVisibility(View.GONE);
		} else {
			dateIcon.setVisibility(View.VISIBLE);
			if (dateFilter == 1) {
				AppUtils.setImage(dateIcon, R.drawable.sort_time1);
			} else if (dateFilter == 2) {
				AppUtils.setImage(dateIcon, R.drawable.sort_time2);
			} else if (dateFilter == 7) {
				AppUtils.setImage(dateIcon, R.drawable.sort_time7);
			} else if (dateFilter == 31) {
				AppUtils.setImage(dateIcon, R.drawable.sort_time31);
			} else if (dateFilter == 365) {
				AppUtils.setImage(dateIcon, R.drawable.sort_time365);
			} else {
				return;
			}
		}
	}

	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			final ViewGroup drawer;

			if (isDrawerOpen(leftDrawer)) {
				drawer = leftDrawer;
			} else if (isDrawerOpen(rightDrawer)) {
				drawer = rightDrawer;
			} else {
				drawerOpen(leftDrawer);
				return true;
			}

			drawerClose(drawer);
			return true;
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Overlay permission screen.
		if (requestCode == 101) {
			if (AppUtils.canDrawOverlays()) {
				AppUtils.putBoolean("TOPW_FLAG", Pref.topWindow ^= true);
			}
			return;
		}

		if (resultCode != RESULT_OK || data == null) {
			return;
		}

		Uri uri = data.getData();

		if (uri == null) {
			return;
		}

		scheduleRefresh();
		AppUtils.takePermission(uri, data);
		AppUtils.putString(AppUtils.uriKeys()[requestCode], uri.toString());

		// A folder picked from the queue or the settings dialog closes that dialog.
		if (requestCode == 8 && queuePrefDialog != null) {
			queuePrefDialog.finish();
		} else if (requestCode == 9 && settingsPrefDialog != null) {
			settingsPrefDialog.finish();
		}
	}

	@Override
	public final void onBackPressed() {
		if (selectedItems.size() != 0) {
			clearSelection(true);
			refreshAll();
			return;
		}

		final ViewGroup drawer;

		if (isDrawerOpen(leftDrawer)) {
			drawer = leftDrawer;
		} else if (isDrawerOpen(rightDrawer)) {
			drawer = rightDrawer;
		} else {
			try {
				super.onBackPressed();
				return;
			} catch (Throwable e) {
				return;
			}
		}

		drawerClose(drawer);
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		clearSelection(false);
		initViews();
		invalidateOptionsMenu();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		AppUtils.appContext = getApplicationContext();
		AppUtils.setHandler(new Handler());
		AppUtils.registerActivity(this);
		cachePrefs();

		if (AppUtils.appContext.getResources().getBoolean(R.bool.edge) && !isInMultiWindowMode()) {
			Window window = getWindow();
			View decorView = window.getDecorView();
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

			if (Pref.isLightTheme()) {
				decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
					| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
					| View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
			}

			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// Bar colour is the toolbar RGB with alpha 0x80 on light themes and 0x50 otherwise:
			// (byte) 128 is -128, and -128 << 24 gives 0x80000000. Example: toolbar 0xFF3F51B5
			// gives 0x803F51B5 on a light theme.
			int color = (byte) (Pref.isLightTheme() ? 128 : 80) << 24 | Pref.toolbarColor & 0xffffff;
			window.setStatusBarColor(color);
			window.setNavigationBarColor(color);
			window.getDecorView().setBackgroundColor(Pref.mainColor);
		} else {
			applyDefaultTheme();
		}

		// A failure while creating or inflating finishes the activity before the views are wired.
		try {
			super.onCreate(savedInstanceState);
			setContentView((binding = MainWebBinding.inflateMain(getLayoutInflater())).getRoot());
		} catch (Throwable e) {
			finish();
			return;
		}

		((LinearLayout) binding.topOrProgress).setBackgroundColor(Pref.toolbarColor);
		binding.endOrTop.setBackgroundColor(Pref.toolbarColor);
		binding.leftPanel.asShadow().setBackgroundColor(Pref.mainColor);
		activity = this;
		inflater = getLayoutInflater();
		AppUtils.initActivity(new Handler(), activity);
		AppUtils.updateMetrics();
		toolbarHeight = AppUtils.getDimension(R.dimen.toolbar);
		pendingRefresh = true;
		binding.endOrTop.setOnApplyWindowInsetsListener(new InsetsListener(this, 0));
		binding.listframe.setOnApplyWindowInsetsListener(new InsetsListener(this, 1));
		((LinearLayout) binding.topOrProgress).setOnApplyWindowInsetsListener(new PaddingInsetsListener());
		binding.topOrMainFrame.setOnApplyWindowInsetsListener(new InsetsListener(this, 2));
		binding.endOrBotFrame.setOnApplyWindowInsetsListener(new InsetsListener(this, 3));

		(mainList = new HeaderPromptHolder(this)).buildBanner();

		if (AppUtils.isTablet) {
			setupDrawers();
			initMain();
		} else {
			((LinearLayout) binding.topOrProgress).post(new MainRunnable(this, 5));
		}
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		setHomeEnabled(leftDrawer != null || actionBarMode == 2);
		int homeIcon;
		if (actionBarMode == 1) {
			homeIcon = !(!AppUtils.isTablet && Pref.listInvert) ? R.drawable.menu_menu
				: hasActiveFilter() ? R.drawable.menu_check : R.drawable.menu_filter;
		} else {
			homeIcon = R.drawable.menu_back;
		}
		setHomeButton(homeIcon, new MainMenuClickListener(this, 3));
		setTitleClickListener(!Pref.listBottom && !Pref.listTabs && actionBarMode == 1 ? new MainMenuClickListener(this, 4) : null);

		if (customView != null) {
			customView.setVisibility(actionBarMode == 1 ? View.VISIBLE : View.GONE);
		}

		// Selection mode. With a bottom bar, its two buttons become select-all and invert while
		// sort or search is on, since moves are not offered then, and the menu stays empty.
		// Otherwise the menu gets select, invert and range items. Without a bottom bar, the
		// toolbar carries the selection actions.
		if (actionBarMode == 2) {
			menu.clear();
			final boolean ordered = !(sortMode == 0 && searchFilter == null);

			if (bottomBar != null) {
				AppUtils.setIcon(downButton, ordered ? R.drawable.menu_select : R.drawable.menu_down);
				AppUtils.setIcon(upButton, ordered ? R.drawable.menu_invert : R.drawable.menu_up);
				downButton.setId(ordered ? R.string.s112 : R.id.action_down);
				upButton.setId(ordered ? R.string.s113 : R.id.action_up);
				if (ordered) {
					// Returning false keeps the options menu from being shown.
					return false;
				}

				menu.add(0, R.string.s112, 0, R.string.s112).setIcon(R.drawable.menu_select).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				menu.add(0, R.string.s113, 0, R.string.s113).setIcon(R.drawable.menu_invert).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				menu.add(0, R.string.s625, 0, R.string.s625).setIcon(R.drawable.menu_interval).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			} else {
				menu.add(0, R.string.s104, 0, R.string.s104).setIcon(R.drawable.menu_remove).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				if (!AppUtils.compactMode) {
					menu.add(0, R.string.s106, 0, R.string.s106).setIcon(R.drawable.menu_anew).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				}
				menu.add(0, R.string.s600, 0, R.string.s600).setIcon(R.drawable.menu_prop).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				menu.add(0, R.string.s107, 0, R.string.s107).setIcon(R.drawable.menu_edit).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				if (!AppUtils.compactMode && !ordered) {
					menu.add(0, R.string.s108, 0, R.string.s108).setIcon(R.drawable.menu_down).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					menu.add(0, R.string.s109, 0, R.string.s109).setIcon(R.drawable.menu_up).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				}
				menu.add(0, R.id.menu_over, 0, R.string.s121).setIcon(R.drawable.menu_over).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			}
			AppUtils.tintMenu(menu);
			return true;
		}

		buildMenu(menu);
		setFileType(fileType);
		return true;
	}

	@Override
	protected final void onDestroy() {
		AppUtils.unregister(rightReceiver);
		AppUtils.unregister(leftReceiver);
		AppUtils.unregister(pagesReceiver);
		AppUtils.unregister(closeActionsReceiver);
		AppUtils.unregister(exitReceiver);
		AppUtils.unregister(nextReceiver);
		AppUtils.unregister(toolEndReceiver);
		activity = null;
		super.onDestroy();
	}

	@Override
	public final boolean onKeyLongPress(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			scheduleRefreshLater();
			return true;
		}

		return super.onKeyLongPress(keyCode, event);
	}

	@Override
	public final void onMultiWindowModeChanged(boolean inMultiWindow) {
		recreate();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// A null item means the id comes from menuItemId. Both it and menuItem are read once
		// and cleared, so a later call does not reuse them.
		final View anchor = menuItem;
		menuItem = null;
		int id = item != null ? item.getItemId() : menuItemId;
		menuItemId = 0;

		// Negative ids are share targets from the share submenu.
		if (id < 0) {
			// Example: id -1 is index 0 and -3 is index 2. The URIs of all selected tasks go to
			// that target in one SEND intent, and any failure shows an error. The selection is
			// dropped either way.
			int index = -id - 1;
			try {
				final ArrayList uris = new ArrayList<>();
				for (DownloadTask task : (ArrayList<DownloadTask>) selectedItems) {
					uris.add(task.getUri());
				}

				Context context = activity;
				Intent intent = new Intent("android.intent.action.SEND").setType("*/*");
				ArrayList targets = AppUtils.shareTargets;
				context.startActivity(intent.setClassName(((ShareTarget) targets.get(index)).packageName,
						((ShareTarget) targets.get(index)).className)
					.putParcelableArrayListExtra("android.intent.extra.STREAM", uris));
			} catch (Throwable e) {
				AppUtils.showError(R.string.s066);
			}
			clearSelection(true);
			return false;
		}

		refresh: {
			deselect: {
				switch (id) {
					case android.R.id.home:
						// In selection mode home acts as back and drops the selection; otherwise
						// it acts as the menu key.
						if (actionBarMode == 2) {
							break deselect;
						}
						if (dispatchKeyEvent(new KeyEvent(0, KeyEvent.KEYCODE_MENU))) {
							return true;
						}
						break refresh;
					case R.id.action_add:
					case R.string.s101:
						editList = null;
						AppUtils.launch(new Intent(AppUtils.appContext, AEditor.class));
						break refresh;
					case R.id.action_anew:
					case R.string.s106:
						showConfirmDialog(2);
						break refresh;
					case R.id.action_brow:
					case R.string.s002:
						AppUtils.launch(new Intent(AppUtils.appContext, Web.class).putExtra("ModeWeb", 1));
						break refresh;
					case R.id.action_down:
					case R.string.s108:
						DownloadQueue.moveDown(actionMode, fileType, selectedItems, false);
						mainList.scrollToPage(selectedItems, true);
						break refresh;
					case R.id.action_edit:
					case R.string.s107:
						editList = (ArrayList) selectedItems.clone();
						AppUtils.launch(new Intent(AppUtils.appContext, AEditor.class));
						break deselect;
					case R.id.action_exit:
					case R.string.s103: {
						int type;
						// Exit asks with dialog 5 while countByState(1) is non-zero and with
						// dialog 8 when the battery note is on; otherwise it just posts refresh
						// kind 2.
						if (DownloadQueue.countByState(1) != 0) {
							type = 5;
						} else {
							if (!Pref.batteryNoteEnabled) {
								scheduleRefreshLater();
								break refresh;
							}
							type = 8;
						}
						showConfirmDialog(type);
						break refresh;
					}
					case R.id.action_filter:
					case R.string.s656:
					case R.string.s670:
						if (isDrawerOpen(rightDrawer)) {
							drawerClose(rightDrawer);
							break refresh;
						}
						drawerOpen(rightDrawer);
						break refresh;
					case R.id.action_fin:
					case R.string.s028:
						switchMode(1);
						break refresh;
					case R.id.action_info:
					case R.id.menu_prop:
					case R.string.s600:
						editList = (ArrayList) selectedItems.clone();
						AppUtils.launch(new Intent(AppUtils.appContext, AProp.class));
						break deselect;
					case R.id.action_list:
					case R.id.menu_expa:
					case R.string.s102: {
						dismissPopup();
						// Builds the list popup, anchored to the menu_expa view or to the clicked
						// view. It holds the items hidden from the bar by the show flags, then the
						// list actions for the current layout, then the remaining hidden items.
						Activity host = activity;
						(popup = new ProviderHandle(host,
							id == R.id.menu_expa ? host.findViewById(R.id.menu_expa) : anchor))
							.setOnItemClick(new MainActionListener(this, 0));
						Menu menu = popup.getMenu();
						menu.clear();

						if (Pref.listTop) {
							if (Pref.listBottom) {
								if (!AppUtils.isPortrait) {
									if (!isLimited()) {
										menu.add(6, R.string.s100, 0, R.string.s100).setIcon(R.drawable.menu_search);
									}
									menu.add(6, R.id.menu_help, 0, R.string.s682).setIcon(R.drawable.menu_help);
									MyActivity.addGroupDivider(menu);
								}
							} else if (AppUtils.compactMode && Pref.showMore) {
								if (!Pref.showAdd) {
									menu.add(7, R.string.s101, 0, R.string.s101).setIcon(R.drawable.menu_add);
								}
								if (!Pref.showSearch && !isLimited()) {
									menu.add(7, R.string.s100, 0, R.string.s100).setIcon(R.drawable.menu_search);
								}
								if (!Pref.showHelp) {
									menu.add(7, R.id.menu_help, 0, R.string.s682).setIcon(R.drawable.menu_help);
								}
								if (!Pref.showFilter) {
									menu.add(7, getMenuTitleRes(), 0, getMenuTitleRes()).setIcon(getMenuIconRes());
								}
								if (!Pref.showAdd || !Pref.showSearch && !isLimited() || !Pref.showFilter || !Pref.showHelp) {
									MyActivity.addGroupDivider(menu);
								}
							}
						}

						// hasSeeding needs torrent support and a non-zero countActive.
						boolean hasSeeding = AppUtils.hasTorrentSupport() && DownloadQueue.countActive() != 0;
						menu.add(1, R.string.s112, 0, R.string.s112).setIcon(R.drawable.menu_select);

						if (Pref.listTabs) {
							if (hasSeeding) {
								menu.add(1, R.string.s986, 0, R.string.s986).setIcon(R.drawable.stat_upload);
							}
							if (!Pref.listBottom) {
								menu.add(1, R.string.s019, 0, R.string.s019).setIcon(R.drawable.stat_start);
								menu.add(1, R.string.s020, 0, R.string.s020).setIcon(R.drawable.stat_stop);
							}
							menu.add(2, R.string.s021, 0, R.string.s021).setIcon(R.drawable.menu_remove);
							menu.add(2, R.string.s022, 0, R.string.s022).setIcon(R.drawable.stat_error);
							menu.add(2, R.string.s023, 0, R.string.s023).setIcon(R.drawable.stat_success);
							MyActivity.addGroupDivider(menu);
						} else if (actionMode == 0) {
							menu.add(2, R.string.s019, 0, R.string.s019).setIcon(R.drawable.stat_start);
							menu.add(2, R.string.s020, 0, R.string.s020).setIcon(R.drawable.stat_stop);
							menu.add(2, R.string.s021, 0, R.string.s021).setIcon(R.drawable.menu_remove);
						} else {
							if (hasSeeding) {
								menu.add(1, R.string.s020, 0, R.string.s020).setIcon(R.drawable.stat_stop);
							}
							if (hasSeeding) {
								menu.add(1, R.string.s986, 0, R.string.s986).setIcon(R.drawable.stat_upload);
							}
							menu.add(2, R.string.s021, 0, R.string.s021).setIcon(R.drawable.menu_remove);
							menu.add(2, R.string.s022, 0, R.string.s022).setIcon(R.drawable.stat_error);
							menu.add(2, R.string.s023, 0, R.string.s023).setIcon(R.drawable.stat_success);
							if (hasSeeding) {
								MyActivity.addGroupDivider(menu);
							}
						}

						if (Pref.listTop) {
							if (!Pref.listBottom && AppUtils.compactMode && !Pref.drawerFooter) {
								if (!Pref.showBrowser) {
									menu.add(8, R.string.s002, 0, R.string.s002).setIcon(R.drawable.menu_brow);
								}
								if (!Pref.showSettings) {
									menu.add(8, R.string.s001, 0, R.string.s001).setIcon(R.drawable.menu_pref);
								}
								if (!Pref.showExit) {
									menu.add(8, R.string.s103, 0, R.string.s103).setIcon(R.drawable.menu_exit);
								}
								if (!Pref.showBrowser || !Pref.showSettings || !Pref.showExit) {
									MyActivity.addGroupDivider(menu);
								}
							}
						} else if (Pref.listBottom) {
							if (!AppUtils.isPortrait) {
								if (!isLimited()) {
									menu.add(6, R.string.s100, 0, R.string.s100).setIcon(R.drawable.menu_search);
								}
								menu.add(6, R.id.menu_help, 0, R.string.s682).setIcon(R.drawable.menu_help);
								MyActivity.addGroupDivider(menu);
							}
						} else if (AppUtils.compactMode) {
							if (Pref.showMore) {
								if (!Pref.showAdd) {
									menu.add(7, R.string.s101, 0, R.string.s101).setIcon(R.drawable.menu_add);
								}
								if (!Pref.showSearch && !isLimited()) {
									menu.add(7, R.string.s100, 0, R.string.s100).setIcon(R.drawable.menu_search);
								}
								if (!Pref.showHelp) {
									menu.add(7, R.id.menu_help, 0, R.string.s682).setIcon(R.drawable.menu_help);
								}
								if (!Pref.showFilter) {
									menu.add(7, getMenuTitleRes(), 0, getMenuTitleRes()).setIcon(getMenuIconRes());
								}
								if (!Pref.showAdd || !Pref.showSearch && !isLimited() || !Pref.showFilter || !Pref.showHelp) {
									MyActivity.addGroupDivider(menu);
								}
							}

							if (!Pref.drawerFooter) {
								if (!Pref.showBrowser) {
									menu.add(8, R.string.s002, 0, R.string.s002).setIcon(R.drawable.menu_brow);
								}
								if (!Pref.showSettings) {
									menu.add(8, R.string.s001, 0, R.string.s001).setIcon(R.drawable.menu_pref);
								}
								if (!Pref.showExit) {
									menu.add(8, R.string.s103, 0, R.string.s103).setIcon(R.drawable.menu_exit);
								}
								if (!Pref.showBrowser || !Pref.showSettings || !Pref.showExit) {
									MyActivity.addGroupDivider(menu);
								}
							}
						}

						AppUtils.tintPopupMenu(menu);
						popup.show();
						break refresh;
					}
					case R.id.action_over:
					case R.id.menu_over:
					case R.string.s121: {
						dismissPopup();
						Activity host = activity;
						(popup = new ProviderHandle(host,
							id == R.id.menu_over ? host.findViewById(R.id.menu_over) : anchor))
							.setOnItemClick(new MainActionListener(this, 1));
						Menu menu = popup.getMenu();
						menu.clear();

						if (bottomBar != null) {
							menu.add(5, R.string.s985, 0, R.string.s985).setIcon(R.drawable.stat_upload);
							menu.add(5, R.string.s988, 0, R.string.s988).setIcon(R.drawable.stat_card);
							menu.add(5, R.string.s989, 0, R.string.s989).setIcon(R.drawable.menu_alls);
							menu.add(1, R.string.s111, 0, R.string.s111).setIcon(R.drawable.menu_open);
							menu.addSubMenu(1, R.string.s110, 0, R.string.s110).setIcon(R.drawable.menu_share);
							menu.add(2, R.string.s014, 0, R.string.s014).setIcon(R.drawable.stat_start);
							menu.add(2, R.string.s152, 0, R.string.s152).setIcon(R.drawable.stat_stop);
							menu.add(4, R.string.s114, 0, R.string.s114).setIcon(R.drawable.menu_begin);
							menu.add(4, R.string.s115, 0, R.string.s115).setIcon(R.drawable.menu_theend);
						} else {
							menu.addSubMenu(1, R.string.s110, 0, R.string.s110).setIcon(R.drawable.menu_share);
							menu.add(1, R.string.s111, 0, R.string.s111).setIcon(R.drawable.menu_open);
							if (AppUtils.compactMode) {
								menu.add(2, R.string.s106, 0, R.string.s106).setIcon(R.drawable.menu_anew);
							}
							menu.add(2, R.string.s014, 0, R.string.s014).setIcon(R.drawable.stat_start);
							menu.add(2, R.string.s152, 0, R.string.s152).setIcon(R.drawable.stat_stop);
							menu.add(5, R.string.s985, 0, R.string.s985).setIcon(R.drawable.stat_upload);
							menu.add(5, R.string.s988, 0, R.string.s988).setIcon(R.drawable.stat_card);
							menu.add(5, R.string.s989, 0, R.string.s989).setIcon(R.drawable.menu_alls);
							menu.add(3, R.string.s112, 0, R.string.s112).setIcon(R.drawable.menu_select);
							menu.add(3, R.string.s113, 0, R.string.s113).setIcon(R.drawable.menu_invert);
							menu.add(3, R.string.s625, 0, R.string.s625).setIcon(R.drawable.menu_interval);
							menu.add(4, R.string.s114, 0, R.string.s114).setIcon(R.drawable.menu_begin);
							menu.add(4, R.string.s115, 0, R.string.s115).setIcon(R.drawable.menu_theend);
							if (AppUtils.compactMode && sortMode == 0 && searchFilter == null) {
								menu.add(9, R.string.s109, 0, R.string.s109).setIcon(R.drawable.menu_up);
								menu.add(9, R.string.s108, 0, R.string.s108).setIcon(R.drawable.menu_down);
							}
						}

						// Items are added first and pruned after. Upload stays only when a special
						// task is selected in tabs mode or on list 1. s988 and s989 also need
						// torrents on. Range and move items go while sorted or searching.
						boolean keepUpload = false;
						if (AppUtils.hasTorrentSupport()) {
							boolean hasTorrent = false;
							for (DownloadTask task : (ArrayList<DownloadTask>) selectedItems) {
								if (task.isUseSpecial()) {
									hasTorrent = true;
									break;
								}
							}
							keepUpload = hasTorrent && (Pref.listTabs || actionMode != 0);
						}
						if (!keepUpload) {
							menu.removeItem(R.string.s985);
						}

						if (Pref.torrentEnabled) {
							boolean hasTorrent = false;
							for (DownloadTask task : (ArrayList<DownloadTask>) selectedItems) {
								if (task.isUseSpecial()) {
									hasTorrent = true;
									break;
								}
							}
							if (!hasTorrent || !Pref.listTabs && actionMode == 0) {
								menu.removeItem(R.string.s988);
								menu.removeItem(R.string.s989);
							}
						} else {
							menu.removeItem(R.string.s988);
							menu.removeItem(R.string.s989);
						}

						if (sortMode != 0) {
							menu.removeItem(R.string.s625);
							menu.removeItem(R.string.s115);
							menu.removeItem(R.string.s114);
						}

						if (searchFilter != null) {
							menu.removeItem(R.string.s112);
							menu.removeItem(R.string.s113);
							menu.removeItem(R.string.s625);
							menu.removeItem(R.string.s115);
							menu.removeItem(R.string.s114);
						}

						MyActivity.addGroupDivider(menu);
						AppUtils.tintPopupMenu(menu);
						popup.show();
						break refresh;
					}
					case R.id.action_pref:
					case R.string.s001:
						AppUtils.launch(new Intent(AppUtils.appContext, Pref.class));
						break refresh;
					case R.id.action_que:
					case R.string.s027:
						switchMode(0);
						break refresh;
					case R.id.action_remove:
					case R.string.s104:
						showConfirmDialog(1);
						break refresh;
					case R.id.action_start_all:
						// With NOTASK set, the start-all dialog is skipped.
						if (!AppUtils.getBoolean("NOTASK", false)) {
							showConfirmDialog(12);
							break refresh;
						}
						AppUtils.startAll(fileType);
						break refresh;
					case R.id.action_stop_all:
						// With NOTASK set, this breaks to the stop-all code after the switch.
						if (!AppUtils.getBoolean("NOTASK", false)) {
							showConfirmDialog(13);
							break refresh;
						}
						break;
					case R.id.action_up:
					case R.string.s109:
						DownloadQueue.moveUp(actionMode, fileType, selectedItems, false);
						mainList.scrollToPage(selectedItems, false);
						break refresh;
					case R.id.menu_help:
					case R.string.s682:
						showHelpMenu();
						break refresh;
					case R.string.s014:
						editList = (ArrayList) selectedItems.clone();
						AppUtils.startTask(-3);
						break deselect;
					case R.string.s019:
						AppUtils.startAll(fileType);
						break refresh;
					case R.string.s020:
						break;
					case R.string.s021:
						showConfirmDialog(3);
						break refresh;
					case R.string.s022:
						DownloadQueue.setStatus(actionMode, fileType, 4);
						break refresh;
					case R.string.s023:
						DownloadQueue.setStatus(actionMode, fileType, 2);
						break refresh;
					case R.string.s100:
						if (searchItem != null) {
							searchItem.expandActionView();
						}
						break refresh;
					case R.string.s110: {
						dismissPopup();
						Activity host = activity;
						(popup = new ProviderHandle(host, host.findViewById(R.id.menu_over) != null
							? activity.findViewById(R.id.menu_over)
							: activity.findViewById(R.id.action_over)))
							.setOnItemClick(new MainActionListener(this, 2));
						AppUtils.loadShareTargets(new MainActionListener(this, 3));
						break refresh;
					}
					case R.string.s111:
						if (selectedItems.size() != 0) {
							((DownloadTask) selectedItems.get(0)).refreshPhase();
						}
						break deselect;
					case R.string.s112:
						// Select all: the filtered list becomes the new selection object, and
						// selection mode starts if it isn't on yet.
						Collections.sort(selectedItems = DownloadQueue.getFiltered(actionMode, fileType));
						if (actionBarMode != 2) {
							setActionMode(2, true);
							animateDrawer(true);
						}
						updateSelectionTitle();
						break refresh;
					case R.string.s113: {
						// Invert the selection within the current list.
						ArrayList list = selectedItems;
						if (list.size() != 0) {
							// Example: list A, B, C, D with B selected gives A, C, D. An empty
							// selection stays empty and leaves selection mode.
							ArrayList all = DownloadQueue.getFiltered(actionMode, fileType);
							for (DownloadTask task : (ArrayList<DownloadTask>) list) {
								all.remove(task);
							}
							list = all;
						}
						selectedItems = list;
						Collections.sort(list);
						if (selectedItems.size() == 0) {
							break deselect;
						}
						updateSelectionTitle();
						break refresh;
					}
					case R.string.s114:
						DownloadQueue.moveUp(actionMode, fileType, selectedItems, true);
						mainList.scrollToPage(selectedItems, false);
						// Moves the selection to the top, then MainRunnable kind 3 runs 100 ms
						// later; s115 does the same for the bottom with kind 4.
						new Handler().postDelayed(new MainRunnable(this, 3), 100L);
						break refresh;
					case R.string.s115:
						DownloadQueue.moveDown(actionMode, fileType, selectedItems, true);
						mainList.scrollToPage(selectedItems, true);
						new Handler().postDelayed(new MainRunnable(this, 4), 100L);
						break refresh;
					case R.string.s152:
						// Clears pausedFlag on special tasks before updateAll, then drops the
						// selection.
						for (DownloadTask task : (ArrayList<DownloadTask>) selectedItems) {
							if (task.isUseSpecial()) {
								task.pausedFlag = false;
							}
						}
						DownloadQueue.updateAll(selectedItems);
						break deselect;
					case R.string.s362:
						new OptionDialogs(this, 0);
						break refresh;
					case R.string.s625: {
						// Extend the selection to every task between the first and the last selected one.
						ArrayList list = selectedItems;
						if (list.size() != 0) {
							list = (ArrayList) list.clone();
							ArrayList all = DownloadQueue.getFiltered(actionMode, fileType);
							Collections.sort(list);
							// Tasks are ordered by rank, and each task of the list strictly
							// between the first and last rank is added. Example: ranks 2 and 6
							// selected adds ranks 3, 4 and 5.
							int first = ((DownloadTask) list.get(0)).rank;
							int last = ((DownloadTask) list.get(list.size() - 1)).rank;
							for (DownloadTask task : (ArrayList<DownloadTask>) all) {
								if (task.rank > first && task.rank < last && !list.contains(task)) {
									list.add(task);
								}
							}
						}
						selectedItems = list;
						Collections.sort(list);
						updateSelectionTitle();
						break refresh;
					}
					case R.string.s916:
						AppUtils.openUrl(AppUtils.getString(R.string.str05));
						break refresh;
					case R.string.s917:
						AppUtils.openUrl(AppUtils.getString(R.string.str06));
						break refresh;
					case R.string.s918: {
						// The support mail uses a mailto: URI, so only mail apps answer; the
						// subject is the app name plus its version.
						Intent intent = new Intent("android.intent.action.SENDTO");
						intent.setData(Uri.parse("mailto:"));
						intent.putExtra("android.intent.extra.EMAIL",
							new String[]{AppUtils.getString(R.string.str00)});
						intent.putExtra("android.intent.extra.SUBJECT",
							AppUtils.getString(R.string.app_main) + " " + AppUtils.versionName());
						AppUtils.launch(intent);
						break refresh;
					}
					case R.string.s985:
						editList = (ArrayList) selectedItems.clone();
						AppUtils.startTask(-5);
						break deselect;
					case R.string.s986:
						AppUtils.startTask(-4);
						break refresh;
					case R.string.s988:
						editList = (ArrayList) selectedItems.clone();
						AppUtils.startTask(-6);
						break deselect;
					case R.string.s989:
						editList = (ArrayList) selectedItems.clone();
						AppUtils.startTask(-7);
						break deselect;
					default:
						break refresh;
				}

				// Stop all tasks of the current list.
				if (Pref.listTabs || actionMode == 1) {
					DownloadQueue.stopSeeding();
				}
				DownloadQueue.updateAll(DownloadQueue.getFiltered(actionMode, fileType));
				break refresh;
			}
			// Reached through break deselect.
			clearSelection(true);
		}

		// Each handled id ends here with a full refresh before the base class runs.
		refreshAll();
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected final void onPause() {
		AppUtils.getEditor()
			.putInt("ACT_FULL", actionMode)
			.putInt("ACT_FONE", firstStatusFilter)
			.putInt("ACT_FTWO", secondStatusFilter)
			.putInt("ACT_TYPE_2", fileType)
			.putInt("ACT_SORT_2", sortMode)
			.putInt("ACT_DATE", dateFilter)
			.apply();

		if (dialog != null) dialog.dismiss();
		dialog = null;

		resumed = false;

		if (pollingTask != null) {
			pollingTask.cancel(true);
			pollingTask = null;
		}

		try {
			super.onPause();
		} catch (Throwable e) {
			finish();
		}
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 102) {
			if (grantResults.length > 0 && grantResults[0] == 0) {
				AppUtils.showMessage(R.string.s074);
			}
			AppUtils.putBoolean("RATIONALE", true);
		}
	}

	@Override
	protected final void onResume() {
		try {
			super.onResume();
		} catch (Throwable e) {
			finish();
			return;
		}

		// Later resumes install a fresh handler; the first keeps the one onCreate set.
		if (resumedBefore) {
			AppUtils.setHandler(new Handler());
		} else {
			resumedBefore = true;
		}

		// Recreate the activity when a layout or theme setting changed.
		if (cachedTheme != Pref.themeId()
			|| cachedAccentColor != Pref.accentColor
			|| cachedBarColor != Pref.toolbarColor
			|| cachedBackgroundColor != Pref.mainColor
			|| cachedTabs != Pref.listTabs
			|| cachedTabletDrawer != Pref.listLeft
			|| cachedFooterReversed != Pref.listReverse
			|| cachedBottomBar != Pref.listBottom
			|| cachedDrawerFooter != Pref.drawerFooter
			|| cachedListColored != Pref.listColoredIcons
			|| cachedTopBar != Pref.listTop
			|| cachedInvert != Pref.listInvert
			|| cachedItemColor != Pref.itemColor
		) {
			// The restart mirrors restartActivity: same intent, no transition, and a failed start
			// ignored.
			cachePrefs();
			Intent intent = getIntent();
			overridePendingTransition(0, 0);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			finish();
			overridePendingTransition(0, 0);
			try {
				startActivity(intent);
			} catch (Throwable e) {}
			return;
		}
		// Only a resume that didn't restart marks resumed, starts the service and posts
		// MainRunnable kind 1 to the top view.
		resumed = true;
		// The service keeps the program running while a screen is used (it also resets the idle count).
		AppUtils.startService(new Handler());
		drawerDragging = false;
		((LinearLayout) binding.topOrProgress).post(new MainRunnable(this, 1));
	}
}
