/*
 * Dismisses the popup menu first, then hands the input field's current value to the ValueCallback,
 * so the callback runs only after the menu is gone.
 */
package com.dv.get

import a.a.a.f7.InputField
import a.a.a.f7.PopupMenu
import android.webkit.ValueCallback

class CallbackDismissTask(private val menu: PopupMenu, private val callback: ValueCallback<String>, private val input: InputField) : Runnable {
    override fun run() {
        menu.dismiss()
        callback.onReceiveValue(input.value)
    }
}
