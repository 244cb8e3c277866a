/*
 * Lists the screen operations SelectUserPresenter calls. These cover errors given as text or as a
 * string resource, the progress dialog, the AO, user and searched user lists, and the Context used
 * for strings and the IMEI.
 */
package com.al.mechanicclub.ui.selectRetailer

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.al.mechanicclub.base.Presenter
import com.al.mechanicclub.model.User

interface SelectUserView : Presenter.View {
    fun saveUser(user: User?)
    fun showError(serverErrorMsg: String)
    fun showError(errorRes: Int)
    fun showApplicationMaintenance(string: String)
    fun showVersion(version: String?)
    fun setAdapter(userList: ArrayList<User>)
    fun setSearchedUsers(userList: ArrayList<User>)
    fun getContext(): Context
    fun hideDialog(dialog: AlertDialog)
    fun showDialog()
    fun stopDialog()
    fun setAOList(aoArrayList: ArrayList<User>)
    fun showSearchedUser()
    fun hideSearchedUserSpinner()
    fun finishView()

}
