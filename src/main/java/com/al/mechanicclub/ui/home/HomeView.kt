/*
 * Contract the home screen implements for HomePresenter: progress dialog control, errors by
 * resource id or server text, and setters for ad pages and profile details.
 */
package com.al.mechanicclub.ui.home

import android.content.Context

import androidx.appcompat.app.AlertDialog

import com.al.mechanicclub.base.Presenter
import com.al.mechanicclub.model.AdRotator
import com.al.mechanicclub.model.MechanicProfileDetails

interface HomeView : Presenter.View {
    fun showDialog()
    fun stopDialog()
    fun hideDialog(dialog: AlertDialog)
    fun setMechanicDetails(retailer: MechanicProfileDetails)
    fun showError(errorRes: Int)
    fun showError(serverErrorMsg: String)
    fun finishView()
    fun showApplicationMaintance(errorMsg: String)
    fun setAdapter(pagers: List<AdRotator>?)
    fun getContext(): Context

}
