/*
 * Runs the three network calls behind the meet screen and passes their outcomes to the attached
 * view. getMeet encrypts the typed code and fetches the meet. When the status is blank it records
 * the id, fills the view and chains fetchMeetList. sendMeetDetails posts a scanned code with
 * device data and then refreshes the list using that recorded id. Every call shows the progress
 * dialog first and stops it in both callbacks, and attachView must come before any of them.
 */
package com.al.mechanicclub.ui.retMeets

import android.app.Activity

import com.al.mechanicclub.R
import com.al.mechanicclub.base.Presenter
import com.al.mechanicclub.encryption.EncryptUtil
import com.al.mechanicclub.model.Meet
import com.al.mechanicclub.model.MeetDetails
import com.al.mechanicclub.model.SearchObject
import com.al.mechanicclub.model.Status
import com.al.mechanicclub.model.UserData
import com.al.mechanicclub.server.RestAPI
import com.al.mechanicclub.utils.AppUtils

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RETmeetsPresenter
@Inject constructor() : Presenter<RETmeetsView> {


    private lateinit var view: RETmeetsView
    // Id of the meet last loaded by getMeet. sendMeetDetails reads it to refresh the list after a
    // post.
    private var id: Long? = null

    fun attachView(view: RETmeetsView) {
        this.view = view
    }

    fun getMeet(meetCode: String) {

        view.showDialog()

        val searchObject = SearchObject()
        searchObject.meetCode = EncryptUtil.encrypt(meetCode)

        RestAPI.Service.service().getMeets(searchObject).enqueue(object : Callback<Meet> {

            override fun onResponse(call: Call<Meet>, response: Response<Meet>) {

                val body = response.body()
                view.stopDialog()

                // An empty respStatus marks success. Any other status text is shown as the error; a
                // missing one is a problem.
                if (body != null && body.respStatus?.length == 0) {

                    id = body.id
                    view.setUI(body)
                    // fetchMeetList opens a second dialog right after this one has been stopped.
                    fetchMeetList(body.id)

                    return
                }

                if (body?.respStatus != null) {
                    view.showError(body.respStatus.toString())
                } else {
                    view.showError(R.string.error_problem_occured)
                }

            }

            override fun onFailure(call: Call<Meet>, t: Throwable) {
                view.stopDialog()
                view.showError(R.string.error_problem_occured)
            }
        })
    }

    private fun fetchMeetList(id: Long?) {

        view.showDialog()

        val data = UserData()
        // The meet id goes, encrypted as text, into the userId field. A null id becomes the text
        // "null" before it is encrypted.
        data.userId = EncryptUtil.encrypt(id.toString())

        RestAPI.Service.service().getListMeetDetails(data)
                .enqueue(object : Callback<List<MeetDetails>> {

                    override fun onResponse(call: Call<List<MeetDetails>>, response: Response<List<MeetDetails>>) {

                        val list = response.body()

                        // A missing body and an empty list both lead to the no-data state.
                        if (list != null && list.isNotEmpty()) {
                            // The view's context is cast to Activity because the adapter inflates
                            // its rows with that activity.
                            val meetListAdapter = RegRetAdapter(view.getContext() as Activity, list)
                            view.setAdapter(meetListAdapter)
                        } else {
                            view.setNoData()
                        }
                        view.stopDialog()
                    }

                    override fun onFailure(call: Call<List<MeetDetails>>, t: Throwable) {
                        view.stopDialog()
                        view.showError(view.getContext().getString(R.string.error_problem_occured))

                    }
                })

    }

    fun sendMeetDetails(barcode: String, meetId: Long?) {

        view.showDialog()

        val details = MeetDetails()

        // The raw barcode is sent as it is. Only the meet id is encrypted.
        details.sapCode = barcode
        details.meetId = EncryptUtil.encrypt(meetId.toString())
        details.osPlatform = "ANDROID"
        details.osVersion = AppUtils.getPhoneVersion()
        details.imeiNumber = AppUtils.getIMEI(view.getContext())

        RestAPI.Service.service().postMeetDetails(details).enqueue(object : Callback<Status> {
            override fun onFailure(call: Call<Status>, t: Throwable) {

                view.showError(R.string.error_problem_occured)
                view.stopDialog()
            }

            override fun onResponse(call: Call<Status>, response: Response<Status>) {

                val body = response.body()
                view.stopDialog()

                // Any body, whatever its status, is shown as a toast and triggers a list refresh.
                // Only a missing body counts as an error.
                if (body != null) {
                    view.showError(body.status.toString())
                    // Uses the id stored by getMeet, not the meetId argument.
                    fetchMeetList(this@RETmeetsPresenter.id)
                } else
                    view.showError(R.string.error_problem_occured)
            }

        })
    }
}
