/*
 * Base for screens: onCreate requests mandatory runtime permissions on Android 6.0 and above,
 * inflates the subclass's layout, fetches the shared Dagger component, then calls initDagger
 * before initPresenter so presenters can use injected fields.
 */
package com.al.mechanicclub.activity

import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.al.mechanicclub.application.ALRCapp
import com.al.mechanicclub.application.ApplicationComponent
import com.al.mechanicclub.utils.PermissionUtils

abstract class BaseActivity:AppCompatActivity() {

    protected lateinit var mApplicationComponent: ApplicationComponent

    abstract fun getLayoutId(): Int

    abstract fun initPresenter()
    abstract fun initDagger()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                val permissionUtils = PermissionUtils(this)
                permissionUtils.requestForAllMandataryPermissions()
            }catch (e:Exception){}
        }
        setContentView(getLayoutId())
        mApplicationComponent = (application as ALRCapp).applicationComponent
        // Must follow the assignment above, because reading the lateinit component before it is
        // set throws.
        initDagger()
        initPresenter()
    }
}
