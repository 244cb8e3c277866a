/*
 * Lists the callbacks MailBoxPresenter uses to drive the mailbox screen: the progress dialog,
 * errors given as text or a string resource, and which list or empty state to show.
 */
package com.al.mechanicclub.ui.mailbox

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.al.mechanicclub.base.Presenter

interface MailBoxView : Presenter.View {
    fun showDialog()
    fun stopDialog()
    fun showError(serverErrorMsg: String)
    fun showError(errorRes: Int)

    fun finishView()
    fun getContext(): Context
    fun setOutbox(mailboxAdapter: MailboxAdapter)
    fun setInbox(mailboxAdapter: MailboxAdapter)
    fun setNoData()
    fun hideDialog(dialog: AlertDialog)
}
