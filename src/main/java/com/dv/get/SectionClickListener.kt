package com.dv.get

import app.base.common.TouchLinearLayout
import app.base.common.widget.TitleRow
import android.view.View
import android.widget.LinearLayout

// Expands the row into its section and loads the file's entries into it
class SectionClickListener(val rowBuilder: FileRowBuilder, val section: TouchLinearLayout, val row: TitleRow, val layout: LinearLayout) : View.OnClickListener
{
	
	override fun onClick(view: View)
	{
		// These two visibility changes are exactly what the collapse listener undoes.
		section.setVisibility(View.VISIBLE)
		row.setVisibility(View.GONE)
		rowBuilder.loader.activity.loadFileInto(rowBuilder.file, layout)
	}
	
}
