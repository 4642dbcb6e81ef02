package com.app.get;

/**
 * Represents a single callable action with no parameters or return value.
 */
public interface Callback {

    /** Executes the action. */
    void call();
}
