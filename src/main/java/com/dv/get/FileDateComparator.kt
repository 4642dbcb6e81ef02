/*
 * Sorts File objects newest first by lastModified.
 */
package com.dv.get

import java.io.File
import java.util.Comparator

// Newest files first
class FileDateComparator<T> : Comparator<T>
{
	
	override fun compare(o1: T, o2: T): Int
	{
		// The arguments are swapped: with a at 200 and b at 100, compareValues(100, 200) gives -1,
		// so a comes first.
		return compareValues((o2 as File).lastModified(), (o1 as File).lastModified())
	}
	
}
