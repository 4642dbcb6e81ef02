/*
 * Turns an integer index into a label string; type 5 rows attach one to their seek bar.
 */
package app.rows;

public interface LabelProvider { String labelFor(int index); }
