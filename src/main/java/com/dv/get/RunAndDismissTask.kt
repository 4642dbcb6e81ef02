/*
 * Runs the wrapped task, then dismisses the menu. If the task throws, the menu stays open.
 */
package com.dv.get

import a.a.a.f7.PopupMenu

class RunAndDismissTask(private val task: Runnable, private val menu: PopupMenu) : Runnable {

    override fun run() {
        task.run()
        menu.dismiss()
    }

}
