/*
 * A screen for looking up transactions over a date range. The user picks from and to dates into
 * two text fields. Those fields then feed the detailed-table request, a CSV download and an
 * emailed report, all sent through the injected presenter. The presenter answers through the
 * TransactionView callbacks: dialog start and stop, errors, the row data, or the no-data state.
 * Every handler reads the fields through view!!, so clicks and callbacks that touch the UI assume
 * the fragment's view exists.
 */
package com.al.mechanicclub.ui.fragments.transactionhistory

import android.app.Activity
import android.os.Build
import android.view.View
import android.widget.TableLayout
import android.widget.TextView
import android.widget.Toast
import com.al.mechanicclub.R
import com.al.mechanicclub.activity.BaseFragment
import com.al.mechanicclub.application.ALRCapp
import com.al.mechanicclub.extensions.setVisible
import com.al.mechanicclub.model.EmailRequest
import com.al.mechanicclub.model.LoginUser
import com.al.mechanicclub.utils.AppUtils
import com.al.mechanicclub.utils.CacheUtils
import com.al.mechanicclub.utils.TableUtils
import java.text.SimpleDateFormat
import java.util.Date
import javax.inject.Inject

class DetailedTransaction : BaseFragment(), TransactionView {
    /**
     * This is lateinit and only set by the component injection in initDagger, so any use before
     * that injection throws UninitializedPropertyAccessException.
     */
    @Inject
    internal lateinit var presenter: TransactionPresenter

    override fun initDagger() {
        mApplicationComponent.inject(this)
    }

    override fun initPresenter() {
        presenter.attachView(this)
        // Keeping the instance across configuration changes also keeps the injected presenter and
        // its attached view reference.
        retainInstance = true
        setUI()
        onClicks()
    }

    private fun setUI() {
        view!!.findViewById<View>(R.id.btn_show_history).visibility = View.VISIBLE
    }

    override fun showDialog() {
        ALRCapp.showDialog(view!!.context, getString(R.string.please_wait_loading))
    }

    override fun stopDialog() {
        ALRCapp.stopDialog()
    }

    override fun showError(serverErrorMsg: String) {
        // If the view is already gone, the elvis return drops the message silently instead of
        // crashing.
        Toast.makeText(view?.context ?: return, serverErrorMsg, Toast.LENGTH_SHORT).show()
    }

    override fun showError(errorRes: Int) {
        Toast.makeText(view?.context ?: return, errorRes, Toast.LENGTH_SHORT).show()
    }

    override fun finishView() {}
    override fun getLayoutId(): Int {
        return R.layout.fragment_detailed_transaction
    }

    /**
     * This narrows Fragment.getContext to the hosting Activity, which is null once the fragment is
     * detached.
     */
    override fun getContext(): Activity? {
        return activity
    }

    private fun onClicks() {
        // getDate writes the chosen date into the given TextView, and later handlers read that
        // text back verbatim as the request's from or to value.
        view!!.findViewById<View>(R.id.iv_from_date).setOnClickListener { AppUtils.getDate(view!!.context, view!!.findViewById<View>(R.id.et_from_date) as TextView) }
        view!!.findViewById<View>(R.id.iv_to_date).setOnClickListener { AppUtils.getDate(view!!.context, view!!.findViewById<View>(R.id.et_to_date) as TextView) }
        view!!.findViewById<View>(R.id.btn_show_history).setOnClickListener { openDateRange() }
        view!!.findViewById<View>(R.id.btn_save_pdf).setOnClickListener { saveMailToLocal() }
        // The address is only checked here and never copied into the request, so this branch
        // decides only whether a send is attempted.
        view!!.findViewById<View>(R.id.btn_email_pdf).setOnClickListener {
            val loginUser: LoginUser = CacheUtils.getLoginUser()
            // Mechanics and reborers mail to the selected user's address, others to their own
            if (loginUser.userType.equals("MECHANIC") || loginUser.userType.equals("REBORER")) {
                val selectedUser = CacheUtils.getSelectedUser()
                if (selectedUser!!.email == null || selectedUser.email!!.isEmpty()) {
                    showError(getString(R.string.update_email_through_one_time))
                } else sendMailtoUser()
            } else {
                if (loginUser.email == null || loginUser.email!!.isEmpty()) {
                    showError(getString(R.string.update_email_through_one_time))
                } else sendMailtoUser()
            }
        }
    }

    /**
     * The from date is checked first, so with both fields empty only the select_from_date message
     * appears; the order of the two dates is not compared.
     */
    private fun openDateRange() {
        val fDate = (view!!.findViewById<View>(R.id.et_from_date) as TextView).text.toString()
        val tDate = (view!!.findViewById<View>(R.id.et_to_date) as TextView).text.toString()
        if (fDate.isEmpty()) {
            showError(getString(R.string.select_from_date))
            return
        }
        if (tDate.isEmpty()) {
            showError(getString(R.string.select_to_date))
            return
        }
        presenter.loadDetailedTransactions(fDate, tDate)
    }

