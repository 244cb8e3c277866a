/*
 * Fetches the selected user's downloads and reports the result to the attached DownloadsView.
 * attachView must run before onCreate, because loadDownloads reads the lateinit view field at once
 * and again inside the callback.
 */
package com.al.mechanicclub.ui.downloads

import com.al.mechanicclub.R
import com.al.mechanicclub.base.Presenter
import com.al.mechanicclub.model.Downloads
import com.al.mechanicclub.server.RestAPI
import com.al.mechanicclub.utils.CacheUtils
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DownloadsPresenter @Inject
constructor() : Presenter<DownloadsView> {
    private lateinit var view: DownloadsView

    fun attachView(view: DownloadsView) {
        this.view = view
    }

    override fun onCreate() {
        loadDownloads()

    }

    private fun loadDownloads() {
        view.showDialog()
        val selectedUser = CacheUtils.getSelectedUser()
        // The request uses the cached user's type and id. The call is queued, so it runs off the
        // main thread and ends in exactly one of the two callbacks.
        val call = RestAPI.Service.service().getDownloads(selectedUser.userType!!,"blank",selectedUser.id)
        call.enqueue(object : Callback<List<Downloads>> {
            override fun onResponse(call: Call<List<Downloads>>?,
                                    response: Response<List<Downloads>>?) {
                val downloads  = response!!.body()
                view.stopDialog()
                // A null body, as Retrofit returns for an error response, and an empty list both
                // lead to the same message.
                if (downloads!= null && downloads.isNotEmpty()){
                    view.updateDownloads(downloads)
                }else{
                    view.showError("No Downloads available")
                }
            }

            override fun onFailure(call: Call<List<Downloads>>?, t: Throwable?) {
                view.stopDialog()
                view.showError(view.getContext().getString(R.string.error_problem_occured))

            }
        })
    }
}
