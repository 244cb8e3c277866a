/*
 * Shows a user's redemption points summary and lets them redeem points or view past redemptions.
 * When the screen is built, setUI() fills placeholder year labels and a header from the cached
 * users. Every onResume asks the presenter for fresh data, and the presenter sends it back through
 * the RedemptionView callbacks. setUI(RedemptionSummary) then replaces the year labels, drives a
 * speedometer gauge chosen by user type, and writes every points figure through setSummaryPoints.
 * Loading dialogs and error toasts are also RedemptionView callbacks the presenter can trigger.
 */
package com.al.mechanicclub.ui.redemption

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.al.mechanicclub.R
import com.al.mechanicclub.activity.BaseActivity
import com.al.mechanicclub.application.ALRCapp
import com.al.mechanicclub.extensions.setVisible
import com.al.mechanicclub.model.RedemptionSummary
import com.al.mechanicclub.server.APIService
import com.al.mechanicclub.ui.redeemoptions.RedeemOptionsActivity
import com.al.mechanicclub.ui.redemptionhistory.RedemptionHistoryActivity
import com.al.mechanicclub.utils.AppUtils
import com.al.mechanicclub.utils.CacheUtils
import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.activity_redemption.*

import java.util.Locale

import javax.inject.Inject

class RedemptionActivity : BaseActivity(), RedemptionView {

    @Inject
    lateinit var presenter: RedemptionPresenter

