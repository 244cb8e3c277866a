/*
 * Shows the selected user's transaction history as a table and lets the user save it as a CSV file
 * or have it emailed. Dagger fills the presenter in initDagger, which must run before
 * initPresenter, because presenter is lateinit. initPresenter wires the buttons, attaches this
 * fragment to the presenter and starts the load. The presenter then calls back into prepareData or
 * setNoData, plus the dialog, toast and error methods.
 */
package com.al.mechanicclub.ui.fragments.transactionhistory

import android.app.Activity
import android.os.Build
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TableLayout
import android.widget.TextView
import android.widget.Toast

import com.al.mechanicclub.R
import com.al.mechanicclub.activity.BaseFragment
import com.al.mechanicclub.application.ALRCapp
import com.al.mechanicclub.extensions.setVisible
import com.al.mechanicclub.model.EmailRequest
import com.al.mechanicclub.utils.CacheUtils
import com.al.mechanicclub.utils.TableUtils

import java.text.SimpleDateFormat
import java.util.Date

import javax.inject.Inject

class TransactionFragment : BaseFragment(), TransactionView {

    @Inject
    internal lateinit var presenter: TransactionPresenter

    override fun initDagger() {
        mApplicationComponent.inject(this)
    }

    override fun initPresenter() {
        // onClicks looks buttons up through requireView, so the fragment's view must already exist
        // when initPresenter runs.
        onClicks()
        retainInstance = true
        // Must come before setUI, since the presenter's load calls view.showDialog straight away
        // on its lateinit view.
        presenter.attachView(this)
        setUI()
    }

    private fun setUI() {
        presenter.onCreate()
    }

    override fun showDialog() {
        ALRCapp.showDialog(view!!.context, getString(R.string.please_wait_loading))
    }

    override fun stopDialog() {
        ALRCapp.stopDialog()
    }

    override fun showError(serverErrorMsg: String) {
        // With no view attached, the elvis return drops the toast instead of throwing.
        Toast.makeText(view?.context ?: return, serverErrorMsg, Toast.LENGTH_SHORT).show()
    }

    override fun showError(errorRes: Int) {
        Toast.makeText(view?.context ?: return, errorRes, Toast.LENGTH_SHORT).show()
    }

    override fun finishView() {}

    /**
     * Narrows the Fragment context to the hosting Activity, which is null once detached.
     */
    override fun getContext(): Activity? {
        return activity
    }

    override fun setNoData() {
        // An answer that arrives after the fragment was left finds no view to fill.
        if (view == null) return
        // These three changes are the exact reverse of those at the top of prepareData, so either
        // call leaves the screen in one consistent state.
        requireView().findViewById<ScrollView>(R.id.tableTransaction).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.llSaveExcel).setVisible(false)
        requireView().findViewById<TextView>(R.id.tv_no_data).visibility = View.VISIBLE
    }

    override fun getLayoutId(): Int = R.layout.fragment_transaction_history


    companion object {

        /**
         * Plain factory with no arguments or bundle; all data comes from CacheUtils and the
         * presenter.
         */
        fun start(): TransactionFragment {
            return TransactionFragment()
        }
    }

    private fun onClicks() {

        requireView().findViewById<Button>(R.id.btn_save_pdf).setOnClickListener { saveMailToLocal() }
        requireView().findViewById<Button>(R.id.btn_email_pdf).setOnClickListener {
            val loginUser = CacheUtils.getLoginUser()
            // Mechanics and reborers mail to the selected user's address, everyone else to their own
            var areEqual = loginUser.userType == "MECHANIC"
            if (!areEqual && loginUser.userType != "REBORER") {
                val email = loginUser.email
                // A null or empty address counts as missing.
                areEqual = email == null || email.isNullOrEmpty()
            } else {
                val email = CacheUtils.getSelectedUser().email
                areEqual = email == null || email.isNullOrEmpty()

            }

            // Here areEqual means the chosen address is missing, so the user is asked to update it
            // and no request is sent.
            if (areEqual) {
                showError(getString(R.string.update_email_through_one_time))
            } else {
                sendMailtoUser()
            }
        }

    }

    private fun saveMailToLocal() {
        val selectedUser = CacheUtils.getSelectedUser()
        val emailRequest = EmailRequest()

        // Uses the default locale and a 12-hour clock with an AM/PM marker, so two saves in the
        // same minute produce the same file name.
        val dateFormat = SimpleDateFormat("dd-M-yyyy hh:mm a")
        val currentDate = dateFormat.format(Date())
        emailRequest.reqType = "TRANSACTION"
        emailRequest.count = 10
        emailRequest.from = ""
        emailRequest.to = ""
        // The name joins the selected user's sapCode, a fixed label, the time stamp and a .csv
        // extension; the presenter writes the downloaded body under exactly this name.
        val fileName = selectedUser.sapCode + " - Transaction History " + currentDate + ".csv"
        presenter.downloadExcel(emailRequest, fileName)
    }

    private fun sendMailtoUser() {
        // Only the type and count are set here; sendEmail in the presenter fills in fileType and
        // userId.
        val emailRequest = EmailRequest()

        emailRequest.reqType = "TRANSACTION"
        emailRequest.count = 10
        presenter.sendEmail(emailRequest)
    }

    override fun showLongToast(fileLocation: String) {
        Toast.makeText(view?.context ?: return, fileLocation, Toast.LENGTH_LONG).show()
    }

    override fun prepareData(transHistory: ArrayList<ArrayList<String>>?) {
        if (view == null) return

        requireView().findViewById<ScrollView>(R.id.tableTransaction).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.llSaveExcel).setVisible(true)
        requireView().findViewById<TextView>(R.id.tv_no_data).visibility = View.GONE

        // Only the row building is posted through the activity. If the activity is already gone,
        // the table is shown but no rows are added.
        activity?.runOnUiThread {

            var i = 0

            // i is the row index and j the column index passed to TableUtils, both counting from
            // zero.
            for (transRow in transHistory!!) {
                val tableRow = TableUtils.createTableRow(activity!!, requireView().findViewById(R.id.tlOrder), i)

                var j = 0
                for (transData in transRow) {
                    val column = TableUtils.createTableCell(activity!!, tableRow, transData, j, i)
                    tableRow.addView(column)
                    j++
                }
                i++

                // Columns are neither shrunk nor stretched on API 21 and 22
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                    // The shrink and stretch flags are reset for every row. They apply to the
                    // whole table, not to the row being added.
                    requireView().findViewById<TableLayout>(R.id.tlOrder).isShrinkAllColumns = false
                    requireView().findViewById<TableLayout>(R.id.tlOrder).isStretchAllColumns = false
                } else {
                    requireView().findViewById<TableLayout>(R.id.tlOrder).isShrinkAllColumns = true
                    requireView().findViewById<TableLayout>(R.id.tlOrder).isStretchAllColumns = true
                }
                // Each row is attached only after all its cells have been added.
                requireView().findViewById<TableLayout>(R.id.tlOrder).addView(tableRow)
            }


        }
    }
}
