/*
 * Removes the shrunken file container from the list once its animation ends.
 */
package com.dv.get

class RemoveFromSectionRunnable(val parent: DeleteFileAnimRunnable) : Runnable
{
	
	override fun run()
	{
		parent.parent.rowBuilder.loader.layout.removeView(parent.parent.layout)
	}
	
}
