/*
 * Switch subclass with no added behavior; both constructors forward context, attributes and style
 * to Switch.
 */
package com.dv.get.all.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class MySwitch extends Switch
{
	public MySwitch( Context context, AttributeSet attrs ) { super( context, attrs ); }
	public MySwitch( Context context, AttributeSet attrs, int defStyle ) { super( context, attrs, defStyle ); }
}
