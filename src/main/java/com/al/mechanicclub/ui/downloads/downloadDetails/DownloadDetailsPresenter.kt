/*
 * Holds the view passed in by DownloadDetailsActivity, and attachView must be called before
 * anything reads the lateinit view.
 */
package com.al.mechanicclub.ui.downloads.downloadDetails

import com.al.mechanicclub.base.Presenter

import javax.inject.Inject

class DownloadDetailsPresenter @Inject constructor() : Presenter<DownloadDetailsView> {
    private lateinit var view: DownloadDetailsView
    fun attachView(view: DownloadDetailsView) {
        this.view = view
    }
}
