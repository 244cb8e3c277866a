package com.al.mechanicclub.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View

/**
 * true shows the view, false removes it from the layout (GONE).
 */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Starts activity T; init may fill the intent first.
 */
inline fun <reified T : Activity> Context.launchActivity(init: Intent.() -> Unit = {}) {
    val intent = Intent(this, T::class.java)
    intent.init()
    startActivity(intent)
}
