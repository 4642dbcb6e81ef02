package app.ui;

/**
 * Marks the entries of a popup menu's action table.
 */
interface ActionEntry {
}
