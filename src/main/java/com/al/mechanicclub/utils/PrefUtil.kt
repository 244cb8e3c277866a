/*
 * Keeps the login flag in the app's private shared preferences file, which is opened once when the
 * object is built.
 */
package com.al.mechanicclub.utils

import android.content.Context
import android.content.SharedPreferences

class PrefUtil(var context: Context) {
    private var sharedpreferences: SharedPreferences? = null
    val IS_LOGGED_IN = "is_logged_in"

    init {
        if (sharedpreferences == null) {
            sharedpreferences = this.context.getSharedPreferences("alrc_mechanic", Context.MODE_PRIVATE)
        }
    }


    /**
     * Reads false when the flag was never set. apply updates memory at once and writes to disk in
     * the background.
     */
    @get:JvmName("getIsLoggedIn")
    @set:JvmName("setIsLoggedIn")
    var isLoggedIn: Boolean
        get() = sharedpreferences!!.getBoolean(IS_LOGGED_IN, false)
        set(loggedIn) {
            val editor = sharedpreferences!!.edit()
            editor.putBoolean(IS_LOGGED_IN, loggedIn)
            editor.apply()
        }
}
