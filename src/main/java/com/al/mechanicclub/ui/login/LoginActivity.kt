/*
 * Runs a login screen that either sends an already logged-in user straight on or collects
 * credentials and passes them to the injected presenter, which calls back into this activity as
 * its view. One layout holds several panels: login, activation or forgotten password, OTP
 * validation and set password. Click handlers and presenter callbacks switch between them by
 * toggling visibility. initPresenter attaches the view and wires the clicks before any request is
 * made. A successful login is cached, routed by user type and recorded as logged in.
 */
package com.al.mechanicclub.ui.login

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.Toast

import com.al.mechanicclub.R
import com.al.mechanicclub.activity.BaseActivity
import com.al.mechanicclub.application.ALRCapp
import com.al.mechanicclub.model.LoginUser
import com.al.mechanicclub.model.User
import com.al.mechanicclub.model.UserActivation
import com.al.mechanicclub.ui.home.HomeActivity
import com.al.mechanicclub.ui.selectRetailer.SelectUserActivity
import com.al.mechanicclub.utils.AppUtils
import com.al.mechanicclub.utils.CacheUtils
import com.al.mechanicclub.utils.PrefUtil
import com.onesignal.OneSignal

import io.paperdb.Paper

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity(), LoginView {


    // Holds "ACTIVATION" or "FORGOT_PASSWORD", depending on which link opened the shared
    // activation panel; while it is null, onClickBtnSignUP sends no keyword.
    private var forgotOrActivation: String? = null
    @Inject
    internal lateinit var presenter: LoginPresenter
    // Version name read once in initPresenter and sent with login and activation requests.
    private var version: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun initDagger() {
        // Fills the lateinit presenter field; reading presenter before this throws
        // UninitializedPropertyAccessException.
        mApplicationComponent.inject(this)
    }
    private var osVersion:String? = null
    override fun initPresenter() {
        presenter.onCreate()
        osVersion = Build.VERSION.RELEASE
        version = packageManager.getPackageInfo(packageName, 0).versionName
        presenter.attachView(this)
        onClicks()
        // With a stored session, MECHANIC or REBORER (case ignored) goes to HomeActivity and any
        // other type to SelectUserActivity. The screen then finishes, so Back does not return to
        // it. The version label is drawn only when no session exists.
        if (PrefUtil(this).isLoggedIn!!) {
            val loginUser = CacheUtils.getLoginUser()
            if (loginUser.userType.equals("MECHANIC", ignoreCase = true) ||
                           loginUser.userType.equals("REBORER", ignoreCase = true)){
                val intent = Intent(this, HomeActivity::class.java)
                startActivity(intent)
            }else{
                val intent = Intent(this, SelectUserActivity::class.java)
                startActivity(intent)

            }
            finishView()
        } else {
            setUI()

        }
    }

    override fun showDialog() {
        ALRCapp.showDialog(this, getString(R.string.please_wait_loading))
    }

    override fun stopDialog() {
        ALRCapp.stopDialog()
    }

    // Both overloads show a short toast, one from server text and one from a string resource id.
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

    // Shadows the version field with a fresh read. For example, if R.string.version is "Version"
    // and the version name is "1.2", the label reads "Version:1.2".
    private fun setUI() {
        try {
            val version = packageManager.getPackageInfo(packageName, 0).versionName
            val versionName = getString(R.string.version) + ":" + version
            tv_version.text = versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

    }

    // Runs before the session check, so listeners are set even when the activity finishes at once.
    private fun onClicks() {
        btn_login.setOnClickListener {
            onClickSignIn()
        }
        tv_activate_Acc.setOnClickListener{
            onClickUserActivation()
        }
        tv_forgot_password.setOnClickListener{
            onClickForgotPassword()
        }
        tv_login.setOnClickListener {
            onClickTvLogin()
        }
        btn_send_otp.setOnClickListener {
            onClickBtnSignUP()
        }
        btn_set_password.setOnClickListener {
            onBtnSetPassword()
        }
        btn_validate_otp.setOnClickListener {
            onBtnValidateOTP()

        }

    }

    private fun onClickSignIn() {
        // Clears the Paper cache so a previous user's data does not survive a new sign-in attempt.
        CacheUtils.clearPaperBook()
        val userName = etUserName.text.toString().trim()
        val password = etPassword.text.toString().trim()

        // Checks run in order (user name, password, network) and stop at the first failure. For
        // example, "  " trims to empty, so the error shows on etUserName and nothing is sent.
        if (userName.length == 0) {

            etUserName.error = getString(R.string.error_user)
            etUserName.requestFocus()
            return
        }

        if (password.length == 0) {

            etPassword.error = getString(R.string.error_password)
            etPassword.requestFocus()
            return
        }
        if (!AppUtils.isNetworkAvailable(this)) {
            showError(R.string.error_network)
            return
        }
        val userData = User()
        userData.mode = "APP"
        userData.appVersion = version
        userData.osPlatform ="ANDROID"
        userData.osVersion = AppUtils.getPhoneVersion()
        userData.imeiNumber = AppUtils.getIMEI(this)
        val status = OneSignal.getPermissionSubscriptionState()
        // The ?. chain leaves the push token null when OneSignal returns no status or subscription
        // status.
        val userId = status?.subscriptionStatus?.userId
        userData.pushNotificationToken = userId

       presenter.login(userName, password, userData)
    }
    private fun showVersion(version:String) {
        // A dialog appears only when the given version differs from the installed version name. OK
        // opens the store listing through the market: scheme and falls back to the web URL when no
        // activity handles that scheme.
        if (version != packageManager.getPackageInfo(packageName, 0).versionName)
        {
            val builder = AlertDialog.Builder(this)
            builder.setMessage(getContext().getString(R.string.update))
            builder.setPositiveButton("OK") { dialog, id ->
                val appPackageName = packageName // getPackageName() from Context or Activity object
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
                } catch (anfe: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
                }
            }

            // create alert dialog
            val alertDialog = builder.create()

            // show it
            alertDialog.show()
            // These flags are set after show(), so Back and outside taps do not close the dialog;
            // only OK does.
            alertDialog.setCancelable(false)
            alertDialog.setCanceledOnTouchOutside(false)


        }

    }

    override fun setUserPreferences(loginUser: LoginUser) {
        // Both cache keys are deleted before the result is checked, so a stale user never survives
        // a new login response.
        Paper.book().delete("LoginUser")
        Paper.book().delete("KEY_LOGIN_USER")
        // Status code 0 means success; any other value shows statusMsg as a toast.
        if (loginUser.statusCode == 0) {
            if (loginUser.userType.equals("MECHANIC", ignoreCase = true)||
                            loginUser.userType.equals("REBORER", ignoreCase = true)){
                // MECHANIC and REBORER go straight home, so their login data is also copied into a
                // User and stored as the selected user.
                val user = User()
                user.id = loginUser.id
                user.sapCode = loginUser.sapCode
                user.name = loginUser.name
                user.shopName = loginUser.shopName
                user.contactNo = loginUser.contactNo
                user.contactNo2 = loginUser.contactNo2
                user.tier = loginUser.tier
                user.dtLastLoggedIn = loginUser.dtLastLoggedIn
                user.userType = loginUser.userType
                user.photoImage = loginUser.photoImage
                user.email = loginUser.email
                user.password = loginUser.password
                user.userName = loginUser.userName
                CacheUtils.writeSelectedUser(user)
                CacheUtils.writeLoginUser(loginUser)

                val intent = Intent(this, HomeActivity::class.java)
                startActivity(intent)
            }else{
                // Other user types store only the login user and choose a user on
                // SelectUserActivity.
                CacheUtils.writeLoginUser(loginUser)
                val intent = Intent(this, SelectUserActivity::class.java)
                startActivity(intent)

            }


            finishView()
            // The logged-in flag set here lets the next launch take the shortcut in initPresenter.
            PrefUtil(this).isLoggedIn=true


        } else {
            val error = loginUser.statusMsg
            showError(error!!)        }
    }

    // Opens the same panel as onClickForgotPassword. Only the keyword stored in forgotOrActivation
    // differs, and it is sent with the later request.
    private fun onClickUserActivation() {

        ll_login.visibility = View.GONE
        ll_user_activation.visibility = View.VISIBLE
        btn_login.visibility = View.GONE
        tv_login.visibility = View.VISIBLE
        tv_activate_Acc.visibility = View.GONE
        forgotOrActivation = "ACTIVATION"

    }
    private fun onClickForgotPassword() {

        ll_login.visibility = View.GONE
        ll_user_activation.visibility = View.VISIBLE
        btn_login.visibility = View.GONE
        tv_login.visibility = View.VISIBLE
        tv_activate_Acc.visibility = View.GONE
        forgotOrActivation = "FORGOT_PASSWORD"

    }

    // Returns to the login panel and hides the activation, OTP and set-password panels.
    private fun onClickTvLogin() {
        tv_activate_Acc.visibility = View.VISIBLE
        tv_login.visibility = View.GONE
        ll_user_activation.visibility = View.GONE
        ll_validateotp.visibility = View.GONE
        ll_set_password.visibility = View.GONE
        ll_login.visibility = View.VISIBLE
        btn_login.visibility = View.VISIBLE
    }

    private fun onClickBtnSignUP() {
        val sapCode = et_sap_code.text.toString().trim()
        val regMobNo = et_reg_mob_no.text.toString().trim()

        // Checks the SAP code, then the mobile number, then the network, stopping at the first
        // failure. appUserType is always "ALM".
        if (sapCode.length == 0) {
            et_sap_code.error = getString(R.string.error_sap)
            et_sap_code.requestFocus()
            return
        }
        if (regMobNo.length == 0) {
            et_reg_mob_no.error = getString(R.string.error_reg)
            et_reg_mob_no.requestFocus()
            return
        }

        if (!AppUtils.isNetworkAvailable(this)) {
            showError(R.string.error_network)
            return
        }
        val userActivation = UserActivation()
        userActivation.sapCode = sapCode
        userActivation.mobileNo = regMobNo
        userActivation.appVersion = version
        userActivation.appUserType = "ALM"
        forgotOrActivation?.let {
            userActivation.keyWord = it
        }
        presenter.userActivation(userActivation)

    }


    // Called by the presenter after an OTP is requested. It locks the SAP and mobile fields so
    // that the values sent for validation match the ones the OTP was requested for.
    override fun showOTPText() {
        ll_validateotp.visibility = View.VISIBLE
        btn_send_otp.visibility = View.GONE
        et_sap_code.isEnabled = false
        et_reg_mob_no.isEnabled = false

    }

    private fun onBtnValidateOTP() {
        // Unlike onClickBtnSignUP, these values are not trimmed. The network is checked before the
        // OTP field.
        val sapCode = et_sap_code.text.toString()
        val regMobNo = et_reg_mob_no.text.toString()
        val enterOTP = et_enter_otp.text.toString()

        if (!AppUtils.isNetworkAvailable(this)) {
            showError(R.string.error_network)
            return
        }
        if (enterOTP.length == 0) {
            et_enter_otp.error = getString(R.string.error_otp)
            et_enter_otp.requestFocus()
            return
        }

        val userActivation = UserActivation()
        userActivation.sapCode = sapCode
        userActivation.mobileNo = regMobNo
        userActivation.otp = enterOTP
        userActivation.appVersion = version
        presenter.validateOTP(userActivation)

    }
    // Replaces the activation and OTP panels with the set-password panel and fills in the mobile
    // number returned by the presenter.
    override fun showSetPassword(mobileNo: String?) {

        ll_user_activation.visibility = View.GONE
        ll_validateotp.visibility = View.GONE
        ll_set_password.visibility = View.VISIBLE
        et_mobile_number.setText(mobileNo)

    }

    private fun onBtnSetPassword() {
        // Builds a User that carries the shown mobile number in sapCode together with the new
        // password, and hands it to the presenter.
        val mobileNo = et_mobile_number.text.toString()
        val password = et_set_password.text.toString()

        val user = User()
        user.sapCode = mobileNo
        user.password = password
        presenter.setPassword(user)

    }

    // Shows the login panel again but leaves tv_login and tv_activate_Acc as they were, unlike
    // onClickTvLogin.
    override fun showLoginDetails() {
        ll_user_activation.visibility = View.GONE
        ll_validateotp.visibility = View.GONE
        ll_set_password.visibility = View.GONE
        ll_login.visibility = View.VISIBLE
        btn_login.visibility = View.VISIBLE

    }

}
