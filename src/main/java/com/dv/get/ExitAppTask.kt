/*
 * Waits 50 ms, then ends the whole process with exit code zero.
 */
package com.dv.get

object ExitAppTask : Runnable {
    override fun run() {
        Thread.sleep(50)
        System.exit(0)
    }
}
