/*
 * Preference activity whose setupPreferences hook does nothing here.
 */
package com.dv.get.all.ui;

import android.preference.PreferenceActivity;

public class MyActivityPref extends PreferenceActivity
{
	public void setupPreferences() { }
}
