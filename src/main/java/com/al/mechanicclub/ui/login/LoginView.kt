/*
 * Contract the login screen implements for LoginPresenter, covering progress and error display
 * plus the views it switches to: OTP text, password setting and login details.
 */
package com.al.mechanicclub.ui.login

import android.content.Context

import com.al.mechanicclub.base.Presenter
import com.al.mechanicclub.model.LoginUser

interface LoginView : Presenter.View {
    fun setUserPreferences(loginUser: LoginUser)
    fun showDialog()
    fun stopDialog()
    fun showError(errorRes: Int)
    fun showError(serverErrorMsg: String)
    fun finishView()
    fun getContext(): Context
    fun showOTPText()
    fun showSetPassword(mobileNo: String?)
    fun showLoginDetails()
}
