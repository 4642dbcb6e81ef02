/*
 * Runs on its own thread and writes the text to the holder's file, or deletes that file when the
 * text has three characters or fewer. Afterwards it reloads or resets AdBlocker's filters,
 * depending on the parent's save flag.
 */
package com.dv.get

import app.base.common.AdBlocker
import app.base.common.FileUtil
import java.util.ArrayList
import java.util.Locale

class SaveTextRunnable(val parent: SearchCloseRunnable, val text: String) : Runnable
{
	
	override fun run()
	{
		try
		{
			val file = parent.holder.element
			if (text.length > 3)
			{
				// For example, "Foo Bar,x,!Keep Me" yields "foobar" and "!Keep Me", and "x" is
				// dropped for having two characters or fewer.
				val sx = text.replace(",", "\n").lines()
				val lx = ArrayList<String>()
				for (s in sx)
				{
					// Lines starting with "!" are kept as written, the rest are normalized
					if (s.length > 2) lx.add(if (s.startsWith("!")) s else s.replace(" ", "").lowercase(Locale.getDefault()))
				}
				var result = ""
				for ((i, s) in lx.withIndex())
				{
					// Lines are joined with line breaks, with none after the last line.
					result = if (i == lx.size - 1) result + s else result + s + "\n"
				}
				FileUtil.writeText(file, result, false)
			}
			else file.delete()
		}catch (e: Exception){}
		// This runs even when writing failed, since the catch swallows the error.
		if (parent.save) AdBlocker.reloadFilters() else AdBlocker.resetFilters()
	}
	
}
