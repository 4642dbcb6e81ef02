/*
 * A single shared Runnable whose run does nothing, usable wherever a no-op task is required.
 */
package com.dv.get

object EmptyTaskJ : Runnable {
    override fun run() {
    }
}
