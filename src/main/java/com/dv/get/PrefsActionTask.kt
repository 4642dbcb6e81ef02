/*
 * Applies one settings choice to the MainActivity, chosen by kind 0 to 7; any other kind throws
 * NullPointerException.
 */
package com.dv.get

import a.a.a.AppFlags
import android.content.Context
import android.content.SharedPreferences

class PrefsActionTask(private val kind: Int, private val c: Any) : Runnable {

    override fun run() {
        when (kind) {
            //-- tabs
            0 -> (c as MainActivity).applyTabSetting(false)
            1 -> (c as MainActivity).applyTabSetting(true)

            2 -> AppFlags.setFlag(true, c as MainActivity)
            3 -> AppFlags.setFlag(false, c as MainActivity)


            //-- ui2
            4 -> {
                // Kinds 4 to 7 write a boolean into the private "UserInfo" preferences: 4 and 5
                // set UI2 to true and false, and 6 and 7 set UI1 to true and false. Each then
                // calls AppFlags.refresh with the default flags.
                val prefs: SharedPreferences =
                        (c as MainActivity).getSharedPreferences("UserInfo", Context.MODE_PRIVATE)
                val old_value2 = prefs.edit()
                old_value2.putBoolean("UI2", true)
                // commit() writes synchronously, so the new value is saved before AppFlags.refresh
                // runs.
                old_value2.commit()
                AppFlags.refresh(c as MainActivity, AppFlags.defaultFlags)
            }
            5 -> {
                val prefs: SharedPreferences =
                        (c as MainActivity).getSharedPreferences("UserInfo", Context.MODE_PRIVATE)
                val old_value2 = prefs.edit()
                old_value2.putBoolean("UI2", false)
                old_value2.commit()
                AppFlags.refresh(c as MainActivity, AppFlags.defaultFlags)
            }

            //-- ui1
            6 -> {
                val prefs: SharedPreferences =
                        (c as MainActivity).getSharedPreferences("UserInfo", Context.MODE_PRIVATE)
                val old_value = prefs.edit()
                old_value.putBoolean("UI1", true)
                old_value.commit()
                AppFlags.refresh(c as MainActivity, AppFlags.defaultFlags)
            }
            7 -> {
                val prefs: SharedPreferences =
                        (c as MainActivity).getSharedPreferences("UserInfo", Context.MODE_PRIVATE)
                val old_value = prefs.edit()
                old_value.putBoolean("UI1", false)
                old_value.commit()
                AppFlags.refresh(c as MainActivity, AppFlags.defaultFlags)
            }

            else -> throw NullPointerException()
        }
    }

}
