/*
 * Shows a table of bonus or campaign records chosen from a spinner, and lets the user save or
 * email them. Picking spinner position 1 or 2 asks the presenter to load the list with a flag
 * string and stores the choice in selection. The presenter answers through prepareData or
 * showNodata. The save and email buttons build an EmailRequest whose reqType is that selection, so
 * they depend on a list having been chosen first.
 */
package com.al.mechanicclub.ui.fragments.bonus

import android.app.Activity
import android.os.Build
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TableLayout
import android.widget.TextView
import android.widget.Toast

import com.al.mechanicclub.R
import com.al.mechanicclub.activity.BaseFragment
import com.al.mechanicclub.application.ALRCapp
import com.al.mechanicclub.extensions.setVisible
import com.al.mechanicclub.model.EmailRequest
import com.al.mechanicclub.utils.CacheUtils
import com.al.mechanicclub.utils.SpinnerUtils
import com.al.mechanicclub.utils.TableUtils

import javax.inject.Inject

class BonusFragment : BaseFragment(), BonusView {
    @Inject
    internal lateinit var presenter: BonusPresenter
    /**
     * Stays empty until the spinner picks position 1 or 2. It then holds "bonus" or "campaign" and
     * becomes the reqType of every save or email request.
     */
    private var selection: String = ""

    companion object {
        fun start(): BonusFragment {
            return BonusFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_bonus_history
    }

    override fun initDagger() {
        mApplicationComponent.inject(this)
    }

    override fun initPresenter() {
        presenter.attachView(this)
        // retainInstance keeps this fragment instance, and with it selection, across configuration
        // changes.
        retainInstance = true
        presenter.onCreate()
        onClicks()
    }

    override fun showDialog() {
        // Uses view!!.context, so this dialog and the toasts below need the fragment's view to
        // exist.
        ALRCapp.showDialog(view!!.context, getString(R.string.please_wait_loading))
    }

    override fun stopDialog() {
        ALRCapp.stopDialog()
    }

    override fun showError(serverErrorMsg: String) {
        Toast.makeText(view?.context ?: return, serverErrorMsg, Toast.LENGTH_SHORT).show()
    }

    override fun showError(errorRes: Int) {
        Toast.makeText(view?.context ?: return, errorRes, Toast.LENGTH_SHORT).show()
    }

    override fun getContext(): Activity {
        return (activity as Activity)
    }

    /**
     * Hides the table and both export controls so that only the no-data text is visible.
     */
    override fun showNodata() {
        // An answer that arrives after the fragment was left finds no view to fill.
        if (view == null) return
        requireView().findViewById<Button>(R.id.btn_save_pdf).setVisible(false)
        requireView().findViewById<ScrollView>(R.id.tableScrollView).setVisible(false)
        requireView().findViewById<TextView>(R.id.tv_no_data).setVisible(true)
        requireView().findViewById<LinearLayout>(R.id.llSaveExcel).setVisible(false)
    }

    override fun finishView() {}

    private fun onClicks() {
        requireView().findViewById<Button>(R.id.btn_save_pdf).setOnClickListener { saveMailToLocal() }
        requireView().findViewById<Button>(R.id.btn_email_pdf).setOnClickListener {
            val loginUser = CacheUtils.getLoginUser()
            // Mechanics and reborers mail to the selected user, everyone else to themselves
            if (loginUser.userType == "MECHANIC" || loginUser.userType == "REBORER") {
                if (CacheUtils.getSelectedUser().email.isNullOrEmpty()) {
                    // Both branches show the same message when the address they check is null or
                    // empty.
                    showError(getString(R.string.update_email_through_one_time))
                } else {
                    sendMailtoUser()
                }
            } else {
                if (loginUser.email.isNullOrEmpty()) {
                    showError(getString(R.string.update_email_through_one_time))
                } else {
                    sendMailtoUser()
                }
            }
        }
        requireView().findViewById<Spinner>(R.id.spFlag).onItemSelectedListener = object : SpinnerUtils() {
            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Positions outside 0..2 match no branch and do nothing.
                when (position) {
                    1 -> {
                        // The flag sent to the presenter comes from string resources, while
                        // selection stores a fixed literal that later goes into requests.
                        presenter.loadBonusList(getString(R.string.flag_bonus))
                        selection = "bonus"
                    }
                    2 -> {
                        presenter.loadBonusList(getString(R.string.flag_campaign))
                        selection = "campaign"
                    }
                    // Position 0 hides every result view, including the no-data text, and leaves
                    // selection at its previous value.
                    0 -> {
                        requireView().findViewById<Button>(R.id.btn_save_pdf).setVisible(false)
                        requireView().findViewById<ScrollView>(R.id.tableScrollView).setVisible(false)
                        requireView().findViewById<TextView>(R.id.tv_no_data).setVisible(false)
                        requireView().findViewById<LinearLayout>(R.id.llSaveExcel).setVisible(false)
                        showError(getString(R.string.select_from_dropdown))
                    }
                }
            }
        }
    }

    private fun saveMailToLocal() {
        val emailRequest = EmailRequest()
        emailRequest.reqType = selection
        presenter.downloadPdf(emailRequest)
    }

    private fun sendMailtoUser() {
        val emailRequest = EmailRequest()
        emailRequest.reqType = selection
        presenter.sendEmail(emailRequest)
    }

    /**
     * Builds one TableRow for each inner list and one cell for each string in it. For example,
     * [["A","B"],["x","y"]] gives two rows of two cells, with row numbers 0 and 1 passed to
     * TableUtils.
     */
    override fun prepareData(bonusList: ArrayList<ArrayList<String>>?) {
        if (view == null) return
        requireView().findViewById<Button>(R.id.btn_save_pdf).setVisible(true)
        requireView().findViewById<ScrollView>(R.id.tableScrollView).setVisible(true)
        requireView().findViewById<TextView>(R.id.tv_no_data).setVisible(false)
        requireView().findViewById<LinearLayout>(R.id.llSaveExcel).setVisible(true)
       // The old rows are cleared first so that switching between bonus and campaign does not
       // stack tables.
       requireView().findViewById<TableLayout>(R.id.tlOrder).removeAllViews()
      // If the fragment has no activity, activity?. skips the whole block and the table stays
      // empty.
      activity?.runOnUiThread {
            for ((rowNo, row) in bonusList!!.withIndex()) {
                val tableRow = TableUtils.createTableRow(activity!!, requireView().findViewById(R.id.tlOrder), rowNo)
                for ((cellNo, cell) in row.withIndex()) {
                    val column = TableUtils.createTableCell(activity!!, tableRow, cell, cellNo, rowNo)
                    tableRow.addView(column)
                }
                // On API 21/22 the table columns are neither shrunk nor stretched
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                    requireView().findViewById<TableLayout>(R.id.tlOrder).isShrinkAllColumns = false
                    requireView().findViewById<TableLayout>(R.id.tlOrder).isStretchAllColumns = false
                } else {
                    requireView().findViewById<TableLayout>(R.id.tlOrder).isShrinkAllColumns = true
                    requireView().findViewById<TableLayout>(R.id.tlOrder).isStretchAllColumns = true
                }
               // The row is added only after its cells and the column flags are set, so the flags
               // are applied again on every row.
               requireView().findViewById<TableLayout>(R.id.tlOrder).addView(tableRow)
            }
        }
    }

    /**
     * The long duration gives more time to read the location text than the short toasts used for
     * errors.
     */
    override fun showLongToast(fileLocation: String) {
        Toast.makeText(view?.context ?: return, fileLocation,
            Toast.LENGTH_LONG).show()
    }
}
