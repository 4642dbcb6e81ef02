/*
 * One download byte range with state flag, visible across threads.
 */
package com.dv.get.down;

public class Task {

	public volatile int flag;
	public volatile int number;

	public volatile long start = 0;
	public volatile long seek = 0;
	public volatile long end = 0;
}
