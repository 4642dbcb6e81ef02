/*
 * Click action that flips the checked state of a checkable item each time it runs.
 */
package com.dv.get

import app.base.core.ui.CheckableItem
import app.base.core.ui.ClickAction
import android.view.View

class CheckToggleTask(private val item: CheckableItem, anchor: View) : ClickAction(anchor) {
    override fun run() {
        item.check = !item.check
    }
}
