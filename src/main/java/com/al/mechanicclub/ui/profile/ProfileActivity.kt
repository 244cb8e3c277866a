/*
 * Shows the profile of the currently selected user and wires tap actions on its QR code and phone
 * icons. The injected presenter is started and given this activity as its view in initPresenter,
 * and each onResume asks it to reload the profile. The presenter answers through setUI, which
 * fills every field, switches between a QR-code layout and phone-icon layout by the logged-in
 * user's type, and stores the QR image name in qrCode. The click listeners added once in onClicks
 * read that field and the on-screen numbers, so they act on whatever setUI last showed.
 */
package com.al.mechanicclub.ui.profile

import android.app.Dialog
import android.content.Context
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.al.mechanicclub.R
import com.al.mechanicclub.activity.BaseActivity
import com.al.mechanicclub.application.ALRCapp
import com.al.mechanicclub.extensions.setVisible
import com.al.mechanicclub.model.MechanicProfileDetails
import com.al.mechanicclub.server.APIService
import com.al.mechanicclub.utils.AppUtils
import com.al.mechanicclub.utils.CacheUtils
import com.bumptech.glide.Glide

import de.hdodenhof.circleimageview.CircleImageView

import javax.inject.Inject

class ProfileActivity : BaseActivity(), ProfileView {

    @Inject
    internal lateinit var presenter: ProfilePresenter
    /**
     * Holds the QR image name from the last setUI call; it stays null until a profile arrives, so
     * a QR tap before then does nothing.
     */
    private var qrCode: String? = null

