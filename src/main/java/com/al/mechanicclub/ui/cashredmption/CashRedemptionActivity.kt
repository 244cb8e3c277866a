/*
 * Runs the cash redemption screen. It shows the SAP code from the cached user and the bank details
 * and available balance supplied by the presenter, and it sends the amount the user types as a
 * cash redemption request. Dagger fills the presenter in initDagger. initPresenter then attaches
 * this view, enables the Up arrow, wires the button and fills the cached fields. Each onResume
 * asks the presenter for a fresh summary, which arrives through setUI. After a redemption response
 * the presenter calls updatePoints and clearText.
 */
package com.al.mechanicclub.ui.cashredmption

import android.content.Context
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.Toast

import com.al.mechanicclub.R
import com.al.mechanicclub.activity.BaseActivity
import com.al.mechanicclub.application.ALRCapp
import com.al.mechanicclub.model.Redemption
import com.al.mechanicclub.model.RedemptionSummary
import com.al.mechanicclub.utils.AppUtils
import com.al.mechanicclub.utils.CacheUtils

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_cash_redemption.*

class CashRedemptionActivity : BaseActivity(),
    CashRedemptionView {

    @Inject
    internal lateinit var presenter: CashRedemptionPresenter

    override fun initDagger() {
        // This injection is what sets the lateinit presenter, so reading presenter before it runs
        // throws UninitializedPropertyAccessException.
        mApplicationComponent.inject(this)
    }

    override fun initPresenter() {
        presenter.onCreate()
        // The presenter's view is also lateinit, so this attach has to happen before any presenter
        // call that reports back, such as the refresh in onResume.
        presenter.attachView(this)
        // The non-null assertion throws if the activity has no action bar.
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
    override fun getLayoutId(): Int {
        return R.layout.activity_cash_redemption
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        menuInflater.inflate(R.menu.menu_home, menu)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The Up arrow in the action bar behaves exactly like the back key.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setUI() {
        val selectedUser = CacheUtils.getSelectedUser()

        // Only the SAP code comes from the cache, and it is shown before any server call. The
        // other fields wait for the summary.
        checkNullOrEmpty(
            et_sap_Code,
            selectedUser.sapCode
        )
    }

    // The presenter has already decrypted bank name, account number and IFSC code. Branch and
    // available balance are shown as the server sent them.
    override fun setUI(redemptionSummary: RedemptionSummary) {


        checkNullOrEmpty(et_bank_name,redemptionSummary.bankName)
        checkNullOrEmpty(et_bank_branch_name,redemptionSummary.bankBranch)
        checkNullOrEmpty(et_account_number,redemptionSummary.accountNo)
        checkNullOrEmpty(et_ifsc,redemptionSummary.ifscCode)
        checkNullOrEmpty(et_account_balance,redemptionSummary.availableCashBalance)
    }

    private fun checkNullOrEmpty(et:EditText?,str:String?) {
       // Both null and the literal text "null" in any letter case give an empty field, so "NULL"
       // shows blank while "0" shows "0". A null EditText is simply skipped.
       if(str==null||str.equals("null",true)) et?.setText("")
       else
           et?.setText(str)
    }

    override fun clearText() {
        et_amount.setText("")
    }

    private fun onClicks() {
        btnRedemption.setOnClickListener { view ->
            doRedemption()
        }
    }

    private fun doRedemption() {

        // Connectivity is checked before validation, so offline the user only gets a toast and no
        // request is built.
        if (!AppUtils.isNetworkAvailable(this)) {
            showError(R.string.error_network)
            return
        }

        val selectedUser = CacheUtils.getSelectedUser()
        val amount = et_amount.getText().toString()

        // An empty field gets error_amount. "0", or a number too long for an Int, gets
        // error_valid_amount. "250" passes and moves on to build the request.
        if (amount.isEmpty()) {
            et_amount.error = getString(R.string.error_amount)
            et_amount.requestFocus()
            return
        }else if((amount.toIntOrNull() ?: 0)<=0){
            et_amount.error = getString(R.string.error_valid_amount)
            et_amount.requestFocus()
            return

        }

        // The versionName from this app's own package info is sent as the app version.
        val packageInfo = packageManager
            .getPackageInfo(packageName, 0)
        val version = packageInfo.versionName


        // The type is fixed to "CASH", with product code and quantity set to "0". Only the amount,
        // app version, OS version and IMEI vary between requests.
        val redemption = Redemption()
        redemption.amount = amount
        redemption.mode = "App"
        redemption.productCode = "0"
        redemption.productQty = "0"
        redemption.type = "CASH"
        redemption.appVersion = version
        redemption.osPlatform = "ANDROID"
        redemption.osVersion = AppUtils.getPhoneVersion()
        redemption.imeiNumber = AppUtils.getIMEI(this)

        // The call returns at once. The presenter later stops the dialog, shows a message, may
        // update the balance and clears the amount.
        presenter.doRedemption(redemption)
    }

    override fun updatePoints(availablePoints:String?){
        // Applies the same null and "null" rule as the summary fields.
        checkNullOrEmpty(et_account_balance,availablePoints)
    }

    override fun onResume() {
        // Runs every time the screen returns to the foreground, so the balance and bank details
        // are reloaded after the user leaves and comes back.
        presenter.getPointsHistory()
        super.onResume()

    }
}
