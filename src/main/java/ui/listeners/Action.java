package ui.listeners;

/**
 * Represents a single callable action with no parameters or return value.
 */
public interface Action {

    /** Executes the action. */
    void call();
}
