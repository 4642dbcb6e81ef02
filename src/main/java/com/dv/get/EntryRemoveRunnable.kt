/*
 * Removes one stored entry's row in one of two modes. Mode 0 runs as the slide-out's end action;
 * mode 1 runs on the thread started by RowFadeOutRunnable.
 */
package com.dv.get

import app.base.common.FileUtil

// Mode 0 removes the row view, mode 1 drops the entry from the entries file
class EntryRemoveRunnable(val mode: Int, val parent: RowFadeOutRunnable) : Runnable
{
	
	override fun run()
	{
		when (mode)
		{
			0 -> parent.parent.rowBuilder.loader.layout.removeView(parent.view)
			1 ->
			{
				// For the lines "a", "b" and "c" the block is "a\nb\nc\n\n". replace drops every
				// identical block, and the file is rewritten unchanged if none matches.
				val entry = parent.parent.rowBuilder.entry!!.firstLine + "\n" + parent.parent.rowBuilder.entry!!.secondLine + "\n" + parent.parent.rowBuilder.entry!!.thirdLine + "\n\n"
				val entries: String = FileUtil.readText(parent.parent.rowBuilder.loader.entriesFile)
				val sortedEntries = entries.replace(entry, "")
				FileUtil.writeText(parent.parent.rowBuilder.loader.entriesFile, sortedEntries, false)
			}
		}
	}
	
}
