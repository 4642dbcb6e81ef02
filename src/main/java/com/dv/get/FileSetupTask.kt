/*
 * Switches the activity window mode, chosen by kind. Kind 0 enters fullscreen and creates the file
 * returned by getFullscreenFile if it does not exist yet.
 */
package com.dv.get

class FileSetupTask(val kind: Int, val c: Any) : Runnable {
    override fun run() { if (kind == 0) {
        val act = c as MainActivity
        act.enterFullscreen()
        // create the file if missing
        try {
            val key = act.getFullscreenFile()
            // Any exception from locating or creating the file is swallowed, so entering
            // fullscreen still takes effect. Kind 1 calls resetWindow, and any other kind throws
            // NullPointerException.
            if (!key.exists()) key.createNewFile()
        } catch (e2: Exception) {}
    } else { if (kind != 1) throw NullPointerException()
        val act2 = c as MainActivity; act2.resetWindow()
    } }
}
