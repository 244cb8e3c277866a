/*
 * Screen operations the presenter and adapter call: loading dialog, errors as text or resource id,
 * the brochure list, and opening a tapped brochure.
 */
package com.al.mechanicclub.ui.brochure

import android.content.Context

import com.al.mechanicclub.base.Presenter
import com.al.mechanicclub.model.Downloads

interface BrochuresDetailsView : Presenter.View {
    fun showDialog()
    fun stopDialog()
    fun showError(serverErrorMsg: String)
    fun showError(errorRes: Int)
    fun setAdapter(brochures: List<Downloads>)
    fun finishView()
    fun openBrochure(downloads: Downloads)
    fun getContext(): Context
}
