/*
 * A check with no arguments that answers true or false.
 */
package com.app.get;

interface PrefCondition {
    boolean call();
}
