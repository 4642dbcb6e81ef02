/*
 * Collapses the section by hiding the header, showing the title row and clearing the container.
 * The row is re-added because removeAllViews also drops it along with the loaded entries.
 */
package com.dv.get

import app.base.common.TouchLinearLayout
import app.base.common.widget.TitleRow
import android.view.View
import android.widget.LinearLayout

// Collapses the section back to its single row
class SectionItemClickListener(val section: TouchLinearLayout, val row: TitleRow, val layout: LinearLayout) : View.OnClickListener
{
	
	override fun onClick(view: View)
	{
		section.setVisibility(View.GONE)
		row.setVisibility(View.VISIBLE)
		layout.removeAllViews()
		layout.addView(row)
	}
	
}
