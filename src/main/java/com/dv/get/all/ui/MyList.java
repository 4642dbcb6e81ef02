/*
 * List view subclass with no added behavior; both constructors forward context, attributes and
 * style to ListView.
 */
package com.dv.get.all.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyList extends ListView
{
	public MyList( Context context, AttributeSet attrs ) { super( context, attrs ); }
	public MyList( Context context, AttributeSet attrs, int defStyle ) { super( context, attrs, defStyle ); }
}
