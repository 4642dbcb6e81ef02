/*
 * Provides an activity base whose UI pieces are handed in through setters, often typed as Object
 * and cast. These pieces are the toolbar action bar, the drawer layout and toggle, the view pager,
 * the tab strip, the search view and the action mode. Small wrapper methods then drive them. Each
 * wrapper checks its target for null and does nothing, or returns false or null, when that piece
 * was never set. Setters must run before the calls that use them: setToolbar before the action bar
 * methods, setDrawerLayout before initDrawerToggle, and setViewPager before the pager methods.
 */
package com.dv.get.all.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.SearchView;
import android.widget.Toolbar;

import com.dv.get.Pref;

public class MyActivity extends Activity
{
	private ActionBar actionBar;
	/**
	 * Set by startSelectionMode; the finish and title methods do nothing while it is null.
	 */
	ActionMode actionMode;
	private a.a.a.a.g drawerToggle;
	private DrawerLayout drawerLayout;
	private PagerTabStrip pagerTabStrip;
	private SearchView searchView;
	private ViewPager viewPager;
	/**
	 * Does nothing unless the dark theme preference is on and the FORCE_DARK feature passes one of
	 * its two checks. When the first check passes, the platform setForceDark call is used;
	 * otherwise the settings go through the other helper with the value 2.
	 */
	public static void applyForceDark( WebView webView )
	{
		if( !Pref.isDarkTheme() ) return;
		b.a.a.d feature = b.a.a.d.a( "FORCE_DARK" );
		if( !feature.b() && !feature.c() ) return;
		
		WebSettings settings = webView.getSettings();
		b.a.a.d forceDark = b.a.a.d.a( "FORCE_DARK" );
		if( forceDark.b() )
			settings.setForceDark( WebSettings.FORCE_DARK_ON );
		else if( forceDark.c() )
			b.a.a.g.c().a( settings ).a( 2 );
		else throw new UnsupportedOperationException( "This method is not supported by the current version of the framework and the current WebView APK" );
	}
	/**
	 * Forwards a configuration change to the drawer toggle when one exists; a non-null argument
	 * that is not a Configuration throws ClassCastException.
	 */
	public void notifyConfigChanged( Object config ) { if( drawerToggle != null ) { Configuration configuration = (Configuration)config; drawerToggle.e(); } }
	
	/**
	 * Installs the toolbar as the action bar and caches it; until this runs, every action bar
	 * method below is a no-op.
	 */
	public void setToolbar( Object bar ) { super.setActionBar((Toolbar)bar); actionBar = super.getActionBar(); }
	
