/*
 * Screen operations BenefitsPresenter drives: loading dialog, errors as text or resource id, the
 * benefits list or empty state, and context.
 */
package com.al.mechanicclub.ui.benfits

import android.content.Context

import com.al.mechanicclub.base.Presenter

interface BenefitsView : Presenter.View {
    fun showDialog()
    fun stopDialog()
    fun showError(serverErrorMsg: String)
    fun showError(errorRes: Int)
    fun setNoData()
    fun setAdapter(benefitsAdapter: BenefitsAdapter)
    fun finishView()
    fun getContext(): Context
}
