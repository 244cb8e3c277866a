/*
 * Lets a logged-in user choose an AO, a user type and a user, either from a list or by search, and
 * then opens the home screen with that user saved to the cache. It also handles the version check,
 * the maintenance notice, password change and logout. The injected presenter loads data and calls
 * back through the SelectUserView methods. Spinner listeners cascade: changing the AO resets the
 * type and user list, a type choice asks the presenter for users, and typing a search resets the
 * list pick. onClickSubmit then picks one path, in priority order: a listed user, a searched user,
 * or a presenter search.
 */
package com.al.mechanicclub.ui.selectRetailer

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.Toast

import com.al.mechanicclub.R
import com.al.mechanicclub.activity.BaseActivity
import com.al.mechanicclub.application.ALRCapp
import com.al.mechanicclub.extensions.setVisible
import com.al.mechanicclub.model.ChangePassword
import com.al.mechanicclub.model.SearchObject
import com.al.mechanicclub.model.User
import com.al.mechanicclub.ui.home.HomeActivity
import com.al.mechanicclub.ui.login.LoginActivity
import com.al.mechanicclub.ui.retMeets.RETmeetsActivity
import com.al.mechanicclub.utils.AppUtils
import com.al.mechanicclub.utils.CacheUtils
import com.al.mechanicclub.utils.PrefUtil
import com.al.mechanicclub.utils.SpinnerUtils
import kotlinx.android.synthetic.main.activity_select_user.*

import javax.inject.Inject

class SelectUserActivity : BaseActivity(), SelectUserView {
    override fun initDagger() {
        mApplicationComponent.inject(this)
    }

    /**
     * Injected by initDagger. Reading it before injection throws
     * UninitializedPropertyAccessException, so initDagger must run before initPresenter.
     */
    @Inject
    internal lateinit var presenter: SelectUserPresenter

    override fun getLayoutId(): Int {
        return R.layout.activity_select_user
    }

    /**
     * attachView comes before onCreate so the presenter has a view to call back into. All three
     * spinners get their cached starting lists before onClicks attaches the listeners that read
     * their selected items.
     */
    override fun initPresenter() {
        presenter.attachView(this)
        presenter.onCreate()
        // The same cached list seeds both the user spinner and the searched-user spinner.
        // Elsewhere a selected User whose id is null counts as no choice.
        val userTypeList = CacheUtils.getFirstUser()
        setAdapter(userTypeList)
        setSearchedUsers(userTypeList)
        setAOList(CacheUtils.getFirstAO())
        onClicks()
    }

