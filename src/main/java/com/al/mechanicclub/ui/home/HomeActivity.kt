/*
 * Hosts the home screen for a logged-in user and wires itself to an injected HomePresenter, which
 * calls back through the HomeView methods to show progress, errors, profile data, ads, and
 * maintenance or update prompts. Setup runs in initPresenter after injection: attach the view, let
 * the presenter start, bind the tile clicks, then start the ad rotation timer. Each onResume asks
 * the presenter to sync the user and redraws the header from the selected user cached in
 * CacheUtils, which setMechanicDetails also updates. The size field is shared: setAdapter writes
 * it and the timer task reads it on the UI thread.
 */
package com.al.mechanicclub.ui.home

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Menu
import android.view.MenuItem
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.al.mechanicclub.R
import com.al.mechanicclub.activity.BaseActivity
import com.al.mechanicclub.application.ALRCapp
import com.al.mechanicclub.extensions.launchActivity
import com.al.mechanicclub.extensions.setVisible
import com.al.mechanicclub.model.AdRotator
import com.al.mechanicclub.model.ChangePassword
import com.al.mechanicclub.model.MechanicProfileDetails
import com.al.mechanicclub.server.APIService
import com.al.mechanicclub.ui.benfits.BenefitsActivity
import com.al.mechanicclub.ui.downloads.DownloadsActivity
import com.al.mechanicclub.ui.login.LoginActivity
import com.al.mechanicclub.ui.mailbox.MailBoxActivity
import com.al.mechanicclub.ui.oneservice.OneTimeActivity
import com.al.mechanicclub.ui.passbook.PassbookActivity
import com.al.mechanicclub.ui.profile.ProfileActivity
import com.al.mechanicclub.ui.redemption.RedemptionActivity
import com.al.mechanicclub.ui.scheme.SchemesActivity
import com.al.mechanicclub.utils.AppUtils
import com.al.mechanicclub.utils.CacheUtils
import com.al.mechanicclub.utils.PrefUtil
import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.activity_home.*

import java.util.Timer
import java.util.TimerTask

import javax.inject.Inject

/**
 * [HomeActivity] shows the home page of the application.
 */

class HomeActivity : BaseActivity(), HomeView {


    /**
     * Page count of the ad pager. It stays 0 until setAdapter runs, and the rotation timer skips
     * every tick while it is 0.
     */
    private var size = 0

    /**
     * The ad rotation timer, if runTimer made one; cancelled when the activity is destroyed.
     */
    private var timer: Timer? = null

    /**
     * Filled by the application component in initDagger, so it must not be used before that call.
     */
    @Inject
    internal lateinit var presenter: HomePresenter

    override fun initDagger() {
        mApplicationComponent.inject(this)
    }

    /**
     * The view is attached before the presenter's onCreate so the presenter can call back into it.
     * The timer only reads size, so it may start before any ads arrive.
     */
    override fun initPresenter() {
        presenter.attachView(this)
        presenter.onCreate()
        onClicks()
        runTimer()

    }

