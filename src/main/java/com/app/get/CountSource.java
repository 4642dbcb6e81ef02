package com.app.get;

/**
 * Count shown beside a checkbox and added to the okay total when it is checked.
 */
interface CountSource
{
	/* <u>Count Source</u>
	 * <p>Provides a count value.</p>
	 */
	int getCount();
}
