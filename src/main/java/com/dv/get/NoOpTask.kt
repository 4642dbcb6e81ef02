/*
 * Runnable that does nothing, usable where a callback is required.
 */
package com.dv.get

object NoOpTask : Runnable {
    override fun run() {
    }
}
