/*
 * Contract the presenter uses to drive the meet screen. It covers the progress dialog, errors
 * given as text or resource id, the context, and filling in the meet details or the registered
 * list.
 */
package com.al.mechanicclub.ui.retMeets

import android.content.Context

import com.al.mechanicclub.base.Presenter
import com.al.mechanicclub.model.Meet

interface RETmeetsView : Presenter.View {

    fun showDialog()
    fun stopDialog()
    fun showError(serverErrorMsg: String)
    fun showError(errorRes: Int)
    fun getContext(): Context
    fun finishView()
    fun setUI(meet: Meet?)
    fun setNoData()
    fun setAdapter(meetListAdapter: RegRetAdapter)

}
