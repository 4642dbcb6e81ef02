/*
 * Builds one of two dialogs for the Main screen and stores it in mainRef.dialog without showing
 * it. Flag 1 gives a non-cancelable list of four checkboxes, one per download queue state, each
 * mirroring a Pref flag persisted under EXPR_FLAG1 to EXPR_FLAG4; the setFlag methods record
 * changes and updateTotalCount keeps the OK button's count equal to the downloads in the checked
 * states. Any other flag gives the about dialog with a version line and three fixed strings.
 */
package com.app.get;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.binding.AboutBinding;
import app.binding.DialogBinding;
import app.binding.PrefCheckBinding;
import app.finder.CrashReport;
import app.ui.AppUtils;
import download.DownloadQueue;

final class OptionDialogs
{
	private DialogBinding dialogBinding;
	final Main owner;
	
	// flag 1 builds the check list dialog, any other value the about dialog
	public OptionDialogs(Main mainRef, int flag)
	{
		if( flag != 1 ) {
			owner = mainRef;
	
			// With a missing or finishing activity the constructor returns without a binding or a
			// dialog.
			if( owner.activity == null ||
				owner.activity.isFinishing() ) {
					return;
			}

			dialogBinding = DialogBinding.inflate(mainRef.inflater);
			dialogBinding.title.setText( R.string.s362 );
			AppUtils.setButtonText( (Button) dialogBinding.okay, R.string.s018, true );
			((Button) dialogBinding.cancel).setVisibility( View.GONE );
			((Button) dialogBinding.okay).setOnClickListener( new ButtonClickListener(
				this, 6 ));

			// Each required view is looked up in turn; a missing one throws with its resource
			// name, and the dialog is built only when all four exist.
			final View authorNameView = mainRef.inflater.inflate(
				R.layout.dialog_about, null, false );
			final int a1 = R.id.about1;
			TextView about1 = (TextView) CrashReport.findChildView(
				a1, authorNameView );
			if( about1 != null )
			{
				final int id2 = R.id.about2;
				TextView about2 =  (TextView) CrashReport.findChildView(
					id2, authorNameView );
				if( about2 != null )
				{
					final int id3 = R.id.about3;
					TextView about3 =  (TextView) CrashReport.findChildView(
						id3, authorNameView );
					if( about3 != null )
					{
						final int id4 = R.id.about4;
						TextView about4 =  (TextView) CrashReport.findChildView(
							id4, authorNameView );
						if( about4 != null )
						{
							AboutBinding aboutBinding = new AboutBinding(
								(ScrollView) authorNameView, about1,
								about2, about3, about4, (ScrollView) authorNameView );
							
							about1.setText( AppUtils.versionName() );	
							about2.setText( R.string.str01 );
							about3.setText( R.string.str02 );
							about4.setText( R.string.s370 );
							
							// The dialog is built here but not shown.
							mainRef.dialog = AppUtils.buildDialog(
								owner.activity, dialogBinding, aboutBinding.getRoot());
							
							return;	
						}
						
						throw new NullPointerException(
						"Missing required view with ID: ".concat(
							authorNameView.getResources().getResourceName( id4 )));
					}
					
					throw new NullPointerException(
					"Missing required view with ID: ".concat(
						authorNameView.getResources().getResourceName( id3 )));
				}
				
				throw new NullPointerException(
					"Missing required view with ID: ".concat(
						authorNameView.getResources().getResourceName( id2 )));
			}
			
			throw new NullPointerException(
				"Missing required view with ID: ".concat(
					authorNameView.getResources().getResourceName( a1 )));
		}
        
        owner = mainRef;
        
        if( owner.activity == null ||
            owner.activity.isFinishing() )
        {
            return;
        }
        
        dialogBinding = DialogBinding.inflate(mainRef.inflater);
        dialogBinding.title.setText( R.string.s657 );
        
        AppUtils.setButtonText( (Button) dialogBinding.cancel, R.string.s017, true );
        AppUtils.setButtonText( (Button) dialogBinding.okay, R.string.s016, true );
        ((Button) dialogBinding.cancel).setOnClickListener( new RestartClickListener( this,
            0 ));
        ((Button) dialogBinding.okay).setOnClickListener( new RestartClickListener( this,
            1 ));
        
        final PrefCheckBinding prefBinding = PrefCheckBinding.inflate(
            mainRef.inflater );
        final CheckBox[] checks = AppUtils.addCheckBoxes(
            mainRef.inflater, (LinearLayout) prefBinding.checkList, 4, false );
        
        // The stored flags default to true and are read again each time the dialog opens.
        Pref.torrentAddSpare = AppUtils.getBoolean( "EXPR_FLAG1", true );
        Pref.torrentWatchSpare = AppUtils.getBoolean( "EXPR_FLAG2", true );
        Pref.torrentPortSpare = AppUtils.getBoolean( "EXPR_FLAG3", true );
        Pref.torrentDhtSpare = AppUtils.getBoolean( "EXPR_FLAG4", true );
        
        // Running this before the zero-count checks below gives the same total, because a state
        // with no downloads adds nothing.
        updateTotalCount();
        
        // Each box shows its state's count, e.g. "label • 3", and is hidden with its flag forced
        // off in memory when the count is 0, while the stored value is kept. Box order maps to
        // states 0, 1, 4 and 2.
        int count = DownloadQueue.countByState(0);
        checks[ 0 ].setText( AppUtils.getString(R.string.s125) +
            (count != 0? " • " + count: "") );
        checks[ 0 ].setVisibility( count != 0? View.VISIBLE: View.GONE );
        Pref.torrentAddSpare = count != 0? Pref.torrentAddSpare: false;
        
        count = DownloadQueue.countByState(1);
        checks[ 1 ].setText( AppUtils.getString(R.string.s126) +
            (count != 0? " • " + count: "") );
        checks[ 1 ].setVisibility( count != 0? View.VISIBLE: View.GONE );
        Pref.torrentWatchSpare = count != 0? Pref.torrentWatchSpare: false;
        
        count = DownloadQueue.countByState(4);
        checks[ 2 ].setText( AppUtils.getString(R.string.s127) +
            (count != 0? " • " + count: "") );
        checks[ 2 ].setVisibility( count != 0? View.VISIBLE: View.GONE );
        Pref.torrentPortSpare = count != 0? Pref.torrentPortSpare: false;
        
        count = DownloadQueue.countByState(2);
        checks[ 3 ].setText( AppUtils.getString(R.string.s128) +
            (count != 0? " • " + count: "") );
        checks[ 3 ].setVisibility( count != 0? View.VISIBLE: View.GONE );
        Pref.torrentDhtSpare = count != 0? Pref.torrentDhtSpare: false;
        
        // Checked states are set before the listeners are attached, so opening the dialog writes
        // no preferences.
        checks[ 0 ].setChecked( Pref.torrentAddSpare );
        checks[ 1 ].setChecked( Pref.torrentWatchSpare );
        checks[ 2 ].setChecked( Pref.torrentPortSpare );
        checks[ 3 ].setChecked( Pref.torrentDhtSpare );
        
        checks[ 0 ].setOnCheckedChangeListener(
            new CheckChangeListener( this, 0 ));
        checks[ 1 ].setOnCheckedChangeListener(
            new CheckChangeListener( this, 1 ));
        checks[ 2 ].setOnCheckedChangeListener(
            new CheckChangeListener( this, 2 ));
        checks[ 3 ].setOnCheckedChangeListener(
            new CheckChangeListener( this, 3 ));
        
		mainRef.dialog = AppUtils.buildDialog(
			owner.activity, dialogBinding,
			prefBinding.asScrollView() );
		// Back presses and taps outside the dialog do not cancel it.
		mainRef.dialog.setCancelable( false );
	}
	
