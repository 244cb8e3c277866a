/*
 * Defines the calls the profile presenter makes on its screen: loading dialog control, error
 * messages, finishing, context access and rendering fetched details.
 */
package com.al.mechanicclub.ui.profile

import android.content.Context

import com.al.mechanicclub.base.Presenter
import com.al.mechanicclub.model.MechanicProfileDetails

interface ProfileView : Presenter.View {

    fun showDialog()

    fun stopDialog()

    fun showError(serverErrorMsg: String)

    fun showError(errorRes: Int)

    fun finishView()

    fun getContext(): Context

    fun setUI(mechanicProfile: MechanicProfileDetails)
}
