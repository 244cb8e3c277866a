/*
 * Fetches the schemes for the cached selected user and drives the attached SchemeView through
 * progress, result, empty and error states. attachView must be called before getSchemes, because
 * the view is late-initialized and reading it earlier throws.
 */
package com.al.mechanicclub.ui.scheme

import com.al.mechanicclub.R
import com.al.mechanicclub.base.Presenter
import com.al.mechanicclub.model.Scheme
import com.al.mechanicclub.server.RestAPI
import com.al.mechanicclub.utils.CacheUtils

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SchemePresenter @Inject
constructor() : Presenter<SchemeView> {

    private lateinit var view: SchemeView


    fun attachView(view: SchemeView) {
        this.view = view
    }

    fun getSchemes() {
        view.showProgress()
        val selectedUser = CacheUtils.getSelectedUser()
        val userId = CacheUtils.getSelectedUserId()

        // Throws a null-pointer exception before any request is sent if the cached user has no
        // userType.
        RestAPI.Service.service().getSchemesByRole(selectedUser.userType!!, userId)
                .enqueue(object : Callback<List<Scheme>> {
                    override fun onResponse(call: Call<List<Scheme>>, response: Response<List<Scheme>>) {
                        // Retrofit gives a null body for unsuccessful HTTP responses, so those
                        // land in the no-data branch rather than the error branch.
                        val list = response.body()
                        view.hideProgress()
                        if (list != null && !list.isEmpty()) {
                            view.updateSchemes(list)
                        } else {
                            view.disPlayNodata()
                        }
                    }

                    // Only network or conversion failures reach here, and the message is resolved
                    // through the view's context.
                    override fun onFailure(call: Call<List<Scheme>>, t: Throwable) {
                        view.hideProgress()
                        view.showError(view.getContext().getString(R.string.error_problem_occured))
                    }
                })
    }

}
