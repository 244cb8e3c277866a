/*
 * Contract the redemption options activity implements; finishView defaults to doing nothing.
 */
package com.al.mechanicclub.ui.redeemoptions

import android.content.Context
import com.al.mechanicclub.base.Presenter

interface RedeemOptionsView: Presenter.View {
    fun finishView() {}
    fun getContext(): Context
}
