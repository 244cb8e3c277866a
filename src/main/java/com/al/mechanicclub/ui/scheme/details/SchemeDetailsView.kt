/*
 * Lists the callbacks SchemeDetailsPresenter makes into the details screen, which
 * SchemeDetailsActivity implements.
 */
package com.al.mechanicclub.ui.scheme.details

import android.content.Context

import com.al.mechanicclub.base.Presenter
import com.al.mechanicclub.model.Scheme

interface SchemeDetailsView:Presenter.View {
    fun getContext(): Context
    fun showProgress()
    fun hideProgress()
    fun showError(msg: String)
    fun showSchemeDetails(scheme: Scheme)
    fun hideDetails()
}
