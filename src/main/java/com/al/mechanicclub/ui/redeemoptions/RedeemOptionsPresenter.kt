/*
 * Stores the attached redemption options view; it sends no requests and holds no other state.
 */
package com.al.mechanicclub.ui.redeemoptions

import com.al.mechanicclub.base.Presenter
import javax.inject.Inject

class RedeemOptionsPresenter @Inject constructor() : Presenter<RedeemOptionsView> {
    private var view: RedeemOptionsView? = null

    fun attachView(view: RedeemOptionsView) { this.view = view }

}
