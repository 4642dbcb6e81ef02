/*
 * Drawer layout subclass with no added behavior; both constructors pass context, attributes and
 * style straight to DrawerLayout.
 */
package com.dv.get.all.ui;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

public class MyDrawer extends DrawerLayout
{
	public MyDrawer( Context context, AttributeSet attrs ) { super( context, attrs ); }
	public MyDrawer( Context context, AttributeSet attrs, int defStyle ) { super( context, attrs, defStyle ); }
}
