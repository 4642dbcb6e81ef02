/*
 * Interface for objects that produce a string on demand through getText.
 */
package com.app.get;

public interface TextSupplier {
    String getText();
}