    override fun initDagger() {
        mApplicationComponent.inject(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_profile
    }

    /**
     * The presenter is started and attached before the listeners are set; the non-null assertion
     * on the action bar means this activity's theme must provide one.
     */
    override fun initPresenter() {

        presenter.onCreate()
        presenter.attachView(this)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        onClicks()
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
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_home, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The Up arrow runs the same back handling as the system Back key, and every item is still
     * passed to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Work is wrapped in runOnUiThread so views are touched on the main thread whichever thread
     * calls this method.
     */
    override fun setUI(mechanicProfile: MechanicProfileDetails) {
        runOnUiThread {
            val imageUrl = CacheUtils.getSelectedUser().photoImage

            // The photo is taken from the cached selected user, not from the fetched profile, and
            // a literal "null" text is treated as no photo.
            if (!imageUrl.equals("null", true)) {
                if (!imageUrl.isNullOrEmpty()) {
                    Glide.with(this)
                            .load(APIService.ApiService.RETAILER_PHOTOS + (imageUrl))
                            .placeholder(R.drawable.ic_iv_user)
                            .into(findViewById<View>(R.id.iv_user) as CircleImageView)
                }
            }

            val loginUser = CacheUtils.getLoginUser()

            // Mechanic and REBORER accounts (case-insensitive) see the QR block; every other type
            // sees phone icons instead. The icons are only ever made visible here and never hidden
            // again.
            if (loginUser.userType.equals("MECHANIC", true) || loginUser.userType.equals("REBORER", true)) {
                findViewById<LinearLayout>(R.id.llQrCode).setVisible(true)
                if (!mechanicProfile.qrCodeImage.isNullOrEmpty()) {
                    Glide.with(this)
                            .load(APIService.ApiService.QR_CODE + mechanicProfile.qrCodeImage)
                            .placeholder(R.drawable.ic_iv_user)
                            .into(findViewById<View>(R.id.ivQrCode) as ImageView)
                }
            } else {
                if (!mechanicProfile.contactNo.isNullOrEmpty()) {
                    findViewById<ImageView>(R.id.ivPhone1).setVisible(true)
                }

                if (!mechanicProfile.contactNo2.isNullOrEmpty()) {
                    findViewById<ImageView>(R.id.ivPhone2).setVisible(true)
                }

                findViewById<LinearLayout>(R.id.llQrCode).setVisible(false)
            }

            qrCode = mechanicProfile.qrCodeImage
            val tier = mechanicProfile.tier

            val name = mechanicProfile.name
            val sapCode = mechanicProfile.sapCode

            // The header joins the raw name and SAP code without the null filtering used below,
            // for example "X  (Y)" with two spaces before the bracket.
            val header = "$name  ($sapCode)"
            findViewById<TextView>(R.id.tv_header_name).text = (header)
            checkNullOrEmpty(findViewById(R.id.tv_name), name)
            checkNullOrEmpty(findViewById(R.id.tv_shop_name), mechanicProfile.shopName)
            checkNullOrEmpty(findViewById(R.id.tv_mobile_no1), mechanicProfile.contactNo)
            checkNullOrEmpty(findViewById(R.id.tv_mobile_no2), mechanicProfile.contactNo2)

            checkNullOrEmpty(findViewById(R.id.tv_sap_id), sapCode)
            checkNullOrEmpty(findViewById(R.id.tvMechanicType), mechanicProfile.userType)

            checkNullOrEmpty(findViewById(R.id.tvStatus), mechanicProfile.status)
            checkNullOrEmpty(findViewById(R.id.tv_email), mechanicProfile.email)
            checkNullOrEmpty(findViewById(R.id.tv_pan), mechanicProfile.panNumber)
            checkNullOrEmpty(findViewById(R.id.tv_shop_address), mechanicProfile.address)
            checkNullOrEmpty(findViewById(R.id.tv_house_address), mechanicProfile.resAddress)
            checkNullOrEmpty(findViewById(R.id.tv_tier), mechanicProfile.tier)
            checkNullOrEmpty(findViewById(R.id.tvRegistrationDate), mechanicProfile.registrationDate)

            // Missing or literal "null" coordinates become empty strings. If both are empty, "null"
            // is passed so checkNullOrEmpty blanks the field; otherwise they are shown joined, e.g.
            // "12.9,77.5", or ",77.5" when only latitude is empty.
            if (mechanicProfile.latitude == null || mechanicProfile.latitude == "null") mechanicProfile.latitude = ""
            if (mechanicProfile.longitude == null || mechanicProfile.longitude == "null") mechanicProfile.longitude = ""
            if(mechanicProfile.latitude!!.isEmpty() && mechanicProfile.longitude!!.isEmpty()) {

                checkNullOrEmpty(findViewById(R.id.tvLocation), "null")
            } else {
                checkNullOrEmpty(findViewById(R.id.tvLocation), mechanicProfile.latitude + "," + mechanicProfile.longitude)
            }

            // Tiers are matched case-insensitively, and the matching badge goes in the right-hand
            // drawable slot. An unknown or null tier leaves whatever drawable the view already
            // had.
            if (tier.equals("gold", true)) {
                findViewById<TextView>(R.id.tv_tier).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.gold, 0)
            } else if (tier.equals("platinum", true)) {
                findViewById<TextView>(R.id.tv_tier).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.platinum, 0)
            } else if (tier.equals("silver", true)) {
                findViewById<TextView>(R.id.tv_tier).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.silver, 0)
            } else if (tier.equals("blue", true)) {
                findViewById<TextView>(R.id.tv_tier).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.blue, 0)
            } else if (tier.equals("bronze", true)) {
                findViewById<TextView>(R.id.tv_tier).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bronze, 0)
            } else if (tier.equals("diamond", true)) {
                findViewById<TextView>(R.id.tv_tier).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.diamond, 0)
            }
        }
    }

    /**
     * Shows an empty string for null, empty or any-case "null" values, so the phone click
     * listeners see blank numbers as empty.
     */
    private fun checkNullOrEmpty(textView: TextView, string: String?) {
        if (string == null || string.equals("null", true) || string.isEmpty()) {
            textView.text = ""
        } else {
            textView.text = string
        }
    }

    /**
     * The profile is refetched on every resume, so it refreshes whenever the screen returns to the
     * foreground. This needs attachView to have run first, because the presenter's view is
     * lateinit.
     */
    override fun onResume() {
        presenter.getRetailer()
        super.onResume()
    }

    private fun onClicks() {

        findViewById<ImageView>(R.id.ivQrCode).setOnClickListener {
            if (!qrCode.isNullOrEmpty()) {
                // The dialog cannot be dismissed by Back or an outside tap, only by its Cancel
                // button, and it loads the same QR image at a larger size.
                val dialog = Dialog(this)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setCancelable(false)
                dialog.setContentView(R.layout.dialog_qr_code)
                Glide.with(this)
                        .load(APIService.ApiService.QR_CODE + qrCode)
                        .placeholder(R.drawable.ic_iv_user)
                        .into(dialog.findViewById<View>(R.id.ivLargeQrCode) as ImageView)

                (dialog.findViewById<View>(R.id.btnCancel) as Button).setOnClickListener { dialog.dismiss() }
                dialog.show()
            }
        }

        findViewById<ImageView>(R.id.ivPhone1).setOnClickListener {
            // The number comes from the displayed text, so a field blanked by checkNullOrEmpty
            // dials nothing.
            val number = findViewById<TextView>(R.id.tv_mobile_no1).text.toString().trim()
            if (number.isNotEmpty()) {
                AppUtils.dialToMobile(this, number)
            }
        }

        findViewById<ImageView>(R.id.ivPhone2).setOnClickListener {
            val number = findViewById<TextView>(R.id.tv_mobile_no2).text.toString().trim()
            if (number.isNotEmpty()) {
                AppUtils.dialToMobile(this, number)
            }
        }
    }
}
