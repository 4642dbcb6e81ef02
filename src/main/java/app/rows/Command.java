/*
 * A no-argument yes-or-no test, such as a row's hideCheck.
 */
package app.rows;

public interface Command { boolean call(); }
