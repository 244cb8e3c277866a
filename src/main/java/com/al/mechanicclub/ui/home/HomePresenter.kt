/*
 * Drives the home screen through a HomeView that must be attached first. onCreate loads ad rotator
 * pages for the cached user's type, changePassword submits a ChangePassword and closes the
 * caller's dialog on success, and syncUser fetches the profile for the cached user id. Each
 * request shows the view's progress dialog, runs asynchronously through RestAPI.Service, and stops
 * the dialog in its callback. Results reach the view through setAdapter, setMechanicDetails,
 * showApplicationMaintance, hideDialog or showError.
 */
package com.al.mechanicclub.ui.home

import androidx.appcompat.app.AlertDialog

import com.al.mechanicclub.R
import com.al.mechanicclub.base.Presenter
import com.al.mechanicclub.encryption.EncryptUtil
import com.al.mechanicclub.model.AdRotator
import com.al.mechanicclub.model.ChangePassword
import com.al.mechanicclub.model.MechanicProfileDetails
import com.al.mechanicclub.model.Status
import com.al.mechanicclub.model.UserData
import com.al.mechanicclub.server.RestAPI
import com.al.mechanicclub.utils.CacheUtils

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomePresenter @Inject
constructor() : Presenter<HomeView> {
    // Set only by attachView; reading it before then throws UninitializedPropertyAccessException.
    private lateinit var view: HomeView

    // attachView must have been called already, because loadAdRotator uses view at once.
    override fun onCreate() {
        loadAdRotator()
    }

    fun attachView(view: HomeView) {
        this.view = view
    }

    private fun loadAdRotator() {
        view.showDialog()
        val retailer = CacheUtils.getSelectedUser()
        val service = RestAPI.Service.service()
        // userType is asserted non-null, so a missing value throws here, before the request is
        // enqueued.
        val call = service.getAdRotator(retailer.userType!!)

        call.enqueue(object : Callback<List<AdRotator>> {
            override fun onResponse(call: Call<List<AdRotator>>, response: Response<List<AdRotator>>) {
                val pagers = response.body()
                // A null body or an empty list leaves the adapter untouched, but the dialog is
                // still stopped below.
                if (pagers != null && pagers.isNotEmpty()) {
                    view.setAdapter(pagers)
                }
                view.stopDialog()
            }

            override fun onFailure(call: Call<List<AdRotator>>, t: Throwable) {
                view.stopDialog()
                // This handler resolves the message through the view's Context and uses the String
                // overload of showError, where the others pass the resource id.
                view.showError(view.getContext().getString(R.string.error_problem_occured))

            }
        })
    }

    // The caller's dialog is dismissed through hideDialog only on the success sentence; for any
    // other outcome it stays open.
    fun changePassword ( changePassword : ChangePassword, dialog: AlertDialog){
        view.showDialog()
        RestAPI.Service.service().changePassword(changePassword)
            .enqueue(object : Callback<Status> {
                override fun onFailure(call: Call<Status>, t: Throwable) {
                    view.showError(R.string.error_problem_occured)
                    view.stopDialog()
                }

                override fun onResponse(call: Call<Status>, response: Response<Status>) {
                    val status = response.body()
                    view.stopDialog()
                    if (status != null) {
                        // Success is recognised only by this exact sentence, compared ignoring
                        // case; any other server text is shown unchanged.
                        if (status.status.equals("Password changed successfully.", ignoreCase = true)) {
                            view.showError(status.status.toString())
                            view.hideDialog(dialog)
                        } else {
                            view.showError(status.status.toString())
                        }
                    } else {
                        view.showError(R.string.error_problem_occured)
                    }
                }
            })
    }

    fun syncUser (){
        view.showDialog()
        val userId = CacheUtils.getSelectedUserId()
        val userData = UserData()
        // The numeric id is converted to a string and passed through EncryptUtil.encrypt before it
        // is sent.
        userData.userId = EncryptUtil.encrypt(userId.toString())
        RestAPI.Service.service()
            .getRetailer(userData)
            .enqueue(object : Callback<MechanicProfileDetails> {
                override fun onResponse(
                    call: Call<MechanicProfileDetails>,
                    response: Response<MechanicProfileDetails>
                ) {
                    val retailer = response.body()
                    // Retrofit leaves body() null for a non-2xx code such as 401, so in that case
                    // neither branch below runs and only the dialog is stopped.
                    if (response.raw().code() == 401) {
                        view.showError(R.string.error_invalid_credentails)
                    }
                    // An errorCode of 400 inside a parsed body goes to the maintenance view
                    // instead of the profile; a null errorMsg is passed as an empty string.
                    if (retailer?.errorCode == 400) {
                        view.showApplicationMaintance(retailer.errorMsg.orEmpty())
                    } else if (retailer != null) {
                        view.setMechanicDetails(retailer)
                    }
                    view.stopDialog()
                }

                override fun onFailure(call: Call<MechanicProfileDetails>, t: Throwable) {
                    view.stopDialog()
                    view.showError(R.string.error_problem_occured)
                }
            })
    }
}
