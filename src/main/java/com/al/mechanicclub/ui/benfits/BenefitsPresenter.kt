/*
 * Loads the selected user's emotional benefits from the server when the presenter is created, and
 * sends the user's chosen benefit ids back through updateBenefits. attachView must be called
 * before onCreate or updateBenefits, because both requests read the lateinit view to show the
 * loading dialog and to get a context. Each request builds an EmotionalBenefit from the cached
 * selected user, with the user id encrypted, plus device details. It then enqueues a Retrofit call
 * whose callback closes the dialog and updates the view.
 */
package com.al.mechanicclub.ui.benfits

import android.app.Activity

import com.al.mechanicclub.R
import com.al.mechanicclub.base.Presenter
import com.al.mechanicclub.encryption.EncryptUtil
import com.al.mechanicclub.model.EmotionalBenefit
import com.al.mechanicclub.model.Status
import com.al.mechanicclub.server.RestAPI
import com.al.mechanicclub.utils.AppUtils
import com.al.mechanicclub.utils.CacheUtils

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BenefitsPresenter @Inject
constructor() : Presenter<BenefitsView> {
    // Set only by attachView; reading it before then throws UninitializedPropertyAccessException.
    private lateinit var view: BenefitsView

    override fun onCreate() {
        loadBenefits()
    }

    fun attachView(view: BenefitsView) {
        this.view = view

    }

    private fun loadBenefits() {
        // The dialog opened here is closed in both the success and the failure callback.
        view.showDialog()
        val selectedUser = CacheUtils.getSelectedUser()
        val emotionalBenefit = EmotionalBenefit()
        emotionalBenefit.tier = selectedUser.tier
        emotionalBenefit.userType = selectedUser.userType
        // The user id is sent only as an encrypted string in strUserId, not as its numeric value.
        emotionalBenefit.strUserId = EncryptUtil.encrypt(selectedUser.id.toString())
        emotionalBenefit.osPlatform = "ANDROID"
        emotionalBenefit.osVersion = AppUtils.getPhoneVersion()
        emotionalBenefit.imeiNumber = AppUtils.getIMEI(view.getContext())


        RestAPI.Service.service()
                .getBenefits(emotionalBenefit)
                .enqueue(object : Callback<List<EmotionalBenefit>> {
                    override fun onResponse(call: Call<List<EmotionalBenefit>>,
                                            response: Response<List<EmotionalBenefit>>) {
                        val benefits = response.body()

                        // A null body, as Retrofit gives for a non-2xx response, and an empty list
                        // both lead to setNoData rather than an error message.
                        if (!benefits.isNullOrEmpty()) {
                            // BenefitsAdapter needs an Activity, so the view's context is cast; a
                            // context that is not an Activity throws ClassCastException here.
                            val adapter = BenefitsAdapter(view.getContext() as Activity, benefits)
                            view.setAdapter(adapter)
                        } else {
                            view.setNoData()
                        }

                        view.stopDialog()
                    }

                    override fun onFailure(call: Call<List<EmotionalBenefit>>, t: Throwable) {
                        view.stopDialog()
                        view.showError(view.getContext().getString(R.string.error_problem_occured))
                    }
                })
    }

    // ebIds is passed through unchanged as selectedEbIds. The reply's status text is shown to the
    // user, or a generic error resource when the body is null.
    fun updateBenefits(ebIds: String){
        view.showDialog()
        val selectedUser = CacheUtils.getSelectedUser()
        val emotionalBenefit = EmotionalBenefit()
        emotionalBenefit.strUserId = EncryptUtil.encrypt(selectedUser.id.toString())
        emotionalBenefit.userType = selectedUser.userType
        emotionalBenefit.tier = selectedUser.tier
        emotionalBenefit.selectedEbIds = ebIds
        emotionalBenefit.osPlatform = "ANDROID"
        emotionalBenefit.osVersion = AppUtils.getPhoneVersion()
        emotionalBenefit.imeiNumber = AppUtils.getIMEI(view.getContext())

        RestAPI.Service.service()
                .updateBenefits(emotionalBenefit)
                .enqueue(object : Callback<Status>{
                    override fun onFailure(call: Call<Status>, t: Throwable?) {
                        view.showError(R.string.error_problem_occured)
                        view.stopDialog()
                    }

                    override fun onResponse(call: Call<Status>, response: Response<Status>?) {
                        val status = response!!.body()
                        view.stopDialog()
                        if (status != null){
                            // The server's own status text goes through the String overload of
                            // showError, whatever it says.
                            view.showError(status.status!!)
                        }else{
                            view.showError(R.string.error_problem_occured)
                        }
                    }

                })
    }

}
