/*
 * Callbacks the presenter uses to drive the redemption screen: dialog control, the address and
 * product lists, messages, points and the summary display.
 */
package com.al.mechanicclub.ui.giftredemption

import android.content.Context
import com.al.mechanicclub.base.Presenter
import com.al.mechanicclub.model.Product
import com.al.mechanicclub.model.RedemptionSummary

interface GiftRedemptionView : Presenter.View {

    fun showDialog()

    fun stopDialog()

    fun setAddressAdapter(addresses: ArrayList<String>)

    fun showError(serverErrorMsg: String)

    fun setAvailablePoints(availableGiftPoints: String?)

    fun clearText()

    fun getContext(): Context

    /**
     * Takes a string resource id, unlike the String overload, which carries server text.
     */
    fun showError(errorRes: Int)

    fun finishView()

    fun setSearchableSpinner(products: ArrayList<Product>)

    fun setUI(redemptionSummary: RedemptionSummary?)

}
