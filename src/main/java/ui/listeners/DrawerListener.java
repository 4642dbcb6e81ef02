/*
 * Single-method callback that hands an int index to its implementer.
 */
package ui.listeners;

public interface DrawerListener {
    void onIndex(int index);
}
