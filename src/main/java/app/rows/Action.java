package app.rows;

/**
 * Callback run when a row, or its switch, is clicked, and for the adapter's bind and unbind.
 */
public interface Action { void perform(); }
