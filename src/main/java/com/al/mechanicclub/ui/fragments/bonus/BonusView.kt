/*
 * Callbacks through which BonusPresenter shows progress, bonus rows, an empty state, errors and
 * download messages; showError accepts a string resource id or raw server text.
 */
package com.al.mechanicclub.ui.fragments.bonus

import android.app.Activity
import com.al.mechanicclub.base.Presenter

interface BonusView : Presenter.View {
    fun showDialog()
    fun stopDialog()
    fun prepareData(bonusList: ArrayList<ArrayList<String>>?)
    /**
     * Null once the view is detached.
     */
    fun getContext(): Activity?
    fun showError(errorRes: Int)
    fun showError(serverErrorMsg: String)
    fun showNodata()
    fun finishView()
    fun showLongToast(fileLocation: String)
}
