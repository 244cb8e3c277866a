/*
 * Shows the redemption options screen: a header with the cached selected user's name and code, a
 * profile photo loaded with Glide, and three buttons that each open a separate activity. Dagger
 * injects the presenter in initDagger. initPresenter then attaches this view, enables the up
 * arrow, wires the buttons and fills the header.
 */
package com.al.mechanicclub.ui.redeemoptions

import android.content.Context
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.widget.Button
import android.widget.TextView
import com.al.mechanicclub.R
import com.al.mechanicclub.activity.BaseActivity
import com.al.mechanicclub.server.APIService
import com.al.mechanicclub.ui.cashredmption.CashRedemptionActivity
import com.al.mechanicclub.ui.giftredemption.GiftRedemptionActivity
import com.al.mechanicclub.ui.redemptionhistory.RedemptionHistoryActivity
import com.al.mechanicclub.utils.CacheUtils
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView
import javax.inject.Inject

class RedeemOptionsActivity : BaseActivity(), RedeemOptionsView {

    override fun getLayoutId() = R.layout.activity_redeem_options

    @Inject
    internal lateinit var presenter: RedeemOptionsPresenter

    override fun initDagger() {
        mApplicationComponent.inject(this)
    }

    override fun initPresenter() {
        presenter.onCreate()
        presenter.attachView(this)
        // The !! requires the theme to supply an action bar; without one this line throws.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        onClicks()
        setUI()
    }

    override fun finishView() {
        finish()
    }

    override fun getContext(): Context = this

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_home, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow arrives as android.R.id.home and is treated as back; every item still
        // returns the superclass result.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun onClicks() {
        findViewById<Button>(R.id.btn_reedem_cash).setOnClickListener {
            startActivity(Intent(this, CashRedemptionActivity::class.java))
        }
        findViewById<Button>(R.id.btn_reedem_product).setOnClickListener {
            startActivity(Intent(this, GiftRedemptionActivity::class.java))
        }
        findViewById<Button>(R.id.btn_redemption_history).setOnClickListener {
            startActivity(Intent(this, RedemptionHistoryActivity::class.java))
        }
    }

    private fun setUI() {
        val user = CacheUtils.getSelectedUser()
        // Example: name X and code 1001 display as X(1001), with no space before the bracket.
        val name = user.name + "(" + user.sapCode + ")"
        findViewById<TextView>(R.id.tv_header_name).text = name
    }

    override fun onResume() {
        // The photo id is read from the cache on every resume, so a value changed while another
        // screen was open shows on return.
        val imageId = CacheUtils.getSelectedUser().photoImage
        runOnUiThread {
            // Loading is skipped when the id is the literal text null in any letter case, or is
            // null or empty, which leaves the layout's image. Otherwise the id is appended to
            // RETAILER_PHOTOS, and the placeholder shows until Glide finishes.
            if (!"null".equals(imageId, ignoreCase = true)) {
                if (!imageId.isNullOrEmpty()) {
                    Glide.with(this).load(APIService.ApiService.RETAILER_PHOTOS + imageId).placeholder(R.drawable.ic_iv_user).into(findViewById<CircleImageView>(R.id.iv_user))
                }
            }
        }
        super.onResume()
    }

}
