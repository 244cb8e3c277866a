/*
 * Handles a tap on a OneSignal notification by opening the mailbox screen when PrefUtil reports a
 * logged-in user and the login screen otherwise.
 */
package com.al.mechanicclub.utils

import android.content.Context
import android.content.Intent

import com.al.mechanicclub.ui.login.LoginActivity
import com.al.mechanicclub.ui.mailbox.MailBoxActivity
import com.onesignal.OSNotificationOpenResult
import com.onesignal.OneSignal

class ExampleNotificationOpenedHandler(private var context: Context) :
    OneSignal.NotificationOpenedHandler {
    // This fires when a notification is opened by tapping on it.
    override fun notificationOpened(result: OSNotificationOpenResult) {
        val preference = PrefUtil(context)
        if (preference.isLoggedIn) {
            val intent: Intent = Intent(context, MailBoxActivity::class.java)
            // NEW_TASK lets the held Context start an activity even when it is not an Activity;
            // REORDER_TO_FRONT brings an existing instance forward instead of adding another.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } else {
            val intent: Intent = Intent(context, LoginActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
