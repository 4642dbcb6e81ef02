/*
 * Closes the options dialog, copies each input's value into its option, then runs onDone.
 */
package com.dv.get

import a.a.a.f7.InputField
import a.a.a.f7.PopupMenu
import java.util.ArrayList

class OptionsApplyTask(val menu: PopupMenu, val options: Array<MainActivity.TitleValue>, val inputs: ArrayList<InputField>, val onDone: Runnable) : Runnable {
    override fun run() {
        menu.dismiss()
        // save options
        for (option in options) {
            // Options and inputs are matched by position, so inputs must be in the same order as
            // options and at least as long. For example, the value of inputs[1] goes into
            // options[1].
            val index = options.indexOf(option)
            val value = inputs[index].getValue()
            // set value
            option.value=value
        }
        onDone.run()
    }
}
