/*
 * Defines what the cash redemption presenter can ask of its screen: showing and stopping the
 * dialog, showing errors as text or string resources, filling summary fields, and updating the
 * balance and amount.
 */
package com.al.mechanicclub.ui.cashredmption

import android.content.Context

import com.al.mechanicclub.base.Presenter
import com.al.mechanicclub.model.RedemptionSummary

interface CashRedemptionView : Presenter.View {

    fun getContext(): Context
    fun showDialog()
    fun stopDialog()
    fun showError(serverErrorMsg: String)
    fun showError(errorRes: Int)
    fun finishView()
    fun clearText()
    fun setUI(redemptionSummary: RedemptionSummary)
    fun updatePoints(availablePoints: String?)

}