    override fun showDialog() {
        ALRCapp.showDialog(this,getString(R.string.please_wait_loading))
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

    /**
     * Each call builds a new adapter, so the AO list is replaced and its selection starts over.
     */
    override fun setAOList(aoArrayList: ArrayList<User>) {
        val spSelectAO = findViewById<Spinner>(R.id.sp_select_ao)
        val aoAdapter = UserCustomAdapter(this, R.layout.simple_list_item_1, aoArrayList.toTypedArray())
        spSelectAO.adapter = aoAdapter
    }

    /**
     * Holds the users the presenter loaded for the chosen AO and type. It is also reset to the
     * cached first-user list when the AO changes or the type goes back to position 0.
     */
    override fun setAdapter(userList: ArrayList<User>) {
        val spSelectUser = findViewById<Spinner>(R.id.sp_user_list)
        val userAdapter = UserCustomAdapter(this, R.layout.simple_list_item_1, userList.toTypedArray())
        spSelectUser.adapter = userAdapter
    }

    override fun setSearchedUsers(userList: ArrayList<User>) {
        val spSelectUser = findViewById<Spinner>(R.id.spSearchedUser)
        val userAdapter = UserCustomAdapter(this,
            R.layout.simple_list_item_1,
            userList.toTypedArray())
        spSelectUser.adapter = userAdapter
    }

    /**
     * The list is reset before hiding, so onClickSubmit reads the cached list's entry instead of
     * an earlier search result left in the hidden spinner.
     */
    override fun hideSearchedUserSpinner() {
        setSearchedUsers(CacheUtils.getFirstUser())
        spSearchedUser.setVisible(false)
    }

    override fun showSearchedUser() {
        spSearchedUser.setVisible(true)
    }

    /**
     * Sends the installed versionName to the presenter each time the screen resumes. The presenter
     * may answer with showVersion or showApplicationMaintenance.
     */
    override fun onResume() {
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        presenter.syncUser(packageInfo.versionName)
        super.onResume()
    }

    override fun showVersion(version: String?) {
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        // Kotlin's String?.equals treats a null receiver as unequal to a non-null argument, so a
        // null server version also shows the dialog. For example, "2.1" from the server against an
        // installed "2.0" shows it, while "2.0" against "2.0" does not.
        if (!version.equals(packageInfo.versionName))
        {
            val builder = AlertDialog.Builder(this)
            builder.setMessage(getContext().getString(R.string.update))
            builder.setPositiveButton("OK") { dialog, which ->
                //navigating user to app in play store for update
                val appPackageName = packageName
                // The market: URI needs an app that handles it. When none does,
                // ActivityNotFoundException falls back to the web store page.
                try {
                    startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
                } catch (anfe: ActivityNotFoundException) {
                    startActivity(
                        Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
                }
            }
            val alertDialog = builder.create()
            alertDialog.show()
            // The dialog can't be cancelled by Back or an outside touch. OK opens the store but
            // does not close this activity, and the dialog returns on the next onResume if the
            // versions still differ.
            alertDialog.setCancelable(false)
            alertDialog.setCanceledOnTouchOutside(false)
        }
    }

    override fun showApplicationMaintenance(string: String) {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(string)
        // Unlike the update dialog, OK here finishes the activity.
        builder.setPositiveButton("OK") { dialog, which ->
            finish()
        }
        val alertDialog = builder.create()
        alertDialog.show()
        alertDialog.setCancelable(false)
        alertDialog.setCanceledOnTouchOutside(false)
    }

    private fun onClicks() {
        btn_submit.setOnClickListener { onClickSubmit() }

        ll_retailer_meets.setOnClickListener {

            val intent = Intent(this, RETmeetsActivity::class.java)
            startActivity(intent)

        }

        et_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Any non-empty text moves the user list back to position 0 and hides the searched
            // spinner, so only one source of a user stays active. Clearing the text does nothing
            // here.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (p0.toString().isNotEmpty()) {
                    sp_user_list.setSelection(0)
                    hideSearchedUserSpinner()
                }
            }

            override fun afterTextChanged(p0: Editable?) {
            }

        })

        sp_select_user_type.onItemSelectedListener = object : SpinnerUtils() {
            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The network is checked before the AO. With no network the type stays selected,
                // but no list is requested.
                if (!AppUtils.isNetworkAvailable(this@SelectUserActivity)) {
                    showError(R.string.error_network)
                    return
                }
                val ao = sp_select_ao.selectedItem as User
                if (ao.id == null) {
                    showError(R.string.error_select_ao)
                    return
                } else {
                    // Position 1 requests "MECHANIC" and position 2 requests "REBORER". Position 0
                    // only restores the cached list, and other positions do nothing.
                    when (position) {
                        1 -> {
                            presenter.getUserList("MECHANIC", ao.id!!)
                        }
                        2 -> {
                            presenter.getUserList("REBORER", ao.id!!)
                        }
                        0 -> {
                            val userTypeList = CacheUtils.getFirstUser()
                            setAdapter(userTypeList)
                            return
                        }
                    }
                }
            }
        }

        sp_user_list.onItemSelectedListener = object : SpinnerUtils() {
            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Picking a real user clears the search text. That setText("") reaches
                // onTextChanged with empty text, which does nothing, so the user list is not reset
                // again.
                if (position != 0) {
                    et_search.setText("")
                    hideSearchedUserSpinner()
                }
            }
        }



        sp_select_ao.onItemSelectedListener = object : SpinnerUtils() {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // User lists depend on the AO, so a new AO clears the type, the user list and the
                // search text.
                sp_select_user_type.setSelection(0)
                val userList = CacheUtils.getFirstUser()
                setAdapter(userList)
                et_search.setText("")
            }
        }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_logout, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        when (item.itemId) {
            R.id.act_change_password -> {
                showAlertDialog()
            }
            R.id.act_logout -> {
                // Logout clears the logged-in flag and the cache, then replaces this screen with
                // login.
                PrefUtil(this).isLoggedIn = false
                CacheUtils.clearPaperBook()
                val intent = Intent(this, LoginActivity::class.java)
                startActivity(intent)
                finishView()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showAlertDialog() {

        val dialogBuilder = androidx.appcompat.app.AlertDialog.Builder(this)
        val inflater = this.layoutInflater
        val dialogView = inflater.inflate(R.layout.dilog_change_password, null)

        dialogBuilder.setView(dialogView)

        val alertDialog = dialogBuilder.create()
        val currentPassword = dialogView.findViewById(R.id.et_current_password) as EditText
        val newPassword = dialogView.findViewById(R.id.et_new_password) as EditText
        val confirmPassword = dialogView.findViewById(R.id.et_confrim_password) as EditText
        val buttonChange = dialogView.findViewById(R.id.btn_submit_password) as Button
        buttonChange.setOnClickListener({
            val oldPassword: String = currentPassword.text.toString()
            val changedPassword: String = newPassword.text.toString()
            val changedConfirmPassword: String = confirmPassword.text.toString()
            val user = CacheUtils.getLoginUser()
            // The old password is checked against the cached login user's password, locally,
            // before any request. The checks run in order: old password matches, new password is
            // not empty, confirmation matches.
            if (oldPassword != user.password) {
                showError(getString(R.string.error_password_match))
                return@setOnClickListener
            } else if (changedPassword.isEmpty()) {
                showError(getString(R.string.please_enter_password))
                return@setOnClickListener
            } else if (changedPassword != changedConfirmPassword) {
                showError(getString(R.string.error_new_password))
                return@setOnClickListener
            } else {
                val changePasswordHolder = ChangePassword()
                changePasswordHolder.oldPassword = oldPassword
                // The confirmation is equal to changedPassword once the previous check has passed.
                // user.id!! throws if the cached user has no id.
                changePasswordHolder.newPassword = changedConfirmPassword
                changePasswordHolder.userId = user.id!!.toInt()
                // The dialog is passed along so that, on success, the presenter can hand it back
                // through hideDialog.
                presenter.changePassword(changePasswordHolder,alertDialog)
            }
        })
        alertDialog.show()
    }

    /**
     * After a password change the user is sent back to login. Unlike the logout menu item, this
     * path does not clear the cache.
     */
    override fun hideDialog(dialog: androidx.appcompat.app.AlertDialog) {
        dialog.dismiss()
        PrefUtil(this).isLoggedIn = false
        val intent = Intent(this, LoginActivity::class.java)
        startActivity(intent)
        finishView()
    }

    /**
     * The user!! throws if the presenter passes null. This activity is not finished, so Back from
     * home returns here.
     */
    override fun saveUser(user: User?) {
        CacheUtils.writeSelectedUser(user!!)
        val intent = Intent(this, HomeActivity::class.java)
        startActivity(intent)
    }

    /**
     * Checks run in order: network, AO, user type. Then a user picked from the list wins over a
     * searched user, which wins over a free-text search. For example, with a list pick and search
     * text both present, the list pick is saved and the text is ignored.
     */
    private fun onClickSubmit() {
        if (!AppUtils.isNetworkAvailable(this)) {
            showError(R.string.error_network)
            return
        }
        val search = et_search.text.toString().trim()
        val ao = sp_select_ao.selectedItem as User
        if (ao.id == null) {
            showError("Please Select AO and Proceed")
            return
        }
        val spSelectUserType = findViewById<Spinner>(R.id.sp_select_user_type)
        val userType = spSelectUserType.selectedItem.toString()

        // The choice is rejected when the selected item's text equals this literal, whatever
        // position it is at.
        if (userType == "Select User Type") {
            showError("Please Select UserType and Proceed")
            return
        }
        val user = sp_user_list.selectedItem as User
        val searchedUser = spSearchedUser.selectedItem as User
        // All three empty means there is nothing to submit. Search text alone reaches the final
        // branch.
        if (user.id == null && search.isEmpty() && searchedUser.id == null) {
            showError(getString(R.string.select_or_search_user))
            return
        } else if (user.id != null) {
            saveUser(user)
            return
        } else if (searchedUser.id != null) {
            saveUser(searchedUser)
            return
        } else {
            val searchObject = SearchObject()
            searchObject.selectedUserType = userType
            // This is always null here, because a non-null user.id was already handled by the
            // saveUser branch above.
            searchObject.selectedUserId = user.id
            searchObject.searchTerm = search
            searchObject.aoUserId = ao.id
            // The presenter's result is expected to come back through setSearchedUsers and
            // showSearchedUser, and a later submit then picks from spSearchedUser.
            presenter.getDetails(searchObject)
        }
    }
}
