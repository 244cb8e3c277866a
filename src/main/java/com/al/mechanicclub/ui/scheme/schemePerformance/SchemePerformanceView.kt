package com.al.mechanicclub.ui.scheme.schemePerformance

import android.content.Context
import com.al.mechanicclub.base.Presenter

/**
 * Callbacks the scheme performance presenter uses to drive its screen.
 */
interface SchemePerformanceView : Presenter.View {
    fun getContext(): Context
    fun showError(serverErrorMsg: String?)
    /**
     * Rows of string cells; the presenter shows an error instead when the response has no body.
     */
    fun setDataTable(data: ArrayList<ArrayList<String>>?)
    /**
     * errorRes is a string resource id, unlike the String overload.
     */
    fun showError(errorRes: Int)
    fun showLongToast(fileLocation: String)
    fun showDialog()
    fun stopDialog()
    fun finishView()
}
