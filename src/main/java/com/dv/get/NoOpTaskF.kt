/*
 * A Runnable that does nothing for kind 0 or 1. Running it with any other kind throws
 * NullPointerException.
 */
package com.dv.get

class NoOpTaskF(val kind: Int) : Runnable {
    /**
     * ZERO and ONE are shared instances, so callers need not allocate new ones.
     */
    companion object { val ZERO = NoOpTaskF(0); val ONE = NoOpTaskF(1) }
    override fun run() { if (kind == 0) {
    } else { if (kind != 1) throw NullPointerException() } }
}
