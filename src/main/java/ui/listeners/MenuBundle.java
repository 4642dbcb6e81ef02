package ui.listeners;

/**
 * Arguments a menu expand listener carries for the activity; MenuExpandListener reads them back.
 */
public interface MenuBundle {
}
