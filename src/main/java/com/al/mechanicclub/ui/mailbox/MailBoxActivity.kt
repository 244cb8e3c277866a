/*
 * Shows a user's help-desk mailbox as an inbox list and an outbox list, and lets some users send a
 * new message from a dialog. The activity only displays results: initPresenter attaches it to
 * MailBoxPresenter and starts the inbox load, and the presenter later calls setInbox, setOutbox or
 * setNoData. Both lists and the empty-state text share one screen, so each tab click and each
 * callback decides which of the three is visible. The header, photo and sender email come from
 * CacheUtils.selectedUser, while the post button depends on CacheUtils.loginUser.
 */
package com.al.mechanicclub.ui.mailbox

import android.content.Context
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.al.mechanicclub.R
import com.al.mechanicclub.activity.BaseActivity
import com.al.mechanicclub.application.ALRCapp
import com.al.mechanicclub.extensions.setVisible
import com.al.mechanicclub.model.HelpdeskRequest
import com.al.mechanicclub.server.APIService
import com.al.mechanicclub.utils.AppUtils
import com.al.mechanicclub.utils.CacheUtils
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.activity_mailbox.*
import javax.inject.Inject

class MailBoxActivity : BaseActivity(), MailBoxView {

    @Inject
    internal lateinit var presenter: MailBoxPresenter

    override fun getLayoutId(): Int {
        return R.layout.activity_mailbox
    }

    override fun initDagger() {
        mApplicationComponent.inject(this)
    }

    /**
     * attachView must run before onCreate, because onCreate calls back into the view at once
     * through showDialog. The action bar, click handlers and header are set up only after the
     * first load has started.
     */
    override fun initPresenter() {
        presenter.attachView(this)
        presenter.onCreate()
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        onClicks()
        setUI()
    }

    override fun showDialog() {
        ALRCapp.showDialog(this, getString(R.string.please_wait_loading))
    }

    override fun stopDialog() {
        ALRCapp.stopDialog()
    }

    override fun showError(serverErrorMsg: String) {
        Toast.makeText(this, serverErrorMsg, Toast.LENGTH_SHORT).show()
    }

    override fun showError(errorRes: Int) {
        Toast.makeText(this, errorRes, Toast.LENGTH_SHORT).show()
    }

    override fun finishView() {
        finish()
    }

    override fun getContext(): Context {
        return this
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_home, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Each tab sets list visibility before its request, so the loaded adapter lands in the list
     * already showing and replaces what that list held.
     */
    private fun onClicks() {
        btn_inbox.setOnClickListener {
            rc_outbox.visibility = View.GONE
            rc_inbox.visibility = View.VISIBLE
            presenter.loadMailBox("INBOX")
        }

        btn_post_a_quary.setOnClickListener {
            rc_outbox.visibility = View.VISIBLE
            rc_inbox.visibility = View.GONE
            presenter.loadMailBox("OUTBOX")
        }

        btn_post.setOnClickListener {
            openCustomAlertDialog()
        }
    }

    /**
     * The dialog's btn_close acts as the send button. The dialog stays open until a send gets a
     * status back and the presenter calls hideDialog.
     */
    private fun openCustomAlertDialog() {
        val dialogBuilder = AlertDialog.Builder(this)
        val inflater = this.layoutInflater
        val dialogView = inflater.inflate(R.layout.custom_dialog_box, null)
        dialogBuilder.setView(dialogView)
        val alertDialog = dialogBuilder.create()
        val button = dialogView.findViewById<View>(R.id.btn_close) as Button
        val message = dialogView.findViewById<View>(R.id.et_mail) as EditText

        button.setOnClickListener {
            val helpDeskRequest = HelpdeskRequest()
            // A message that is blank after trimming is rejected, but the untrimmed text is what
            // gets sent.
            if (message.text.toString().trim().isEmpty()) {
                showError("Please enter mail")
                return@setOnClickListener
            }
            val emailId = CacheUtils.getSelectedUser().email
            // sendMail dereferences the selected user's email, so a missing email must be caught
            // here. The literal text "null" also counts as missing.
            if (emailId.isNullOrEmpty() || emailId.equals("null")) {
                val errorMsg = getString(R.string.update_email_through_one_time)
                showError(errorMsg)
                return@setOnClickListener
            }
            val appVersion = packageManager.getPackageInfo(packageName, 0).versionName
            helpDeskRequest.emailMessage = message.text.toString()
            helpDeskRequest.appVersion = appVersion
            helpDeskRequest.type = "OUTBOX"
            helpDeskRequest.osPlatform = "ANDROID"
            helpDeskRequest.osVersion = AppUtils.getPhoneVersion()
            helpDeskRequest.imeiNumber = AppUtils.getIMEI(this)

            presenter.sendMail(helpDeskRequest, alertDialog)
        }
        alertDialog.show()
    }

    private fun setUI() {
        val loginUser = CacheUtils.getLoginUser()
        // Only login users whose userType is MECHANIC or REBORER, compared case-insensitively,
        // keep the post button.
        if (!(loginUser.userType.equals("MECHANIC", ignoreCase = true) || loginUser.userType.equals("REBORER", ignoreCase = true))) {
            btn_post.setVisible(false)
        }
        val selectedUser = CacheUtils.getSelectedUser()
        val photoImage = selectedUser.photoImage
        // The photo is loaded only when it is present and is not the text "null". Otherwise
        // iv_user keeps its layout image.
        if (!(photoImage.equals("null", ignoreCase = true)) && !photoImage.isNullOrEmpty()) {
            Glide.with(this)
                    .load(APIService.ApiService.RETAILER_PHOTOS + photoImage).
                    placeholder(R.drawable.ic_iv_user).into(iv_user)
        }
        // For example, name A with sapCode 42 shows as "A  (42)", with two spaces before the
        // bracket.
        val headerName = selectedUser.name + "  (" + selectedUser.sapCode + ")"

        tv_header_name.text = headerName

    }

    /**
     * Shows the outbox in place of the inbox, as it is also reloaded after a post from either tab.
     */
    override fun setOutbox(mailboxAdapter: MailboxAdapter) {
        rc_outbox.visibility = View.VISIBLE
        rc_inbox.visibility = View.GONE
        tv_no_mail_data.visibility = View.GONE
        rc_outbox.layoutManager = LinearLayoutManager(getContext())
        rc_outbox.adapter = mailboxAdapter
    }

    override fun setInbox(mailboxAdapter: MailboxAdapter) {
        rc_inbox.visibility = View.VISIBLE
        tv_no_mail_data.visibility = View.GONE
        rc_inbox.layoutManager = LinearLayoutManager(getContext())
        rc_inbox.adapter = mailboxAdapter
    }

    /**
     * Hides both lists, so the next tab click must make its own list visible again, which both
     * click handlers do.
     */
    override fun setNoData() {
        rc_outbox.visibility = View.GONE
        rc_inbox.visibility = View.GONE
        tv_no_mail_data.visibility = View.VISIBLE
    }

    override fun hideDialog(dialog: AlertDialog) {
        dialog.dismiss()
    }

}
