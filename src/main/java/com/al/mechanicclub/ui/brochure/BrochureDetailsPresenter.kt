/*
 * Fetches the selected user's product brochures and hands them to the view once attachView has
 * been called and onCreate runs. The request uses the cached user's type and id with the fixed
 * "PRODUCT_BROCHURE" category. The callback closes the loading dialog, then either passes a
 * non-empty list to setAdapter or shows an error.
 */
package com.al.mechanicclub.ui.brochure

import com.al.mechanicclub.R
import com.al.mechanicclub.base.Presenter
import com.al.mechanicclub.model.Downloads
import com.al.mechanicclub.server.RestAPI
import com.al.mechanicclub.utils.CacheUtils

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BrochureDetailsPresenter  @Inject
constructor(): Presenter<BrochuresDetailsView> {
    private lateinit var view: BrochuresDetailsView
    override fun onCreate() {
        loadDownloads()
    }

    fun attachView(view: BrochuresDetailsView) {
        this.view = view
    }


    private fun loadDownloads() {
        view.showDialog()
        val selectedUser = CacheUtils.getSelectedUser()

        RestAPI.Service.service()
            .getDownloads(selectedUser.userType!!, "PRODUCT_BROCHURE", selectedUser.id)
            .enqueue(object : Callback<List<Downloads>> {
                override fun onResponse(call: Call<List<Downloads>>, response: Response<List<Downloads>>?) {
                    val products = response?.body()

                    view.stopDialog()
                    // A null body and an empty list both show the same "no brochures" text.
                    if (!products.isNullOrEmpty()) {
                        view.setAdapter(products)
                    } else {
                        view.showError("No Product Brochures available")
                    }

                }

                override fun onFailure(call: Call<List<Downloads>>, t: Throwable) {
                    view.stopDialog()
                    view.showError(view.getContext().getString(R.string.error_problem_occured))
                }
            })
    }
}
