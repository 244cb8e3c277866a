/*
 * Passbook screen callbacks; all but getContext default to doing nothing, so implementers override
 * only what they use.
 */
package com.al.mechanicclub.ui.passbook

import android.content.Context

import com.al.mechanicclub.base.Presenter

interface PassbookView : Presenter.View {

    fun showDialog() {
    }

    fun finishView() {
    }

    fun stopDialog() {
    }

    fun showError(serverErrorMsg: String){

    }

    fun showError(errorRes: Int){

    }

    fun getContext(): Context
}
