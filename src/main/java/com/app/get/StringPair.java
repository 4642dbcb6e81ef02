package com.app.get;

/**
 * One sound of the MelodyPreference list: the name shown and the value stored (a built-in name,
 * a content URI or a file path).
 */
final class StringPair {
    final String name;
    final String path;

    StringPair(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
