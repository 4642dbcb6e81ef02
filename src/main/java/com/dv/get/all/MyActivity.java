/*
 * Provides a base Activity whose setToolbar picks, from the television boolean resource, between
 * the framework action bar and a bar inflated from back_tvbar. Title, subtitle, home button, menu
 * and custom view calls are then sent to whichever of the two exists, with customViews from
 * setCustomView taking priority for titles. It also wraps an optional DrawerLayout, wires
 * SearchView callbacks and styling, and colors the system bars. setToolbar must run before the
 * bar-dependent methods, because until then actionBar and tvBarViews are both null.
 */
package com.dv.get.all;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toolbar;

import app.binding.SearchBarBinding;
import app.graph.MenuDividers;
import app.ui.AppUtils;
import app.ui.MainActionListener;
import app.ui.MainMenuClickListener;
import app.ui.MenuCallbackHandler;

import com.app.get.Pref;
import com.app.get.R;
import androidx.drawerlayout.widget.DrawerLayout;

import java.lang.reflect.Field;

import ui.listeners.ActivityClickListener;
import ui.listeners.ClickHandler;
import ui.listeners.DescriptionLongClickListener;
import ui.listeners.DrawerListener;

import app.finder.CrashReport;

/**
 * Shared activity base that runs one of two toolbar paths. setToolbar sets either actionBar
 * (framework Toolbar) or tvBarViews (inflated TV bar), never both, so the later methods try
 * actionBar first and then tvBarViews.
 */
public class MyActivity extends Activity {
	/**
	 * Initial value of menuItemId.
	 */
	public static final int DEFAULT_MODE = 0;

	Toolbar toolbar;
	ActionBar actionBar;

	private boolean television;

	private DrawerLayout drawer;
	private SearchView searchView;
	/**
	 * Hashes of the last title and subtitle sent to actionBar; -1 means nothing has been sent yet,
	 * and only a different hash triggers another setTitle or setSubtitle.
	 */
	private int titleHash = -1;
	private int subtitleHash = -1;

	public int menuItemId = DEFAULT_MODE;
	public View menuItem = null;

	/**
	 * Set by setCustomView for layouts with a title view; when present it receives titles and
	 * subtitles ahead of either bar.
	 */
	private SearchBarBinding customViews;
	private SearchBarBinding tvBarViews;