    override fun initDagger() {
        mApplicationComponent.inject(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_redemption
    }

    override fun initPresenter() {

        // The view is attached before anything else, so presenter callbacks have a target when
        // onResume later calls getPointsHistory.
        presenter.attachView(this)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        setUI()

        btn_redeem_now.setOnClickListener {

            startActivity(Intent(this, RedeemOptionsActivity::class.java))
        }

        btn_redemption_history.setOnClickListener {

            startActivity(Intent(this, RedemptionHistoryActivity::class.java))
        }
    }

    override fun showDialog() {
        ALRCapp.showDialog(this, getString(R.string.please_wait_loading))
    }

    override fun stopDialog() {
        ALRCapp.stopDialog()
    }

    override fun showError(serverErrorMsg: String?) {
        Toast.makeText(this, serverErrorMsg, Toast.LENGTH_SHORT).show()
    }

    override fun showError(errorRes: Int) {
        Toast.makeText(this, errorRes, Toast.LENGTH_SHORT).show()
    }

    override fun finishView() {
        finish()
    }

    /**
     * The presenter gets the activity itself as its Context.
     */
    override fun getContext(): Context {
        return this
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_home, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow acts like the back button, and the call still falls through to the
        // superclass handling.
        if (item.itemId == android.R.id.home)
            onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    @SuppressLint("SetTextI18n")
    private fun setUI() {

        var user = CacheUtils.getLoginUser()

        // Button choice follows the logged-in user's type, while the header below uses the
        // selected user. MECHANIC or REBORER in any letter case sees only "redeem now"; every
        // other type sees only the history button.
        if (user.userType.equals("MECHANIC", true) || user.userType.equals("REBORER", true)) {

            btn_redemption_history.setVisible(false)
            btn_redeem_now.setVisible(true)
        } else {

            btn_redemption_history.setVisible(true)
            btn_redeem_now.setVisible(false)
        }


        // runOnUiThread runs the block at once when already on the main thread, as it is when
        // called from initPresenter.
        runOnUiThread {

            val year = AppUtils.getCurrentYear()
            // With a current year Y, the labels read "Current Year Y-(Y+1)" and "Previous Year
            // (Y-1)-Y". Both are overwritten once setUI(RedemptionSummary) runs with the server's
            // financial-year strings.
            val currentYear = "Current Year " + year + "-" + (year + 1).toString()
            tvCurrentYear.text = currentYear

            val perivousYear = "Previous Year " + (year - 1) + "-" + year.toString()
            tvPreviousYear.text = perivousYear

            var selectedUser = CacheUtils.getSelectedUser()

            var photoImage = selectedUser.photoImage

            // The photo loads only when the value is neither null, empty, nor the literal text
            // "null" in any case. Otherwise iv_user keeps the image from the layout. The
            // placeholder shows while Glide loads.
            if (!photoImage.equals("null", true) && !photoImage.isNullOrEmpty()) {

                Glide.with(this).load(APIService.ApiService.RETAILER_PHOTOS + photoImage)
                        .placeholder(R.drawable.ic_iv_user)
                        .into(iv_user)
            }
            val name = selectedUser.name
            val sapcode = selectedUser.sapCode
            val tier = selectedUser.tier

            // Two spaces separate name and code, so name "A" with code "7" shows "A  (7)".
            val nameWithSapCode = "$name  ($sapcode)"
            tv_header_name.text = nameWithSapCode
            tv_tier.text = tier + "  " + getString(R.string.tier).toUpperCase(Locale.ENGLISH)

            // Tier matching ignores case. Gold, platinum, silver and blue set iv_tier, while
            // bronze and diamond put an icon at the right end of tv_tier instead. Any other tier
            // leaves both views unchanged.
            if (tier.equals("gold", true)) {
                iv_tier.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gold))
            } else if (tier.equals("platinum", true)) {
                iv_tier.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.platinum))
            } else if (tier.equals("silver", true)) {
                iv_tier.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.silver))
            } else if (tier.equals("blue", true)) {
                iv_tier.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.blue))
            } else if (tier.equals("bronze", true)) {
                tv_tier.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bronze, 0)
            } else if (tier.equals("diamond", true)) {
                tv_tier.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.diamond, 0)
            }
        }
    }

    @SuppressLint("SetTextI18n", "Range")
    override fun setUI(redemptionSummary: RedemptionSummary) {
        // Posts the updates to the main thread, so this callback can be invoked from a background
        // thread.
        runOnUiThread {


            val currentYear = redemptionSummary.currentFinancialYear
            tvCurrentYear.text = "Current Year $currentYear"

            val previousYear = redemptionSummary.previousFinancialYear
            tvPreviousYear.text = "Previous Year $previousYear"


            // The gauge follows the selected user's type. Only an exact MECHANIC (ignoring case)
            // gets the mechanic gauge, and every other type, REBORER included, gets the reborer
            // one.
            if (CacheUtils.getSelectedUser().userType.equals("MECHANIC", true)) {

                flMechanic.setVisible(true)
                flReborer.setVisible(false)
                speedometerMechanic.setMaxSpeed(25000.00)
                // pointerValue must be present, because a null value makes !! throw. On this
                // gauge's 25000 scale, a value of 5000 falls in the 3000 to 8999 band.
                speedometerMechanic.setSpeed(redemptionSummary.pointerValue?.toDouble()!!)

                speedometerMechanic.addColoredRange(0.0, 2999.0, Color.rgb(93, 189, 255))
                speedometerMechanic.addColoredRange(3000.0, 8999.0, Color.rgb(224, 225, 227))
                speedometerMechanic.addColoredRange(9000.0, 19999.0, Color.rgb(248, 198, 65))
                // The top band runs to 100000, past the 25000 maximum set above.
                speedometerMechanic.addColoredRange(20000.0, 100000.0, Color.rgb(164, 165, 169))
            } else {

                flMechanic.setVisible(false)
                flReborer.setVisible(true)
                // The reborer scale is 50000, and its three bands cover 0 to 50000 with no
                // overlap.
                speedometerReborer.setMaxSpeed(50000.0)
                speedometerReborer.setSpeed(redemptionSummary.pointerValue?.toDouble()!!)

                speedometerReborer.addColoredRange(0.0, 19999.0, Color.rgb(248, 198, 65))
                speedometerReborer.addColoredRange(20000.0, 29999.0, Color.rgb(164, 165, 169))
                speedometerReborer.addColoredRange(30000.0, 50000.0, Color.rgb(74, 75, 73))
            }



            // Each figure goes through setSummaryPoints, so a missing field shows "0" instead of
            // leaving the layout's text.
            setSummaryPoints(redemptionSummary.currentBasePoints, tv_cy_recived_base)
            setSummaryPoints(redemptionSummary.currentBasePointsHold, tv_cy_holdon_base)
            setSummaryPoints(redemptionSummary.currentRedemption, tv_cy_redeemed_base)
            setSummaryPoints(redemptionSummary.currentAvailableBasePoints, tv_cy_avilable_base)

            setSummaryPoints(redemptionSummary.currentBonusPoints, tv_cy_rec_bonus)
            setSummaryPoints(redemptionSummary.currentBonusPointsHold, tv_cy_holdon_bonus)
            setSummaryPoints(redemptionSummary.currentBonusPointsRedemption, tv_cy_reddemed_bonus)
            setSummaryPoints(redemptionSummary.currentAvailableBonusPoints, tv_cy_avilable_bonus)

            setSummaryPoints(redemptionSummary.currentCampaignPoints, tv_cy_recived_campaign)
            setSummaryPoints(redemptionSummary.currentCampaignPointsHold, tv_cy_holdon_campaign)
            setSummaryPoints(redemptionSummary.currentCampaignPointsRedemption, tv_cy_redeemed_campaign)


            setSummaryPoints(redemptionSummary.currentAvailableTDSPoints, tv_cy_recieved_tds)
            setSummaryPoints(redemptionSummary.currentTDSHold, tv_cy_holdon_tds)
            setSummaryPoints(redemptionSummary.currentTDSRedemption, tv_cy_redeemed_tds)
            setSummaryPoints(redemptionSummary.currentTDSBalance, tv_cy_avilable_tds)

            setSummaryPoints(redemptionSummary.currentAvailableCampaignPoints, tv_cy_avilable_campaign)

            setSummaryPoints(redemptionSummary.previousBasePoints, tv_py_rec_base)
            setSummaryPoints(redemptionSummary.previousBasePointsHold, tv_py_holdon_base)
            setSummaryPoints(redemptionSummary.previousRedemption, tv_py_redeemed_base)
            setSummaryPoints(redemptionSummary.previousAvailableBasePoints, tv_py_avilable_base)

            setSummaryPoints(redemptionSummary.previousBonusPoints, tv_py_rec_bonus)
            setSummaryPoints(redemptionSummary.previousBonusPointsHold, tv_py_holdon_bonus)
            setSummaryPoints(redemptionSummary.previousBonusPointsRedemption, tv_py_redeemed_bonus)
            setSummaryPoints(redemptionSummary.previousAvailableBonusPoints, tv_py_avilable_bonus)

            setSummaryPoints(redemptionSummary.previousCampaignPoints, tv_py_rec_campaign)
            setSummaryPoints(redemptionSummary.previousCompaignPointsHold, tv_py_holdon_campaign)
            setSummaryPoints(redemptionSummary.previousCampaignPointsRedemption, tv_py_reedemed_campaign)

            setSummaryPoints(redemptionSummary.previousAvailableCampaignPoints, tv_py_avilable_campaign)

            setSummaryPoints(redemptionSummary.previousAvailableTDSPoints, tv_py_rec_tds)
            setSummaryPoints(redemptionSummary.previousTDSHold, tv_py_holdon_tds)
            setSummaryPoints(redemptionSummary.previousTDSRedemption, tv_py_reedemed_tds)
            setSummaryPoints(redemptionSummary.previousTDSBalance, tv_py_avilable_tds)

            // These lines fill the overall available balance and the old-points figures, which do
            // not belong to either year.
            setSummaryPoints(redemptionSummary.totalBalance, tv_avialble_points)
            setSummaryPoints(redemptionSummary.oldPoints, tv_old_points)
            setSummaryPoints(redemptionSummary.oldBonusPoints, tv_old_bonus_points)
            setSummaryPoints(redemptionSummary.oldPointsHold, tv_old_points_hold)
            setSummaryPoints(redemptionSummary.oldBonusPointsHold, tv_old_bonus_points_hold)

        }
    }

    // Shows the given points, or "0" when there are none
    private fun setSummaryPoints(points: String?, textView: TextView?) {

        // Only null becomes "0". An empty string is shown as it is. textView must be non-null, or
        // !! throws.
        if (points != null)
            textView!!.text = points
        else
            textView!!.text = "0"

    }

    override fun onResume() {
        super.onResume()
        // The data is requested on every resume, so returning from the redeem or history screens
        // reloads the summary.
        presenter.getPointsHistory()
    }
}
