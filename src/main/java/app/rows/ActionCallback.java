/*
 * Callback with no arguments and no result, run through invoke.
 */
package app.rows;

public interface ActionCallback {
    void invoke();
}
