/*
 * Contract through which the presenter drives the redemption history screen: the loading dialog,
 * errors, the list or its empty state, and the tracking dialog that the adapter opens for a row.
 */
package com.al.mechanicclub.ui.redemptionhistory

import android.content.Context

import com.al.mechanicclub.base.Presenter
import com.al.mechanicclub.model.RedemptionHistory

interface RedemptionHistoryView : Presenter.View {

    fun showDialog()

    fun stopDialog()

    fun getContext(): Context

    fun showError(serverErrorMsg: String)

    fun showError(errorRes: Int)

    fun finishView()

    fun setAdapter(redemptionAdapter: RedemptionAdapter)

    fun setNoData()

    fun showAlertDialog(redemption: RedemptionHistory)
}
