/*
 * Lists what DownloadsPresenter and DownloadsAdapter call on the screen: control of the loading
 * dialog, list updates, error messages by text or resource, and opening one download.
 */
package com.al.mechanicclub.ui.downloads

import android.content.Context
import com.al.mechanicclub.base.Presenter
import com.al.mechanicclub.model.Downloads

interface DownloadsView : Presenter.View {
    fun showDialog()
    fun stopDialog()
    fun updateDownloads(downloads : List<Downloads>?)
    fun showError(serverErrorMsg: String)
    fun showError(errorRes: Int)
    fun getContext(): Context
    fun finishView()
    fun loadDownload(downloads: Downloads)
}
