/*
 * Screen callbacks for the download-details presenter: a progress dialog, error messages and a
 * Context.
 */
package com.al.mechanicclub.ui.downloads.downloadDetails

import android.content.Context

import com.al.mechanicclub.base.Presenter

interface DownloadDetailsView : Presenter.View {
    fun hideProgress()
    fun showError(msg: String)
    fun getContext(): Context
    fun showProgress()
}
