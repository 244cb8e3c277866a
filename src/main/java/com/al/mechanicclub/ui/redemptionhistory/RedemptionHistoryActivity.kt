/*
 * Screen that shows the selected user's redemption history and also acts as the presenter's
 * RedemptionHistoryView. initDagger has to inject the presenter before initPresenter uses it,
 * because reading the lateinit field earlier would throw. The presenter then loads the data. It
 * brackets the request with showDialog and stopDialog, and it answers with setAdapter, setNoData
 * or showError. The adapter calls back into showAlertDialog when a row's track button is tapped.
 * The header text and the photo both come from the selected user cached in CacheUtils.
 */
package com.al.mechanicclub.ui.redemptionhistory

import android.content.Context
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager

import com.al.mechanicclub.R
import com.al.mechanicclub.activity.BaseActivity
import com.al.mechanicclub.application.ALRCapp
import com.al.mechanicclub.model.RedemptionHistory
import com.al.mechanicclub.server.APIService
import com.al.mechanicclub.utils.CacheUtils
import com.bumptech.glide.Glide

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_redemption_history.*

class RedemptionHistoryActivity : BaseActivity(), RedemptionHistoryView {

    @Inject
    lateinit var presenter: RedemptionHistoryPresenter

    override fun getLayoutId(): Int {
        return R.layout.activity_redemption_history
    }

    override fun initDagger() {
        mApplicationComponent.inject(this)
    }

    override fun initPresenter() {
        // attachView must come before onCreate, because onCreate starts the load and the presenter
        // reads its lateinit view straight away to show the loading dialog.
        presenter.attachView(this)
        presenter.onCreate()
        // The !! assumes the theme provides an action bar. The up arrow enabled here comes back in
        // onOptionsItemSelected as android.R.id.home.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        setUI()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        menuInflater.inflate(R.menu.menu_home, menu)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow acts like back. The call still falls through to super, and super's result
        // is returned.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun showDialog() {
        ALRCapp.showDialog(this, getString(R.string.please_wait_loading))
    }

    override fun stopDialog() {
        ALRCapp.stopDialog()
    }

    // The presenter casts this to Activity when it builds the adapter, so it must stay the
    // activity itself.
    override fun getContext(): Context {
        return this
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

    override fun setAdapter(redemptionAdapter: RedemptionAdapter) {

        // A new vertical LinearLayoutManager is attached on each call, together with the adapter.
        rl_redemption_list.layoutManager = LinearLayoutManager(getContext())
        rl_redemption_list.adapter = redemptionAdapter
    }

    override fun setNoData() {

        // The presenter calls this when the body is null or empty, so the list is hidden and the
        // placeholder text is shown instead.
        rl_redemption_list.visibility = View.GONE
        tv_no_data.visibility = View.VISIBLE

    }

    private fun setUI() {
        val userData = CacheUtils.getSelectedUser()

        val userName = userData.name
        val userSapCode = userData.sapCode

        // For example, a user named Test with sapCode 42 gives the header Test(42).
        tv_header_name.text = "$userName($userSapCode)"
    }

    override fun showAlertDialog(redemption: RedemptionHistory) {

        val builder = AlertDialog.Builder(this)
        val inflater = this.layoutInflater
        // The view is inflated with a null root because the dialog owns it, so layout params from
        // the XML root element are not applied.
        val promptsView = inflater.inflate(R.layout.dialog_track, null)

        val delivered = promptsView.findViewById<View>(R.id.tv_delivered) as TextView
        val transit = promptsView.findViewById<View>(R.id.tv_transist) as TextView
        val identified = promptsView.findViewById<View>(R.id.tv_identified) as TextView
        val accepted = promptsView.findViewById<View>(R.id.tv_accepted) as TextView
        val ivDelivered = promptsView.findViewById<View>(R.id.iv_delivered) as ImageView
        val ivTransit = promptsView.findViewById<View>(R.id.iv_transist) as ImageView
        val ivIdentified = promptsView.findViewById<View>(R.id.iv_identified) as ImageView
        val ivAccepted = promptsView.findViewById<View>(R.id.iv_accepted) as ImageView

        // Highlights the tracking step that matches the current status
        val status = redemption.status
        // Matching ignores case, and a match raises that step's label and icon to full opacity.
        // For example, "in process" lights only the identified step. A status not listed leaves
        // every step as the layout draws it.
        if (status.equals("Accepted", true)) {
            accepted.alpha = 1.0f
            ivAccepted.alpha = 1f
        } else if (status.equals("IN PROCESS", true)) {
            identified.alpha = 1.0f
            ivIdentified.alpha = 1f
        } else if (status.equals("OUT FOR DELIVERY", true)) {
            transit.alpha = 1.0f
            ivTransit.alpha = 1f
        } else if (status.equals("DELIVERED", true)) {
            delivered.alpha = 1.0f
            ivDelivered.alpha = 1f
        } else if (status.equals("ALERT", true)) {

        }

        // A new dialog is built and shown on every tap, and no reference to it is kept.
        builder.setView(promptsView)
        val alertDialog = builder.create()
        alertDialog.show()
    }

    override fun onResume() {
        // This runs on every resume, so a photo changed in the cache is picked up when the user
        // returns to the screen.
        val photoImage = CacheUtils.getSelectedUser().photoImage

        // Loading is skipped when the cached value is empty or the literal text null, which leaves
        // the placeholder the layout already has. Otherwise the value is appended to the retailer
        // photo base path.
        if (!photoImage.equals("null", true) &&
            !photoImage.isNullOrEmpty()) {
            runOnUiThread {
                Glide
                    .with(this)
                    .load(APIService.ApiService.RETAILER_PHOTOS + photoImage)
                    .placeholder(R.drawable.ic_iv_user)
                    .into(iv_user)
            }
        }

        super.onResume()
    }
}
