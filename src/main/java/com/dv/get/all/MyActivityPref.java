/*
 * Preference screen base that only adds a DEFAULT_VALUE constant of 0.
 */
package com.dv.get.all;

import android.preference.PreferenceActivity;

public class MyActivityPref extends PreferenceActivity {
	public static final int DEFAULT_VALUE = 0;
}
