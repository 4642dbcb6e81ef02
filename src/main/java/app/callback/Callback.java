/*
 * Single no-argument action that callers implement and trigger through run.
 */
package app.callback;

public interface Callback {
	void run();
}