	/**
	 * Each setter updates its Pref flag, persists it under the matching key and refreshes the OK
	 * count; setFlag3 covers the state 4 count.
	 */
	public static void setFlag3(OptionDialogs c, boolean portSpare)
	{
		Pref.torrentPortSpare = portSpare;
		AppUtils.putBoolean("EXPR_FLAG3", portSpare);
		c.updateTotalCount();
	}
	
	public static void setFlag2(OptionDialogs s, boolean watchSpare)
	{
		Pref.torrentWatchSpare = watchSpare;
		AppUtils.putBoolean("EXPR_FLAG2", watchSpare);
		s.updateTotalCount();
	}
	
	public static void setFlag1(OptionDialogs c, boolean addSpare)
	{
		Pref.torrentAddSpare = addSpare;
		AppUtils.putBoolean("EXPR_FLAG1", addSpare);
		c.updateTotalCount();
	}
	
	public static void setFlag4(OptionDialogs c, boolean dhtSpare)
	{
		Pref.torrentDhtSpare = dhtSpare;
		AppUtils.putBoolean("EXPR_FLAG4", dhtSpare);
		c.updateTotalCount();
	}
	
	/**
	 * Sums the queue counts of the checked states: with counts 3, 0, 2 and 5 for states 0, 1, 4
	 * and 2 and all checked, OK shows 10.
	 */
	private void updateTotalCount()
	{
		int count = 0;
		count += Pref.torrentAddSpare? DownloadQueue.countByState(0): 0;
		count += Pref.torrentWatchSpare? DownloadQueue.countByState(1): 0;
		count += Pref.torrentPortSpare? DownloadQueue.countByState(4): 0;
		count += Pref.torrentDhtSpare? DownloadQueue.countByState(2): 0;
		
		AppUtils.setButtonCount( (Button) dialogBinding.okay,
			R.string.s016, count, true );
	}
}
