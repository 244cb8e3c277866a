/*
 * Application class that, at startup, initialises Paper storage, builds the Dagger component that
 * every BaseActivity reads, starts Crashlytics through Fabric and configures OneSignal push with a
 * handler for opened notifications. MultiDex is installed in attachBaseContext, before onCreate
 * runs. Its companion keeps one shared progress dialog that screens show and hide.
 */
package com.al.mechanicclub.application

import android.app.Application
import android.app.ProgressDialog
import android.content.Context

import androidx.multidex.MultiDex

import com.al.mechanicclub.utils.ExampleNotificationOpenedHandler
import com.crashlytics.android.Crashlytics
import com.onesignal.OneSignal

import io.fabric.sdk.android.Fabric
import io.paperdb.Paper

class ALRCapp:Application() {

    lateinit var applicationComponent: ApplicationComponent
        private set




    override fun onCreate() {
        super.onCreate()

        //to initialize paper
        Paper.init(this)

        // Application.onCreate runs before any activity is created, so the component exists before
        // BaseActivity reads it.
        seUpInjector()

        Fabric.with(this, Crashlytics())


        OneSignal.startInit(this)
                .autoPromptLocation(false)
                .disableGmsMissingPrompt(true)
                .filterOtherGCMReceivers(false)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init()

        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .autoPromptLocation(false)
                .disableGmsMissingPrompt(true)
                .filterOtherGCMReceivers(false)
                .setNotificationOpenedHandler(ExampleNotificationOpenedHandler(this))
                .init()

        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE)
    }

    private fun seUpInjector(){
        applicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(ApplicationModule(this))
                .build()
    }



    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    companion object {

        private var progressDialog: ProgressDialog? = null

        fun showDialog(context: Context,message:String) {

            // A dialog is created only when none exists or the last one is hidden, so repeated
            // calls keep the first message.
            if(progressDialog==null || !progressDialog!!.isShowing){

                progressDialog = ProgressDialog.show(context, "", message)
            }
        }

        fun stopDialog() {

            // The reference stays set after dismissal, so the next showDialog sees it as not
            // showing and replaces it.
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        }
    }

}
