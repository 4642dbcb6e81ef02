/*
 * Supplies one integer; seek rows read it for bar maximum and position.
 */
package app.rows;

public interface Counter { int getCount(); }
