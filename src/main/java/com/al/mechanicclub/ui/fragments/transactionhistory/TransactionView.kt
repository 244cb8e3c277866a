/*
 * Declares the calls TransactionPresenter makes back into its screen: progress dialog, errors as
 * text or a resource id, table rows or the empty state, and a long toast.
 */
package com.al.mechanicclub.ui.fragments.transactionhistory

import android.app.Activity

import com.al.mechanicclub.base.Presenter

interface TransactionView : Presenter.View {

    fun showDialog()
    fun stopDialog()
    fun showError(serverErrorMsg: String)
    fun showError(errorRes: Int)
    fun finishView()
    /**
     * Returns null once the fragment is detached.
     */
    fun getContext(): Activity?
    fun setNoData()
    fun showLongToast(fileLocation: String)
   fun prepareData(transHistory: ArrayList<ArrayList<String>>?)
}