	public static void addGroupDivider(Menu menu) {
		// Skipped below API 28 and on EMUI builds
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			boolean hasEmui = false;

			// Reads the system property by reflection on the hidden SystemProperties class; any
			// exception, such as a missing class or a null result, leaves hasEmui false so
			// dividers are still enabled.
			try {
				Class<?> emuiClazz = Class.forName("android.os.SystemProperties");
				hasEmui = ((String) emuiClazz.getMethod("get", String.class).invoke(emuiClazz, "ro.build.version.emui")).startsWith("EmotionUI_");
			} catch (Throwable thr) { }

			if (!hasEmui) MenuDividers.enableDividers(menu);
		}
	}

	/* Inflate Toolbar and custom views */

	public final void setToolbar(Toolbar toolbar) {
		// Setup device specific toolbar
		if (television = this.getResources().getBoolean(R.bool.television)) {
			// The resource value is also stored for isLimited; on TV the passed toolbar is used
			// only to find its parent, whose children are all replaced by the inflated bar.
			View view = getLayoutInflater().inflate(R.layout.back_tvbar, null, false);
			RelativeLayout root = (RelativeLayout) view;

			// Look up the TV bar views; the first missing one is reported
			int missingId;
			// Each lookup sets missingId before its check, so breaking out of the labelled block
			// leaves the ID of the first missing view for the exception below, while finishing the
			// block returns and skips the throw.
			missing: {
				missingId = R.id.acts;
				LinearLayout acts = (LinearLayout) CrashReport.findChildView(missingId, view);
				if (acts == null) break missing;

				missingId = R.id.custom;
				FrameLayout custom = (FrameLayout) CrashReport.findChildView(missingId, view);
				if (custom == null) break missing;

				missingId = R.id.gamb;
				ImageButton gamb = (ImageButton) CrashReport.findChildView(missingId, view);
				if (gamb == null) break missing;

				missingId = R.id.subtitle;
				TextView subtitle = (TextView) CrashReport.findChildView(missingId, view);
				if (subtitle == null) break missing;

				missingId = R.id.title;
				TextView title = (TextView) CrashReport.findChildView(missingId, view);
				if (title == null) break missing;

				missingId = R.id.titles;
				LinearLayout titles = (LinearLayout) CrashReport.findChildView(missingId, view);
				if (titles == null) break missing;

				tvBarViews = new SearchBarBinding(root, root, acts, custom, gamb, subtitle, title, titles);

				// Every child of the parent, the toolbar included, is removed, so actionBar stays
				// null and later calls take the TV branches.
				ViewGroup parent = (ViewGroup) toolbar.getParent();
				parent.removeAllViews();
				parent.addView(tvBarViews.asRelativeLayout());

				tvBarViews.searchEdit.setTextColor(Pref.getBlackTextColor());
				tvBarViews.remsCheck.setTextColor(Pref.getToolbarHintColor());
				return;
			}
			// The resource name of the missing ID goes into the message so the absent view can be
			// identified.
			String resourceName = view.getResources().getResourceName(missingId);
			throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
		}

		// Setup default toolbar
		this.toolbar = toolbar;
		// Only reached off TV; after setActionBar, getActionBar returns the wrapper that all
		// actionBar branches use.
		this.setActionBar(this.toolbar);

		// Setup basic toolbar views
		this.toolbar.setTitleTextColor(Pref.getBlackTextColor());
		this.toolbar.setSubtitleTextColor(Pref.getToolbarHintColor());

		this.actionBar = getActionBar();
		// Cleared titles pair with hashes still at -1, so the first setBarTitle and
		// setBarSubtitle calls reach the action bar.
		this.actionBar.setTitle(null);
		this.actionBar.setSubtitle(null);
	}

	public final View setCustomView(int layoutId)  {
		// Requires setToolbar first: with neither bar set, view stays null and the findViewById
		// check below throws.
		View view = null;

		if (actionBar != null) {
			// Inflate default actionBar view
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setCustomView(layoutId);
			// getCustomView returns the view inflated from layoutId, already attached to the
			// action bar.
			view = actionBar.getCustomView();

		} else if (tvBarViews != null) {
			// Inflate TV searchbar view
			view = getLayoutInflater().inflate(layoutId, tvBarViews.asRelativeLayout(), false);
			((FrameLayout) tvBarViews.catsCheck).addView(view);
		}

		// Prepare toolbar views
		if (view.findViewById(R.id.title) != null) {
			// Only layouts that contain a title view are bound, and they must then hold every ID
			// below or a NullPointerException names the first one missing.
			int missingId;
			missing: {
				missingId = R.id.custom;
				LinearLayout custom = (LinearLayout) CrashReport.findChildView(missingId, view);
				if (custom == null) break missing;

				missingId = R.id.dateing;
				ImageView dateing = (ImageView) CrashReport.findChildView(missingId, view);
				if (dateing == null) break missing;

				missingId = R.id.sorting;
				ImageView sorting = (ImageView) CrashReport.findChildView(missingId, view);
				if (sorting == null) break missing;

				missingId = R.id.stating;
				ImageView stating = (ImageView) CrashReport.findChildView(missingId, view);
				if (stating == null) break missing;

				missingId = R.id.subtitle;
				TextView subtitle = (TextView) CrashReport.findChildView(missingId, view);
				if (subtitle == null) break missing;

				missingId = R.id.title;
				TextView title = (TextView) CrashReport.findChildView(missingId, view);
				if (title == null) break missing;

				missingId = R.id.titles;
				LinearLayout titles = (LinearLayout) CrashReport.findChildView(missingId, view);
				if (titles == null) break missing;

				// The inflated root must be a LinearLayout; from here on customViews takes
				// setBarTitle and setBarSubtitle away from both bars.
				this.customViews = new SearchBarBinding((LinearLayout) view, custom, dateing, sorting, stating, subtitle, title, titles);
				subtitle.setTextColor(Pref.getToolbarHintColor());
				return view;
			}
			String resourceName = view.getResources().getResourceName(missingId);
			throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
		}

		// Layouts without a title view come back unbound and leave customViews as it was.
		return view;
	}

	/* Methods */

	// Drawer items
	public void drawerAdd(View subj) {
		// The parent check keeps a view already in the drawer from being added twice; all four
		// drawer helpers do nothing before setDrawer or when subj is null.
		if (drawer != null && subj != null && subj.getParent() != drawer)
			this.drawer.addView(subj);
	}

	public void drawerClose(View subj) {
		if (drawer != null && subj != null)
			drawer.closeDrawer(subj);
	}
	
	public void drawerOpen(View subj) {
		if (drawer != null && subj != null)
			drawer.openDrawer(subj);
	}
	
	public void drawerRemove(View subj) {
		// Removes only a view that is a direct child of the drawer.
		if (drawer != null && subj != null && subj.getParent() == drawer)
			this.drawer.removeView(subj);
	}

	// Toolbar buttons
	public final void setHomeEnabled(boolean enable) {
		// On TV the home control is the binding's dirsButton, shown or removed from layout with
		// GONE instead of toggling an up arrow.
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(enable);
		} else if (tvBarViews != null) {
			((ImageButton) tvBarViews.dirsButton).setVisibility(enable ? View.VISIBLE : View.GONE);
		}
	}

	public final void setHomeButton(int id, View.OnClickListener clickListener) {
		// clickListener is used only on the TV path; the action bar branch ignores it and retints
		// the toolbar so the new indicator matches.
		if (actionBar != null) {
			actionBar.setHomeAsUpIndicator(id);
			AppUtils.tintToolbar(toolbar);
		} else if (tvBarViews != null) {
			((ImageButton) tvBarViews.dirsButton).setImageResource(id);
			((ImageButton) tvBarViews.dirsButton).setOnClickListener(clickListener);
			AppUtils.tintIcon((ImageButton) tvBarViews.dirsButton);
		}
	}

	// Toolbar header
	public final void setBarSubtitleRes(int id) {
		setBarSubtitle(AppUtils.getString(id));
	}

	public final void setBarSubtitle(String text) {
		// Null or empty text hides the target view and any other text shows it; the targets are
		// tried as customViews, then actionBar, then tvBarViews.
		int visibility = (text == null || text.length() == 0) ? View.GONE : View.VISIBLE;

		if (customViews != null) {
			AppUtils.setText(customViews.remsCheck, text);
			customViews.remsCheck.setVisibility(visibility);

		} else if (actionBar != null && subtitleHash != text.hashCode()) {
			// Prevent redundant refresh
			subtitleHash = text.hashCode();
			// Example: setting "Inbox" twice stores its hash on the first call; the second call
			// fails the hash test, falls to the tvBarViews branch, which is null on this path, and
			// changes nothing.
			actionBar.setSubtitle(text);

			// Draw own views
		} else if (tvBarViews != null) {
			AppUtils.setText(tvBarViews.remsCheck, text);
			tvBarViews.remsCheck.setVisibility(visibility);
		}
	}

	public final void setBarTitle(String text) {
		// Works like setBarSubtitle, using titleHash and the binding's searchEdit view.
		int visibility = (text == null || text.length() == 0) ? View.GONE : View.VISIBLE;

		if (customViews != null) {
			AppUtils.setText(customViews.searchEdit, text);
			customViews.searchEdit.setVisibility(visibility);

		} else if (actionBar != null && titleHash != text.hashCode()) {
			// Prevent redundant refresh
			titleHash = text.hashCode();
			actionBar.setTitle(text);

			// Draw own views
		} else if (tvBarViews != null) {
			AppUtils.setText(tvBarViews.searchEdit, text);
			tvBarViews.searchEdit.setVisibility(visibility);
		}
	}

	// Toolbar menu items
	@Override
	public final void invalidateOptionsMenu() {
		// Returns early once the activity is finishing, so no menu is rebuilt.
		if (isFinishing()) return;

		if (actionBar != null) {
			super.invalidateOptionsMenu();

		} else if (tvBarViews != null) {
			// With no framework bar on TV, the options menu is rebuilt by hand as button views
			// inside the binding's searchLayout.
			ViewGroup buttons = tvBarViews.searchLayout;

			// Reset the TV bar before rebuilding its buttons
			tvBarViews.asRelativeLayout().setBackgroundColor(Pref.toolbarColor);
			tvBarViews.searchLayout.removeAllViews();

			// Create temporary menu object
			Menu menuItems = null;
			// MenuBuilder is a hidden platform class created by reflection; if that fails the
			// method returns after the buttons were cleared, leaving the bar empty.
			try {menuItems = (Menu) Class.forName("com.android.internal.view.menu.MenuBuilder").getDeclaredConstructor(Context.class).newInstance(this);}
			catch (Throwable thr) { return; }

			// Invoke normal callback
			onCreateOptionsMenu(menuItems);
			
			// Prepare menu items
			for (int i = 0; i < menuItems.size(); i++) {
				// The temporary menu is filled by the usual onCreateOptionsMenu, so each visible
				// item becomes one button and hidden items get none.
				final MenuItem item = menuItems.getItem(i);
				if (!item.isVisible()) continue;

				// Use the item's own action view if it has one
				View view = item.getActionView();
				// Items without an action view get an inflated item_tvmenu ImageView showing the
				// icon and an ActivityClickListener with mode 1; action views keep their own click
				// handling.
				if (view == null) {
					// Create menu item view
					view = getLayoutInflater().inflate(R.layout.item_tvmenu, (ViewGroup)tvBarViews.asRelativeLayout(), false);
					view.setOnClickListener(new ActivityClickListener(this, 1));
					((ImageView) view).setImageDrawable(item.getIcon());
				}

				// Every button, inflated or taken from the action view, carries its item's ID and
				// title and gets a mode-1 long-click listener.
				view.setId(item.getItemId());
				view.setOnLongClickListener(new DescriptionLongClickListener(1));
				view.setContentDescription(item.getTitle());
				buttons.addView(view);
			}
		}
	}


	// Other
	public final void setTitleClickListener(MainMenuClickListener listener) {
		// Only has an effect once setCustomView has bound customViews. A non-null listener makes
		// the title area clickable and colors the title badgeColor when listColoredIcons is set,
		// else accentColor; null removes the click and restores the normal text color.
		if (customViews != null) {
			((LinearLayout) customViews.addButton).setOnClickListener(listener);
			((LinearLayout) customViews.addButton).setClickable(listener != null);

			customViews.searchEdit.setTextColor(
					(listener != null)
							? (Pref.listColoredIcons ? Pref.badgeColor : Pref.accentColor)
							: Pref.getBlackTextColor());
		}
	}

	public final void applyDefaultTheme() {
		Window window = this.getWindow();
		View view = window.getDecorView();

		AppUtils.getColor(R.color.def_old);

		// Change status- and navigationBar color
		window.setStatusBarColor(Pref.toolbarColor);
		// Both system bars take the toolbar color so they blend with it.
		window.setNavigationBarColor(Pref.toolbarColor);

		// Change color of status- and navigationBar icons (black/white)
		if (Pref.isDarkMode()) {
			// The first call replaces any existing flags with the light status bar flag; the
			// second ORs in the light navigation bar flag.
			view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			view.setSystemUiVisibility(view.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
		}
	}



	/* UI-related methods */

	public final boolean isDrawerOpen(ViewGroup view) {
		// False when no drawer is set or view is null.
		return (drawer != null && view != null)
			&& drawer.isDrawerOpen(view);
	}

	public final void  setDrawerCallbacks(DrawerListener drawerListener, ClickHandler openListener, ClickHandler closeListener) {
		// Requires setDrawer first, as drawer is used without a null check; setDrawerListener
		// replaces any earlier listener.
		drawer.setDrawerListener(new ActivityDrawerListener(drawerListener, openListener, closeListener));
	}

	public final void setDrawer(DrawerLayout layout) {
		this.drawer = layout;
	}

	public final void setDrawerLockMode(int lockMode, ViewGroup view) {
		if (drawer != null && view != null)
			drawer.setDrawerLockMode(lockMode, view);
	}

	/* Getters */

	public final boolean isLimited() {
		// True only when setToolbar found the television resource set; false before setToolbar
		// runs.
		return television;
	}

	/* Connect */

	public final void setSearchCallbacks(MenuCallbackHandler expandArgs, MenuCallbackHandler collapseArgs, MenuItem searchItem) {
		// Both handler sets are captured now and chosen later by direction in MenuExpandListener.
		searchItem.setOnActionExpandListener(new MenuExpandListener(this, expandArgs, collapseArgs));
	}

	public final void setupSearch(MainActionListener listener, MenuItem searchItem, String hint) {
		// Returns without setup when the item has no SearchView action view; searchView then holds
		// null for getSearchView.
		searchView = (SearchView) searchItem.getActionView();
		if (searchView == null) return;

		// Setup SearchView
		searchView.setQueryHint(hint);
		// Every query change and submit is forwarded unchanged to listener.
		searchView.setOnQueryTextListener(new SearchQueryListener(listener));

		Context context = searchView.getContext();
		Resources resources = context.getResources();

		// Customize SearchView look
		try {
			// Internal SearchView parts are found by framework ID name through getIdentifier; any
			// failure while clearing these two backgrounds is ignored, but the tint and margin
			// calls after the try are not guarded.
			searchView.findViewById(resources.getIdentifier("android:id/search_plate", null, null)).setBackground(null);
			searchView.findViewById(resources.getIdentifier("android:id/submit_area", null, null)).setBackground(null);
		} catch (Throwable ignored) { }
		AppUtils.tintIcon((ImageView) searchView.findViewById(resources.getIdentifier("android:id/search_close_btn", null, null)));
		AppUtils.setMargins(searchView.findViewById(resources.getIdentifier("android:id/search_edit_frame", null, null)), 0, 0, 0, 0);

		// Customize SearchEditText Look
		TextView searchText = (TextView) searchView.findViewById(resources.getIdentifier("android:id/search_src_text", null, null));
		// Stops here if the text field can't be found, leaving text colors and cursor unstyled.
		if (searchText == null) return;

		// Change padding and text colors
		searchText.setPadding(0, 0, 0, 0);
		searchText.setTextColor(Pref.getBlackTextColor());
		searchText.setHintTextColor(Pref.getToolbarHintColor());

		final int SDK = Build.VERSION.SDK_INT;

		// Change EditText colors
		int[][] focusStates = {
				{android.R.attr.state_focused},
				{android.R.attr.state_pressed},
				new int[]{}
		};
		int[] focusColor = {
				Pref.accentColor,
				Pref.accentColor,
				AppUtils.getColor(Pref.isLightTheme() ? R.color.check_light_back : R.color.check_black_back)
		};
		// ColorStateList uses the first matching row: focused or pressed gets accentColor, and the
		// empty row matches everything else, giving check_light_back or check_black_back by theme.
		searchText.setBackgroundTintList(new ColorStateList(focusStates, focusColor));

		// Change cursor color
		if (SDK >= 29) {
			// API 29 and up has a public setter, so the cursor becomes a plain rectangle
			// cursor_width wide in accentColor.
			ShapeDrawable shape = new ShapeDrawable(new RectShape());
			shape.setIntrinsicWidth(AppUtils.getDimension(R.dimen.cursor_width));
			shape.getPaint().setColor(Pref.accentColor);
			searchText.setTextCursorDrawable(shape);
		
		} else if (SDK < 28) {
			// Below API 28 the cursor is recolored by reflection on hidden TextView and Editor
			// fields: the cursor resource is loaded twice, tinted with SRC_IN, and stored as
			// Editor's two-element mCursorDrawable array; any failure keeps the default cursor.
			// API 28 matches neither branch and keeps it too.
			try {
				Field cursorRes = TextView.class.getDeclaredField("mCursorDrawableRes");
				cursorRes.setAccessible(true);
				int cursorDrawable = cursorRes.getInt(searchText);

				Field editor = TextView.class.getDeclaredField("mEditor");
				editor.setAccessible(true);
				Object editorObj = editor.get(searchText);

				Field cursor = editorObj.getClass().getDeclaredField("mCursorDrawable");
				cursor.setAccessible(true);
				Drawable[] cursorArray = {
						searchText.getContext().getResources().getDrawable(cursorDrawable),
						searchText.getContext().getResources().getDrawable(cursorDrawable),
				};
				cursorArray[0].setColorFilter(Pref.accentColor, PorterDuff.Mode.SRC_IN);
				cursorArray[1].setColorFilter(Pref.accentColor, PorterDuff.Mode.SRC_IN);
				cursor.set(editorObj, cursorArray);
			} catch (Throwable ignored) { }
		}
	}

	public final SearchView getSearchView() {
		return searchView;
	}

	/* Custom view */
	public final ViewGroup attachBar(View buttons) {
		// Only a LinearLayout is processed: each direct child gets mode-0 click and long-click
		// listeners and ImageButton children are tinted; any other view, or null, returns null.
		if (buttons instanceof LinearLayout) {
			LinearLayout layout = (LinearLayout) buttons;

			for (int i = 0; i < layout.getChildCount(); i++) {
				View view = layout.getChildAt(i);
				view.setOnClickListener(new ActivityClickListener(this, 0));
				view.setOnLongClickListener(new DescriptionLongClickListener(0));

				if (view instanceof ImageButton)
					AppUtils.tintIcon((ImageView)view);
			}
			return layout;
		}

		return null;
	}

}
