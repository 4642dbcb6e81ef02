package app.rows;

/**
 * Callback run when a row, or its switch, is clicked.
 */
public interface Action { void run(); }
