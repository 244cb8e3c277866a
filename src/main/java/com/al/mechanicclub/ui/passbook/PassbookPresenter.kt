/*
 * Holds the passbook view given to attachView; the reference stays null until then and makes no
 * requests.
 */
package com.al.mechanicclub.ui.passbook

import com.al.mechanicclub.base.Presenter

import javax.inject.Inject

class PassbookPresenter @Inject constructor() : Presenter<PassbookView> {

    private var view: PassbookView? = null

    fun attachView(view: PassbookView) {
        this.view = view
    }

}