    override fun setNoData() {
        // An answer that arrives after the fragment was left finds no view to fill.
        if (view == null) return
        view!!.findViewById<View>(R.id.llSaveExcel).setVisible(false)
        view!!.findViewById<View>(R.id.tableTransaction).setVisible(false)
        view!!.findViewById<View>(R.id.tv_no_data).setVisible(true)
    }

    /**
     * Unlike openDateRange, this sends whatever is in the fields, empty or not.
     */
    private fun saveMailToLocal() {
        val user = CacheUtils.getSelectedUser()
        val fDate = (view!!.findViewById<View>(R.id.et_from_date) as TextView).text.toString()
        val tDate = (view!!.findViewById<View>(R.id.et_to_date) as TextView).text.toString()
        val emailRequest = EmailRequest()
        // The pattern gives a two-digit day, an unpadded month, and a 12-hour time with an AM/PM
        // marker, formatted in the device's default locale.
        val currentDate = SimpleDateFormat("dd-M-yyyy hh:mm a").format(Date())
        emailRequest.reqType = "TRANSACTION"
        emailRequest.from = fDate
        emailRequest.to = tDate
        // The file name is the selected user's sapCode, the fixed title, that timestamp and
        // ".csv", joined as shown.
        presenter.downloadExcel(emailRequest, user.sapCode + " -Detailed Transaction History " + currentDate + ".csv")
    }

    private fun sendMailtoUser() {
        val fDate = (view!!.findViewById<View>(R.id.et_from_date) as TextView).text.toString()
        val tDate = (view!!.findViewById<View>(R.id.et_to_date) as TextView).text.toString()
        // Without a date range, the last 10 transactions are requested
        if (fDate.isEmpty() && tDate.isEmpty()) {
            val emailRequest = EmailRequest()
            emailRequest.reqType = "TRANSACTION"
            // With count set, from and to stay unset on the request.
            emailRequest.count = 10
            presenter.sendEmail(emailRequest)
        } else {
            val emailRequest = EmailRequest()
            emailRequest.reqType = "TRANSACTION"
            emailRequest.from = fDate
            emailRequest.to = tDate
            presenter.sendEmail(emailRequest)
        }
    }

    /**
     * After a download, the presenter passes in text such as the saved file's location, which is
     * shown for the longer toast duration.
     */
    override fun showLongToast(fileLocation: String) {
        Toast.makeText(view?.context ?: return, fileLocation, Toast.LENGTH_LONG).show()
    }

    /**
     * The table is cleared and made visible on the calling thread, and rows are built inside
     * runOnUiThread. If activity is null, the table stays empty. Each inner list becomes one row
     * and each string one cell, with the zero-based row and column indexes handed to TableUtils.
     */
    override fun prepareData(transHistory: ArrayList<ArrayList<String>>?) {
        if (view == null) return
        view!!.findViewById<View>(R.id.llSaveExcel).setVisible(true)
        view!!.findViewById<View>(R.id.tableTransaction).setVisible(true)
        view!!.findViewById<View>(R.id.tv_no_data).setVisible(false)
        view!!.findViewById<TableLayout>(R.id.tlOrder).removeAllViews()
        activity?.runOnUiThread {
            var rowCount = 0
            for (items in transHistory!!) {
                val tableRow = TableUtils.createTableRow(
                        activity!!,
                        view!!.findViewById<View>(R.id.tlOrder) as TableLayout,
                        rowCount)
                var colCount = 0
                for (item in items) {
                    tableRow.addView(TableUtils.createTableCell(activity!!, tableRow, item, colCount, rowCount))
                    colCount++
                }
                // Column shrinking/stretching is turned off on API 21 and 22
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                    view!!.findViewById<TableLayout>(R.id.tlOrder).setShrinkAllColumns(false)
                    view!!.findViewById<TableLayout>(R.id.tlOrder).setStretchAllColumns(false)
                } else {
                    view!!.findViewById<TableLayout>(R.id.tlOrder).setShrinkAllColumns(true)
                    view!!.findViewById<TableLayout>(R.id.tlOrder).setStretchAllColumns(true)
                }
                // The row is attached only after all its cells are added, so the table never holds
                // a partly built row.
                view!!.findViewById<TableLayout>(R.id.tlOrder).addView(tableRow)
                rowCount++
            }
        }
    }

    companion object {
        /**
         * The factory takes no arguments; the fragment gets its data from CacheUtils and the date
         * fields rather than from a Bundle.
         */
        fun start(): DetailedTransaction {
            return DetailedTransaction()
        }
    }
}
