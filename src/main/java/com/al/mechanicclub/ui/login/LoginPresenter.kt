/*
 * Runs the login and account activation flow for a LoginView attached beforehand. login sends
 * trimmed credentials to a service built with them and passes a result with statusCode 0 to
 * setUserPreferences. userActivation requests an OTP, validateOTP checks it and hands back
 * sapCode, and setPassword finishes by calling showLoginDetails. Those three use a service built
 * with null credentials and compare the server's status text against fixed sentences to pick the
 * next view. Every call shows the progress dialog and stops it in each callback.
 */
package com.al.mechanicclub.ui.login

import com.al.mechanicclub.R
import com.al.mechanicclub.base.Presenter
import com.al.mechanicclub.encryption.EncryptUtil
import com.al.mechanicclub.model.LoginUser
import com.al.mechanicclub.model.Status
import com.al.mechanicclub.model.User
import com.al.mechanicclub.model.UserActivation
import com.al.mechanicclub.server.RestAPI

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginPresenter @Inject
constructor() : Presenter<LoginView> {

    // Set only by attachView; any other method called before it throws
    // UninitializedPropertyAccessException.
    private lateinit var view: LoginView

    fun attachView(view: LoginView) {
        this.view = view
    }

    // userObj is the request body, while userName and password are trimmed of surrounding
    // whitespace and passed to RestAPI.Service.service instead.
    fun login(userName: String, password: String, userObj: User) {
        view.showDialog()
        val name = userName.trim()
        val pass = password.trim()
        RestAPI.Service.service(name, pass)
            .getUser(userObj)
            .enqueue(object : Callback<LoginUser> {
                override fun onResponse(call: Call<LoginUser>, response: Response<LoginUser>) {
                    view.stopDialog()
                    // A 401 returns early with the invalid_sap_or_password message, since Retrofit
                    // supplies no body for it.
                    if (response.raw().code() == 401) {
                        view.stopDialog()
                        view.showError(R.string.invalid_sap_or_password)
                        return
                    }
                    val retailer = response.body()
                    if (retailer != null) {
                        // A statusCode of 0 counts as success; any other code shows statusMsg, and
                        // the assertion throws if the server omits it.
                        if (retailer.statusCode == 0) {
                            view.setUserPreferences(retailer)
                        } else {
                            view.showError(retailer.statusMsg!!)
                        }
                    } else {
                        view.showError(R.string.error_problem_occured)
                    }
                }

                override fun onFailure(call: Call<LoginUser>, t: Throwable) {
                    view.stopDialog()
                    view.showError(R.string.error_problem_occured)
                }
            })


    }

    fun userActivation(userActivation: UserActivation) {
        view.showDialog()
        // The service is built with null name and password because no credentials are sent for
        // activation.
        RestAPI.Service.service(null, null)
            .userActivation(userActivation)
            .enqueue(object : Callback<Status> {
                override fun onFailure(call: Call<Status>, t: Throwable) {
                    view.showError(R.string.error_problem_occured)
                    view.stopDialog()
                }

                override fun onResponse(call: Call<Status>, response: Response<Status>) {
                    val status = response.body()
                    view.stopDialog()
                    if (status != null) {
                        // status is overwritten with its EncryptUtil.decrypt result, so both the
                        // message shown and the comparison below use the decrypted text.
                        status.status = EncryptUtil.decrypt(status.status)
                        // Every decrypted status is shown whether or not it matches; only the
                        // OTP-generated sentence additionally calls showOTPText.
                        view.showError(status.status.toString())
                        if (status.status.toString().equals("OTP Generated Successfully.", ignoreCase = true)) {
                            view.showOTPText()
                        }
                    } else {
                        view.showError(R.string.error_problem_occured)
                    }
                }
            })

    }

    fun validateOTP(userActivation: UserActivation) {
        view.showDialog()
        RestAPI.Service.service(null, null)
            .validateOTP(userActivation)
            .enqueue(object : Callback<UserActivation> {
                override fun onFailure(call: Call<UserActivation>, t: Throwable) {
                    view.showError(R.string.error_problem_occured)
                    view.stopDialog()
                }

                override fun onResponse(call: Call<UserActivation>, response: Response<UserActivation>) {
                    val status = response.body()
                    view.stopDialog()
                    if (status != null) {
                        status.status = EncryptUtil.decrypt(status.status)
                        view.showError(status.status.toString())
                        // On the validated sentence, the response's sapCode goes to
                        // showSetPassword, whose parameter is named mobileNo.
                        if (status.status!!.equals("OTP Validated Successfully.", ignoreCase = true)) {
                            view.showSetPassword(status.sapCode)
                        } else {
                            view.showError(status.status!!)
                        }
                    } else {
                        view.showError(R.string.error_problem_occured)
                    }
                }
            })
    }

    // Only the sentence "Password set successfully." (ignoring case) moves the view to
    // showLoginDetails; any other status text is only displayed.
    fun setPassword(user: User) {
        view.showDialog()
        RestAPI.Service.service(null, null)
            .setPassword(user)
            .enqueue(object : Callback<Status> {
                override fun onFailure(call: Call<Status>, t: Throwable) {
                    view.showError(R.string.error_problem_occured)
                    view.stopDialog()
                }

                override fun onResponse(call: Call<Status>, response: Response<Status>) {
                    val status = response.body()
                    view.stopDialog()
                    if (status != null) {
                        if (status.status.toString().equals("Password set successfully.", ignoreCase = true)) {
                            view.showError(status.status.toString())
                            view.showLoginDetails()
                        } else {
                            view.showError(status.status.toString())
                        }
                    } else {
                        view.showError(R.string.error_problem_occured)
                    }
                }
            })
    }

}
