/*
 * Fetches the selected user's redemption history and pushes the result into the attached view.
 * attachView must run before onCreate, because loadRedemptionHistory reads the lateinit view at
 * once to show the loading dialog. The request runs asynchronously through Retrofit's enqueue, and
 * both callbacks end by stopping the dialog shown before the call.
 */
package com.al.mechanicclub.ui.redemptionhistory

import android.app.Activity

import com.al.mechanicclub.R
import com.al.mechanicclub.base.Presenter
import com.al.mechanicclub.encryption.EncryptUtil
import com.al.mechanicclub.model.RedemptionHistory
import com.al.mechanicclub.model.UserData
import com.al.mechanicclub.server.RestAPI
import com.al.mechanicclub.utils.CacheUtils

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RedemptionHistoryPresenter @Inject
constructor() : Presenter<RedemptionHistoryView> {

    private lateinit var view: RedemptionHistoryView

    override fun onCreate() {
        loadRedemptionHistory()
    }

    fun attachView(view: RedemptionHistoryView) {
        this.view = view
    }

    private fun loadRedemptionHistory() {

        view.showDialog()

        val selectedUserId = CacheUtils.getSelectedUserId()

        val userData = UserData()
        // The numeric user id is converted to text and sent encrypted inside the UserData body.
        userData.userId = EncryptUtil.encrypt(selectedUserId.toString())

        RestAPI.Service.service().getRedemptionHistory(userData)
            .enqueue(object : Callback<List<RedemptionHistory>> {
                override fun onResponse(call: Call<List<RedemptionHistory>>,
                        response: Response<List<RedemptionHistory>>) {

                    // A null body and an empty list both lead to the no-data state. Only a
                    // non-empty list builds an adapter.
                    if (response.body() != null && !response.body()!!.isEmpty()) {

                        val adapter=
                            RedemptionAdapter(view.getContext() as Activity, response.body()!!, view)
                        view.setAdapter(adapter)
                    } else {
                        view.setNoData()
                    }

                    view.stopDialog()
                }

                // Network failures and errors while reading the response end here. The user sees a
                // generic string resource, and the throwable itself is not shown.
                override fun onFailure(call: Call<List<RedemptionHistory>>, t: Throwable) {
                    view.stopDialog()
                    view.showError(view.getContext().getString(R.string.error_problem_occured))
                }
            })

    }
}