    override fun getLayoutId(): Int = R.layout.activity_home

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
        this.finish()
    }

    override fun getContext(): Context = this

    /**
     * Users whose type is MECHANIC or REBORER, in any letter case, keep every menu item. Every
     * other user loses change password and logout and is shown the benefits tile instead.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_logout, menu)
        val user = CacheUtils.getLoginUser()
        if (user.userType.equals("MECHANIC", true) || user.userType.equals("REBORER", true)) {
        } else {
            menu?.findItem(R.id.act_change_password)?.isVisible = false
            menu?.findItem(R.id.act_logout)?.isVisible = false
            ll_emotional_benfits.setVisible(true)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Clears the logged-in flag and the cached passbook data before opening login and
            // finishing this screen, so the next launch starts logged out.
            R.id.act_logout -> {
                PrefUtil(getContext()).isLoggedIn = false
                CacheUtils.clearPaperBook()
                launchActivity<LoginActivity> { }
                finishView()
            }
            R.id.act_change_password -> {
                showAlertDialog()
            }
            R.id.act_sync -> {
                presenter.syncUser()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    // Rotates the ad pager every 3 seconds, starting after 1 second.
    private fun runTimer() {
        // Without network no timer is created, so the ads never rotate for this activity instance;
        // an error toast is shown instead.
        if (AppUtils.isNetworkAvailable(this)) {
            // ci counts applied ticks and is captured by the task. ci % size wraps it, so with 3
            // ads the pages go 0, 1, 2, 0, 1.
            var ci = 0
            val timer = Timer()
            this.timer = timer
            timer.schedule(object : TimerTask() {
                override fun run() {
                    // TimerTask runs on a background thread, so the pager is changed through post
                    // on the UI thread.
                    vp_home.post {
                        if (size > 0) {
                            vp_home.currentItem = ci % size
                            ci++
                        }
                    }
                }
            }, 1000, 3000)
        } else {
            showError(R.string.error_network)
        }
    }

    /**
     * Binds each home tile to the screen it opens. The benefits tile is made visible for
     * non-mechanic users in onCreateOptionsMenu.
     */
    private fun onClicks() {
        ll_profile.setOnClickListener {
            launchActivity<ProfileActivity> { }
        }
        ll_passbook.setOnClickListener {
            launchActivity<PassbookActivity> { }
        }
        ll_one_time.setOnClickListener {
            launchActivity<OneTimeActivity> { }
        }
        ll_redemption.setOnClickListener {
            launchActivity<RedemptionActivity> { }
        }
        ll_mail_box.setOnClickListener {
            launchActivity<MailBoxActivity> { }
        }
        ll_schemes.setOnClickListener {
            launchActivity<SchemesActivity> { }
        }
        ll_downloads.setOnClickListener {
            launchActivity<DownloadsActivity> { }
        }
        ll_emotional_benfits.setOnClickListener {
            launchActivity<BenefitsActivity>()
        }
    }

    /**
     * Builds the change-password dialog and hands it to the presenter along with the request;
     * hideDialog is the view method that dismisses such a dialog.
     */
    private fun showAlertDialog() {
        val builder = AlertDialog.Builder(this)
        val inflater = this.layoutInflater
        val view = inflater.inflate(R.layout.dilog_change_password, null)
        builder.setView(view)

        val dialog = builder.create()
        val etNewPassword = view.findViewById<EditText>(R.id.et_new_password)
        val etCurrentPassword = view.findViewById<EditText>(R.id.et_current_password)
        val etConfirmPassword = view.findViewById<EditText>(R.id.et_confrim_password)
        val btnSubmitPassword = view.findViewById<Button>(R.id.btn_submit_password)
        // The checks run in order and stop at the first failure, all on trimmed text. The current
        // password must equal the cached one, the new password must be non-empty, and it must
        // equal the confirmation. For example, a matching current password with new "abc" and
        // confirm "abd" shows the new-password error.
        btnSubmitPassword.setOnClickListener {
            val currentPassword = etCurrentPassword.text.toString().trim()
            val newPassword = etNewPassword.text.toString().trim()
            val confirmPassword = etConfirmPassword.text.toString().trim()
            val selectedUser = CacheUtils.getSelectedUser()
            if (currentPassword != selectedUser.password) {
                showError(getString(R.string.error_password_match))
            } else if (newPassword.isEmpty()) {
                showError(getString(R.string.please_enter_password))
            } else if (newPassword != confirmPassword) {
                showError(getString(R.string.error_new_password))
            } else {
                val passwordModel = ChangePassword()
                passwordModel.oldPassword = currentPassword
                passwordModel.newPassword = confirmPassword
                // The cached id must be present and numeric, because it is asserted non-null and
                // converted with toInt.
                passwordModel.userId = selectedUser.id!!.toInt()
                presenter.changePassword(passwordModel, dialog)
            }
        }
        dialog.show()
    }

    /**
     * Only tier and email from the server are merged into the cached user and written back. The
     * header shows them on the next setUI, not here.
     */
    override fun setMechanicDetails(retailer: MechanicProfileDetails) {
        val user = CacheUtils.getSelectedUser()
        user.tier = retailer.tier
        user.email = retailer.email
        CacheUtils.writeSelectedUser(user)
        showVersion(retailer.version)
    }

    /**
     * Fills the header from the cached user. The view work goes through runOnUiThread, so the
     * method can also be called off the main thread.
     */
    private fun setUI() {
        val user = CacheUtils.getSelectedUser()
        val photoImage = user.photoImage
        if (!photoImage.isNullOrEmpty()) {

            runOnUiThread{
                // The photo value is a file name appended to the server photo base path. The
                // placeholder shows until the image loads.
                Glide.with(this).load(APIService.ApiService.RETAILER_PHOTOS + photoImage)
                        .placeholder(R.drawable.ic_iv_user)
                        .into(iv_user_image)
            }

        }

        runOnUiThread {
            val name = user.name
            val sapCode = user.sapCode
            val tier = user.tier
            val dtLastLoggedIn = user.dtLastLoggedIn
            // The literal text "null" is treated the same as a missing name.
            if (!name.isNullOrEmpty() && name != "null") {
                tv_header_name.text = name
            } else {
                tv_header_name.text = ""
            }
            tv_sap_id.text = sapCode
            tv_tier.text = tier
            if (!dtLastLoggedIn.isNullOrEmpty()) {
                val date = getString(R.string.last_logged) + " : " + dtLastLoggedIn
                tv_last_visited.text = date
            }

            // Tier names match in any letter case. An unknown tier leaves the badge image
            // unchanged.
            if (tier.equals("gold", true)) {
                iv_tier.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gold))
            } else if (tier.equals("platinum", true)) {
                iv_tier.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.platinum))
            } else if (tier.equals("silver", true)) {
                iv_tier.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.silver))
            } else if (tier.equals("blue", true)) {
                iv_tier.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.blue))
            } else if (tier.equals("bronze", true)) {
                iv_tier.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bronze))
            } else if (tier.equals("diamond", true)) {
                iv_tier.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.diamond))
            }
        }
    }

    override fun setAdapter(pagers: List<AdRotator>?) {
        // The list must be non-null. size is set before the adapter, so the next timer tick
        // already uses the new count.
        size = pagers!!.size
        vp_home.adapter = CustomPageAdapter(this, pagers)
    }

    /**
     * Runs after a password change and logs the user out the same way as the logout item, so the
     * next login must use the new password.
     */
    override fun hideDialog(dialog: AlertDialog) {
        dialog.dismiss()
        PrefUtil(this).isLoggedIn = false
        CacheUtils.clearPaperBook()
        launchActivity<LoginActivity> { }
        finishView()
    }

    /**
     * Sync and redraw run every time the screen returns to the foreground, so profile changes made
     * on other screens show up here.
     */
    override fun onResume() {
        presenter.syncUser()
        setUI()
        super.onResume()
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
    }

    /**
     * Compares the server's version string with this app's versionName. Any difference, including
     * a null version, shows a prompt that cannot be dismissed by back or by touching outside, and
     * its OK button opens the app's store listing.
     */
    fun showVersion(version: String?) {
        val pInfo = packageManager.getPackageInfo(packageName, 0)

        val versionName = pInfo.versionName
        if (!version.equals(versionName)) {
            val builder = android.app.AlertDialog.Builder(this)
            builder.apply {
                setMessage(this@HomeActivity.getContext().getString(R.string.update))
                setPositiveButton("OK") { _, _ ->
                    val appPackageName = packageName // package name of the app
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=$appPackageName")))
                    } catch (anfe: ActivityNotFoundException) {
                        startActivity(Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
                    }
                }
            }
            val dialog = builder.create()
            dialog.show()
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
        }
    }

    /**
     * Blocks the screen with the server's message. The only way out is OK, which finishes the
     * activity.
     */
    override fun showApplicationMaintance(errorMsg: String) {
        val builder = android.app.AlertDialog.Builder(this)
        builder.apply {
            setMessage(errorMsg)
            setPositiveButton("OK") { _, _ ->
                finish()
            }
        }
        val dialog = builder.create()
        dialog.show()
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
    }

}
