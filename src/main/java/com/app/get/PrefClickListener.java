package com.app.get;

import android.preference.Preference;

public final class PrefClickListener implements Preference.OnPreferenceClickListener
{
	public final PrefAction target;

	public PrefClickListener(PrefSummary target)
	{
		this.target = target;
	}

	@Override
	public final boolean onPreferenceClick(Preference ignore)
	{
	    PrefSummary summary = (PrefSummary) target;
	    // Dispatches on summary kind; any kind outside 20 and 22 to 25 stops the service. Always
	    // returns true so the click counts as handled.
	    switch(summary.kind)
	    {
	        case 22:
	            Pref.highlightColor(summary.prefs);break;
	        case 23:
	            Pref.resetWebWrapFileList(summary.prefs);break;
	        case 20:
	            Pref.disableWebInvert(summary.prefs);break;
	        case 24:
	            Pref.setupCategories(summary.prefs);break;
	        case 25:
	            Pref.setListInverted(summary.prefs);break;
	        default:
	            Pref.applyServiceStop(summary.prefs);
	    }
		
	    return true;
	}
}
