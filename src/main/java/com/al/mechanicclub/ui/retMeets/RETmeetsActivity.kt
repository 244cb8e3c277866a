/*
 * Lets a user look up a meet by its typed code, shows the meet's details and the entries
 * registered for it, and adds an entry by scanning a barcode. Dagger injects the presenter in
 * initDagger. initPresenter then attaches this view and wires the clicks, so injection must run
 * first. A typed code goes to presenter.getMeet, which calls back setUI and then either setAdapter
 * or setNoData. setUI stores the meet id that a later scan result needs before it can be sent
 * through sendMeetDetails.
 */
package com.al.mechanicclub.ui.retMeets

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.al.barcode_reader.BarcodeReaderActivity
import com.al.mechanicclub.R
import com.al.mechanicclub.activity.BaseActivity
import com.al.mechanicclub.application.ALRCapp
import com.al.mechanicclub.model.Meet
import com.google.android.gms.vision.barcode.Barcode

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_retailer_meets.*

class RETmeetsActivity : BaseActivity(), RETmeetsView {

    override fun getContext(): Context {
        return this
    }

    @Inject
    internal lateinit var presenter: RETmeetsPresenter

    private val barCodeActivityRequest = 1208
    // Id of the meet last shown by setUI. It stays null until a lookup succeeds, and while it is
    // null every scan result is dropped.
    private var id: Long? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_retailer_meets
    }

    override fun initDagger() {
        mApplicationComponent.inject(this)
    }

    // The view must be attached before onCreate and before any click can reach the presenter,
    // because the presenter's view is lateinit.
    override fun initPresenter() {
        presenter.attachView(this)
        presenter.onCreate()
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        onClicks()
    }

    override fun showDialog() {
        // show progress here...
        ALRCapp.showDialog(this, getString(R.string.please_wait_loading))
    }

    override fun stopDialog() {
        // stop progress here...
        ALRCapp.stopDialog()
    }

    override fun showError(serverErrorMsg: String) {
        // show error here ...
        Toast.makeText(this, serverErrorMsg, Toast.LENGTH_SHORT).show()
    }

    override fun showError(errorRes: Int) {
        // show error here ...
        Toast.makeText(this, errorRes, Toast.LENGTH_SHORT).show()
    }

    override fun finishView() {
        finish()
    }

    private fun onClicks() {

        img_barcode.setOnClickListener {
            //            open qr code scanning
            openBarcode()
        }

        btn_qr_code.setOnClickListener {
            //            open qr code scanning
            openBarcode()
        }

        btn_get_meet_details.setOnClickListener {
//            get retailer registered details
            getRetailerMeet()
        }
    }

    private fun openBarcode() {

        // The request code set here is the one onActivityResult matches. The two flags are passed
        // to the scanner as they are.
        startActivityForResult(BarcodeReaderActivity.getLaunchIntent(this@RETmeetsActivity, true, false), barCodeActivityRequest)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result that is not OK, such as a cancelled scan, returns before super is called.
        if (Activity.RESULT_OK != resultCode) {
            return
        }

        if (barCodeActivityRequest == requestCode && data != null) {

            //            send barcode details here...

            val barcode = data.getParcelableExtra<Barcode>(BarcodeReaderActivity.KEY_CAPTURED_BARCODE)!!

            // Sends only a non-empty raw value, and only after a meet has been loaded. The id
            // passed is this screen's copy, not the presenter's.
            if (barcode.rawValue != null && barcode.rawValue.isNotEmpty() && id != null)
                presenter.sendMeetDetails(barcode.rawValue, id)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_home, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up arrow acts like Back, and the item is still passed on to super.
        if (android.R.id.home == item.itemId) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun getRetailerMeet() {

        val value = et_enter_meet_id.text.toString()

        // An empty input is rejected here, so no request is made.
        if (value.isEmpty()) {
            showError("Please enter Meet Code")
            return
        }
        presenter.getMeet(value)

    }

    // Shows the details panel, clears the input for the next code and remembers the meet id for
    // scans. The !! means a null meet throws.
    override fun setUI(meet: Meet?) {

        ll_meet_details.visibility = View.VISIBLE
        et_enter_meet_id.setText("")

        id = meet!!.id

        val meet_id = meet.code.orEmpty()
        checkNullOrEmpty(meet_id, tv_meet_id)

        val salesGroupCode = meet.aoCode.orEmpty()
        checkNullOrEmpty(salesGroupCode, tv_sales_group)

        val hubCode = meet.hubCode.orEmpty()
        checkNullOrEmpty(hubCode, tv_hub_code)

        val date = meet.date.orEmpty()
        checkNullOrEmpty(date, tv_date)
    }

    // An empty string leaves the TextView's previous text in place rather than blanking it.
    private fun checkNullOrEmpty(string: String, textView: TextView) {
        if (string.isNotEmpty()) {
            textView.text = string
        }
    }

    override fun setNoData() {
        tv_no_data.visibility = View.VISIBLE
        rcv_meet_list.visibility = View.GONE
    }

    override fun setAdapter(meetListAdapter: RegRetAdapter) {
        val count = meetListAdapter.itemCount

        // Builds the label, a hyphen and the count, so three entries give "label-3". The empty
        // strings add nothing.
        tvREg_users.text = getString(R.string.registered_users) + "" + "-" + "" + count.toString()
        tv_no_data.visibility = View.GONE
        rcv_meet_list.visibility = View.VISIBLE
        // A new layout manager is set every time a new adapter arrives.
        rcv_meet_list.layoutManager = LinearLayoutManager(getContext())
        rcv_meet_list.adapter = meetListAdapter
    }
}
