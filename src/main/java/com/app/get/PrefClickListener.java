/*
 * Runs one Pref action for a clicked summary preference, chosen by the target's dispatch code and
 * applied to the target's pref.
 */
package com.app.get;

import android.preference.Preference;

public final class PrefClickListener implements Preference.OnPreferenceClickListener
{
	public final PrefSummary target;

	public PrefClickListener(PrefSummary target)
	{
		this.target = target;
	}

	@Override
	public final boolean onPreferenceClick(Preference ignore)
	{
	    PrefSummary summary = (PrefSummary) target;
	    // Codes 20, 22, 23, 24 and 25 each have their own action; any other code falls through to
	    // applyServiceStop.
	    switch(summary.dispatch)
	    {
	        case 22:
	            Pref.openDialog13(summary.pref);break;
	        case 23:
	            Pref.openDialog14(summary.pref);break;
	        case 20:
	            Pref.updateWebInvert(summary.pref);break;
	        case 24:
	            Pref.openDialog12(summary.pref);break;
	        case 25:
	            Pref.onListInvertChanged(summary.pref);break;
	        default:
	            Pref.applyServiceStop(summary.pref);
	    }
		
	    return true;
	}
}
