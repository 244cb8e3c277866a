/*
 * Loads the selected user's profile from the server and passes the outcome to the attached
 * ProfileView. attachView must be called before getRetailer, since the view is a lateinit
 * reference used by every callback. A call opens the loading dialog, sends the encrypted user id,
 * and always closes the dialog in both outcome branches.
 */
package com.al.mechanicclub.ui.profile

import com.al.mechanicclub.R
import com.al.mechanicclub.base.Presenter
import com.al.mechanicclub.encryption.EncryptUtil
import com.al.mechanicclub.model.MechanicProfileDetails
import com.al.mechanicclub.model.UserData
import com.al.mechanicclub.server.RestAPI
import com.al.mechanicclub.utils.CacheUtils

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProfilePresenter @Inject constructor() : Presenter<ProfileView> {

    private lateinit var view: ProfileView

    fun attachView(view: ProfileView) {
        this.view = view
    }

    fun getRetailer() {
        view.showDialog()
        val userId = CacheUtils.getSelectedUserId()
        val data = UserData()
        // Concatenating with an empty string turns the id into text before encryption; for
        // example, 42 becomes "42".
        data.userId = EncryptUtil.encrypt("" + userId)
        RestAPI.service()
                .getRetailer(data)
                .enqueue(object : Callback<MechanicProfileDetails> {
                    override fun onResponse(call: Call<MechanicProfileDetails>,
                                            response: Response<MechanicProfileDetails>) {
                        val details = response.body()
                        // A 401 shows the credentials error. The body check below still runs, so a
                        // 401 with no body also shows the generic error.
                        if (response.raw().code() == 401) {
                            view.showError(R.string.error_invalid_credentails)
                        }
                        if (details != null) {
                            view.setUI(details)
                        } else {
                            view.showError(R.string.error_problem_occured)
                        }
                        view.stopDialog()
                    }

                    // Network or conversion failures close the dialog and show the generic error
                    // without touching the UI fields.
                    override fun onFailure(call: Call<MechanicProfileDetails>, t: Throwable) {
                        view.stopDialog()
                        view.showError(R.string.error_problem_occured)
                    }
                })
    }
}
