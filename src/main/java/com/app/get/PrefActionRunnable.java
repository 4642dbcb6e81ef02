/*
 * Callback that runs one static Pref update routine chosen by mode, passing the Pref instance it
 * holds.
 */
package com.app.get;

public final class PrefActionRunnable implements Callback 
{
	public final int mode;
	public final Pref pref;

	public PrefActionRunnable(Pref e, int mode)
	{
		this.mode = mode;
		pref = e;
	}

	@Override
	public final void call()
	{
		final int action = this.mode;
		final Pref prefs = this.pref;
		// Modes 0 to 7 return from this first switch; mode 8 reaches the second switch, and any
		// other value, negatives included, runs updateCustomEnabled.
		switch (action)
		{
			case 1:
			Pref.updateSecondItemEnabled(prefs);
			return;
			case 0:
			Pref.updateFlagsView(prefs);
			return;
			case 2:
			Pref.updateFirstItemEnabled(prefs);
			return;
			case 3:
			Pref.updateCheckboxes(prefs);
			return;
			case 4:
			Pref.refreshLists2(prefs);
			return;
			case 5:
			Pref.refreshTopBottom(prefs);
			return;
			case 6:
			Pref.refreshAccentKey(prefs);
			return;
			case 7:
			Pref.updateSixthEnabled(prefs);
			return;
		}
		switch (action)
		{
			case 8:
			Pref.updateOptionState(prefs);
			return;
			default:
			Pref.updateCustomEnabled(prefs);
		}
	}
}
