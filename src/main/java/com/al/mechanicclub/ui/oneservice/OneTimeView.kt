/*
 * Callbacks a presenter uses to drive the service details screen: show and stop a loading dialog,
 * report errors, close, and display ServiceDetails.
 */
package com.al.mechanicclub.ui.oneservice

import android.content.Context
import com.al.mechanicclub.base.Presenter
import com.al.mechanicclub.model.ServiceDetails

interface OneTimeView : Presenter.View {
    fun showDialog()
    fun stopDialog()
    fun showError(errorRes: Int)
    fun showError(serverErrorMsg: String)
    fun finishView()
    fun getContext(): Context
    fun setUI(serviceDetails: ServiceDetails?)
}
