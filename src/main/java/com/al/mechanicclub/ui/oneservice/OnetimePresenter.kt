/*
 * Loads the selected user's service details from the server and hands them to a OneTimeView.
 * onCreate starts the request through getService, which shows a progress dialog and sends the user
 * id encrypted. A non-null body has its four bank fields decrypted before setUI is called, while a
 * null body or a network failure shows a generic error. The view is a lateinit field, so
 * attachView must run before onCreate or the first view call throws.
 */
package com.al.mechanicclub.ui.oneservice

import com.al.mechanicclub.R
import com.al.mechanicclub.base.Presenter
import com.al.mechanicclub.encryption.EncryptUtil
import com.al.mechanicclub.model.ServiceDetails
import com.al.mechanicclub.model.UserData
import com.al.mechanicclub.server.RestAPI
import com.al.mechanicclub.utils.CacheUtils

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OnetimePresenter @Inject constructor(): Presenter<OneTimeView> {
    override fun onCreate() {
        getService()
    }

    private lateinit var view: OneTimeView

    fun attachView(view: OneTimeView) {
        this.view = view
    }

    private fun getService() {
        view.showDialog()
        val uId = CacheUtils.getSelectedUserId()
        val userData = UserData()
        // The id is turned into text before it is encrypted, so the server receives the encrypted
        // string form of the number.
        userData.userId = EncryptUtil.encrypt(uId.toString())
        RestAPI.Service.service().getServiceDetails(userData).enqueue(object : Callback<ServiceDetails> {
            override fun onResponse(call: Call<ServiceDetails>, response: Response<ServiceDetails>) {
                val body = response.body()
                when {
                    body != null -> {
                        // Bank details arrive encrypted from the server
                        body.bankName = EncryptUtil.decrypt(body.bankName)
                        body.accountNo = EncryptUtil.decrypt(body.accountNo)
                        body.ifscCode = EncryptUtil.decrypt(body.ifscCode)
                        body.bankAccountName = EncryptUtil.decrypt(body.bankAccountName)
                        view.setUI(body)
                    }
                    else -> view.showError(R.string.error_problem_occured)
                }
                // This runs after both the success and null-body branches; onFailure stops the
                // dialog itself before showing the error.
                view.stopDialog()
            }

            override fun onFailure(call: Call<ServiceDetails>, t: Throwable) {
                view.stopDialog()
                view.showError(R.string.error_problem_occured)
            }

        })
    }
}