	public void onAfterDrawerSetup() {}
	public void drawerAdd( View view ) { if( drawerLayout != null && view != null ) drawerLayout.addView( view ); }
	public void attachDrawerListener() { if( drawerLayout != null && drawerToggle != null ) drawerLayout.setDrawerListener( drawerToggle ); }
	public void onBeforeDrawerSetup() {}
	/**
	 * Enables the home button and shows the given layout as a custom view with an empty title.
	 * Returns that view, or null when no action bar was set.
	 */
	public View setCustomActionBarView( int res ) { if( actionBar != null ) { actionBar.setHomeButtonEnabled( true ) ;actionBar.setDisplayShowCustomEnabled( true ); actionBar.setCustomView( res ) ; actionBar.setTitle( "" ); return actionBar.getCustomView(); } else return null; }
	public void drawerClose( View view ) { if( drawerLayout != null && view != null ) drawerLayout.closeDrawer(view); }
	public void drawerOpen( View view ) { if( drawerLayout != null && view != null ) drawerLayout.openDrawer( view ); }
	public void drawerRemove( View view ) { if( drawerLayout != null && view != null ) drawerLayout.removeView( view ); }
	/**
	 * False when either the layout or the view is missing.
	 */
	public boolean isDrawerOpen( View view ) { return drawerLayout != null && view != null && drawerLayout.r( view ); }
	/**
	 * Needs both the layout and a toggle before it clears the listener.
	 */
	public void clearDrawerListener() { if( drawerLayout != null && drawerToggle != null ) drawerLayout.setDrawerListener( null ); }
	/**
	 * Call before initDrawerToggle, which captures this layout when it builds the toggle.
	 */
	public void setDrawerLayout( Object layout ) { drawerLayout = (DrawerLayout)layout; }
	/**
	 * Returns false when no toggle exists, leaving the item to the caller.
	 */
	public boolean handleToggleItem( Object item ) { return drawerToggle != null && drawerToggle.g((MenuItem)item); }
	public void setDrawerLockMode( int lockMode, View drawerView ) { if( drawerLayout != null && drawerView != null ) drawerLayout.setDrawerLockMode( lockMode, drawerView ); }
	public void onAfterHook() {}
	public void onResumeHook() {}
	public void onStopHook() {}
	public void syncDrawerState() { if( drawerToggle != null ) drawerToggle.h(); }
	public void setActionBarTitle( String title ) { if( actionBar != null ) actionBar.setTitle( title ); }
	public void setSubtitleRes( int resid ) { if( actionBar != null ) actionBar.setSubtitle( resid ); }
	public void setTitleRes( int resid ) { if( actionBar != null ) actionBar.setTitle( resid ); }
	/**
	 * Always sets the subtitle to null; the string argument is ignored.
	 */
	public void clearSubtitle( String subtitle ) { if( actionBar != null ) actionBar.setSubtitle( null ); }
	/**
	 * Group dividers exist only from Android P; on older versions the menu is left unchanged.
	 */
	public void enableMenuGroupDividers( Menu menu ) { if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ) menu.setGroupDividerEnabled( true ); }
	public void setActionBarDisplayHomeAsUpEnabled( boolean showHomeAsUp ) { if( actionBar != null ) actionBar.setDisplayHomeAsUpEnabled( showHomeAsUp ); }
	public void finishActionMode()
	{
		if( actionMode != null )
			actionMode.finish();
	}
	public void setActionModeSubtitle( String subtitle )
	{
		if( actionMode != null )
			actionMode.setSubtitle( subtitle );
	}
	public void setActionModeTitle( String title )
	{
		if( actionMode != null )
			actionMode.setTitle( title );
	}
	/**
	 * Starts an action mode whose callback wraps the four handlers, and keeps the mode for the
	 * finish and title methods. If startActionMode returns null, those methods see no mode.
	 */
	public void startSelectionMode( ActionModeMenuCallback on, ActionItemCallback cab, ActionModeMenuCallback onBefore, ActionModeEndCallback onFinish )
	{
		actionMode = startActionMode( new ActionModeCallback( this, on, cab, onBefore, onFinish ) );
	}
	public void setActionExpandListener( ExpandCallback on, ExpandCallback onBefore, MenuItem item )
	{
		item.setOnActionExpandListener( new ActionExpandListener( this, on, onBefore ) );
	}
	/**
	 * Replaces any earlier page listener; does nothing until setViewPager has run.
	 */
	public void setPageChangeListener( ChangeCallback onBefore, ChangeCallback on )
	{
		if( viewPager != null )
			viewPager.setOnPageChangeListener( new PageChangeListener( this, onBefore, on ) );
	}
	public void setPage( int page )
	{
		if( viewPager != null )
			viewPager.setCurrentItem( page );
	}
	public void setPagerAdapter( Object fragmentPagerAdapter ) { if( viewPager != null ) viewPager.setAdapter( (PagerAdapter)fragmentPagerAdapter ); }
	public void setPagerVisibility( int visibility ) { if( viewPager != null ) viewPager.setVisibility( visibility ); }
	public void setViewPager( Object viewPager ) { this.viewPager = (ViewPager)viewPager; }
	/**
	 * Casts the item's action view to SearchView, which throws for another view type. Returns
	 * quietly when the item has no action view, leaving searchView null.
	 */
	public void setSearchItem( QueryCallback listener, MenuItem item, String hint )
	{
		searchView = (SearchView)item.getActionView();
		if( searchView == null ) return;
		
		searchView.setQueryHint( hint );
		searchView.setOnQueryTextListener( new QueryTextListener( this, listener ) );
	}
	public void setPagerTabStrip( Object pagerTabStrip ) { this.pagerTabStrip = (PagerTabStrip)pagerTabStrip; }
	public void setTabStripVisibility( int visibility ) { if( pagerTabStrip != null ) pagerTabStrip.setVisibility( visibility ); }
	/**
	 * Builds the toggle only once, so later calls keep the first toggle and the layout it
	 * captured. stringId is passed in both string positions.
	 */
	public void initDrawerToggle( ChangeCallback listener, DrawerCallback open, DrawerCallback close, int drawerImageBtn, int stringId )
	{
		if( drawerToggle == null )
			drawerToggle = new DrawerToggle( this, this, drawerLayout, drawerImageBtn, stringId, stringId, listener, open, close );
	}
}
