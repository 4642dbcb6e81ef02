/*
 * Lists a directory's files newest first and posts a FileRowBuilder through runOnUiThread for each
 * file of at least 10 bytes. Every row gets the same padding and title width. A null listing fails
 * the non-null declaration and is logged by the catch.
 */
package com.dv.get

import app.base.common.widget.UiMetrics
import android.util.Log
import android.widget.LinearLayout
import java.io.File

class FileListLoader(val activity: MainActivity, val directory: File, val layout: LinearLayout) : Runnable {

	override fun run()
	{
		try
		{
			// The title width is the dialog width less 23% and less the inset: for a width of 1000
			// and an inset of 40 this gives 1000 - 230 - 40 = 730 px.
			val maxWidth = activity.dialogWidth - (activity.dialogWidth * 0.23).toInt() - UiMetrics.dialogInset
			val files: Array<File> = directory.listFiles()
			if (files.size > 1) files.sortWith(FileDateComparator())
			for (file in files)
			{
				// This is checked for each file, so clearing filterList stops further rows, but
				// rows already posted still build.
				if (activity.filterList == null) return
				if (file.length() < 10L) continue
				val padding = UiMetrics.indentPadding + UiMetrics.indentPadding
				activity.runOnUiThread(FileRowBuilder(this, file, padding, maxWidth))
			}
		}catch (e: Exception){ Log.e("FileListLoader", "Failed to load file list from " + directory, e) }
	}
}
