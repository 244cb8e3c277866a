/*
 * Loads mailbox entries and sends new help-desk messages through Retrofit, and reports each result
 * to the attached MailBoxView. attachView must be called before onCreate or any other method,
 * since every request starts with view.showDialog on the lateinit view. Both requests send the
 * selected user's id from CacheUtils in encrypted form. A successful send reloads the outbox so
 * the new message appears.
 */
package com.al.mechanicclub.ui.mailbox

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.al.mechanicclub.R
import com.al.mechanicclub.base.Presenter
import com.al.mechanicclub.encryption.EncryptUtil
import com.al.mechanicclub.model.HelpdeskRequest
import com.al.mechanicclub.model.MailStatus
import com.al.mechanicclub.server.RestAPI
import com.al.mechanicclub.utils.CacheUtils
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MailBoxPresenter @Inject constructor() : Presenter<MailBoxView> {

    private lateinit var view: MailBoxView

    fun attachView(view: MailBoxView) {
        this.view = view
    }

    override fun onCreate() {
        loadMailBox("INBOX")
    }

    /**
     * type picks both the server query and the target list: "INBOX" fills the inbox and "OUTBOX"
     * fills the outbox. Any other value that returns results updates neither list but still closes
     * the progress dialog.
     */
    fun loadMailBox(type: String) {
        view.showDialog()
        val helpDeskRequest = HelpdeskRequest()
        helpDeskRequest.stringUserId = EncryptUtil.encrypt(CacheUtils.getSelectedUserId().toString())
        helpDeskRequest.type = type
        RestAPI.Service.service().getMailBox(helpDeskRequest).enqueue(object : Callback<List<HelpdeskRequest>> {
            override fun onResponse(call: Call<List<HelpdeskRequest>>?, response: Response<List<HelpdeskRequest>>?) {
                val list = response!!.body()
                // A null body, as Retrofit gives for an error status, and an empty list both lead
                // to the no-data state.
                if (list != null && !list.isEmpty()) {

                    val mailboxAdapter = MailboxAdapter(view.getContext() as Activity, list)
                    if (type == "INBOX") {
                        view.setInbox(mailboxAdapter)
                    } else if (type == "OUTBOX") {
                        view.setOutbox(mailboxAdapter)
                    }
                } else {
                    view.setNoData()
                }
                view.stopDialog()
            }

            override fun onFailure(call: Call<List<HelpdeskRequest>>?, t: Throwable?) {
                view.stopDialog()
                val errorMsg = view.getContext().getString(R.string.error_problem_occured)
                view.showError(errorMsg)
            }
        })
    }

    /**
     * Expects the selected user's email to be non-null, which the activity checks before calling.
     * The dialog is dismissed only when the server returns a status body, so on a failure the
     * typed message stays open for another try.
     */
    @Throws(Exception::class)
    fun sendMail(helpDeskRequest: HelpdeskRequest, dialog: AlertDialog) {
        view.showDialog()
        val selectedUserId = CacheUtils.getSelectedUserId()
        val selectedUser = CacheUtils.getSelectedUser()
        helpDeskRequest.stringUserId = EncryptUtil.encrypt(selectedUserId.toString())
        helpDeskRequest.fromEmail = EncryptUtil.encrypt(selectedUser.email!!)
        RestAPI.Service.service().postEmail(helpDeskRequest).enqueue(object : Callback<MailStatus> {

            override fun onResponse(call: Call<MailStatus>?, response: Response<MailStatus>?) {
                val status = response!!.body()
                view.stopDialog()
                if (status != null) {
                    // The server's status text is shown as a toast through showError, even when
                    // the send succeeded.
                    view.showError(status.status.toString())
                    view.hideDialog(dialog)
                    loadMailBox("OUTBOX")
                } else {
                    view.showError(R.string.error_problem_occured)
                }
            }

            override fun onFailure(call: Call<MailStatus>?, t: Throwable?) {
                view.showError(R.string.error_problem_occured)
                view.stopDialog()
            }
        })
    }

}
