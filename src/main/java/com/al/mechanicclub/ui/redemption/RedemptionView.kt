package com.al.mechanicclub.ui.redemption

import android.content.Context
import com.al.mechanicclub.base.Presenter
import com.al.mechanicclub.model.RedemptionSummary

/**
 * Screen contract for the redemption summary. The presenter shows and stops the dialog around each
 * request and reports errors by string resource id.
 */
interface RedemptionView: Presenter.View {
    fun stopDialog()
    fun showDialog()
    fun showError(serverErrorMsg: String?)
    fun showError(errorRes: Int)
    fun getContext(): Context
    fun finishView()
    fun setUI(redemptionSummary: RedemptionSummary)

}
