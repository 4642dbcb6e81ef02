/*
 * Builds two views for one file in the list: a hidden header (section) and a container (layout)
 * that holds a collapsed title row. The header and the container are wired to the click and
 * long-click listener classes. Those listeners share this builder, these views and a holder that
 * carries the file name. The header is added to loader.layout before the container, so it sits
 * just above it. The container then grows and fades in from a tenth of its size.
 */
package com.dv.get

import app.base.common.ThemeColors
import app.base.common.TouchLinearLayout
import app.base.common.widget.IconTextView
import app.base.common.widget.TitleRow
import app.base.common.widget.UiMetrics
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import java.io.File
import kotlin.jvm.internal.Ref

class FileRowBuilder(val loader: FileListLoader, val file: File, val padding: Int, val maxWidth: Int) : Runnable
{
	
	override fun run()
	{
		try
		{
			// The holder is handed to both long-click listeners, which read the file name from it.
			val holder = Ref.ObjectRef<String>()
			holder.element = file.name
			val section = TouchLinearLayout(loader.activity)
			section.setBackgroundResource(R.drawable.pressed_effect_cyan)
			section.setOrientation(LinearLayout.HORIZONTAL)
			section.setGravity(Gravity.CENTER_VERTICAL)
			section.setPadding(padding, UiMetrics.verticalPadding, 0, UiMetrics.smallPadding)
			
			val icon = IconTextView(loader.activity, ThemeColors.textColor())
			icon.setTextSize(18f)
			icon.setText("\uE5CF")
			icon.setTypeface(UiMetrics.iconTypeface)
			icon.setPadding(0, 0, UiMetrics.smallPadding, 0)
			section.addView(icon)
			section.setVisibility(View.GONE)
			loader.layout.addView(section)
			
			val layout = loader.activity.createSectionLayout()
			val background: Drawable = layout.getBackground()
			// An alpha of 100 out of 255 makes the container's background partly see-through.
			background.alpha = 100
			
			val loadmore = TitleRow(holder.element as String, loader.activity, R.drawable.pressed_effect_cyan)
			loadmore.setPadding(padding, UiMetrics.verticalPadding, 0, UiMetrics.verticalPadding)
			loadmore.setOrientation(LinearLayout.HORIZONTAL)
			loadmore.setGravity(Gravity.CENTER_VERTICAL)
			loadmore.Name.setMaxWidth(maxWidth)
			loadmore.Name.setMinimumWidth(maxWidth)
			// The cloned name goes to index 0, so it sits ahead of the icon already in the header.
			val sectionNameTitle = loadmore.Name.clone()
			sectionNameTitle.setMaxWidth(maxWidth)
			sectionNameTitle.setMinimumWidth(maxWidth)
			section.addView(sectionNameTitle, 0)
			// The collapsed row gets the "expand" icon, the open section keeps the "collapse" one
			loadmore.addView(icon.clone(), 1)
			icon.setText("\uE5CE")
			layout.addView(loadmore)
			
			loadmore.setOnClickListener(SectionClickListener(this, section, loadmore, layout))
			section.setOnClickListener(SectionItemClickListener(section, loadmore, layout))
			section.setOnLongClickListener(SectionLongClickListener(this, section, layout, holder))
			loadmore.setOnLongClickListener(RowLongClickListener(this, layout, loadmore, holder))
			layout.setScaleX(0.1f)
			layout.setScaleY(0.1f)
			layout.setAlpha(0f)
			loader.layout.addView(layout)
			layout.animate().scaleX(1f).scaleY(1f).alpha(1f).start()
		}catch (e: Exception){}
	}
	
}
