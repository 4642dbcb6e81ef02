/*
 * Builds one tappable row for a download entry on the UI thread and appends it to the list's
 * container.
 */
package com.dv.get

import a.a.a.AppState
import a.a.a.DownloadEntry
import a.a.a.f7.Dimens
import a.a.a.f7.FileRow
import a.a.a.f7.LabelView

class EntryViewRunnable(val list: EntryListCallback, val entry: DownloadEntry) : Runnable {

    /**
     * The row shows the entry name in blue at 15 sp and the path in the subtitle colour at 12 sp,
     * and uses the callback's indent as its start padding. A tap opens the path through
     * ItemClickListener, and a long press shows the ItemLongClickListener menu.
     */
    override fun run() {
        // Without a filter list, no row is built; the callback is marked skipped instead, and that
        // flag stays true for later entries.
        if (list.activity.filterList == null) {
            list.skipped = true
            return
        }

        // entry row
        val row = FileRow(list.activity.filterList!!.context, R.drawable.pressed_effect_cyan)

        // label: main
        row.addView(LabelView(list.activity.filterList!!.context, entry.name, 0xFF0890DF.toInt(), 15f, 1f))

        // label: sub
        row.addView(
                LabelView(list.activity.filterList!!.context, entry.path, AppState.subtitleColor(), 12f, 0.7f)
        )

        //-- padding
        row.setPadding(list.indent, Dimens.paddingV, Dimens.paddingEnd, Dimens.paddingV)

        //-- long press
        row.setOnLongClickListener(ItemLongClickListener(this, row))

        //-- add
        list.container.addView(row)

        //-- action
        row.setOnClickListener(ItemClickListener(this))
    }
}
