/*
 * Fetches one scheme for the details screen and forwards the outcome to the attached
 * SchemeDetailsView. attachView must run before getSchemeDetails, since the lateinit view is read
 * at once. The request pairs the scheme id with the selected user's id, and the asynchronous
 * callback always hides progress before showing the scheme or an error.
 */
package com.al.mechanicclub.ui.scheme.details

import com.al.mechanicclub.R
import com.al.mechanicclub.base.Presenter
import com.al.mechanicclub.encryption.EncryptUtil
import com.al.mechanicclub.model.Scheme
import com.al.mechanicclub.model.UserData
import com.al.mechanicclub.server.RestAPI
import com.al.mechanicclub.utils.CacheUtils

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SchemeDetailsPresenter @Inject constructor()   : Presenter<SchemeDetailsView> {


    private lateinit var view: SchemeDetailsView
    fun attachView(view: SchemeDetailsView) {
        this.view = view
    }

    fun getSchemeDetails(id:Long){
        view.showProgress()

        var data = UserData()
        data.id= id
        data.userId = EncryptUtil.encrypt(CacheUtils.getSelectedUserId().toString())

        val call = RestAPI
            .service()
            .getSchemeDetails(data)
        call.enqueue(object : Callback<Scheme> {

            override fun onResponse(call: Call<Scheme>, response: Response<Scheme>) {
                // Retrofit returns a null body for a non-2xx reply, so such replies land in the
                // no-scheme branch and the detail views stay visible.
                val model = response.body()

                view.hideProgress()
                if (model != null) {
                    view.showSchemeDetails(model)
                } else {
                    view.showError("No Scheme available")
                }

            }

            // Only failures to complete the call reach here, and unlike the null-body case the
            // detail views are hidden too.
            override fun onFailure(call: Call<Scheme>, t: Throwable) {
                view.hideProgress()
                view.showError(view.getContext().getString(R.string.error_problem_occured))
                view.hideDetails()

            }
        })

    }


    /**
     * The lifecycle hooks required by Presenter do nothing here.
     */
    override fun onCreate() {

    }

    override fun onStart() {

    }

    override fun onResume() {

    }

    override fun onPause() {

    }

    override fun onStop() {

    }
    }
