/*
 * Contract the schemes screen fulfils for its presenter and adapter: scheme navigation, list
 * updates, progress, empty and error display, and a Context.
 */
package com.al.mechanicclub.ui.scheme

import android.content.Context

import com.al.mechanicclub.base.Presenter
import com.al.mechanicclub.model.Scheme

interface SchemeView : Presenter.View {

    fun loadScheme(scheme: Scheme)

    fun loadSchemePerformance(scheme: Scheme)

    fun showError(errorRes: Int)

    fun updateSchemes(schemes: List<Scheme>?)

    fun disPlayNodata()

    fun showProgress()

    fun hideProgress()

    fun showError(msg: String)

    fun getContext(): Context

}
